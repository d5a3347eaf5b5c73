/*
 * Shows a six-box verification-code screen and hands the entered code to a host-supplied
 * ResetFrgListener, which makes the network calls and does the navigation. The listener and three
 * mode flags come from initializeInterface, and the "username" argument names the account the code
 * went to. Verify and resend clicks lock the inputs. Replies come back through the public
 * *APIResult methods, which unlock the inputs and then either move on or show a toast. A
 * successful sign-up confirmation writes the returned session, member and app data to local
 * storage before opening the home page.
 */
package com.pribeno.login;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.mivilia.startup.nixellib.startup.ApplicationData;
import com.mivilia.startup.nixellib.startup.ClsEncryptAndDecrypt;
import com.mivilia.startup.nixellib.startup.ClsStartupUtility;
import com.mivilia.utility.ClsConstantsUtil;
import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordFragment extends Fragment {
    /**
     * Unless opened for account verification, two extra back-stack entries are popped before the
     * usual one, so three leave in total; from verification only this screen's entry is popped.
     * popBackStack only queues the pops, so they are all queued before movetoPreLoginFrag runs.
     * Without a listener the click does nothing.
     */
    View.OnClickListener onLoginClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getResetFrgListener() != null) {
                if (!blnFrmVerifyAccount) {
                    getParentFragmentManager().popBackStack();
                    getParentFragmentManager().popBackStack();
                }

                getParentFragmentManager().popBackStack();
                getResetFrgListener().movetoPreLoginFrag(getActivity());
            }
        }
    };
    /**
     * Set to true by enableDisableFields(false) while a request is out. The back callback swallows
     * back presses while it is true.
     */
    boolean isInProgress;
    private String strUsername;
    /**
     * These flags are set only through initializeInterface and default to false. With all three
     * false, the screen behaves as a password reset: resend uses the "newpassword" module and
     * verify uses the "password" type.
     */
    private boolean blnFromMenu, blnFrmSignUp, blnFrmVerifyAccount;
    View.OnClickListener onVerifyClick = view -> {
        processSubmit();
    };
    /**
     * Locks the fields before asking for a fresh code. Sign-up uses module "newaccount" and every
     * other mode uses "newpassword". The fields stay locked until one of the result methods calls
     * enableDisableFields(true).
     */
    View.OnClickListener onResendClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getResetFrgListener() != null) {
                enableDisableFields(false);
                if (blnFrmSignUp)
                    getResetFrgListener().callOtpApi(requireActivity().getApplicationContext(), strUsername, "newaccount");
                else
                    getResetFrgListener().callOtpApi(requireActivity().getApplicationContext(), strUsername, "newpassword");
            }
        }
    };
    /**
     * Each box holds one character of the code. GenericTextWatcher moves focus between them in
     * this order.
     */
    private EditText edtTxt1, edtTxt2, edtTxt3, edtTxt4, edtTxt5, edtTxt6;
    private TextView next_TxtView, resend_code, text, title_txtView, metatext, alreadyRegTxt, loginTxt;
    private ProgressBar progressbar;
    private ResetFrgListener resetFrgListener;
    private ClsUtilityMiviLia utilities;
    private LinearLayout meta_parent;
    /**
     * Callers check this for null before use, so a screen with no listener set ignores verify,
     * resend and login clicks.
     */
    public ResetFrgListener getResetFrgListener() {
        return resetFrgListener;
    }
    /**
     * Call this before the user can click anything. The values live only in fields, not in the
     * arguments bundle, so an instance the system recreates starts with a null listener and all
     * flags false.
     */
    public void initializeInterface(ResetFrgListener resetFrgListener, boolean blnFromMenu, boolean blnFrmSignUp, boolean blnFrmVerifyAccount) {
        this.resetFrgListener = resetFrgListener;
        this.blnFromMenu = blnFromMenu;
        this.blnFrmSignUp = blnFrmSignUp;
        this.blnFrmVerifyAccount = blnFrmVerifyAccount;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wenoi_reset_password, container, false);
        // A missing "username" key gives an empty string, but with no arguments at all strUsername
        // stays null.
        if (getArguments() != null) {
            strUsername = getArguments().getString("username", "");
        }
        title_txtView = view.findViewById(R.id.title_txtView);
        text = view.findViewById(R.id.text);
        // The layout's own prompt text is replaced only when a username is known.
        if (strUsername != null && strUsername.length() > 0)
            text.setText("We've sent a Code to " + strUsername + ".\nPlease enter it below to complete verification.");
        metatext = view.findViewById(R.id.metatext);
        edtTxt1 = view.findViewById(R.id.edtTxt1);
        edtTxt2 = view.findViewById(R.id.edtTxt2);
        edtTxt3 = view.findViewById(R.id.edtTxt3);
        edtTxt4 = view.findViewById(R.id.edtTxt4);
        edtTxt5 = view.findViewById(R.id.edtTxt5);
        edtTxt6 = view.findViewById(R.id.edtTxt6);
        next_TxtView = view.findViewById(R.id.next_TxtView);
        resend_code = view.findViewById(R.id.resend_code);
        progressbar = view.findViewById(R.id.progressbar);
        //for login header
        alreadyRegTxt = view.findViewById(R.id.meta_txt_1);
        loginTxt = view.findViewById(R.id.meta_txt_2);
        meta_parent=view.findViewById(R.id.meta_parent);
        // Makes the "already registered / login" header visible. Its login link is wired to
        // onLoginClick in onViewCreated.
        meta_parent.setVisibility(View.VISIBLE);
        setTextsFrmFile();
        return view;
    }

    /**
     * Each label gets a lookup key plus the bundled string resource. If a resource is missing, the
     * NotFoundException is only printed, and labels after the failing call keep their layout text.
     */
    private void setTextsFrmFile() {
        try {
            ClsUtilityMiviLia.setTexts(title_txtView, "reset_your_password", getResources().getString(R.string.reset_your_password));
            ClsUtilityMiviLia.setTexts(metatext, "reset_your_password_text", getResources().getString(R.string.reset_your_password_text));
            ClsUtilityMiviLia.setTexts(next_TxtView, "verify", getResources().getString(R.string.verify));
            ClsUtilityMiviLia.setTexts(resend_code, "resendCode", getResources().getString(R.string.resendCode));
            ClsUtilityMiviLia.setTexts(alreadyRegTxt, "already_registered", getResources().getString(R.string.already_registered));
            ClsUtilityMiviLia.setTexts(loginTxt, "login", getResources().getString(R.string.login));

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // Views are looked up in onCreateView, so they are non-null here, given the layout has
        // every id.
        super.onViewCreated(v, savedInstanceState);
        try {
            utilities = new ClsUtilityMiviLia();
            edtTxt1.addTextChangedListener(new GenericTextWatcher(edtTxt1));
            edtTxt2.addTextChangedListener(new GenericTextWatcher(edtTxt2));
            edtTxt3.addTextChangedListener(new GenericTextWatcher(edtTxt3));
            edtTxt4.addTextChangedListener(new GenericTextWatcher(edtTxt4));
            edtTxt5.addTextChangedListener(new GenericTextWatcher(edtTxt5));
            edtTxt6.addTextChangedListener(new GenericTextWatcher(edtTxt6));
            next_TxtView.setOnClickListener(onVerifyClick);
            resend_code.setOnClickListener(onResendClick);
            loginTxt.setOnClickListener(onLoginClick);

            // The callback is always enabled, so it consumes every back press. While a request is
            // in progress the press is dropped instead of going to the activity.
            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (!isInProgress) {
                        getParentFragmentManager().popBackStack();
                    }
                }
            };

            // Because it is tied to the view lifecycle owner, the callback is removed when this
            // fragment's view is destroyed.
            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With false: isInProgress becomes true, the verify button is hidden and the spinner shown,
     * and the six boxes, the resend link and the login link are disabled, with resend dimmed to
     * half alpha. With true, all of this is reversed. Each result method calls it with true first,
     * so any reply, even a null one, unlocks the screen.
     */
    public void enableDisableFields(boolean blnEnable) {
        boolean blnVis = !blnEnable;
        try {
            isInProgress = blnVis;
            next_TxtView.setVisibility(blnEnable ? View.VISIBLE : View.GONE);
            progressbar.setVisibility(blnEnable ? View.GONE : View.VISIBLE);
            edtTxt1.setEnabled(blnEnable);
            edtTxt2.setEnabled(blnEnable);
            edtTxt3.setEnabled(blnEnable);
            edtTxt4.setEnabled(blnEnable);
            edtTxt5.setEnabled(blnEnable);
            edtTxt6.setEnabled(blnEnable);
            resend_code.setEnabled(blnEnable);
            resend_code.setAlpha(blnEnable ? 1 : 0.5F);
            loginTxt.setEnabled(blnEnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //process verify code-new password UI
    public void processSubmit() {
        try {
            // Trimming makes a box that holds only whitespace count as empty.
            String strEdtTxt1 = edtTxt1.getText().toString().trim();
            String strEdtTxt2 = edtTxt2.getText().toString().trim();
            String strEdtTxt3 = edtTxt3.getText().toString().trim();
            String strEdtTxt4 = edtTxt4.getText().toString().trim();
            String strEdtTxt5 = edtTxt5.getText().toString().trim();
            String strEdtTxt6 = edtTxt6.getText().toString().trim();
            // Every box must be non-empty; there is no digit check here. The code is the boxes
            // joined in order, so "4","0","7","1","9","2" becomes "407192".
            if (strEdtTxt1.length() > 0 && strEdtTxt2.length() > 0 && strEdtTxt3.length() > 0 && strEdtTxt4.length() > 0 && strEdtTxt5.length() > 0 && strEdtTxt6.length() > 0) {
                if (getResetFrgListener() != null) {
                    enableDisableFields(false);
                    // Sign-up confirms with type "emailpassword" and the other modes with
                    // "password". The reply is expected back through accountConfirmAPIResult.
                    if (blnFrmSignUp)
                        getResetFrgListener().callAccountConfirmApi(getActivity(), strUsername, "emailpassword", strEdtTxt1 + strEdtTxt2 + strEdtTxt3 + strEdtTxt4 + strEdtTxt5 + strEdtTxt6);
                    else {
                        getResetFrgListener().callAccountConfirmApi(getActivity(), strUsername, "password", strEdtTxt1 + strEdtTxt2 + strEdtTxt3 + strEdtTxt4 + strEdtTxt5 + strEdtTxt6);
                    }
                }
            } else
                Toast.makeText(getActivity(), "Enter Code sent to " + strUsername, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null result is shown as "No Internet connection". Malformed JSON, or a missing or
     * non-numeric "status", throws JSONException. That exception is only printed, after the fields
     * have already been re-enabled.
     */
    public void newPasswordCodeAPIResult(String result) {
        try {
            enableDisableFields(true);
            if (result != null) {
                JSONObject jsonobj = new JSONObject(result);
                // Converting the int to text and comparing it with "1" is the same as status == 1.
                String status = Integer.toString(jsonobj.getInt("status"));
                if (status.equals("1")) {
                    Toast.makeText(getActivity(), "Code Sent", Toast.LENGTH_SHORT).show();
                } else {
                    ClsUtilityMiviLia.showToastMessage(getContext(), ClsUtilityMiviLia.setTexts("processingerroralert", getResources().getString(R.string.processing_errorMsg)),
                            Toast.LENGTH_SHORT);
                }
            } else {
                Toast.makeText(getActivity(), "No Internet connection", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null result and JSON errors are handled as in newPasswordCodeAPIResult. On success the
     * code is read again from the boxes, so it reflects their current contents.
     */
    public void verifyPasswordCodeAPIResult(String result) {
        try {
            enableDisableFields(true);
            if (result != null) {
                JSONObject jsonobj = new JSONObject(result);
                String status = Integer.toString(jsonobj.getInt("status"));
                if (status.equals("1")) {
                    Bundle bundle = getArguments();
                    // When arguments exist, this is the fragment's own arguments bundle, so
                    // putString below also adds "verifycode" to it.
                    bundle = null == bundle ? new Bundle() : bundle;
                    String strEdtTxt1 = edtTxt1.getText().toString().trim();
                    String strEdtTxt2 = edtTxt2.getText().toString().trim();
                    String strEdtTxt3 = edtTxt3.getText().toString().trim();
                    String strEdtTxt4 = edtTxt4.getText().toString().trim();
                    String strEdtTxt5 = edtTxt5.getText().toString().trim();
                    String strEdtTxt6 = edtTxt6.getText().toString().trim();
                    bundle.putString("verifycode", strEdtTxt1 + strEdtTxt2 + strEdtTxt3 + strEdtTxt4 + strEdtTxt5 + strEdtTxt6);
                    // This screen is popped before the next one is opened, and the listener gets
                    // the same parent manager.
                    getParentFragmentManager().popBackStack();
                    // A non-empty "strNewAccountAPIResponse" in the arguments sends the user to
                    // the username screen with fixed flags false, false, true. Otherwise the
                    // new-password screen opens with this screen's mode flags.
                    if (bundle.getString("strNewAccountAPIResponse") != null && bundle.getString("strNewAccountAPIResponse").length() > 0)
                        getResetFrgListener().movetoUserNametFrag(getActivity(), getParentFragmentManager(), bundle, false, false, true);
                    else
                        getResetFrgListener().moveToNewPasswordFrag(getActivity(), getParentFragmentManager(), bundle, blnFromMenu, blnFrmSignUp);
                } else {
                    ClsUtilityMiviLia.showToastMessage(getContext(), ClsUtilityMiviLia.setTexts("processingerroralert", getResources().getString(R.string.processing_errorMsg)),
                            Toast.LENGTH_SHORT);
                }
            } else {
                Toast.makeText(getActivity(), "No Internet connection", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the reply to callAccountConfirmApi. The verify-account mode and the other modes read
     * the reply differently.
     */
    public void accountConfirmAPIResult(String result) {
        try {
            enableDisableFields(true);
            if (result != null) {
                JSONObject jsonobj = new JSONObject(result);
                if (blnFrmVerifyAccount) {//from email verify
                    // optInt turns a missing status into 0, so a reply with no status goes down
                    // the failure path. A status other than 0 or 1 shows nothing.
                    if (jsonobj.optInt("status") == 1) {//successfully verified-go to login page
                        if (getResetFrgListener() != null) {
                            getResetFrgListener().movetoPreLoginFrag(requireActivity());
                            Toast.makeText(requireActivity(), "Verification successful, please login now", Toast.LENGTH_SHORT).show();
                        }
                    } else if (jsonobj.optInt("status") == 0) {//failure
                        // Two server codes are mapped to readable text. Any other non-empty text
                        // is shown as sent, while an empty message or "none" falls back to the
                        // generic processing error.
                        String strMessage = jsonobj.optString("messages");
                        if (strMessage.contentEquals("invalidaccount"))
                            strMessage = "Invalid current password";
                        else if (strMessage.contentEquals("invalidotp"))
                            strMessage = "Invalid Otp, unable to process your request";
                        String strToastMsg = ClsUtilityMiviLia.setTexts("processingerroralert", getResources().getString(R.string.processing_errorMsg));
                        ClsUtilityMiviLia.showToastMessage(getContext(), ClsUtilityMiviLia.setTexts("processingerroralert", strMessage != null && strMessage.length() > 0 && !strMessage.contentEquals("none") ? strMessage : strToastMsg), Toast.LENGTH_SHORT);
                    }
                } else {//from sign-up
                    // Credentials come from the arguments, and a missing "loginType" reads as 0.
                    // On success, return skips the error toast. Null arguments or a failed login
                    // both end in the generic error toast.
                    Bundle bundle = getArguments();
                    if (bundle != null) {
                        String strEmail = bundle.getString("username");
                        String strPassword = bundle.getString("password");
                        int loginType = bundle.getInt("loginType");
                        // The crypto errors that processLoginSignupResponse wraps in a
                        // RuntimeException are not caught by the JSONException handler here, so
                        // they propagate to the caller.
                        boolean blnSuccess = processLoginSignupResponse(jsonobj, requireActivity().getApplicationContext(), loginType, strEmail, strPassword);
                        if (blnSuccess) {
                            if(getResetFrgListener()!=null)
                                getResetFrgListener().goToHomePageFromSignUp(requireActivity().getApplicationContext());
                            return;
                        }
                    }

                    ClsUtilityMiviLia.showToastMessage(getContext(), ClsUtilityMiviLia.setTexts("processingerroralert", getResources().getString(R.string.processing_errorMsg)),
                            Toast.LENGTH_SHORT);
                }
            } else {
                Toast.makeText(getActivity(), "No Internet connection", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //process login or signup response
    private boolean processLoginSignupResponse(JSONObject jsonOutput, Context context, int intLoginType, String strEmail, String strPassword) {
        try {
            if (jsonOutput != null && jsonOutput.optString("status").equals("1")) {
                String session = jsonOutput.optString("session");
                if (!session.contentEquals("") && !session.contentEquals("null") && session.length() > 0) {
                    String key = jsonOutput.optString("key");
                    String strMemberId = jsonOutput.optString("id");
                    String memberName = jsonOutput.optString("membername");
                    String memberNumber = jsonOutput.optString("number");
                    String image = jsonOutput.optString("image");
                    String thumbnail = jsonOutput.optString("thumbnail");
                    String imagedate = jsonOutput.optString("imagedate");
                    String passwordauth = jsonOutput.optString("passwordauth");
                    String tfa = jsonOutput.optString("tfa");
                    String features = jsonOutput.optString("features");
                    String set = jsonOutput.optString("set");
                    String dateformat = jsonOutput.optString("dateformat");
                    String verify = jsonOutput.optString("verify");
                    String version = jsonOutput.optString("version");
                    String versiondate = jsonOutput.optString("versiondate");
                    String updateurl = jsonOutput.optString("updateurl");
                    String required = jsonOutput.optString("required");
                    String protectedFeatures = jsonOutput.optString("protected");

                    // The stored date is today in the device's default locale as eight digits:
                    // year, month, day.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                    String strDate = simpleDateFormat.format(new Date());
                    ClsEncryptAndDecrypt EAD = new ClsEncryptAndDecrypt();
                    // The plain password from the arguments is passed through encrypt with
                    // APP_NUMBER, and only the returned value goes into ApplicationData. A null or
                    // blank email is stored as an empty string.
                    String encryptedPwd = EAD.encrypt(ClsConstantsUtil.APP_NUMBER, strPassword);
                    ApplicationData appData = ClsUtilityMiviLia.setApplicationData(strDate, strEmail != null && strEmail.trim().length() > 0 ? strEmail : "", encryptedPwd, set, image, thumbnail, imagedate, features, version, protectedFeatures, dateformat, verify, versiondate, updateurl, required);
                    ClsStartupUtility.updateAppData(context, ClsConstantsUtil.APP_DATA_FILENAME, appData);
                    ClsUtilityMiviLia.setSessionId(context, session);
                    ClsUtilityMiviLia.setSessionKey(context, key);
                    ClsUtilityMiviLia.setMemberData(context, strMemberId, memberNumber, memberName);
                    ClsUtilityMiviLia.setTFAPwdAuth(context, tfa, passwordauth);
                    if (getResetFrgListener() != null)
                        getResetFrgListener().updateSettings(context, memberNumber, intLoginType);
                    return true;
                }
            }
        } catch (NoSuchAlgorithmException | BadPaddingException | InvalidKeySpecException | NoSuchPaddingException |
                 InvalidKeyException | InvalidAlgorithmParameterException | UnsupportedEncodingException |
                 IllegalBlockSizeException e) {
            throw new RuntimeException(e);
        }
        return false;
    }

    /**
     * Implemented by the host. It carries the network requests and the screen changes this
     * fragment asks for.
     */
    public interface ResetFrgListener {
        void callOtpApi(Context context, String strUsername, String accountModule);

        void callNewPasswordCodeApi(FragmentActivity activity, String strUsername);

        void callVerifyPasswordCodeApi(FragmentActivity activity, String strUsername, String accountModule);

        void movetoPreLoginFrag(FragmentActivity activity);

        void movetoUserNametFrag(FragmentActivity activity, FragmentManager parentFragmentManager, Bundle bundle, boolean blnFst, boolean blnFromMenu, boolean blnScnd);

        void moveToNewPasswordFrag(FragmentActivity activity, FragmentManager parentFragmentManager, Bundle bundle, boolean blnFromMenu, boolean blnFrmSignUp);

        void callAccountConfirmApi(FragmentActivity activity, String strUsername, String selectedType, String verifyCode);

        void updateSettings(Context context, String memberNumber, int loginType);

        void goToHomePageFromSignUp(Context context);
    }

    /**
     * Moves focus so the six boxes behave like one code field.
     */
    public class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Typing one character moves focus forward and clearing a box moves it back. For
            // example, a character in box 3 focuses box 4, and emptying box 3 focuses box 2. Box 1
            // stays put when emptied and box 6 when filled, and a box left longer than one
            // character does not move focus.
            String text = editable.toString();
            int viewId = view.getId();
            if (viewId == R.id.edtTxt1) {
                if (text.length() == 1)
                    edtTxt2.requestFocus();
                else if (text.length() == 0)
                    edtTxt1.requestFocus();
            } else if (viewId == R.id.edtTxt2) {
                if (text.length() == 1)
                    edtTxt3.requestFocus();
                else if (text.length() == 0)
                    edtTxt1.requestFocus();
            } else if (viewId == R.id.edtTxt3) {
                if (text.length() == 1)
                    edtTxt4.requestFocus();
                else if (text.length() == 0)
                    edtTxt2.requestFocus();
            } else if (viewId == R.id.edtTxt4) {
                if (text.length() == 1)
                    edtTxt5.requestFocus();
                else if (text.length() == 0)
                    edtTxt3.requestFocus();
            } else if (viewId == R.id.edtTxt5) {
                if (text.length() == 1)
                    edtTxt6.requestFocus();
                else if (text.length() == 0)
                    edtTxt4.requestFocus();
            } else if (viewId == R.id.edtTxt6) {
                if (text.length() == 0)
                    edtTxt5.requestFocus();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
    }
}
