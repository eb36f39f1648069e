/*
 * Click listener for one frame row that selects the layer at the row's current adapter position on
 * the row's activity.
 */
package app.ui.util;

import android.view.View;

import com.TorveNo.BackgroundRemover.CutPastePhotoActivity;

public class CutPasteItemClickListener implements View.OnClickListener {

    public final CutPastePhotoActivity.FrameAdapter.ViewHolder item;

    public CutPasteItemClickListener(CutPastePhotoActivity.FrameAdapter.ViewHolder item, CutPastePhotoActivity.FrameAdapter adapter) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time, not bind time, so it follows later inserts and
        // removals. It is -1 (RecyclerView.NO_POSITION) if the holder is no longer bound.
        item.activity.selectLayerAt(item.getAdapterPosition());
    }
}
