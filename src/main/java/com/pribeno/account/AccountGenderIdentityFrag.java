/*
 * Lets the user choose a gender, preselected from the fragment arguments, and submit it with a
 * done button. The layout is cached in rootView. onViewCreated builds the ClsEditAccountFragLogic
 * and the listeners only for a fresh view, then reads the arguments, disables the button and
 * applies the stored gender. A tap on an image or on the checkbox sets intGenderType and enables
 * the button. Submitting maps that code to a gender string and locks all choices, and isInProgress
 * then blocks back navigation. The error, response and go-back handlers re-enable the views, and
 * progress and navigation requests reach the host through AccGenderIdentityAccFragListerner.
 */
package com.pribeno.account;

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

import com.mivilia.account.ClsEditAccountFragLogic;
import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;

import java.util.List;

public class AccountGenderIdentityFrag extends Fragment implements ClsEditAccountFragLogic.EditAccFragLogicListener{

    private View rootView;                                                                      //to store gender identity layout
    private ClsEditAccountFragLogic clsEditAccountFragLogic;                                    //the business logic for edit account operations
    /**
     * Host callback set by initializeInterface; while it is null, progress and go-back requests
     * from this fragment are dropped.
     */
    private AccGenderIdentityAccFragListerner genderIdentityAccFragListerner;

    public AccGenderIdentityAccFragListerner getGenderIdentityAccFragListerner() {
        return genderIdentityAccFragListerner;
    }

    public void initializeInterface(AccGenderIdentityAccFragListerner genderIdentityAccFragListerner) {
        this.genderIdentityAccFragListerner = genderIdentityAccFragListerner;
    }

    private TextView text;                                                                      //Selection text
    private ImageView femaleImg;                                                                //female image view
    private ImageView maleImg;                                                                  //male image view
    private ImageView otherImg;                                                                 //other image view

    private CheckBox chkPreferNotToSay;                                                         //Prefer Not to say selection check box

    private LinearLayout signup_parent;                                                         //Signup done parent layout
    private TextView signup_TxtView;                                                            //signup done txt view
    private ProgressBar signup_progressbar;

    private int intGenderType = 0;   //1 - female ; 2 - male ; 3 - other ; 0 - prefer not to say
    /**
     * Country and language codes sent on submit. They start as "none" and are replaced by the
     * argument codes when arguments exist. processSubmit turns a null country into "" and a null
     * language into "en".
     */
    private String strSelectedCountryCode = "none";
    private String strSelectedLangCode = "none";

    /**
     * True from the start of a submit until an error or go-back handler clears it; while it is
     * true, handleGoBackToAccount ignores requests.
     */
    private boolean blnAPIProgress;

    /**
     * Set by setOnProgressProperties; while it is true the back callback swallows the back press
     * instead of popping the back stack.
     */
    boolean isInProgress;
    private TextView headingTxt;

