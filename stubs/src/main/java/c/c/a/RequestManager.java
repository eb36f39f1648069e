// Stand-in for Glide's RequestManager (unnamed in the code): starts drawable requests for one context.
package c.c.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class RequestManager {
    private final Context context;

    public RequestManager(Context context) {
        this.context = context;
    }

    public h_2<Drawable> d() {
        return new h_2<>(context);
    }

    public h_2<Drawable> k(String path) {
        return d().z(path);
    }
}
