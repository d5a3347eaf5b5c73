/*
 * A screen for setting a new password after confirming a six-digit code sent to the user's
 * username. When the view is created it reads "username" from the arguments, wires the listeners
 * and asks the host listener to send a code straight away. The host later hands raw JSON strings
 * back through onPostResendOtp and setNewPasswordApiResult. Submitting checks the password, joins
 * the six code boxes, locks the form and passes everything to the listener. initializeInterface
 * must run before the view is created, or no code request is made.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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

/**
 * onPostResendOtp and setNewPasswordApiResult are package-private, so only code in
 * com.pribeno.login can deliver results into this fragment.
 */
public class SetNewPasswordFragment extends Fragment {

    //Actions
    public interface SetNewPassFrgListener {
        void movetoPreLoginFrag(FragmentActivity context);

        /**
         * The fragment passes strUserName in the strEmail slot, the six joined code characters and
         * the trimmed new password.
         */
        void callSetNewPwdApi(Context context, String strEmail, String strOTp, String strPassword);

        void goToHomePage(Context context);

        /**
         * This fragment always passes strUserName and the fixed recipient type "newpassword".
         */
        void callOtpApi(Context context, String strData, String strReceipentType);

        /**
         * Called from processLoginSignupResponse with the member number from the response and
         * login type 1.
         */
        void updateSettings(Context context, String strUserData, int intReqType);
    }

    /* Private Members */
    private TextView title_txtView,info_text,text,otp_msg_text,alreadyRegTxt,loginTxt;
    /**
     * edtTxt1 to edtTxt6 are the single-character code boxes in reading order; GenericTextWatcher
     * moves focus between them and getOtpEntered joins them.
     */
    private EditText new_Password,confirm_Password,edtTxt1,edtTxt2,edtTxt3,edtTxt4,edtTxt5,edtTxt6;
    private TextView button_submit,resend_code;
    private ProgressBar progressbar;
    /**
     * isInProgress is true between enableDisableFields(false) and enableDisableFields(true); while
     * it is true the back callback swallows presses.
     */
    private boolean isInProgress, blnFromMenu,blnFrmSignUp;

    /**
     * false means the field is masked; onCreateView resets both, so a recreated view always starts
     * masked whatever the previous view showed.
     */
    private boolean isPasswordVisibleModeNewPwd = false,isPasswordVisibleModeCnfPwd=false;
    private LinearLayout meta_parent;
    private Bundle bundle;
    private SetNewPassFrgListener setNewPassFrgListener;
    /**
     * Stays empty unless the "username" argument is present; it is both the code recipient and the
     * account sent with the new password.
     */
    private String strUserName="";

    //OTP
    private boolean blnResendOTPActive;

    //Public Methods -- START --
    public SetNewPassFrgListener getSetNewPassFrgListener() {
        return setNewPassFrgListener;
    }

