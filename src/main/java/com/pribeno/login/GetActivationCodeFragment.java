/*
 * Collects an email address, asks a host-supplied listener to request a new account activation
 * code, and routes the user onward based on the reply. The host must call initializeInterface
 * before the user acts, because every outgoing step checks the listener and silently does nothing
 * when it is null. Input flows from the editor action or submit button through an email check into
 * processSubmit. The host is expected to hand the server reply back through
 * sendNewAccountCodeApiResult, which clears the back stack and moves to account activation on
 * status 1, or shows an error toast otherwise.
 */
package com.pribeno.login;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;

import org.json.JSONException;
import org.json.JSONObject;

/****
 >>>>>>>>>>>>>>>>>>>>Get Activation code <<<<<<<<<<<<<<<<<<<<<<<<<<<<<
 */
public class GetActivationCodeFragment extends Fragment {
    private TextView getActivationCodeTitle, getActivationCodeInfoText;
    private Button button_goToLoginFragment, button_submit;
    EditText email_ID;
    private GetActivationCodeFragListener getActivationCodeFragListener;
    /**
     * Created in onViewCreated before the listeners are attached; both email checks call it, so it
     * must exist before any input event fires.
     */
    ClsUtilityMiviLia utilities;
    /**
     * Forwarded unchanged to movetoActivateAccountFrag when the code request succeeds.
     */
    private boolean blnFromMenu;

    public GetActivationCodeFragListener getGetActivationCodeFragListener() {
        return getActivationCodeFragListener;
    }

    /**
     * Stores the callback target and the from-menu flag; call before the view is shown, since a
     * null listener turns submit and navigation into no-ops.
     */
    public void initializeInterface(GetActivationCodeFragListener getActivationCodeFragListener, boolean blnFromMenu) {
        this.getActivationCodeFragListener = getActivationCodeFragListener;
        this.blnFromMenu = blnFromMenu;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wenoi_frag_get_activation_code, container, false);
        try {
            getActivationCodeTitle = rootView.findViewById(R.id.get_activation_code);
            getActivationCodeInfoText = rootView.findViewById(R.id.activationInfo);
            email_ID = rootView.findViewById(R.id.textBox_Email);
            button_submit = rootView.findViewById(R.id.submit);
            button_goToLoginFragment = rootView.findViewById(R.id.go_to_login_fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Must run before setListeners below, because the listeners read this field when the
            // user types or taps.
            utilities = new ClsUtilityMiviLia();

            /*default text set.*/
            getActivationCodeTitle.setText(ClsUtilityMiviLia.setTexts("getactivationcodetitle", getResources().getString(R.string.get_activation_code)));
            getActivationCodeInfoText.setText(ClsUtilityMiviLia.setTexts("getactivationcodeformtext", getResources().getString(R.string.text_activation_code)));
            email_ID.setHint(ClsUtilityMiviLia.setTexts("loginformemaillabel", getResources().getString(R.string.email)));
            /*added button effects.*/
            ClsUtilityMiviLia.buttonEffect(button_goToLoginFragment, getActivity());
            ClsUtilityMiviLia.buttonEffect(button_submit, getActivity());

            setListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListeners() {
        try {
            email_ID.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Same check as the submit button: a valid trimmed address triggers the
                    // request, otherwise the error text is shown on the field instead.
                    if (utilities.isEmailValid(email_ID.getText().toString().trim())) {
                        processSubmit();
                    } else {
                        email_ID.setError(ClsUtilityMiviLia.setTexts("loginformemailalert", getResources().getString(R.string.email_errorMsg)));
                    }
                    // Returning false leaves the editor action unconsumed, so the keyboard's
                    // default handling still runs after this check.
                    return false;
                }
            });


            button_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (utilities.isEmailValid(email_ID.getText().toString().trim())) {
                        processSubmit();
                    } else {
                        email_ID.setError(ClsUtilityMiviLia.setTexts("loginformemailalert", getResources().getString(R.string.email_errorMsg)));
                    }
                }
            });

            button_goToLoginFragment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // The back stack count is read once and popBackStack is queued that many
                        // times; popBackStack is asynchronous, so with three entries three pops
                        // are queued and run after this handler returns.
                        FragmentManager FM = getFragmentManager();
                        int count = 0;
                        if (getFragmentManager() != null) {
                            count = getFragmentManager().getBackStackEntryCount();
                        }
                        for (int i = 0; i < count; ++i) {
                            FM.popBackStack();
                        }
                        if (getGetActivationCodeFragListener() != null) {
                            // Navigation happens only after the pops are queued, so the pre-login
                            // screen is shown on an emptied stack.
                            getGetActivationCodeFragListener().movetoPreLoginFrag(getActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processSubmit() {
        if (getGetActivationCodeFragListener() != null) {
            // Passes the application context rather than the activity, along with the trimmed
            // email, so the request does not hold this fragment's activity.
            getGetActivationCodeFragListener().callSendNewAccountCodeApi(requireActivity().getApplicationContext(),email_ID.getText().toString().trim());
        }
    }

    /**
     * Package-private entry point for the host to deliver the raw JSON reply; a null reply is
     * ignored and a body without an integer "status" ends in the caught JSONException with no user
     * feedback.
     */
    void sendNewAccountCodeApiResult(String strResponse) {
        if (strResponse != null) {
            try {
                JSONObject objJsonResult = new JSONObject(strResponse);
                // The integer is turned into text before comparison, so {"status":1} succeeds
                // while {"status":0} or {"status":2} takes the error toast.
                String status = Integer.toString(objJsonResult.getInt("status"));
                if (status.equals("1")) {
                    // Clears every back stack entry before moving on, so back navigation from the
                    // activation screen does not return here.
                    int count = getFragmentManager().getBackStackEntryCount();
                    for (int i = 0; i < count; ++i) {
                        getFragmentManager().popBackStack();
                    }

                    if (getGetActivationCodeFragListener() != null) {
                        // Passes null fragment arguments; the from-menu flag goes in the parameter
                        // the interface names blnAutomatic.
                        getGetActivationCodeFragListener().movetoActivateAccountFrag(getActivity(),getFragmentManager(),null, blnFromMenu);
                    }
                } else {
                    Toast.makeText(getActivity(), ClsUtilityMiviLia.setTexts("processingerroralert", getResources().getString(R.string.processing_errorMsg)), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callbacks the hosting screen implements: opening the activation screen, returning to
     * pre-login, and performing the code request whose reply comes back through
     * sendNewAccountCodeApiResult.
     */
    public interface GetActivationCodeFragListener {
          void movetoActivateAccountFrag(FragmentActivity activity,FragmentManager fragmentManager,Bundle fragmentArgs, boolean blnAutomatic);
          void movetoPreLoginFrag(FragmentActivity activity);
        void callSendNewAccountCodeApi(Context context,String userID);

      }
}
