package com.pribeno.devices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivilia.devices.ClsDevices;
import com.pribeno.R;

import java.util.ArrayList;

//This Recycler View Adapter class binds the list of devices to the Recycler View items
public class ClsDevicesRecyclerAdapter extends RecyclerView.Adapter<ClsDevicesRecyclerAdapter.MyViewHolder> {

    private Context context;

    //List of data to be bound to the recycler View Layout
    private ArrayList<ClsDevices> devicesArrayList;

    //To get the View Context and List of data to the Adapter Class from its Implementer class for displaying in the Recycler view
    public ClsDevicesRecyclerAdapter(Context context, ArrayList<ClsDevices> devicesArrayList) {
        // Keeps the caller's list instance; any change to it must be followed by a notify call.
        this.context = context;
        this.devicesArrayList = devicesArrayList;
    }

    //While creating the Recycler View layout, we set the Recycler View item xml for the Recycler View item
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //The layout look for the Recycler View Item
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.devices_listitem, parent, false);
        return new MyViewHolder(itemView);
    }

    //Bind method triggered at the item wise data set to View items in the Recycler View item,
    //Here we set the particular data to specific Recycler View item
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            // Everything below is inside the try, so an out-of-range position or a null field
            // skips the rest of this row's bind and is only printed.
            ClsDevices clsDevices = devicesArrayList.get(position);

            // getCurrent must be non-null; only an exact "yes" adds the "(Current)" suffix.
            String strDevice = clsDevices.getDevice();
            // Only the first character is upper-cased with the default locale, e.g. "pixel 7"
            // becomes "Pixel 7"; null or empty names are left as they are.
            if(strDevice != null && strDevice.length() > 0) {
                strDevice = strDevice.substring(0, 1).toUpperCase() + strDevice.substring(1);
            }
            //we mark the current device
            holder.deviceName.setText(clsDevices.getCurrent().contentEquals("yes") ? strDevice + " (Current)" : strDevice);
            holder.deviceNumber.setText(clsDevices.getNumber());
            //For the device, we display the created date
            holder.dateTv.setText(clsDevices.getCreated());

            //based on the status of the device (Active, Complete,...), we update the status indicator in the Recycler View item
            switch (devicesArrayList.get(position).getDatastatus()){
                // Statuses match exactly and case-sensitively; any other value hides the
                // indicator, and a null status throws NullPointerException, caught below.
                case "Active":
                    //If the device status is Active we set the Active Status indicator
                    holder.statusIndicator.setVisibility(View.VISIBLE);
                    holder.statusIndicator.setImageResource(R.drawable.status_active);
                    break;
                case "Cancelled":
                    //If the device status is Cancelled we set the Cancelled Status indicator
                    holder.statusIndicator.setVisibility(View.VISIBLE);
                    holder.statusIndicator.setImageResource(R.drawable.status_cancelled);
                    break;
                case "Complete":
                    //If the device status is Complete we set the Complete Status indicator
                    holder.statusIndicator.setVisibility(View.VISIBLE);
                    holder.statusIndicator.setImageResource(R.drawable.status_complete);
                    break;
                case "Inactive":
                    //If the device status is Inactive we set the Inactive Status indicator
                    holder.statusIndicator.setVisibility(View.VISIBLE);
                    holder.statusIndicator.setImageResource(R.drawable.status_inactive);
                    break;
                case "Draft":
                    //If the device status is Draft we set the Draft Status indicator
                    holder.statusIndicator.setVisibility(View.VISIBLE);
                    holder.statusIndicator.setImageResource(R.drawable.status_draft);
                    break;
                default:
                    //For any other status we hide the Status indicator
                    holder.statusIndicator.setVisibility(View.INVISIBLE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //To get the number of items to be placed in the Recycler View
    @Override
    public int getItemCount() {
        // The list must be non-null.
        return devicesArrayList.size();
    }

    /**
     * Holds the row views found once per inflated item, so binding does no lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        //Device Name Text View
        public TextView deviceName;
        //Device Date Text View
        public TextView dateTv;
        //Device Number Text View
        public TextView deviceNumber;
        //Device Status Indicator Image view
        ImageView statusIndicator;
        //Container Relative Layout of the Recycler View Item
        RelativeLayout listViewItem;
        //This constructor is to find the Views from the Recycler View Item Layout
        public MyViewHolder(View view) {
            super(view);
            try {
                deviceName = view.findViewById(R.id.deviceName);
                deviceNumber = view.findViewById(R.id.deviceNumber);
                dateTv = view.findViewById(R.id.dateTv);
                listViewItem = view.findViewById(R.id.listViewItem);
                statusIndicator = view.findViewById(R.id.statusIndicator);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
