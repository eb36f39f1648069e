// Stand-in for AndroidX DefaultItemAnimator: accepted by RecyclerView.setItemAnimator; items appear without animation.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
