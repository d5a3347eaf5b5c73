/*
 * Lists the user's devices and moves on to a device's details when one is tapped. The fragment is
 * its own ClsDevicesFragLogic listener: onViewCreated binds the views, creates the logic and asks
 * for the list, and the logic answers through handleProgressbar, onDevicesAvailable and
 * onDeviceDetailsAvailable. onDevicesAvailable builds a ClsDevicesListing into devices_container,
 * a tap on a row asks the logic for that device, and the result is passed to the host through
 * moveToDeviceDetailsFragment.
 */
package com.pribeno.devices;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.mivilia.devices.ClsDevices;
import com.mivilia.devices.ClsDevicesFragLogic;
import com.pribeno.R;

import java.util.ArrayList;

//This fragment displays Device List View
public class ClsDevicesFragment extends Fragment implements ClsDevicesFragLogic.LogicListener {

    //Fragment action Listener for action related to calling class
    public interface DevicesFragListener{
        void goBackToAccount();
        void moveToDeviceDetailsFragment(ClsDevices clsDevice);
    }
    private DevicesFragListener fragListener;

    private ProgressBar progressbar;

    private LinearLayout devices_container, no_devices_container;

    private ImageView no_devices_image;

    private ArrayList<ClsDevices> dataArrayList;

    private ClsDevicesFragLogic clsDevicesFragLogic;

    private ClsDevicesListing clsDevicesListing;

    public DevicesFragListener getDevicesFragListener() {
        return fragListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.devices_frag_layout, viewGroup, false);
        return view;
    }

    public void initListener(DevicesFragListener fragListener){
        this.fragListener = fragListener;
    }

    public void setDevicesArray(ArrayList<ClsDevices> dataArrayList) {
        this.dataArrayList = dataArrayList;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {

            devices_container = view.findViewById(R.id.devices_container);
            no_devices_container = view.findViewById(R.id.no_devices_container);
            no_devices_image = view.findViewById(R.id.no_devices_image);
            progressbar = view.findViewById(R.id.progressbar);

            // The views are bound first because the logic's callbacks write to progressbar and the
            // containers.
            clsDevicesFragLogic = new ClsDevicesFragLogic(getApplicationContext(), this);

            //Requesting the device list
            clsDevicesFragLogic.callDevices("", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is detached, which also
     * applies to a row tap handled after detaching.
     */
    private Context getApplicationContext() {
        return requireActivity().getApplicationContext();
    }

    //This method is to load the Devices Listing view on the available device array.
    private void loadDevicesView(ArrayList<ClsDevices> myDeviceArrayList, LinearLayout devicesContainer) {

        try {
            // A null or empty list only shows no_devices_container; devices_container is left as
            // it was.
            if (myDeviceArrayList != null && myDeviceArrayList.size() > 0) {
                handleOnChatsAvailability(true);
                clsDevicesListing = new ClsDevicesListing(getContext(), (view, position, clsDevice) -> {
                    // The tap does not navigate directly: the logic fetches the device and its
                    // reply arrives in onDeviceDetailsAvailable.
                    clsDevicesFragLogic.callGetDevice(getApplicationContext(),clsDevice);
                }, myDeviceArrayList);
                View devicesView = clsDevicesListing.getDevicesView();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                devicesContainer.setVisibility(View.VISIBLE);
                // Clearing first means a second onDevicesAvailable replaces the old listing
                // instead of adding a second one below it.
                devicesContainer.removeAllViews();
                devicesContainer.addView(devicesView, layoutParams);
            } else {
                handleOnChatsAvailability(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * true hides the empty-state container and false shows it.
     */
    public void handleOnChatsAvailability(boolean chatsAvailability) {
        no_devices_container.setVisibility(chatsAvailability ? View.GONE : View.VISIBLE);
    }

    public void onClickBack(){
        if(getDevicesFragListener() != null)
            getDevicesFragListener().goBackToAccount();
    }

    @Override
    public void onDevicesAvailable(ArrayList<ClsDevices> devicesArrayList) {
        // Replaces any list given earlier through setDevicesArray with the one the logic returned.
        dataArrayList = devicesArrayList;
        loadDevicesView(devicesArrayList, devices_container);
    }

    @Override
    public void handleProgressbar(boolean blnShow) {
        progressbar.setVisibility(blnShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDeviceDetailsAvailable(ClsDevices clsDevices) {
        // With no listener set, the fetched device is dropped and no navigation happens.
        if(getDevicesFragListener() != null)
            getDevicesFragListener().moveToDeviceDetailsFragment(clsDevices);
    }
}
