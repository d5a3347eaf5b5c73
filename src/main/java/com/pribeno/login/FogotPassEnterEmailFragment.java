/*
 * Collects an email address so a password reset code can be requested. The submit label and the
 * submit row both trim and validate the address. A valid address disables the form, shows the
 * spinner and passes the request to the listener. forgotPasswordAPIResult re-enables the form and,
 * when "status" is 1, asks the listener to open the reset screen with the entered email under
 * "username". isInProgress is shared between enableDisableLoginSubmitButton and the back callback,
 * so Back is ignored while a request is pending.
 */
package com.pribeno.login;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class FogotPassEnterEmailFragment extends Fragment {

    private View rootView;
    private TextView headingtxt, subheadingtxt, student_email_txt,loginTxt, alreadyHavePwdTxt, submitTxt;
    private EditText enter_email;
    private ForgotPassEnterEmailFragListener enterEmailFragListener;
    private String strUserName;
    private ClsUtilityMiviLia utilities;
    private ProgressBar login_progressbar;
    private LinearLayout linear_submit;
    /**
     * True from the moment a request starts until its result arrives; the back callback reads it.
     */
    boolean isInProgress;
    private boolean blnFromMenu;

    public FogotPassEnterEmailFragment() {
        // Required empty public constructor
    }

    public FogotPassEnterEmailFragment.ForgotPassEnterEmailFragListener getForgotPassEmailFragListener() {
        return enterEmailFragListener;
    }

    /**
     * Call before use. fromMenu is passed on unchanged to moveToResetPasswordFrag.
     */
    public void initializeInterface(FogotPassEnterEmailFragment.ForgotPassEnterEmailFragListener sOsetEmailListener, boolean fromMenu) {
        this.enterEmailFragListener = sOsetEmailListener;
        this.blnFromMenu = fromMenu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        try {
            rootView = inflater.inflate(R.layout.wenoi_frag_forgot_pass_enter_email, container, false);
            headingtxt = rootView.findViewById(R.id.headingtxt);
            subheadingtxt = rootView.findViewById(R.id.subheadingtxt);
            student_email_txt = rootView.findViewById(R.id.student_email_txt);
            alreadyHavePwdTxt = rootView.findViewById(R.id.meta_txt_1);
            linear_submit = rootView.findViewById(R.id.linear_submit);
            login_progressbar=rootView.findViewById(R.id.login_progressbar);
            // INVISIBLE rather than GONE keeps the spinner's space, so the layout does not shift
            // when it appears.
            login_progressbar.setVisibility(View.INVISIBLE);
            loginTxt = rootView.findViewById(R.id.meta_txt_2);
            enter_email = rootView.findViewById(R.id.textBox_Email);
            submitTxt = rootView.findViewById(R.id.submit);

            setTextsFrmFile();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Each label gets the text returned by ClsUtilityMiviLia.setTexts for its key, with the
     * matching string resource supplied alongside.
     */
    private void setTextsFrmFile() {
        try {
            ClsUtilityMiviLia.setTexts(headingtxt, "forgot_password", getResources().getString(R.string.forgot_password));
            ClsUtilityMiviLia.setTexts(subheadingtxt, "use_your_school_email_so_that_we_can_send_you_verification_code", getResources().getString(R.string.use_your_school_email_so_that_we_can_send_you_verification_code));
            ClsUtilityMiviLia.setTexts(student_email_txt, "email", getResources().getString(R.string.email));
            ClsUtilityMiviLia.setTexts(submitTxt, "send_code", getResources().getString(R.string.send_code));
            ClsUtilityMiviLia.setTexts(alreadyHavePwdTxt, "already_have_password", getResources().getString(R.string.already_have_password));
            ClsUtilityMiviLia.setTexts(loginTxt, "login", getResources().getString(R.string.login));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            utilities = new ClsUtilityMiviLia();
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                String strName = bundle.getString("username");
                if (strName != null) {
                    strUserName = strName;
                }
            }
            setListeners();

            // The enabled callback consumes Back even when it does nothing, so Back is swallowed
            // while isInProgress is true. It is registered with the view lifecycle owner, so it is
            // removed when the view is destroyed.
            final OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
                @Override
                public void handleOnBackPressed() {
                    if(!isInProgress) {
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        } else {
                            throw new AssertionError();
                        }
                    }
                }
            };
            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListeners() {
        try {

            loginTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getForgotPassEmailFragListener() != null) {
                        // The login link leaves this screen through the listener's goBack.
                        getForgotPassEmailFragListener().goBack(getActivity(), getFragmentManager());
                    }
                }
            });

            linear_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleOnNextClick(enter_email.getText().toString());
                }
            });

            submitTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleOnNextClick(enter_email.getText().toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The form is disabled only when a listener exists. Without one, nothing is sent and the
     * controls stay enabled.
     */
    private void callForgotPasswordApi(String strEmail) {
        try {
            if (getForgotPassEmailFragListener() != null) {
                enableDisableLoginSubmitButton(false);
                getForgotPassEmailFragListener().callForgotPasswordApi(getActivity(), strEmail);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The form is re-enabled before parsing, so it also recovers from a null or malformed
     * response. The bundle takes the email from the field as it reads now, trimmed, and opens the
     * reset screen with both icon flags false. A missing "status" throws JSONException, which is
     * logged.
     */
    public void forgotPasswordAPIResult(String result) {

        try {
            enableDisableLoginSubmitButton(true);
            if (result != null) {

                JSONObject obj = new JSONObject(result);
                String stringStatus = Integer.toString(obj.getInt("status"));
                if (stringStatus.equals("1")) {
                    Bundle bundleForgetPassword = new Bundle();
                    bundleForgetPassword.putString("username", enter_email.getText().toString().trim());
                    if (getForgotPassEmailFragListener() != null) {
                        getForgotPassEmailFragListener().moveToResetPasswordFrag(getActivity(), getParentFragmentManager(), bundleForgetPassword, blnFromMenu, false,false);
                    }
                } else {
                    ClsUtilityMiviLia.showToastMessage(getContext(), ClsUtilityMiviLia.setTexts("processingerroralert", getResources().getString(R.string.processing_errorMsg)), 0);
                }
            } else {
                Toast.makeText(getActivity(), "No Internet connection", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When disabled, the row dims to 0.5 while the submit label stays at full opacity, and the
     * spinner shows; enabling reverses this.
     */
    public void enableDisableLoginSubmitButton(boolean blnEnableBtns) {
        try {
            isInProgress = !blnEnableBtns;
            enter_email.setEnabled(blnEnableBtns);
            loginTxt.setEnabled(blnEnableBtns);
            linear_submit.setEnabled(blnEnableBtns);
            submitTxt.setEnabled(blnEnableBtns);
            if (blnEnableBtns) {
                linear_submit.setAlpha(1f);
                submitTxt.setAlpha(1f);
                login_progressbar.setVisibility(View.INVISIBLE);
            } else {
                linear_submit.setAlpha(0.5f);
                submitTxt.setAlpha(1f);
                login_progressbar.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean handleOnNextClick(String strRef) {
        try {
            String strEmail = strRef.trim();
            if (ClsUtilityMiviLia.isValidEmail(strEmail)) {
                callForgotPasswordApi(strEmail);
                return true;
            } else {
                ClsUtilityMiviLia.showToastMessage(getContext(), ClsUtilityMiviLia.setTexts("loginformemailalert", getResources().getString(R.string.email_errorMsg)), 0);
                return false;
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }



    /**
     * Implemented by the host, which sends the reset request and handles navigation for this
     * fragment.
     */
    public interface ForgotPassEnterEmailFragListener {
        void callForgotPasswordApi(FragmentActivity activity, String strEmail);

        void moveToResetPasswordFrag(FragmentActivity activity, FragmentManager fManager, Bundle bundleForgetPassword, boolean blnFromMenu, boolean blnShowCloseIcon, boolean blnShowBackIcon);

        void goBack(FragmentActivity activity, FragmentManager fManager);
    }
}
