package com.pribeno.utility;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;

import com.pribeno.R;

import java.util.List;

/**
 * Spinner adapter that shows each item in the spnrTextview of the given row layout, for both the
 * closed spinner and its drop-down. Positions follow the order of the list.
 */
public class CustomSpinnerAdapter extends ArrayAdapter<String> {

    public CustomSpinnerAdapter(Activity activity, Context context, int intLayoutResId, List<String> items) {
        super(context, intLayoutResId, R.id.spnrTextview, items);
    }
}
