/*
 * Feeds a GridView one image cell per drawable resource ID and marks the cell whose ID equals
 * selectedresourceID. getView reuses cell views through a Holder kept in the view's tag, and it
 * resets the marker on every bind so a reused cell never keeps an old mark. A tap on a cell's
 * image reports its position, resource ID and strType through SelectedInterface. The adapter does
 * not move the marker itself: ClsImageViewerPanel sets selectedresourceID and calls
 * notifyDataSetChanged to do that.
 */
package com.pribeno.settings.imageViewer;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pribeno.R;

import java.util.ArrayList;

public class ClsImageViewerGridAdapter extends BaseAdapter {
    Context context;
    Activity activity;
    ArrayList<Integer> objArray;
    /**
     * Static, so each new adapter replaces the inflater shared by all instances. The constructor
     * sets it before any getView call.
     */
    private static LayoutInflater inflater = null;
    SelectedInterface objSelectedInterface;
    /**
     * 0 means nothing is selected. The field is public so the owner can change it before calling
     * notifyDataSetChanged.
     */
    public int selectedresourceID;
    String strType;

    public ClsImageViewerGridAdapter(Activity activity, Context context, SelectedInterface objSelectedInterface, ArrayList<Integer> objArray, String strType, int selectedresourceID) {
        this.activity = activity;
        this.context = context;
        this.objArray = objArray;
        this.objSelectedInterface = objSelectedInterface;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.strType = strType;
        this.selectedresourceID = selectedresourceID;

    }


    @Override
    public int getCount() {
        return objArray.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the resource ID; callers that want the ID read
        // objArray.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new Holder is built on every call but is dropped in favour of the tagged one when
        // convertView is reused.
        Holder holder = new Holder();
        View rowView = convertView;
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.wenoi_imageviewer_grid_element, null);
            holder.imageView = (ImageView) rowView.findViewById(R.id.usrImg);
            holder.usrSelectedImg = (ImageView) rowView.findViewById(R.id.usrSelectedImg);
            holder.usrSelectedImg.setVisibility(View.GONE);
            holder.rel_parent = (RelativeLayout) rowView.findViewById(R.id.gridItemRel);
            holder.imageView.setVisibility(View.VISIBLE);
            rowView.setTag(holder);
        } else {
            holder = ((Holder) rowView.getTag());
        }

        final int resID = objArray.get(position);
        try {
            holder.imageView.setImageResource(resID);

            // If selectedresourceID equals the ID at position 3, only that cell shows the marker;
            // a value of 0 hides the marker in every cell.
            if (selectedresourceID != 0) {
                if (selectedresourceID == resID) {
                    holder.usrSelectedImg.setVisibility(View.VISIBLE);
                } else {
                    holder.usrSelectedImg.setVisibility(View.GONE);
                }
            } else {
                holder.usrSelectedImg.setVisibility(View.GONE);
            }

        } catch (Exception objExp) {
            objExp.printStackTrace();
        }
        // The listener is set again on each bind, so a reused cell reports its current position
        // and not the one it was created for.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objSelectedInterface.onSelectedItem(position, objArray.get(position), strType);
            }
        });
        return rowView;
    }

    /**
     * The eight radii are x/y pairs for the four corners, giving each corner 8-pixel rounding; the
     * fill is the given colour int.
     */
    public void customBackgroundView(View colorView, int light_blue) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[]{8, 8, 8, 8, 8, 8, 8, 8});
        shape.setColor(light_blue);
        colorView.setBackground(shape);
    }

    /**
     * Reports the tapped position, its resource ID and the adapter's strType.
     */
    public interface SelectedInterface {
        public void onSelectedItem(int index, int resourceID,String strType);
    }

    public class Holder {
        ImageView imageView;
        ImageView usrSelectedImg;
        RelativeLayout rel_parent;
    }
}
