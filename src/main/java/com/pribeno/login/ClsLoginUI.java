/*
 * Builds the full-screen login screen inside a host FragmentActivity and acts as the one listener
 * for the login-flow fragments, which it swaps in and out of a single frame container. Fragments
 * ask for server work through the listener methods, and these forward the request to the
 * ClsLoginUIInterface the host supplied. Results come back when the host calls one of the public
 * ...Result methods, which finds the target fragment by its tag in the support FragmentManager and
 * hands the result over, in most cases only when that fragment is visible. The host calls the
 * constructor, then initializeLoginUI, and pairs onStartLogic with onStopLogic, since those
 * register and unregister a connectivity receiver and start and stop a repeating ping timer. The
 * tag strings used for lookup must match the tags used when the fragments are added, or results
 * never reach them.
 */
package com.pribeno.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivilia.startup.nixellib.languages.ClsLangUtility;
import com.mivilia.startup.nixellib.startup.ClsQuaravelStartup;
import com.mivilia.utility.ClsConstantsUtil;
import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.Languages.LanguagesDialogFragment;
import com.pribeno.R;
import com.pribeno.about.ClsAboutActivity;
import com.pribeno.utility.ClsUtilityPribeNo;
import com.pribeno.webview.Cls_WebViewFragment;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the listener interface of each login fragment plus the language dialog and startup
 * callbacks, so this one instance can be passed to every fragment it builds through
 * initializeInterface and receive all of their requests.
 */
