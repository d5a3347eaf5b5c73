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
 * Apadter Class Handles the list row for mandatory permissions
 */
public class MandatoryPermissionsAdapter extends BaseAdapter {

    //Instance of layout inflater
    private LayoutInflater mInflater;


    //List of mandatory permission values
    String[] mandatoryValues;

    //list of mandatory permission names
    String[] mandatoryNames;

    //Context of the class
    private Context mContext;

    //Interface instance
    private MandatorySwitchKeyClickListener mandatorySwitchKeyClickListener;

    //Switch interface to call back the switch click event in the activity
    public interface MandatorySwitchKeyClickListener {
        void mandatorySwitchKeyClickedindex(String mandatorySwitchValue, Switch mandatorySwitch);
    }


    /**
     * Receives the context and mandatory permission list
     * Registers the switch click listener
     * @param ctx context object
     * @param strValue mandatory value array
     */
    public MandatoryPermissionsAdapter(Context ctx, String[] strValue, String[] strPermissionNames, MandatorySwitchKeyClickListener mandatorySwitchKeyClickListener) {
        mInflater = LayoutInflater.from(ctx);
        this.mandatoryValues = strValue;
        this.mContext = ctx;
        this.mandatorySwitchKeyClickListener = mandatorySwitchKeyClickListener;
        this.mandatoryNames = strPermissionNames;
    }

    /**
     * Returns the list of items
     * @return Length of mandatory names array
     */
    @Override
    public int getCount() {
        // The row count comes from the names array, but the values array is read at the same
        // position, so both arrays must be at least this long and aligned by index.
        return mandatoryNames.length;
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
            // The tint is applied only when a row is inflated; recycled rows keep it.
            holder.switchMandatory = convertView.findViewById(R.id.mandatorySwitch);

            //Set the app theme color to sswitch
            ClsUtilityMiviLia.setThemeColorToSwitch(mContext,holder.switchMandatory , R.color.wenoi_app_color);


            convertView.setTag(holder);
        } else {

            //else reuse the recycled view's holder
            holder = (ViewHolder) convertView.getTag();
        }

        //get the current permission value
        final String strPermissionValue = mandatoryValues[position];

        //show the permission name in the switch
        holder.switchMandatory.setText(mandatoryNames[position]);


        //Set the toggle based on checkself permission
        if (mContext.checkSelfPermission(strPermissionValue) == PackageManager.PERMISSION_GRANTED) {
            // The state is read fresh on each bind, so a new grant shows only after the list is
            // bound again.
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
                        mandatorySwitchKeyClickListener.mandatorySwitchKeyClickedindex(mandatoryValues[position], holder.switchMandatory);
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
     * Class to hold the toggle
     */
    class ViewHolder {

        Switch switchMandatory;
    }
}
