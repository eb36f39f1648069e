// Stand-in for Picasso's RequestCreator (obfuscated as c.g.a.x): placeholder c_4, b.a(w,h) resize, c(transform), b(ImageView, Callback) into.
package c.g.a;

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

public class x {
    private static final String ASSET = "file:///android_asset/";

    public static class Size {
        int width;
        int height;

        public void a(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public int c_4;
    public final Size b = new Size();
    private final String path;
    private final ArrayList<Transformation> transformations = new ArrayList<>();

    x(String path) {
        this.path = path;
    }

    public x c(Transformation transformation) {
        transformations.add(transformation);
        return this;
    }

    /** Decodes off the main thread and delivers the bitmap and the callback on it. */
    public void b(ImageView target, e_2 callback) {
        if (c_4 != 0) {
            target.setImageResource(c_4);
        }
        Context context = target.getContext().getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                Bitmap bitmap = decode(context);
                main.post(() -> {
                    target.setImageBitmap(bitmap);
                    if (callback != null) {
                        callback.b();
                    }
                });
            } catch (Exception e) {
                main.post(() -> {
                    if (callback != null) {
                        callback.a(e);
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
        if (b.width > 0 && b.height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, b.width, b.height, true);
        }
        for (Transformation transformation : transformations) {
            bitmap = transformation.transform(bitmap);
        }
        return bitmap;
    }
}
