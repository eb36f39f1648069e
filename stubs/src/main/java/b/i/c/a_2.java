// Stand-in for AndroidX ContextCompat (obfuscated as b.i.c.a_2): b(Context, int) looks up a colour resource.
package b.i.c;

import android.content.Context;

public class a_2 {

    public static int b(Context context, int colorRes) {
        return context.getColor(colorRes);
    }
}
