package com.pribeno.utility;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.mivilia.utility.ClsRecyclerTouchListener;

/**
 * The tap helper of com.mivilia under the name the pribeno lists use.
 */
public class RecyclerTouchListener extends ClsRecyclerTouchListener {

    public RecyclerTouchListener(Context context, RecyclerView recyclerView, ClickListener clickListener) {
        super(context, recyclerView, clickListener);
    }
}
