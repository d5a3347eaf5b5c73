/*
 * Collects an email or mobile reference, checks it with the utility's validator, and asks a
 * host-supplied listener to run the new-password request. The host must call initializeInterface
 * before the user submits; otherwise valid input is dropped with no message. The host then passes
 * the server reply back through forgotPwdNewPwdAPIResult. On success, that method clears the back
 * stack and has the listener open the set-new-password screen, passing along the stored menu flag.
 * Labels come from ClsUtilityMiviLia.setTexts, with string resources supplied alongside each key.
 */
package com.pribeno.login;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;

import org.json.JSONObject;

public class ForgotPasswordFragment extends Fragment {


    private View rootView;
    private ClsUtilityMiviLia utilities;
    /**
     * Set only through initializeInterface and passed unchanged to movetoSetNewPwdFrag.
     */
    private boolean blnFromMenu;
    /**
     * Null until initializeInterface runs; every use below checks for null before calling it.
     */
    private ForgotPasswordFragListener forgotPasswordFragListener;

    private TextView button_submit;
    private TextView forgotpassword_title;
    private TextView forgotpassword_info;
    private EditText email_ID;

    private LinearLayout linear_submit;
    private TextView createnewpasswordTxtView;

    public ForgotPasswordFragListener getForgotPasswordFragListener() {
        return forgotPasswordFragListener;
    }

    /**
     * Call after construction and before any submission; both values live only in fields, not in
     * the arguments Bundle.
     */
    public void initializeInterface(ForgotPasswordFragListener listener, boolean blnFromMenuWnLogin) {
        forgotPasswordFragListener = listener;
        blnFromMenu = blnFromMenuWnLogin;
    }
    public ForgotPasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.wenoi_frag_forgot_password, container, false);
            forgotpassword_title = rootView.findViewById(R.id.forgotpassword_title);
            // The title is hidden here, yet setLabelTexts still fills in its text.
            forgotpassword_title.setVisibility(View.GONE);
            forgotpassword_info = rootView.findViewById(R.id.forgotpassword_info);
            email_ID = rootView.findViewById(R.id.textBox_Email);
            linear_submit = rootView.findViewById(R.id.linear_submit);
            createnewpasswordTxtView = rootView.findViewById(R.id.createnewpasswordTxtView);
            button_submit = rootView.findViewById(R.id.submit_email);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Created before setLabelTexts runs, so that method's null check on utilities passes.
            utilities = new ClsUtilityMiviLia();
            setListeners();
            setLabelTexts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setLabelTexts() {
        try {
            if (utilities != null) {
                if (forgotpassword_title != null)
                    forgotpassword_title.setText(ClsUtilityMiviLia.setTexts("forgottenpasswordtitle", getResources().getString(R.string.text_forgot_passwd)));
                if (forgotpassword_info != null)
                    forgotpassword_info.setText(ClsUtilityMiviLia.setTexts("forgottenpasswordformtext", getResources().getString(R.string.text_enter_email_for_new_passwd)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListeners() {

        try {

            // Fires for any editor action on the field; returning false leaves the system's
            // default handling of the action in place.
            email_ID.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    processOnSubmit();
                    return false;
                }
            });

            // All four triggers route to the same processOnSubmit, so it does not matter which one
            // the layout makes tappable.
            button_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    processOnSubmit();
                }
            });

            linear_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processOnSubmit();
                }
            });

            createnewpasswordTxtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processOnSubmit();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processOnSubmit() {
        try {
            // Trimmed so that surrounding spaces do not fail validation.
            String strRef = email_ID.getText().toString().trim();
            if (utilities.isEmailRMobileValid(strRef)) {
                if (getForgotPasswordFragListener() != null) {
                    // Hands the trimmed reference to the listener together with the application
                    // context of the hosting activity.
                    getForgotPasswordFragListener().callForgotPasswordNewPasswordAPI(requireActivity().getApplicationContext(), strRef);
                }
            } else {
                // Invalid input only shows a short toast and keeps the form as it is.
                ClsUtilityMiviLia.showToastMessage(getContext(), ClsUtilityMiviLia.setTexts("loginformemailalert", getResources().getString(R.string.email_errorMsg)), 0);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void forgotPwdNewPwdAPIResult(String strResponse) {
        try {
            // A null response is ignored without any message.
            if (strResponse != null) {
                JSONObject result = new JSONObject(strResponse);
                // The status is read as an int and compared as text, so a missing or non-numeric
                // status throws, is caught below, and shows nothing.
                String status = Integer.toString(result.getInt("status"));
                if (status.equals("1")) {
                    FragmentManager FM = getFragmentManager();
                    if(FM != null){
                        int back_count = FM.getBackStackEntryCount();
                        // back_count is read once before popping, and each popBackStack call
                        // queues one pop; with 3 entries, three pops are queued and the stack ends
                        // empty once they run.
                        for(int i=0;i<back_count;i++)
                        {
                            FM.popBackStack();
                        }

                        // Navigation happens only inside the FM != null branch, so without a
                        // fragment manager the fragment neither pops nor navigates.
                        if (getForgotPasswordFragListener() != null) {
                            getForgotPasswordFragListener().movetoSetNewPwdFrag(getActivity(), getFragmentManager(), blnFromMenu);
                        }
                    }

                } else {
                    // Any status other than 1 leaves this screen open and shows the processing
                    // error text.
                    ClsUtilityMiviLia.showToastMessage(getContext(), ClsUtilityMiviLia.setTexts("processingerroralert", getResources().getString(R.string.processing_errorMsg)), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the host: the first method performs the request for a reference, and the
     * second shows the next screen.
     */
    public interface ForgotPasswordFragListener {
        void callForgotPasswordNewPasswordAPI(Context context, String strRef);

        void movetoSetNewPwdFrag(FragmentActivity activity, FragmentManager fragmentManager, boolean blnFromMenu);
    }
}
