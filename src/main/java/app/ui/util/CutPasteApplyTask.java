/*
 * Runnable that pulls the bitmap out of a loaded drawable and adds it as a new image layer on the
 * listener's activity, showing a toast when that fails.
 */
package app.ui.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.TorveNo.BackgroundRemover.CutPastePhotoActivity;

public class CutPasteApplyTask implements Runnable {

    public final CutPastePhotoActivity.ImageLoadListener task;
    public final Drawable drawable;

    public CutPasteApplyTask(CutPastePhotoActivity.ImageLoadListener task, Drawable drawable) {
        this.task = task;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // A null bitmap is skipped silently: no layer is added and no toast appears.
            if (bitmap != null) {
                task.activity.addImageLayer(bitmap, false);
            }
        } catch (Exception e) {
            // Reached when the drawable is not a BitmapDrawable or when addImageLayer throws.
            Toast.makeText(task.activity.getApplicationContext(), "Image not found, Please try again", Toast.LENGTH_SHORT).show();
        }
    }
}
