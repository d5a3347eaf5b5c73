/*
 * Shows an activation-code form for the account whose username arrives in the fragment arguments.
 * The IME Done or Enter key, the submit label and the submit row all run the same check on the
 * code and then hand the code to the listener. The retry link asks the listener to resend the code
 * for that username. The host reports results back through newAccountActivateApiResult and
 * resendCodeApiResult, which read an integer "status" where 1 means success. handleProgressbar
 * pairs a transparent blocking dialog with the progress bar while a request runs. The listener
 * must be set through initializeInterface first, or every action is silently ignored.
 */
package com.pribeno.login;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivateAccountFragment  extends Fragment {


    /**
     * Name, password and coupon inputs are hidden in onCreateView, so activation_code is the only
     * input the user fills in.
     */
    private EditText edt_PersonName, new_passwd, confirm_passwd, edt_Coupon, activation_code;
    private TextView text_Email, retryCode;
    private ProgressBar progressBar;
    private String strUserName;
    private TextView button_submit;
    private Dialog dialog;
    private boolean blnFromMenu;
    private TextView text_resendAuthCode;
    /**
     * Set only by initializeInterface; every call site checks for null and does nothing without
     * it.
     */
    private ActivateAccountFragListener activateAccountFragListener;
    private ClsUtilityMiviLia utilities;
    private String strTrmsAndPrivacy = "By creating an account, you agree to the PageWyze Terms of Services and Privacy Policy";
    private TextView txtTermsAndPrivacy;
    private LinearLayout linear_submit;

    public ActivateAccountFragListener getActivateAccountFragListener() {
        return activateAccountFragListener;
    }

    /**
     * Call before the user can interact, because the submit and retry handlers read the listener
     * at tap time.
     */
    public void initializeInterface(ActivateAccountFragListener sOsetPwdFragListener, boolean blnFromMenu) {
        this.activateAccountFragListener = sOsetPwdFragListener;
        this.blnFromMenu = blnFromMenu;
    }




    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.wenoi_frag_activate_account, container, false);
        // Only Resources.NotFoundException is caught here, so a failed color lookup still lets the
        // inflated view be returned.
        try {
            TextView activateAccountTitle = rootView.findViewById(R.id.activate_account_title);
            TextView activateAccountInfo = rootView.findViewById(R.id.activate_account_info);

            edt_PersonName = rootView.findViewById(R.id.edt_PersonName);
            new_passwd = rootView.findViewById(R.id.edt_Password);
            confirm_passwd = rootView.findViewById(R.id.confirm_edt_Password);
            progressBar = rootView.findViewById(R.id.progressBar);
            progressBar.setVisibility(View.GONE);
            // BlendModeColorFilter exists only from API 29, so older devices use the PorterDuff
            // overload; both tint the spinner with SRC_ATOP.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                progressBar.getIndeterminateDrawable()
                        .setColorFilter(new BlendModeColorFilter(ContextCompat.getColor(getContext(), R.color.wenoi_app_color), BlendMode.SRC_ATOP));
            } else {
                progressBar.getIndeterminateDrawable()
                        .setColorFilter(getResources().getColor(R.color.wenoi_app_color), PorterDuff.Mode.SRC_ATOP);
            }
            edt_Coupon = rootView.findViewById(R.id.edt_Coupon);
            txtTermsAndPrivacy = rootView.findViewById(R.id.termsAndPolicy);
            linear_submit = rootView.findViewById(R.id.linear_submit);
            text_Email = rootView.findViewById(R.id.textBox_Email);
            retryCode = rootView.findViewById(R.id.retryCode);
            retryCode.setTextColor((Color.RED));
            // OR-ing the flag adds underlining while keeping the paint flags the view already has.
            retryCode.setPaintFlags(retryCode.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            edt_PersonName.setVisibility(View.GONE);
            new_passwd.setVisibility(View.GONE);
            confirm_passwd.setVisibility(View.GONE);
            edt_Coupon.setVisibility(View.GONE);
            activation_code=rootView.findViewById(R.id.enter_activation_Code);
            text_resendAuthCode=rootView.findViewById(R.id.resendCode);
            button_submit = rootView.findViewById(R.id.submit);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return rootView;
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        utilities = new ClsUtilityMiviLia();
        // Listeners are attached here because the views found in onCreateView exist by this point.
        setListeners();
    }



    private void setListeners() {
        try {
            // Without a "username" argument, strUserName stays null and the resend request is sent
            // with null.
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                String strName = bundle.getString("username");
                if (strName != null) {
                    strUserName = strName;
                    text_Email.setText(strUserName);
                }
            }

            activation_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Accepts either a hardware Enter key event or the IME Done action; returning
                    // false leaves the event unconsumed so the system still runs its default
                    // handling.
                    if (((event != null)&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)){
                        if (validateForm()) {
                            callNewAccountActivateAPI();
                        }
                    }
                    return false;
                }
            });

            button_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (validateForm()) {
                        callNewAccountActivateAPI();
                    }
                }
            });

            // The row and the label inside it both submit, so a tap on either one works.
            linear_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (validateForm()) {
                        callNewAccountActivateAPI();
                    }
                }
            });

            retryCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivateAccountFragListener() != null) {
                        // The application context is passed rather than the activity.
                        getActivateAccountFragListener().callResendNewAccountCodeApi(requireActivity()
                                .getApplicationContext(), strUserName);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only checks that the trimmed code is non-empty: "  " trims to length 0, gets a field error
     * and returns false. The untrimmed text is what callNewAccountActivateAPI sends.
     */
    private boolean validateForm() {
        String strActivatioCode = activation_code.getText().toString().trim();
        int charSizeActivCode = strActivatioCode.length();
        if (charSizeActivCode > 0) {
            return true;
        } else {
            activation_code.setError(ClsUtilityMiviLia.
                    setTexts("activateaccountcodealert",getResources()
                    .getString(R.string.activation_code_alert)));
            return false;
        }
    }

    /**
     * Shows errorMessage as a toast when the field loses focus with fewer than lengthValue trimmed
     * characters, for example "abc" when lengthValue is 6.
     */
    private void setTheListenersForValidation(final EditText editTextReference, final String errorMessage, final int lengthValue) {

        editTextReference.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String edtTextPasswrd = editTextReference.getText().toString().trim();
                    if (edtTextPasswrd.length() < lengthValue) {
                        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void callNewAccountActivateAPI() {
        if (getActivateAccountFragListener() != null) {
            getActivateAccountFragListener().callNewAccountActivateApi(requireActivity().getApplicationContext(),activation_code.getText().toString());
        }
    }

    private void showProgressBar() {
        try {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void hideProgressBar() {
        try {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the dialog lazily on first use and reuses the same instance on later calls.
     */
    private void showTransparentDialog() {
        try {
            if (dialog != null) {
                dialog.show();
            } else {
                setTransparentDialog();
                if (dialog != null) {
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideTransparentDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog before the view goes away so it does not stay on screen after the
     * fragment's view is gone.
     */
    @Override
    public void onDestroyView() {
        hideTransparentDialog();
        super.onDestroyView();
    }

    /**
     * Builds a titleless dialog that back and outside touches cannot cancel, with a transparent
     * background and no dimming, so it blocks input while the screen behind stays fully visible.
     */
    private void setTransparentDialog() {
        try {
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            try {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Showing opens the dialog before the progress bar, and hiding works in reverse order.
     */
    void handleProgressbar(boolean blnShowProgress) {
        try {
            if (blnShowProgress) {
                showTransparentDialog();
                showProgressBar();
            } else {
                hideProgressBar();
                hideTransparentDialog();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The status is read as an int and compared as a string: {"status":1} shows the success text,
     * while any other value shows the no-code text and an error toast. A null response is treated
     * as no connection, and a missing "status" key throws JSONException, which the catch below
     * logs.
     */
    void resendCodeApiResult(String strResponse) {
        try {
            if (strResponse != null) {
                JSONObject obj = new JSONObject(strResponse);
                String stringStatus = Integer.toString(obj.getInt("status"));
                if (stringStatus.equals("1")) {
                    text_resendAuthCode.setText(getResources().getString(R.string.successResendCode));
                } else {
                    text_resendAuthCode.setText(getResources().getString(R.string.noauthorizationcode));
                    Toast.makeText(getActivity(), ClsUtilityMiviLia.setTexts("processingerroralert",getResources().getString(R.string.processing_errorMsg)), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "No Internet Conncection", Toast.LENGTH_SHORT).show();
                text_resendAuthCode.setText(getResources().getString(R.string.noauthorizationcode));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 1 asks the listener to go to the pre-login screen, any other status shows an error
     * toast, and a null response does nothing. No progress state is changed here.
     */
    void newAccountActivateApiResult(String strResponse) {

        if (strResponse != null) {
            try {

                JSONObject obj = new JSONObject(strResponse);
                String stringStatus = Integer.toString(obj.getInt("status"));
                if (stringStatus.equals("1")) {

                    if (getActivateAccountFragListener() != null) {
                        getActivateAccountFragListener().movetoPreLoginFrag(getActivity());
                    }
                } else {
                    Toast.makeText(getActivity(), ClsUtilityMiviLia.setTexts("processingerroralert",
                            getResources().getString(R.string.processing_errorMsg)), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Implemented by the host, which performs the network calls and navigation for this fragment.
     */
    public interface ActivateAccountFragListener {
        void callNewAccountActivateApi(Context fragActvity, String inptStrSetPswd);

        void callResendNewAccountCodeApi(Context fragActvity, String strResendEmail);

        void movetoPreLoginFrag(FragmentActivity fragActvity);

    }

}
