/*
 * Runs the sign-in verification step for a username passed in the fragment arguments, showing an
 * emailed code entry, a password entry, or both depending on two "Yes" flags. On view creation it
 * asks the host listener to send a code, wires six single-character code boxes that move focus
 * forward and back, and blocks the back button while a login is in progress. The login button
 * validates whichever inputs are shown and hands username, password, code and remember-me choice
 * to the listener, disabling the form first. Results of code resends come back through
 * onPostResendOtp, and re-enabling the form is left to the host via enableDisableViews.
 */
package com.pribeno.login;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;

import org.json.JSONException;
import org.json.JSONObject;

/*** >>>>>>>>>>>>>>>>>>>>Verify Code to Sign In<<<<<<<<<<<<<<<<<<<<<<<<<<<<<*/
public class LoginFragment extends Fragment {
    private LoginFragListener loginFragListener;
    private CheckBox chbx_remeber_me;
    private TextView button_Login, anotherAccount_btn, email_txt, welcome_txtView, button_forgotPassword, otp_msg_text, password_txt;
    private LinearLayout password_layer, otp_layer;
    private ProgressBar login_progressbar;
    private boolean isPasswordVisibleMode = false;
    private EditText enterPassword, edtTxt1, edtTxt2, edtTxt3, edtTxt4, edtTxt5, edtTxt6;
    private boolean blnFromMenu;
    private View rootView;
    /**
     * Both flags are compared to the exact string "Yes"; any other value, including null or "yes",
     * hides the matching input and skips its validation.
     */
    private String tfa, passwordAuth;
    private TextView resend_code;
    private String strUserName = "";

    /**
     * Flags given here survive re-creation only through onSaveInstanceState, since the framework
     * re-creates fragments with the no-argument constructor.
     */
    public LoginFragment(String tfa, String passwordAuth) {
        this.tfa = tfa;
        this.passwordAuth = passwordAuth;
    }

