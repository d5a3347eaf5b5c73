package com.pribeno.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;

import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;

/**
 * Apadter Class Handles the list row for optional permissions
 */
public class NonMandatoryPermissionAdapter extends BaseAdapter {

    //Instance of layout inflater
    private LayoutInflater mInflater;


    //List of optional permission values
    String[] nonMandatoryValue;

    //list of optional permission names
    String[] nonMandatoryNames;

    //Context of the class
    private Context mContext;

    //Interface instance
    private NonMandatorySwitchKeyClickListener nonMandatorySwitchKeyClickListener;

    //Switch interface to call back the switch click event in the activity
    public interface NonMandatorySwitchKeyClickListener {
        void nonMandatoryswitchKeyClickedindex(String nonmandatorySwitchValue, Switch nonMandatorySwitch);
    }


    /**
     * Receives the context and optional permission list
     * Registers the switch click listener
     *
     * @param ctx   context object
     * @param strValue non mandatory value array
     */
    public NonMandatoryPermissionAdapter(Context ctx, String[] strValue, String[] strPermissionNames, NonMandatorySwitchKeyClickListener nonmandatorySwitchKeyClickListener) {
        mInflater = LayoutInflater.from(ctx);
        this.nonMandatoryValue = strValue;
        this.mContext = ctx;
        this.nonMandatorySwitchKeyClickListener = nonmandatorySwitchKeyClickListener;
        this.nonMandatoryNames = strPermissionNames;
    }

    /**
     * Returns the list of items
     * @return Length of non mandatory names array
     */
    @Override
    public int getCount() {
        // The row count comes from the names array, but nonMandatoryValue is read at the same
        // position, so both arrays must be at least this long and aligned by index.
        return nonMandatoryNames.length;
    }

    /**
     * Returns the current item
     * @return Null - Not using any way
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Returns the item id
     * @return always 0
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inflate the layout and returns the switch selection
     * @return view of the adapter
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        //Inflate an switch item
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.wenoi_permissions_list_item, null);

            //Register the elements
            holder = new ViewHolder();
            // This adapter uses the same row layout and switch id as the mandatory list.
            holder.switchMandatory = convertView.findViewById(R.id.mandatorySwitch);

            //Set the app theme color to switch
            ClsUtilityMiviLia.setThemeColorToSwitch(mContext, holder.switchMandatory, R.color.wenoi_app_color);


            convertView.setTag(holder);
        } else {

            //else reuse the recycled view's holder
            holder = (ViewHolder) convertView.getTag();
        }

        //get the current permission value
        final String strPermissionName = nonMandatoryValue[position];

        //show the permission name in the switch
        holder.switchMandatory.setText(nonMandatoryNames[position]);

        //Set the toggle based on checkself permission
        if (mContext.checkSelfPermission(strPermissionName) == PackageManager.PERMISSION_GRANTED) {
            // strPermissionName holds the permission string from nonMandatoryValue, not a display
            // name. The state is read fresh on each bind.
            holder.switchMandatory.setChecked(true);
        } else {
            holder.switchMandatory.setChecked(false);
        }


        // The listener is replaced on every bind because it captures this position; a recycled row
        // would otherwise report the permission of the row it showed before.
        holder.switchMandatory.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consuming ACTION_DOWN keeps the switch's own touch handling from starting, so a
                // tap never toggles it directly. Only the callback or code changes its state.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!holder.switchMandatory.isChecked()) {

                        // The switch is passed along so the callback can turn it on once the
                        // permission is granted.
                        nonMandatorySwitchKeyClickListener.nonMandatoryswitchKeyClickedindex(nonMandatoryValue[position], holder.switchMandatory);
                    } else {
                        // A granted permission stays on; it cannot be switched off from this list.
                        holder.switchMandatory.setChecked(true);
                    }
                    return true;
                }
                return false;
            }
        });


        // return the view
        return convertView;
    }


    /**
     * Class to hold the toggle view
     */
    class ViewHolder {

        Switch switchMandatory;
    }
}
