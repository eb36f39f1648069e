/*
 * Picasso callback for a sticker row that hides the row's progress indicator once the image load
 * ends, whether it succeeded or failed.
 */
package app.ui.util;

import android.view.View;

import com.TorveNo.BackgroundRemover.EditorActivity;

public class EditorImageLoadCallback implements com.squareup.picasso.Callback {

    public final EditorActivity.StickerAdapter.StickerViewHolder holder;

    public EditorImageLoadCallback(EditorActivity.StickerAdapter adapter, EditorActivity.StickerAdapter.StickerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onError(Exception e) {
        // INVISIBLE rather than GONE keeps the spinner's space, so the row layout does not shift
        // when it hides.
        holder.stickerProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSuccess() {
        holder.stickerProgress.setVisibility(View.INVISIBLE);
    }
}
