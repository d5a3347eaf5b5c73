/*
 * Shows a grid menu in a popup and passes taps on the menu back to the host. The constructor
 * builds the panel and registers this object as its click receiver. getPopupMenuView asks the
 * panel for its view with the selected item marked, and getListPopupWindow wraps that view as the
 * only row of a ListPopupWindow and places it. Item taps and the panel's back button reach the
 * host only after initPopupMenuInterface has been called; before that they are dropped.
 */
package com.teldelin.popupmenulib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.ListPopupWindow;

import java.util.ArrayList;

/**
 * Popup menu: shows the grid that Cls_PopupmenuPanel builds in a popup window and passes the
 * tapped item on to the PopupMenuInterface.
 */
public class ClsPopupMenu implements Cls_PopupmenuPanel.ClickedItem {

    public interface PopupMenuInterface {
        void onMenuItemClicked(MenuPanelData menuPanelData);

        void maxPopupMenu(View popupView);
    }

    private Cls_PopupmenuPanel clsPopupmenuPanel;
    private PopupMenuValues popupMenuValues;
    private String strSelectedItemID;
    private PopupMenuInterface popupMenuInterface;

    public ClsPopupMenu(Activity activity, Context context, ArrayList<MenuPanelData> menuItems,
                        PopupMenuValues popupMenuValues, String strSelectedItemID) {
        this.popupMenuValues = popupMenuValues;
        this.strSelectedItemID = strSelectedItemID;
        clsPopupmenuPanel = new Cls_PopupmenuPanel(context, activity, menuItems, popupMenuValues);
        // Registered before any view is built, so taps on the panel reach onItemClick and
        // onMenuBackBtnPress.
        clsPopupmenuPanel.initSelectionInterfaces(this);
    }

    public void initPopupMenuInterface(PopupMenuInterface popupMenuInterface) {
        this.popupMenuInterface = popupMenuInterface;
    }

    public View getPopupMenuView() {
        return clsPopupmenuPanel.getVisualPanelView(strSelectedItemID);
    }

    /**
     * Builds, without showing it, a modal popup anchored to anchorView whose only row is
     * popupView. The popup is as wide as the grid, starts at the screen x of the menu button
     * (moved left when it would run off the screen) and its top sits intMainBarHeight pixels
     * below y.
     */
    public ListPopupWindow getListPopupWindow(Context context, Activity activity, View anchorView, final View popupView,
                                              ClsPopupMenu popupMenu, float x, float y, int intMainBarHeight) {
        ListPopupWindow listPopupWindow = new ListPopupWindow(context);
        // One row, and it always returns the same view, so nothing is recycled or inflated here.
        listPopupWindow.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public Object getItem(int position) {
                return popupView;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return popupView;
            }
        });
        listPopupWindow.setAnchorView(anchorView);

        int intNumCol = popupMenuValues.getGridNumCol();
        // For example, 3 columns of 100 px, 10 px between columns and an 8 px margin give 300 + 20
        // + 16 = 336 px.
        int intWidth = intNumCol * popupMenuValues.getGridColWidth()
                + (intNumCol - 1) * popupMenuValues.getGridHozSpace()
                + 2 * popupMenuValues.getGridMargin();
        listPopupWindow.setWidth(intWidth);

        int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);
        int intScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Clamped to the screen: with a 1080 px screen, a 336 px popup and x = 900, the left edge
        // becomes min(900, 744) = 744; a negative x gives 0.
        int intLeft = Math.max(0, Math.min((int) x, intScreenWidth - intWidth));
        // ListPopupWindow offsets are measured from the anchor, so its screen position is
        // subtracted.
        listPopupWindow.setHorizontalOffset(intLeft - anchorLocation[0]);
        // The popup opens below the anchor by default, so the anchor's height is subtracted too.
        // With y = 200, a 56 px bar, an anchor top of 100 and a height of 48, the offset is 108
        // and the popup top lands at 100 + 48 + 108 = 304 = y + bar.
        listPopupWindow.setVerticalOffset((int) y + intMainBarHeight - anchorLocation[1] - anchorView.getHeight());
        listPopupWindow.setModal(true);
        return listPopupWindow;
    }

    @Override
    public void onItemClick(MenuPanelData objMenuPanelData) {
        if (popupMenuInterface != null) {
            popupMenuInterface.onMenuItemClicked(objMenuPanelData);
        }
    }

    @Override
    public void onMenuBackBtnPress() {
        if (popupMenuInterface != null) {
            // Builds a fresh panel view with the selected id given at construction and hands it to
            // the host to show.
            popupMenuInterface.maxPopupMenu(getPopupMenuView());
        }
    }
}
