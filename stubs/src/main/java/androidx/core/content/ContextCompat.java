// Stand-in for AndroidX ContextCompat: getColor(Context, int) looks up a colour resource.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int colorRes) {
        // No fallback below API 23, unlike AndroidX.
        return context.getColor(colorRes);
    }
}
