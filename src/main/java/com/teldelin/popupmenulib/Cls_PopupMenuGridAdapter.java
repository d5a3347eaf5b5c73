/*
 * Backs a GridView of popup menu cells, one per MenuPanelData in the list it is given. getView
 * inflates a cell only when no recycled view is supplied, sizing and styling it once from
 * PopupMenuValues and keeping its child views in a ViewHolder tag. Every call then binds the icon,
 * label, selection outline and click handler for the item at that position. Clicks go to the
 * KeyClickListener given at construction, which Cls_PopupmenuPanel implements. The constructor
 * stores the list reference itself, so later changes to that list show on the next redraw.
 */
package com.teldelin.popupmenulib;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class Cls_PopupMenuGridAdapter extends ArrayAdapter<String> {
    private KeyClickListener keyClickListener;
    private Context context;
    public ArrayList<MenuPanelData> objMenuPanelDataArr;
    PopupMenuValues popupMenuValues;
    /**
     * Item ID to outline as selected. It is compared by content with each item's strItemID and may
     * be null.
     */
    String strSelectedItemID;

    public Cls_PopupMenuGridAdapter(Context context, ArrayList<MenuPanelData> objMenuPanelDataArr, KeyClickListener listener, PopupMenuValues popupMenuValues, String strSelectedItemID) {
        super(context, R.layout.popup_menu_grid_item);
        this.context = context;
        keyClickListener = listener;
        this.objMenuPanelDataArr = objMenuPanelDataArr;
        this.popupMenuValues = popupMenuValues;
        this.strSelectedItemID = strSelectedItemID;
    }

    /**
     * Counts the MenuPanelData list rather than the ArrayAdapter's own storage, which the super
     * constructor leaves empty.
     */
    public int getCount() {
        int boardsize = objMenuPanelDataArr.size();
        return boardsize;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(final int i, View convertView, final ViewGroup viewGroup) {
        ViewHolder holder = null;
        View row = convertView;

        // Sizing and text styling happen only when a cell is inflated, so a recycled cell keeps
        // the values read at that time.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.popup_menu_grid_item, viewGroup, false);
            holder = new ViewHolder();

            holder.gridItemParent = row.findViewById(R.id.gridItemParent);
            // Kept so that a recycled cell that was drawn selected can go back to its layout
            // background.
            holder.defaultBackground = holder.gridItemParent.getBackground();
            ViewGroup.LayoutParams params = holder.gridItemParent.getLayoutParams();
            // A zero height makes the cell square: width 120 and height 0 give a 120 by 120 pixel
            // cell.
            params.height = popupMenuValues.getGridColHeight() != 0 ? popupMenuValues.getGridColHeight() : popupMenuValues.getGridColWidth(); //height
            params.width = popupMenuValues.getGridColWidth();//width
            holder.gridItemParent.setLayoutParams(params);
            holder.imageView = row.findViewById(R.id.usrImage);
            holder.textView = row.findViewById(R.id.menuName);
            ViewGroup.LayoutParams imageViewparams = holder.imageView.getLayoutParams();
            imageViewparams.height = popupMenuValues.getIconSize(); //height
            imageViewparams.width = popupMenuValues.getIconSize();//width
            holder.imageView.setLayoutParams(imageViewparams);

            int textColor = popupMenuValues.getTextColor();
            // textColor must be a color resource ID, which is resolved here; a plain ARGB value
            // would fail the lookup.
            holder.textView.setTextColor(getColor(context, textColor));
            holder.textView.setTypeface(null, popupMenuValues.getTextStyle());
            // The size is taken as raw pixels, not sp.
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupMenuValues.getTextSize());
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        final MenuPanelData menuPanelData = this.objMenuPanelDataArr.get(i);
        if(menuPanelData!=null) {

            try {
                //set icon
                int resID = menuPanelData.getIntItemImgID();
                // -1 marks an item with no icon. The image view is then left as it is, which on a
                // recycled cell means the earlier item's icon.
                if(resID != -1) {
                    holder.imageView.setImageResource(resID);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            //set name
            if(menuPanelData.getStrItemName()!=null && !menuPanelData.getStrItemName().contentEquals("Menu")) {
                holder.textView.setText(menuPanelData.getStrItemName());
            } else {
                holder.textView.setText("");
            }

            //setting the selected item view on menu
            String strItemID=menuPanelData.getStrItemID();
            // Either a matching ID or the item's own isSelected flag draws the outline.
            if((strSelectedItemID !=null && strItemID!=null  && strItemID.contentEquals(strSelectedItemID)) || menuPanelData.isSelected()){
                setBorder(holder.gridItemParent);
            } else {
                holder.gridItemParent.setBackground(holder.defaultBackground);
            }

        }

        // Set on every bind because a recycled cell may now show another item. The listener
        // captures this position's data, which is null if the list slot is null.
        holder.gridItemParent.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                keyClickListener.keyClickedIndex(menuPanelData);

            }
        });


        return row;
    }

    /**
     * Cached child views plus the original background, stored in the row's tag.
     */
    class ViewHolder {
        RelativeLayout gridItemParent;
        Drawable defaultBackground;
        ImageView imageView;
        TextView textView;
    }


    public interface KeyClickListener {

        void keyClickedIndex(MenuPanelData objMenuPanelData);
    }

    /**
     * Resolves a color resource ID to an ARGB int through ContextCompat, which throws
     * Resources.NotFoundException for an unknown ID.
     */
    public final int getColor(Context context, int id) {
        final int version = Build.VERSION.SDK_INT;
        return ContextCompat.getColor(context, id);
    }

    /**
     * Replaces the cell background with a rectangle outlined 2 pixels wide in
     * gridItemSelectionColor. When that color is 0, the rectangle has no stroke and no fill.
     */
    private void setBorder(RelativeLayout rel_grid_parent) {
        try {
            GradientDrawable popupmenu_border = new GradientDrawable();
            popupmenu_border.setShape(GradientDrawable.RECTANGLE);
            if (popupMenuValues.gridItemSelectionColor != 0) {
                final int colorId = getColor(context, popupMenuValues.gridItemSelectionColor);
                popupmenu_border.setStroke(2, colorId);
            }
            rel_grid_parent.setBackground(popupmenu_border);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


}