    public LoginFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current field values are the defaults, so a bundle missing a key leaves that
            // field unchanged.
            tfa = savedInstanceState.getString("tfa", tfa);
            passwordAuth = savedInstanceState.getString("passwordAuth", passwordAuth);
            blnFromMenu = savedInstanceState.getBoolean("blnFromMenu", blnFromMenu);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tfa", tfa);
        outState.putString("passwordAuth", passwordAuth);
        outState.putBoolean("blnFromMenu", blnFromMenu);
    }

    public LoginFragListener getLoginFragListener() {
        return loginFragListener;
    }

    /**
     * Must be called before the view is created; with no listener the initial code send, login,
     * and forgot-password actions do nothing.
     */
    public void initializeInterface(LoginFragListener loginFragListener, boolean blnFromMenu) {
        this.loginFragListener = loginFragListener;
        this.blnFromMenu = blnFromMenu;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.wenoi_frag_login, container, false);
            welcome_txtView = rootView.findViewById(R.id.welcome_txtView);
            email_txt = rootView.findViewById(R.id.email_txt);
            password_txt = rootView.findViewById(R.id.password_txt);

            otp_layer = rootView.findViewById(R.id.otp_layer);
            password_layer = rootView.findViewById(R.id.password_layer);

            button_Login = rootView.findViewById(R.id.button_submit);


            login_progressbar = rootView.findViewById(R.id.login_progressbar);
            // Hidden at start; enableDisableViews swaps it with the login button while a request
            // is running.
            login_progressbar.setVisibility(View.INVISIBLE);

            anotherAccount_btn = rootView.findViewById(R.id.anotherAccount_btn);

            button_forgotPassword = rootView.findViewById(R.id.button_forgotpassword);
            button_forgotPassword.setVisibility(View.VISIBLE);

            chbx_remeber_me = rootView.findViewById(R.id.chbx_remeber_me);

            otp_msg_text = rootView.findViewById(R.id.otp_msg_text);

            enterPassword = rootView.findViewById(R.id.textBox_password);

            // Starts in masked mode: with isPasswordVisibleMode false the right icon is showpass
            // and characters are hidden.
            enterPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, isPasswordVisibleMode ? R.drawable.hidepass : R.drawable.showpass, 0);
            enterPassword.setTypeface(Typeface.DEFAULT);
            enterPassword.setTransformationMethod(isPasswordVisibleMode ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());

            edtTxt1 = rootView.findViewById(R.id.edtTxt1);
            edtTxt2 = rootView.findViewById(R.id.edtTxt2);
            edtTxt3 = rootView.findViewById(R.id.edtTxt3);
            edtTxt4 = rootView.findViewById(R.id.edtTxt4);
            edtTxt5 = rootView.findViewById(R.id.edtTxt5);
            edtTxt6 = rootView.findViewById(R.id.edtTxt6);
            resend_code = rootView.findViewById(R.id.resend_code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Set by enableDisableViews and read by the back callback so back presses are ignored while a
     * login request is running.
     */
    boolean isInProgress;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // contentEquals is case-sensitive, so only the exact text "Yes" shows the code boxes.
            otp_layer.setVisibility(tfa != null && tfa.contentEquals("Yes") ? View.VISIBLE : View.GONE);
            password_layer.setVisibility(passwordAuth != null && passwordAuth.contentEquals("Yes") ? View.VISIBLE : View.GONE);
            Bundle arguments = getArguments();
            if (arguments != null) {
                String userName = arguments.getString("username");
                if (userName != null) {
                    strUserName = userName;
                    email_txt.setText(strUserName);
                    // The code-sent message is only replaced when a non-empty username arrives;
                    // otherwise the layout's own text remains.
                    if (strUserName.length() > 0) {
                        otp_msg_text.setText("We've sent a Code to " + strUserName + ".\nPlease enter it below to complete verification.");
                    }
                }
            }
            // Each box gets its own watcher bound to that box, which is how afterTextChanged knows
            // which neighbour to focus.
            edtTxt1.addTextChangedListener(new GenericTextWatcher(edtTxt1));
            edtTxt2.addTextChangedListener(new GenericTextWatcher(edtTxt2));
            edtTxt3.addTextChangedListener(new GenericTextWatcher(edtTxt3));
            edtTxt4.addTextChangedListener(new GenericTextWatcher(edtTxt4));
            edtTxt5.addTextChangedListener(new GenericTextWatcher(edtTxt5));
            edtTxt6.addTextChangedListener(new GenericTextWatcher(edtTxt6));

            setListeners();

            OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    // The callback stays enabled, so while a request is in progress the press is
                    // consumed and nothing happens, instead of falling through to the activity.
                    if (!isInProgress)
                        getParentFragmentManager().popBackStack();
                }
            };

            // Tied to the view lifecycle owner, so the callback is removed when this view is
            // destroyed and does not pile up on re-creation.
            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), onBackPressedCallback);

            // The first code goes out automatically with the resend flag off, so onPostResendOtp
            // shows no toast for this initial send.
            sendOTP(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing true marks the request as a user resend, which makes onPostResendOtp report success
     * or failure.
     */
    View.OnClickListener onResendClick = view -> sendOTP(true);

    private void setListeners() {
        resend_code.setOnClickListener(onResendClick);

        button_Login.setOnClickListener(view -> {
            checkAuthentication();
        });

        enterPassword.setOnTouchListener((v, event) -> {
            // Index 2 of getCompoundDrawables is the right-hand drawable; a touch counts as
            // hitting the eye icon when x reaches width minus right compound padding minus icon
            // width, for example 600 - 40 - 48 = 512 or more.
            if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= (enterPassword.getWidth() - enterPassword.getCompoundPaddingRight() - enterPassword.getCompoundDrawables()[2].getBounds().width())) {
                // Both choices use the mode before it flips: when hidden, the icon becomes
                // hidepass and text is shown, then the flag is toggled.
                enterPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, isPasswordVisibleMode ? R.drawable.showpass : R.drawable.hidepass, 0);
                enterPassword.setTransformationMethod(isPasswordVisibleMode ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
                isPasswordVisibleMode = !isPasswordVisibleMode;
                // Keeps the cursor at the end of the text after the transformation method is
                // swapped.
                enterPassword.setSelection(enterPassword.getText().length());
                enterPassword.requestFocus();
                return true;
            }
            return false;
        });
        // Returns to the previous screen so another account can be entered.
        anotherAccount_btn.setOnClickListener(view -> {
            getParentFragmentManager().popBackStack();
        });
        button_forgotPassword.setOnClickListener(view1 -> {
            if (getLoginFragListener() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("username", strUserName);
                // The current username travels in the bundle under "username"; the final false is
                // the blnFromForgotPass argument.
                getLoginFragListener().moveToNewPasswordFrag(getActivity(), getParentFragmentManager(), bundle, blnFromMenu, false);
            }
        });
    }

    /**
     * True only between a user-triggered resend and its reply; onPostResendOtp reads and then
     * clears it.
     */
    private boolean blnResendOTPActive;

    private void sendOTP(boolean blnResendOTPActive) {
        if (getLoginFragListener() != null) {
            // The flag is recorded before the request is made so the reply handler can tell a
            // resend apart from the initial send.
            this.blnResendOTPActive = blnResendOTPActive;
            this.getLoginFragListener().callOtpApi(requireActivity().getApplicationContext(), strUserName, "login");
        } else
            this.blnResendOTPActive = false;
    }

    /**
     * Checks only the inputs the flags enable; when both flags are off, empty password and code
     * are sent to the listener as they are.
     */
    private void checkAuthentication() {
        try {
            EditText passWord = rootView.findViewById(R.id.textBox_password);
            boolean isAlwaysActive = chbx_remeber_me.isChecked();
            String strUserId = strUserName.replaceAll("^\\s+", "");
            strUserId = strUserId.replaceAll("\\s+$", "");
            String strOtp = "", strPassword = "";

            if (tfa != null && tfa.contentEquals("Yes")) {
                strOtp = getOtpEntered();
                // getOtpEntered returns an empty string unless all six boxes are filled, so a
                // partly entered code stops here.
                if (strOtp.trim().length() <= 0) {
                    Toast.makeText(getActivity(), "Enter Code sent to " + strUserName, Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (passwordAuth != null && passwordAuth.contentEquals("Yes")) {
                strPassword = passWord.getText().toString();
                // Length is measured after trimming, but the untrimmed password is sent; "abc12"
                // with five characters is rejected.
                if (strPassword.trim().length() < 6) {
                    Toast.makeText(getContext(), getResources().getString(R.string.password_errorMsg), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (getLoginFragListener() != null) {
                // The form is locked and the progress bar shown before the call; nothing here
                // re-enables it.
                enableDisableViews(false);
                // A checked remember-me box is passed as 2 and an unchecked one as 0.
                getLoginFragListener().callLoginApiAndGoToHomePage(strUserId, strPassword, strOtp, true, blnFromMenu, isAlwaysActive ? 2 : 0);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private String getOtpEntered() {

        String strOtp = "";
        try {
            String strEdtTxt1 = edtTxt1.getText().toString().trim(),
                    strEdtTxt2 = edtTxt2.getText().toString().trim(),
                    strEdtTxt3 = edtTxt3.getText().toString().trim(),
                    strEdtTxt4 = edtTxt4.getText().toString().trim(),
                    strEdtTxt5 = edtTxt5.getText().toString().trim(),
                    strEdtTxt6 = edtTxt6.getText().toString().trim();
            // All six trimmed boxes must be non-empty; with five filled the result is "", and six
            // boxes holding 1 to 6 give "123456".
            if (strEdtTxt1.length() > 0 && strEdtTxt2.length() > 0
                    && strEdtTxt3.length() > 0 && strEdtTxt4.length() > 0 && strEdtTxt5.length() > 0
                    && strEdtTxt6.length() > 0)
                strOtp = strEdtTxt1 + strEdtTxt2 + strEdtTxt3 + strEdtTxt4 + strEdtTxt5 + strEdtTxt6;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return strOtp;
    }

    public void enableDisableViews(boolean blnEnable) {
        try {
            // Tracks the inverse of the argument, so enableDisableViews(false) marks a request in
            // progress for the back handler.
            isInProgress = !blnEnable;
            email_txt.setEnabled(blnEnable);
            enterPassword.setEnabled(blnEnable);
            chbx_remeber_me.setEnabled(blnEnable);
            button_forgotPassword.setEnabled(blnEnable);
            // The login button is removed from layout rather than just disabled, and the progress
            // bar takes its place.
            button_Login.setVisibility(blnEnable ? View.VISIBLE : View.GONE);
            login_progressbar.setVisibility(blnEnable ? View.GONE : View.VISIBLE);
            edtTxt1.setEnabled(blnEnable);
            edtTxt2.setEnabled(blnEnable);
            edtTxt3.setEnabled(blnEnable);
            edtTxt4.setEnabled(blnEnable);
            edtTxt5.setEnabled(blnEnable);
            edtTxt6.setEnabled(blnEnable);

            resend_code.setEnabled(blnEnable);
            // The resend link is dimmed to half opacity while disabled, to show that it cannot be
            // tapped.
            resend_code.setAlpha(blnEnable ? 1.0f : 0.5f);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPostResendOtp(String strResult) {
        try {
            // Replies to the initial automatic send arrive with the flag off and are ignored
            // entirely.
            if (blnResendOTPActive) {
                if (strResult != null && strResult.length() > 0) {
                    JSONObject jsonObject = new JSONObject(strResult);
                    // optInt yields 0 when "status" is missing or not numeric, so such replies
                    // fall through to the error toast.
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        Toast.makeText(getContext(), ClsUtilityMiviLia.setTexts("aut_code_sent", getResources().getString(R.string.aut_code_sent)), Toast.LENGTH_SHORT).show();
                        blnResendOTPActive = false;
                        return;
                    }
                }
                // Reached for a null or empty reply and for any status other than 1; both paths
                // clear the flag so a later reply is not reported twice.
                ClsUtilityMiviLia.showToastMessage(getContext(), ClsUtilityMiviLia.setTexts("processingerroralert", getResources().getString(R.string.processing_errorMsg)), Toast.LENGTH_SHORT);
                blnResendOTPActive = false;
            }
        } catch (JSONException e) {
            // A body that is not valid JSON surfaces as an unchecked exception to whoever
            // delivered the reply.
            throw new RuntimeException(e);
        }
    }

    /**
     * Inner class so it can reach the six box fields; each instance watches one box given at
     * construction.
     */
    public class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            int viewId = view.getId();
            // Move focus forward on input and back on delete across the code boxes
            if (viewId == R.id.edtTxt1) {
                // One character moves focus to the next box and an emptied box moves it back;
                // emptying the first box refocuses itself.
                if (text.length() == 1) {
                    edtTxt2.requestFocus();
                } else if (text.length() == 0) {
                    edtTxt1.requestFocus();
                }
            } else if (viewId == R.id.edtTxt2) {
                if (text.length() == 1) {
                    edtTxt3.requestFocus();
                } else if (text.length() == 0) {
                    edtTxt1.requestFocus();
                }
            } else if (viewId == R.id.edtTxt3) {
                if (text.length() == 1) {
                    edtTxt4.requestFocus();
                } else if (text.length() == 0) {
                    edtTxt2.requestFocus();
                }
            } else if (viewId == R.id.edtTxt4) {
                if (text.length() == 1) {
                    edtTxt5.requestFocus();
                } else if (text.length() == 0) {
                    edtTxt3.requestFocus();
                }
            } else if (viewId == R.id.edtTxt5) {
                if (text.length() == 1) {
                    edtTxt6.requestFocus();
                } else if (text.length() == 0) {
                    edtTxt4.requestFocus();
                }
            } else if (viewId == R.id.edtTxt6) {
                // The last box has no next box, so only deletion moves focus, back to box five.
                if (text.length() == 0) {
                    edtTxt5.requestFocus();
                }
            }
        }
    }

    /*** >>>>>>>>>>>>>>>>>>>>Interface LoginFragListener<<<<<<<<<<<<<<<<<<<<<<<<<<<<<*/
    public interface LoginFragListener {
        /**
         * Callbacks the hosting screen implements for logging in, opening the password screens,
         * and sending a code; code-send results are expected back through onPostResendOtp.
         */
        void callLoginApiAndGoToHomePage(String userId, String strPassword, String strOtp, boolean blnVerify, boolean blnFromMenu, int alwaysActive);

        void moveToNewPasswordFrag(FragmentActivity activity, FragmentManager fragmentManager, Bundle fragmentArgs, boolean blnFromMenu, boolean blnFromForgotPass);

        void moveToForgotPassEnterEmailFrag(FragmentActivity activity, FragmentManager fragmentManager, Bundle fragmentArgs, boolean blnFromMenu);

        void callOtpApi(Context context, String userName, String strOtpApiPurposeForLogin);
    }

}
