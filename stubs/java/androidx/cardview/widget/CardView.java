// Stand-in for androidx.cardview.widget.CardView (the AndroidX library is not available here):
// a FrameLayout, under the name the layouts and the code use.
package androidx.cardview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
