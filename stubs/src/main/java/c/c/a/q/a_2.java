// Stand-in for Glide's BaseRequestOptions (obfuscated as c.c.a.q.a_2): the transformation and placeholder of a request.
package c.c.a.q;

import android.graphics.Bitmap;

import c.c.a.m.t;
import c.c.a.m.v.k;

public abstract class a_2<T extends a_2<T>> {
    public t<Bitmap> transformation;
    public int placeholder;

    public T n(t<Bitmap> transformation, boolean isRequired) {
        this.transformation = transformation;
        return self();
    }

    // This loader keeps no caches, so every strategy reads from the source.
    public T d(k strategy) {
        return self();
    }

    public T m(boolean skipMemoryCache) {
        return self();
    }

    public T e(int placeholderId) {
        placeholder = placeholderId;
        return self();
    }

    public T a(a_2<?> options) {
        if (options.transformation != null) {
            transformation = options.transformation;
        }
        if (options.placeholder != 0) {
            placeholder = options.placeholder;
        }
        return self();
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
