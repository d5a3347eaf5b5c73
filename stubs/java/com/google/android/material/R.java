// Stand-in for the Material Components library's R class: only the id of the bottom sheet container that
// BottomSheetDialog makes. The value comes from View.generateViewId, so it never equals an app resource id.
package com.google.android.material;

import android.view.View;

public final class R {
    public static final class id {
        public static final int design_bottom_sheet = View.generateViewId();
    }
}
