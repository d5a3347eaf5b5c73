// Stand-in for androidx.recyclerview.widget.DefaultItemAnimator (the AndroidX library is not
// available here): the RecyclerView's default animator.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends SimpleItemAnimator {
}
