// Stand-in for Glide's RequestBuilder: decodes, transforms, delivers on the main thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class RequestBuilder<T> extends BaseRequestOptions<RequestBuilder<T>> {
    private static final String ASSET_PATH = "/android_asset/";
    private static final ExecutorService LOADER = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "image-loader");
        thread.setDaemon(true);
        return thread;
    });

    private final Context context;
    private final List<RequestListener<T>> listeners = new ArrayList<>();
    private Object model;

    public RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        listeners.clear();
        return addListener(listener);
    }

    public RequestBuilder<T> addListener(RequestListener<T> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    // Loads on a background thread; the listeners hear of it on the main thread.
    public Future<T> submit() {
        FutureTask<T> task = new FutureTask<>(() -> {
            try {
                T resource = load(0, 0);
                new Handler(Looper.getMainLooper()).post(() -> ready(resource, null));
                return resource;
            } catch (GlideException e) {
                new Handler(Looper.getMainLooper()).post(() -> failed(e, null));
                throw e;
            }
        });
        LOADER.execute(task);
        return task;
    }

    public Target<T> into(ImageView view) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        Target<T> target = (resource, transition) -> view.setImageDrawable((Drawable) resource);
        start(target, view.getWidth(), view.getHeight(), Runnable::run);
        return target;
    }

    public <Y extends Target<T>> Y into(Y target, RequestListener<T> listener, BaseRequestOptions<?> options, Executor executor) {
        addListener(listener);
        apply(options);
        start(target, 0, 0, executor);
        return target;
    }

    private void start(Target<T> target, int width, int height, Executor executor) {
        try {
            T resource = load(width, height);
            executor.execute(() -> ready(resource, target));
        } catch (GlideException e) {
            executor.execute(() -> failed(e, target));
        }
    }

    private void ready(T resource, Target<T> target) {
        boolean handled = false;
        for (RequestListener<T> listener : listeners) {
            handled |= listener.onResourceReady(resource, model, target, DataSource.LOCAL, true);
        }
        if (!handled && target != null) {
            target.onResourceReady(resource, null);
        }
    }

    private void failed(GlideException error, Target<T> target) {
        for (RequestListener<T> listener : listeners) {
            listener.onLoadFailed(error, model, target, true);
        }
    }

    @SuppressWarnings("unchecked")
    private T load(int width, int height) throws GlideException {
        Bitmap bitmap;
        try {
            bitmap = decode();
        } catch (Exception e) {
            throw new GlideException("Failed to load " + model, e);
        }
        if (bitmap == null) {
            throw new GlideException("Failed to load " + model, null);
        }
        if (transformation != null) {
            bitmap = transformation.transform(context, bitmap, width > 0 ? width : bitmap.getWidth(), height > 0 ? height : bitmap.getHeight());
        }
        return (T) new BitmapDrawable(context.getResources(), bitmap);
    }

    private Bitmap decode() throws Exception {
        Object source = model instanceof Integer ? context.getDrawable((Integer) model) : model;
        if (source instanceof Drawable) {
            return draw((Drawable) source);
        }
        if (source instanceof String) {
            String path = (String) source;
            source = path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
        }
        if (!(source instanceof Uri)) {
            return null;
        }
        Uri uri = (Uri) source;
        String path = uri.getPath();
        boolean asset = "file".equals(uri.getScheme()) && path != null && path.startsWith(ASSET_PATH);
        try (InputStream stream = asset ? context.getAssets().open(path.substring(ASSET_PATH.length()))
                : context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeStream(stream, null, options);
        }
    }

    private static Bitmap draw(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            return bitmap.getConfig() == Bitmap.Config.HARDWARE ? bitmap.copy(Bitmap.Config.ARGB_8888, false) : bitmap;
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(bounds);
        return bitmap;
    }
}
