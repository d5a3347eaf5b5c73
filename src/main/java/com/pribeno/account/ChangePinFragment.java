/*
 * A fragment that lets the user change or remove their PIN. It shows the current-password field
 * only when password authentication is on, and hides the new and confirm fields in remove mode.
 * The host passes the user name and mode through setData, and a listener through
 * initChangePinFragListener, before the view is built, because onCreateView and onViewCreated read
 * them. Submitting validates the form, then either opens a two-factor dialog that supplies an OTP
 * or calls ClsChangePinFragLogic at once. That logic reports back through goBackToAccount,
 * showProcessingErrorToast, tfaAPIResult and handleProgressbar, and blnAPIProgress blocks repeat
 * requests between send and reply.
 */
package com.pribeno.account;

import android.content.Context;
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
import com.mivilia.account.ClsChangePinFragLogic;
import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;

/**
 * Implements the logic's listener interface so the ClsChangePinFragLogic created in onViewCreated
 * can report request results, OTP results and progress back to this screen.
 */
public class ChangePinFragment extends Fragment implements ClsChangePinFragLogic.ChangePinFragLogicListener {

    private int intContainerId;
    /**
     * Passed to the two-factor dialog when it is opened.
     */
    private String strUserName;

    private EditText current_password, new_pin, confirm_pin;
    private LinearLayout nextstart_parent;
    private TextView nextstartTxtView;

    private TextInputLayout current_txt_ip_lyt, newpin_txt_ip_lyt, cnfpin_txt_ip_lyt;

    private ChangePinFragListener changePinFragListener;
    /**
     * True from the moment a request is sent until goBackToAccount or showProcessingErrorToast
     * clears it; callTheApi and handleGoBackToAccount do nothing while it is set.
     */
    private boolean blnAPIProgress;
    /**
     * Kept after the dialog is shown so tfaAPIResult can hand OTP results to it.
     */
    private ClsTFADialog clsTFADialog;

    /**
     * False means change mode; true hides the PIN fields and sends a removal request.
     */
    private boolean blnRemovePin = false;

    /**
     * Each visibility flag tracks whether its field currently shows plain text, and is flipped by
     * that field's eye icon.
     */
    private boolean isPasswordVisibleModeNewPwd = false;
    private boolean isPasswordVisibleModeCnfPwd = false;
    private boolean isPasswordVisibleModeCurPwd = false;
    /**
     * Set in onViewCreated from the stored setting; chooses between the OTP dialog and a direct
     * request, and the button label.
     */
    private boolean blnTfa = false;
    /**
     * Set in onViewCreated; when false the current-password field is hidden, never validated and
     * sent as an empty string.
     */
    private boolean blnPwdAuth = false;

    /**
     * Null until onViewCreated runs, which is why callTheApi and the dialog callback check it
     * first.
     */
    private ClsChangePinFragLogic clsChangePinFragLogic;
    public ClsChangePinFragLogic getClsChangePinFragLogic() { return clsChangePinFragLogic; }
    private ClsUtilityMiviLia utilities;

    /**
     * Leaves blnRemovePin as it was, so a fresh fragment stays in change mode.
     */
    public void setData(int intContainerId, String strUserName) {
        this.intContainerId = intContainerId;
        this.strUserName = strUserName;
    }

