/*
 * Adds even padding around every RecyclerView item, splitting space in pixels between the two
 * sides of each gap.
 */
package app.ui.util.album;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * In pixels; integer halving drops one from an odd value, so 9 gives 4 per side and 8 between
     * cells.
     */
    public int space;

    public GridSpacingDecoration(int px) {
        this.space = px;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Half the spacing on every side, so neighbouring cells sit one full spacing apart.
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
