// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (the AndroidX library is not
// available here): the RecyclerView lays its items out one after another, down or across.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int mOrientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    /** The callers pass reverseLayout false: items always run from the start. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        mOrientation = orientation;
    }

    /** At the next layout the item at position comes offset pixels after the start of the list. */
    public void scrollToPositionWithOffset(int position, int offset) {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPositionWithOffset(position, offset);
        }
    }

    @Override
    boolean isVertical() {
        return mOrientation == VERTICAL;
    }
}
