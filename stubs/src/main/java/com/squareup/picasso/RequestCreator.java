// Stand-in for Picasso's RequestCreator: placeholderResId, data.resize(w, h), transform, into(ImageView, Callback).
package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class RequestCreator {
    private static final String ASSET = "file:///android_asset/";

    public static class Size {
        int width;
        int height;

        public void resize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public int placeholderResId;
    public final Size data = new Size();
    private final String path;
    private final ArrayList<Transformation> transformations = new ArrayList<>();

    RequestCreator(String path) {
        this.path = path;
    }

    public RequestCreator transform(Transformation transformation) {
        transformations.add(transformation);
        return this;
    }

    /** Decodes off the main thread and delivers the bitmap and the callback on it. */
    public void into(ImageView target, Callback callback) {
        if (placeholderResId != 0) {
            target.setImageResource(placeholderResId);
        }
        Context context = target.getContext().getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                Bitmap bitmap = decode(context);
                main.post(() -> {
                    target.setImageBitmap(bitmap);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                });
            } catch (Exception e) {
                main.post(() -> {
                    if (callback != null) {
                        callback.onError(e);
                    }
                });
            }
        });
    }

    private Bitmap decode(Context context) throws IOException {
        Bitmap bitmap;
        try (InputStream in = path.startsWith(ASSET) ? context.getAssets().open(path.substring(ASSET.length()))
                : Uri.parse(path).getScheme() == null ? new FileInputStream(path)
                : context.getContentResolver().openInputStream(Uri.parse(path))) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + path);
        }
        if (data.width > 0 && data.height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, data.width, data.height, true);
        }
        for (Transformation transformation : transformations) {
            bitmap = transformation.transform(bitmap);
        }
        return bitmap;
    }
}
