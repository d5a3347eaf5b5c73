/*
 * Robolectric tests that place login-library fragments straight into the app's login host and
 * drive them through AppDriver, checking field errors, toasts, server-logged one-time codes and
 * which page or activity each step leads to. Each test first gets the host on top through
 * app.start() or app.register(...). The static show* helpers then put a fragment into
 * R.id.frame_for_login_fragment, wired to the singleton entry's ClsLoginUI. codesSent compares
 * server log counts before and after a submit, so a test can prove that exactly one code went out.
 * ProfileHost is a bare activity that hosts the gender page outside the login flow.
 */
package com.pribeno.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.pribeno.ClsPribeNoEntry;
import com.pribeno.R;
import com.pribeno.account.AccountGenderIdentityFrag;
import com.pribeno.utility.ClsUtilityPribeNo;
import com.renletra.hai.AppDriver;
import com.renletra.hai.logic.ClsPribeNoEntrySingleton;
import com.renletra.hai.ui.ClsHaiMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The login library's pages that the app's own flow doesn't open, shown by the app's login host
 * (the ClsStartupActivity that ran pribeNoEntry.initLoginUI) through ClsLoginUI, as the README's
 * examples do.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginLibraryTest {

    /**
     * Each test instance builds its own driver, and the driver's constructor starts a new
     * in-process server, so codes and log lines never carry over between tests.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        // Closes every activity and then stops the server, so the next test's driver can bind the
        // same port.
        app.stop();
    }

    private static ClsPribeNoEntry pribeNoEntry() {
        // Read on every call rather than cached, so it returns whatever entry the singleton holds
        // after the app has started.
        return ClsPribeNoEntrySingleton.getInstance().pribeNoEntry;
    }

    private FragmentActivity host() {
        // The top of the driver's activity stack; the cast throws ClassCastException if the top
        // activity is not a FragmentActivity, and there is no null check if nothing runs.
        return (FragmentActivity) app.activity();
    }

    private String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** How many one-time codes the server has logged for this address. */
    private long codesSent(String strAddress) {
        return app.server.log().stream().filter(strLine -> strLine.endsWith(" for " + strAddress)).count();
    }

    /** README example: the login host opens the welcome page as its first page. */
    static void showWelcome(FragmentActivity host, ClsPribeNoEntry pribeNoEntry) {
        ClsLoginUI loginUI = pribeNoEntry.getClsLoginUI();
        WelcomeFragment welcomeFragment = new WelcomeFragment();
        // Routes each welcome-page action back to the login UI, except ping, which goes to the API
        // logic with the outer host rather than the callback's activity.
        welcomeFragment.initializeInterface(new WelcomeFragment.WelcomeFragListener() {
            @Override
            public void movetoLoginFrag(FragmentActivity activity, FragmentManager fragmentManager, boolean blnFromMenu) {
                loginUI.movetoPreLoginFrag(activity);
            }

            @Override
            public void movetoSignUpFrag(FragmentActivity activity, FragmentManager fragmentManager, boolean blnFromMenu) {
                loginUI.movetoSignUpFrag(activity, fragmentManager, null, blnFromMenu, null, null);
            }

            @Override
            public void callPingAPIAsync(boolean blnGuestSignIn) {
                pribeNoEntry.getClsMiviLiaEntry().getClsWenoiAPILogic().callPing(host, blnGuestSignIn);
            }

            @Override
            public void callNewAccountAutoSignUpAPIAsync() {
                loginUI.callNewAccountAutoSignUpAPIAsync();
            }
        }, false);
        // Uses replace, so any page already in the login frame is removed; nothing is added to the
        // back stack here.
        host.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_for_login_fragment, welcomeFragment, "com.pribeno.utility.PRE_LOGIN_FRAG_TAG").commit();
    }

    @Test
    public void welcomeLeadsToSignUpAndLogIn() {
        app.start();
        showWelcome(host(), pribeNoEntry());
        // Loops until the button shows, stepping the main looper so the server's reply can arrive,
        // and fails after 30 seconds with the screen's texts.
        app.waitFor("the guest button the server's ping allows", () -> app.shown(R.id.guestSignin_btn));

        app.click(R.id.signup_TxtView);
        app.waitFor("the sign-up page", () -> app.shown(R.id.textBox_cnfpassword));
        // Returning to the welcome page shows that the sign-up page was pushed onto the back stack
        // above it.
        host().onBackPressed();
        app.waitFor("the welcome page again", () -> app.shown(R.id.login_TxtView));

        app.click(R.id.login_TxtView);
        app.waitFor("the e-mail page that leads to log in", () -> app.shown(R.id.button_start));
    }

    @Test
    public void welcomeContinuesAsGuest() {
        app.start();
        showWelcome(host(), pribeNoEntry());
        app.waitFor("the guest button", () -> app.shown(R.id.guestSignin_btn));

        app.click(R.id.guestSignin_btn);
        // The main activity is reached through an activity start, which the driver's step() turns
        // into a new top of its stack.
        app.waitFor("the main screen", () -> app.activity() instanceof ClsHaiMainActivity);
    }

    /** README example: the login host asks for an activation code by e-mail. */
    static void showGetActivationCode(FragmentActivity host, ClsLoginUI loginUI) {
        GetActivationCodeFragment getActivationCodeFragment = new GetActivationCodeFragment();
        getActivationCodeFragment.initializeInterface(loginUI, false);
        ClsUtilityPribeNo.doFragmentTransaction(host.getSupportFragmentManager(), getActivationCodeFragment,
                R.id.frame_for_login_fragment, "com.pribeno.utility.GET_ACTIVATION_CODE_FRAG_TAG");
    }

    @Test
    public void activationCodeByEmailThenActivate() {
        // register starts the app and leaves a pending account with a code already logged, so
        // later counts are compared with a baseline, not with zero.
        app.register("ann@example.com", "secret1");
        showGetActivationCode(host(), pribeNoEntry().getClsLoginUI());
        app.waitFor("the activation-code page", () -> app.shown(R.id.get_activation_code));

        // Has no dot after the @, so the synchronous check rejects it before any request; no wait
        // is needed.
        app.type(R.id.textBox_Email, "ann@example");
        app.click(R.id.submit);
        // On this page the message is set as the EditText's error, not shown as a toast.
        assertEquals(string(R.string.email_errorMsg), ((EditText) app.view(R.id.textBox_Email)).getError().toString());

        long sent = codesSent("ann@example.com");
        app.type(R.id.textBox_Email, "ann@example.com");
        app.click(R.id.submit);
        app.waitFor("the activation page", () -> app.shown(R.id.enter_activation_Code));
        // Exactly one new code line for the one submit: if the baseline was 1, the count must now
        // be 2.
        assertEquals(sent + 1, codesSent("ann@example.com"));

        // An empty code field is rejected on the field itself, with no request.
        app.click(R.id.submit);
        assertEquals(string(R.string.activation_code_alert), ((EditText) app.view(R.id.enter_activation_Code)).getError().toString());

        // code() returns the last matching log line, which is the code the activation request just
        // logged.
        app.type(R.id.enter_activation_Code, app.code("ann@example.com"));
        app.click(R.id.submit);
        app.waitFor("the e-mail page", () -> app.shown(R.id.button_start));
        // The account is active now: its e-mail leads to the log-in page.
        app.type(R.id.textBox_email, "ann@example.com");
        // The activation result is seen through the pre-login e-mail page: it now leads to the
        // password page instead of sign-up.
        app.click(R.id.button_start);
        app.waitFor("the log-in page", () -> app.shown(R.id.button_submit));
    }

    /** README example: the login host opens the forgot-password page (e-mail or mobile). */
    static void showForgotPassword(FragmentActivity host, ClsLoginUI loginUI) {
        ForgotPasswordFragment forgotPasswordFragment = new ForgotPasswordFragment();
        forgotPasswordFragment.initializeInterface(loginUI, false);
        ClsUtilityPribeNo.doFragmentTransaction(host.getSupportFragmentManager(), forgotPasswordFragment,
                R.id.frame_for_login_fragment, "com.pribeno.utility.FORGOT_PWD_FRAG_TAG");
    }

    @Test
    public void forgotPasswordSendsCodeThenOpensNewPasswordPage() {
        app.register("ann@example.com", "secret1");
        showForgotPassword(host(), pribeNoEntry().getClsLoginUI());
        app.waitFor("the forgot-password page", () -> app.shown(R.id.forgotpassword_info));

        app.type(R.id.textBox_Email, "ann.example.com");
        // This page reports a bad address as a toast, unlike the activation-code page.
        app.click(R.id.submit_email);
        assertEquals(string(R.string.email_errorMsg), AppDriver.toast());

        long sent = codesSent("ann@example.com");
        app.type(R.id.textBox_Email, "ann@example.com");
        app.click(R.id.submit_email);
        app.waitFor("the new-password page", () -> app.shown(R.id.enter_newpassword));
        assertEquals(sent + 1, codesSent("ann@example.com"));
    }

    @Test
    public void forgotPasswordByEmailCodeSignsIn() {
        app.register("ann@example.com", "secret1");
        // README example: the login host opens the e-mail step of password recovery.
        pribeNoEntry().getClsLoginUI().moveToForgotPassEnterEmailFrag(host(), host().getSupportFragmentManager(), null, false);
        // This recovery page is recognised by its heading, a different view from the one
        // showForgotPassword waits for.
        app.waitFor("the forgot-password page", () -> app.shown(R.id.headingtxt));

        // An address with nothing after the @ fails the same e-mail check.
        app.type(R.id.textBox_Email, "ann@");
        app.click(R.id.submit);
        assertEquals(string(R.string.email_errorMsg), AppDriver.toast());

        long sent = codesSent("ann@example.com");
        app.type(R.id.textBox_Email, "ann@example.com");
        app.click(R.id.submit);
        app.waitFor("the code page", () -> app.shown(R.id.edtTxt6));
        assertEquals(sent + 1, codesSent("ann@example.com"));
        // The code page names the address that the code was sent to.
        assertTrue(((TextView) app.view(R.id.text)).getText().toString().contains("ann@example.com"));
        // typeCode puts one character into each of six boxes, so the logged code must be at least
        // six characters long.
        app.typeCode(app.code("ann@example.com"));
        app.click(R.id.next_TxtView);
        app.waitFor("the main screen", () -> app.activity() instanceof ClsHaiMainActivity);
    }

    @Test
    public void nicknameThenGenderFinishesSignUp() {
        app.start();
        // README example: the login host asks a new user's nickname and gender to sign them up.
        Bundle bundle = new Bundle();
        // The nickname page reads the address from the "email" argument.
        bundle.putString("email", "bea@example.com");
        pribeNoEntry().getClsLoginUI().movetoUserNametFrag(host(), host().getSupportFragmentManager(), bundle, false, false);
        app.waitFor("the nickname page", () -> app.shown(R.id.usrname_frag_title));

        // An empty nickname gives a toast, and the page stays.
        app.click(R.id.next_TxtView);
        assertEquals(string(R.string.enter_nickname), AppDriver.toast());

        app.type(R.id.textBox_Email, "Bea");
        app.click(R.id.next_TxtView);
        app.waitFor("the gender page", () -> app.shown(R.id.chkbx_notsay));
        // Sign-up stays disabled until a gender is picked; one tap on an image enables it.
        assertFalse(app.view(R.id.signup_TxtView).isEnabled());
        app.click(R.id.female_img);
        assertTrue(app.view(R.id.signup_TxtView).isEnabled());

        app.click(R.id.signup_TxtView);
        app.waitFor("the main screen", () -> app.activity() instanceof ClsHaiMainActivity);
    }

    /** README example: a profile screen opens the gender page with the profile's values. */
    public static class ProfileHost extends FragmentActivity implements AccountGenderIdentityFrag.AccGenderIdentityAccFragListerner {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // There is no layout, so the container gets a generated id for the fragment
            // transaction to target.
            container.setId(View.generateViewId());
            setContentView(container);
            Bundle bundle = new Bundle();
            bundle.putString("name", "Ann Example");
            bundle.putString("email", "ann@example.com");
            // Null when the intent carries no extra; the second launch in
            // profileGenderShownAndChoiceNeeded relies on that.
            bundle.putString("gender", getIntent().getStringExtra("gender"));
            AccountGenderIdentityFrag genderFrag = new AccountGenderIdentityFrag();
            genderFrag.setArguments(bundle);
            // The activity is its own listener, so the gender page's callbacks land in the methods
            // below.
            genderFrag.initializeInterface(this);
            ClsUtilityPribeNo.doFragmentTransaction(getSupportFragmentManager(), genderFrag, container.getId(),
                    "com.pribeno.utility.GENDER_IDENTITY_FRAG_TAG");
        }

        /**
         * Edits are ignored; the test checks only the page's state.
         */
        @Override
        public void userAccountEdited(String strAccount) {
        }

        @Override
        public void goBackToAccount() {
            // Going back from the gender page pops this activity's fragment back stack.
            getSupportFragmentManager().popBackStack();
        }

        /**
         * No progress UI, so the request is ignored.
         */
        @Override
        public void handleProgressbar(boolean blnShow) {
        }
    }

    @Test
    public void profileGenderShownAndChoiceNeeded() {
        // launch pushes ProfileHost onto the stack, and view() then searches it first.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), ProfileHost.class).putExtra("gender", "male"));
        ImageView male = app.view(R.id.male_img);
        // Checks which drawable resource the image was set from: a "male" extra selects the male
        // image.
        assertEquals(R.drawable.maleselect, shadowOf(male.getDrawable()).getCreatedFromResId());
        assertTrue(app.view(R.id.signup_TxtView).isEnabled());

        // A second ProfileHost with no gender goes on top of the first, so the views below come
        // from the new one.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), ProfileHost.class));
        // With no gender given, "not say" starts checked; unchecking it leaves no choice and
        // disables sign-up.
        assertTrue(((CheckBox) app.view(R.id.chkbx_notsay)).isChecked());
        app.click(R.id.chkbx_notsay);
        assertFalse(app.view(R.id.signup_TxtView).isEnabled());
        app.click(R.id.other_img);
        assertTrue(app.view(R.id.signup_TxtView).isEnabled());
    }
}
