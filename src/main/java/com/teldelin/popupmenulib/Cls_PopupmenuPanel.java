/*
 * Builds the popup menu panel: a rounded, optionally bordered container holding a GridView. The
 * grid's layout comes from PopupMenuValues and its cells from Cls_PopupMenuGridAdapter. The
 * inflated view is cached, so each getVisualPanelView call restyles the same view and attaches a
 * fresh adapter carrying the current selected ID. Cell clicks come back through keyClickedIndex
 * and are forwarded to the ClickedItem registered with initSelectionInterfaces.
 */
package com.teldelin.popupmenulib;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class Cls_PopupmenuPanel implements Cls_PopupMenuGridAdapter.KeyClickListener{

 private Context context;
 Activity activity;

 public ArrayList<MenuPanelData> objMenuPanelDataArr;
 public ClickedItem clickedItem;
 PopupMenuValues popupMenuValues;
 /**
  * Inflated on first use and reused by later calls.
  */
 private View view = null;


 public Cls_PopupmenuPanel(Context context, Activity activity,ArrayList<MenuPanelData> objMenuPanelDataArr, PopupMenuValues popupMenuValues) {
  this.context = context;
  this.activity=activity;
  this.objMenuPanelDataArr=objMenuPanelDataArr;
  this.popupMenuValues = popupMenuValues;

 }


 /**
  * Setup errors are printed and swallowed. The view is still returned, and it is null if inflation
  * itself failed.
  */
 public View getVisualPanelView(String strSelectedItemID) throws IndexOutOfBoundsException {

  try {

   if(view == null){
    LayoutInflater objInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  // Inflated without a parent, so the caller decides where the view is attached.
  view  = objInflater.inflate(R.layout.popup_menu_gridview, null);
   }

   RelativeLayout rel_grid_parent= view.findViewById(R.id.rel_grid_parent);
   setGridViewProperties(rel_grid_parent);


   GridView grid=view.findViewById(R.id.gridView);

   // The cast requires the grid to sit directly in a RelativeLayout in the layout.
   RelativeLayout.LayoutParams parameter = (RelativeLayout.LayoutParams) grid.getLayoutParams();
   int margin = popupMenuValues.getGridMargin();
   parameter.setMargins( margin, margin,  margin,  margin);
   grid.setLayoutParams(parameter);
   grid.setColumnWidth(popupMenuValues.getGridColWidth());
   grid.setHorizontalSpacing(popupMenuValues.getGridHozSpace());
   grid.setVerticalSpacing(popupMenuValues.getGridVerSpace());
   grid.setNumColumns(popupMenuValues.getGridNumCol());

   // A new adapter is made on each call so that the outline follows the ID passed this time.
   Cls_PopupMenuGridAdapter adapter = new Cls_PopupMenuGridAdapter(this.context, objMenuPanelDataArr,this, popupMenuValues,strSelectedItemID );
   grid.setAdapter(adapter);

  }
  catch (Exception e){
      e.printStackTrace();
}
  return view;
 }

    /**
     * The fill and the stroke each apply only when their color resource ID is non-zero. The
     * 15-pixel corner radius is fixed.
     */
    private void setGridViewProperties(RelativeLayout rel_grid_parent) {
        try {
            GradientDrawable popupmenu_border = new GradientDrawable();
            popupmenu_border.setShape(GradientDrawable.RECTANGLE);
            if (popupMenuValues.getPanelBGColor() != 0) {
                popupmenu_border.setColor(getColor(context, popupMenuValues.getPanelBGColor()));
            }
            if (popupMenuValues.panelBorderColor != 0) {
                final int colorId = getColor(context, popupMenuValues.panelBorderColor);
                popupmenu_border.setStroke(popupMenuValues.panelBorderStrokewidth, colorId);
            }
            popupmenu_border.setCornerRadius(15);
            rel_grid_parent.setBackground(popupmenu_border);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Nothing happens until a ClickedItem is registered. Exceptions thrown by it are printed, not
     * passed on.
     */
    @Override
 public void keyClickedIndex(MenuPanelData objMenuPanelData) {

  try {
   if (this.clickedItem != null) {
    clickedItem.onItemClick(objMenuPanelData);
   }
  }
  catch (Exception e){
      e.printStackTrace();
}
 }

    public final int getColor(Context context, int id) {
        final int version = Build.VERSION.SDK_INT;
        return ContextCompat.getColor(context, id);
    }

 public interface ClickedItem {

  void onItemClick(MenuPanelData objMenuPanelData);

  void onMenuBackBtnPress();

 }

 public void initSelectionInterfaces(ClickedItem changeDrawableColor) {
  this.clickedItem = changeDrawableColor;
 }

 /**
  * Converts dp to pixels for the current display and truncates the result: 3 dp at density 1.5 is
  * 4.5, returned as 4.
  */
 public int dpTopx(Context context, int intdx) {
  Resources r = context.getResources();
  int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, intdx, r.getDisplayMetrics());
  return px;
 }


}
