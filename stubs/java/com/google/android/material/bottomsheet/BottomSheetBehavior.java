// Stand-in for Material's BottomSheetBehavior: the state of the sheet that BottomSheetDialog shows, its
// maximum height, and the callbacks told of each state change. from(view) takes that dialog's sheet view.
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetBehavior<V extends View> {

    public static final int STATE_DRAGGING = 1;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(@NonNull View bottomSheet, int newState);

        public abstract void onSlide(@NonNull View bottomSheet, float slideOffset);
    }

    // The sheet container of a BottomSheetDialog; it carries its behaviour and keeps to its maximum height.
    static class Sheet extends FrameLayout {
        final BottomSheetBehavior<FrameLayout> behavior = new BottomSheetBehavior<>(this);

        Sheet(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int max = behavior.maxHeight;
            if (max > 0) {
                int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                        ? max : Math.min(MeasureSpec.getSize(heightMeasureSpec), max);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private final V view;
    private final List<BottomSheetCallback> callbacks = new ArrayList<>();
    private int state = STATE_COLLAPSED;
    private int maxHeight = -1;

    private BottomSheetBehavior(V view) {
        this.view = view;
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        if (!(view instanceof Sheet))
            throw new IllegalArgumentException("The view is not a bottom sheet");
        return (BottomSheetBehavior<V>) ((Sheet) view).behavior;
    }

    /**
     * Only records the state and tells the callbacks, unlike Material, where the sheet also moves
     * or hides, onSlide is called during the movement, and STATE_DRAGGING throws
     * IllegalArgumentException instead of being accepted.
     */
    public void setState(int newState) {
        if (newState == state)
            return;
        state = newState;
        for (BottomSheetCallback callback : new ArrayList<>(callbacks))
            callback.onStateChanged(view, newState);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        view.requestLayout();
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        callbacks.add(callback);
    }

    // Replaces every callback added before with this one.
    public void setBottomSheetCallback(BottomSheetCallback callback) {
        callbacks.clear();
        if (callback != null)
            callbacks.add(callback);
    }
}
