/*
 * Binds a list of colour ints to round swatches in a RecyclerView. A tap stores the tapped
 * position as selected, passes that position's list value and the position to the activity, then
 * rebinds every row so only the selected row shows its mark. Entries 0 and 1 show fixed icons
 * instead of their colour, but their list values are still passed on a tap.
 */
package app.shared.core.editor.tools.common.background;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.TorveNo.BackgroundRemover.EditorActivity;
import com.TorveNo.BackgroundRemover.R;

import java.util.ArrayList;

import util.text.StringUtil;

/**
 * Background colours of the editor. Item 0 clears the background, item 1 opens the colour picker and
 * the others apply their colour; EditorActivity.setBackgroundOption tells them apart by position.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    /**
     * -1 matches no position, so no row shows the mark until the first tap.
     */
    public int selectedPosition = -1;
    public final EditorActivity activity;
    public final ArrayList<Integer> colors;

    public ColorAdapter(EditorActivity activity, ArrayList<Integer> colors) {
        this.activity = activity;
        this.colors = colors;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(StringUtil.inflate(parent, R.layout.item_tv_bg_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public void onBindViewHolder(final ColorViewHolder holder, int position) {
        if (position < 2) {
            holder.swatch.setImageResource(position == 0 ? R.drawable.editor_color_none : R.drawable.editor_color_pick);
        } else {
            // The dimension in pixels, truncated to an int, becomes the oval's intrinsic width and
            // height.
            int size = (int) activity.getResources().getDimension(R.dimen.threefive);
            ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
            drawable.setIntrinsicWidth(size);
            drawable.setIntrinsicHeight(size);
            // Each list entry is an ARGB int, used as the fill of the oval.
            drawable.getPaint().setColor(colors.get(position));
            holder.swatch.setImageDrawable(drawable);
        }
        holder.selectedMark.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        holder.swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read when the tap happens rather than captured at bind time, because the holder
                // may have been rebound to another position since.
                int position = holder.getAdapterPosition();
                selectedPosition = position;
                // Positions 0 and 1 still pass colors.get(0) and colors.get(1); the activity tells
                // the choices apart by the position argument.
                activity.setBackgroundOption(colors.get(position), position);
                // Refreshes all rows, which clears the mark on the previously selected row as well
                // as showing it on the new one.
                notifyDataSetChanged();
            }
        });
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public ImageView swatch;
        public ImageView selectedMark;

        public ColorViewHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.imageView);
            selectedMark = itemView.findViewById(R.id.imageViewSelected);
        }
    }
}