public class ClsLoginUI implements LanguagesDialogFragment.LanDialogFragInterface, PreLoginFragment.PreLoginFragListener,
        LoginFragment.LoginFragListener, SignUpFragment.SignUpFragListener,
        UserNameFragment.UserNameFragListener, ClsQuaravelStartup.StartupInterface, GenderIdentityFrag.GenderIdentityFragListerner,
        SetNewPasswordFragment.SetNewPassFrgListener, ResetPasswordFragment.ResetFrgListener,
        ActivateAccountFragment.ActivateAccountFragListener, ForgotPasswordFragment.ForgotPasswordFragListener,
        FogotPassEnterEmailFragment.ForgotPassEnterEmailFragListener, GetActivationCodeFragment.GetActivationCodeFragListener {
    /**
     * Footer views found in the inflated layout: txtLanguage shows the current language name and
     * opens the language dialog, txtAbout opens the about screen, and txtLearn is hidden at start
     * but still gets a click listener.
     */
    private TextView txtAbout, txtLanguage, txtLearn;
    /**
     * Set by initializeLoginUI before startProcess runs, then passed to most fragments this class
     * creates or rewires, so it must hold its final value before the first fragment is built.
     */
    private boolean blnFromMenu;
    private CheckBox selectAllChkBox;
    private ListView listView;
    /**
     * Host callback that does the real API work and the navigation away from the login screen;
     * every forwarding method checks it for null and does nothing when it is absent.
     */
    private ClsLoginUIInterface clsLoginUIInterface;
    /**
     * Host activity whose window, layout and support FragmentManager this class drives; most
     * result methods skip their work when it is null.
     */
    private FragmentActivity fragmentActivity;
    /**
     * Replaced by each startCheckApiTimer call; a cancelled Timer cannot be scheduled again, so
     * every start builds a new one and only the latest can be cancelled through this field.
     */
    private Timer timer;
    /**
     * Only one of these two is assigned, chosen by the orientation seen in initializeLoginUI; the
     * other stays null for the life of this object.
     */
    private LinearLayout linearLayout_login_parent;
    private RelativeLayout relativeLayout_login_parent;
    private ClsUtilityMiviLia utilities;
    private View inviteView;
    private FrameLayout frameLayout;
    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates this
     * object, so CheckApiTimer's posts run on that thread (the UI thread when built there) instead
     * of the Timer's own thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Ping period in milliseconds: 5 * 1000 = 5000, so with the initial delay of 0 used by
     * startCheckApiTimer the first ping runs at once and the next ones about every five seconds.
     */
    private int NOTIFY_INTERVAL = 5 * 1000;

    /**
     * Registers itself for startup callbacks only when clsQuaravelStartup is given. Exceptions are
     * printed and swallowed, so a failure leaves the fields after it null.
     */
    public ClsLoginUI(FragmentActivity fragmentActivity, ClsLoginUIInterface clsLoginUIInterface, ClsQuaravelStartup clsQuaravelStartup) {
        try {
            this.fragmentActivity = fragmentActivity;
            this.clsLoginUIInterface = clsLoginUIInterface;
            if (clsQuaravelStartup != null) {
                clsQuaravelStartup.initStartupInterface(this);
            }
            utilities = new ClsUtilityMiviLia();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the host callback given at construction, which may be null; every use in this class
     * checks it for null before calling it.
     */
    public ClsLoginUIInterface getObjClsLoginUIInterface() {
        return clsLoginUIInterface;
    }

    /**
     * Sets up the window, inflates the login layout, finds the footer views, attaches listeners
     * and then shows or rewires the fragments. It takes the Bundle the activity was restored with,
     * or null on a fresh start, because startProcess uses it to choose between adding a fragment
     * and rewiring existing ones.
     */
    public void initializeLoginUI(Bundle savedInstanceState, boolean blnFromMenu) {
        try {
            this.blnFromMenu = blnFromMenu;
            if (fragmentActivity != null) {
                // requestWindowFeature must run before setContentView or the framework throws;
                // such a throw is caught below and every later setup step is skipped.
                fragmentActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
                fragmentActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                // The layout must hold the ids looked up below; a missing text view gives null and
                // its first use throws, which the catch swallows and leaves the screen half set
                // up.
                fragmentActivity.setContentView(R.layout.wenoi_login_activity_main);

                // Kept so handleUIOnInternetChange can dim the whole fragment area when the
                // network drops.
                frameLayout = (FrameLayout) fragmentActivity.findViewById(R.id.frame_for_login_fragment);

                //region Background image...
                // The same id is cast to LinearLayout in landscape and to RelativeLayout
                // otherwise. Each cast has to match the root view type that the layout for that
                // orientation inflates.
                if (fragmentActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    linearLayout_login_parent = (LinearLayout) fragmentActivity.findViewById(R.id.activity_main_login);
                    setLoginActivityBackgroundImage(fragmentActivity, linearLayout_login_parent);
                } else {
                    relativeLayout_login_parent = (RelativeLayout) fragmentActivity.findViewById(R.id.activity_main_login);
                    setLoginActivityBackgroundImage(fragmentActivity, relativeLayout_login_parent);
                }

                txtAbout = (TextView) fragmentActivity.findViewById(R.id.about_txtView);

                txtLanguage = (TextView) fragmentActivity.findViewById(R.id.lang_spinner);
                // Initial label from setTexts with key languagetitle and default text Language;
                // startProcess later hands this view to setPrefLanguage, and languageSet
                // overwrites the text when the user picks a language.
                txtLanguage.setText(ClsUtilityMiviLia.setTexts("languagetitle", "Language"));

                txtLearn = (TextView) fragmentActivity.findViewById(R.id.learn_txtView);
                // INVISIBLE hides the label but keeps its space in the layout, so the other footer
                // labels keep their positions.
                txtLearn.setVisibility(View.INVISIBLE);
                //endregion

                setListeners();

                // Must run after the view lookups and setListeners, because it passes txtLanguage
                // to setPrefLanguage and may add the first fragment.
                startProcess(savedInstanceState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the three footer click handlers; the about and learn handlers wrap their work in a
     * try block, so an error in the started activity's intent is printed rather than thrown out of
     * the click.
     */
    private void setListeners() {
        try {
            // Click listener...
            txtLanguage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog opens only when more than one language is loaded into
                    // ClsLangUtility.objLanList; with zero or one entry there is nothing to choose
                    // and the tap is ignored.
                    if (ClsLangUtility.objLanList.size() > 1) {
                        if (getObjClsLoginUIInterface() != null) {
                            getObjClsLoginUIInterface().showLanguagesDialogFragment(fragmentActivity);
                        }
                    }
                }
            });

            // For about text view...
            txtAbout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        aboutOnClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // For learn text view...
            txtLearn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        learnOnClick();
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
     * On a fresh start the pre-login fragment is added. On a restore the FragmentManager has
     * already recreated the fragments, but the listener given through initializeInterface is not
     * part of their saved state, so this object is wired into them again. Adding a new pre-login
     * fragment here would put a second copy over the restored one. A recreated fragment's other
     * flags are false, so the false values below leave them as they are.
     */
    private void startProcess(Bundle savedInstanceState) {
        try {
            if (savedInstanceState != null) {
                // After a restore getFragments returns the instances the FragmentManager
                // recreated, not new ones, so the listener has to be set on these exact objects.
                List<Fragment> arrFrags = fragmentActivity.getSupportFragmentManager().getFragments();
                for (int i = 0; i < arrFrags.size(); i++) {
                    Fragment objFrag = arrFrags.get(i);
                    if (objFrag != null) {
                        // Only these nine types are rewired; a fragment of any other type, such as
                        // the web view fragment, gets no listener from this loop. SignUpFragment
                        // takes no flags, and the others that take extra flags get false for them.
                        if (objFrag instanceof PreLoginFragment) {
                            ((PreLoginFragment) objFrag).initializeInterface(this, blnFromMenu);
                        } else if (objFrag instanceof LoginFragment) {
                            ((LoginFragment) objFrag).initializeInterface(this, blnFromMenu);
                        } else if (objFrag instanceof SignUpFragment) {
                            ((SignUpFragment) objFrag).initializeInterface(this);
                        } else if (objFrag instanceof UserNameFragment) {
                            ((UserNameFragment) objFrag).initializeInterface(this, blnFromMenu, false, false);
                        } else if (objFrag instanceof ActivateAccountFragment) {
                            ((ActivateAccountFragment) objFrag).initializeInterface(this, blnFromMenu);
                        } else if (objFrag instanceof SetNewPasswordFragment) {
                            ((SetNewPasswordFragment) objFrag).initializeInterface(this, blnFromMenu, false);
                        } else if (objFrag instanceof FogotPassEnterEmailFragment) {
                            ((FogotPassEnterEmailFragment) objFrag).initializeInterface(this, blnFromMenu);
                        } else if (objFrag instanceof ResetPasswordFragment) {
                            ((ResetPasswordFragment) objFrag).initializeInterface(this, blnFromMenu, false, false);
                        } else if (objFrag instanceof GenderIdentityFrag) {
                            ((GenderIdentityFrag) objFrag).initializeInterface(this, blnFromMenu, false, false);
                        }
                    }
                }
            } else {
                // On a fresh start the first screen is the pre-login fragment, placed with a
                // replace so the frame holds only it.
                movetoPreLoginFrag(fragmentActivity);
            }

            // Sets the preferred language into the spinner...
            if (getObjClsLoginUIInterface() != null) {
                // Runs in both branches, so the language label is set after a restore as well as
                // on a fresh start.
                getObjClsLoginUIInterface().setPrefLanguage(txtLanguage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts ClsAboutActivity on top of the login activity; public so the host can trigger the
     * same action as a tap on the about label.
     */
    public void aboutOnClick() {
        try {
            Intent objIntent = new Intent(fragmentActivity, ClsAboutActivity.class);
            fragmentActivity.startActivity(objIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts ClsPreLoginLearnActivity the same way as aboutOnClick; the learn label that calls it
     * is hidden at start.
     */
    public void learnOnClick() {
        try {
            Intent objIntent = new Intent(fragmentActivity, ClsPreLoginLearnActivity.class);
            fragmentActivity.startActivity(objIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of onStartLogic. Both steps share one try block, so if unregisterReceiver
     * throws, which it does when the receiver is not registered, cancelTimer is skipped and the
     * timer keeps running.
     */
    public void onStopLogic() {
        try {
            fragmentActivity.unregisterReceiver(mReceiver);
            cancelTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers mReceiver for CONNECTIVITY_ACTION and starts a new ping timer. Calls must
     * alternate with onStopLogic, because each start replaces the timer field and only the Timer
     * held there can be cancelled.
     */
    public void onStartLogic() {
        try {
            fragmentActivity.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            startCheckApiTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows network state by setting the fragment frame to 30% opacity when offline and back to
     * full opacity when online; only alpha changes, so the fragments still take touches while
     * dimmed.
     */
    public void handleUIOnInternetChange(boolean isAvailable) {
        try {
            if (frameLayout != null) {
                if (isAvailable) {
                    frameLayout.setAlpha(1f);
                } else {
                    frameLayout.setAlpha(.3f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //region Fragments Interface callback implemented methods...
    @Override
    public void goToHomePage(boolean frmAutoSignin, boolean deleteMemberData) {
        // Re-enables the visible login form before handing both flags to the host unchanged, so a
        // form locked during submission is usable again if the screen stays.
        try {
            enableLoginSubmitButton();
            if (clsLoginUIInterface != null) {
                clsLoginUIInterface.goToHomePage(frmAutoSignin, deleteMemberData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleAutoSignIn() {
    }

    /**
     * Unlocks the login form and shows a short toast. The server message is shown when it is
     * non-null, non-empty and not the literal none; otherwise the localized processing-error text
     * is used, so null, an empty string and none all show the default.
     */
    @Override
    public void loginProcessingError(String strMessage) {
        try {
            enableLoginSubmitButton();
            String strToastMsg = ClsUtilityMiviLia.setTexts("processingerroralert", fragmentActivity.getResources().getString(R.string.processing_errorMsg));
            ClsUtilityMiviLia.showToastMessage(fragmentActivity, strMessage != null && strMessage.length() > 0
                    && !strMessage.contentEquals("none") ? strMessage : strToastMsg, Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the login fragment by the tag movetoLoginFrag adds it under and calls
     * enableDisableViews(true) only when it is visible; with no visible login fragment nothing
     * changes.
     */
    private void enableLoginSubmitButton() {
        try {
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            LoginFragment loginFragment = (LoginFragment) fragmentManager.findFragmentByTag("com.pribeno.utility.LOGIN_FRAG_TAG");
            if (loginFragment != null && loginFragment.isVisible()) {
                loginFragment.enableDisableViews(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called back by the language dialog; a null or empty name leaves the current label in place,
     * so the label is never cleared from here.
     */
    @Override
    public void languageSet(String strSelectedLanguage) {
        try {
            if (strSelectedLanguage != null && strSelectedLanguage.length() > 0) {
                txtLanguage.setText(strSelectedLanguage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The activity parameter shadows the field, so the caller picks whose FragmentManager is used;
     * startProcess and goToPreLoginPage pass the field. It uses replace, which removes what is in
     * the frame, and commits without adding to the back stack. commit is asynchronous, so a
     * findFragmentByTag right after may not see the new fragment yet, and after the activity's
     * state is saved commit throws, which the catch swallows and leaves the screen as it was.
     */
    @Override
    public void movetoPreLoginFrag(FragmentActivity fragmentActivity) {
        if (fragmentActivity != null) {
            try {
                FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                PreLoginFragment preLoginFragment = new PreLoginFragment();
                preLoginFragment.initializeInterface(this, blnFromMenu);
                fragmentTransaction.replace(R.id.frame_for_login_fragment, preLoginFragment, "com.pribeno.utility.PRE_LOGIN_FRAG_TAG");
                fragmentTransaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards the request to the host unchanged; forgotPasswordAPIResult is the entry point for
     * delivering its response.
     */
    @Override
    public void callForgotPasswordApi(FragmentActivity fragmentActivity, String strRef) {
        if (getObjClsLoginUIInterface() != null) {
            getObjClsLoginUIInterface().callForgotPasswordApi(fragmentActivity, strRef);
        }
    }

    /**
     * Delivers the response to the fragment tagged FORGOT_PWD_ENTER_EMAIL_FRAG_TAG with no
     * visibility check, unlike most result methods here, so a fragment the manager holds but is
     * not showing still gets it.
     */
    public void forgotPasswordAPIResult(FragmentActivity fragmentActivity, String result) {
        if (fragmentActivity != null) {
            try {
                FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                FogotPassEnterEmailFragment fragment = (FogotPassEnterEmailFragment) fragmentManager.findFragmentByTag("com.pribeno.utility.FORGOT_PWD_ENTER_EMAIL_FRAG_TAG");
                if (fragment != null) {
                    fragment.forgotPasswordAPIResult(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Forwards unchanged; newPasswordCodeAPIResult is the matching entry point for its response.
     */
    @Override
    public void callNewPasswordCodeApi(FragmentActivity fragmentActivity, String strRef) {
        if (getObjClsLoginUIInterface() != null) {
            getObjClsLoginUIInterface().callNewPasswordCodeApi(fragmentActivity, strRef);
        }
    }

    /**
     * Routes to the reset-password fragment with no visibility check; otpAPIResult reaches the
     * same fragment method but only when that fragment is visible.
     */
    public void newPasswordCodeAPIResult(FragmentActivity fragmentActivity, String result) {
        if (fragmentActivity != null) {
            try {
                FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                ResetPasswordFragment resetPasswordFragment = (ResetPasswordFragment) fragmentManager.findFragmentByTag("com.pribeno.utility.RESET_PASSWORD_FRAG_TAG");
                if (resetPasswordFragment != null) {
                    resetPasswordFragment.newPasswordCodeAPIResult(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fans one OTP response out by visibility. The pre-login and login checks do not return, so
     * both may receive it; a visible sign-up fragment ends the search, then a visible
     * reset-password fragment ends it, and only when neither is visible does the set-new-password
     * fragment get a turn. Example: with the login fragment visible and no sign-up or reset
     * fragment, onPostResendOtp runs on it and the last lookup finds nothing visible.
     */
    public void otpAPIResult(String result) {
        try {
            if (fragmentActivity != null) {
                FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                PreLoginFragment preLoginFragment = (PreLoginFragment) fragmentManager.findFragmentByTag("com.pribeno.utility.PRE_LOGIN_FRAG_TAG");
                if (preLoginFragment != null && preLoginFragment.isVisible()) {
                    preLoginFragment.newAccountOtpResult(result);
                }

                LoginFragment loginFragment = (LoginFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.LOGIN_FRAG_TAG");
                if (loginFragment != null && loginFragment.isVisible()) {
                    loginFragment.onPostResendOtp(result);
                }
                SignUpFragment signUpFragment = (SignUpFragment) fragmentActivity.getSupportFragmentManager()
                        .findFragmentByTag("com.pribeno.utility.SIGNUP_FRAG_TAG");
                if (signUpFragment != null && signUpFragment.isVisible()) {
                    signUpFragment.newAccountOtpResult(result);
                    return;
                }

                ResetPasswordFragment resetPasswordFragment = (ResetPasswordFragment) fragmentActivity.getSupportFragmentManager()
                        .findFragmentByTag("com.pribeno.utility.RESET_PASSWORD_FRAG_TAG");
                if (resetPasswordFragment != null && resetPasswordFragment.isVisible()) {
                    resetPasswordFragment.newPasswordCodeAPIResult(result);
                    return;
                }

                SetNewPasswordFragment setNewPasswordFragment=(SetNewPasswordFragment)fragmentActivity.getSupportFragmentManager()
                        .findFragmentByTag("com.pribeno.utility.SETNEW_PWD_FRAG_TAG");
                if (setNewPasswordFragment != null && setNewPasswordFragment.isVisible()) {
                    setNewPasswordFragment.onPostResendOtp(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the user and the OTP type unchanged; otpAPIResult is where the response is routed
     * to whichever fragment is showing.
     */
    @Override
    public void callOtpApi(Context appContext, String strUser, String otpType) {
        if (getObjClsLoginUIInterface() != null) {
            getObjClsLoginUIInterface().callOtpApi(appContext, strUser, otpType);
        }
    }

    /**
     * Forwards unchanged; verifyPasswordCodeAPIResult is the matching entry point.
     */
    @Override
    public void callVerifyPasswordCodeApi(FragmentActivity fragmentActivity, String strRef, String strCode) {
        if (getObjClsLoginUIInterface() != null) {
            getObjClsLoginUIInterface().callVerifyPasswordCodeApi(fragmentActivity, strRef, strCode);
        }
    }

    /**
     * No visibility check, like newPasswordCodeAPIResult, so a reset-password fragment the manager
     * still holds receives the result even when hidden.
     */
    public void verifyPasswordCodeAPIResult(FragmentActivity fragmentActivity, String result) {
        if (fragmentActivity != null) {
            try {
                FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                ResetPasswordFragment resetPasswordFragment = (ResetPasswordFragment) fragmentManager.findFragmentByTag("com.pribeno.utility.RESET_PASSWORD_FRAG_TAG");
                if (resetPasswordFragment != null) {
                    resetPasswordFragment.verifyPasswordCodeAPIResult(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The host receives strRef first and strType second, the reverse of this method's parameter
     * order, with strCode last; the host's parameter names differ again, so go by position when
     * changing either signature.
     */
    @Override
    public void callAccountConfirmApi(FragmentActivity fragmentActivity, String strType, String strRef, String strCode) {
        if (getObjClsLoginUIInterface() != null) {
            getObjClsLoginUIInterface().callAccountConfirmApi(fragmentActivity, strRef, strType, strCode);
        }
    }

    /**
     * Only a visible reset-password fragment gets this result; otherwise it is dropped.
     */
    public void accountConfirmAPIResult(FragmentActivity fragmentActivity, String result) {
        if (fragmentActivity != null) {
            try {
                FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                ResetPasswordFragment resetPasswordFragment = (ResetPasswordFragment) fragmentManager.findFragmentByTag("com.pribeno.utility.RESET_PASSWORD_FRAG_TAG");
                if (resetPasswordFragment != null && resetPasswordFragment.isVisible()) {
                    resetPasswordFragment.accountConfirmAPIResult(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards the email unchanged; verifyEmailAPIResult hands the answer back together with the
     * email it was for.
     */
    @Override
    public void callVerifyEmailAPIAsync(Context appContext, String strEmail) {
        if (getObjClsLoginUIInterface() != null) {
            getObjClsLoginUIInterface().callVerifyEmailAPIAsync(appContext, strEmail);
        }
    }

    /**
     * Delivered only to a visible pre-login fragment, together with the email that was checked so
     * the fragment can match it to its input.
     */
    public void verifyEmailAPIResult(String strEmail, String strResult) {
        try {
            if (fragmentActivity != null) {
                FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                PreLoginFragment preLoginFragment = (PreLoginFragment) fragmentManager.findFragmentByTag("com.pribeno.utility.PRE_LOGIN_FRAG_TAG");
                if (preLoginFragment != null && preLoginFragment.isVisible()) {
                    preLoginFragment.verifyEmailAPIResult(strEmail, strResult);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void verifyPasswordAPIResult(String strEmail, String strPassword, String strResult) {
        try {
            if (fragmentActivity != null) {
                LoginFragment loginFragment = (LoginFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.LOGIN_FRAG_TAG");
                if (loginFragment != null) {
                    loginFragment.isVisible();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the login fragment from the tfa and passwordAuth strings, attaches the bundle when
     * given, and wires this object as its listener before the transaction, so it has the listener
     * from its first lifecycle callback. The tag LOGIN_FRAG_TAG is what enableLoginSubmitButton
     * and otpAPIResult look up; the activity parameter is not used here.
     */
    @Override
    public void movetoLoginFrag(FragmentActivity fragmentActivity, FragmentManager fragmentManager, Bundle bundle, boolean blnFromMenu, String tfa, String passwordAuth) {
        try {
            LoginFragment loginFragment = new LoginFragment(tfa, passwordAuth);
            if (bundle != null) {
                loginFragment.setArguments(bundle);
            }
            loginFragment.initializeInterface(this, blnFromMenu);
            ClsUtilityPribeNo.doFragmentTransaction(fragmentManager, loginFragment,
                    R.id.frame_for_login_fragment, "com.pribeno.utility.LOGIN_FRAG_TAG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All six values reach the host in the same order; the host's parameter names differ, so
     * fromLoginPage and blnFromMenu land in blnUpdateMemberData and blnAutoSignIn by position.
     */
    @Override
    public void callLoginApiAndGoToHomePage(String strUserId, String strPassword, String otp, boolean fromLoginPage, boolean blnFromMenu, int login_type) {
        if (getObjClsLoginUIInterface() != null) {
            getObjClsLoginUIInterface().callLoginApiAndGoToHomePage(strUserId, strPassword, otp, fromLoginPage, blnFromMenu, login_type);
        }
    }

    /**
     * Unlike updateSettings, which goes through the host, this writes the settings directly
     * through ClsUtilityMiviLia using the application context.
     */
    @Override
    public void readAndUpdateSettings(String strMemberNum, int iniLoginType) {
        try {
            ClsUtilityMiviLia.updateSettings(fragmentActivity.getApplicationContext(), strMemberNum, iniLoginType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same path as goToHomePageFromSignUp; the overload taking two booleans instead re-enables the
     * login form and calls the host's goToHomePage.
     */
    @Override
    public void goToHomePage(Context context) {
        goToHomePageFromSignUp(context);
    }

    @Override
    public void saveDataPostLoginProcess(Context context, String strResponse, String strSignupType, int intLoginType, String name, String email) {
    }

    /**
     * Pops the top back stack entry at once; when the stack is empty popBackStackImmediate returns
     * false and nothing changes. The activity argument is not used.
     */
    @Override
    public void goBack(FragmentActivity fragmentActivity, FragmentManager fragmentManager) {
        fragmentManager.popBackStackImmediate();
    }

    /**
     * tfa, passwordAuth and blnFromMenu are accepted to fit the listener signature, but the
     * sign-up fragment gets only the bundle and this listener.
     */
    @Override
    public void movetoSignUpFrag(FragmentActivity fragmentActivity, FragmentManager fragmentManager, Bundle bundle, boolean blnFromMenu, String tfa, String passwordAuth) {
        try {
            SignUpFragment signUpFragment = new SignUpFragment();
            if (bundle != null) {
                signUpFragment.setArguments(bundle);
            }
            signUpFragment.initializeInterface(this);
            ClsUtilityPribeNo.doFragmentTransaction(fragmentManager, signUpFragment,
                    R.id.frame_for_login_fragment, "com.pribeno.utility.SIGNUP_FRAG_TAG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards unchanged; setNewPasswordApiResult is the matching entry point for the response.
     */
    @Override
    public void callSetNewPwdApi(Context appContext, String strEmailAddress, String strAuthorizationCode, String strNewPwd) {
        if (getObjClsLoginUIInterface() != null) {
            getObjClsLoginUIInterface().callSetNewPwdApi(appContext, strEmailAddress, strAuthorizationCode, strNewPwd);
        }
    }

    /**
     * Only a visible set-new-password fragment gets the result; otherwise it is dropped.
     */
    public void setNewPasswordApiResult(String strResult) {
        try {
            if (fragmentActivity != null) {
                SetNewPasswordFragment setNewPasswordFragment = (SetNewPasswordFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.SETNEW_PWD_FRAG_TAG");
                if (setNewPasswordFragment != null && setNewPasswordFragment.isVisible()) {
                    setNewPasswordFragment.setNewPasswordApiResult(strResult);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a fixed request to the host: login type 4, empty email, name and password, signup type
     * auto, no response needed, with the stored activity as context.
     */
    @Override
    public void callNewAccountAutoSignUpAPIAsync() {
        if (getObjClsLoginUIInterface() != null) {
            getObjClsLoginUIInterface().callNewAccountAPIAsync(fragmentActivity,
                    4, "", "", "", "auto", false);
        }
    }

    /**
     * Forwards the user name unchanged to the host's resend call.
     */
    @Override
    public void callResendNewAccountCodeApi(Context appContext, String userName) {
        if (getObjClsLoginUIInterface() != null) {
            getObjClsLoginUIInterface().callResendNewAccountCodeApi(appContext, userName);
        }
    }

    /**
     * Uses the host's resend call, the same one callResendNewAccountCodeApi uses, so sending and
     * resending a code reach the host the same way.
     */
    @Override
    public void callSendNewAccountCodeApi(Context appContext, String userName) {
        if (getObjClsLoginUIInterface() != null) {
            getObjClsLoginUIInterface().callResendNewAccountCodeApi(appContext, userName);
        }
    }

    /**
     * Passes the toast flag and message only to a visible fragment under the pre-login tag, looked
     * up as a WelcomeFragment; any exception in the lookup or call is printed and swallowed.
     */
    public void autoSignInPostExecuteIfFrmPreLogin(boolean blnShowToast, String strMessage) {
        try {
            if (fragmentActivity != null) {
                WelcomeFragment welcomeFragment = (WelcomeFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.PRE_LOGIN_FRAG_TAG");
                if (welcomeFragment != null && welcomeFragment.isVisible()) {
                    welcomeFragment.autoSignInPostExecute(blnShowToast, strMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides the activate-account fragment's progress bar; does nothing when that fragment
     * is absent or hidden.
     */
    public void handleProgressbarActivateAccountFrag(boolean blnShow) {
        try {
            if (fragmentActivity != null) {
                ActivateAccountFragment activateAccountFragment = (ActivateAccountFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.ACTIVATE_ACCOUNT_FRAG_TAG");
                if (activateAccountFragment != null && activateAccountFragment.isVisible()) {
                    activateAccountFragment.handleProgressbar(blnShow);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The activate-account fragment has priority; the get-activation-code fragment receives the
     * response only when the activate-account fragment is missing or not visible, and if neither
     * is visible the response is dropped.
     */
    public void resendNewAccountCodeApiResult(String strResponse) {
        try {
            if (fragmentActivity != null) {
                ActivateAccountFragment activateAccountFragment = (ActivateAccountFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.ACTIVATE_ACCOUNT_FRAG_TAG");
                if (activateAccountFragment != null && activateAccountFragment.isVisible()) {
                    activateAccountFragment.resendCodeApiResult(strResponse);
                } else {
                    GetActivationCodeFragment getActivationCodeFragment = (GetActivationCodeFragment) fragmentActivity.getSupportFragmentManager()
                            .findFragmentByTag("com.pribeno.utility.GET_ACTIVATION_CODE_FRAG_TAG");
                    if (getActivationCodeFragment != null && getActivationCodeFragment.isVisible()) {
                        getActivationCodeFragment.sendNewAccountCodeApiResult(strResponse);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the activation code unchanged; newAccountActivateApiResult is the matching entry
     * point.
     */
    @Override
    public void callNewAccountActivateApi(Context appContext, String strActivationCode) {
        if (getObjClsLoginUIInterface() != null) {
            getObjClsLoginUIInterface().callNewAccountActivateApi(appContext, strActivationCode);
        }
    }

    /**
     * Variant without blnResetFrag, which passes false for it. The bundle is set as given, null
     * included, unlike the navigation methods that skip a null bundle.
     */
    public void movetoUserNametFrag(FragmentActivity fragmentActivity, FragmentManager fragmentManager,
                                    Bundle bundle, boolean blnFromMenu, boolean blnNewPassWrdFrag) {
        try {
            UserNameFragment userNameFragment = new UserNameFragment();
            userNameFragment.setArguments(bundle);
            userNameFragment.initializeInterface(this, blnFromMenu, blnNewPassWrdFrag, false);
            ClsUtilityPribeNo.doFragmentTransaction(fragmentManager, userNameFragment,
                    R.id.frame_for_login_fragment, "com.pribeno.utility.USER_NAME_FRAG_TAG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a visible activate-account fragment gets the result.
     */
    public void newAccountActivateApiResult(String strResponse) {
        try {
            if (fragmentActivity != null) {
                ActivateAccountFragment activateAccountFragment = (ActivateAccountFragment) fragmentActivity.getSupportFragmentManager()
                        .findFragmentByTag("com.pribeno.utility.ACTIVATE_ACCOUNT_FRAG_TAG");
                if (activateAccountFragment != null && activateAccountFragment.isVisible()) {
                    activateAccountFragment.newAccountActivateApiResult(strResponse);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAccountApiResult(int intResultCode) {
    }

    /**
     * The sign-up fragment comes first; the gender-identity fragment is told only when sign-up is
     * absent or hidden.
     */
    public void handlePostNewAccountSelfSignInUI() {
        try {
            if (fragmentActivity != null) {
                SignUpFragment signUpFragment = (SignUpFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.SIGNUP_FRAG_TAG");
                if (signUpFragment != null && signUpFragment.isVisible()) {
                    signUpFragment.handlePostSignUpNewAccount();
                } else {
                    GenderIdentityFrag genderIdentityFrag = (GenderIdentityFrag) fragmentActivity.getSupportFragmentManager()
                            .findFragmentByTag("com.pribeno.utility.GENDER_IDENTITY_FRAG_TAG");
                    if (genderIdentityFrag != null && genderIdentityFrag.isVisible()) {
                        genderIdentityFrag.handlePostSignUpNewAccount();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void exitApplication() {
    }

    /**
     * Goes through movetoPreLoginFrag with the stored activity, so the pre-login fragment replaces
     * whatever the frame shows.
     */
    @Override
    public void goToPreLoginPage() {
        movetoPreLoginFrag(fragmentActivity);
    }

    /**
     * Same as the five-argument variant but passes blnResetFrag through; both add under
     * USER_NAME_FRAG_TAG, which no result method here looks up.
     */
    @Override
    public void movetoUserNametFrag(FragmentActivity fragmentActivity, FragmentManager fragmentManager, Bundle bundle, boolean blnFromMenu, boolean blnNewPassWrdFrag, boolean blnResetFrag) {
        try {
            UserNameFragment userNameFragment = new UserNameFragment();
            userNameFragment.setArguments(bundle);
            userNameFragment.initializeInterface(this, blnFromMenu, blnNewPassWrdFrag, blnResetFrag);
            ClsUtilityPribeNo.doFragmentTransaction(fragmentManager, userNameFragment,
                    R.id.frame_for_login_fragment, "com.pribeno.utility.USER_NAME_FRAG_TAG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards all seven values to the host's new-account call in the same order.
     */
    @Override
    public void callSignUpNewAccountAPI(Context context, int intLoginType, String strEmail, String strPersonName, String strPassword, String strSignupType, boolean reponseNeeded) {
        if (getObjClsLoginUIInterface() != null) {
            getObjClsLoginUIInterface().callNewAccountAPIAsync(context, intLoginType, strEmail, strPersonName, strPassword, strSignupType, reponseNeeded);
        }
    }

    /**
     * Goes through the host, unlike readAndUpdateSettings, which writes through ClsUtilityMiviLia
     * directly.
     */
    @Override
    public void updateSettings(Context context, String strMemberNum, int intLoginType) {
        if (getObjClsLoginUIInterface() != null) {
            getObjClsLoginUIInterface().updateSettings(context, strMemberNum, intLoginType);
        }
    }

    /**
     * Forwards to the host; goToHomePage(Context) also ends here.
     */
    @Override
    public void goToHomePageFromSignUp(Context context) {
        if (getObjClsLoginUIInterface() != null) {
            getObjClsLoginUIInterface().goToHomePageFromSignUp(context);
        }
    }

    /**
     * Forwards all ten values to the host in the same order, session id first.
     */
    @Override
    public void callEditAccountApi(Context appContext, String strSessionId, String strName, String strDob, String strCounrty, String strLang, String strDes, String strEmail, String strMobile, String strGender) {
        if (getObjClsLoginUIInterface() != null) {
            getObjClsLoginUIInterface().callEditAccountApi(appContext, strSessionId, strName, strDob, strCounrty, strLang, strDes, strEmail, strMobile, strGender);
        }
    }

    /**
     * Added under ACTIVATE_ACCOUNT_FRAG_TAG, the tag the progress, resend and activate result
     * methods use to find it; the bundle is set only when non-null.
     */
    @Override
    public void movetoActivateAccountFrag(FragmentActivity fragmentActivity,
                                          FragmentManager fragmentManager, Bundle bundle, boolean blnFromMenu) {
        try {
            ActivateAccountFragment activateAccountFragment = new ActivateAccountFragment();
            if (bundle != null) {
                activateAccountFragment.setArguments(bundle);
            }
            activateAccountFragment.initializeInterface(this, blnFromMenu);
            ClsUtilityPribeNo.doFragmentTransaction(fragmentManager, activateAccountFragment,
                    R.id.frame_for_login_fragment, "com.pribeno.utility.ACTIVATE_ACCOUNT_FRAG_TAG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result reaches the fragment under the pre-login tag only when that fragment is visible
     * and blnGuestSignIn is true; in every other case it is dropped here.
     */
    public void pingAPIPost(boolean blnGuestSignIn, String strResult) {
        try {
            if (fragmentActivity != null) {
                WelcomeFragment welcomeFragment = (WelcomeFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.PRE_LOGIN_FRAG_TAG");
                if (welcomeFragment != null && welcomeFragment.isVisible()) {
                    if (blnGuestSignIn) {
                        welcomeFragment.pingAPIPost(strResult);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No bundle, and blnFrmSignUp is fixed to false; moveToNewPasswordFrag is the variant that
     * carries both. Both add under SETNEW_PWD_FRAG_TAG.
     */
    @Override
    public void movetoSetNewPwdFrag(FragmentActivity fragmentActivity, FragmentManager fragmentManager, boolean blnFromMenu) {
        try {
            SetNewPasswordFragment setNewPasswordFragment = new SetNewPasswordFragment();
            setNewPasswordFragment.initializeInterface(this, blnFromMenu, false);
            ClsUtilityPribeNo.doFragmentTransaction(fragmentManager, setNewPasswordFragment,
                    R.id.frame_for_login_fragment, "com.pribeno.utility.SETNEW_PWD_FRAG_TAG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller decides blnFrmSignUp and supplies the bundle, which is set as given, null
     * included.
     */
    @Override
    public void moveToNewPasswordFrag(FragmentActivity fragmentActivity, FragmentManager fragmentManager, Bundle bundle,
                                      boolean blnFromMenu, boolean blnFrmSignUp) {
        try {
            SetNewPasswordFragment setNewPasswordFragment = new SetNewPasswordFragment();
            setNewPasswordFragment.setArguments(bundle);
            setNewPasswordFragment.initializeInterface(this, blnFromMenu, blnFrmSignUp);
            ClsUtilityPribeNo.doFragmentTransaction(fragmentManager, setNewPasswordFragment,
                    R.id.frame_for_login_fragment, "com.pribeno.utility.SETNEW_PWD_FRAG_TAG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Added under FORGOT_PWD_ENTER_EMAIL_FRAG_TAG, the tag forgotPasswordAPIResult uses to find
     * it.
     */
    @Override
    public void moveToForgotPassEnterEmailFrag(FragmentActivity fragmentActivity, FragmentManager fragmentManager,
                                               Bundle bundle, boolean blnFromMenu) {
        try {
            FogotPassEnterEmailFragment fogotPassEnterEmailFragment = new FogotPassEnterEmailFragment();
            fogotPassEnterEmailFragment.setArguments(bundle);
            fogotPassEnterEmailFragment.initializeInterface(this, blnFromMenu);
            ClsUtilityPribeNo.doFragmentTransaction(fragmentManager, fogotPassEnterEmailFragment,
                    R.id.frame_for_login_fragment, "com.pribeno.utility.FORGOT_PWD_ENTER_EMAIL_FRAG_TAG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * RESET_PASSWORD_FRAG_TAG is read by four result methods: newPasswordCodeAPIResult and
     * verifyPasswordCodeAPIResult deliver whether or not the fragment is visible,
     * accountConfirmAPIResult and otpAPIResult only when it is.
     */
    @Override
    public void moveToResetPasswordFrag(FragmentActivity fragmentActivity, FragmentManager fragmentManager,
                                        Bundle bundle, boolean blnFromMenu, boolean blnFrmSignup, boolean blnFrmVerifyAccount) {
        try {
            ResetPasswordFragment resetPasswordFragment = new ResetPasswordFragment();
            resetPasswordFragment.setArguments(bundle);
            resetPasswordFragment.initializeInterface(this, blnFromMenu, blnFrmSignup, blnFrmVerifyAccount);
            ClsUtilityPribeNo.doFragmentTransaction(fragmentManager, resetPasswordFragment,
                    R.id.frame_for_login_fragment, "com.pribeno.utility.RESET_PASSWORD_FRAG_TAG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the reference unchanged; forgotPwdNewPwdAPIResult is the matching entry point.
     */
    @Override
    public void callForgotPasswordNewPasswordAPI(Context appContext, String strRef) {
        if (getObjClsLoginUIInterface() != null) {
            getObjClsLoginUIInterface().callForgotPasswordNewPasswordAPI(appContext, strRef);
        }
    }

    /**
     * Only a visible fragment under FORGOT_PWD_FRAG_TAG gets the response.
     */
    public void forgotPwdNewPwdAPIResult(String strResponse) {
        try {
            if (fragmentActivity != null) {
                ForgotPasswordFragment forgotPasswordFragment = (ForgotPasswordFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.FORGOT_PWD_FRAG_TAG");
                if (forgotPasswordFragment != null && forgotPasswordFragment.isVisible()) {
                    forgotPasswordFragment.forgotPwdNewPwdAPIResult(strResponse);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a visible sign-up fragment gets this response; unlike handlePostNewAccountSelfSignInUI
     * there is no fallback to the gender-identity fragment.
     */
    public void handlePostNewAccountSelfSign(String strResponse) {
        try {
            if (fragmentActivity != null) {
                SignUpFragment signUpFragment = (SignUpFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag("com.pribeno.utility.SIGNUP_FRAG_TAG");
                if (signUpFragment != null && signUpFragment.isVisible()) {
                    signUpFragment.handlePostNewAccountSelfSign(strResponse);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only login type, email, name, password, signup type and the response flag reach the host;
     * network, gender, born, country, description, deal, language and device id are not passed on.
     */
    @Override
    public void callSignUpNewAccountAPI(Context context, int loginType, String strEmail, String strPersonName, String strPassword,
                                        String strNetwork, String strGender, String strBorn, String strCountry, String strDescription,
                                        String strDeal, String strSignupType, String strLang, String strUniqueDeviceId, boolean reponseNeeded) {
        if (getObjClsLoginUIInterface() != null) {
            getObjClsLoginUIInterface().callNewAccountAPIAsync(context, loginType, strEmail, strPersonName, strPassword, strSignupType, reponseNeeded);
        }
    }

    /**
     * Only a visible gender-identity fragment gets the result.
     */
    public void editAccountApiResult(String strResult) {
        try {
            if (fragmentActivity != null) {
                GenderIdentityFrag genderIdentityFrag = (GenderIdentityFrag) fragmentActivity.getSupportFragmentManager()
                        .findFragmentByTag("com.pribeno.utility.GENDER_IDENTITY_FRAG_TAG");
                if (genderIdentityFrag != null && genderIdentityFrag.isVisible()) {
                    genderIdentityFrag.editAccountApiResult(strResult);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Added under GENDER_IDENTITY_FRAG_TAG, which editAccountApiResult and
     * handlePostNewAccountSelfSignInUI look up; the bundle is set as given.
     */
    @Override
    public void movetoGenderFragAccountFrag(FragmentActivity fragmentActivity, FragmentManager fragmentManager, Bundle bundle, boolean blnFromMenu, boolean blnNewPassWrdFrag, boolean blnResetFrag) {
        try {
            GenderIdentityFrag genderIdentityFrag = new GenderIdentityFrag();
            genderIdentityFrag.setArguments(bundle);
            genderIdentityFrag.initializeInterface(this, blnFromMenu, blnNewPassWrdFrag, blnResetFrag);
            ClsUtilityPribeNo.doFragmentTransaction(fragmentManager, genderIdentityFrag,
                    R.id.frame_for_login_fragment, "com.pribeno.utility.GENDER_IDENTITY_FRAG_TAG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the page in the shared frame under WEBVIEW_FRAG_TAG, passing the URL under the
     * argument key Url; the web view fragment gets no listener from this class.
     */
    public void displayWebview(FragmentActivity fragmentActivity, String strUrl) {
        if (fragmentActivity != null) {
            try {
                Bundle objBundle = new Bundle();
                objBundle.putString("Url", strUrl);
                Cls_WebViewFragment webViewFragment = new Cls_WebViewFragment();
                webViewFragment.setArguments(objBundle);
                ClsUtilityPribeNo.doFragmentTransaction(fragmentActivity.getSupportFragmentManager(), webViewFragment, R.id.frame_for_login_fragment, "com.pribeno.utility.WEBVIEW_FRAG_TAG");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //endregion


    public interface ClsLoginUIInterface {

        void callOtpApi(Context appContext, String strUser, String otpType);

        void callVerifyPasswordCodeApi(FragmentActivity activity, String strUser, String strOtp);

        void callNewPasswordCodeApi(FragmentActivity fragmentActivity, String strUser);

        void callForgotPasswordApi(FragmentActivity fragmentActivity, String strUser);

        void callAccountConfirmApi(FragmentActivity fragmentActivity, String strUser, String strPswd, String strName);

        void callVerifyEmailAPIAsync(Context appContext, String strEmail);

        /**
         * Called with the caller's fromLoginPage and blnFromMenu values in the slots named
         * blnUpdateMemberData and blnAutoSignIn, by position.
         */
        void callLoginApiAndGoToHomePage(String strUser, String strPwd, String strOtp,
                                         boolean blnUpdateMemberData, boolean blnAutoSignIn, int login_type);

        void goToHomePage(boolean frmAutoSignin, boolean deleteMemberData);

        void updateSettings(Context context, String strMemberNum, int intLoginType);

        void callSetNewPwdApi(Context appContext, String strEmailAddress, String strAuthorizationCode, String strNewPwd);

        void callNewAccountActivateApi(Context appContext, String strActivationCode);

        void callResendNewAccountCodeApi(Context appContext, String strEmail);

        /**
         * Reached from three places: callNewAccountAutoSignUpAPIAsync with fixed values and both
         * callSignUpNewAccountAPI variants.
         */
        void callNewAccountAPIAsync(Context context, int intLoginType, String strEmail, String strPersonName,
                                    String strPassword, String strSignupType, boolean responseNeeded);

        void goToHomePageFromSignUp(Context context);

        void callEditAccountApi(Context appContext, String strSessionId, String strName, String strDob, String strCounrty, String strLang, String strDes, String strEmail, String strMobile, String strGender);

        void callForgotPasswordNewPasswordAPI(Context appContext, String strRef);

        /**
         * Given txtLanguage once, from startProcess, after the default label has been set.
         */
        void setPrefLanguage(TextView txtLanguage);

        /**
         * Called only when more than one language is loaded.
         */
        void showLanguagesDialogFragment(FragmentActivity fragmentActivity);

        /**
         * Called by both CheckApiTimer and mReceiver, each time with the stored activity and
         * ClsConstantsUtil.BASE_URLS_LIST.
         */
        void callPingAPIAsync(Context cxt, String[] strBaseUrlsList);
    }

    /**
     * Runs on the Timer's background thread and only posts to mHandler, so the host's ping call
     * runs on the handler's thread instead.
     */
    private class CheckApiTimer extends TimerTask {

        @Override
        public void run() {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (getObjClsLoginUIInterface() != null) {
                        getObjClsLoginUIInterface().callPingAPIAsync(fragmentActivity, ClsConstantsUtil.BASE_URLS_LIST);
                    }
                }
            });
        }
    }

    /**
     * Schedules at a fixed rate with delay 0 and period NOTIFY_INTERVAL; at a fixed rate, runs
     * delayed by a stall are executed in quick succession afterwards to catch up.
     */
    private void startCheckApiTimer() {
        try {
            // for scheduling multiple repeating timertask
            timer = new Timer();
            timer.scheduleAtFixedRate(new CheckApiTimer(), 0, NOTIFY_INTERVAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * cancel stops future runs and lets a run in progress finish; purge then drops cancelled tasks
     * from the queue. A ping already posted to mHandler still runs after this, and the field is
     * not cleared, so a second call just cancels the same Timer again with no further effect.
     */
    public void cancelTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On each connectivity broadcast it pings when the network checks pass and otherwise records
     * connection state 0 and dims the fragments. Nothing in this class calls
     * handleUIOnInternetChange(true), so full opacity comes back only when some other caller
     * passes true.
     */
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Both parts must hold: a network is available and it is mobile or Wi-Fi; any
                // other combination takes the offline branch.
                if (ClsUtilityMiviLia.isNetworkAvailable(context)
                        && (ClsUtilityMiviLia.isMobileNetwork(context) || ClsUtilityMiviLia.isWifiNetwork(context))) {
                    if (getObjClsLoginUIInterface() != null) {
                        getObjClsLoginUIInterface().callPingAPIAsync(fragmentActivity, ClsConstantsUtil.BASE_URLS_LIST);
                    }
                } else {
                    ClsUtilityMiviLia.setNetworkConnection(context, 0);
                    handleUIOnInternetChange(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns true only when the file was found and set on the image view; a missing file, a null
     * file or any throw gives false.
     */
    private boolean getLoginImage(Context context, ImageView loginImageView, String dir, String fileName) {
        boolean isFileExists = false;
        ClsUtilityMiviLia objUtilities = new ClsUtilityMiviLia();
        try {
            File imagefile = objUtilities.getExtStoragePvtFile(context, dir, fileName);
            if (imagefile != null && imagefile.exists()) {
                Uri imgUri = Uri.parse(imagefile.getAbsolutePath());
                loginImageView.setImageURI(imgUri);
                isFileExists = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFileExists;
    }

    private void setLoginActivityBackgroundImage(Context context, View view) {
        try {
            ClsUtilityMiviLia.getAspectRatio(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ContextCompat.getDrawable loads resID against the activity's theme on all API levels; an
     * invalid id throws, which is caught and leaves the background unchanged.
     */
    private void setBackgroundSelected(View view, int resID) {
        try {
            view.setBackground(ContextCompat.getDrawable(fragmentActivity, resID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
