/*
 * Shows a dialog with six single-character boxes for a verification code and passes code requests
 * and the entered code back through a listener. Constructing it asks the listener to send a code
 * at once. showTfaDialog must then build and display the views, since every other view method uses
 * fields it sets. A resend disables the dialog and marks a resend as active, and onPostResendOtp
 * reads the JSON reply only while that mark is set. Submitting joins the six boxes into one code,
 * forwards it and dismisses the dialog, whose dismiss listener clears the dialog field.
 */
package com.pribeno.account;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ClsTFADialog {
    private Dialog dialog;

    /**
     * tfaType is passed unchanged to every listener call as the case string.
     */
    private String userName, tfaType;

    private Context appContext;

    private TextView otp_msg_text, resend_code;

    private LinearLayout actions_parent;

    private EditText edtTxt1, edtTxt2, edtTxt3, edtTxt4, edtTxt5, edtTxt6;

    private ProgressBar progressbar;

    private TFADialogListener tfaDialogListener;

    /**
     * Set only by a resend; the first send from the constructor leaves it false, so
     * onPostResendOtp ignores that reply.
     */
    private boolean blnResendOTPActive;

    public ClsTFADialog(Context appContext, String userName, String tfaType, TFADialogListener tfaDialogListener) {
        this.appContext = appContext;
        this.userName = userName;
        this.tfaType = tfaType;
        this.tfaDialogListener = tfaDialogListener;

        // The first code request goes out here, before any view exists.
        sendOTP(false);
    }

    ImageView button_cancel, button_submit;
    /**
     * True while views are disabled for a request; set by enableDisableViews.
     */
    boolean isInProgress;

    public void showTfaDialog(FragmentActivity fragmentActivity) {
        try {
            // Dialog with a custom layout and no title
            dialog = new Dialog(fragmentActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.tfa_dialog);

            edtTxt1 = dialog.findViewById(R.id.edtTxt1);
            edtTxt2 = dialog.findViewById(R.id.edtTxt2);
            edtTxt3 = dialog.findViewById(R.id.edtTxt3);
            edtTxt4 = dialog.findViewById(R.id.edtTxt4);
            edtTxt5 = dialog.findViewById(R.id.edtTxt5);
            edtTxt6 = dialog.findViewById(R.id.edtTxt6);

            resend_code = dialog.findViewById(R.id.resend_code);
            actions_parent = dialog.findViewById(R.id.actions_parent);

            button_submit = dialog.findViewById(R.id.button_submit);
            button_cancel = dialog.findViewById(R.id.button_cancel);
            progressbar = dialog.findViewById(R.id.progressbar);
            // Hidden at first; enableDisableViews later switches it against the action row.
            progressbar.setVisibility(View.INVISIBLE);
            otp_msg_text = dialog.findViewById(R.id.otp_msg_text);

            otp_msg_text.setText("We've sent a Code to " + userName + ".\nPlease enter it below to complete verification.");

            // Not cancelable by back or an outside touch, so only the cancel button or a submit
            // closes it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            // Keeps the keyboard hidden when the dialog opens.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();

            // Each box gets its own watcher, which moves focus between neighbouring boxes as
            // characters are typed or deleted.
            edtTxt1.addTextChangedListener(new GenericTextWatcher(edtTxt1));
            edtTxt2.addTextChangedListener(new GenericTextWatcher(edtTxt2));
            edtTxt3.addTextChangedListener(new GenericTextWatcher(edtTxt3));
            edtTxt4.addTextChangedListener(new GenericTextWatcher(edtTxt4));
            edtTxt5.addTextChangedListener(new GenericTextWatcher(edtTxt5));
            edtTxt6.addTextChangedListener(new GenericTextWatcher(edtTxt6));

            // The lambda parameter shadows the field, so the field is named through the outer
            // instance. Clearing it makes isDialogVisible false and the cancel button a no-op
            // afterwards.
            dialog.setOnDismissListener(dialog -> ClsTFADialog.this.dialog = null);

            button_cancel.setOnClickListener(v -> {
                if(dialog != null)
                    dialog.dismiss();
            });

            resend_code.setOnClickListener(view -> {
                // Views stay disabled until onPostResendOtp or onResendFailed re-enables them.
                enableDisableViews(false);
                sendOTP(true);
            });

            button_submit.setOnClickListener(view -> onDoneClick());

        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void sendOTP(boolean blnResend) {

        if(tfaDialogListener != null) {
            // Set before calling the listener, so a reply delivered during the call already sees
            // the mark.
            blnResendOTPActive = blnResend;
            tfaDialogListener.callTfaApi(appContext, userName, tfaType);
        }
        else
            blnResendOTPActive = false;
    }

    public void enableDisableViews(boolean flg) {
        try {
            // Disabled views mean a request is in progress.
            isInProgress =!flg;

            button_cancel.setEnabled(flg);
            button_submit.setEnabled(flg);
            // While disabled, the action row is removed from the layout and the progress bar
            // shown; enabling reverses this.
            actions_parent.setVisibility(flg ? View.VISIBLE : View.GONE);
            progressbar.setVisibility(flg ? View.GONE : View.VISIBLE);
            edtTxt1.setEnabled(flg);
            edtTxt2.setEnabled(flg);
            edtTxt3.setEnabled(flg);
            edtTxt4.setEnabled(flg);
            edtTxt5.setEnabled(flg);
            edtTxt6.setEnabled(flg);

            resend_code.setEnabled(flg);
            // Half opacity marks the resend link as disabled.
            resend_code.setAlpha(flg ? 1.0f : 0.5f);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void onPostResendOtp(String result) {

        try {
            // Replies outside a resend, such as the one to the first send, are ignored.
            if(blnResendOTPActive){
                if(result!=null && result.length() > 0) {
                    JSONObject jsonObjectResult = new JSONObject(result);

                    // optInt returns 0 when status is missing or not a number, so such replies
                    // count as failures; only 1 is success.
                    if(jsonObjectResult.optInt("status") == 1){
                        //New OTP send is success.
                        Toast.makeText(appContext, ClsUtilityMiviLia.setTexts(
                                "aut_code_sent",
                                appContext.getResources().getString(R.string.aut_code_sent)), Toast.LENGTH_SHORT).show();
                        blnResendOTPActive = false;

                        enableDisableViews(true);
                    }
                    else {
                        //Processing error.
                        onResendFailed();
                    }
                }
                else {
                    //Processing error.
                    onResendFailed();
                }
            }
        }
        catch(JSONException je) {
            // A reply that is not valid JSON shows the generic error.
            je.printStackTrace();
            onResendFailed();
        }
    }

    /**
     * Shows the generic error, clears the resend mark and re-enables the dialog so the user can
     * try again.
     */
    private void onResendFailed() {
        String strToastMsg = ClsUtilityMiviLia.setTexts(
                "processingerroralert",
                appContext.getResources().getString(R.string.processing_errorMsg));
        ClsUtilityMiviLia.showToastMessage(appContext, strToastMsg, Toast.LENGTH_SHORT);
        blnResendOTPActive = false;
        enableDisableViews(true);
    }

    private void onDoneClick() {
        try {
            String strOtpEntered = getOtpEntered();

            // getOtpEntered returns "" when any box is empty, so a partly filled code shows this
            // prompt.
            if(strOtpEntered.trim().length() <= 0)
                Toast.makeText(appContext, "Enter Code sent to " + userName, Toast.LENGTH_SHORT).show();
            else {
                if(tfaDialogListener != null) {
                    // Views are locked before forwarding, though the dialog is dismissed right
                    // after.
                    enableDisableViews(false);
                    tfaDialogListener.postOtpSubmitFrmDialog(appContext, userName, tfaType, strOtpEntered);
                }

                // Dismisses whether or not a listener received the code.
                if(dialog != null)
                    dialog.dismiss();
            }
        }
        catch(Resources.NotFoundException nfe) {
            nfe.printStackTrace();
        }
    }

    private String getOtpEntered() {
        String strOTP = "";

        try {
            String strEdtTxt1 = edtTxt1.getText().toString().trim();
            String strEdtTxt2 = edtTxt2.getText().toString().trim();
            String strEdtTxt3 = edtTxt3.getText().toString().trim();
            String strEdtTxt4 = edtTxt4.getText().toString().trim();
            String strEdtTxt5 = edtTxt5.getText().toString().trim();
            String strEdtTxt6 = edtTxt6.getText().toString().trim();

            // All six trimmed boxes must be non-empty: "1","2","3","4","5","6" gives "123456", but
            // an empty fourth box gives "".
            if (strEdtTxt1.length() > 0 && strEdtTxt2.length() > 0 && strEdtTxt3.length() > 0 &&
                    strEdtTxt4.length() > 0 && strEdtTxt5.length() > 0 && strEdtTxt6.length() > 0)
                strOTP = strEdtTxt1 + strEdtTxt2 + strEdtTxt3 + strEdtTxt4 + strEdtTxt5 + strEdtTxt6;
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return strOTP;
    }

    public boolean isDialogVisible() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Moves focus forward when its box holds one character and back when it is emptied.
     */
    public class GenericTextWatcher implements TextWatcher {
        private View view;
        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start,int count, int after) { }
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        public void afterTextChanged(Editable editable) {
            String strTyped = editable.toString();

            int id = view.getId();

            if(id == R.id.edtTxt1) {
                // Clearing the first box keeps focus on it, as there is no earlier box.
                if(strTyped.length() == 1)
                    edtTxt2.requestFocus();
                else if(strTyped.length() == 0)
                    edtTxt1.requestFocus();
            }
            else if(id == R.id.edtTxt2) {
                if(strTyped.length() == 1)
                    edtTxt3.requestFocus();
                else if(strTyped.length() == 0)
                    edtTxt1.requestFocus();
            }
            else if(id == R.id.edtTxt3) {
                if(strTyped.length() == 1)
                    edtTxt4.requestFocus();
                else if(strTyped.length() == 0)
                    edtTxt2.requestFocus();
            }
            else if(id == R.id.edtTxt4) {
                if(strTyped.length() == 1)
                    edtTxt5.requestFocus();
                else if(strTyped.length() == 0)
                    edtTxt3.requestFocus();
            }
            else if(id == R.id.edtTxt5) {
                if(strTyped.length() == 1)
                    edtTxt6.requestFocus();
                else if(strTyped.length() == 0)
                    edtTxt4.requestFocus();
            }
            else if(id == R.id.edtTxt6) {
                // The last box only moves focus back; a typed character leaves focus in place.
                if(strTyped.length() == 0)
                    edtTxt5.requestFocus();
            }
        }
    }

    /**
     * Implemented by the caller to send code requests and to receive the entered code.
     */
    public interface TFADialogListener {
        void callTfaApi(Context appContext, String strUserName, String strTFAType);

        void postOtpSubmitFrmDialog(Context appContext, String strUserName, String strTFAType, String strOTP);
    }
}
