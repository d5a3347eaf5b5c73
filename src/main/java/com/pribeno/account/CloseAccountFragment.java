/*
 * Collects the current password and an optional note, checks the password length, and asks a
 * close-account logic object to close the account. When the stored two-factor setting is "Yes", it
 * goes through a six-box code dialog first. The host wires in a listener with
 * initCloseAccountFragListener and passes the user name with setData before the view is built, and
 * onCreateView updates the action bar through that listener. onViewCreated builds the logic object
 * with this fragment as its callback, so results come back through accountClosed,
 * showProcessingErrorToast, tfaAPIResult and handleProgressbar, which mostly relay to the host
 * listener.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mivilia.account.ClsCloseAccFragLogic;
import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;

public class CloseAccountFragment extends Fragment implements ClsCloseAccFragLogic.CloseAccFragLogicListener {
    private int intContainerId;

    private String strUserName;

    private View rootView;

    private EditText password, noteEdt;
    private TextView nextstartTxtView;

    private CloseAccountFragListener closeAccountFragListener;

    private ClsCloseAccFragLogic clsCloseAccFragLogic;

    private boolean blnAPIProgress;

    /**
     * True only when the stored two-factor setting equals "Yes"; it decides the button label and
     * whether submit opens the code dialog.
     */
    private boolean blnTfa = false;

    /**
     * Kept so tfaAPIResult can hand code-request replies to the dialog that asked for them.
     */
    private ClsTFADialog clsTFADialog;

    /**
     * Held on the fragment rather than the view, so a rebuilt view in onCreateView shows the
     * password in the last chosen mode.
     */
    private boolean isPasswordVisibleModeCurPwd = false;

    public ClsCloseAccFragLogic getClsCloseAccFragLogic() {
        return clsCloseAccFragLogic;
    }

    /**
     * Must be called before submit, since the user name is passed to the code dialog and shown in
     * its message.
     */
    public void setData(int intContainerId, String userName) {
        this.intContainerId = intContainerId;
        this.strUserName = userName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.wenoi_frag_close_account, container, false);

        blnAPIProgress = false;

        try {

            // Only runs if the listener was set before the view is built; otherwise the action bar
            // title is not updated.
            if(closeAccountFragListener != null)
                closeAccountFragListener.handleActionBarUI(
                        getContext().getResources().getString(R.string.close_account), true, false);

            password = rootView.findViewById(R.id.password);
            noteEdt = rootView.findViewById(R.id.note);
            nextstartTxtView = rootView.findViewById(R.id.nextstartTxtView);

            // Losing focus on the password field reruns the length check.
            password.setOnFocusChangeListener(viewOnFocusChanged);

            if(isPasswordVisibleModeCurPwd)
                password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hidepass, 0);
            else
                password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.showpass, 0);
            password.setTypeface(Typeface.DEFAULT);
            password.setTransformationMethod(isPasswordVisibleModeCurPwd ?
                    HideReturnsTransformationMethod.getInstance() : new PasswordTransformationMethod());
        }
        catch(Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {

            String str2FaDetails = ClsUtilityMiviLia.getTFA(requireActivity().getApplicationContext());

            // A null from getTFA counts as two-factor off, as does any value other than exactly
            // "Yes".
            blnTfa = str2FaDetails != null && str2FaDetails.contentEquals("Yes");

            nextstartTxtView.setText(blnTfa ? getResources().getString(R.string.next) : getResources().getString(R.string.done));

            // Built with the application context and this fragment as listener; until this runs
            // getClsCloseAccFragLogic returns null and callTheApi does nothing.
            clsCloseAccFragLogic = new ClsCloseAccFragLogic(requireActivity().getApplicationContext(),
                    CloseAccountFragment.this);

            password.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 is the right-hand drawable, always set in onCreateView. For example,
                    // with width 1000, compound padding 80 and drawable width 48, a touch at x
                    // 872 or more within the field toggles visibility.
                    if (event.getX() >= (password.getWidth() -
                            password.getCompoundPaddingRight() -
                            password.getCompoundDrawables()[2].getBounds().width())) {

                        // The icon and transformation are chosen from the old flag before it
                        // flips: from hidden, the text becomes readable and the hide icon appears,
                        // and the reverse from visible.
                        password.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                (isPasswordVisibleModeCurPwd ? R.drawable.showpass : R.drawable.hidepass), 0);
                        password.setTransformationMethod(isPasswordVisibleModeCurPwd ?
                                PasswordTransformationMethod.getInstance() :
                                HideReturnsTransformationMethod.getInstance());

                        isPasswordVisibleModeCurPwd = !isPasswordVisibleModeCurPwd;

                        // Places the cursor after the last character once the transformation has
                        // changed.
                        password.setSelection(password.getText().length());

                        password.requestFocus();

                        showKeyboard(password);
                        // Returning true consumes the tap on the icon so it is not handled as a
                        // normal touch in the text.
                        return true;
                    }
                }
                return false;
            });

            password.setOnEditorActionListener((v, actionId, event) -> {
                // The && binds tighter than ||, so this fires on an Enter key event, or on the
                // Next action even when no key event is given.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ||
                        actionId == EditorInfo.IME_ACTION_NEXT) {

                    currentPasswordOnDone();
                }
                // Returning false lets the editor's default action still run after the check.
                return false;
            });

            nextstartTxtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSubmitClick();
                }//click
            });
        } catch (Resources.NotFoundException e) {
            // A missing resource here is rethrown as a RuntimeException instead of leaving the
            // screen half wired.
            throw new RuntimeException(e);
        }
    }

    View.OnFocusChangeListener viewOnFocusChanged = new View.OnFocusChangeListener()
    {
        public void onFocusChange(View view, boolean blnFocused)
        {
            try
            {
                EditText objEdtTxt = (EditText) view;

                if (!blnFocused) {
                    String strTypedStr = objEdtTxt.getText().toString().trim();
                    int id = objEdtTxt.getId();

                    // Only the password field triggers the check; any other field using this
                    // listener is ignored.
                    if(id == R.id.password)
                        currentPasswordOnDone();
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }//onFocusChange
    };

    private void currentPasswordOnDone() {
        try {
            String strCurrentPwd = password.getText().toString().trim();

            // Length is taken after trimming, so "  abc12 " counts as 5 characters and sets the
            // error.
            if(strCurrentPwd.length() < 6)
                password.setError("Password should contain at least 6 characters");
            else
                password.setError(null);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void onSubmitClick() {

        try {
            String strCurrentPwd = password.getText().toString().trim();

            // Same six-character minimum as the field check, with a shorter message; below it no
            // request is made.
            if (strCurrentPwd.length() < 6)
                password.setError("Enter valid Password");
            else
                if (blnTfa) {
                    // Creating the dialog already sends the first code request through callTfaApi,
                    // before showTfaDialog puts it on screen.
                    clsTFADialog = new ClsTFADialog(
                            requireActivity().getApplicationContext(),
                            strUserName,
                            "closeaccount",
                            new ClsTFADialog.TFADialogListener() {
                        @Override
                        public void callTfaApi(Context appContext, String strUserName, String strCase) {
                            if(getClsCloseAccFragLogic() != null)
                                getClsCloseAccFragLogic().callTfaApi(appContext,
                                        strUserName, strCase);
                        }

                        @Override
                        public void postOtpSubmitFrmDialog(Context appContext, String strUserName
                                , String strCase, String strOtp) {
                            // The entered code takes the place of the empty string used when
                            // two-factor is off.
                            callTheApi(strOtp);
                        }
                    });
                    clsTFADialog.showTfaDialog(requireActivity());
                }
                else
                    callTheApi("");


        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void callTheApi(String strOtp) {
        // Does nothing if the logic object was never built in onViewCreated.
        if(getClsCloseAccFragLogic() != null) {
            // The form stays disabled until goBackToAccount or showProcessingErrorToast re-enables
            // it; accountClosed does not.
            blnAPIProgress = true;
            handleViewsEnable(false);
            // Sends the trimmed password and note; the note may be empty.
            getClsCloseAccFragLogic().callCloseAccount(
                    password.getText().toString().trim(),
                    noteEdt.getText().toString().trim(),
                    strOtp
            );
        }
    }

    public void goBackToAccount() {
        try {
            // Clears both fields and hides the keyboard before the host navigates back, then
            // unlocks the form.
            password.setText("");
            noteEdt.setText("");

            ClsUtilityMiviLia clsUtilityMiviLia = new ClsUtilityMiviLia();
            clsUtilityMiviLia.hideKeyboard(getContext(), password.getWindowToken());

            if(closeAccountFragListener != null)
                closeAccountFragListener.goBackToAccount();

            blnAPIProgress = false;
            handleViewsEnable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void accountClosed() {
        // Hides the keyboard using the password field's window token before the host is told the
        // account is closed.
        ClsUtilityMiviLia clsUtilityMiviLia = new ClsUtilityMiviLia();
        clsUtilityMiviLia.hideKeyboard(getContext(), password.getWindowToken());

        if(closeAccountFragListener != null)
            closeAccountFragListener.accountClosed();
    }

    @Override
    public void showProcessingErrorToast(String strMessage) {
        // Fallback text for when the caller gives no message; setTexts is given a key and the
        // bundled error string.
        String strToastMsg = ClsUtilityMiviLia.setTexts(
                "processingerroralert",
                getResources().getString(R.string.processing_errorMsg));

        // A non-empty message from the caller is shown; null or "" shows the fallback.
        Toast.makeText(getContext(),
                (strMessage != null && strMessage.length() > 0) ? strMessage : strToastMsg,
                Toast.LENGTH_SHORT).show();

        blnAPIProgress = false;
        handleViewsEnable(true);
    }

    @Override
    public void tfaAPIResult(String result) {
        // A reply that arrives before the dialog is shown, or after it is dismissed, is dropped.
        if(clsTFADialog != null && clsTFADialog.isDialogVisible())
            clsTFADialog.onPostResendOtp(result);
    }

    @Override
    public void handleProgressbar(boolean status) {
        if(closeAccountFragListener != null)
            closeAccountFragListener.handleProgressbar(status);
    }

    private void showKeyboard(EditText objEdtTxt) {

        try {
            InputMethodManager imm = (InputMethodManager) requireActivity().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT asks for the keyboard without forcing it.
            imm.showSoftInput(objEdtTxt, InputMethodManager.SHOW_IMPLICIT);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }//showKeyboard

    /**
     * Locks or unlocks both fields and the submit text together while a request runs.
     */
    private void handleViewsEnable(boolean blnEnable) {
        try {
            password.setEnabled(blnEnable);
            noteEdt.setEnabled(blnEnable);

            nextstartTxtView.setEnabled(blnEnable);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Should be called before the view is created so onCreateView can set the action bar.
     */
    public void initCloseAccountFragListener(CloseAccountFragListener closeAccountFragListener) {
        this.closeAccountFragListener = closeAccountFragListener;
    }

    @Override
    public void onDestroyView() {
        // Drops the root view reference when the view is torn down; the other view fields keep
        // theirs.
        rootView = null;
        super.onDestroyView();
    }

    /**
     * Implemented by the host to drive the shared progress bar, the action bar, and navigation
     * after a close or a return.
     */
    public interface CloseAccountFragListener {

        void handleProgressbar(boolean status);

        void handleActionBarUI(String strScreenText, boolean blnBackVisibility,
                               boolean blnMoreOptionsToggle);

        void goBackToAccount();

        void accountClosed();
    }
}
