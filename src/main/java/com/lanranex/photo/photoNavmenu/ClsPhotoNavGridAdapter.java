/*
 * Fills a grid with one square tile per ClsPhotNavMenuData entry, showing its image and name.
 * getView builds, sizes and rotates a tile only when no recycled view is offered, and keeps the
 * tile's child views in a ViewHolder on its tag. It then binds the entry's data and click
 * handlers, which pass the tapped entry to the ItemClickListener.
 */
package com.lanranex.photo.photoNavmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranex.R;
import com.lanranex.main.ClsCam2Utilities;

import java.util.ArrayList;

public class ClsPhotoNavGridAdapter extends ArrayAdapter<String> {
    int mSensorOrientation;
    private final Context context;

    private final ItemClickListener itemClickListener;
    private final ArrayList<ClsPhotNavMenuData> navMenuDataArr;
    int rotateAngle;

    public ClsPhotoNavGridAdapter(Context context, ArrayList<ClsPhotNavMenuData> values, ItemClickListener listener, int sensorOrientation, int rotationAngle) {
        // The list is not handed to the superclass, so ArrayAdapter's own storage stays empty and
        // getCount reads navMenuDataArr instead; binds and clicks read whatever the caller's list
        // holds at that moment.
        super(context, R.layout.cam2_photo_nav_menu_grid_adpater_item);
        this.context = context;
        this.itemClickListener = listener;
        this.navMenuDataArr = values;
        this.mSensorOrientation = sensorOrientation;
        this.rotateAngle = rotationAngle;
    }

    @Override
    public int getCount() {
        return navMenuDataArr.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mGridView;
        ViewHolder holder;
        // Size and rotation are applied only here, when a tile is first inflated; a recycled tile
        // keeps the values it was built with.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mGridView = inflater.inflate(R.layout.cam2_photo_nav_menu_grid_adpater_item, parent, false);
            holder = new ViewHolder();
            holder.gridItemParent = mGridView.findViewById(R.id.gridItemParent);
            holder.menuImg = mGridView.findViewById(R.id.menuImg);
            holder.menuTxtView = mGridView.findViewById(R.id.menuName);
            ViewGroup.LayoutParams somePara = holder.gridItemParent.getLayoutParams();
            // Width and height get the same value, making the tile square.
            int gridColumnDimen = new ClsCam2Utilities().getGridColumnDimen(context);
            somePara.height = gridColumnDimen;
            somePara.width = gridColumnDimen;
            holder.gridItemParent.setLayoutParams(somePara);
            setGridItemParentRoatation(holder.gridItemParent, rotateAngle);
            ViewGroup.LayoutParams imageViewparams = holder.menuImg.getLayoutParams();
            int imageDimen = new ClsCam2Utilities().getImageDimen(context);
            imageViewparams.height = imageDimen;
            imageViewparams.width = imageDimen;
            holder.menuImg.setLayoutParams(imageViewparams);
            // The holder rides on the view so a recycled tile skips the findViewById lookups.
            mGridView.setTag(holder);
        } else {
            mGridView = convertView;
            holder = (ViewHolder) mGridView.getTag();
        }
        // An exception here is only printed, so the tile keeps its previous image, which on a
        // recycled view belongs to another entry.
        try {
            int imageId = navMenuDataArr.get(position).getInt_ImageId();
            holder.menuImg.setImageResource(imageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String menuName = navMenuDataArr.get(position).getStr_Name();
        // A null name leaves the old text in place rather than clearing it.
        if (menuName != null) {
            holder.menuTxtView.setText(menuName);
        }
        // Handlers are replaced on every bind so each captures the current position; both the tile
        // and the image get one, so a tap on either reports the entry.
        holder.gridItemParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.itemClicked(navMenuDataArr.get(position));
            }
        });
        holder.menuImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.itemClicked(navMenuDataArr.get(position));
            }
        });
        return mGridView;
    }

    static class ViewHolder {
        RelativeLayout gridItemParent;
        ImageView menuImg;
        TextView menuTxtView;
    }

    /**
     * The angle is in degrees and turns the tile about its pivot, which defaults to its centre.
     */
    private void setGridItemParentRoatation(RelativeLayout relativeLayoutParent, int rotateAngle) {
        if (rotateAngle == 0) {
            relativeLayoutParent.setRotation(rotateAngle);
        } else {
            relativeLayoutParent.setRotation(rotateAngle);
        }
    }

    public interface ItemClickListener {
        void itemClicked(ClsPhotNavMenuData clsPhotNavMenuData);
    }
}
