// Stand-in for androidx.appcompat.widget.Toolbar (the AndroidX library is not available here):
// the framework Toolbar, under the name the layouts and the code use.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
