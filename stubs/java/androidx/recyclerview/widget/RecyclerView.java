// Stand-in for androidx.recyclerview.widget.RecyclerView (the AndroidX library is not available
// here). Holds one view holder per adapter item, created and bound when the adapter is set and
// bound again on the adapter's notify calls, and lays the item views out in order as its
// LayoutManager says (a list, vertical or horizontal, or a grid of rows). Touch events go first
// to the OnItemTouchListeners, as in the library.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private ItemAnimator mItemAnimator = new DefaultItemAnimator();
    /** One holder per adapter item, in adapter order; the child views are in the same order. */
    final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private final ArrayList<OnItemTouchListener> mOnItemTouchListeners = new ArrayList<>();
    private OnItemTouchListener mInterceptingOnItemTouchListener;
    /** How far the items are moved back along the list direction, in pixels. */
    private int mScrollOffset;
    private int mPendingScrollPosition = NO_POSITION;
    private int mPendingScrollOffset;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        layout.mRecyclerView = this;
        requestLayout();
    }

    public void setItemAnimator(ItemAnimator animator) {
        mItemAnimator = animator;
    }

    public ItemAnimator getItemAnimator() {
        return mItemAnimator;
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerView = null;
        }
        for (ViewHolder holder : mHolders) {
            holder.mOwner = null;
        }
        mHolders.clear();
        removeAllViews();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerView = this;
            // Each item gets its own holder and child view at once. The library creates and binds
            // only enough holders to fill the visible area and recycles them as the list scrolls.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                insertHolder(i);
            }
        }
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        mOnItemTouchListeners.add(listener);
    }

    /** The item view at (x, y) in this view's coordinates, or null. */
    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float left = child.getLeft() + child.getTranslationX();
            float top = child.getTop() + child.getTranslationY();
            if (x >= left && x <= left + child.getWidth() && y >= top && y <= top + child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        for (int i = 0; i < mHolders.size(); i++) {
            if (mHolders.get(i).itemView == child) {
                return i;
            }
        }
        return NO_POSITION;
    }

    void insertHolder(int position) {
        // The viewType argument is always 0 here, whereas the library passes
        // getItemViewType(position), so every item gets the same kind of holder.
        ViewHolder holder = mAdapter.onCreateViewHolder(this, 0);
        holder.mOwner = this;
        mHolders.add(position, holder);
        addView(holder.itemView, position);
        bindHolder(position, null);
    }

    void removeHolder(int position) {
        ViewHolder holder = mHolders.remove(position);
        holder.mOwner = null;
        removeView(holder.itemView);
    }

    @SuppressWarnings("unchecked")
    void bindHolder(int position, Object payload) {
        List<Object> payloads = payload == null ? Collections.emptyList() : Collections.singletonList(payload);
        mAdapter.onBindViewHolder(mHolders.get(position), position, payloads);
    }

    void dataSetChanged() {
        int count = mAdapter.getItemCount();
        while (mHolders.size() > count) {
            removeHolder(mHolders.size() - 1);
        }
        // Holders that remain are rebound in this call. The library rebinds them during its next
        // layout pass.
        for (int i = 0; i < count; i++) {
            if (i < mHolders.size()) {
                bindHolder(i, null);
            } else {
                insertHolder(i);
            }
        }
    }

    void scrollToPositionWithOffset(int position, int offset) {
        mPendingScrollPosition = position;
        mPendingScrollOffset = offset;
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        mInterceptingOnItemTouchListener = null;
        return findInterceptingOnItemTouchListener(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (mInterceptingOnItemTouchListener != null) {
            mInterceptingOnItemTouchListener.onTouchEvent(this, e);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mInterceptingOnItemTouchListener = null;
            }
        } else if (action != MotionEvent.ACTION_DOWN) {
            // Once no child takes the gesture, the later events come here and not to
            // onInterceptTouchEvent; the listeners still get to see them.
            findInterceptingOnItemTouchListener(e);
        }
        // Every event is consumed, but a drag never scrolls the list here, unlike in the library.
        // mScrollOffset changes only through scrollToPositionWithOffset.
        return true;
    }

    private boolean findInterceptingOnItemTouchListener(MotionEvent e) {
        for (OnItemTouchListener listener : mOnItemTouchListeners) {
            if (listener.onInterceptTouchEvent(this, e) && e.getActionMasked() != MotionEvent.ACTION_CANCEL) {
                mInterceptingOnItemTouchListener = listener;
                return true;
            }
        }
        return false;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        for (OnItemTouchListener listener : mOnItemTouchListeners) {
            listener.onRequestDisallowInterceptTouchEvent(disallowIntercept);
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /** Size of a measured item view along the list direction, margins included. */
    private int mainSize(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return mLayout.isVertical() ? child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin
                : child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    /** Where each row starts along the list direction; the last entry is the length of all rows. */
    private int[] rowStarts() {
        int span = mLayout.spanCount();
        int rows = (getChildCount() + span - 1) / span;
        int[] starts = new int[rows + 1];
        for (int row = 0; row < rows; row++) {
            int size = 0;
            for (int i = row * span; i < Math.min(getChildCount(), (row + 1) * span); i++) {
                size = Math.max(size, mainSize(getChildAt(i)));
            }
            starts[row + 1] = starts[row] + size;
        }
        return starts;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mLayout == null) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        boolean vertical = mLayout.isVertical();
        int span = mLayout.spanCount();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int cellSpec = MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(crossSpec) - crossPadding) / span,
                MeasureSpec.getMode(crossSpec));
        int mainSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int cross = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int hMargins = lp.leftMargin + lp.rightMargin;
            int vMargins = lp.topMargin + lp.bottomMargin;
            // Every child is measured, with no limit along the list direction. The library
            // measures only the children it lays out.
            child.measure(getChildMeasureSpec(vertical ? cellSpec : mainSpec, hMargins, lp.width),
                    getChildMeasureSpec(vertical ? mainSpec : cellSpec, vMargins, lp.height));
            cross = Math.max(cross, vertical ? child.getMeasuredWidth() + hMargins : child.getMeasuredHeight() + vMargins);
        }
        int[] starts = rowStarts();
        int main = starts[starts.length - 1];
        cross = cross * span + crossPadding;
        if (vertical) {
            setMeasuredDimension(resolveSize(cross, widthSpec), resolveSize(main + getPaddingTop() + getPaddingBottom(), heightSpec));
        } else {
            setMeasuredDimension(resolveSize(main + getPaddingLeft() + getPaddingRight(), widthSpec), resolveSize(cross, heightSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout == null) {
            return;
        }
        boolean vertical = mLayout.isVertical();
        int span = mLayout.spanCount();
        int[] starts = rowStarts();
        if (mPendingScrollPosition != NO_POSITION && mPendingScrollPosition < getChildCount()) {
            mScrollOffset = starts[mPendingScrollPosition / span] - mPendingScrollOffset;
        }
        mPendingScrollPosition = NO_POSITION;
        int visible = vertical ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
        mScrollOffset = Math.max(0, Math.min(mScrollOffset, starts[starts.length - 1] - visible));
        int cell = (vertical ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom()) / span;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int main = starts[i / span] - mScrollOffset;
            int cross = (i % span) * cell;
            int left = getPaddingLeft() + lp.leftMargin + (vertical ? cross : main);
            int top = getPaddingTop() + lp.topMargin + (vertical ? main : cross);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        /** payloads is empty for a full bind, else it holds what notifyItemChanged was given. */
        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) {
                mRecyclerView.dataSetChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemChanged(position, null);
        }

        public final void notifyItemChanged(int position, Object payload) {
            if (mRecyclerView != null) {
                // The holder is rebound immediately, inside this call. The library defers the
                // rebind to its next layout.
                mRecyclerView.bindHolder(position, payload);
            }
        }

        public final void notifyItemInserted(int position) {
            if (mRecyclerView != null) {
                // The new holder is created, added and bound immediately. The library applies the
                // insertion at its next layout.
                mRecyclerView.insertHolder(position);
            }
        }

        public final void notifyItemRemoved(int position) {
            if (mRecyclerView != null) {
                mRecyclerView.removeHolder(position);
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        RecyclerView mOwner;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mOwner == null ? NO_POSITION : mOwner.mHolders.indexOf(this);
        }
    }

    public abstract static class LayoutManager {

        RecyclerView mRecyclerView;

        abstract boolean isVertical();

        /** Items side by side in one row. */
        int spanCount() {
            return 1;
        }
    }

    /** Item changes are shown at once here, without animation; the animator is only held. */
    public abstract static class ItemAnimator {
    }

    /** Nothing adds it to the list here; callers only extend it. */
    public abstract static class OnScrollListener {

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public interface OnItemTouchListener {

        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}
