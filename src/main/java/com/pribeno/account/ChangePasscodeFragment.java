/*
 * Drives a form that either changes the app passcode or, when the remove flag is set, removes it,
 * asking for the current password only when the password-authentication setting is "Yes". The host
 * calls setData and initChangePasscodeFragListener before the view exists. onCreateView masks the
 * fields. onViewCreated reads the two-factor and password settings, hides unneeded inputs, wires
 * listeners and builds the ClsChangePasscodeFragLogic that sends the request. Submitting validates
 * the form, optionally collects an OTP through ClsTFADialog, then hands the values to the logic
 * object, whose callbacks report success, errors, OTP resend results and progress.
 */
package com.pribeno.account;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.mivilia.account.ClsChangePasscodeFragLogic;
import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;

/**
 * Acts as the listener for its own logic object, so results of callChangePasscode and of the OTP
 * request come back through goBackToAccount, showProcessingErrorToast, tfaAPIResult and
 * handleProgressbar.
 */
public class ChangePasscodeFragment extends Fragment implements ClsChangePasscodeFragLogic.ChangePasscodeFragLogicListener {

    /**
     * Host callbacks for the action bar title, progress bar and leaving the screen; every use
     * checks for null, so without a host listener the fragment still runs, just without those
     * effects.
     */
    private ChangePasscodeFragListener changePasscodeFragListener;

    /**
     * Created in onViewCreated and null before then, which is why callTheApi and the OTP request
     * path check it first.
     */
    private ClsChangePasscodeFragLogic clsChangePasscodeFragLogic;
    /**
     * Replaced on each two-factor submission; tfaAPIResult only forwards to it while it is
     * showing.
     */
    private ClsTFADialog clsTFADialog;
    private EditText confirm_passcode,current_password,new_passcode;
    private LinearLayout nextstart_parent;
    private TextInputLayout newpasscode_txt_ip_lyt,cnfpasscode_txt_ip_lyt,current_txt_ip_lyt;
    private TextView nextstartTxtView;
    /**
     * Track whether each field currently shows plain text; the right-hand icon's touch handler
     * flips them and swaps the icon to match.
     */
    private boolean  isPasswordVisibleModeNewPwd = false,isPasswordVisibleModeCnfPwd = false,isPasswordVisibleModeCurPwd = false;
    /**
     * blnTfa and blnPwdAuth are reloaded from stored settings in onViewCreated; blnRemovePin only
     * comes from the three-argument setData.
     */
    private boolean  blnTfa = false,blnPwdAuth = false,blnRemovePin = false;
    /**
     * True from callTheApi until a success or error callback; while it is set, submits and back
     * presses are ignored and the inputs stay disabled.
     */
    private boolean blnAPIProgress;
    private ClsUtilityMiviLia utilities;
    private int intContainerId;
    private String strUserName;

    public ClsChangePasscodeFragLogic getClsChangePasscodeFragLogic(){
        return clsChangePasscodeFragLogic;
    }

    /**
     * Leaves blnRemovePin as it was, so a reused instance keeps any earlier remove setting.
     */
    public void setData(int intContainerId, String strUserName){
        this.intContainerId = intContainerId;
        this.strUserName = strUserName;
    }

