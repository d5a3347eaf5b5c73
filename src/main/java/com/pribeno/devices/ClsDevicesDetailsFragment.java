/*
 * Shows the details of one device handed in through setDetailsData and lets the user log that
 * device out. The host must call setDetailsData, and initListener if it wants to be told, before
 * the view is created, because onViewCreated binds the views and at once fills them from
 * clsDevice. Tapping the logout text hands the device id to ClsDeviceDetailsFragLogic, which
 * drives the progress bar through its listener. On success the fragment asks the host to go back
 * to the account screen; on failure it shows a toast.
 */
package com.pribeno.devices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mivilia.devices.ClsDeviceDetailsFragLogic;
import com.mivilia.devices.ClsDevices;
import com.mivilia.devices.ClsSession;
import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;

public class ClsDevicesDetailsFragment extends Fragment {

    public interface DeviceDetailsFragListener{
        void goBackToAccount();
    }
    private DeviceDetailsFragListener fragListener;

    private LinearLayout nameLinLyt, dateLinLyt, numberLinLyt, dataStatusLinLyt;

    private TextView nameValue, dateValue, numberValue, dataStatusValue, logout_device;

    private RelativeLayout logout_layer;

    private ProgressBar progressbar;

    private ClsDevices clsDevice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.device_details_fragment, viewGroup, false);
        return view;
    }

    public void initListener(DeviceDetailsFragListener fragListener){
        this.fragListener = fragListener;
    }

    public void setDetailsData(ClsDevices clsDevice){
        this.clsDevice = clsDevice;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {

            nameLinLyt = view.findViewById(R.id.nameLinLyt);
            dateLinLyt = view.findViewById(R.id.dateLinLyt);
            numberLinLyt = view.findViewById(R.id.numberLinLyt);
            dataStatusLinLyt = view.findViewById(R.id.dataStatusLinLyt);
            nameValue = view.findViewById(R.id.nameValue);
            dateValue = view.findViewById(R.id.dateValue);
            numberValue = view.findViewById(R.id.numberValue);
            dataStatusValue = view.findViewById(R.id.dataStatusValue);
            logout_device = view.findViewById(R.id.logout_device);
            logout_layer = view.findViewById(R.id.logout_layer);
            progressbar = view.findViewById(R.id.progressbar);
            // Runs only after every view is bound, since loadView writes to them; it catches its
            // own exceptions, so the click listener below is still set even when clsDevice is
            // null.
            loadView();
            logout_device.setOnClickListener(v -> callLogoutDevice());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadView() {
        try {
            nameValue.setText(clsDevice.getDevice());
            numberValue.setText(clsDevice.getNumber());
            dateValue.setText(clsDevice.getCreated());
            dataStatusValue.setText(clsDevice.getDatastatus());
            boolean blnSessionActive = false;
            //The logout option is shown only for a non-current device with an active session
            if(clsDevice.getSessions() != null && !clsDevice.getCurrent().contentEquals("yes")) {
                for (ClsSession clsSession : clsDevice.getSessions()){
                    // Matches "Active" exactly and case-sensitively; the first match is enough, so
                    // the loop stops there.
                    if(clsSession != null && clsSession.getDatastatus() != null && clsSession.getDatastatus().contentEquals("Active")){
                        blnSessionActive = true;
                        break;
                    }
                }
            }
            logout_layer.setVisibility(blnSessionActive ? View.VISIBLE : View.GONE);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void callLogoutDevice() {
        //Creating the ClsDeviceDetailsFragLogic object and call the logout device method
        new ClsDeviceDetailsFragLogic(requireActivity().getApplicationContext(), new ClsDeviceDetailsFragLogic.LogicListener() {
            @Override
            public void onLogoutDeviceSuccess() {
                // Goes through onClickBack, so with no listener set a successful logout leaves the
                // user on this screen.
                onClickBack();
            }

            @Override
            public void handleProgressbar(boolean blnShow) {
                progressbar.setVisibility(blnShow ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onLogoutDeviceFailure(String message) {
                // Nothing is shown once the user has left this screen, as it has no context then.
                if (getContext() == null) return;
                String strToastMsg = ClsUtilityMiviLia.setTexts("processingerroralert", getResources().getString(R.string.processing_errorMsg));
                // A non-empty message from the logic wins; a null or empty one falls back to the
                // text from setTexts, which is given the processing error string as its default.
                Toast.makeText(getContext(), (message != null && message.length() > 0) ? message : strToastMsg, Toast.LENGTH_SHORT).show();
            }
        }).callLogoutDevice(requireActivity().getApplicationContext(), clsDevice.getId());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    public void onClickBack(){
        // The listener is optional, so a missing one makes this a no-op.
        if(getListener() != null)
            getListener().goBackToAccount();
    }

    public DeviceDetailsFragListener getListener(){
        return fragListener;
    }

}
