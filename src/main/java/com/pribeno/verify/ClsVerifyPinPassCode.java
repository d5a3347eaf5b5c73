/*
 * Builds a bottom-sheet view that asks for the current PIN or passcode and sends the typed value
 * to ClsVerifyPinPassCodeLogic for checking. strType, which is "pin" or "passcode", picks the
 * title, the error toast and which verify call is made. The logic object reports progress and
 * results back through the LogicListener methods here, which pass them on unchanged to the
 * caller's VerifyListener. getView must be called to create the input field before any verify tap
 * can reach the handler, and taps closer than one second apart are dropped.
 */
package com.pribeno.verify;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivilia.verify.ClsVerifyPinPassCodeLogic;
import com.pribeno.R;

public class ClsVerifyPinPassCode implements ClsVerifyPinPassCodeLogic.LogicListener {
    private View rootView;
    private EditText confirm_pin;
    View.OnClickListener verifyOnclick;
    /**
     * Starts at construction time, so a tap in the first second after the object is created is
     * ignored too.
     */
    private long mLastClickTime = System.currentTimeMillis();
    /**
     * Minimum gap between accepted taps, in milliseconds.
     */
    private final long CLICK_TIME_INTERVAL  = 1000;
    private  String strType;
    private VerifyListener listener;
    private ClsVerifyPinPassCodeLogic clsVerifyPinPassCodeLogic;
    private Context appContext;

    public ClsVerifyPinPassCode(Context appContext, VerifyListener listener, String  strType ) {
        // Accepts input of 4 or more characters after trimming. For example "123 " trims to "123",
        // length 3, so the error toast is shown instead of a verify call. A strType other than
        // "pin" or "passcode" leads to neither a call nor a toast.
        verifyOnclick = v -> {
            try {
                if (isClickValid()) {
                    if(confirm_pin.getText().toString().trim().length() >= 4 ){
                        if(clsVerifyPinPassCodeLogic != null){
                            if(this.strType.contentEquals("pin")){
                                clsVerifyPinPassCodeLogic.callVerifyPin(confirm_pin.getText().toString().trim());
                            }
                            else if(this.strType.contentEquals("passcode")){
                                clsVerifyPinPassCodeLogic.callVerifyPassCode(confirm_pin.getText().toString().trim());
                            }
                        }
                    }
                    else{
                        if(this.strType.contentEquals("pin")){
                            Toast.makeText(appContext, appContext.getResources().getString(R.string.newpin_errorMsg), Toast.LENGTH_SHORT).show();
                        }
                        else if(this.strType.contentEquals("passcode") ){
                            Toast.makeText(appContext, appContext.getResources().getString(R.string.newpasscode_errorMsg), Toast.LENGTH_SHORT).show();
                        }


                    }
                }
            }
            catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        };
        this.appContext = appContext;
        this.strType = strType;
        this.listener = listener;
        // Passing this as the logic's listener routes the verify results into onPostverifyPin and
        // onPostverifyPasscode below.
        clsVerifyPinPassCodeLogic = new ClsVerifyPinPassCodeLogic(appContext, this);
    }


    /**
     * Inflates a new layout on every call and replaces rootView and confirm_pin, so only the views
     * from the latest call are wired to this object.
     */
    public View getView() throws IndexOutOfBoundsException {
        try{
            LayoutInflater objInflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = objInflater.inflate(R.layout.confirm_passcode_bottomsheet, null);
            TextView title =  rootView.findViewById(R.id.title);
            // Any strType other than "pin" gets the passcode title.
            String titleTxt = appContext.getResources().getString(strType.contentEquals("pin") ? R.string.provide_current_pin : R.string.provide_current_passcode);
            title.setText(titleTxt);
            confirm_pin = rootView.findViewById(R.id.confirm_pin);
            LinearLayout verify_parent =  rootView.findViewById(R.id.verify_parent);
            TextView verify =  rootView.findViewById(R.id.verify);
            ImageView closeBtn = rootView.findViewById(R.id.closeBtn);
            // The container and its label share one handler and so one debounce timer, which stops
            // a single tap from triggering two verify calls.
            verify_parent.setOnClickListener(verifyOnclick);
            verify.setOnClickListener(verifyOnclick);
            closeBtn.setOnClickListener(view -> {
                 if(this.listener != null){
                     this.listener.onCloseVerifyView(this.strType);
                 }
            });

        }
        catch (Exception e){
            e.printStackTrace();
        }
        // If inflation itself failed this is null, or the previous view; a failure after inflation
        // returns a view that is only partly wired.
        return  rootView;
    }


    /**
     * Clears the entered digits, for example after a failed check; it does nothing before getView
     * has run.
     */
    public void resetConfirmPinPinCode(){
        if(confirm_pin != null){
            confirm_pin.setText("");
        }
    }



    /* Prevents Double Clicks */
    private boolean isClickValid() {
        // Example: last accepted tap at 1000 ms, tap at 1500 gives 500 < 1000, rejected with the
        // timestamp left unchanged; a tap at 2000 gives 1000, accepted and stored.
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - mLastClickTime < CLICK_TIME_INTERVAL) {
            return false;
        }
        mLastClickTime = currentClickTime;
        return true;
    }


    @Override
    public void handleProgressbar(boolean blnShow) {
        if(listener != null){
            listener.handleProgressbar(blnShow);
        }
    }

    @Override
    public void onPostverifyPin(boolean blnVerified) {
        if(listener != null){
            listener.onPostverifyPin(blnVerified);
        }
    }

    @Override
    public void onPostverifyPasscode(boolean blnVerified) {
        if(listener != null){
            listener.onPostverifyPasscode(blnVerified);
        }
    }


    /**
     * Implemented by the screen hosting the sheet to drive a progress indicator, react to each
     * check result, and dismiss the sheet; onCloseVerifyView receives strType so one host can tell
     * the PIN sheet from the passcode sheet.
     */
    public interface VerifyListener {
        void handleProgressbar(boolean blnShow);
        void onPostverifyPin(boolean blnVerified);
        void onPostverifyPasscode( boolean blnVerified );
        void onCloseVerifyView(String  strType );

    }
}
