/*
 * Lets the user choose female, male, other or prefer-not-to-say, then completes either a new
 * sign-up or an account set-up through a host listener. initializeInterface must supply the
 * listener and flags before sign-up is tapped. The two set-password flags choose between two
 * paths: processSubmit starts a new-account request from the arguments Bundle, and
 * processSubmitSetUpAccount edits an account using a session read from a stored server reply.
 * While a request runs, setOnProgressProperties(false) locks the controls and blocks back. The
 * host ends that state through handleSetAccountResponse, handlePostSignUpNewAccount or
 * editAccountApiResult.
 */
package com.pribeno.login;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;

import org.json.JSONObject;

public class GenderIdentityFrag extends Fragment {

    private View rootView;
    private ImageView femaleImg, maleImg, otherImg;
    private TextView text, headingTxt, signup_TxtView;
    private LinearLayout signup_parent;
    private ProgressBar signup_progressbar;
    private CheckBox chkPreferNotToSay;
    /**
     * True between setOnProgressProperties(false) and the next call with true; the back callback
     * reads it to ignore back presses while a request is pending.
     */
    boolean isInProgress;

    /**
     * Selection code: 0 for nothing chosen or prefer-not-to-say, 1 female, 2 male, 3 other;
     * processSubmitSetUpAccount turns it into a gender string.
     */
    private int intGenderType = 0;

    private GenderIdentityFragListerner genderIdentityFragListerner;
    private boolean blnFromMenu;
    private boolean blnNewPassWrdFrag;
    private boolean blnResetFrag;
    private ClsUtilityMiviLia utilities;


    public GenderIdentityFragListerner getGenderIdentityFragListerner() {
        return genderIdentityFragListerner;
    }

    /**
     * If either of the last two flags is true, the sign-up controls take the set-up path instead
     * of a new sign-up.
     */
    public void initializeInterface(GenderIdentityFragListerner listener, boolean blnFromMenuWnLogin, boolean blnFromSetPasswordFrag, boolean blnFromResetPasswordFrag) {
        genderIdentityFragListerner = listener;
        blnFromMenu = blnFromMenuWnLogin;
        blnNewPassWrdFrag = blnFromSetPasswordFrag;
        blnResetFrag = blnFromResetPasswordFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        try {
            rootView = inflater.inflate(R.layout.wenoi_sel_gender_fragment, container, false);
            headingTxt = rootView.findViewById(R.id.headingTxt);
            text = rootView.findViewById(R.id.text);
            femaleImg = rootView.findViewById(R.id.female_img);
            maleImg = rootView.findViewById(R.id.male_img);
            otherImg = rootView.findViewById(R.id.other_img);
            chkPreferNotToSay = rootView.findViewById(R.id.chkbx_notsay);

            signup_parent = rootView.findViewById(R.id.signup_parent);
            signup_TxtView = rootView.findViewById(R.id.signup_TxtView);

            signup_progressbar = rootView.findViewById(R.id.signup_progressbar);
            // INVISIBLE rather than GONE, so the bar keeps its layout space and the screen does
            // not shift when it appears.
            signup_progressbar.setVisibility(View.INVISIBLE);

            // Runs inside the try, so a missing resource is caught and the already inflated view
            // is still returned.
            setTextsFrmFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Each call passes the target view, a text key and a resource string to
     * ClsUtilityMiviLia.setTexts; the declared exception is caught by the caller.
     */
    private void setTextsFrmFile() throws Resources.NotFoundException {
        ClsUtilityMiviLia.setTexts(headingTxt, "gender_identity", getResources().getString(R.string.gender_identity));
        ClsUtilityMiviLia.setTexts(text, "gender_identity_text", getResources().getString(R.string.gender_identity_text));
        ClsUtilityMiviLia.setTexts(chkPreferNotToSay, "prefer_not_to_say", getResources().getString(R.string.prefer_not_to_say));
        ClsUtilityMiviLia.setTexts(signup_TxtView, "sign_up", getResources().getString(R.string.sign_up));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            utilities = new ClsUtilityMiviLia();
            setListeners();
            // Sign-up starts disabled and is enabled only once a gender or prefer-not-to-say is
            // chosen.
            handleEnablingViews(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListeners() {
        try {
            // Enabled from the start, so it consumes every back press, popping the stack only when
            // no request is running. Tying it to the view lifecycle owner removes it when the view
            // is destroyed.
            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (!isInProgress) {
                        if (getFragmentManager() == null) {
                            throw new AssertionError();
                        }
                        getFragmentManager().popBackStack();
                    }
                }
            };
            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);

            chkPreferNotToSay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking resets all three images and sets code 0; unchecking disables
                    // sign-up again, so the user must tap an image to continue.
                    if (isChecked)
                        onPreferNotSaySelected();
                    else
                        handleEnablingViews(false);
                }
            });

            femaleImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Image taps are ignored while prefer-not-to-say is checked, so the checkbox
                    // must be cleared before picking a gender.
                    if (!chkPreferNotToSay.isChecked())
                        onFemaleSelected();
                }
            });

            maleImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!chkPreferNotToSay.isChecked())
                        onMaleSelected();
                }
            });

            otherImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!chkPreferNotToSay.isChecked())
                        onOtherSelected();
                }
            });

            signup_TxtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The same branch is repeated for signup_parent below: the set-up path
                        // after a set-password or reset screen, and a new sign-up otherwise.
                        if (blnNewPassWrdFrag == true || blnResetFrag == true) {
                            processSubmitSetUpAccount();
                        } else {
                            processSubmit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            signup_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (blnNewPassWrdFrag == true || blnResetFrag == true) {
                            processSubmitSetUpAccount();
                        } else {
                            processSubmit();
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

    /**
     * Each selection method swaps the chosen image to its selected drawable, resets the other two,
     * stores the code and enables sign-up.
     */
    private void onFemaleSelected() {
        try {
            femaleImg.setImageResource(R.drawable.femaleselect);
            maleImg.setImageResource(R.drawable.male);
            otherImg.setImageResource(R.drawable.other);
            intGenderType = 1;
            handleEnablingViews(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onMaleSelected() {
        try {
            femaleImg.setImageResource(R.drawable.female);
            maleImg.setImageResource(R.drawable.maleselect);
            otherImg.setImageResource(R.drawable.other);
            intGenderType = 2;
            handleEnablingViews(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onOtherSelected() {
        try {
            femaleImg.setImageResource(R.drawable.female);
            maleImg.setImageResource(R.drawable.male);
            otherImg.setImageResource(R.drawable.otherselect);
            intGenderType = 3;
            handleEnablingViews(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPreferNotSaySelected() {
        try {
            femaleImg.setImageResource(R.drawable.female);
            maleImg.setImageResource(R.drawable.male);
            otherImg.setImageResource(R.drawable.other);
            intGenderType = 0;
            handleEnablingViews(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processSubmit() {
        try {
            int intGender = intGenderType;
            if (getGenderIdentityFragListerner() != null) {
                // Expects a Bundle holding email, logintype and coupon; any exception while
                // reading it is caught below, and no request is sent.
                Bundle arguments = getArguments();
                String strEmail = arguments.getString("email");
                arguments.getString("personname");
                arguments.getString("password");
                String strCoupon = arguments.getString("coupon");
                arguments.getString("nickname");
                arguments.getString("schoolkey");

                int intLoginType = arguments.getInt("logintype");
                // Locks the screen before the request; the host must later call
                // handleSetAccountResponse or handlePostSignUpNewAccount to unlock it.
                setOnProgressProperties(false);
                // Only the login type, email and coupon come from the arguments; the other values
                // are fixed literals.
                getGenderIdentityFragListerner().callSignUpNewAccountAPI(getContext(), intLoginType, strEmail, "", "", "",
                        "", "", "none", "", strCoupon, "self", "en", "", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processSubmitSetUpAccount() {
        try {
            Bundle arguments = getArguments();
            String strGender;
            int intGender = intGenderType;
            // For example, code 2 becomes "male"; 0 and any value outside 1 to 3 become "none".
            if (intGender == 1)
                strGender = "female";
            else if (intGender == 2)
                strGender = "male";
            else if (intGender == 3)
                strGender = "other";
            else
                strGender = "none";

            String strPersonNickname = arguments.getString("nickname");
            // The new-account reply is preferred; the reply stored under "newpasswordsetResponse"
            // is used when the first is missing or empty.
            String strNewAccountAPIResponse = arguments.getString("strNewAccountAPIResponse");
            if (strNewAccountAPIResponse == null || strNewAccountAPIResponse.length() <= 0) {
                strNewAccountAPIResponse = arguments.getString("newpasswordsetResponse");
            }
            String username = arguments.getString("username");
            // With no gender chosen and no nickname there is nothing to edit, so the stored reply
            // goes straight to saveDataPostLoginProcess with school key "self" and login type 2,
            // and the edit call is skipped.
            if (strGender.contentEquals("none") && (strPersonNickname == null || strPersonNickname.length() == 0)) {
                if (getGenderIdentityFragListerner() != null) {
                    setOnProgressProperties(false);
                    getGenderIdentityFragListerner().saveDataPostLoginProcess(getContext(), strNewAccountAPIResponse, "self", 2, strPersonNickname, username);
                }
                return;
            }

            // optString returns the status as text, so a numeric 1 and a string "1" both match; a
            // non-1 status or an empty session sends nothing and shows no message.
            if (strNewAccountAPIResponse != null) {
                JSONObject result = new JSONObject(strNewAccountAPIResponse);
                String status = result.optString("status");
                if (status.equals("1")) {
                    String session = result.optString("session");
                    if (session.length() > 0) {
                        if (getGenderIdentityFragListerner() != null) {
                            setOnProgressProperties(false);
                            // Hands the session, nickname, username and gender string to the
                            // listener; editAccountApiResult is the method in this class that
                            // unlocks the screen afterwards.
                            getGenderIdentityFragListerner().callEditAccountApi(requireActivity().getApplicationContext(), session, strPersonNickname, "", "none", "en", "", username, "", strGender);
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Toggles only the two sign-up controls; unlike setOnProgressProperties, it leaves the images,
     * the checkbox and isInProgress untouched.
     */
    private void handleEnablingViews(boolean blnFlag) {
        try {
            if (blnFlag) {
                signup_parent.setEnabled(true);
                signup_TxtView.setEnabled(true);
                signup_parent.setAlpha(1f);
                signup_TxtView.setAlpha(1f);
            } else {
                signup_parent.setEnabled(false);
                signup_TxtView.setEnabled(false);
                signup_parent.setAlpha(0.5f);
                signup_TxtView.setAlpha(0.5f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * false means a request is running: the progress bar shows, every control is disabled, the
     * sign-up controls are dimmed, and back is blocked. true reverses all of this, which also
     * enables sign-up even when no option is selected.
     */
    private void setOnProgressProperties(boolean blnPropFlag) {
        try {
            if (blnPropFlag) {
                signup_progressbar.setVisibility(View.INVISIBLE);
            } else
                signup_progressbar.setVisibility(View.VISIBLE);
            isInProgress = !blnPropFlag;
            signup_TxtView.setAlpha(blnPropFlag ? 1f : 0.5f);
            signup_TxtView.setEnabled(blnPropFlag);

            signup_parent.setAlpha(blnPropFlag ? 1f : 0.5f);
            signup_parent.setEnabled(blnPropFlag);

            femaleImg.setEnabled(blnPropFlag);
            maleImg.setEnabled(blnPropFlag);
            otherImg.setEnabled(blnPropFlag);

            chkPreferNotToSay.setEnabled(blnPropFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 and -1 show their toasts; any other value only unlocks the screen.
     */
    public void handleSetAccountResponse(int response) {

        try {
            if (response == 0) {
                //Account not created
                Toast.makeText(getContext(), "Unable to Signup. Please try again", Toast.LENGTH_SHORT).show();
            } else if (response == -1) {
                //No internet
                Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
            setOnProgressProperties(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handlePostSignUpNewAccount() {
        setOnProgressProperties(true);
    }

    /**
     * Unlocks first; on status "1" it locks again and passes the stored reply, school key "self",
     * login type 2 and the name from the result to saveDataPostLoginProcess. A null or empty
     * result is reported as no connection.
     */
    public void editAccountApiResult(String result) {
        try {
            setOnProgressProperties(true);
            if (result != null && result.length() > 0) {
                JSONObject resultObj = new JSONObject(result);
                String status = resultObj.optString("status");
                String name = resultObj.optString("name");
                if (status.equals("1")) {
                    // Uses the same fallback between the two stored replies as
                    // processSubmitSetUpAccount.
                    Bundle arguments = getArguments();
                    String strNewAccountAPIResponse = arguments.getString("strNewAccountAPIResponse");
                    if (strNewAccountAPIResponse == null || strNewAccountAPIResponse.length() <= 0) {
                        strNewAccountAPIResponse = arguments.getString("newpasswordsetResponse");
                    }
                    if (getGenderIdentityFragListerner() != null) {
                        // Locked again before the host saves the data; nothing in this class
                        // unlocks the screen after this point.
                        setOnProgressProperties(false);
                        String username = "";
                        if (getArguments() != null) {
                            username = getArguments().getString("username");
                        }
                        getGenderIdentityFragListerner().saveDataPostLoginProcess(getContext(), strNewAccountAPIResponse, "self", 2, name, username);
                    }
                } else {
                    Toast.makeText(getContext(), "Unable to process your request. Please try again", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Host operations this screen depends on: creating a new account, editing an existing one, and
     * saving login data once the flow is complete.
     */
    public interface GenderIdentityFragListerner {
        void callSignUpNewAccountAPI(Context context, int intLoginType, String strEmail, String strPassword, String strPersonSchool, String strPersonName, String strPersonNickname, String strGender, String strBirthDate, String strMobile, String strCoupon, String strHear, String strLang, String strExtraFields, boolean blnUseParamAsSchoolKey);

        void callEditAccountApi(Context applicationContext, String strSession, String strNickName, String strBirthDate, String strGender, String strStateName, String strUserTimeZone, String strUserBioInfo, String strLang, String strSchoolKey);

        void saveDataPostLoginProcess(Context context, String strNewAccountAPIResponse, String strSchoolKey, int logintype, String strNickname, String strEmail);
    }
}
