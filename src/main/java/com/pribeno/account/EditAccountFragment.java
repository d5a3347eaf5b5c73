/*
 * Shows an account edit form and submits the changes through a ClsEditAccountFragLogic instance,
 * which reports back through the listener methods this class implements. onCreateView reads the
 * account values from the fragment arguments, fills the text fields and asks the logic object for
 * the country list. The lists come back through setCustomSpinnerAdapter into two hidden spinners,
 * which are opened from read-only text fields. A month-and-year picker writes the date of birth.
 * On submit, the name is checked and the edit request is sent, first through an OTP dialog when
 * two-factor mode is "Yes". blnAPIProgress and the disabled views mark a running request until
 * goBackToAccount or showProcessingErrorToast resets them; strDob, strSelectedCountryCode and
 * strSelectedLangCode carry the picked values from the pickers to the request.
 */
package com.pribeno.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lanranex.main.ClsGetCamera2;
import com.google.android.material.textfield.TextInputLayout;
import com.mivilia.account.ClsEditAccountFragLogic;
import com.mivilia.account.accountUtility.ClsCountry;
import com.mivilia.account.accountUtility.ClsLanguage;
import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;
import com.pribeno.monthyearpicker.MonthPickerDialog;
import com.pribeno.utility.CustomSpinnerAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the listener of its own ClsEditAccountFragLogic, so list results, progress, errors and
 * navigation from that object all arrive as the overridden methods below.
 */
public class EditAccountFragment extends Fragment implements ClsEditAccountFragLogic.EditAccFragLogicListener
{
    private int intContainerId;
    private Spinner country_spinner;
    private Spinner language_spinner;
    private TextInputLayout dob_txt_ip_lyt,first_name_txt_ip_lyt,mobile_txt_ip_lyt,email_txt_ip_lyt,country_txt_ip_lyt,language_txt_ip_lyt,description_txt_ip_lyt;
    private EditAccountFragListener editAccountFragListener;
    private EditText date_of_birth,edtFirstname,edtEmail,edtMobile,edtCountry,edtLanguage,edtDescription;
    private ClsEditAccountFragLogic clsEditAccountFragLogic;
    private TextView heading;
    /**
     * strDob holds either the raw "born" argument or the "MMM yyyy" text written by updateLabel.
     * The two selection codes start as "none", are overwritten from the arguments and then by
     * spinner choices, and are what the edit request sends.
     */
    private String strDob,strSelectedCountryCode="none",strSelectedLangCode="none";
    private String[] strArrMonth = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"} ;

    /*Editaccount added*/
    private String strEmail,strMobile,strCountry,strCountryCode,strLanguage,strLanCode,strSince,strName, strFirstName, strLastName ,strAddName, strMemberId,strDescription,strGender,strGenderName;

    private LinearLayout nextstart_parent;
    private TextView nextstartTxtView;
    private ClsTFADialog clsTFADialog;
    /**
     * Defaults to "No" and is replaced in onViewCreated; only the exact value "Yes" shows the Next
     * label and routes submit through the OTP dialog.
     */
    private String strTfa="No";
    /**
     * Set to true by callEditAccountApi and back to false by goBackToAccount or
     * showProcessingErrorToast; the description field's editor action will not submit while it is
     * true.
     */
    private boolean blnAPIProgress;
    /*For Image*/
    public final int MY_PERMISSION_ACCESS_CAMERA = 3;
    public final int PICK_GALLERY_INTENT_CODE = 417;
    public final int PICK_CAMERA_INTENT_CODE = 419;
    private final int VIDEO_CAPTURE_CODE = 167;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them; account
     * data arrives through the arguments Bundle instead.
     */
    public EditAccountFragment()
    {

    }

    public void initContainerId(int intContainerIdPtr)
    {
        intContainerId = intContainerIdPtr;
    }

    /**
     * Returns null until onCreateView has created the logic object, which is why callers check for
     * null before using it.
     */
    public ClsEditAccountFragLogic getClsEditAccountFragLogic()
    {
        return clsEditAccountFragLogic;
    }

