// Stand-in for Material's NavigationRailView: a vertical NavigationBarView whose header view is inflated from
// the layout named by the app:headerLayout attribute and shown above the items.
package com.google.android.material.navigationrail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.navigation.NavigationBarView;

public class NavigationRailView extends NavigationBarView {

    private View headerView;

    public NavigationRailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int headerLayout = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "headerLayout", 0);
        if (headerLayout != 0) {
            headerView = LayoutInflater.from(context).inflate(headerLayout, this, false);
            addView(headerView, 0);
        }
    }

    public View getHeaderView() {
        return headerView;
    }
}
