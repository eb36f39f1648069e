/*
 * Runnable that takes a drawable handed over by the listener and stores its bitmap as the
 * activity's sourceBitmap. It then starts a LoadImageTask on that activity. Any exception along
 * the way shows a short toast instead.
 */
package app.ui.util;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.TorveNo.BackgroundRemover.CutOutActivity;

public class CutOutBitmapTask implements Runnable {

    public final CutOutActivity.GlideImageListener task;
    public final Drawable drawable;

    public CutOutBitmapTask(CutOutActivity.GlideImageListener task, Drawable drawable) {
        this.task = task;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        try {
            // The cast throws if the drawable is not a BitmapDrawable, which skips starting the
            // task below.
            task.activity.sourceBitmap = ((BitmapDrawable) drawable).getBitmap();
            // This starts only after sourceBitmap is set, so the new task reads the bitmap from
            // this load.
            task.activity.new LoadImageTask().execute(new Void[0]);
        } catch (Exception e) {
            Toast.makeText(task.activity.getApplicationContext(), "Image not found, Please try again", Toast.LENGTH_SHORT).show();
        }
    }
}
