// Stand-in for the ad network's banner loader: no ad is shown, so the banner container is hidden.
package app.ui.util.ads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

public class AdBannerLoader {

    public final Activity activity;
    public final RelativeLayout container;

    public AdBannerLoader(Activity activity, RelativeLayout container) {
        this.activity = activity;
        this.container = container;
    }

    public void load() {
        container.setVisibility(View.GONE);
    }
}
