/*
 * Shows the signed-in member's profile as a column of rows and sends every row tap to a host
 * through AccountFragInterface. onViewCreated binds and labels the rows, creates
 * ClsAccountFragLogic and asks it for the account by member number. The answer returns through the
 * listener methods: handlePostAccountApi copies the Bundle into the string fields and the row
 * texts, and setBundle packs those fields again for the edit and gender screens. blnAPIProgress
 * and isClickValid together decide whether a tap is acted on. Sign-out and close-account first ask
 * for a Yes/No answer, and the email and mobile rows can open a two-factor dialog whose callbacks
 * issue more requests to the same helper.
 */
package com.pribeno.account;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.teldelin.popupmenulib.MenuPanelData;
import com.mivilia.account.ClsAccountFragLogic;
import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;

/**
 * Implements the logic helper's listener so that account, two-factor, verify, logout and progress
 * results come back to this fragment.
 */
public class AccountFragmentUpdated extends Fragment implements ClsAccountFragLogic.AccountFragLogicListener {

    /**
     * Shown when account data arrives and hidden when it is missing or the request fails, so the
     * whole list can disappear.
     */
    private RelativeLayout account_parent;
    /**
     * Each row is a layout with its own thumbnail, txt_name, txt_description, lock_icon and
     * action_icon children, looked up by id inside that row; the email and mobile rows also have
     * txt_verify.
     */
    private View user_id, user_since, user_name, user_dob, user_gender,
            user_email, user_mobile, user_password, user_logout, user_closeaccount,
            user_pin, user_passcode, user_remove_pin, user_remove_passcode, user_devices, user_feedbacks;
    private ImageView editAccount;

    /**
     * Copied from the account Bundle by setValuesToFields and packed again by setBundle; all stay
     * null until the first successful load, so logout or close account tapped before then see a
     * null strEmail.
     */
    private String strMemberId;
    private String strEmail;
    private String strMobile;
    private String strName;
    private String strFirstName;
    private String strLastName;
    private String strAddName;
    private String strCountry;
    private String strCountryCode;
    private String strLanguage;
    private String strLanCode;
    private String strDescription;
    private String strSince;
    private String strDob;
    private String strImageUrl;
    private String strThumbnailUrl;
    private String strImageDateTime;
    private String strGender;
    private String strGenderName;

    /**
     * Starts at construction time, so any tap within 500 ms of the fragment being created is
     * ignored by isClickValid.
     */
    private long mLastClickTime = System.currentTimeMillis();
    /**
     * Smallest gap in milliseconds between two taps that are both acted on.
     */
    private final long CLICK_TIME_INTERVAL = 500;

    /**
     * True while a request is pending; most row taps are ignored while it is set, except logout
     * and close account. It is cleared by handlePostAccountApi, handlePostFailureAccountApi,
     * tfaAPIResult and handleProgressbar(false).
     */
    private boolean blnAPIProgress;

    private View rootView;

    /**
     * Created in onViewCreated and null before that, which is why every use is null-checked.
     */
    private ClsAccountFragLogic clsAccountFragLogic;
    /**
     * Holds the latest two-factor dialog so that tfaAPIResult can pass the resend result to it
     * while it is shown.
     */
    private ClsTFADialog clsTFADialog;
    /**
     * Set through initAccountFragInterface; each call is null-guarded, so without a host every
     * navigation and title call does nothing.
     */
    private AccountFragInterface accountFragInterface;

    /**
     * Returns null until onViewCreated has built the helper.
     */
    public ClsAccountFragLogic getClsAccountFragLogic() {
        return clsAccountFragLogic;
    }


    /**
     * Implemented by the host, which owns navigation, the action bar, the progress bar and sign-in
     * state.
     */
    public interface AccountFragInterface {
        void handleActionBarUI(String strTitle, boolean blnLogo, boolean blnMenuItems);
        void signupAccount();
        void signoutAccount();
        void setProfileImage(ImageView profileImage, String strImageUrl, String strThumbnailUrl, String strImageDateTime);
        /**
         * Of these two progress methods, whose names differ only in case, this class calls only
         * handleProgressBar.
         */
        void handleProgressBar(boolean isLoading);