    /**
     * Crate Fragment view
     */
    public View onCreateView(LayoutInflater inflaterPtr, ViewGroup containerPtr, Bundle savedInstPtr)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View objView= inflaterPtr.inflate(R.layout.wenoi_frag_edit_account,containerPtr,false);

        blnAPIProgress = false;

        country_spinner = (Spinner) objView.findViewById(R.id.country_spinner);
        language_spinner = (Spinner) objView.findViewById(R.id.language_spinner);
        date_of_birth = (EditText) objView.findViewById(R.id.date_of_birth);
        edtCountry = (EditText) objView.findViewById(R.id.country);
        edtLanguage = (EditText) objView.findViewById(R.id.language);
        dob_txt_ip_lyt= (TextInputLayout) objView.findViewById(R.id.dob_txt_ip_lyt);
        first_name_txt_ip_lyt= (TextInputLayout) objView.findViewById(R.id.first_name_txt_ip_lyt);

        mobile_txt_ip_lyt= (TextInputLayout)objView.findViewById(R.id.mobile_txt_ip_lyt);
        email_txt_ip_lyt= (TextInputLayout) objView.findViewById(R.id.email_txt_ip_lyt);
        country_txt_ip_lyt= (TextInputLayout) objView.findViewById(R.id.country_txt_ip_lyt);
        language_txt_ip_lyt= (TextInputLayout) objView.findViewById(R.id.language_txt_ip_lyt);
        description_txt_ip_lyt=(TextInputLayout)objView.findViewById(R.id.description_txt_ip_lyt);


        nextstart_parent = (LinearLayout)objView.findViewById(R.id.nextstart_parent);
        nextstartTxtView = (TextView)objView.findViewById(R.id.nextstartTxtView);

        // The spinners stay invisible; the country and language text fields show the chosen names,
        // and the spinners' lists are opened with performClick from the focus listener.
        nextstart_parent.setVisibility(View.VISIBLE);
        country_spinner.setVisibility(View.INVISIBLE);
        language_spinner.setVisibility(View.INVISIBLE);

        // The three picker-backed fields use one focus listener that opens the matching picker
        // when the field gains focus.
        edtCountry.setOnFocusChangeListener(viewOnFocusChanged);
        edtLanguage.setOnFocusChangeListener(viewOnFocusChanged);
        date_of_birth.setOnFocusChangeListener(viewOnFocusChanged);

        // No cursor and no soft keyboard on these fields because they act as buttons that open
        // pickers rather than take typed text.
        edtCountry.setCursorVisible(false);
        edtLanguage.setCursorVisible(false);
        date_of_birth.setCursorVisible(false);

        edtCountry.setShowSoftInputOnFocus(false);
        edtLanguage.setShowSoftInputOnFocus(false);
        date_of_birth.setShowSoftInputOnFocus(false);

        // The logic object must exist before the argument block below, which asks it for the
        // country list.
        clsEditAccountFragLogic = new ClsEditAccountFragLogic(requireActivity().getApplicationContext(),this);

