/*
 * RecyclerView adapter for plain colour cells, which also lends its static swatch and select
 * helpers to GradientColorAdapter. Each cell is a centred TextView. Binding paints the cell,
 * outlines the selected position and writes "Pick" in cell 0. A tap stores the position, redraws
 * all cells and hands the colour and its position to the activity's chooseBackgroundColor.
 */
package app.ui.util.photo.blend.paste.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.TorveNo.BackgroundRemover.CutPastePhotoActivity;
import com.TorveNo.BackgroundRemover.R;

import java.util.ArrayList;

/** Plain background colours; item 0 opens the colour picker instead of applying its colour. */
public class NormalColorAdapter extends RecyclerView.Adapter<NormalColorAdapter.ColorHolder> {
    public final CutPastePhotoActivity activity;
    public final ArrayList<Integer> colors;
    /**
     * -1 means no cell is outlined.
     */
    public int selectedPosition = -1;

    public NormalColorAdapter(CutPastePhotoActivity activity, ArrayList<Integer> colors) {
        this.activity = activity;
        this.colors = colors;
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorHolder(swatch(parent));
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, int position) {
        GradientDrawable shape = new GradientDrawable();
        // Cell 0 always shows white, whatever colours holds at index 0.
        shape.setColor(position == 0 ? Color.WHITE : colors.get(position));
        // Other cells get empty text on the next line, which clears "Pick" from a recycled cell-0
        // view.
        select(shape, holder.itemView, position == selectedPosition);
        ((TextView) holder.itemView).setText(position == 0 ? "Pick" : "");
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    /** A square cell of the dimen threefive with a margin of four, for the colour lists. */
    static TextView swatch(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        // getDimension returns pixels, and the casts drop any fraction.
        int size = (int) parent.getResources().getDimension(R.dimen.threefive);
        int margin = (int) parent.getResources().getDimension(R.dimen.four);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(size, size);
        // The margin is set on all four sides, so neighbouring cells sit two margins apart.
        params.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(params);
        view.setGravity(Gravity.CENTER);
        // With one argument, setTextSize is in sp.
        view.setTextSize(10);
        view.setTextColor(parent.getResources().getColor(R.color.colorPrimary));
        return view;
    }

    /** Gives the cell its shape, outlined in light_red when it is the selected one. */
    static void select(GradientDrawable shape, View view, boolean selected) {
        shape.setCornerRadius(view.getResources().getDimension(R.dimen.five));
        // The width is the dimen four in pixels, cut to a quarter when the cell is not selected.
        // At 8 px that is 8 for the selected cell and 2 for the rest; the integer division rounds
        // down.
        shape.setStroke((int) view.getResources().getDimension(R.dimen.four) / (selected ? 1 : 4),
                view.getResources().getColor(selected ? R.color.light_red : R.color.color_b2b2b2));
        view.setBackground(shape);
    }

    public class ColorHolder extends RecyclerView.ViewHolder {
        public ColorHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();
                    // The position is passed as well, so the activity can tell cell 0 apart from a
                    // real colour.
                    activity.chooseBackgroundColor(colors.get(selectedPosition), selectedPosition);
                }
            });
        }
    }
}
