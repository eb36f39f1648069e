// Stand-in for Glide's RequestManager (unnamed in the code): starts drawable requests for one context.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class RequestManager {
    private final Context context;

    public RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> asDrawable() {
        return new RequestBuilder<>(context);
    }

    public RequestBuilder<Drawable> load(String path) {
        return asDrawable().load(path);
    }
}
