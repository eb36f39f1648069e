// Stand-in for Glide's Transformation: turns a resource into another for the target size.
package com.bumptech.glide.load;

import android.content.Context;

public interface Transformation<T> {
    T transform(Context context, T resource, int outWidth, int outHeight);
}
