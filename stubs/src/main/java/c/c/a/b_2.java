// Stand-in for the Glide image loader entry point (obfuscated as c.c.a.b_2): with(Context) and with(Activity).
package c.c.a;

import android.app.Activity;
import android.content.Context;

public final class b_2 {
    public static RequestManager d(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager e(Activity activity) {
        return new RequestManager(activity);
    }
}