        Bundle arguments = getArguments();
        if(arguments!=null)
        {
            strName=arguments.getString("name");
            strFirstName=arguments.getString("firstname");
            strLastName=arguments.getString("lastname");
            strAddName=arguments.getString("addname");
            strMemberId=arguments.getString("number");
            strEmail=arguments.getString("email");
            strMobile=arguments.getString("mobile");
            strCountry=arguments.getString("country");
            strCountryCode=arguments.getString("countrycode");
            strLanguage=arguments.getString("language");
            strLanCode=arguments.getString("languagecode");
            strDescription=arguments.getString("description");
            strSince=arguments.getString("since");
            // Bundle.getString with a default covers a missing key; the checks below also turn an
            // empty string into "none" and "None".
            strGender = arguments.getString("gender","none");
            strGenderName = arguments.getString("gendername","None");

            if(strGender==null || strGender.length()==0)
            {
                strGender="none";
            }

            if(strGenderName==null || strGenderName.length()==0)
            {
                strGenderName="None";
            }
            // Copying the codes from the arguments means a submit without touching the spinners
            // still sends the account's current country and language codes.
            strSelectedCountryCode=strCountryCode;
            strSelectedLangCode=strLanCode;

            if(getClsEditAccountFragLogic()!=null)
            {
                // Starts loading the country list with the current country name and code; the
                // result comes back through setCustomSpinnerAdapter with flag 1.
                getClsEditAccountFragLogic().callCountryApi(strCountry,strCountryCode);
            }
            String strBirthDate=arguments.getString("born");

            // With no "born" value, the field stays empty and its hint shows the localised "Date
            // of Birth" text, with the English default if none is found.
            if (strBirthDate==null)
            {
                if(dob_txt_ip_lyt!=null)
                {
                    /*Update the date of birth hint with server message*/
                    dob_txt_ip_lyt.setHint(ClsUtilityMiviLia.setTexts("dateofbirthtitle","Date of Birth"));
                }

            }
            else
            {

                try
                {
                    // The literal strings "null" and "none" are treated as no date, the same as
                    // null or empty, so they fall through to the hint.
                    if(strBirthDate!=null && strBirthDate.length() > 0 && !strBirthDate.contentEquals("null") && !strBirthDate.contentEquals("none")) {
                        // The raw argument is kept as-is; getSelectedMonth and getSelectedYear can
                        // only read it back if it is in "MMM yyyy" form, otherwise they fall back
                        // to their defaults.
                        strDob =strBirthDate;
                        date_of_birth.setText(strBirthDate);
                    }
                    else
                    {
                        if(dob_txt_ip_lyt!=null)
                        {
                            /*Update the date of birth hint with server message*/
                            dob_txt_ip_lyt.setHint(ClsUtilityMiviLia.setTexts("dateofbirthtitle","Date of Birth"));
                        }
                    }
                }
                catch (Exception exp)
                {
                    exp.printStackTrace();
                }
            }

        }
        // Runs only if initEditAccountFragListener was called before the view is created;
        // otherwise the action bar is not updated.
        if(editAccountFragListener!=null)
        {
            editAccountFragListener.handleActionBarUI(strName,true,false);
        }
        heading=(TextView)objView.findViewById(R.id.heading);
        heading.setText(strFirstName);
        // The heading is hidden, but it keeps a click handler that returns to the account screen.
        heading.setVisibility(View.GONE);
        heading.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // goback to account screen
                goBackToAccount();
            }
        });

        edtFirstname=(EditText)objView.findViewById(R.id.edit_first_name);
        edtEmail=(EditText)objView.findViewById(R.id.edit_email);
        edtMobile=(EditText)objView.findViewById(R.id.edit_mobile);

        edtEmail.setVisibility(View.VISIBLE);
        edtMobile.setVisibility(View.VISIBLE);

        edtDescription=(EditText)objView.findViewById(R.id.description);

        // Each field uses the same rule: non-null, non-empty and not the literal "null" or "none",
        // otherwise it is cleared. The name field shows strName, not strFirstName.
        if (strName!=null && strName.length()>0 && !strName.contentEquals("null") && !strName.contentEquals("none"))
        {
            edtFirstname.setText(strName);
        }
        else
        {
            edtFirstname.setText("");
        }

        if (strEmail!=null && strEmail.length()>0 && !strEmail.contentEquals("null") && !strEmail.contentEquals("none"))
        {
            edtEmail.setText(strEmail);
        }
        else
        {
            edtEmail.setText("");
        }

        if (strMobile!=null && strMobile.length()>0 && !strMobile.contentEquals("null") && !strMobile.contentEquals("none"))
        {
            edtMobile.setText(strMobile);
        }
        else
        {
            edtMobile.setText("");
        }
        if(strDescription!=null && strDescription.length()>0 && !strDescription.contentEquals("null") && !strDescription.contentEquals("none"))
        {
            edtDescription.setText(strDescription);
        }
        else
        {
            edtDescription.setText("");
        }

        // date_of_birth function here
        date_of_birth.setOnClickListener(v -> setNormalPicker(true,getSelectedMonth(strDob),getSelectedYear(strDob)));

        // Checks the name when Enter or the Next action is used. Returning false lets the editor's
        // default handling of the action still run, so focus can move on.
        edtFirstname.setOnEditorActionListener((v, actionId, event) ->
        {
            if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_NEXT)
            {

                String edtFirstName = edtFirstname.getText().toString().trim();

                // A name passes if its trimmed text is non-empty and is not "none" in any letter
                // case, so "None" or "   " shows the error.
                if(edtFirstName.length()>=1 && !edtFirstName.toLowerCase().equals("none"))
                {
                    first_name_txt_ip_lyt.setError(null);
                }
                else
                {
                    first_name_txt_ip_lyt.setError("Enter correct name");
                }
            }

            return false;
        });

        edtDescription.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // An editor action or Enter key press on the description field submits the form
                // once, unless a request is already running.
                if (!blnAPIProgress && (event == null || event.getAction() == KeyEvent.ACTION_DOWN))
                {
                    onSubmitBtnClick();
                }
                // Returning false leaves the key or action to the default handling after the
                // submit.
                return false;
            }
        });

        return objView;
    }

    /**
     * Assign Events / values after Fragment creation
     */
    public void onViewCreated(View objView,Bundle savedInstPtr)
    {
        super.onViewCreated(objView,savedInstPtr);

        try
        {
            // The two-factor flag is read once, when the view is created, and fixes both the
            // button label and the submit path for this fragment's life.
            strTfa=ClsUtilityMiviLia.getTFA(requireActivity().getApplicationContext());
            nextstartTxtView.setText(strTfa!=null && strTfa.contentEquals("Yes")?getResources().getString(R.string.next):getResources().getString(R.string.done));

            /*On click on the submit button*/
            nextstart_parent.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    onSubmitBtnClick();
                }
            });

            nextstartTxtView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    onSubmitBtnClick();
                }
            });

            /*Select item listener for Spinner*/
            country_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    if (getClsEditAccountFragLogic() != null && getClsEditAccountFragLogic().getArrCountry() != null)
                    {
                        // The spinner position is used as an index into getArrCountry, so the
                        // spinner's item order must match that list. The code goes to the request
                        // and the name into the visible text field.
                        strSelectedCountryCode = ((ClsCountry) getClsEditAccountFragLogic().getArrCountry().get(position)).getStrCountryCode();
                        if(edtCountry!=null)
                        {
                            edtCountry.setText(((ClsCountry) getClsEditAccountFragLogic().getArrCountry().get(position)).getStrCountry());
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {

                }
            });
            /*Select item listener for Spinner*/
            language_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    if (getClsEditAccountFragLogic() != null && getClsEditAccountFragLogic().getArrLanguage() != null)
                    {
                        // Same index rule as the country spinner, using getArrLanguage for the
                        // language code and name.
                        strSelectedLangCode = ((ClsLanguage) getClsEditAccountFragLogic().getArrLanguage().get(position)).getStrLanguageCode();
                        if(edtLanguage!=null)
                        {
                            edtLanguage.setText(((ClsLanguage) getClsEditAccountFragLogic().getArrLanguage().get(position)).getStrLanguageName());
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {

                }
            });

        }
        catch (Exception exp)
        {
            exp.printStackTrace();
        }
    }

    /**
     * On submit button click in edit account screen
     * Check the tfa type and if it is set to Yes then show a dialog with OTP edit box.
     * else call the edit account api directly.
     */
    public void onSubmitBtnClick()
    {
        try
        {
            // Name and email are trimmed; description and mobile are sent exactly as typed.
            String strName = edtFirstname.getText().toString().trim();
            String strDes = edtDescription.getText().toString();
            String strEmail = edtEmail.getText().toString().trim();
            String strMobile = edtMobile.getText().toString();

            // Only the name is validated here; an empty name shows the localised "Enter Name"
            // error and sends nothing.
            if (strName.length() > 0)
            {

                first_name_txt_ip_lyt.setError(null);

                if (strTfa != null && strTfa.contentEquals("Yes"))
                {
                    // The dialog gets the typed email as its user name and "editaccount" as its
                    // type; clsTFADialog is kept in a field so tfaAPIResult can pass responses
                    // back to it.
                    clsTFADialog = new ClsTFADialog(requireActivity().getApplicationContext(), strEmail, "editaccount", new ClsTFADialog.TFADialogListener()
                    {
                        @Override
                        public void callTfaApi(Context applicationContext, String strUserName, String tfaType)
                        {
                            // OTP requests from the dialog are forwarded to the logic object, and
                            // the result returns through tfaAPIResult.
                            if (clsEditAccountFragLogic != null)
                            {
                                clsEditAccountFragLogic.callTfaApi(applicationContext, strUserName, tfaType);
                            }
                        }

                        @Override
                        public void postOtpSubmitFrmDialog(Context appContext, String strUserName, String tfaType, String strOtp)
                        {
                            // The field values were read when submit was pressed, so edits made
                            // while the dialog is open are not sent. A missing date becomes "", a
                            // missing country "" and a missing language "en"; the final URL
                            // argument is always empty.
                            callEditAccountApi(strName, strDob!=null?strDob:"", strSelectedCountryCode!=null?strSelectedCountryCode:"", strSelectedLangCode!=null?strSelectedLangCode:"en", strDes, strEmail, strMobile, strOtp, "");
                        }
                    });

                    clsTFADialog.showTfaDialog(requireActivity());
                }
                else
                {
                    // Without two-factor mode, the same call is made straight away with an empty
                    // OTP.
                    callEditAccountApi(strName, strDob!=null?strDob:"", strSelectedCountryCode!=null?strSelectedCountryCode:"", strSelectedLangCode!=null?strSelectedLangCode:"en", strDes, strEmail, strMobile, "", "");
                }

            }

            else
            {
                first_name_txt_ip_lyt.setError(ClsUtilityMiviLia.setTexts("namealert","Enter Name"));
            }
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
        }
    }

    /**
     * Builds "year-(month+1)" from the picker's zero-based month, parses it and formats it for
     * display. For example, month 4 and year 1990 give "1990-5", then "May 1990", in the default
     * locale. The result goes into strDob so getSelectedMonth and getSelectedYear can read it back
     * with the same locale.
     */
    private void updateLabel(EditText objEditTxt,int intSelectedMonth, int intSelectedYear)
    {
        try
        {
            String strSelectedDate= intSelectedYear+"-"+(intSelectedMonth+1);
            String myFormat = "yyyy-MM"; //In which you need put here
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());

            String strDisplayFormat="MMM yyyy";
            SimpleDateFormat sdfModified=new SimpleDateFormat(strDisplayFormat, Locale.getDefault());

            Date strDate = sdf.parse(strSelectedDate);
            strSelectedDate=sdfModified.format(strDate);
            objEditTxt.setText(strSelectedDate);
            strDob=strSelectedDate;
        }
        catch (Exception e)
        {
            // A parse or format failure is shown to the user as a toast with the exception
            // message; the field and strDob are left unchanged.
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /*For editing image*/
    @Override
    public void onActivityResult(int intRequestCode, int intResultCode, Intent data)
    {

        super.onActivityResult(intRequestCode, intResultCode, data);
        // Only the gallery request code is handled here; every other request code falls through
        // with no action.
        switch (intRequestCode)
        {
            case PICK_GALLERY_INTENT_CODE:
                try
                {
                    Uri objUri = data.getData();
                    if(objUri != null)
                    {
                        //call method to calculate path from URI begins here
                        ClsUtilityMiviLia objUtil = new ClsUtilityMiviLia();
                        // The content Uri is turned into a file path before being handed to
                        // moveToImageEditActivity.
                        String strPath = objUtil.getPathFromURI(getActivity(), objUri);
                        moveToImageEditActivity(strPath);
                    }
                }
                catch (Exception exp)
                {
                    exp.printStackTrace();
                }
                break;
        }
    }

    /*Open camera and  crop the image*/
    public void openCamera() {
        /*Initialize the required variable in ClsGetCamera2's constructor*/
        try {
            // The camera helper receives the member directory from the utility class and this
            // fragment's camera and video request codes; any exception while building or launching
            // it is only logged.
            ClsGetCamera2 objGetCamera2 = new ClsGetCamera2(getContext(), getActivity(),
                    ClsUtilityMiviLia.getMemberDirPath(requireActivity().getApplicationContext()), true, PICK_CAMERA_INTENT_CODE, VIDEO_CAPTURE_CODE);
            //Call method contains launch intent
            objGetCamera2.launchCam2ActCaptureMode("CaptureMode", true, true, true,
                    1, false, false, 0, false, 1, 100, 3, false,
                    false, true, false,
                    true, false);
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
        }
    }

    public void moveToImageEditActivity(String strReqdPath)
    {
    }

    /**
     * This method is used to call editaccount api
     *
     * @param strEditAccountName name as string
     * @param strDob             dob as string
     * @param strCounrty         country as string
     * @param strLang            lang as string
     * @param strDes             des as string
     */
    private void callEditAccountApi(String strEditAccountName, String strDob, String strCounrty, String strLang, String strDes, String strEmail, String strMobile, String strOtp, String strUrl)
    {
        try
        {
            if (getClsEditAccountFragLogic() != null)
            {
                blnAPIProgress=true;
                handleViewsEnable(false);
                getClsEditAccountFragLogic().callEditAccount(strEditAccountName, strDob, strCounrty, strLang, strDes, strEmail, strMobile, strOtp, strUrl);
            }
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
        }
    }

    /**
     * To handle progress before task executed
     */
    private void onPreExecuteTask()
    {
        try
        {
            if (editAccountFragListener != null)
            {
                editAccountFragListener.handleProgressbar(true);
            }
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
        }
    }

    /**
     * To handle progress after task execution completed
     */
    private void onPostExecuteTask()
    {
        if (editAccountFragListener != null)
        {
            editAccountFragListener.handleProgressbar(false);
        }
    }


    /*============================================== Interface start ========================================================*/
    public interface EditAccountFragListener
    {
        void goBackToAccount();
        void userAccountEdited(String strResp);
        void handleProgressbar(boolean blnShow);
        void handleActionBarUI(String strUserName, boolean blnShowHomeUp, boolean blnShowBack);
    }

    /*=====================================================Interface end=======================================================*/

    /*================================================= Method start========================================================*/

    /**
     * Go back to the account screen
     */
    public void handleGoBackToAccount()
    {
        goBackToAccount();
    }

    /**
     * Go back to the account screen and re-enable the views
     */
    @Override
    public void goBackToAccount()
    {
        if (editAccountFragListener != null)
        {
            editAccountFragListener.goBackToAccount();
        }

        blnAPIProgress=false;

        handleViewsEnable(true);
    }

    /**
     * Converts a yyyy-MM-dd date of birth to dd-MMM-yyyy format
     */
    private String updateDOBtoReqFormat(String strDOB)
    {
        String strDateOfBirth="";
        try
        {
            if (strDOB != null && strDOB.length() > 0)
            {
                try
                {
                    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                    DateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");

                    Date date = inputFormat.parse(strDOB);
                    strDateOfBirth = outputFormat.format(date);
                }
                catch (Exception exp)
                {
                    exp.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return strDateOfBirth;
    }

    /**
     * Hide keyboard and remove focus from edit text when user taps on non-edit text widgets
     */
    public void removeFocusAndKeyboardFromEditTexts()
    {
        try
        {

            InputMethodManager objIMM = (InputMethodManager) date_of_birth.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(objIMM != null)
            {
                objIMM.hideSoftInputFromWindow(date_of_birth.getWindowToken(), 0);
            }
            date_of_birth.clearFocus();

            objIMM = (InputMethodManager) edtCountry.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(objIMM != null)
            {
                objIMM.hideSoftInputFromWindow(edtCountry.getWindowToken(), 0);
            }

            edtCountry.clearFocus();

            objIMM = (InputMethodManager) edtLanguage.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(objIMM != null)
            {
                objIMM.hideSoftInputFromWindow(edtLanguage.getWindowToken(), 0);
            }

            edtLanguage.clearFocus();

        }
        catch (Exception exp)
        {
            exp.printStackTrace();
        }
    }

    /*================================================= Method end===========================================================*/

    /*==================================================interface implement methods start===================================*/
    @Override
    public void callLanguagesAPI()
    {
        // Requests the language list with the language name and code from the arguments; the
        // result comes back through setCustomSpinnerAdapter with flag 2.
        if (getClsEditAccountFragLogic() != null)
        {
            getClsEditAccountFragLogic().callAccountLanguageApi(strLanguage, strLanCode);
        }
    }

    @Override
    public void setCustomSpinnerAdapter(int intFlag,List<String> accountList, int languageSelectedId)
    {
        try
        {
            if (getActivity() != null && getContext() != null)
            {
                CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(getActivity(), getContext(), R.layout.wenoi_custom_spinner_item, accountList);
                if(intFlag==1)
                {
                    country_spinner.setAdapter(customSpinnerAdapter);
                    country_spinner.setSelection(languageSelectedId);
                }
                else if(intFlag==2)
                {
                    language_spinner.setAdapter(customSpinnerAdapter);
                    language_spinner.setSelection(languageSelectedId);
                }
            }
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
        }
    }

    @Override
    public void handleProgressbar(boolean blnConversion)
    {
        if (editAccountFragListener != null)
        {
            editAccountFragListener.handleProgressbar(blnConversion);
        }
    }

    @Override
    public void showProcessingErrorToast(String strErrorMsg)
    {
        String strDefaultAlert = getResources().getString(R.string.processing_errorMsg);
        strDefaultAlert=ClsUtilityMiviLia.setTexts("processingerroralert",strDefaultAlert);

        Toast.makeText(getContext(), strErrorMsg!=null && strErrorMsg.length()>0?strErrorMsg:strDefaultAlert, Toast.LENGTH_SHORT).show();
        blnAPIProgress=false;
        handleViewsEnable(true);
    }

    @Override
    public void tfaAPIResult(String strResponse)
    {
        if(clsTFADialog!=null && clsTFADialog.isDialogVisible())
        {
            clsTFADialog.onPostResendOtp(strResponse);
        }
    }
    /*==================================================interface implement methods end=====================================*/

    /*==================================================other methods start=================================================*/

    /**
     * On focus of the date of birth, country or language field, hide the keyboard and open the matching picker
     */
    View.OnFocusChangeListener viewOnFocusChanged = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View view, boolean blnGainFocus)
        {
            try
            {
                EditText objEdtTxt = (EditText)view;
                if(blnGainFocus) //gain focus
                {
                    int intId = objEdtTxt.getId();
                    if(intId == R.id.date_of_birth)
                    {
                        /*Hide soft keyboard and  clear focus of edit text*/
                        removeFocusAndKeyboardFromEditTexts();
                        setNormalPicker(true, getSelectedMonth(strDob),getSelectedYear(strDob));
                    }
                    else if(intId == R.id.country)
                    {
                        /*Hide soft keyboard and  clear focus of edit text*/
                        removeFocusAndKeyboardFromEditTexts();
                        country_spinner.performClick();
                    }
                    else if(intId == R.id.language)
                    {
                        /*Hide soft keyboard and  clear focus of edit text*/
                        removeFocusAndKeyboardFromEditTexts();
                        language_spinner.performClick();
                    }
                }
            }
            catch (Exception exp)
            {
                exp.printStackTrace();
            }
        }
    };

    /**
     * Show the alert dialog with scroll wheel to select date of birth
     */
    private void setNormalPicker(boolean blnSetFlag, int init_day,int init_year)
    {
        final int intPreviousYear = 1900;

        final Calendar objCal = Calendar.getInstance();
        final int intCurrentYear = objCal.get(Calendar.YEAR);
        final int intCurrentMonth = objCal.get(Calendar.MONTH);

        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(requireActivity(),
                new MonthPickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear)
                    {
                        updateLabel(date_of_birth,selectedMonth,selectedYear);
                    }
                }, objCal.get(Calendar.YEAR), objCal.get(Calendar.MONTH));

        // The month bounds are 0 to the current month, and the month range is the full 0 to 11.
        builder.setMinMonth(0)
                .setMaxMonth(intCurrentMonth)

                .setMinYear(intPreviousYear)
                .setMaxYear(intCurrentYear)

                .setActivatedYear(blnSetFlag?init_year:intCurrentYear)
                .setActivatedMonth(blnSetFlag && init_day>0? (init_day-1):intCurrentMonth)

                .setMonthRange(0,11)
                // Set the title of DatePicker
                .setTitle("")

                // Listener when Month is changed.
                .setOnMonthChangedListener(new MonthPickerDialog.OnMonthChangedListener() {
                    @Override
                    public void onMonthChanged(int selectedMonth) {
                    }
                })

                // Listener when Year is changed.
                .setOnYearChangedListener(new MonthPickerDialog.OnYearChangedListener() {
                    @Override
                    public void onYearChanged(int selectedYear) {
                    }
                })
                .build()
                .show();

    }

    /**
     * gets month from string
     */
    private int getSelectedMonth(String strBirthDate) {
        int intSelectedMonth = -1;
        if (strBirthDate != null && strBirthDate.length() > 0 && !strBirthDate.contentEquals("null") && !strBirthDate.contentEquals("none")) {
            try {
                DateFormat inputFormat = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
                DateFormat outputFormat = new SimpleDateFormat("MM", Locale.getDefault());

                Date date = inputFormat.parse(strBirthDate);
                String strSelMonth = outputFormat.format(date);

                intSelectedMonth = Integer.parseInt(strSelMonth);

            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return intSelectedMonth;
    }

    /**
     * gets year of birth year
     */
    private int getSelectedYear(String strBirthDate)
    {
        int intSelectedYear=Calendar.getInstance().get(Calendar.YEAR);
        if(strBirthDate!=null && strBirthDate.length() > 0 && !strBirthDate.contentEquals("null") && !strBirthDate.contentEquals("none"))
        {
            try
            {
                DateFormat inputFormat = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
                DateFormat outputFormat = new SimpleDateFormat("yyyy", Locale.getDefault());

                Date date = inputFormat.parse(strBirthDate);
                String strSelMonth = outputFormat.format(date);

                intSelectedYear= Integer.parseInt(strSelMonth);

            }
            catch (Exception exp)
            {
                exp.printStackTrace();
            }

        }
        return intSelectedYear;
    }

    /**
     * Handle the views
     */
    private void handleViewsEnable(boolean blnEnable)
    {
        try
        {
            edtFirstname.setEnabled(blnEnable);
            edtEmail.setEnabled(blnEnable);
            nextstartTxtView.setAlpha(blnEnable?1f:0.5f);
            nextstartTxtView.setEnabled(blnEnable);
            nextstart_parent.setAlpha(blnEnable?1f:0.5f);
            nextstart_parent.setEnabled(blnEnable);
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
        }
    }
    /**
     * To set listener for member management
     */
    public void initEditAccountFragListener(EditAccountFragListener getEditAccountFragListener)
    {
        editAccountFragListener = getEditAccountFragListener;
    }
    /*==================================================other methods end=================================================*/

}