    private String strName, strFirstName, strLastName, strAddName, strMemberId, strCountry, strEmail, strMobile, strCountryCode, strLanguage, strLanCode;
    private String strDescription, strSince, strGender, strGenderName;
    private String strDob;
    /**
     * Marks that onCreateView returned the cached view, so onViewCreated skips creating a second
     * logic instance and duplicate listeners; onViewCreated then resets it.
     */
    private boolean blnViewAvailable;
    public ClsEditAccountFragLogic getClsEditAccountFragLogic() {
        return clsEditAccountFragLogic;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Views are inflated and looked up only when no view is cached. onDestroyView clears
            // rootView, so after each view teardown the layout is inflated again and the flag
            // stays false.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.wenoi_sel_gender_fragment, container, false);
                headingTxt=rootView.findViewById(R.id.headingTxt);
                text = rootView.findViewById(R.id.text);
                femaleImg = rootView.findViewById(R.id.female_img);
                maleImg = rootView.findViewById(R.id.male_img);
                otherImg = rootView.findViewById(R.id.other_img);
                chkPreferNotToSay = rootView.findViewById(R.id.chkbx_notsay);

                signup_parent = rootView.findViewById(R.id.signup_parent);
                signup_TxtView = rootView.findViewById(R.id.signup_TxtView);
                signup_progressbar = rootView.findViewById(R.id.signup_progressbar);
                // The spinner starts invisible but keeps its space in the layout.
                signup_progressbar.setVisibility(View.INVISIBLE);
                signup_TxtView.setText(getString(R.string.done));
            } else {
                blnViewAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    private void setTextsFrmFile()throws Resources.NotFoundException {
        // Each label is passed a key plus the bundled string resource through
        // ClsUtilityMiviLia.setTexts. getString can throw Resources.NotFoundException, which this
        // method leaves to its caller.
        ClsUtilityMiviLia.setTexts(headingTxt,"gender_identity",getResources().getString(R.string.gender_identity));
        ClsUtilityMiviLia.setTexts(text,"gender_identity_text",getResources().getString(R.string.gender_identity_text));
        ClsUtilityMiviLia.setTexts(chkPreferNotToSay,"prefer_not_to_say",getResources().getString(R.string.prefer_not_to_say));
        ClsUtilityMiviLia.setTexts(signup_TxtView,"sign_up",getResources().getString(R.string.sign_up));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {

            if (!blnViewAvailable) {
                clsEditAccountFragLogic = new ClsEditAccountFragLogic(requireActivity().getApplicationContext(), this);                       //creates the custom logic instance for further control of all operations related to Edit Account and its API Calls
                setListeners();                                                                 //sets all listeners
            }else{
                blnViewAvailable = false;
            }

            // Without arguments, every account field stays null and the country and language codes
            // keep "none".
            Bundle bundle = getArguments();
            if (bundle != null) {

                strName = bundle.getString("name");
                strFirstName = bundle.getString("firstname");
                strLastName = bundle.getString("lastname");
                strAddName = bundle.getString("addname");
                strMemberId = bundle.getString("number");
                strEmail = bundle.getString("email");
                strMobile = bundle.getString("mobile");
                strCountry = bundle.getString("country");
                strCountryCode = bundle.getString("countrycode");
                strSelectedCountryCode = strCountryCode;
                strLanguage = bundle.getString("language");
                strLanCode = bundle.getString("languagecode");
                strSelectedLangCode = strLanCode;
                strDescription = bundle.getString("description");
                strSince = bundle.getString("since");
                // The default "none" applies only when the key is missing; a stored null or empty
                // string is mapped to the same defaults just below.
                strGender = bundle.getString("gender", "none");
                strGenderName = bundle.getString("gendername", "None");

                if (strGender == null || strGender.length() == 0) {
                    strGender = "none";
                }
                if (strGenderName == null || strGenderName.length() == 0) {
                    strGenderName = "None";
                }
            }
            // Submit starts disabled and becomes enabled only when setDefaultGenderSelection
            // triggers a selection handler.
            handleEnablingViews(false);
            setDefaultGenderSelection(strGender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Default display
    private void setDefaultGenderSelection(String StrGender) {
        // A null or unrecognized gender counts as prefer-not-to-say. Checking the box reaches
        // onPreferNotSaySelected through the listener only if the box was unchecked; a box that is
        // already checked stays checked and submit stays disabled.
        switch (StrGender != null ? StrGender : "none") {
            case "female":
                onFemaleSelected();
                break;
            case "male":
                onMaleSelected();
                break;
            case "other":
                onOtherSelected();
                break;
            default:
                chkPreferNotToSay.setChecked(true);
                break;
        }
    }

    private void setListeners() {
        try {
            // The callback is registered with the view lifecycle owner, so it is removed when the
            // view is destroyed. Because it stays enabled, it consumes every back press: while
            // isInProgress is true nothing happens, and otherwise the top back stack entry is
            // popped. A null fragment manager throws AssertionError.
            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (!isInProgress) {
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        } else {
                            throw new AssertionError();
                        }
                    }
                }
            };
            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);

            chkPreferNotToSay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking only disables submit; intGenderType stays 0 and no image is
                    // highlighted until one is tapped.
                    if (isChecked) {
                        onPreferNotSaySelected();
                    } else {
                        handleEnablingViews(false);
                    }
                }
            });

            femaleImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Image taps are ignored while prefer-not-to-say is checked, so the box has to
                    // be cleared before a gender can be picked.
                    if (!chkPreferNotToSay.isChecked()) {
                        onFemaleSelected();
                    }
                }
            });

            maleImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!chkPreferNotToSay.isChecked()) {
                        onMaleSelected();
                    }
                }
            });

            otherImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!chkPreferNotToSay.isChecked()) {
                        onOtherSelected();
                    }
                }
            });

            // The done text and its parent layout both submit, and they are always enabled and
            // disabled together.
            signup_TxtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        processSubmit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            signup_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        processSubmit();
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
     * Each selection handler shows the selected drawable for one image and the plain drawable for
     * the other two, stores the matching code in intGenderType and enables submit.
     */
    private void onFemaleSelected() {
        try {
            femaleImg.setImageResource(R.drawable.femaleselect);
            maleImg.setImageResource(R.drawable.male);
            otherImg.setImageResource(R.drawable.other);
            intGenderType = 1;                                                                      //Female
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
            intGenderType = 2;                                                                      //male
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
            intGenderType = 3;                                                                      //other
            handleEnablingViews(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPreferNotSaySelected() {
        try {
            // Resets all three images to their plain drawables and stores code 0.
            femaleImg.setImageResource(R.drawable.female);
            maleImg.setImageResource(R.drawable.male);
            otherImg.setImageResource(R.drawable.other);
            intGenderType = 0;                                                                      //prefer not to say
            handleEnablingViews(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processSubmit() {
        try {
            String strGender;
            // Maps the stored code to the gender string, for example 2 gives "male"; 0 and any
            // unknown code give "none".
            if (intGenderType == 1) {
                strGender = "female";
            } else if (intGenderType == 2) {
                strGender = "male";
            } else if (intGenderType == 3) {
                strGender = "other";
            } else {
                strGender = "none";
            }

            // Null fields become empty strings, except language, which falls back to "en"; strDob
            // is sent as "" when unset.
            String strName1 = strName != null ? strName : "";
            String strDob1 = strDob != null ? strDob : "";
            String strCountry1 = strSelectedCountryCode != null ? strSelectedCountryCode : "";
            String strLang1 = strSelectedLangCode != null ? strSelectedLangCode : "en";
            String strDes1 = strDescription != null ? strDescription : "";
            String strEmail1 = strEmail != null ? strEmail : "";
            String strMobile1 = strMobile != null ? strMobile : "";

            callEditAccountApi(strName1, strDob1, strCountry1, strLang1, strDes1, strEmail1, strMobile1, strGender);

        }catch(Exception e){e.printStackTrace();}
    }

    private void callEditAccountApi(String strName1, String strDob1, String strCounrty1, String strLang1, String strDes1, String strEmail1, String strMobile1, String strGender1) {
        try{
            // Acts only when the logic instance exists. It marks the request as running, dims
            // submit, and through setOnProgressProperties(false) sets isInProgress and disables
            // every choice view. Without a logic instance nothing changes.
            if(getClsEditAccountFragLogic() != null) {
                blnAPIProgress = true;
                handleEnablingViews(false);
                setOnProgressProperties(false);
            }

        }catch(Exception e){e.printStackTrace();}
    }



    private void handleEnablingViews(boolean blnEnable) {
        try {
            // Enabled views use full opacity and disabled ones half opacity, so the button looks
            // inactive without being hidden.
            if (blnEnable) {
                signup_parent.setEnabled(true);
                signup_TxtView.setEnabled(true);
                signup_parent.setAlpha(1.0f);
                signup_TxtView.setAlpha(1.0f);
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

    private void setOnProgressProperties(boolean blnEnabled) {
        try {
            // true unlocks and false locks. false sets isInProgress, dims both submit views and
            // disables the three images and the checkbox. true also re-enables submit, whatever
            // gender is selected.
            isInProgress = !blnEnabled;
            signup_TxtView.setAlpha(blnEnabled ? 1f : 0.5f);
            signup_TxtView.setEnabled(blnEnabled);
            signup_parent.setAlpha(!blnEnabled ? 0.5f : 1f);
            signup_parent.setEnabled(blnEnabled);
            femaleImg.setEnabled(blnEnabled);
            maleImg.setEnabled(blnEnabled);
            otherImg.setEnabled(blnEnabled);
            chkPreferNotToSay.setEnabled(blnEnabled);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCustomSpinnerAdapter(int intType, List<String> list, int langSelectionId){
    }

    public void handleSetAccountResponse(int intResultCode) {
        try {
            // Code 0 means the save failed and -1 means no connection; any other code shows no
            // toast. Every code unlocks the views.
            if (intResultCode == 0) {
                Toast.makeText(getContext(), "Unable to Signup. Please try again", Toast.LENGTH_SHORT).show();
            } else if (intResultCode == -1) {
                Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
            setOnProgressProperties(true);

        }catch (Exception e){e.printStackTrace();}
    }

    public void handlePostSignUpNewAccount() {
        setOnProgressProperties(true);
    }



    @Override
    public void callLanguagesAPI() {

    }


    @Override
    public void handleProgressbar(boolean blnShow) {
        if(getGenderIdentityAccFragListerner() != null){
            getGenderIdentityAccFragListerner().handleProgressbar(blnShow);
        }
    }

    @Override
    public void showProcessingErrorToast(String strMessage) {
        // A non-empty message from the logic class is shown as it is; otherwise the text returned
        // for the "processingerroralert" key is used. Clearing blnAPIProgress and unlocking the
        // views lets the user edit and submit again.
        String strToastMsg = ClsUtilityMiviLia.setTexts("processingerroralert","");
        Toast.makeText(getContext(), strMessage != null && strMessage.length() > 0 ? strMessage : strToastMsg, Toast.LENGTH_SHORT).show();

        blnAPIProgress = false;
        handleEnablingViews(true);
        setOnProgressProperties(true);

    }

    @Override
    public void tfaAPIResult(String strResult) {

    }

    public void handleGoBackToAccount() {
        // Requests to return are ignored while a submit is running.
        if (!blnAPIProgress) {
            goBackToAccount();
        }
    }

    @Override
    public void goBackToAccount() {
        // Unchecking the box fires its listener, which disables submit; the
        // handleEnablingViews(true) call at the end enables it again. The selection is reset to 0
        // before the host navigates away.
        if(chkPreferNotToSay.isChecked()){
            chkPreferNotToSay.setChecked(false);
        }
        intGenderType = 0;
        if(getGenderIdentityAccFragListerner() != null){
            getGenderIdentityAccFragListerner().goBackToAccount();
        }
        blnAPIProgress = false;
        handleEnablingViews(true);
        setOnProgressProperties(true);
    }

    @Override
    public void onDestroyView() {
        // Dropping the view and logic references here means the next view creation inflates the
        // layout and builds a new ClsEditAccountFragLogic.
        rootView = null;
        clsEditAccountFragLogic = null;
        super.onDestroyView();
    }

    /**
     * Implemented by the host; this fragment calls goBackToAccount and handleProgressbar on it.
     */
    public interface AccGenderIdentityAccFragListerner {
        void userAccountEdited(String strAccount);
        void goBackToAccount();
        void handleProgressbar(boolean blnShow);
    }
}
