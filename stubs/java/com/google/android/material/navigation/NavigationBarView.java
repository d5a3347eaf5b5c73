// Stand-in for Material's NavigationBarView, the base of NavigationRailView and BottomNavigationView: it holds
// a real android Menu, shows one tappable item view (title over icon) per menu entry, and hands the tapped
// item to the OnItemSelectedListener; a true return (or no listener) selects that item.
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class NavigationBarView extends LinearLayout {

    public interface OnItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu menu;
    private final List<TextView> itemViews = new ArrayList<>();
    private OnItemSelectedListener listener;
    private boolean updatePosted;

    protected NavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        menu = new PopupMenu(context, this).getMenu();
    }

    // The caller changes the menu through the returned object; the item views follow those changes on the
    // next turn of the main loop.
    public Menu getMenu() {
        if (!updatePosted) {
            updatePosted = true;
            post(this::updateItemViews);
        }
        return menu;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private void updateItemViews() {
        updatePosted = false;
        for (TextView view : itemViews)
            removeView(view);
        itemViews.clear();
        int iconSize = Math.round(24 * getResources().getDisplayMetrics().density);
        int padding = iconSize / 3;
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            TextView view = new TextView(getContext());
            view.setText(item.getTitle());
            view.setGravity(Gravity.CENTER);
            view.setPadding(padding, padding, padding, padding);
            view.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{Color.BLUE, Color.DKGRAY}));
            Drawable icon = item.getIcon();
            if (icon != null)
                icon.setBounds(0, 0, iconSize, iconSize);
            view.setCompoundDrawables(null, icon, null, null);
            view.setVisibility(item.isVisible() ? VISIBLE : GONE);
            view.setEnabled(item.isEnabled());
            view.setSelected(item.isChecked());
            if (item.isEnabled())
                view.setOnClickListener(v -> onItemTapped(item));
            addView(view, getOrientation() == HORIZONTAL
                    ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                    : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            itemViews.add(view);
        }
    }

    private void onItemTapped(MenuItem item) {
        if (listener != null && !listener.onNavigationItemSelected(item))
            return;
        for (int i = 0; i < menu.size(); i++) {
            MenuItem other = menu.getItem(i);
            other.setChecked(other == item);
            if (i < itemViews.size())
                itemViews.get(i).setSelected(other == item);
        }
    }
}
