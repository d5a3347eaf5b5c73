/*
 * Collects an email address, checks its format and hands it to a host-supplied
 * PreLoginFragListener for server verification, then routes the user by the JSON reply. The start
 * button or the keyboard's Enter/Next action leads to checkAuthentication, then
 * processVerifyEmail, which disables the inputs and calls callVerifyEmailAPIAsync. The host's
 * reply comes back through verifyEmailAPIResult, which opens the login or sign-up screen or
 * requests an OTP whose reply arrives in newAccountOtpResult. initializeInterface must run before
 * the user acts, or no request is sent. Tapping the email box also starts recording keyboard size
 * in shared preferences.
 */
package com.pribeno.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.mivilia.utility.ClsIdentifyDevice;
import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PreLoginFragment extends Fragment {
    private EditText textBox_email;
    private TextView button_start;
    private View rootView;
    private ProgressBar progressbar;
    /**
     * Set only by initializeInterface and passed unchanged to the listener's navigation calls.
     */
    private boolean blnFromMenu;
    /**
     * keyboardLayoutParent is the view the layout listener is registered on; a non-null
     * keyboardLayoutListener means one is already registered, and onDestroyView clears both.
     */
    private View keyboardLayoutParent;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    /**
     * Its async methods return nothing; their replies reach this fragment through its public
     * verifyEmailAPIResult and newAccountOtpResult methods.
     */
    public interface PreLoginFragListener {
        void movetoLoginFrag(FragmentActivity requireActivity, FragmentManager parentFragmentManager,
                             Bundle bundle, boolean blnFromMenu, String tfa, String passwordAuth);
        void movetoSignUpFrag(FragmentActivity requireActivity, FragmentManager parentFragmentManager,
                              Bundle bundle, boolean blnFromMenu, String tfa, String passwordAuth);
        void moveToResetPasswordFrag(FragmentActivity requireActivity, FragmentManager parentFragmentManager,
                                     Bundle bundle, boolean blnFromMenu, boolean blnNewAccount, boolean blnForgotPwd);
        void callOtpApi(Context context, String strUserId, String newaccount);
        void callNewAccountAutoSignUpAPIAsync();
        void callVerifyEmailAPIAsync(Context context, String strEmail);
    }

    private PreLoginFragListener preLoginFragListener;

    /**
     * Leaves the listener null; until initializeInterface runs, processVerifyEmail skips the
     * request without disabling the views.
     */
    public PreLoginFragment(){
    }

    public PreLoginFragListener getPreLoginFragListener() {
        return preLoginFragListener;
    }

    public void initializeInterface(PreLoginFragListener preLoginFragListener, boolean blnFromMenu){
        this.preLoginFragListener = preLoginFragListener;
        this.blnFromMenu = blnFromMenu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // These cached views are used by setListeners, the enable/disable toggle and both
            // result methods.
            rootView = inflater.inflate(R.layout.wenoi_frag_prelogin, container, false);
            button_start = rootView.findViewById(R.id.button_start);
            textBox_email = rootView.findViewById(R.id.textBox_email);
            progressbar =  rootView.findViewById(R.id.progressbar);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView so the cached views exist when the handlers are attached.
        setListeners();
    }

    @Override
    public void onDestroyView() {
        // Without removal the listener keeps firing on the window's root view after this view is
        // gone, and its requireContext call would throw once the fragment is detached.
        if (keyboardLayoutListener != null && keyboardLayoutParent != null) {
            keyboardLayoutParent.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
        keyboardLayoutListener = null;
        keyboardLayoutParent = null;
        super.onDestroyView();
    }

    private void setListeners(){
        try {
            button_start.setOnClickListener(view -> checkAuthentication());

            // Each tap calls checkKeyboardHeight, but only the first one per view lifetime
            // registers a listener.
            textBox_email.setOnClickListener(view -> checkKeyboardHeight(getView().getRootView()));
            textBox_email.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Reacts to a hardware Enter key or the IME Next action; this path checks the
                    // format here and checkAuthentication checks it again.
                    if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                        if(!ClsUtilityMiviLia.isValidEmail(textBox_email.getText().toString().trim())){
                            Toast.makeText(getContext(), getResources().getString(R.string.email_errorMsg), Toast.LENGTH_SHORT).show();
                        }else{
                            checkAuthentication();
                        }
                    }
                    // Returning false leaves the editor's default handling of the action in place.
                    return false;
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * To check the keyboard height
     */
    private void checkKeyboardHeight(final View parentLayout) {
        try {
            // Guards against stacking a second listener on repeated taps.
            if (keyboardLayoutListener != null) {
                return;
            }
            keyboardLayoutParent = parentLayout;
            // Runs on every global layout pass of the root view, not only once.
            keyboardLayoutListener = () -> {

                Rect objRect = new Rect();
                parentLayout.getWindowVisibleDisplayFrame(objRect);

                int screenHeight = parentLayout.getRootView().getHeight();
                int screenWidth = parentLayout.getRootView().getWidth();
                // Height taken by the keyboard, e.g. a 2000 px tall root with a visible frame
                // ending at 1200 gives 800.
                int heightDiff = screenHeight - objRect.bottom;
                int widthDiff;


                ClsIdentifyDevice clsIdentifyDevice = new ClsIdentifyDevice();

                // The landscape value is a share of the current width: half on phones, 0.6
                // otherwise, e.g. 1080 px wide on a phone stores 540.
                if (clsIdentifyDevice.isPhoneSmall(requireContext()) || clsIdentifyDevice.isPhone(requireContext())){
                    widthDiff =  (int) (screenWidth * 0.5);
                }else{
                    widthDiff =  (int) (screenWidth * 0.6);
                }

                // Differences of 100 px or less are ignored, so the previously stored values stay.
                if (heightDiff > 100) { // Lock height if keyboard is shown
                    // Both keys go into the preferences file named by a string resource from the
                    // com.mivilia module and are written together.
                    SharedPreferences sharedPref = requireActivity().getSharedPreferences(requireActivity().getString(com.mivilia.R.string.logindate), Context.MODE_PRIVATE);
                    SharedPreferences.Editor objEdit = sharedPref.edit();
                    objEdit.putInt("KeyboardHeightPortrait", heightDiff);
                    objEdit.putInt("KeyboardHeightLandscape", widthDiff);
                    objEdit.apply();
                }

            };
            parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * false switches to waiting mode: input locked, start button removed from layout and spinner
     * shown; true reverses it.
     */
    private void enableDisableViews(boolean blnEnable) {
        try {
            textBox_email.setEnabled(blnEnable);
            button_start.setVisibility(blnEnable ? View.VISIBLE : View.GONE);
            progressbar.setVisibility(blnEnable ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Validates the entered email and starts its verification
     */
    private void checkAuthentication() {
        try {
            // Leading and trailing whitespace is stripped by regex and this value is what gets
            // sent.
            String strUserId = textBox_email.getText().toString().replaceAll("^\\s+", "").replaceAll("\\s+$", "");

            if (!ClsUtilityMiviLia.isValidEmail(textBox_email.getText().toString().trim())) {
                    Toast.makeText(getContext(), getResources().getString(R.string.email_errorMsg), Toast.LENGTH_SHORT).show();
            }else{
                 // The address is format-checked again inside processVerifyEmail.
                 processVerifyEmail(requireActivity().getApplicationContext(), strUserId);
            }
        } catch (Resources.NotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private void processVerifyEmail(Context context, String strEmail) {

        try {
            if (ClsUtilityMiviLia.isValidEmail(strEmail)) {
                if(getPreLoginFragListener() != null){
                    // The views are locked before the request, so no second tap can send it again
                    // while waiting.
                    enableDisableViews(false);
                    getPreLoginFragListener().callVerifyEmailAPIAsync(context, strEmail);
                }
            }
            else {
                Toast.makeText(getContext(), ClsUtilityMiviLia.setTexts("email_errorMsg", getResources().getString(R.string.email_errorMsg)), Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * strResult is the verification reply as JSON; a null result only unlocks the inputs.
     */
    public void verifyEmailAPIResult(String strUserId, String strResult) {
        try {
            if (strResult != null){
                Bundle bundle = new Bundle();
                bundle.putString("username", strUserId);
                JSONObject response = new JSONObject(strResult);
                // optString yields "" for missing keys. status "1" with datastatus "Active" goes
                // to login; status "1" otherwise requests an OTP for a new account; any other
                // status, including a missing one, goes to sign-up.
                String status = response.optString("status");
                String datastatus = response.optString("datastatus");
                String tfa = response.optString("tfa");
                String passwordAuth = response.optString("passwordauth");

                if (status.equals("1") && datastatus.contentEquals("Active")) {
                    if(getPreLoginFragListener() != null){
                        // The box is cleared after navigation, so this screen is empty when the
                        // user comes back.
                        getPreLoginFragListener().movetoLoginFrag(getActivity(), getParentFragmentManager(), bundle, blnFromMenu, tfa, passwordAuth);
                        enableDisableViews(true);
                        textBox_email.setText("");
                        return;
                    }
                }
                else if(status.equals("1")){
                    if(getPreLoginFragListener() != null){
                       // The inputs stay locked and the email text is kept, since
                       // newAccountOtpResult unlocks them and reads the address from the box.
                       getPreLoginFragListener().callOtpApi(getActivity(), strUserId, "newaccount");
                       return;
                    }
                }
                else {
                    if(getPreLoginFragListener() != null){
                        getPreLoginFragListener().movetoSignUpFrag(getActivity(), getParentFragmentManager(), bundle, blnFromMenu, tfa, passwordAuth);
                        enableDisableViews(true);
                        textBox_email.setText("");
                        return;
                    }
                }
                // Reached only when the listener is null, as each branch with a listener returns;
                // the tfa and passwordauth values are then stored through the utility class.
                ClsUtilityMiviLia.setTFAPwdAuth(requireActivity().getApplicationContext(), tfa, passwordAuth);
            }
            // A null result only restores the views. A JSON parse failure restores them in the
            // catch below.
            enableDisableViews(true);
        }
        catch (Exception e){
            e.printStackTrace();
            enableDisableViews(true);
        }
        
    }

   /**
    * Unlocks the inputs before parsing, so every outcome, including malformed JSON, leaves them
    * enabled.
    */
   public void newAccountOtpResult(String result) {
        try {
            enableDisableViews(true);
            if (result != null) {
                JSONObject objresponse = new JSONObject(result);
                // status is read as an integer; a missing or non-numeric value gives 0 and shows
                // the processing error.
                if (objresponse.optInt("status") == 1) {
                    Bundle bundle = new Bundle();
                    // The username comes from the text box, not from the request, so it relies on
                    // the box still holding the verified address.
                    String strEmailAddress = textBox_email.getText().toString().replaceAll("^\\s+", "").replaceAll("\\s+$", "");
                    bundle.putString("username", strEmailAddress);
                    if(getPreLoginFragListener() != null){
                        // Passes false for blnFromMenu and blnNewAccount and true for
                        // blnForgotPwd, whatever this fragment's own blnFromMenu is.
                        getPreLoginFragListener().moveToResetPasswordFrag(getActivity(), getParentFragmentManager(), bundle, false, false, true);
                    }
                    textBox_email.setText("");
                } else {
                    ClsUtilityMiviLia.showToastMessage(getContext(),
                            ClsUtilityMiviLia.setTexts("processingerroralert", getResources().getString(R.string.processing_errorMsg)), Toast.LENGTH_SHORT);
                }
            } else {
                // A null reply is reported with this fixed, untranslated message.
                Toast.makeText(getActivity() , "No Internet connection", Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException json){
            json.printStackTrace();
        }
    }

}
