/*
 * Shows a set of image resources in a GridView whose width is sized to the item count, and passes
 * the user's pick on to the owner. getPanelView inflates the layout and sizes the grid only once,
 * then builds a new ClsImageViewerGridAdapter on every call. Taps on a cell image come back
 * through onSelectedItem, which moves the adapter's marker and forwards the choice to the
 * SelectedItemInterface given to initSelectionInterface. That interface must be set before the
 * user can tap, because both selection paths call it directly.
 */
package com.pribeno.settings.imageViewer;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pribeno.R;

import java.util.ArrayList;

public class ClsImageViewerPanel implements ClsImageViewerGridAdapter.SelectedInterface {
    private Activity activity;
    private Context context;

    ArrayList<Integer> objArray;
    private View view = null;
    GridView gridview=null;
    ClsImageViewerGridAdapter gridAdapter;
    int arraySize;
    int selectedresourceID;
    SelectedItemInterface objSelectedInterface;
    String strType;

    public ClsImageViewerPanel(Activity activity, Context context,  ArrayList<Integer> objArray,String strType, int selectedresourceID) {
        this.activity = activity;
        this.context = context;
        this.objArray = objArray;
        this.arraySize = objArray.size();
        this.strType=strType;
        this.selectedresourceID=selectedresourceID;
    }

    /**
     * The view and grid are created only on the first call. Later calls just rebuild the adapter,
     * which starts from the selectedresourceID passed to the constructor.
     */
    public View getPanelView() throws IndexOutOfBoundsException {
        try {
            if (view == null) {
                LayoutInflater objInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (objInflater == null) {
                    throw new AssertionError();
                }
                view = objInflater.inflate(R.layout.wenoi_image_viewer_panel, null);
                 gridview = view.findViewById(R.id.gridview);
                setGridviewWidth();
            }

            setupCustomLists();
        } catch (Exception objExp) {
            objExp.printStackTrace();
        }
        return view;
    }

    /**
     * Each dimension is cut to an int before the two are added. If they come to 60 px and 8 px, 5
     * items make the grid 5 × 68 = 340 px wide.
     */
    private void setGridviewWidth() {
        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        int column_count = objArray.size();
        float column_width = (int) context.getResources().getDimension(R.dimen.wenoi_column_dimen) +
                (int) context.getResources().getDimension(R.dimen.wenoi_column_hor_space);
        params.width = (int) (column_count * column_width);
        gridview.setLayoutParams(params);
    }

    private void setupCustomLists() {
        try {
            gridAdapter = new ClsImageViewerGridAdapter(activity, context, ClsImageViewerPanel.this, objArray,strType,selectedresourceID);
            gridview.setAdapter(gridAdapter);
            // Item clicks go straight to the owner and do not move the marker, unlike
            // onSelectedItem.
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    objSelectedInterface.selectedItem(position,objArray.get(position),strType);
                }
            });
        } catch (Exception objExp) {
            objExp.printStackTrace();
        }
    }
    /**
     * Storing the ID in the adapter and then calling notifyDataSetChanged redraws every cell, so
     * the marker moves to the tapped image before the owner is told.
     */
    @Override
    public void onSelectedItem(int index,int resourceID,String strType) {
        gridAdapter.selectedresourceID = resourceID;
        gridAdapter.notifyDataSetChanged();
        objSelectedInterface.selectedItem(index,resourceID,strType);
    }

    public void initSelectionInterface(SelectedItemInterface objSelectedInterface){
        this.objSelectedInterface = objSelectedInterface;
    }
    public interface SelectedItemInterface{
        public void selectedItem(int index,int resourceID,String strType);
    }
}
