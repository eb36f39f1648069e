/*
 * Runnable that passes the bitmap inside a loaded drawable to replaceLayerBitmap on the activity
 * reached through the listener, and shows a toast on failure.
 */
package app.ui.util;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.TorveNo.BackgroundRemover.CutPastePhotoActivity;

public class CutPasteBitmapTask implements Runnable {

    /**
     * The outer activity is reached through the listener's activity field.
     */
    public final CutPastePhotoActivity.BackgroundLoadListener task;
    public final Drawable drawable;

    public CutPasteBitmapTask(CutPastePhotoActivity.BackgroundLoadListener task, Drawable drawable) {
        this.task = task;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        try {
            // There is no null check here, so a null bitmap is handed straight to
            // replaceLayerBitmap.
            task.activity.replaceLayerBitmap(((BitmapDrawable) drawable).getBitmap(), false);
        } catch (Exception e) {
            // Reached when the cast fails or when replaceLayerBitmap throws.
            Toast.makeText(task.activity.getApplicationContext(), "Image not found, Please try again", Toast.LENGTH_SHORT).show();
        }
    }
}
