/*
 * Shows a list of colour arrays as round gradient swatches, where only entry 0 uses a fixed icon.
 * A tap stores the tapped position as selected, passes the colour array and position to
 * EditorActivity.setGradientBackground, and rebinds all rows so the mark moves to the new choice.
 */
package app.shared.core.editor.tools.common.background;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.TorveNo.BackgroundRemover.EditorActivity;
import com.TorveNo.BackgroundRemover.R;

import java.util.ArrayList;

import util.text.StringUtil;

/**
 * Background gradients of the editor. Item 0 clears the background, the others apply their
 * gradient through EditorActivity.setGradientBackground.
 */
public class GradientAdapter extends RecyclerView.Adapter<GradientAdapter.GradientViewHolder> {
    /**
     * Starts at -1, which matches no position, so no mark shows before the first tap.
     */
    public int selectedPosition = -1;
    public final EditorActivity activity;
    /**
     * Each entry holds one gradient's colours; entry 0's array is still passed on a tap even
     * though its swatch shows the none icon.
     */
    public final ArrayList<int[]> gradients;

    public GradientAdapter(EditorActivity activity, ArrayList<int[]> gradients) {
        this.activity = activity;
        this.gradients = gradients;
    }

    @Override
    public GradientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GradientViewHolder(StringUtil.inflate(parent, R.layout.item_tv_bg_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return gradients.size();
    }

    @Override
    public void onBindViewHolder(final GradientViewHolder holder, int position) {
        if (position == 0) {
            holder.swatch.setImageResource(R.drawable.editor_color_none);
        } else {
            int size = (int) activity.getResources().getDimension(R.dimen.threefive);
            // Colours run from top-right to bottom-left in array order.
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL, gradients.get(position));
            drawable.setShape(GradientDrawable.OVAL);
            // setSize gives the oval its intrinsic width and height in pixels, taken from the
            // truncated dimension.
            drawable.setSize(size, size);
            holder.swatch.setImageDrawable(drawable);
        }
        holder.selectedMark.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        holder.swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taken at click time, because the holder may have been rebound to another row
                // after this bind.
                int position = holder.getAdapterPosition();
                selectedPosition = position;
                activity.setGradientBackground(gradients.get(position), position);
                // Rebinds every row so the previously marked row loses its mark.
                notifyDataSetChanged();
            }
        });
    }

    public class GradientViewHolder extends RecyclerView.ViewHolder {
        public ImageView swatch;
        public ImageView selectedMark;

        public GradientViewHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.imageView);
            selectedMark = itemView.findViewById(R.id.imageViewSelected);
        }
    }
}