    /**
     * Stores the host listener used by every request and navigation call; a null listener makes
     * sendOTP, processSubmit and the login link do nothing.
     */
    public void initializeInterface(SetNewPassFrgListener setNewPassFrgListener,boolean blnFromMenu,boolean blnFrmSignUp) {
        this.setNewPassFrgListener = setNewPassFrgListener;
        this.blnFromMenu = blnFromMenu;
        this.blnFrmSignUp = blnFrmSignUp;
    }
    //Public Methods -- END --

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.wenoi_create_newpassword, container, false);
        // Only kept in a field here; onViewCreated reads the arguments again into its own local.
        bundle = getArguments();
        isPasswordVisibleModeNewPwd = isPasswordVisibleModeCnfPwd = false;

        // A failed lookup is only printed and the view is still returned, so later code may meet
        // null fields.
        try
        {
            title_txtView = rootView.findViewById(R.id.title_txtView);
            info_text = rootView.findViewById(R.id.info_text);
            text = rootView.findViewById(R.id.text);

            button_submit = rootView.findViewById(R.id.save);
            new_Password = rootView.findViewById(R.id.enter_newpassword);
            confirm_Password = rootView.findViewById(R.id.re_enter_newpassword);
            progressbar = rootView.findViewById(R.id.progressbar);
            alreadyRegTxt=rootView.findViewById(R.id.meta_txt_1);
            loginTxt=rootView.findViewById(R.id.meta_txt_2);
            meta_parent=rootView.findViewById(R.id.meta_parent);
            otp_msg_text=rootView.findViewById(R.id.otp_msg_text);

            //Translation
            setTextsFrmFile();

            // The "already registered / login" row is forced visible; its login text pops the back
            // stack through onLoginClick.
            meta_parent.setVisibility(View.VISIBLE);
            //create new password
            new_Password.setCompoundDrawablesWithIntrinsicBounds(0, 0, isPasswordVisibleModeNewPwd ? R.drawable.hidepass : R.drawable.showpass, 0);
            // Setting Typeface.DEFAULT keeps the hint and text in the normal font, which password
            // input types can otherwise replace with a monospace face.
            new_Password.setTypeface(Typeface.DEFAULT);
            // Masking matches the flags just reset to false, and the right-hand "showpass" icon
            // matches that masked state.
            new_Password.setTransformationMethod(new PasswordTransformationMethod());

            //confirm password
            confirm_Password.setCompoundDrawablesWithIntrinsicBounds(0, 0, isPasswordVisibleModeCnfPwd ? R.drawable.hidepass : R.drawable.showpass, 0);
            confirm_Password.setTypeface(Typeface.DEFAULT);
            confirm_Password.setTransformationMethod(new PasswordTransformationMethod());

            //otp
            edtTxt1 = rootView.findViewById(R.id.edtTxt1);
            edtTxt2 = rootView.findViewById(R.id.edtTxt2);
            edtTxt3 = rootView.findViewById(R.id.edtTxt3);
            edtTxt4 = rootView.findViewById(R.id.edtTxt4);
            edtTxt5 = rootView.findViewById(R.id.edtTxt5);
            edtTxt6 = rootView.findViewById(R.id.edtTxt6);

            resend_code = rootView.findViewById(R.id.resend_code);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return rootView;
    }

    /**
     * Each call pairs a view with a text key and its bundled string resource through
     * ClsUtilityMiviLia.setTexts. All calls share one try, so a missing resource skips every
     * assignment after it.
     */
    private void setTextsFrmFile() {
        try
        {
            ClsUtilityMiviLia.setTexts(title_txtView,"create_a_new_password",getResources().getString(R.string.create_a_new_password));
            ClsUtilityMiviLia.setTexts(text,"create_a_new_password_text",getResources().getString(R.string.create_a_new_password_text));
            ClsUtilityMiviLia.setTexts(new_Password,"enter_new_password",getResources().getString(R.string.enter_new_password));
            ClsUtilityMiviLia.setTexts(confirm_Password,"re_enter_new_password",getResources().getString(R.string.re_enter_new_password));
            ClsUtilityMiviLia.setTexts(info_text,"password_info",getResources().getString(R.string.password_info));
            ClsUtilityMiviLia.setTexts(button_submit,"save_changes",getResources().getString(R.string.save_changes));
            ClsUtilityMiviLia.setTexts(alreadyRegTxt,"already_registered",getResources().getString(R.string.already_registered));
            ClsUtilityMiviLia.setTexts(loginTxt,"login",getResources().getString(R.string.login));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {

            // A missing bundle, a null username or an empty one all leave strUserName as "" and
            // keep the layout's default code message.
            Bundle bundle = getArguments();
            if (bundle != null)
            {
                String strtemp = bundle.getString("username");
                if (strtemp != null)
                {
                    strUserName = strtemp;
                    if (strUserName.length() > 0)
                    {
                        // The message uses literal English, unlike the keyed texts set in
                        // setTextsFrmFile.
                        otp_msg_text.setText("We've sent a Code to "+strUserName+".\nPlease enter it below to complete verification.");
                    }
                }
            }

            // Listeners are attached only after strUserName is known, because resend and submit
            // both read it.
            setListeners();
            edtTxt1.addTextChangedListener (new GenericTextWatcher(edtTxt1));
            edtTxt2.addTextChangedListener (new GenericTextWatcher(edtTxt2));
            edtTxt3.addTextChangedListener (new GenericTextWatcher(edtTxt3));
            edtTxt4.addTextChangedListener (new GenericTextWatcher(edtTxt4));
            edtTxt5.addTextChangedListener (new GenericTextWatcher(edtTxt5));
            edtTxt6.addTextChangedListener (new GenericTextWatcher(edtTxt6));

            // Registered against the view's lifecycle owner, so the callback is removed with the
            // view. Being enabled, it consumes every back press, and it pops the stack only when
            // no request is in progress.
            OnBackPressedCallback callback = new OnBackPressedCallback(true) { // default to enabled
                @Override
                public void handleOnBackPressed() {
                    if (!isInProgress) {
                        getParentFragmentManager().popBackStack();
                    }
                }
            };

            // The first code request follows this registration, so back handling is already active
            // while that request runs.
            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(),callback);

            // FIRST TIME AUTO SEND OTP
            sendOTP(false);
        } catch (Exception e) {
            // Any failure while wiring is rethrown unchecked and propagates out of the lifecycle
            // call instead of leaving a half-wired screen.
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets up the visibility toggles, the click handlers and the inline length check. Errors are
     * printed, not rethrown.
     */
    private void setListeners() {
        try {

            // Tapping the right-hand drawable toggles password visibility
            new_Password.setOnTouchListener((view1, motionEvent) -> {
                if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Hit test for the right-hand drawable. Index 2 of getCompoundDrawables is the
                    // end icon, which onCreateView always sets. Example: width 600, right compound
                    // padding 80 and icon width 48 give 600-80-48=472, so a tap at x>=472 toggles.
                    if(motionEvent.getX() >= (new_Password.getWidth() - new_Password.getCompoundPaddingRight() - new_Password.getCompoundDrawables()[2].getBounds().width())){
                        // The icon and transformation are chosen from the flag's old value before
                        // it is flipped. While masked (false) it shows hidepass and plain text.
                        new_Password.setCompoundDrawablesWithIntrinsicBounds(0, 0, isPasswordVisibleModeNewPwd ? R.drawable.showpass : R.drawable.hidepass, 0);
                        new_Password.setTransformationMethod(isPasswordVisibleModeNewPwd ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
                        isPasswordVisibleModeNewPwd = !isPasswordVisibleModeNewPwd;
                        // Puts the cursor back at the end after the transformation is swapped.
                        new_Password.setSelection(new_Password.getText().length());
                        new_Password.requestFocus();
                        // Returning true consumes the touch, so the EditText does not also handle
                        // the icon tap as an ordinary text tap.
                        return true;
                    }
                }
                // Any other touch goes on to normal editing.
                return false;
            });

            // Same toggle as the new-password field, but with its own flag, so the two fields show
            // and hide independently.
            confirm_Password.setOnTouchListener((view1, motionEvent) -> {
                if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if(motionEvent.getX() >= (confirm_Password.getWidth() - confirm_Password.getCompoundPaddingRight() - confirm_Password.getCompoundDrawables()[2].getBounds().width())){
                        confirm_Password.setCompoundDrawablesWithIntrinsicBounds(0, 0, isPasswordVisibleModeCnfPwd ? R.drawable.showpass : R.drawable.hidepass, 0);
                        confirm_Password.setTransformationMethod(isPasswordVisibleModeCnfPwd ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
                        isPasswordVisibleModeCnfPwd = !isPasswordVisibleModeCnfPwd;
                        confirm_Password.setSelection(confirm_Password.getText().length());
                        confirm_Password.requestFocus();
                        return true;
                    }
                }
                return false;
            });

            button_submit.setOnClickListener(view1 -> processSubmit());
            loginTxt.setOnClickListener(onLoginClick);
            resend_code.setOnClickListener(onResendClick);

            // Only the new-password field gets the inline check. Its minimum of 6 matches the
            // check in validateTheForm.
            setTheListenersForValidation(new_Password,
                    ClsUtilityMiviLia.setTexts("passwordformnewpasswordalert",getResources().getString(R.string.newpassword_errorMsg)),6);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passing true marks the request as a user resend, so onPostResendOtp reports its outcome.
     */
    View.OnClickListener onResendClick = view -> sendOTP(true);

    /**
     * Pops two back-stack entries, this screen's and the one below it, before asking the host to
     * open the pre-login screen. Without a listener nothing happens at all.
     */
    View.OnClickListener onLoginClick = v -> {
        if (getSetNewPassFrgListener() != null) {
            getParentFragmentManager().popBackStack();
            getParentFragmentManager().popBackStack();
            getSetNewPassFrgListener().movetoPreLoginFrag(getActivity());
        }
    };

    /**
     * The flag is set before the call, so a result that comes back synchronously still sees it.
     * With no listener the flag is cleared and nothing is sent.
     */
    private void sendOTP(boolean blnResendOTPActive)
    {
        if (getSetNewPassFrgListener() != null)
        {
            //ENABLE API CALL
            this.blnResendOTPActive = blnResendOTPActive;
            getSetNewPassFrgListener().callOtpApi(requireActivity().getApplicationContext(), strUserName, "newpassword");
        }
        else
        {this.blnResendOTPActive=false;}
    }

    /**
     * Called with false by processSubmit and with true at the start of setNewPasswordApiResult. It
     * swaps the submit button for the progress bar and dims the resend link to half opacity.
     */
    public void enableDisableFields(boolean blnEnable)
    {
        try
        {
            isInProgress = !blnEnable;
            button_submit.setVisibility(blnEnable ? View.VISIBLE : View.GONE);
            progressbar.setVisibility(blnEnable ? View.GONE : View.VISIBLE);

            new_Password.setEnabled(blnEnable);
            confirm_Password.setEnabled(blnEnable);
            edtTxt1.setEnabled(blnEnable);
            edtTxt2.setEnabled(blnEnable);
            edtTxt3.setEnabled(blnEnable);
            edtTxt4.setEnabled(blnEnable);
            edtTxt5.setEnabled(blnEnable);
            edtTxt6.setEnabled(blnEnable);
            resend_code.setEnabled(blnEnable);
            resend_code.setAlpha(blnEnable ? 1 : (float) 0.5);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Fires on a hardware Enter key or the IME Next action. Example: "abc12" trims to length 5,
     * which is under 6, so the error is shown. Returning false lets the default action, such as
     * moving to the next field, still happen.
     */
    private void setTheListenersForValidation(EditText editText, final String message, final int length)
    {
        editText.setOnEditorActionListener(new EditText.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_NEXT))
                {
                    String edtTextPasswrd = editText.getText().toString().trim();
                    if (edtTextPasswrd.length()<length)
                    {
                        editText.setError(message);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Checks length first and then the match, so at most one toast appears. Both values are
     * trimmed, so "secret1 " equals "secret1". Any exception gives false.
     */
    public boolean validateTheForm()
    {
        try
        {
            String edtTextNewPasswrd = new_Password.getText().toString().trim();
            if(edtTextNewPasswrd.length()<6)
            {Toast.makeText(getContext(), ClsUtilityMiviLia.setTexts("passwordformnewpasswordalert",getResources().getString(R.string.newpassword_errorMsg)),Toast.LENGTH_SHORT).show();}
            else
            {
                if (edtTextNewPasswrd.contentEquals(confirm_Password.getText().toString().trim()))
                {return true;}
                else
                {
                    Toast.makeText(getContext(), ClsUtilityMiviLia.setTexts("passwordformnewpasswordconfirmalert",getResources().getString(R.string.confirmpassword_errorMsg)),Toast.LENGTH_SHORT).show();
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * The password is checked first and then the code. getOtpEntered returns "" unless all six
     * boxes hold text, so a partly filled code gives the "Enter Code" toast. With no listener the
     * fields stay enabled and nothing is sent.
     */
    public void processSubmit()
    {
        try
        {
            if (validateTheForm())
            {
                String strOtp = getOtpEntered();
                if (strOtp.trim().length() > 0)
                {
                    if (getSetNewPassFrgListener() != null) {
                        enableDisableFields(false);
                        getSetNewPassFrgListener().callSetNewPwdApi(requireActivity().getApplicationContext(), strUserName, strOtp, new_Password.getText().toString().trim());
                    }
                }
                else
                {
                    Toast.makeText(getActivity(),"Enter Code sent to "+strUserName,Toast.LENGTH_SHORT).show();
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Responses are ignored unless a user resend is pending. optInt also accepts "1" as a string.
     * A null, empty or non-1 response shows the processing error, and either outcome clears the
     * flag.
     */
    void onPostResendOtp(String strResponse)
    {
        try
        {
            if (blnResendOTPActive)
            { //CALL BACK OF RESEND OTP API
                if (strResponse != null && strResponse.length() > 0)
                {
                    JSONObject joResponse = new JSONObject(strResponse);
                    if (joResponse.optInt("status")==1) {
                        Toast.makeText(getContext(), ClsUtilityMiviLia.setTexts("aut_code_sent",getResources().getString(R.string.aut_code_sent)),Toast.LENGTH_SHORT).show();
                        blnResendOTPActive = false;
                        return;
                    }
                }
                ClsUtilityMiviLia.showToastMessage(getContext(),
                        ClsUtilityMiviLia.setTexts("processingerroralert",getResources().getString(R.string.processing_errorMsg)),Toast.LENGTH_SHORT);
                blnResendOTPActive = false;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fields are re-enabled first, whatever the outcome. A null response is reported as no
     * connection. The password is read again from the field, which was disabled during the request
     * but not cleared.
     */
    void setNewPasswordApiResult(String strResponse)
    {
        try
        {
            enableDisableFields(true);
            if(strResponse!=null)
            {
                JSONObject jo = new JSONObject(strResponse);
                String strPassword = new_Password.getText().toString().trim();
                //Process data
                boolean blnSuccess = processLoginSignupResponse(jo, requireActivity().getApplicationContext(), 1, strUserName, strPassword);
                if (blnSuccess)
                {
                    //All Ok in the response data
                    //GO TO HOME PAGE
                    if (getSetNewPassFrgListener() != null)
                    {
                        this.getSetNewPassFrgListener().goToHomePage(requireActivity().getApplicationContext());
                    }
                    return;
                }
                ClsUtilityMiviLia.showToastMessage(getContext(),
                        ClsUtilityMiviLia.setTexts("processingerroralert",getResources().getString(R.string.processing_errorMsg)),Toast.LENGTH_SHORT);
            }
            else
            {
                Toast.makeText(getActivity(),"No Internet connection",Toast.LENGTH_SHORT).show();
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    //THIS WILL RETURN THE OTP ENTERED IN THE FORM
    private String getOtpEntered()
    {
        // All or nothing: one empty box makes the result "". Example: boxes
        // "1","2","3","4","5","6" give "123456".
        String strOtp = "";
        try
        {
            String strEdtTxt1 = edtTxt1.getText().toString().trim();
            String strEdtTxt2 = edtTxt2.getText().toString().trim();
            String strEdtTxt3 = edtTxt3.getText().toString().trim();
            String strEdtTxt4 = edtTxt4.getText().toString().trim();
            String strEdtTxt5 = edtTxt5.getText().toString().trim();
            String strEdtTxt6 = edtTxt6.getText().toString().trim();
            if (strEdtTxt1.length() > 0&&strEdtTxt2.length()>0&&strEdtTxt3.length()>0&&strEdtTxt4.length()>0&&strEdtTxt5.length()>0&&strEdtTxt6.length()>0)
            {
                strOtp = strEdtTxt1+strEdtTxt2+strEdtTxt3+strEdtTxt4+strEdtTxt5+strEdtTxt6;
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return strOtp;
    }

    /**
     * Succeeds only when optString("status") is "1" and the session is neither empty nor the text
     * "null". The password is encrypted under ClsConstantsUtil.APP_NUMBER before it is stored. App
     * data, session id and key, member data and TFA flags are saved in that order, then settings
     * are updated. Every other case returns false.
     */
    private boolean processLoginSignupResponse(JSONObject response, Context context, int intLoginType, String strEmail, String strPassword) {
        boolean blnResultOk = false;
        try {
            if (response != null) {
                String status = response.optString("status");
                if (status.equals("1")) {
                    String session = response.optString("session");
                    if(!session.contentEquals("") && !session.contentEquals("null")  && session.length()>0){

                        String key = response.optString("key");
                        String strMemberId = response.optString("id");
                        String memberName = response.optString("membername");
                        String memberNumber = response.optString("number");
                        String strImage = response.optString("image");
                        String strThumnNail = response.optString("thumbnail");
                        String strImageDate = response.optString("imagedate");
                        String passwordauth = response.optString("passwordauth");
                        String tfa = response.optString("tfa");
                        String features = response.optString("features");
                        String strSet = response.optString("set");
                        String strDateFormat = response.optString("dateformat");
                        String strVerify = response.optString("verify");
                        String strVerSion = response.optString("version");
                        String strVersionDate = response.optString("versiondate");
                        String strUpdateUrl = response.optString("updateurl");
                        String strReq = response.optString("required");
                        String strProtected = response.optString("protected");

                        //SET APPLICATION DATA
                        //VERSION IS ALSO SENT ALONG
                        SimpleDateFormat simpleDateFormat =  new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
                        // Today's date as eight digits in yyyyMMdd form, in the default locale, is
                        // stored with the app data.
                        String strDate = simpleDateFormat.format(new Date());
                        //ENCRYPED THE PASSWORD
                        ClsEncryptAndDecrypt EAD = new ClsEncryptAndDecrypt();
                        String encryptedPwd = EAD.encrypt(ClsConstantsUtil.APP_NUMBER, strPassword);
                        // A null or blank email is stored as "".
                        ApplicationData appData = ClsUtilityMiviLia.setApplicationData(strDate, (strEmail != null && strEmail.trim().length() > 0) ? strEmail : "",
                                encryptedPwd, strSet, strImage, strThumnNail, strImageDate, features, strVerSion, strProtected, strDateFormat,
                                strVerify, strVersionDate, strUpdateUrl, strReq);
                        //SET APP DATA TO STORAGE
                        ClsStartupUtility.updateAppData(context, ClsConstantsUtil.APP_DATA_FILENAME, appData);
                        //UPDATE OTHER SESSION DATA
                        ClsUtilityMiviLia.setSessionId(context, session);
                        // The session key comes from the "key" field; it is stored as given, with
                        // none of the checks applied to the session.
                        ClsUtilityMiviLia.setSessionKey(context, key);
                        //SAVE MEMBER ID, NUMBER, NAME
                        ClsUtilityMiviLia.setMemberData(context, strMemberId, memberNumber, memberName);
                        //SET TFA ENABLED OR NOT AND PWDAUTH
                        ClsUtilityMiviLia.setTFAPwdAuth(context, tfa, passwordauth);

                        // The settings update runs only after all local storage calls have
                        // finished, and only when a listener is set.
                        if (this.getSetNewPassFrgListener() != null) {
                            //UPDATE THE SETTINGS
                            this.getSetNewPassFrgListener().updateSettings(context, memberNumber, intLoginType);
                        }
                        return true;
                    }
                }
            }
        } catch (NoSuchAlgorithmException | BadPaddingException | InvalidKeySpecException |
                 NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException |
                 UnsupportedEncodingException | IllegalBlockSizeException e)
        {
            // Encryption failures are rethrown unchecked instead of returning false.
            throw new RuntimeException(e);
        }

        return blnResultOk;
    }

    /**
     * One instance per code box; the box is identified by view id inside afterTextChanged.
     */
    public class GenericTextWatcher implements TextWatcher
    {
        private View view;

        private GenericTextWatcher(View view)
        {
            this.view = view;
        }

        // Moves focus forward after a digit is typed and back when a box is cleared
        public void afterTextChanged(Editable editable)
        {
            // A box holding exactly one character moves focus forward, and an empty box moves it
            // back. Example: typing "7" in box 3 focuses box 4, and deleting it focuses box 2. Box
            // 1 refocuses itself when emptied, box 6 only moves back, and two or more characters
            // leave focus where it is.
            String text = editable.toString();
            int id = view.getId();
            if (id == R.id.edtTxt1)
            {
                if(text.length()==1)
                {
                    edtTxt2.requestFocus();
                }
                else if (text.length() == 0) {
                    edtTxt1.requestFocus();
                }
            }
            else if (id == R.id.edtTxt2)
            {
                if(text.length()==1)
                {
                    edtTxt3.requestFocus();
                }
                else if (text.length() == 0) {
                    edtTxt1.requestFocus();
                }
            }
            else if (id == R.id.edtTxt3)
            {
                if(text.length()==1)
                {
                    edtTxt4.requestFocus();
                }
                else if (text.length() == 0) {
                    edtTxt2.requestFocus();
                }
            }
            else if (id == R.id.edtTxt4)
            {
                if(text.length()==1)
                {
                    edtTxt5.requestFocus();
                }
                else if (text.length() == 0) {
                    edtTxt3.requestFocus();
                }
            }
            else if (id == R.id.edtTxt5)
            {
                if(text.length()==1)
                {
                    edtTxt6.requestFocus();
                }
                else if (text.length() == 0) {
                    edtTxt4.requestFocus();
                }
            }
            else if (id == R.id.edtTxt6)
            {
                if(text.length()==0)
                {
                    edtTxt5.requestFocus();
                }
            }
        }

        /**
         * Only afterTextChanged acts; this method and onTextChanged are left empty.
         */
        public void beforeTextChanged(CharSequence s, int start, int count, int after){

        }

        public void onTextChanged(CharSequence s, int start, int before, int count){
        }
    }

}
