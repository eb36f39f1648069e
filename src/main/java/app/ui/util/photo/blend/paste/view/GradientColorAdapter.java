/*
 * RecyclerView adapter that shows each int[] of gradients as a swatch cell built by
 * NormalColorAdapter.swatch and styled by NormalColorAdapter.select. On a tap it records the
 * position, redraws all cells and passes that gradient's colours to the activity's
 * setGradientBackground. selectedPosition is the one outlined cell.
 */
package app.ui.util.photo.blend.paste.view;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.TorveNo.BackgroundRemover.CutPastePhotoActivity;

import java.util.ArrayList;

/** Gradient backgrounds, each painted from top right to bottom left. */
public class GradientColorAdapter extends RecyclerView.Adapter<GradientColorAdapter.GradientHolder> {
    public final CutPastePhotoActivity activity;
    public final ArrayList<int[]> gradients;
    /**
     * -1 means no cell is outlined.
     */
    public int selectedPosition = -1;

    public GradientColorAdapter(CutPastePhotoActivity activity, ArrayList<int[]> gradients) {
        this.activity = activity;
        this.gradients = gradients;
    }

    @Override
    public GradientHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GradientHolder(NormalColorAdapter.swatch(parent));
    }

    @Override
    public void onBindViewHolder(GradientHolder holder, int position) {
        // Each bind makes a new drawable with the array's first colour at the top right. The
        // outline is chosen by comparing the position with selectedPosition.
        NormalColorAdapter.select(new GradientDrawable(GradientDrawable.Orientation.TR_BL, gradients.get(position)),
                holder.itemView, position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return gradients.size();
    }

    public class GradientHolder extends RecyclerView.ViewHolder {
        public GradientHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = getAdapterPosition();
                    // Rebinding every cell clears the previous outline as well as drawing the new
                    // one.
                    notifyDataSetChanged();
                    activity.setGradientBackground(gradients.get(selectedPosition));
                }
            });
        }
    }
}
