// Stand-in for AndroidX RecyclerView: binds every item at once into a scrolling list or grid (no recycling).
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;

    private Adapter<?> adapter;
    private LayoutManager layout;
    private ItemAnimator itemAnimator;
    private boolean hasFixedSize;
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<ViewHolder> holders = new ArrayList<>();
    private final State state = new State();
    private FrameLayout scroller;
    private LinearLayout lines;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        if (scroller != null) {
            removeView(scroller);
        }
        boolean vertical = layout == null || layout.orientation == VERTICAL;
        scroller = vertical ? new ScrollView(getContext()) : new HorizontalScrollView(getContext());
        lines = new LinearLayout(getContext());
        lines.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        scroller.addView(lines, new LayoutParams(vertical ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                vertical ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refresh(true);
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.observers.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.observers.add(this);
        }
        holders.clear();
        refresh(true);
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        this.hasFixedSize = hasFixedSize;
    }

    public void setItemAnimator(ItemAnimator animator) {
        // Stored only, and no item animations run, unlike AndroidX.
        this.itemAnimator = animator;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        refresh(false);
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        // Every item is bound in this stub, so any position from 0 to count minus 1 yields a
        // holder, whereas AndroidX returns null for items not laid out.
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    // Binds every item; the views are rebuilt only when the count changes.
    @SuppressWarnings({"unchecked", "rawtypes"})
    void refresh(boolean rebuild) {
        // Until setLayoutManager has run there is no container for items, so nothing is bound or
        // created.
        if (lines == null) {
            return;
        }
        if (adapter == null) {
            holders.clear();
            lines.removeAllViews();
            return;
        }
        Adapter raw = adapter;
        int count = adapter.getItemCount();
        rebuild |= holders.size() != count;
        if (rebuild) {
            List<ViewHolder> old = new ArrayList<>(holders);
            holders.clear();
            for (int i = 0; i < count; i++) {
                // View type 0 is always passed, and getItemViewType is never consulted, unlike
                // AndroidX.
                holders.add(i < old.size() ? old.get(i) : raw.onCreateViewHolder(this, 0));
            }
        }
        for (int i = 0; i < count; i++) {
            bind(raw, i);
        }
        if (rebuild) {
            layoutItems();
        }
        for (int i = 0; i < count; i++) {
            applyOffsets(i);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void bind(Adapter raw, int position) {
        ViewHolder holder = holders.get(position);
        holder.position = position;
        holder.itemId = adapter.getItemId(position);
        raw.onBindViewHolder(holder, position);
    }

    private void layoutItems() {
        for (ViewHolder holder : holders) {
            if (holder.itemView.getParent() instanceof ViewGroup) {
                ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
            }
        }
        lines.removeAllViews();
        boolean vertical = layout.orientation == VERTICAL;
        int span = Math.max(1, layout.spanCount);
        LinearLayout line = null;
        for (int i = 0; i < holders.size(); i++) {
            if (i % span == 0) {
                line = new LinearLayout(getContext());
                line.setOrientation(vertical ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                if (span > 1) {
                    line.setWeightSum(span);
                }
                lines.addView(line, layout.reverseLayout ? 0 : lines.getChildCount(), new LinearLayout.LayoutParams(
                        vertical ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                        vertical ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT));
            }
            View item = holders.get(i).itemView;
            ViewGroup.LayoutParams lp = item.getLayoutParams();
            LayoutParams itemParams = lp instanceof LayoutParams ? new LayoutParams((LayoutParams) lp)
                    : lp instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) lp)
                    : lp != null ? new LayoutParams(lp) : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            FrameLayout cell = new FrameLayout(getContext());
            cell.addView(item, itemParams);
            int across = vertical ? itemParams.width : itemParams.height;
            across = span > 1 ? 0 : across == LayoutParams.MATCH_PARENT ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
            LinearLayout.LayoutParams cellParams = vertical
                    ? new LinearLayout.LayoutParams(across, LayoutParams.WRAP_CONTENT)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, across);
            if (span > 1) {
                cellParams.weight = 1;
            }
            line.addView(cell, cellParams);
        }
    }

    private void applyOffsets(int position) {
        View item = holders.get(position).itemView;
        if (!(item.getParent() instanceof View)) {
            return;
        }
        state.itemCount = holders.size();
        Rect total = new Rect();
        Rect offsets = new Rect();
        for (ItemDecoration decoration : decorations) {
            offsets.setEmpty();
            decoration.getItemOffsets(offsets, item, this, state);
            total.left += offsets.left;
            total.top += offsets.top;
            total.right += offsets.right;
            total.bottom += offsets.bottom;
        }
        ((View) item.getParent()).setPadding(total.left, total.top, total.right, total.bottom);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public long getItemId(int position) {
            return NO_ID;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(observers)) {
                // Each attached view rebinds every item at once, whereas AndroidX defers rebinding
                // to its next layout pass.
                view.refresh(false);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        long itemId = NO_ID;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        int orientation = VERTICAL;
        int spanCount = 1;
        boolean reverseLayout;
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class ItemAnimator {
    }

    public static class State {
        int itemCount;

        public int getItemCount() {
            return itemCount;
        }
    }
}