    public void setData(int intContainerId, String strUserName, boolean blnRemovePin) {
        this.intContainerId = intContainerId;
        this.strUserName = strUserName;
        this.blnRemovePin = blnRemovePin;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.wenoi_frag_change_pin, container, false);
        try {
            blnAPIProgress = false;
            // The fragment object can outlive its view, so a rebuilt view must start with all
            // three fields masked and their flags matching.
            isPasswordVisibleModeCurPwd = isPasswordVisibleModeNewPwd = isPasswordVisibleModeCnfPwd = false;
            // The title depends on blnRemovePin, so setData must have been called before the view
            // is created.
            if (changePinFragListener != null) {
                String strPageTitle = "Change Pin";
                if (blnRemovePin) {
                    strPageTitle = "Remove Pin";
                }

                changePinFragListener.handleActionBarUI(strPageTitle, false, false);
            }

            new_pin = (EditText) rootView.findViewById(R.id.new_pin);
            confirm_pin = (EditText) rootView.findViewById(R.id.confirm_pin);
            current_password = (EditText) rootView.findViewById(R.id.current_password);

            current_txt_ip_lyt = (TextInputLayout) rootView.findViewById(R.id.current_txt_ip_lyt);
            newpin_txt_ip_lyt = (TextInputLayout) rootView.findViewById(R.id.newpin_txt_ip_lyt);
            cnfpin_txt_ip_lyt = (TextInputLayout) rootView.findViewById(R.id.cnfpin_txt_ip_lyt);
            nextstart_parent = (LinearLayout) rootView.findViewById(R.id.nextstart_parent);
            nextstartTxtView = (TextView) rootView.findViewById(R.id.nextstartTxtView);
            // Visible by default; onViewCreated hides it again in the automatic removal case.
            nextstart_parent.setVisibility(View.VISIBLE);

            // With the flags just reset, each field starts with the show icon and masked text.
            if(isPasswordVisibleModeCurPwd){
                current_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hidepass,0);
            } else {
                current_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.showpass, 0);
            }
            current_password.setTypeface(Typeface.DEFAULT);
            current_password.setTransformationMethod(new PasswordTransformationMethod());

            if(isPasswordVisibleModeNewPwd){
                new_pin.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hidepass,0);
            } else {
                new_pin.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.showpass, 0);
            }
            new_pin.setTypeface(Typeface.DEFAULT);
            new_pin.setTransformationMethod(new PasswordTransformationMethod());

            if(isPasswordVisibleModeCnfPwd){
                confirm_pin.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hidepass,0);
            } else {
                confirm_pin.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.showpass, 0);
            }
            confirm_pin.setTypeface(Typeface.DEFAULT);
            confirm_pin.setTransformationMethod(new PasswordTransformationMethod());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Only the exact stored value "Yes" turns two-factor on; null or any other value
            // leaves it off. The button then reads Next when a dialog will follow and Done
            // otherwise.
            String strTfa = ClsUtilityMiviLia.getTFA(requireActivity().getApplicationContext());
            blnTfa = (strTfa != null && strTfa.contentEquals("Yes"));
            nextstartTxtView.setText(blnTfa ? getResources().getString(R.string.next) : getResources().getString(R.string.done));

            String strPwdAuth = ClsUtilityMiviLia.getPwdAuth(requireActivity().getApplicationContext());
            blnPwdAuth = (strPwdAuth != null && strPwdAuth.contentEquals("Yes"));

            current_txt_ip_lyt.setVisibility(blnPwdAuth ? View.VISIBLE : View.GONE);
            // In remove mode no new PIN is needed, so both PIN fields are hidden.
            newpin_txt_ip_lyt.setVisibility(blnRemovePin ? View.GONE : View.VISIBLE);
            cnfpin_txt_ip_lyt.setVisibility(blnRemovePin ? View.GONE : View.VISIBLE);

            // Must exist before setLabelTexts, which skips all hints while it is null, and before
            // goBackToAccount, which uses it to hide the keyboard.
            utilities = new ClsUtilityMiviLia();

            setLabelTexts();

            setListeners();

            // Created before the automatic submit below, because callTheApi does nothing while
            // this is null.
            clsChangePinFragLogic = new ClsChangePinFragLogic(requireActivity().getApplicationContext(), this);

            // Removing without a password leaves nothing to type, so the request starts at once.
            // validateTheForm passes because the password check is skipped and remove mode returns
            // true. Hiding the button then prevents a second submit.
            if (blnRemovePin && !blnPwdAuth) {
                onSubmitChangePin();
                nextstart_parent.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each hint comes from ClsUtilityMiviLia.setTexts, given a key and a default English string;
     * the password hint is set only when that field is shown.
     */
    private void setLabelTexts() {
        try {
            if (utilities != null) {
                if (current_txt_ip_lyt != null && blnPwdAuth) {
                    current_txt_ip_lyt.setHint(ClsUtilityMiviLia.setTexts("currentpasswordtitle", "Current Password"));
                }

                if (newpin_txt_ip_lyt != null) {
                    newpin_txt_ip_lyt.setHint(ClsUtilityMiviLia.setTexts("newpintitle", "New Pin(4 or more digits)"));
                }

                if (cnfpin_txt_ip_lyt != null) {
                    cnfpin_txt_ip_lyt.setHint(ClsUtilityMiviLia.setTexts("confirmnewpintitle", "Confirm New Pin"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListeners() {
        try {
            // Password listeners are attached only when the field is visible.
            if (blnPwdAuth) {
                current_password.setOnTouchListener((v, event) -> {
                   if (event.getAction() == MotionEvent.ACTION_UP) {
                      // Index 2 is the right-hand drawable. Only a release inside the eye icon
                      // toggles visibility. For example, with width 1000, compound padding 40 and
                      // icon width 48, a release at view x 912 or more toggles.
                      if (event.getX() >= (current_password.getWidth() - current_password.getCompoundPaddingRight() - current_password.getCompoundDrawables()[2].getBounds().width())) {
                         if (!isPasswordVisibleModeCurPwd) {
                             current_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hidepass,0);
                             current_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                             isPasswordVisibleModeCurPwd = true;
                         } else {
                             current_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.showpass, 0);
                             current_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                             isPasswordVisibleModeCurPwd = false;
                         }

                         // After the mask is swapped, the cursor is put back at the end of the
                         // text and the keyboard is raised, so typing continues where it left off.
                         current_password.setSelection(current_password.getText().length());
                         current_password.requestFocus();
                         showKeyboard(current_password);
                         // Consuming the release on the icon keeps it from also acting as a normal
                         // tap. Any other touch returns false so ordinary editing still works.
                         return true;
                      }
                   }
                   return false;
                });

                current_password.setOnFocusChangeListener(viewOnFocusChanged);

                current_password.setOnEditorActionListener((v, actionId, event) -> {
                   // Enter or the keyboard's Next action only checks the length. Returning false
                   // lets the default action, such as moving focus, still happen.
                   if((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                      currentPasswordOnDone();
                   }
                   return false;
                });
            }

            new_pin.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getX() >= (new_pin.getWidth() - new_pin.getCompoundPaddingRight() - new_pin.getCompoundDrawables()[2].getBounds().width())) {
                        if (!isPasswordVisibleModeNewPwd) {
                            new_pin.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hidepass,0);
                            new_pin.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            isPasswordVisibleModeNewPwd = true;
                        } else {
                            new_pin.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.showpass, 0);
                            new_pin.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            isPasswordVisibleModeNewPwd = false;
                        }

                        new_pin.setSelection(new_pin.getText().length());
                        new_pin.requestFocus();
                        showKeyboard(new_pin);
                        return true;
                    }
                }
                return false;
            });

            // Same eye-icon logic as the new PIN field, with its own flag.
            confirm_pin.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getX() >= (confirm_pin.getWidth() - confirm_pin.getCompoundPaddingRight() - confirm_pin.getCompoundDrawables()[2].getBounds().width())) {
                            if (!isPasswordVisibleModeCnfPwd) {
                                confirm_pin.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hidepass, 0);
                                confirm_pin.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                isPasswordVisibleModeCnfPwd = true;
                            } else {
                                confirm_pin.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.showpass, 0);
                                confirm_pin.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                isPasswordVisibleModeCnfPwd = false;
                            }

                            confirm_pin.setSelection(confirm_pin.getText().length());
                            confirm_pin.requestFocus();
                            showKeyboard(confirm_pin);
                            return true;
                        }
                    }
                    return false;
                }
            });

            // Only the current password and new PIN are checked when they lose focus; the confirm
            // field is checked only on submit.
            new_pin.setOnFocusChangeListener(viewOnFocusChanged);

            confirm_pin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Enter or Done on the last field submits the form.
                    if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                      onSubmitChangePin();
                    }
                    return false;
                }
            });

            new_pin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                        newPinOnDone();
                    }
                    return false;
                }
            });

            // Both the row and its label submit, so a tap anywhere on the button works.
            nextstart_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSubmitChangePin();
                }
            });

            nextstartTxtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSubmitChangePin();
                }
            });

        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns whether the local checks passed, not whether the request succeeded. The result
     * arrives later through the listener callbacks.
     */
    public boolean onSubmitChangePin() {
        boolean isSuccess = validateTheForm();
        if (isSuccess) {
            if (blnTfa) {
                showTfaDialog();
            } else { callTheApi(""); }
        }
        return isSuccess;
    }

    /**
     * Runs only when a field loses focus, and shows or clears the length error for the field it
     * came from.
     */
    View.OnFocusChangeListener viewOnFocusChanged = (view, blnHasFocus) -> {
        try {
            EditText objEdtTxt = (EditText)view;
            if (!blnHasFocus) {
                String strTxt = objEdtTxt.getText().toString().trim();
                int intViewId = objEdtTxt.getId();
                // The password check also requires blnPwdAuth, matching the case where the field
                // is shown.
                if (intViewId == R.id.current_password && blnPwdAuth) {
                    currentPasswordOnDone();
                } else if (intViewId == R.id.new_pin) {
                    newPinOnDone();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    };

    private void showTfaDialog() {
        try {
            // The dialog is built with the application context and "editpin" as its type, then
            // shown on the activity. Its resend requests go through the logic, whose replies come
            // back in tfaAPIResult.
            clsTFADialog = new ClsTFADialog(requireActivity().getApplicationContext(), strUserName, "editpin", new ClsTFADialog.TFADialogListener() {
               @Override
               public void callTfaApi(Context appContext, String strUserName, String strTfaType) {
                   if (clsChangePinFragLogic != null) {
                       clsChangePinFragLogic.callTfaApi(appContext, strUserName, strTfaType);
                   }
               }

               @Override
               public void postOtpSubmitFrmDialog(Context appContext, String strFullMobileNo, String strBdyOtpManual, String strOtpManual) {
                   callTheApi(strOtpManual);
               }
            });
            clsTFADialog.showTfaDialog(requireActivity());

        } catch (Exception e) {
            // Here a failure is rethrown as a RuntimeException rather than only printed.
            throw new RuntimeException(e);
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only that field gets a new error.
     * Fields after it keep whatever error they showed before. An exception also returns false.
     */
    private boolean validateTheForm() {
        try {
            // The length is counted without trimming: "abcde" (5) fails, and "abcdef" (6) passes.
            if (blnPwdAuth && current_password.getText().toString().length() <= 5) {
                current_txt_ip_lyt.setError("Password should contain minimum 6 characters");
                return false;
            } else {
                if (blnPwdAuth) {
                    current_txt_ip_lyt.setError(null);
                }
            }

            // Remove mode needs no PIN, so only the password check above applies.
            if (blnRemovePin) {
                return true;
            } else {
                // Counts characters, not digits: "12ab" has length 4 and passes.
                if(new_pin.getText().toString().length() >= 4){
                    newpin_txt_ip_lyt.setError(null);
                } else {
                    newpin_txt_ip_lyt.setError(getResources().getString(R.string.newpin_errorMsg));
                    return false;
                }

                // The comparison is exact and untrimmed: "1234" against "1234 " fails here, even
                // though callTheApi trims both before sending.
                if (confirm_pin.getText().toString().equals(new_pin.getText().toString())) {
                    cnfpin_txt_ip_lyt.setError(null);
                    return true;
                } else {
                    cnfpin_txt_ip_lyt.setError(getResources().getString(R.string.confirmpins_errorMsg));
                    return false;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * With no two-factor the OTP is "", and the logic receives the empty string in that case.
     */
    private void callTheApi(String strOtp) {
        try {
            if (getClsChangePinFragLogic() != null && !blnAPIProgress) {
                // The flag is set and the fields disabled before the call, so a second tap or
                // Enter while the request runs is ignored.
                blnAPIProgress = true;
                handleViewsEnable(false);
                // The password is sent only in password mode, the PIN is trimmed, and the removal
                // flag is sent as the strings "yes" or "no".
                getClsChangePinFragLogic().callEditPin((blnPwdAuth ? current_password.getText().toString().trim() : ""),
                                                        new_pin.getText().toString().trim(),
                                                        strOtp.trim(), (blnRemovePin ? "yes" : "no"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A back action from the host is ignored while a request is pending, and otherwise leaves
     * without saving anything, since blnSuccess is false.
     */
    public void handleGoBackToAccount() {
      if (!blnAPIProgress) {
          goBackToAccount(false);
      }
    }

    @Override
    public void goBackToAccount(boolean blnSuccess) {
        try {
            if (blnSuccess) {
                // Only a success passes blnRemovePin and the key "pin" to
                // ClsUtilityMiviLia.updateSetValue.
                ClsUtilityMiviLia.updateSetValue(blnRemovePin, "pin", requireActivity().getApplicationContext());
            }
            if (blnPwdAuth) {
              current_password.setText("");
            }
            new_pin.setText("");
            confirm_pin.setText("");
            utilities.hideKeyboard(getContext(), current_password.getWindowToken());
            if (changePinFragListener != null) {
                changePinFragListener.goBackToAccount();
            }
            blnAPIProgress = false;
            handleViewsEnable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showProcessingErrorToast(String strMessage) {
        // In the automatic removal case the button is hidden, so the user could not retry; the
        // screen asks the host to leave before the toast appears.
        if (blnRemovePin && !blnPwdAuth) {
            if (changePinFragListener != null) {
                changePinFragListener.goBackToAccount();
            }
        }

        String strToastMsg = ClsUtilityMiviLia.setTexts("processingerroralert", getResources().getString(R.string.processing_errorMsg));
        // Shows the server message unless it is null, empty or exactly "none", in which case the
        // text for "processingerroralert" with a resource fallback is used.
        Toast.makeText(getContext(), ((strMessage != null && strMessage.length() > 0 && !strMessage.contentEquals("none")) ? strMessage : strToastMsg), Toast.LENGTH_SHORT).show();
        // Clearing the flag and re-enabling the fields lets the user correct input and submit
        // again.
        blnAPIProgress = false;
        handleViewsEnable(true);
    }

    @Override
    public void tfaAPIResult(String strResult) {
        // OTP results are passed to the dialog only while it is showing; otherwise they are
        // dropped.
        if(clsTFADialog != null && clsTFADialog.isDialogVisible()){
            clsTFADialog.onPostResendOtp(strResult);
        }
    }

    @Override
    public void handleProgressbar(boolean blnShow) {
       // Progress display belongs to the host; without a listener nothing is shown.
       if (changePinFragListener != null) {
           changePinFragListener.handleProgressbar(blnShow);
       }
    }

    public void currentPasswordOnDone() {
        try {
            // Unlike validateTheForm this trims first, so six spaces count as length 0 and show
            // the error.
            if (current_password.getText().toString().trim().length() < 6) {
                current_txt_ip_lyt.setError("Password should contain at least 6 characters");
            } else {
                current_txt_ip_lyt.setError(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void newPinOnDone() {
        try {
            // Trimmed like the password check; "12 " has length 2 and shows the error.
            if(new_pin.getText().toString().trim().length() < 4){
                newpin_txt_ip_lyt.setError(getResources().getString(R.string.newpin_errorMsg));
            } else {
                newpin_txt_ip_lyt.setError(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns off only the text fields; the password field is touched only when it is shown.
     */
    private void handleViewsEnable(boolean blnEnable) {
        try {
            if (blnPwdAuth) {
                current_password.setEnabled(blnEnable);
            }
            new_pin.setEnabled(blnEnable);
            confirm_pin.setEnabled(blnEnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Should be set before the view is created, so that onCreateView can set the page title.
     */
    public void initChangePinFragListener(ChangePinFragListener listener){
        changePinFragListener = listener;
    }

    /**
     * Implemented by the host screen, which owns navigation, the action bar and the progress
     * indicator.
     */
    public interface ChangePinFragListener {
        void goBackToAccount();
        void handleActionBarUI(String strPageTitle, boolean blnBackButton, boolean blnHomeButton);
        void handleProgressbar(boolean blnShow);
    }

    /**
     * SHOW_IMPLICIT asks for the keyboard as a non-forced request after an eye-icon tap moves
     * focus to the field.
     */
    private void showKeyboard(EditText objEdtTxt) {
        try {
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(objEdtTxt,InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
