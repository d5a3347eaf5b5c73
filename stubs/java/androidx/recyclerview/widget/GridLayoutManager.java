// Stand-in for androidx.recyclerview.widget.GridLayoutManager (the AndroidX library is not
// available here): a vertical list with spanCount equal-width items in each row.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    private final int mSpanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        mSpanCount = spanCount;
    }

    @Override
    int spanCount() {
        return mSpanCount;
    }
}
