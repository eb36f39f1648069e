// Stand-in for the ad network's interstitial helper: it only keeps its activity; no ad is shown.
package app.ui.util.ads;

import android.app.Activity;

public class AdHelper {

    public final Activity activity;

    public AdHelper(Activity activity) {
        this.activity = activity;
    }
}
