// Stand-in for AndroidX GridLayoutManager: tells RecyclerView to lay items out in a grid of spanCount per line.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        this(context, spanCount, VERTICAL, false);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        // A spanCount below 1 is kept here, whereas AndroidX throws IllegalArgumentException.
        this.spanCount = spanCount;
    }
}
