// Stand-in for Glide's BaseRequestOptions: the transformation and placeholder of a request.
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> {
    public Transformation<Bitmap> transformation;
    public int placeholder;

    public T transform(Transformation<Bitmap> transformation, boolean isRequired) {
        this.transformation = transformation;
        return self();
    }

    // This loader keeps no caches, so every strategy reads from the source.
    public T diskCacheStrategy(DiskCacheStrategy strategy) {
        return self();
    }

    public T skipMemoryCache(boolean skipMemoryCache) {
        return self();
    }

    public T placeholder(int placeholderId) {
        placeholder = placeholderId;
        return self();
    }

    public T apply(BaseRequestOptions<?> options) {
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
