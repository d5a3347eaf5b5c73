/*
 * Defines fully qualified string tags, one per app screen, and a static helper that swaps a
 * fragment into a container view. The helper replaces whatever occupies the container, records the
 * change on the back stack so the Back button can reverse it, and commits. Each tag is prefixed
 * with the package name, which keeps it distinct from other tags held by the same FragmentManager.
 * Any failure while building or committing the transaction is caught and printed, so callers get
 * no signal that the swap did not happen.
 */
package com.pribeno.utility;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ClsUtilityPribeNo {

    public static final String    SIGNUP_FRAG_TAG                   = "com.pribeno.utility.SIGNUP_FRAG_TAG";

    public static final String    LOGIN_FRAG_TAG                   = "com.pribeno.utility.LOGIN_FRAG_TAG";

    public static final String    RESET_PASSWORD_FRAG_TAG                   = "com.pribeno.utility.RESET_PASSWORD_FRAG_TAG";

    public static final String    USER_NAME_FRAG_TAG                   = "com.pribeno.utility.USER_NAME_FRAG_TAG";
    public static final String    GENDER_IDENTITY_FRAG_TAG                   = "com.pribeno.utility.GENDER_IDENTITY_FRAG_TAG";

    public static final String    LANG_DIALOG_FRAG_TAG                   = "com.pribeno.utility.LANG_DIALOG_FRAG_TAG";

    public static final String    SETTINGS_FRAG_TAG                   = "com.pribeno.utility.SETTINGS_FRAG_TAG";

    public static final String    WEBVIEW_FRAG_TAG                   = "com.pribeno.utility.WEBVIEW_FRAG_TAG";


    public static final String    CHANGE_PIN_FRAG_TAG                   = "com.pribeno.utility.CHANGE_PIN_FRAG_TAG";

    public static final String    CHANGE_PASSCODE_FRAG_TAG                   = "com.pribeno.utility.CHANGE_PASSCODE_FRAG_TAG";

    public static final String    CHANGE_PWD_FRAG_TAG                   = "com.pribeno.utility.CHANGE_PWD_FRAG_TAG";


    public static final String    DEVICES_FRAG_TAG                   = "com.pribeno.utility.DEVICES_FRAG_TAG";
    public static final String    DEVICE_DETAILS_FRAG_TAG                   = "com.pribeno.utility.DEVICE_DETAILS_FRAG_TAG";


    public static final String    PRE_LOGIN_FRAG_TAG                   = "com.pribeno.utility.PRE_LOGIN_FRAG_TAG";



    public static final String    ACCOUNT_FRAG_TAG                   = "com.pribeno.utility.ACCOUNT_FRAG_TAG";

    public static final String    EDIT_ACCOUNT_FRAG_TAG                   = "com.pribeno.utility.EDIT_ACCOUNT_FRAG_TAG";

    public static final String    EDIT_PROFILE_FRAG_TAG                   = "com.pribeno.utility.EDIT_PROFILE_FRAG_TAG";


    public static final String    SETNEW_PWD_FRAG_TAG                   = "com.pribeno.utility.SETNEW_PWD_FRAG_TAG";

    public static final String    ACTIVATE_ACCOUNT_FRAG_TAG                   = "com.pribeno.utility.ACTIVATE_ACCOUNT_FRAG_TAG";

    public static final String    GET_ACTIVATION_CODE_FRAG_TAG                   = "com.pribeno.utility.GET_ACTIVATION_CODE_FRAG_TAG";

    public static final String    FORGOT_PWD_ENTER_EMAIL_FRAG_TAG                   = "com.pribeno.utility.FORGOT_PWD_ENTER_EMAIL_FRAG_TAG";




    public static final String    FORGOT_PWD_FRAG_TAG                   = "com.pribeno.utility.FORGOT_PWD_FRAG_TAG";

    public static final String    FEEDBACK_ADD_FRAG_TAG                   = "com.pribeno.utility.FEEDBACK_ADD_FRAG_TAG";

    public static final String    FEEDBACKS_FRAG_TAG                   = "com.pribeno.utility.FEEDBACKS_FRAG_TAG";

    public static final String    CLOSE_ACC_FRAG_TAG                   = "com.pribeno.utility.CLOSE_ACC_FRAG_TAG";



    public static final String    ABOUT_US_FRAG_TAG                   = "com.pribeno.utility.ABOUT_US_FRAG_TAG";

    /**
     * Shows objFragment in the view with id nContainer, registered under strTag so it can later be
     * found by that tag. Runs only on the caller's thread with no return value; a null manager or
     * a commit after the host has saved its state throws, which the catch below turns into a
     * printed stack trace and no screen change.
     */
    public static void doFragmentTransaction(FragmentManager fragmentManager, Fragment objFragment, int nContainer,
                                             String strTag) {

        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // replace removes every fragment currently attached to nContainer before adding the
            // new one, so only one screen sits in the container at a time.
            fragmentTransaction.replace(nContainer, objFragment, strTag);
            // A null name makes this an unnamed back-stack entry; pressing Back pops it and
            // restores the fragment that replace removed.
            fragmentTransaction.addToBackStack(null );
            // commit schedules the transaction asynchronously, so the new fragment is not attached
            // yet when this method returns.
            fragmentTransaction.commit();

        } catch (Exception arExceptionpm) {
            arExceptionpm.printStackTrace();
        }

    }


}
