/*
 * Builds three parallel arrays for the filter screen's 37 thumbnails, where index i in each
 * describes the same filter: thumbIds[i] is the view, labels[i] its caption and colors[i] a
 * generated band colour. The constructor fills all three, so the arrays are ready as soon as the
 * object exists.
 */
package app.ui.util.image.filter.core.effects;

import android.graphics.Color;

import com.TorveNo.BackgroundRemover.R;

/** The filter screen's thumbnails in filter order: view id, colour band and label of each. */
public class FilterConfig {

    public int[] thumbIds;
    public int[] colors;
    public String[] labels;

    public FilterConfig() {
        thumbIds = new int[]{R.id.filter0, R.id.filter1, R.id.filter2, R.id.filter3, R.id.filter4, R.id.filter5,
                R.id.filter6, R.id.filter7, R.id.filter8, R.id.filter9, R.id.filter10, R.id.filter11, R.id.filter12,
                R.id.filter13, R.id.filter14, R.id.filter15, R.id.filter16, R.id.filter17, R.id.filter18,
                R.id.filter19, R.id.filter20, R.id.filter21, R.id.filter22, R.id.filter23, R.id.filter24,
                R.id.filter25, R.id.filter26, R.id.filter27, R.id.filter28, R.id.filter29, R.id.filter30,
                R.id.filter31, R.id.filter32, R.id.filter33, R.id.filter34, R.id.filter35, R.id.filter36};
        labels = new String[]{"Original", "Moody", "Drama", "Mono", "Dusk", "Sepia", "Vignette", "Bright", "Punch",
                "Crisp", "Scratch", "Amber", "Glow", "Cream", "Retro", "Sunset", "Ember", "Rust", "Wine", "Orchid",
                "Light", "Canvas", "Dust", "Mint", "Grain", "Cool", "Purple", "Dream", "Teal", "Blue", "Sketch",
                "Poster", "Sharp", "Oil", "Vivid", "Aged", "Lilac"};
        // Sized from thumbIds, not labels, so the two literal arrays must stay the same length (37
        // each) and in the same order.
        colors = new int[thumbIds.length];
        // Bands walk round the colour wheel, so neighbours differ.
        for (int i = 0; i < colors.length; i++) {
            // Hue is i * 360 / 37 at 75% saturation and value: index 0 is hue 0, index 1 about 9.7
            // degrees and the last about 350, so no hue repeats.
            colors[i] = Color.HSVToColor(new float[]{i * 360f / colors.length, .75f, .75f});
        }
    }
}
