// Stand-in for androidx.appcompat.widget.ListPopupWindow (the AndroidX library is not available
// here): the framework ListPopupWindow, which shows its adapter's rows anchored to a view.
package androidx.appcompat.widget;

import android.content.Context;

public class ListPopupWindow extends android.widget.ListPopupWindow {

    public ListPopupWindow(Context context) {
        super(context);
    }
}
