/*
 * Hosts a change-password form with three masked password fields, each with a tap-to-reveal icon,
 * and a submit control labelled next or done depending on whether two-factor authentication is on.
 * Losing focus and keyboard actions give per-field feedback. Submission runs a full validation and
 * then either calls the change-password logic directly or first opens a TFA dialog, whose
 * submitted OTP triggers that call. The logic object reports back through the listener methods
 * here, which clear the in-progress flag and re-enable the fields. The host registers its listener
 * and calls setData before the view is created and a submission starts.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.mivilia.account.ClsChangePwdFragLogic;
import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;

public class ChangePasswordFragment extends Fragment implements ClsChangePwdFragLogic.ChangePwdFragLogicListener {

    // To store Username
    private String strUserName;
    // Listener implemented by the hosting screen
    private ChangePasswordFragListener changePasswordFragListener;
    /**
     * Layout inflated in onCreateView and released in onDestroyView.
     */
    private View rootView;

    // Edittexts
    private EditText current_password, new_password, confirm_new_password;

    // TextInputLayouts for FloatingLabel-Edittext
    private TextInputLayout current_txt_ip_lyt, newpasswrd_txt_ip_lyt, cnfpasswrd_txt_ip_lyt;

    // TextView
    private TextView nextstartTxtView;

    // Change password Business Logic
    private ClsChangePwdFragLogic clsChangePwdFragLogic;

    // Linear Layout
    private LinearLayout nextstart_parent;

    // Checkbox
    private CheckBox chkSignout;

    // Container Id
    private int intContainerId;

    // To Flag whether sign out checked or not
    private String strSignOut = "no";

    // Password visibility modes and TFA flag
    private boolean isPasswordVisibleModeNewPwd = false, isPasswordVisibleModeCnfPwd = false, isPasswordVisibleModeCurPwd = false, blnTfa = false;

    // Utility
    private ClsUtilityMiviLia utilities;

    /**
     * Stays null until onViewCreated builds the logic object, so callers before then get null and
     * callTheApi does nothing.
     */
    public ClsChangePwdFragLogic getClsChangePwdFragLogic() {
        return clsChangePwdFragLogic;
    }

    /**
     * True from when a change-password request is sent until a logic callback reports its outcome.
     * While true, it blocks resubmission and back navigation.
     */
    private boolean blnAPIProgress;

    /**
     * The username is handed to the TFA dialog, so it must be set before a submission with TFA on.
     */
    public void setData(int intContainerId,String strUserName) {
        this.intContainerId = intContainerId;
        this.strUserName = strUserName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wenoi_frag_change_password, container, false);
        // Reset on every view creation, so a recreated view starts masked and submittable.
        blnAPIProgress = false;
        isPasswordVisibleModeCurPwd = isPasswordVisibleModeNewPwd = isPasswordVisibleModeCnfPwd = false;
        try {
            // The listener is only set through initChangePasswordFragListener, so it has to be
            // registered before this point for the title and back button to be applied.
            if (changePasswordFragListener != null) {
                changePasswordFragListener.handleActionBarUI("Change Password", true, false);
            }

            // Edit texts
            current_password = (EditText) rootView.findViewById(R.id.current_password);
            confirm_new_password = (EditText) rootView.findViewById(R.id.confirm_password);
            chkSignout = (CheckBox) rootView.findViewById(R.id.chk_signout);
            // The sign-out checkbox is hidden here, yet its checked state is still read as the
            // sign-out flag when the request is sent.
            chkSignout.setVisibility(View.GONE);

            // Set the theme color to checkbox
            ClsUtilityMiviLia.setThemeColorToCheckBox(getContext(), chkSignout, R.color.wenoi_app_color);

            new_password = (EditText) rootView.findViewById(R.id.new_password);
            // Only the current and new fields validate on focus loss; the confirm field is checked
            // only when the form is submitted.
            current_password.setOnFocusChangeListener(viewOnFocusChanged);
            new_password.setOnFocusChangeListener(viewOnFocusChanged);

            // TextInputLayout Initialization
            current_txt_ip_lyt = (TextInputLayout) rootView.findViewById(R.id.current_txt_ip_lyt);
            newpasswrd_txt_ip_lyt = (TextInputLayout) rootView.findViewById(R.id.newpasswrd_txt_ip_lyt);
            cnfpasswrd_txt_ip_lyt = (TextInputLayout) rootView.findViewById(R.id.cnfpasswrd_txt_ip_lyt);

            nextstart_parent = (LinearLayout) rootView.findViewById(R.id.nextstart_parent);
            nextstartTxtView = (TextView) rootView.findViewById(R.id.nextstartTxtView);
            nextstart_parent.setVisibility(View.VISIBLE);

            // Password visibility toggle icons
            if (isPasswordVisibleModeCurPwd) {
                current_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hidepass, 0);
            } else {
                current_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.showpass, 0);
            }

            current_password.setTypeface(Typeface.DEFAULT);
            current_password.setTransformationMethod(new PasswordTransformationMethod());

            if (isPasswordVisibleModeNewPwd) {
                new_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hidepass, 0);
            } else {
                new_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.showpass, 0);
            }

            new_password.setTypeface(Typeface.DEFAULT);
            new_password.setTransformationMethod(new PasswordTransformationMethod());

            if (isPasswordVisibleModeCnfPwd) {
                confirm_new_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hidepass, 0);
            } else {
                confirm_new_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.showpass, 0);
            }

            confirm_new_password.setTypeface(Typeface.DEFAULT);
            confirm_new_password.setTransformationMethod(new PasswordTransformationMethod());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // TFA counts as on only when the stored setting is exactly "Yes"; null or any other
            // text turns it off and makes the button read done instead of next.
            String strTfa = ClsUtilityMiviLia.getTFA(requireActivity().getApplicationContext());
            blnTfa = strTfa != null && strTfa.contentEquals("Yes") ? true : false;
            nextstartTxtView.setText(blnTfa ? getResources().getString(R.string.next) : getResources().getString(R.string.done));

            // Must exist before setLabelTexts, which skips every hint while it is null. Validation
            // also calls isValidPassword on it.
            utilities = new ClsUtilityMiviLia();

            // Change password Logic Initialization
            clsChangePwdFragLogic = new ClsChangePwdFragLogic(requireActivity().getApplicationContext(), this);

            setLabelTexts();
            setListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each hint comes from setTexts with a key and a resource string as fallback; the checkbox
     * fallback is empty. Only NotFoundException is caught here, so other failures reach the
     * handler in onViewCreated.
     */
    private void setLabelTexts() {
        try {
            if (utilities != null) {
                if (current_txt_ip_lyt != null) {
                    current_txt_ip_lyt.setHint(ClsUtilityMiviLia.setTexts("current_password", getResources().getString(R.string.current_password)));
                }
                if (newpasswrd_txt_ip_lyt != null) {
                    newpasswrd_txt_ip_lyt.setHint(ClsUtilityMiviLia.setTexts("new_password", getResources().getString(R.string.new_password)));
                }
                if (cnfpasswrd_txt_ip_lyt != null) {
                    cnfpasswrd_txt_ip_lyt.setHint(ClsUtilityMiviLia.setTexts("cnfm_new_pwd", getResources().getString(R.string.cnfm_new_pwd)));
                }
                if (chkSignout != null) {
                    chkSignout.setText(ClsUtilityMiviLia.setTexts("signoutalldeviceslabel", ""));
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void setListeners() {

        // Counts a release as a tap on the icon when x is at or past the width minus the right
        // compound padding minus the icon width. Example: width 600, padding 80 and icon 48 give a
        // threshold of 472, so a release at 500 toggles and one at 300 falls through to normal
        // editing. Returning true consumes the tap.
        current_password.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getX() >= (current_password.getWidth() - current_password.getCompoundPaddingRight() - current_password.getCompoundDrawables()[2].getBounds().width())) {
                    if (!isPasswordVisibleModeCurPwd) {
                        current_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hidepass, 0);
                        // HideReturnsTransformationMethod shows the plain text; swapping the icon
                        // each time keeps it in step with the flag.
                        current_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        isPasswordVisibleModeCurPwd = true;
                    } else {
                        current_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.showpass, 0);
                        current_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        isPasswordVisibleModeCurPwd = false;
                    }
                    // Puts the cursor at the end and refocuses the field, so typing continues
                    // after the toggle.
                    current_password.setSelection(current_password.getText().length());
                    current_password.requestFocus();
                    showKeyboard(current_password);
                    return true;
                }
            }
            return false;
        });

        // Same hit test and toggle as the current field, using the new-password flag.
        new_password.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getX() >= (new_password.getWidth() - new_password.getCompoundPaddingRight() - new_password.getCompoundDrawables()[2].getBounds().width())) {
                    if (!isPasswordVisibleModeNewPwd) {
                        new_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hidepass, 0);
                        new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        isPasswordVisibleModeNewPwd = true;
                    } else {
                        new_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.showpass, 0);
                        new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        isPasswordVisibleModeNewPwd = false;
                    }
                    new_password.setSelection(new_password.getText().length());
                    new_password.requestFocus();
                    showKeyboard(new_password);
                    return true;
                }
            }
            return false;
        });

        // Same hit test and toggle again, for the confirm field and its own flag.
        confirm_new_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getX()
                            >= (confirm_new_password.getWidth()
                            - confirm_new_password.getCompoundPaddingRight()
                            - confirm_new_password.getCompoundDrawables()[2].getBounds().width())) {
                        if (!isPasswordVisibleModeCnfPwd) {
                            confirm_new_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hidepass, 0);
                            confirm_new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            isPasswordVisibleModeCnfPwd = true;
                        } else {
                            confirm_new_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.showpass, 0);
                            confirm_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            isPasswordVisibleModeCnfPwd = false;
                        }
                        confirm_new_password.setSelection(confirm_new_password.getText().length());
                        confirm_new_password.requestFocus();
                        showKeyboard(confirm_new_password);
                        return true;
                    }
                }
                return false;
            }
        });
        // && binds before ||, so this runs on any Enter key event or the Next action. Returning
        // false lets the default action, such as moving focus, still happen.
        current_password.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_NEXT) {
                currentPasswordOnDone();
            }
            return false;
        });
        new_password.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_NEXT) {
                newPasswordOnDone();
            }
            return false;
        });
        // Done or Enter on the last field submits the whole form, just like tapping the submit row
        // or its label.
        confirm_new_password.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                onSubmitChangepassword();
            }
            return false;
        });

        // Change password Button
        nextstart_parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onSubmitChangepassword();

            }
        });

        nextstartTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmitChangepassword();
            }
        });


    }

    /**
     * Runs the per-field check when a field loses focus. The cast relies on the listener being
     * attached only to EditTexts, as done in onCreateView.
     */
    View.OnFocusChangeListener viewOnFocusChanged = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            try {
                final EditText objEdtTxt = (EditText) view;
                if (!b) {
                    objEdtTxt.getText().toString().trim();
                    int viewId = objEdtTxt.getId();
                    if (viewId == R.id.current_password) {
                        currentPasswordOnDone();
                    } else if (viewId == R.id.new_password) {
                        newPasswordOnDone();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Only the length rule applies to the current password. For example, "abc12 " trims to 5
     * characters and shows the error, while "abc123" clears it.
     */
    private void currentPasswordOnDone() {
        try {
            String strCurrentPwd = current_password.getText().toString().trim();
            if (strCurrentPwd.length() < 6) {
                current_txt_ip_lyt.setError("Password should contain at least 6 characters");
            } else {
                current_txt_ip_lyt.setError(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Length is checked before the character rule, so a short password gets only the length
     * message. A password that passes both clears any earlier error.
     */
    private void newPasswordOnDone() {
        try {
            String edtTextNewPasswrd = new_password.getText().toString().trim();
            if (edtTextNewPasswrd.length() < 6) {
                newpasswrd_txt_ip_lyt.setError("Password should contain at least 6 characters");
            } else if (!utilities.isValidPassword(edtTextNewPasswrd)) {
                newpasswrd_txt_ip_lyt.setError("Password Should contain a-zA-Z0-9*()@#!$%^_& characters");
            } else {
                newpasswrd_txt_ip_lyt.setError(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The OTP is empty when TFA is off. Passwords are sent as typed, without trimming. The fields
     * stay disabled until one of the outcome callbacks re-enables them.
     */
    private void callTheApi(String strOtp) {
        try {
            if (getClsChangePwdFragLogic() != null) {
                blnAPIProgress = true;
                handleViewsEnable(false);
                // The sign-out flag is sent as "yes" or "no" from the checkbox state.
                getClsChangePwdFragLogic().callChangePwd(current_password.getText().toString(), new_password.getText().toString(), strOtp, chkSignout.isChecked() ? "yes" : "no");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks to the hosting screen
     */
    public interface ChangePasswordFragListener {
        /**
         * Called from onCreateView with the page title, a back-allowed flag and a no-options flag.
         */
        void handleActionBarUI(String pageTitle, boolean canBack, boolean canShowOptions);

        /**
         * Receives progress changes that the logic reports through handleProgressbar.
         */
        void handleProgressbar(boolean showProgress);

        /**
         * Reached after the logic reports that the account should be signed out.
         */
        void signoutAccount();

        /**
         * Reached after the change flow ends, once the form has been cleared.
         */
        void goBackToAccount();
    }

    /**
     * Logic callback that unlocks the form before handing sign-out to the host.
     */
    @Override
    public void signoutAccount() {
        try {
            blnAPIProgress = false;
            handleViewsEnable(true);
            if (changePasswordFragListener != null) {
                changePasswordFragListener.signoutAccount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Go back to Account Screen
     */
    public void handleGoBackToAccount() {
        // Back is ignored while a request is in flight, so the screen cannot be left mid-change.
        if (!blnAPIProgress) {
            goBackToAccount();
        }
    }

    /**
     * Clears the three fields and hides the keyboard before the host navigates away, so typed
     * passwords are not left in the views. The flag reset and re-enabling come after the host
     * call.
     */
    @Override
    public void goBackToAccount() {
        try {
            current_password.setText("");
            new_password.setText("");
            confirm_new_password.setText("");
            utilities.hideKeyboard(getContext(),current_password.getWindowToken());
            if (changePasswordFragListener != null) {
                changePasswordFragListener.goBackToAccount();
            }
            blnAPIProgress = false;
            handleViewsEnable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show the Processing error Toast Message
     *
     * @param strMessage To show the message to user
     */
    @Override
    public void showProcessingErrorToast(String strMessage) {
        // A non-empty message from the logic wins; otherwise the localized processing error, with
        // a resource fallback, is shown. Like the other outcome callbacks, this unlocks the form
        // so the user can retry.
        String strToastMsg = ClsUtilityMiviLia.setTexts("processingerroralert", getResources().getString(R.string.processing_errorMsg));
        Toast.makeText(getContext(), strMessage != null && strMessage.length() > 0 ? strMessage : strToastMsg, Toast.LENGTH_SHORT).show();
        blnAPIProgress = false;
        handleViewsEnable(true);
    }

    // TFA Logic start
    private ClsTFADialog clsTFADialog;

    /**
     * To get the TFA Response Result
     *
     * @param strResult The resend OTP result passed to the TFA dialog
     */
    @Override
    public void tfaAPIResult(String strResult) {
        // Resend-OTP results reach the dialog only while it is shown; a result arriving after
        // dismissal is dropped.
        if (clsTFADialog != null && clsTFADialog.isDialogVisible()) {
            clsTFADialog.onPostResendOtp(strResult);
        }
    }

    /**
     * Handle the Progressbar management
     *
     * @param blnShow To whether to show or hide the Progressbar
     */
    @Override
    public void handleProgressbar(boolean blnShow) {
        // Forwards progress changes from the logic to the host when one is registered.
        if (changePasswordFragListener != null) {
            changePasswordFragListener.handleProgressbar(blnShow);
        }
    }

    // TFA Logic ends

    private boolean validateForm() {
        // Checks run in order: current length, new length, new characters, then the match. Only
        // the first failing field gets an error, and fields before it have theirs cleared. For
        // example, current "abc123", new "abc1234" and confirm "abc1235" set only the confirm
        // error and return false. An exception also leaves the result false.
        boolean blnValid = false;
        try {
            if (current_password.getText().toString().trim().length() >= 6) {
                current_txt_ip_lyt.setError(null);
                String edtTextNewPasswrd = new_password.getText().toString().trim();
                if (edtTextNewPasswrd.length() >= 6) {
                    newpasswrd_txt_ip_lyt.setError(null);

                    if (utilities.isValidPassword(edtTextNewPasswrd)) {
                        newpasswrd_txt_ip_lyt.setError(null);
                        // Both sides are compared as typed, so "abc123 " does not match "abc123".
                        if (new_password.getText().toString().equals(confirm_new_password.getText().toString())) {
                            cnfpasswrd_txt_ip_lyt.setError(null);
                            blnValid = true;
                        } else {
                            blnValid = false;
                            cnfpasswrd_txt_ip_lyt.setError(getResources().getString(R.string.confirmpassword_errorMsg));
                        }
                    } else {
                        blnValid = false;
                        newpasswrd_txt_ip_lyt.setError("Password Should contain a-zA-Z0-9*()@#!$%^_& characters");
                    }

                } else {
                    blnValid = false;
                    newpasswrd_txt_ip_lyt.setError("Password should have minimum 6 characters");
                }
            } else {
                blnValid = false;
                current_txt_ip_lyt.setError("Password should contain minimum 6 characters");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return blnValid;
    }

    /**
     * Returns whether the form passed validation, not whether the change succeeded. A call while a
     * request is in flight returns false without validating.
     */
    public boolean onSubmitChangepassword() {
        if (blnAPIProgress) {
            return false;
        }
        boolean blnValid = validateForm();
        if (blnValid) {
            //TFA
            if (blnTfa) {
                // A new dialog is built on each submission and kept in clsTFADialog, so
                // tfaAPIResult can reach it.
                clsTFADialog = new ClsTFADialog(requireActivity().getApplicationContext(), strUserName, "editpassword", new ClsTFADialog.TFADialogListener() {
                    @Override
                    public void callTfaApi(Context appContext, String strUser, String strType) {
                        if (clsChangePwdFragLogic != null) {
                            // Routes the OTP request through the logic object, whose answer comes
                            // back through tfaAPIResult.
                            clsChangePwdFragLogic.callTfaApi(appContext, strUser, strType);
                        }
                    }

                    @Override
                    public void postOtpSubmitFrmDialog(Context appContext, String strUser, String strType, String strOtp) {
                        // The OTP typed into the dialog becomes the OTP of the change request; the
                        // user and type arguments are not used here.
                        callTheApi(strOtp);
                    }
                });
                clsTFADialog.showTfaDialog(requireActivity());
            } else {
                callTheApi("");
            }
        }
        return blnValid;
    }

    /**
     * Only the three fields and the checkbox are toggled. The submit row stays clickable, so
     * blnAPIProgress is what blocks resubmission.
     */
    private void handleViewsEnable(final boolean blnEnable) {
        try {
            current_password.setEnabled(blnEnable);
            new_password.setEnabled(blnEnable);
            confirm_new_password.setEnabled(blnEnable);
            chkSignout.setEnabled(blnEnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Should be called before onCreateView so the action bar update there reaches the host.
     */
    public void initChangePasswordFragListener(ChangePasswordFragListener listener) {
        this.changePasswordFragListener = listener;
    }

    // To show the keyboard when a password field's visibility is toggled
    private void showKeyboard(final EditText objEdtTxt) {
        try {
            // SHOW_IMPLICIT asks for the soft keyboard for the field that was just refocused after
            // a visibility toggle.
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(objEdtTxt, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Drops only the layout reference. The other view fields keep pointing at the old views
        // until the next onCreateView reassigns them.
        this.rootView = null;
        super.onDestroyView();
    }
}
