// Stand-in for Glide's MultiTransformation (obfuscated as c.c.a.m.n): applies transformations in order.
package c.c.a.m;

import android.content.Context;

public class n<T> implements t<T> {
    private final t<T>[] transformations;

    @SafeVarargs
    public n(t<T>... transformations) {
        this.transformations = transformations;
    }

    @Override
    public T transform(Context context, T resource, int outWidth, int outHeight) {
        for (t<T> transformation : transformations) {
            resource = transformation.transform(context, resource, outWidth, outHeight);
        }
        return resource;
    }
}
