// Stand-in for the Glide image loader entry point: with(Context) and with(Activity).
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;

public final class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager with(Activity activity) {
        return new RequestManager(activity);
    }
}