        void handleProgressbar(boolean isLoading);

        void goToEditAccount(Bundle bundle);
        void goToGenderFragment(Bundle bundle);
        void moveToDevicesFragment();
        void moveToFeedbacksFragment();
        void moveToEditProfileFragment(Bundle bundle);
        void moveToChangePasswordFragment(String email);

        /**
         * This class passes true from the remove-pin row and false from the pin row and from the
         * Pin menu item.
         */
        void moveToChangePinFragment(String email, boolean removePin);

        void moveToChangePasscodeFragment(String email, boolean removePass);
        void moveToCloseAccFragment(String email);
        /**
         * Called after every account load, even when the profile Bundle is null.
         */
        void updateProfileImageDataToAppData(String strImageUrl, String strThumbnailUrl, String strImageDateTime);
    }



    /**
     * The inflated root is kept because registerViews finds the rows through rootView and not
     * through the view argument.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.wenoi_frag_account_updated, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Rows must be bound before the request starts, since the result callback writes its
            // values into them.
            registerViews();
            if (accountFragInterface != null) {
            accountFragInterface.handleActionBarUI("My Profile",
                    false, true);
            }

            // requireActivity throws when the fragment is not attached; the catch below then logs
            // it and no account request is made.
            clsAccountFragLogic = new ClsAccountFragLogic(this.requireActivity().getApplicationContext(), this);
            clsAccountFragLogic.callAccount(ClsUtilityMiviLia.getMemberNumber(this.requireActivity().getApplicationContext()));
            // Set after the request starts so that row taps stay blocked until one of the result
            // handlers clears the flag.
            blnAPIProgress = true;


        } catch (Exception e) {
            e.printStackTrace();
        }

    }




        /**
         * Finds every row, gives it an icon and title, sets its visibility from stored settings
         * and attaches its tap handler. Values come later from setValuesToFields.
         */
        private void registerViews() {
            try {
                account_parent = (RelativeLayout) rootView.findViewById(R.id.account_parent);
                editAccount = (ImageView) rootView.findViewById(R.id.editAccount);
                user_id = (View) rootView.findViewById(R.id.user_id);
                user_since = (View) rootView.findViewById(R.id.user_since);
                user_email = (View) rootView.findViewById(R.id.user_email);
                user_mobile = (View) rootView.findViewById(R.id.user_mobile);
                user_password = (View) rootView.findViewById(R.id.user_password);
                user_name = (View) rootView.findViewById(R.id.user_name);
                user_dob = (View) rootView.findViewById(R.id.user_dob);
                user_gender = (View) rootView.findViewById(R.id.user_gender);
                user_logout = (View) rootView.findViewById(R.id.user_logout);
                user_pin = (View) rootView.findViewById(R.id.user_pin);
                user_passcode = (View) rootView.findViewById(R.id.user_passcode);
                user_remove_pin = (View) rootView.findViewById(R.id.user_remove_pin);
                user_remove_passcode = (View) rootView.findViewById(R.id.user_remove_passcode);
                user_closeaccount = (View) rootView.findViewById(R.id.user_closeaccount);
                user_devices = (View) rootView.findViewById(R.id.user_devices);
                user_feedbacks = (View) rootView.findViewById(R.id.user_feedbacks);

                // The feedback row stays hidden, although its tap listener is still attached
                // below.
                user_feedbacks.setVisibility(View.GONE);

                // Sets the title only; the value text below the title stays hidden until
                // setValueToViews fills it.
                setDataToViews(user_id, R.drawable.accountuserid,
                        getString(R.string.user_id),false, false);

                setDataToViews(user_since, R.drawable.accountsince,
                        getString(R.string.user_since),false, false);

                // With blnAction false the verify label is hidden and the action icon invisible;
                // setValueToViewsVerify can show them after the load.
                setDataToViewsVerify(user_email, R.drawable.acc_email,
                        getString(R.string.email),false);

                setDataToViewsVerify(user_mobile, R.drawable.acc_mobile,
                        getString(R.string._mobile),false);

                setDataToViews(user_dob, R.drawable.acc_dob,
                        getString(R.string.date_of_birth),false, false);

                setDataToViews(user_name, R.drawable.accountname,
                        getString(R.string.add_your_name),false, false);

                setDataToViews(user_gender, R.drawable.accountgender,
                        getString(R.string.gender),false, false);

                // The gender row is set up with its title and a later value but stays hidden.
                user_gender.setVisibility(View.GONE);

                // The password, pin and passcode rows show both the lock and the action icon; the
                // two remove rows and the devices row show the action icon only.
                setDataToViews(user_password, R.drawable.accountpassword,
                        getString(R.string.password),true, true);

                setDataToViews(user_pin, R.drawable.accountpassword,
                        getString(R.string.pin),true, true);

                setDataToViews(user_passcode, R.drawable.accountpassword,
                        getString(R.string.passcode),true, true);

                setDataToViews(user_remove_pin, R.drawable.accountpassword,
                        getString(R.string.remove_pin),false, true);

                setDataToViews(user_remove_passcode, R.drawable.accountpassword,
                        getString(R.string.remove_passcode),false, true);

                setDataToViews(user_devices, R.drawable.acc_devices,
                        getString(R.string.devices),false, true);

                // Close-account and logout rows set only the icon and the title.
                setLogoutView(user_closeaccount, R.drawable.accountclose,
                        getString(R.string.close_account));

                setLogoutView(user_logout, R.drawable.logout,
                        getString(R.string.logout));

                String strPwdAuth = ClsUtilityMiviLia.getPwdAuth(this.requireActivity().getApplicationContext());
                // The check is exact and case-sensitive: only a stored "Yes" shows the password
                // row, and null hides it.
                user_password.setVisibility((strPwdAuth != null) && strPwdAuth.contentEquals("Yes")? View.VISIBLE:View.GONE);

                String strSetValue = ClsUtilityMiviLia.getSetValue(this.requireActivity().getApplicationContext());
                // Substring test: a stored "passcode" does not contain "pin", so remove-pin is
                // shown and remove-passcode is hidden; a null value hides both rows.
                user_remove_pin.setVisibility((strSetValue != null) && !strSetValue.contains("pin")? View.VISIBLE:View.GONE);
                user_remove_passcode.setVisibility((strSetValue != null) && !strSetValue.contains("passcode")? View.VISIBLE:View.GONE);

                // blnAPIProgress is tested before isClickValid, so a tap during loading does not
                // move mLastClickTime and does not restart the debounce window.
                editAccount.setOnClickListener(view -> {
                    if (!blnAPIProgress && isClickValid())
                        moveToEditAccountFragment();
                });
                user_password.setOnClickListener(view -> {
                    if (!blnAPIProgress && isClickValid())
                        moveToChangePasswordFragment(strEmail);
                });

                user_pin.setOnClickListener(view -> {
                    if (!blnAPIProgress && isClickValid())
                        moveToChangePinFragment(strEmail, false);
                });

                user_passcode.setOnClickListener(view -> {
                    if (!blnAPIProgress && isClickValid())
                        moveToChangePasscodeFragment(strEmail, false);
                });

                user_remove_pin.setOnClickListener(view -> {
                    if (!blnAPIProgress && isClickValid())
                        moveToChangePinFragment(strEmail, true);
                });

                user_remove_passcode.setOnClickListener(view -> {
                    if (!blnAPIProgress && isClickValid())
                        moveToChangePasscodeFragment(strEmail, true);
                });

                user_gender.setOnClickListener(view -> {
                    if (!blnAPIProgress && isClickValid())
                        moveToGenderFragment();
                });

                // Logout and close account skip the progress check and work while a request is
                // pending; only the debounce applies.
                user_logout.setOnClickListener(view -> {
                    if (isClickValid())
                        signOutOnclick();
                });

                user_closeaccount.setOnClickListener(view -> {
                    if (isClickValid())
                        closeAccountOnclick();
                });

                user_devices.setOnClickListener(view -> {
                    if (!blnAPIProgress && isClickValid())
                        moveToDevicesFragment();
                });

                user_feedbacks.setOnClickListener(view -> {
                    if (!blnAPIProgress && isClickValid())
                        moveToFeedbacksFragment();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    /**
     * A thumbnail id of 0 keeps the icon from the layout. The lock uses GONE and frees its space;
     * the action icon uses INVISIBLE and keeps its space, so rows without it keep the same width.
     */
    private void setDataToViews(View v, int intThumbnailId, String strTitle, boolean blnLock, boolean blnAction) {
        try {
            View view = v;

            // Get references to the views in the layout file
            ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            ImageView action_icon = (ImageView) view.findViewById(R.id.action_icon);
            ImageView lock_icon = (ImageView) view.findViewById(R.id.lock_icon);
            TextView name = (TextView) view.findViewById(R.id.txt_name);
            TextView description = (TextView) view.findViewById(R.id.txt_description);

            // Set the data for the views
            if (intThumbnailId != 0) {
                thumbnail.setImageResource(intThumbnailId);
            }

            // Set the visibility of the lock icon
            if (blnLock) {
                lock_icon.setVisibility(View.VISIBLE);
            }
            else {
                lock_icon.setVisibility(View.GONE);
            }

            // Set the visibility of the action icon
            if (blnAction) {
                action_icon.setVisibility(View.VISIBLE);
            }
            else {
                action_icon.setVisibility(View.INVISIBLE);
            }

            name.setText(strTitle);

            // Hidden until setValueToViews shows it, so rows show only their titles before data
            // arrives.
            description.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like setDataToViews but for rows with a verify label; the lock is always hidden, and the
     * verify label follows blnAction together with the action icon.
     */
    private void setDataToViewsVerify(View v, int intThumbnailId, String strTitle,
                                      boolean blnAction) {
        try {
            View view = v;

            // Get references to the views in the layout file
            ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            ImageView action_icon = (ImageView) view.findViewById(R.id.action_icon);
            ImageView lock_icon = (ImageView) view.findViewById(R.id.lock_icon);
            TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
            TextView txt_description = (TextView) view.findViewById(R.id.txt_description);
            TextView txt_verify = (TextView) view.findViewById(R.id.txt_verify);

            // Set the data for the views
            if (intThumbnailId != 0) {
                thumbnail.setImageResource(intThumbnailId);
            }

            // Hide the lock icon
            lock_icon.setVisibility(View.GONE);

            // Set the visibility of the action icon and verify text
            if (blnAction) {
                action_icon.setVisibility(View.VISIBLE);
                txt_verify.setVisibility(View.VISIBLE);
                // Every caller in this class passes false, so this listener is not attached; when
                // blnAction is true, setValueToViewsVerify attaches the two-factor listener.
                action_icon.setOnClickListener(view1 -> {
                    Toast.makeText(getActivity(),"CLCIked ", Toast.LENGTH_SHORT).show();
                });
            }
            else {
                action_icon.setVisibility(View.INVISIBLE);
                txt_verify.setVisibility(View.GONE);
            }

            txt_name.setText(strTitle);

            txt_description.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets only the icon and the title; this layout's lock, action and description children are
     * left unchanged.
     */
    private void setLogoutView(View v, int intThumbnailId, String strTitle) {
        try {
            View view = v;

            // Get references to the views in the layout file
            ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            TextView name = (TextView) view.findViewById(R.id.txt_name);

            // Set the data for the views
            if (intThumbnailId != 0) {
                thumbnail.setImageResource(intThumbnailId);
            }

            name.setText(strTitle);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Makes the description visible even for an empty string, so an empty value leaves a blank
     * line under the title.
     */
    private void setValueToViews(View v, String strValue) {
        try {
            View view = v;

            // Get references to the views in the layout file
            TextView description = (TextView) view.findViewById(R.id.txt_description);
            description.setVisibility(View.VISIBLE);
            description.setText(strValue);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tag chooses which dialog a tap on the action icon opens: "email" or "mobile". A null tag
     * or any other value makes the tap do nothing. A listener is attached only when blnAction is
     * true; when it is false, the icon is made invisible and any earlier listener stays on it.
     */
    private void setValueToViewsVerify(View v, String strValue, boolean blnAction, final String tag) {
        try {
            View view = v;

            // Get references to the views in the layout file
            TextView txt_description = (TextView) view.findViewById(R.id.txt_description);
            TextView txt_verify = (TextView) view.findViewById(R.id.txt_verify);
            ImageView action_icon = (ImageView) view.findViewById(R.id.action_icon);

            txt_description.setVisibility(View.VISIBLE);
            txt_description.setText(strValue);

            // Set the visibility of the action icon and verify text
            if (blnAction) {
                txt_verify.setVisibility(View.VISIBLE);
                action_icon.setVisibility(View.VISIBLE);
                action_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tag != null) {
                            if (tag.contentEquals("email")) {
                                showTfaDialog("email");
                            }
                            else if (tag.contentEquals("mobile")) {
                                showTfaDialog("mobile");
                            }
                        }

                    }
                });
            }
            else {
                txt_verify.setVisibility(View.GONE);
                action_icon.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new dialog on each tap and replaces the earlier reference. Its two callbacks send
     * the resend and OTP-submit requests to the helper and set the progress flag. Unlike the other
     * methods here, a failure is rethrown unchecked instead of being logged.
     */
    private void showTfaDialog(final String type) {
        try {
            clsTFADialog = new ClsTFADialog(this.requireActivity().getApplicationContext(),
                    strEmail, type, new ClsTFADialog.TFADialogListener() {
                @Override
                public void callTfaApi(Context applicationContext, String strEmail, String typeTfa) {
                    if(clsAccountFragLogic != null) {
                        clsAccountFragLogic.callTfaApi(applicationContext, strEmail, typeTfa);
                        blnAPIProgress = true;
                    }
                }

                @Override
                public void postOtpSubmitFrmDialog(Context applicationContext, String strEmail, String typeTfa, String strOtp) {
                    if(clsAccountFragLogic != null) {
                        clsAccountFragLogic.callVerifyDetail(applicationContext, strOtp, typeTfa);
                        blnAPIProgress = true;
                    }
                }
            });
            clsTFADialog.showTfaDialog(this.requireActivity());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The resend result goes to the dialog only while it is shown; the progress flag is cleared in
     * either case.
     */
    @Override
    public void tfaAPIResult(String strResult) {
        if (clsTFADialog != null) {
            if (clsTFADialog.isDialogVisible())
                clsTFADialog.onPostResendOtp(strResult);
        }
        blnAPIProgress = false;
    }

    /**
     * On success the account is loaded again, so the verify state of the email and mobile rows is
     * refreshed through handlePostAccountApi.
     */
    @Override
    public void postVerifyDetail(boolean flag) {
        if (flag) {
            if(clsAccountFragLogic != null) {
                clsAccountFragLogic.callAccount(ClsUtilityMiviLia.getMemberNumber(this.requireActivity()
                        .getApplicationContext()));
            }
        }
        blnAPIProgress = true;
    }

    /**
     * The flag is not read: the host's signoutAccount runs after every logout result.
     */
    @Override
    public void postLogoutUser(boolean flag) {
        if (accountFragInterface != null) {
            accountFragInterface.signoutAccount();
        }
    }

    /**
     * Reads the account Bundle by fixed keys into the fields and then writes each value into its
     * row. "gender" and "gendername" default only when the key is missing, so explicit null or
     * empty values are fixed afterwards. "verify" lists which contacts are verified.
     */
    private void setValuesToFields(Bundle bundle) {
        try {
            strName = bundle.getString("name");
            strFirstName = bundle.getString("firstname");
            strLastName = bundle.getString("lastname");
            strAddName = bundle.getString("addname");
            strMemberId = bundle.getString("number");
            strEmail = bundle.getString("email");
            strMobile = bundle.getString("mobile");
            strCountry = bundle.getString("country");
            strCountryCode = bundle.getString("countrycode");
            strLanguage = bundle.getString("language");
            strLanCode = bundle.getString("languagecode");
            strDescription = bundle.getString("description");
            strSince = bundle.getString("since");
            strDob = bundle.getString("born");
            strImageUrl = bundle.getString("image");
            strThumbnailUrl = bundle.getString("thumbnail");
            strImageDateTime = bundle.getString("imagedate");
            strGender = bundle.getString("gender", "none");
            strGenderName = bundle.getString("gendername", "None");
            String strVerified = bundle.getString("verify", "");

            // Example: a Bundle holding "gender" as "" gets past the getString default, and this
            // check turns it into "none".
            if (strGender == null || strGender.length() == 0)
                strGender = "none";

            if (strGenderName == null || strGenderName.length() == 0)
                strGenderName = "None";

            //set title
            if (accountFragInterface != null) {
                // The title is set again on every load, as in onViewCreated.
                accountFragInterface.handleActionBarUI("My Profile",
                        false, true);
            }

            //set member id
            if (strMemberId != null && strMemberId.length() > 0 &&
                    !strMemberId.contentEquals("null") && !strMemberId.contentEquals("none")) {
                setValueToViews(user_id, strMemberId);
            } else {
                setValueToViews(user_id, "");
            }

            //set since
            if (strSince != null && strSince.length() > 0 && !strSince.contentEquals("null") &&
                    !strSince.contentEquals("none")) {
                setValueToViews(user_since, strSince);
            } else {
                setValueToViews(user_since, "");
            }

            //set email
            if (strEmail != null && strEmail.length() > 0 && !strEmail.contentEquals("null") &&
                    !strEmail.contentEquals("none")) {
                boolean blnEmailVerify = false;
                // Substring test: a verify value of "email,mobile" enables both the email and the
                // mobile row.
                if (strVerified != null && strVerified.contains("email")) {
                    blnEmailVerify = true;
                }
                setValueToViewsVerify(user_email, strEmail, blnEmailVerify, "email");

            } else {
                // A missing email is shown as the text "none". The action icon is then forced
                // visible, but this call attaches no listener because blnAction is false.
                setValueToViewsVerify(user_email, "none",
                        false, null);
                ImageView action_icon = (ImageView) user_email.findViewById(R.id.action_icon);
                action_icon.setVisibility(View.VISIBLE);
            }

            //set mobile
            if (strMobile != null && strMobile.length() > 0 && !strMobile.contentEquals("null")) {
                boolean blnMobileVerify = false;
                if (strVerified != null && strVerified.contains("mobile")) {
                    blnMobileVerify = true;
                }
                setValueToViewsVerify(user_mobile, strMobile, blnMobileVerify, "mobile");

            } else {
                setValueToViewsVerify(user_mobile, "",
                        false, null);
            }

            //set name

            if (strName != null && strName.length() > 0 &&
                    !strName.contentEquals("null") && !strName.contentEquals("none")) {
                setValueToViews(user_name, strName);
            } else {
                setValueToViews(user_name, "");
            }

            //set gender

            if (strGenderName != null && strGenderName.length() > 0 &&
                    !strGenderName.contentEquals("null")) {
                setValueToViews(user_gender, strGenderName);
            } else {
                setValueToViews(user_gender, "");
            }

            //set dob

            if (strDob != null && strDob.length() > 0 && !strDob.contentEquals("null")) {
                setValueToViews(user_dob, strDob);
            } else {
                setValueToViews(user_dob, "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes a snapshot of the current fields, built by setBundle, to the host's edit screen.
     */
    public void moveToEditAccountFragment() {
        try {
            if (accountFragInterface != null) {
                accountFragInterface.goToEditAccount(setBundle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same snapshot as the edit screen to the gender screen.
     */
    public void moveToGenderFragment() {
        if (accountFragInterface != null) {
            accountFragInterface.goToGenderFragment(setBundle());
        }
    }

    public void moveToDevicesFragment() {
        if (accountFragInterface != null) {
            accountFragInterface.moveToDevicesFragment();
        }
    }

    public void moveToFeedbacksFragment() {
        if (accountFragInterface != null) {
            accountFragInterface.moveToFeedbacksFragment();
        }
    }

    /**
     * Packs the three image values under fully qualified keys, which differ from the short keys
     * setBundle uses.
     */
    private void moveToEditProfileFragment(String strImageUrl, String strThumbnailUrl, String strImageDateTime) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("com.quaravel.roseslibrary.account.EXTRA_IMAGE_URL", strImageUrl);
            bundle.putString("com.quaravel.roseslibrary.account.EXTRA_THUMBNAIL_URL", strThumbnailUrl);
            bundle.putString("com.quaravel.roseslibrary.account.EXTRA_IMAGE_DATE_TIME", strImageDateTime);
            if (accountFragInterface != null) {
                accountFragInterface.moveToEditProfileFragment(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void moveToChangePasswordFragment(String strUserName) {
        try {
            if (accountFragInterface != null) {
                accountFragInterface.moveToChangePasswordFragment(strUserName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void moveToChangePinFragment(String strEmail, boolean removePin) {
        try {
            if (accountFragInterface != null) {
                accountFragInterface.moveToChangePinFragment(strEmail, removePin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void moveToChangePasscodeFragment(String strEmail, boolean removePass) {
        try {
            if (accountFragInterface != null) {
                accountFragInterface.moveToChangePasscodeFragment(strEmail, removePass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void moveToCloseAccFragment(String strEmail) {
        if (accountFragInterface != null) {
            accountFragInterface.moveToCloseAccFragment(strEmail);
        }
    }

    /**
     * Packs the fields under the keys that setValuesToFields reads; any field may be null if no
     * load has completed.
     */
    private Bundle setBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("name", strName);
        bundle.putString("firstname", strFirstName);
        bundle.putString("lastname", strLastName);
        bundle.putString("addname", strAddName);
        bundle.putString("number", strMemberId);
        bundle.putString("email", strEmail);
        bundle.putString("mobile", strMobile);
        bundle.putString("country", strCountry);
        bundle.putString("countrycode", strCountryCode);
        bundle.putString("language", strLanguage);
        bundle.putString("languagecode", strLanCode);
        bundle.putString("description", strDescription);
        bundle.putString("since", strSince);
        bundle.putString("born", strDob);
        bundle.putString("image", strImageUrl);
        bundle.putString("thumbnail", strThumbnailUrl);
        bundle.putString("imagedatetime", strImageDateTime);
        bundle.putString("gender", strGender);
        bundle.putString("gendername", strGenderName);

        return bundle;
    }

    /**
     * Matches the item name exactly and case-sensitively, and ignores unknown names. Menu actions
     * skip both blnAPIProgress and the debounce. A null name makes the String switch throw
     * NullPointerException, which is caught and logged.
     */
    public void onMenuItemClicked(MenuPanelData menuItem) {
        try {
            switch (menuItem.getStrItemName()) {
                case "Edit":
                    moveToEditAccountFragment();
                    break;
                case "Password":
                    moveToChangePasswordFragment(strEmail);
                    break;
                case "Pin":
                    moveToChangePinFragment(strEmail, false);
                    break;
                case "SignOut":
                    signOutOnclick();
                    break;
                case "Close":
                    closeAccountOnclick();
                    break;
                case "Signup":
                    signupAccountOnclick();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void signupAccountOnclick() {
        try {
            if (accountFragInterface != null) {
                accountFragInterface.signupAccount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only asks for confirmation; the logout request is made in handleAlertDialogResOk, and its
     * result arrives in postLogoutUser.
     */
    private void signOutOnclick() {
        try {
            showAlertDialog("signout", "Logout from account?");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeAccountOnclick() {
        try {
            // A return of 0 counts as offline. The network is checked again after Yes, so a
            // connection lost while the dialog is open still stops the move.
            if (ClsUtilityMiviLia.getNetworkConnection(this.requireActivity().getApplicationContext()) != 0) {
                showAlertDialog("closeaccount", "Close your account?");
            } else {
                Toast.makeText(getContext(), "Need Internet Access", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not cancelable, so a tap outside the dialog or Back does not dismiss it. Yes closes the
     * dialog and then passes the action key to handleAlertDialogResOk; No only closes it.
     */
    private void showAlertDialog(String strActionMenu, String strMessage) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.requireActivity());
            builder.setMessage(strMessage)
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            AccountFragmentUpdated.this.handleAlertDialogResOk(strActionMenu);
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The keys must match those passed by signOutOnclick and closeAccountOnclick; any other key
     * does nothing.
     */
    private void handleAlertDialogResOk(String strActionMenu) {
        try {
            switch (strActionMenu) {
                case "signout":
                    if(clsAccountFragLogic != null) {
                        clsAccountFragLogic.callLogoutUser(this.requireActivity().getApplicationContext());
                    }
                    break;
                case "closeaccount":
                    if (ClsUtilityMiviLia.getNetworkConnection(this.requireActivity().getApplicationContext()) != 0) {
                        moveToCloseAccFragment(strEmail);
                    } else {
                        Toast.makeText(getContext(), "Need Internet Access", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the progress flag first, so taps work again even if filling the rows fails. A null
     * Bundle hides the whole list and shows a message.
     */
    @Override
    public void handlePostAccountApi(Bundle bundle, String strImageUrl,
                                     String strThumbnailUrl, String strImageDateTime) {
        try {
            blnAPIProgress = false;

            // To show updated contents for account UI
            if (bundle != null) {
                account_parent.setVisibility(View.VISIBLE);
                setValuesToFields(bundle);
            } else {
                account_parent.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Profile Data is not available",
                        Toast.LENGTH_LONG).show();
            }

            if (accountFragInterface != null) {
                // The image values go to the host even when the Bundle is null.
                accountFragInterface.updateProfileImageDataToAppData(strImageUrl,
                        strThumbnailUrl, strImageDateTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the flag and hides the list, so a failed load leaves no stale profile on screen.
     */
    @Override
    public void handlePostFailureAccountApi() {
        try {
            blnAPIProgress = false;
            account_parent.setVisibility(View.GONE);
            Toast.makeText(getContext(), "Profile Data is not available", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only false clears the flag; true does not set it, and it is always forwarded to the host's
     * progress bar.
     */
    @Override
    public void handleProgressbar(boolean isLoading) {
        if (!isLoading)
            blnAPIProgress = false;

        if (accountFragInterface != null) {
            accountFragInterface.handleProgressBar(isLoading);
        }
    }

    /**
     * Call before onViewCreated so that the first title update and the navigation taps reach the
     * host.
     */
    public void initAccountFragInterface(AccountFragInterface accountFragInterface) {
        this.accountFragInterface = accountFragInterface;
    }

    /**
     * Example: last accepted tap at 1000 ms; a tap at 1300 gives 300, less than 500, so it is
     * rejected and the stored time stays 1000; a tap at 1600 gives 600, so it is accepted and 1600
     * is stored.
     */
    private boolean isClickValid() {
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - mLastClickTime < CLICK_TIME_INTERVAL) {
            return false;
        } else {
            mLastClickTime = currentClickTime;
            return true;
        }
    }

	/**
	 * Only rootView is cleared; the row fields keep their old views until registerViews runs on a
	 * new view.
	 */
	@Override
    public void onDestroyView() {
		rootView = null;
        super.onDestroyView();
    }

}
