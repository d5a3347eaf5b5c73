// Stand-in for androidx.recyclerview.widget.SimpleItemAnimator (the AndroidX library is not
// available here).
package androidx.recyclerview.widget;

public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {

    /** Changes are never animated here, so there is nothing to switch off. */
    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
    }
}