    /**
     * Must run before onViewCreated, because the remove flag decides which inputs are shown and
     * whether the request starts right away.
     */
    public void setData(int intContainerId, String strUserName, boolean blnRemovePin){
        this.intContainerId = intContainerId;
        this.strUserName = strUserName;
        this.blnRemovePin = blnRemovePin;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wenoi_frag_change_pin, container, false);
        try{
            // Reset on each view creation so a re-created view never starts locked or unmasked
            // from a previous pass.
            blnAPIProgress = false;
            isPasswordVisibleModeCurPwd = isPasswordVisibleModeNewPwd = isPasswordVisibleModeCnfPwd = false;
            if(changePasscodeFragListener!=null){
                // The title depends on blnRemovePin, so setData has to be called before this
                // point.
                String strPageTitle = "Change Passcode";
                if(blnRemovePin){
                    strPageTitle = "Remove Passcode";
                }
                changePasscodeFragListener.handleActionBarUI(strPageTitle,false,false);
            }
            new_passcode = rootView.findViewById(R.id.new_pin);
            confirm_passcode = rootView.findViewById(R.id.confirm_pin);
            current_password=rootView.findViewById(R.id.current_password);
            current_txt_ip_lyt=rootView.findViewById(R.id.current_txt_ip_lyt);
            newpasscode_txt_ip_lyt=rootView.findViewById(R.id.newpin_txt_ip_lyt);
            cnfpasscode_txt_ip_lyt=rootView.findViewById(R.id.cnfpin_txt_ip_lyt);

            nextstart_parent=rootView.findViewById(R.id.nextstart_parent);
            nextstartTxtView=rootView.findViewById(R.id.nextstartTxtView);
            // The automatic remove flow in onViewCreated may hide this row again.
            nextstart_parent.setVisibility(View.VISIBLE);

            // The flags are reset above, so every field starts masked with the show icon.
            if (isPasswordVisibleModeCurPwd) {
                current_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hidepass, 0);
            } else {
                current_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.showpass, 0);
            }
            current_password.setTypeface(Typeface.DEFAULT);
            current_password.setTransformationMethod(new PasswordTransformationMethod());

            if (isPasswordVisibleModeNewPwd) {
                new_passcode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hidepass, 0);
            } else {
                new_passcode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.showpass, 0);
            }
            new_passcode.setTypeface(Typeface.DEFAULT);
            new_passcode.setTransformationMethod(new PasswordTransformationMethod());

            if (isPasswordVisibleModeCnfPwd) {
                confirm_passcode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hidepass, 0);
            } else {
                confirm_passcode.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.showpass, 0);
            }
            confirm_passcode.setTypeface(Typeface.DEFAULT);
            confirm_passcode.setTransformationMethod(new PasswordTransformationMethod());
        }
        catch(Exception e){
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try{
            // Only the exact string "Yes" turns two-factor on; null or any other value leaves it
            // off.
            String strTfa = ClsUtilityMiviLia.getTFA(requireActivity().getApplicationContext());
            if(strTfa!=null && strTfa.contentEquals("Yes")){
                blnTfa = true;
            }
            else{
                blnTfa = false;
            }
            // With two-factor an OTP step still follows, so the button reads next instead of done.
            nextstartTxtView.setText((blnTfa)?getResources().getString(R.string.next):getResources().getString(R.string.done));

            String strPwdAuth = ClsUtilityMiviLia.getPwdAuth(requireActivity().getApplicationContext());
            if(strPwdAuth!=null && strPwdAuth.contentEquals("Yes")){
                blnPwdAuth = true;
            }
            else{
                blnPwdAuth = false;
            }
            // In remove mode both the new and confirm inputs are gone, leaving at most the current
            // password field visible.
            current_txt_ip_lyt.setVisibility(blnPwdAuth?View.VISIBLE:View.GONE);
            newpasscode_txt_ip_lyt.setVisibility(blnRemovePin?View.GONE:View.VISIBLE);
            cnfpasscode_txt_ip_lyt.setVisibility(blnRemovePin?View.GONE:View.VISIBLE);
            // setLabelTexts checks this object, so it must be built first or no hints are set.
            utilities = new ClsUtilityMiviLia();
            setLabelTexts();
            setListeners();
            // Built before the automatic submit below, since callTheApi does nothing while the
            // logic object is null.
            clsChangePasscodeFragLogic = new ClsChangePasscodeFragLogic(requireActivity().getApplicationContext(),this);
            // Removing without a password leaves nothing for the user to enter, so the request, or
            // its OTP dialog, starts at once and the button row is hidden.
            if(blnRemovePin && !blnPwdAuth){
                onSubmitChangePasscode();
                nextstart_parent.setVisibility(View.INVISIBLE);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /*Description: Set Page Labels*/
    private void setLabelTexts(){
        try{
            if(utilities!=null){
                if(current_txt_ip_lyt!=null && blnPwdAuth){
                    // The hint is only set when the current password field is in use.
                    current_txt_ip_lyt.setHint(ClsUtilityMiviLia.setTexts("currentpasswordtitle","Current Password"));
                }
                if(newpasscode_txt_ip_lyt!=null){
                    // Each hint is set by passing a lookup key and a default text to setTexts.
                    newpasscode_txt_ip_lyt.setHint(ClsUtilityMiviLia.setTexts("newpasscodetitle","New Passcode(4 or more digits)"));
                }
                if(cnfpasscode_txt_ip_lyt!=null){
                    cnfpasscode_txt_ip_lyt.setHint(ClsUtilityMiviLia.setTexts("confirmnewpasscodetitle","Confirm New Passcode"));
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /*Description: Page Objects Event Listener Calls*/
    private void setListeners(){
        try{
            // Current password listeners are only attached when that field is visible.
            if(blnPwdAuth){
                current_password.setOnTouchListener((v, event) -> {
                    // check if the right drawable is clicked
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Index 2 is the right compound drawable. Example: width 1000, right
                        // compound padding 40, icon width 48 gives a hit at x of 912 or more.
                        if (event.getX() >= (current_password.getWidth() - current_password.getCompoundPaddingRight()
                                - current_password.getCompoundDrawables()[2].getBounds().width())) {
                            // Tapping the icon toggles between plain and masked text, showing the
                            // hide icon while the text is visible.
                            if (!isPasswordVisibleModeCurPwd) {
                                current_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hidepass, 0);
                                current_password.setTransformationMethod(
                                        HideReturnsTransformationMethod.getInstance()
                                );
                                isPasswordVisibleModeCurPwd=true;
                            } else {
                                current_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.showpass, 0);
                                current_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                isPasswordVisibleModeCurPwd=false;
                            }
                            // Changing the transformation can move the cursor, so it is put back
                            // at the end and the keyboard is reopened for continued typing.
                            current_password.setSelection(current_password.getText().length());
                            current_password.requestFocus();
                            showKeyboard(current_password);
                            // Consuming the tap keeps the EditText from also treating it as a
                            // cursor placement.
                            return true;
                        }
                    }
                    return false;
                });
                current_password.setOnFocusChangeListener(viewOnFocusChanged);
                // Enter or the IME Next action only runs the inline length check; returning false
                // lets the default action, such as moving focus, still happen.
                current_password.setOnEditorActionListener((v, actionId, event) -> {
                    if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                        currentPasswordOnDone();
                    }
                    return false;
                });
            }
            // Same right-icon hit test and toggle as the current password field, using the
            // new-passcode visibility flag.
            new_passcode.setOnTouchListener((v, event) -> {
                // check if the right drawable is clicked
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getX() >= (new_passcode.getWidth() - new_passcode.getCompoundPaddingRight()
                            - new_passcode.getCompoundDrawables()[2].getBounds().width())) {
                        if (!isPasswordVisibleModeNewPwd) {
                            new_passcode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hidepass, 0);
                            new_passcode.setTransformationMethod(
                                    HideReturnsTransformationMethod.getInstance()
                            );
                            isPasswordVisibleModeNewPwd=true;
                        } else {
                            new_passcode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.showpass, 0);
                            new_passcode.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            isPasswordVisibleModeNewPwd=false;
                        }
                        new_passcode.setSelection(new_passcode.getText().length());
                        new_passcode.requestFocus();
                        showKeyboard(new_passcode);
                        return true;
                    }
                }
                return false;
            });
            // Same toggle for the confirm field, written as an anonymous class.
            confirm_passcode.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // check if the right drawable is clicked
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getX() >= (confirm_passcode.getWidth() - confirm_passcode.getCompoundPaddingRight()
                                - confirm_passcode.getCompoundDrawables()[2].getBounds().width())) {
                            if (!isPasswordVisibleModeCnfPwd) {
                                confirm_passcode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hidepass, 0);
                                confirm_passcode.setTransformationMethod(
                                        HideReturnsTransformationMethod.getInstance()
                                );
                                isPasswordVisibleModeCnfPwd=true;
                            } else {
                                confirm_passcode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.showpass, 0);
                                confirm_passcode.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                isPasswordVisibleModeCnfPwd=false;
                            }
                            confirm_passcode.setSelection(confirm_passcode.getText().length());
                            confirm_passcode.requestFocus();
                            showKeyboard(confirm_passcode);
                            return true;
                        }
                    }
                    return false;
                }
            });
            // Only the current and new inputs get the focus check; the confirm field is checked
            // only on submit.
            new_passcode.setOnFocusChangeListener(viewOnFocusChanged);
            // Done or Enter on the last field submits the whole form.
            confirm_passcode.setOnEditorActionListener((v, actionId, event) -> {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    onSubmitChangePasscode();
                }
                return false;
            });
            new_passcode.setOnEditorActionListener((v, actionId, event) -> {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                    newPinOnDone();
                }
                return false;
            });
            // Both the row and its label submit, so a tap anywhere on the row works; the progress
            // guard blocks a second request.
            nextstart_parent.setOnClickListener(view ->  onSubmitChangePasscode());
            nextstartTxtView.setOnClickListener((view) -> onSubmitChangePasscode());
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    //handles button click and validates form
    public boolean onSubmitChangePasscode(){
        // While a request is pending this returns false without validating.
        if(blnAPIProgress){
            return false;
        }
        boolean blnProceed = validateTheForm();
        if(blnProceed){
            if(blnTfa){
                showTfaDialog();
            }
            else{
                callTheApi("");
            }
        }
        // True means a request or an OTP dialog was started, not that the change succeeded.
        return blnProceed;
    }

    private void showTfaDialog(){
        try {
            // The dialog's OTP request goes through the logic object, whose answer returns via
            // tfaAPIResult; once the user submits the OTP, callTheApi runs with it.
            clsTFADialog = new ClsTFADialog(requireActivity().getApplicationContext(), strUserName, "editpasscode", new ClsTFADialog.TFADialogListener() {
                @Override
                public void callTfaApi(Context context, String strUserName, String strFlow) {
                    if(clsChangePasscodeFragLogic!=null) {
                        clsChangePasscodeFragLogic.callTfaApi(context, strUserName, strFlow);
                    }
                }

                @Override
                public void postOtpSubmitFrmDialog(Context context, String strUserName, String strFlow, String strOtp) {
                    callTheApi(strOtp);
                }
            });
            clsTFADialog.showTfaDialog(requireActivity());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Checks stop at the first failure and set only that field's error, clearing errors on fields
     * that passed before it. Example: password "secret1", new "1234", confirm "1243" clears the
     * first two errors and fails on confirm.
     */
    private boolean validateTheForm(){
        try{
            // Counts untrimmed characters, so six or more characters pass and five fail.
            if(blnPwdAuth && current_password.getText().toString().length()<=5){
                current_txt_ip_lyt.setError("Password should contain minimum 6 characters");
                return false;
            }
            else{
                if(blnPwdAuth){
                    current_txt_ip_lyt.setError(null);
                }
                // Removing needs no new passcode, so once the password check passes the form is
                // valid.
                if(blnRemovePin){
                    return true;
                }
                // A new passcode of "123" fails here; "1234" moves on to the confirm comparison,
                // which must match it exactly.
                if(new_passcode.getText().toString().length()<4){
                    newpasscode_txt_ip_lyt.setError(getResources().getString(R.string.newpasscode_errorMsg));
                    return false;
                }
                else {
                    newpasscode_txt_ip_lyt.setError(null);
                }
                if(!confirm_passcode.getText().toString().equals(new_passcode.getText().toString())){
                    cnfpasscode_txt_ip_lyt.setError(getResources().getString(R.string.confirmpasscode_errorMsg));
                    return false;
                }
                else {
                    cnfpasscode_txt_ip_lyt.setError(null);
                    return true;
                }

            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        // Reached only when an exception was thrown, so any failure counts as invalid.
        return false;
    }

    // api for changing pin.
    private void callTheApi(String strOtp){
        try{
            if(getClsChangePasscodeFragLogic()!=null) {
                // Set before the call so a fast repeated tap is rejected by
                // onSubmitChangePasscode.
                blnAPIProgress = true;
                handleViewsEnable(false);
                // Sends the trimmed current password (empty without password auth), the trimmed
                // new passcode, the trimmed OTP (empty without two-factor) and "yes" or "no" for
                // removal.
                getClsChangePasscodeFragLogic().callChangePasscode((blnPwdAuth) ? current_password.getText().toString().trim() : "",
                        new_passcode.getText().toString().trim(), strOtp.trim(), (blnRemovePin)?"yes":"no");
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /*Description: Handle Logic for Back Press*/
    public void handleGoBackToAccount() {
        // A back press is ignored while a request is running.
        if(!blnAPIProgress) {
            goBackToAccount(false);
        }
    }

    /*Description: Handle Logic on Process Success*/
    @Override
    public void goBackToAccount(boolean blnSuccess){
        try{
            if(blnSuccess) {
                // Only a confirmed success writes the "passcode" setting, passing blnRemovePin as
                // the value.
                ClsUtilityMiviLia.updateSetValue(blnRemovePin, "passcode", requireActivity().getApplicationContext());
            }

            // Fields are cleared whether or not the call succeeded, so entered secrets do not stay
            // on screen after leaving.
            if (blnPwdAuth) {
                current_password.setText("");
            }
            new_passcode.setText("");
            confirm_passcode.setText("");
            // current_password's window token is used to hide the keyboard for the whole form.
            utilities.hideKeyboard(getContext(), current_password.getWindowToken());
            if (changePasscodeFragListener != null) {
                changePasscodeFragListener.goBackToAccount();
            }
            // The lock is released and inputs re-enabled after navigation so a reused fragment can
            // be used again.
            blnAPIProgress = false;
            handleViewsEnable(true);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /*Description: Handle Error Message*/
    @Override
    public void showProcessingErrorToast(String strMessage){
        try {
            // The automatic remove flow has no form to retry, so the screen is closed before the
            // toast shows.
            if(blnRemovePin && !blnPwdAuth) {
                if(changePasscodeFragListener!=null) {
                    changePasscodeFragListener.goBackToAccount();
                }
            }
            String strToastMsg = ClsUtilityMiviLia.setTexts("processingerroralert",getResources().getString(R.string.processing_errorMsg));
            // A server message is shown when it is non-empty and not "none"; otherwise the
            // looked-up processing error text is shown. The lock is then released so the user can
            // retry.
            Toast.makeText(getContext(), ((strMessage != null && strMessage.length() > 0 &&!strMessage.contentEquals("none"))?strMessage : strToastMsg), Toast.LENGTH_SHORT).show();
            blnAPIProgress = false;
            handleViewsEnable(true);
        } catch (Resources.NotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /*Description: Handle TFA Api Post Result*/
    @Override
    public void tfaAPIResult(String strResult){
        // Resend results are dropped if the dialog was closed or never built.
        if(clsTFADialog!=null && clsTFADialog.isDialogVisible()){
            clsTFADialog.onPostResendOtp(strResult);
        }
    }

    @Override
    public void handleProgressbar(boolean blnShow) {
        // Forwarded to the host, which owns the progress bar.
        if(changePasscodeFragListener!=null){
            changePasscodeFragListener.handleProgressbar(blnShow);
        }
    }

    public void currentPasswordOnDone(){
        try{
            // Compares the trimmed length, so surrounding spaces do not count; the error is only
            // shown and nothing is blocked.
            if (current_password.getText().toString().trim().length() < 6) {
                current_txt_ip_lyt.setError("Password should contain at least 6 characters");
            }
            else{
                current_txt_ip_lyt.setError(null);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    public void newPinOnDone(){
        try{
            // Fewer than four characters after trimming shows the new-passcode error; otherwise
            // the error is cleared.
            if (new_passcode.getText().toString().trim().length() < 4) {
                newpasscode_txt_ip_lyt.setError(getResources().getString(R.string.newpasscode_errorMsg));
            }
            else{
                newpasscode_txt_ip_lyt.setError(null);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs the inline checks when a field loses focus; the current password check also requires
     * password auth to be on.
     */
    View.OnFocusChangeListener viewOnFocusChanged = ((view, b) -> {
        try {
            EditText objEdtTxt = (EditText) view;
            if(!b) {
                objEdtTxt.getText().toString().trim();
                int objId = objEdtTxt.getId();
                if(objId == R.id.current_password && blnPwdAuth) {
                    currentPasswordOnDone();
                }else if(objId == R.id.new_pin) {
                    newPinOnDone();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    });

    /**
     * Used only by the request lock and its release, keeping inputs read-only while a call is
     * pending; the current password field is skipped when it is not in use.
     */
    private void handleViewsEnable(boolean blnEnable){
        try{
            if(blnPwdAuth) {
                current_password.setEnabled(blnEnable);
            }
            new_passcode.setEnabled(blnEnable);
            confirm_passcode.setEnabled(blnEnable);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Must be set before onCreateView for the page title to be applied.
     */
    public void initChangePasscodeFragListener(ChangePasscodeFragListener changePasscodeFragListener){
        this.changePasscodeFragListener = changePasscodeFragListener;
    }

    /**
     * Implemented by the host screen that owns this fragment and handles its navigation and
     * chrome.
     */
    public interface ChangePasscodeFragListener{
        void handleActionBarUI(String strActionBarTitle, boolean blnShowBack, boolean blnShowHome);
        void handleProgressbar(boolean blnShow);
        void goBackToAccount();
    }

    /**
     * SHOW_IMPLICIT asks for the keyboard after a visibility toggle; failures are only logged.
     */
    private void showKeyboard(EditText objEdtTxt){
        try{
            InputMethodManager imeMgr = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imeMgr.showSoftInput(objEdtTxt, InputMethodManager.SHOW_IMPLICIT);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
}
