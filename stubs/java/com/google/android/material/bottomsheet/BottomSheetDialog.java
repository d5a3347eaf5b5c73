// Stand-in for Material's BottomSheetDialog: a Dialog at the bottom of the screen, full width, whose content
// view sits in a FrameLayout with the id com.google.android.material.R.id.design_bottom_sheet. That
// FrameLayout is the view BottomSheetBehavior.from takes.
package com.google.android.material.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.material.R;

public class BottomSheetDialog extends Dialog {

    private final BottomSheetBehavior.Sheet sheet;

    public BottomSheetDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        sheet = new BottomSheetBehavior.Sheet(getContext());
        sheet.setId(R.id.design_bottom_sheet);
        sheet.setBackgroundColor(Color.WHITE);
        super.setContentView(sheet);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // The view replaces the sheet's content, also while the dialog shows.
    @Override
    public void setContentView(View view) {
        sheet.removeAllViews();
        sheet.addView(view);
    }
}
