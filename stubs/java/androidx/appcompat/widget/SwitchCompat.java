// Stand-in for androidx.appcompat.widget.SwitchCompat (the AndroidX library is not available
// here): the framework Switch, under the name the layouts and the code use.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchCompat extends Switch {

    public SwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
