/*
 * Picasso callback for a background row that hides the row's progress bar once the image load
 * ends, on success and on error alike.
 */
package app.ui.util;

import android.view.View;

import com.TorveNo.BackgroundRemover.CutPastePhotoActivity;

public class ImageLoadCallback implements com.squareup.picasso.Callback {

    public final CutPastePhotoActivity.BackgroundAdapter.BackgroundViewHolder holder;

    public ImageLoadCallback(CutPastePhotoActivity.BackgroundAdapter adapter, CutPastePhotoActivity.BackgroundAdapter.BackgroundViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onError(Exception e) {
        // INVISIBLE rather than GONE keeps the bar's space, so the row does not change size after
        // loading.
        holder.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSuccess() {
        holder.progressBar.setVisibility(View.INVISIBLE);
    }
}
