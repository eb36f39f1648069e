// Stand-in for Glide's Transformation (obfuscated as c.c.a.m.t): turns a resource into another for the target size.
package c.c.a.m;

import android.content.Context;

public interface t<T> {
    T transform(Context context, T resource, int outWidth, int outHeight);
}
