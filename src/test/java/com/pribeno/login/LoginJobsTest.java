/*
 * Runs the start screen's flows against the driver's local server. It covers routing on the
 * pre-login e-mail, log-in by password or one-time code, sign-up and its checks, verifying an
 * inactive account, and a forgotten password. It also covers the language dialog, About, and
 * dimming when the network drops. Codes are counted from server log lines ending in " for " and
 * the e-mail, so a wait can require the exact number of codes sent before the newest is typed.
 * Local input checks are asserted from the toast at once; server answers are waited for.
 */
package com.pribeno.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pribeno.R;
import com.pribeno.about.ClsAboutActivity;
import com.renletra.hai.AppDriver;
import com.renletra.hai.server.HaiServer;
import com.renletra.hai.ui.ClsHaiMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Year;

/**
 * The login screen, from the start as a new user runs them: pre-login e-mail, log
 * in, sign up, verify an inactive account, new password, language, About and the offline state.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * JUnit creates a new instance for each test, so every test gets a fresh driver.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        // Stops the driver after each test.
        app.stop();
    }

    /** Types the e-mail on the pre-login page and taps Start. */
    private void enterEmail(String strEmail) {
        // Waits for the Start button so the e-mail is typed into the pre-login page, not into a
        // page still on screen.
        app.waitFor("the pre-login page", () -> app.shown(R.id.button_start));
        app.type(R.id.textBox_email, strEmail);
        app.click(R.id.button_start);
    }

    /** How many one-time codes the server has logged for this e-mail. */
    private long codes(String strEmail) {
        // After signUp alone this is 1, since the sign-up code is the first logged.
        return app.server.log().stream().filter(strLine -> strLine.endsWith(" for " + strEmail)).count();
    }

    private void waitForToast(String strText) {
        // AppDriver.toast is static and compared each time the condition is checked, so this waits
        // for the server's answer to show.
        app.waitFor("the toast \"" + strText + "\"", () -> strText.equals(AppDriver.toast()));
    }

    private String text(int id) {
        // Resolves a string resource through the current activity, so messages are compared in its
        // language.
        return app.activity().getString(id);
    }

    // An active account goes to the log-in page, an unknown e-mail to sign-up (a known
    // inactive one to the code page: verifyInactiveAccount).
    @Test
    public void preLoginRoutesByAccount() {
        app.signUp("ann@example.com", "secret1");
        app.start();
        enterEmail("ann@example.com");
        app.waitFor("the log-in page", () -> app.shown(R.id.button_submit));
        // The log-in page repeats the e-mail entered on the pre-login page.
        assertEquals("ann@example.com", ((TextView) app.view(R.id.email_txt)).getText().toString());

        // The code that the log-in page asks for as it opens comes back first: ClsLoginUI.otpAPIResult
        // hands a reply to whichever page shows when it arrives.
        app.settle();
        // Goes back to the pre-login page; an unknown e-mail then lands on sign-up, recognised by
        // its confirm-password box.
        app.click(R.id.anotherAccount_btn);
        enterEmail("bob@example.com");
        app.waitFor("the sign-up page", () -> app.shown(R.id.textBox_cnfpassword));
    }

    @Test
    public void preLoginRejectsMalformedEmail() {
        app.start();
        // An address without a dot after the @ is refused on the spot, without a server call.
        app.type(R.id.textBox_email, "ann@example");
        app.click(R.id.button_start);
        assertEquals(text(R.string.email_errorMsg), AppDriver.toast());

        // Counting toasts shows that the keyboard's Next runs the same check and raises a new
        // toast, not just the earlier one still held.
        int toasts = ShadowToast.shownToastCount();
        ((EditText) app.view(R.id.textBox_email)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(text(R.string.email_errorMsg), AppDriver.toast());
        assertTrue(app.shown(R.id.button_start));
    }

    // An account without a password logs in with the code the log-in page sends to its e-mail.
    @Test
    public void logInWithCode() {
        // An account added without a password can log in only by code.
        app.server.addAccount("cara@example.com");
        app.start();
        enterEmail("cara@example.com");
        // A count of 1 is the code the log-in page sends as it opens; no password box is offered.
        app.waitFor("the code boxes and the code", () -> app.shown(R.id.edtTxt6) && codes("cara@example.com") == 1);
        assertFalse(app.shown(R.id.textBox_password));

        app.typeCode(app.code("cara@example.com"));
        app.click(R.id.button_submit);
        app.waitFor("the main screen", () -> app.activity() instanceof ClsHaiMainActivity);
    }

    @Test
    public void logInChecks() {
        app.signUp("ann@example.com", "secret1");
        app.server.addAccount("cara@example.com");
        app.start();
        enterEmail("cara@example.com");
        app.waitFor("the code page", () -> app.shown(R.id.edtTxt6) && codes("cara@example.com") == 1);
        String strCode = app.code("cara@example.com");
        app.typeCode(strCode);
        // Emptying the last box leaves the code incomplete, which is refused locally with the
        // "Enter Code sent to" toast.
        app.type(R.id.edtTxt6, "");
        app.click(R.id.button_submit);
        assertEquals("Enter Code sent to cara@example.com", AppDriver.toast());

        // A well-formed wrong code: add one and wrap at a million, padded to six digits. "000123"
        // becomes "000124", and "999999" becomes "000000".
        app.typeCode(String.format("%06d", (Integer.parseInt(strCode) + 1) % 1000000));
        app.click(R.id.button_submit);
        // The server refuses the wrong code.
        waitForToast("Invalid Otp, unable to process your request");

        app.click(R.id.anotherAccount_btn);
        enterEmail("ann@example.com");
        app.waitFor("the password page", () -> app.shown(R.id.textBox_password));
        // A password account gets no code boxes on its log-in page.
        assertFalse(app.shown(R.id.edtTxt1));
        // A short password padded with spaces is refused at once with the password error toast.
        app.type(R.id.textBox_password, "  abc  ");
        app.click(R.id.button_submit);
        assertEquals(text(R.string.password_errorMsg), AppDriver.toast());

        // A well-formed but wrong password reaches the server and is refused, leaving the log-in
        // page open.
        app.type(R.id.textBox_password, "secret2");
        app.click(R.id.button_submit);
        waitForToast("Invalid current password");
        assertTrue(app.shown(R.id.button_submit));
    }

    // Sign up with name and password, then the code sent to the e-mail.
    @Test
    public void signUpThenCode() {
        // signUp returns the activity it ends on, which must be the main screen.
        assertTrue(app.signUp("ann@example.com", "secret1") instanceof ClsHaiMainActivity);
    }

    @Test
    public void signUpChecks() {
        app.start();
        enterEmail("ann@example.com");
        app.waitFor("the sign-up page", () -> app.shown(R.id.textBox_cnfpassword));
        app.type(R.id.textBox_name, "Ann Example");
        // Five characters are one short of the minimum of six.
        app.type(R.id.textBox_password, "abc12");
        app.type(R.id.textBox_cnfpassword, "abc12");
        app.click(R.id.button_next);
        assertEquals("The password must have at least 6 characters", AppDriver.toast());

        app.type(R.id.textBox_password, "secret1");
        // A different confirmation is refused before the code page opens.
        app.type(R.id.textBox_cnfpassword, "secret2");
        app.click(R.id.button_next);
        assertEquals(text(R.string.confirmpassword_errorMsg), AppDriver.toast());

        app.type(R.id.textBox_cnfpassword, "secret1");
        app.click(R.id.button_next);
        // A correct sign-up opens the code page once its single code is logged.
        app.waitFor("the code page", () -> app.shown(R.id.next_TxtView) && codes("ann@example.com") == 1);
        app.typeCode(app.code("ann@example.com"));
        // An emptied last box makes the code incomplete, and submit is refused locally.
        app.type(R.id.edtTxt6, "");
        app.click(R.id.next_TxtView);
        assertEquals("Enter Code sent to ann@example.com", AppDriver.toast());
    }

    // An account left inactive at sign-up is verified with a new code, then logs in.
    @Test
    public void verifyInactiveAccount() {
        // register leaves the account inactive; meta_txt_2 leads back to the e-mail entry.
        app.register("bob@example.com", "secret1");
        app.click(R.id.meta_txt_2);
        enterEmail("bob@example.com");
        // Two codes: the one from registration and the new one sent for the inactive account.
        app.waitFor("the code page", () -> app.shown(R.id.next_TxtView) && codes("bob@example.com") == 2);
        app.typeCode(app.code("bob@example.com"));
        app.click(R.id.next_TxtView);
        // After this toast the pre-login page returns, where the now-active account takes the
        // password route.
        waitForToast("Verification successful, please login now");

        enterEmail("bob@example.com");
        app.waitFor("the log-in page", () -> app.shown(R.id.textBox_password));
        app.type(R.id.textBox_password, "secret1");
        app.click(R.id.button_submit);
        app.waitFor("the main screen", () -> app.activity() instanceof ClsHaiMainActivity);
    }

    // Forgot password, the new one twice and the code; the old one no longer logs in.
    @Test
    public void forgotPasswordSetsNewOne() {
        app.signUp("ann@example.com", "secret1");
        app.start();
        enterEmail("ann@example.com");
        // Two codes: sign-up's, plus the one the log-in page sends as it opens.
        app.waitFor("the log-in page", () -> app.shown(R.id.button_forgotpassword) && codes("ann@example.com") == 2);
        app.click(R.id.button_forgotpassword);
        // Forgot password sends a third code.
        app.waitFor("the new-password page", () -> app.shown(R.id.re_enter_newpassword) && codes("ann@example.com") == 3);
        // Five characters are refused with the new-password error before anything else is checked.
        app.type(R.id.enter_newpassword, "new12");
        app.click(R.id.save);
        assertEquals(text(R.string.newpassword_errorMsg), AppDriver.toast());

        app.type(R.id.enter_newpassword, "newpass1");
        app.type(R.id.re_enter_newpassword, "newpass2");
        // Even with a valid code typed, a confirmation that differs is refused.
        app.typeCode(app.code("ann@example.com"));
        app.click(R.id.save);
        assertEquals(text(R.string.confirmpassword_errorMsg), AppDriver.toast());

        app.type(R.id.re_enter_newpassword, "newpass1");
        app.click(R.id.save);
        app.waitFor("the main screen", () -> app.activity() instanceof ClsHaiMainActivity);

        // Starting again and logging in with the old password must fail.
        app.start();
        enterEmail("ann@example.com");
        app.waitFor("the log-in page", () -> app.shown(R.id.textBox_password));
        app.type(R.id.textBox_password, "secret1");
        app.click(R.id.button_submit);
        waitForToast("Invalid current password");
    }

    // The language dialog lists the server's languages; the chosen one shows on the label.
    @Test
    public void chooseLanguage() {
        app.start();
        // The label starts at English.
        assertEquals("English", ((TextView) app.view(R.id.lang_spinner)).getText().toString());
        app.click(R.id.lang_spinner);
        app.waitFor("the language dialog", () -> app.shown(R.id.menu_grid));
        GridView grid = app.view(R.id.menu_grid);
        // The server's three languages fill the grid.
        assertEquals(3, grid.getAdapter().getCount());
        int position = 0;
        // Walks the adapter's items until "Français" is found.
        while (!"Français".equals(grid.getAdapter().getItem(position))) {
            position++;
        }
        // Clicks the item's own view, with both the position and the id set to its index.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        app.waitFor("the chosen language on the label",
                () -> "Français".equals(((TextView) app.view(R.id.lang_spinner)).getText().toString()));
        // Picking a language closes the dialog.
        assertFalse(app.shown(R.id.menu_grid));
    }

    // About from the login screen, before any session, shows the server's record.
    @Test
    public void aboutFromLogin() {
        app.start();
        app.click(R.id.about_txtView);
        // The app name comes from the server's record, so the wait lasts until it arrives.
        app.waitFor("the server's app name", () -> app.activity() instanceof ClsAboutActivity
                && "Hai".equals(((TextView) app.view(R.id.appName)).getText().toString()));
        // The range ends at Year.now(), so the expected text follows the current year.
        assertEquals("Copyright 2024-" + Year.now() + " Renletra. All rights reserved.",
                ((TextView) app.view(R.id.copyright)).getText().toString());
    }

    // The device loses its network (and the server its reach): the fragment area dims; it
    // comes back when the network returns and the session ping answers again.
    @Test
    public void offlineDimsLoginScreen() {
        app.start();
        View frame = app.view(R.id.frame_for_login_fragment);
        // Fully opaque before the network drops.
        assertEquals(1f, frame.getAlpha(), 0f);
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so it can be restored later.
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();

        // Both the server and the device network are taken away, then the connectivity broadcast
        // tells the app to check again.
        app.server.stop();
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The fragment area dims to an alpha of exactly 0.3.
        app.waitFor("the dimmed fragment area", () -> frame.getAlpha() == 0.3f);

        // A new server on the port of the configured base URL, with the same app key, so the app's
        // session ping reaches it.
        HaiServer server = HaiServer.start(URI.create(AppDriver.setting("settings_base_url")).getPort(), AppDriver.setting("settings_app_key"));
        try {
            // Restoring the network and broadcasting again lets the app find both the network and
            // the server.
            shadowOf(connectivityManager).setActiveNetworkInfo(network);
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            app.waitFor("the fragment area back", () -> frame.getAlpha() == 1f);
        } finally {
            // The second server is stopped even if the wait fails.
            server.stop();
        }
    }
}
