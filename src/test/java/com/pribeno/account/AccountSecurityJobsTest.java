/*
 * Walks through the profile screen's security jobs with AppDriver. These are setting and removing
 * a PIN or passcode (and seeing the next log-in ask for it), refused PIN and passcode forms,
 * logging out a second device, logging out, and closing the account. Each test signs up first, and
 * openProfile goes through the rail to the loaded profile. submitForm and checkForm fill the form
 * whose field ids both the PIN and passcode rows use. The devices test changes ANDROID_ID between
 * sign-up and log-in so the server sees two devices, and statusDot reads each listed device's
 * status drawable.
 */
package com.pribeno.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;
import com.renletra.hai.AppDriver;
import com.renletra.hai.ui.ClsAccountActivity;
import com.renletra.hai.ui.ClsStartupActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * From the profile screen: PIN and passcode, devices, log out and close account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityJobsTest {

    /**
     * Every test signs up with these, and the forms' password checks reuse PASSWORD.
     */
    private static final String EMAIL = "ann@example.com";
    private static final String PASSWORD = "secret1";

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void setPinAndTheNextStartAsksForIt() {
        app.signUp(EMAIL, PASSWORD);
        openProfile();
        // The remove row is hidden while no PIN is set.
        assertFalse(app.shown(R.id.user_remove_pin));

        submitForm(R.id.user_pin, "2468");
        assertTrue(app.shown(R.id.user_remove_pin));

        // A fresh log-in now stops at the PIN check before the main screen.
        app.logIn(EMAIL, PASSWORD);
        assertEquals(text(R.string.provide_current_pin), ((TextView) app.view(R.id.title)).getText().toString());
        // The PIN check screen uses the confirm_pin field id for its entry.
        app.type(R.id.confirm_pin, "2468");
        app.click(R.id.verify);
        app.waitFor("the unlocked main screen", () -> app.shown(com.renletra.hai.R.id.main_menu));
    }

    @Test
    public void pinFormRefusesShortAndUnconfirmedPins() {
        checkForm(R.id.user_pin, R.string.newpin_errorMsg, R.string.confirmpins_errorMsg);
    }

    @Test
    public void removePin() {
        app.signUp(EMAIL, PASSWORD);
        openProfile();
        submitForm(R.id.user_pin, "2468");

        // null: removal asks only for the password.
        submitForm(R.id.user_remove_pin, null);
        assertFalse(app.shown(R.id.user_remove_pin));

        app.logIn(EMAIL, PASSWORD);
        // The screen dump is the failure message.
        assertTrue("no PIN asked for: " + app.screen(), app.shown(com.renletra.hai.R.id.main_menu));
    }

    @Test
    public void setPasscodeThenRemoveIt() {
        app.signUp(EMAIL, PASSWORD);
        openProfile();
        submitForm(R.id.user_passcode, "1357");
        assertTrue(app.shown(R.id.user_remove_passcode));

        app.logIn(EMAIL, PASSWORD);
        assertEquals(text(R.string.provide_current_passcode), ((TextView) app.view(R.id.title)).getText().toString());
        app.type(R.id.confirm_pin, "1357");
        app.click(R.id.verify);
        app.waitFor("the unlocked main screen", () -> app.shown(com.renletra.hai.R.id.main_menu));

        openProfile();
        submitForm(R.id.user_remove_passcode, null);
        assertFalse(app.shown(R.id.user_remove_passcode));
    }

    @Test
    public void passcodeFormRefusesShortAndUnconfirmedPasscodes() {
        checkForm(R.id.user_passcode, R.string.newpasscode_errorMsg, R.string.confirmpasscode_errorMsg);
    }

    @Test
    public void logOutAnotherDevice() {
        // The same account on two devices: signed up on one, logged in again on this one.
        setDeviceId("phone-one");
        // ANDROID_ID is the device number that the devices list shows.
        app.signUp(EMAIL, PASSWORD);
        setDeviceId("phone-two");
        app.logIn(EMAIL, PASSWORD);
        openProfile();
        app.click(R.id.user_devices);
        // Both devices must be listed before their dots are compared; 0 means not yet listed.
        app.waitFor("the devices", () -> statusDot("phone-one") != 0 && statusDot("phone-two") != 0);
        assertEquals(R.drawable.status_active, statusDot("phone-one"));
        // The current device is labelled Android (Current) above its number in the screen dump.
        assertTrue(app.screen(), app.screen().contains("Android (Current)\n  phone-two"));

        app.tapText("phone-one");
        app.waitFor("the device details", () -> app.shown(R.id.dataStatusValue));
        assertEquals("Active", ((TextView) app.view(R.id.dataStatusValue)).getText().toString());
        // a failure that comes after the user has left the details page is dropped
        app.server.reachable = false;
        // This logout request fails, since the server is unreachable.
        app.view(R.id.logout_device).performClick();
        // Looked up now because the details fragment is found by tag, and its view may be gone
        // once back is pressed.
        View progress = ((ClsAccountActivity) app.activity()).getSupportFragmentManager()
                .findFragmentByTag("com.pribeno.utility.DEVICE_DETAILS_FRAG_TAG").getView().findViewById(R.id.progressbar);
        // Leaves the details page while the request is in flight; the spinner turning GONE marks
        // that the failure came back.
        app.activity().onBackPressed();
        app.waitFor("the failed logout", () -> progress.getVisibility() == View.GONE);
        app.server.reachable = true;
        // Back from the devices list to the profile; settle lets the double-tap guard pass before
        // the next click.
        app.activity().onBackPressed();
        app.settle();
        app.click(R.id.user_devices);
        // Still active: the failed logout changed nothing.
        app.waitFor("the devices", () -> statusDot("phone-one") == R.drawable.status_active);
        app.tapText("phone-one");
        app.waitFor("the device details", () -> app.shown(R.id.dataStatusValue));
        app.click(R.id.logout_device);
        // A successful logout marks the device cancelled in the list.
        app.waitFor("the devices again", () -> statusDot("phone-one") == R.drawable.status_cancelled);

        app.tapText("phone-one");
        app.waitFor("the device details", () -> app.shown(R.id.dataStatusValue));
        assertEquals("Cancelled", ((TextView) app.view(R.id.dataStatusValue)).getText().toString());
        // A cancelled device offers no logout.
        assertFalse(app.shown(R.id.logout_layer));
    }

    @Test
    public void logOut() {
        app.signUp(EMAIL, PASSWORD);
        openProfile();
        app.click(R.id.user_logout);
        // Confirms the logout dialog.
        app.clickText("Yes");
        app.waitFor("the start's e-mail page", () -> app.activity() instanceof ClsStartupActivity && app.shown(R.id.textBox_email));
        // Logging out clears both the stored session id and the member number.
        assertNull(ClsUtilityMiviLia.getSessionId(app.activity()));
        assertNull(ClsUtilityMiviLia.getMemberNumber(app.activity()));
    }

    @Test
    public void closeAccount() {
        app.signUp(EMAIL, PASSWORD);
        openCloseAccount();
        app.type(R.id.password, PASSWORD);
        app.type(R.id.note, "Moving on");
        // nextstartTxtView is the submit button here and in the PIN and passcode forms.
        app.click(R.id.nextstartTxtView);
        app.waitFor("the start's e-mail page", () -> app.activity() instanceof ClsStartupActivity && app.shown(R.id.textBox_email));
        assertNull(ClsUtilityMiviLia.getSessionId(app.activity()));

        // The closed account is unknown now: its e-mail leads to signing up, not to logging in.
        app.type(R.id.textBox_email, EMAIL);
        app.click(R.id.button_start);
        // The confirm-password field marks the sign-up page.
        app.waitFor("the sign-up page", () -> app.shown(R.id.textBox_cnfpassword));
    }

    @Test
    public void closeAccountRefusesAShortPassword() {
        app.signUp(EMAIL, PASSWORD);
        openCloseAccount();
        // Five characters, which the form refuses while staying on ClsAccountActivity.
        app.type(R.id.password, "12345");
        app.click(R.id.nextstartTxtView);
        // String.valueOf turns a missing error into "null", so the check fails with a message
        // rather than an exception.
        assertEquals("Enter valid Password", String.valueOf(((TextView) app.view(R.id.password)).getError()));
        assertTrue(app.activity() instanceof ClsAccountActivity);
    }

    /** From the main screen: the toolbar's menu button, the rail's Profile, then the loaded profile. */
    private void openProfile() {
        app.click(com.renletra.hai.R.id.main_menu);
        app.clickText("Profile");
        waitForProfile();
    }

    /** The loaded profile; settling also lets its 500 ms guard against double taps pass. */
    private void waitForProfile() {
        app.waitFor("the profile", () -> app.activity() instanceof ClsAccountActivity && app.shown(R.id.user_devices));
        app.settle();
    }

    /** Opens a PIN or passcode row's form, enters the password and the new value twice (none to remove) and taps Done. */
    private void submitForm(int rowId, String strNew) {
        // The PIN and passcode rows open forms with the same field ids, so one helper serves both.
        app.click(rowId);
        app.waitFor("the form", () -> app.shown(R.id.current_password));
        app.type(R.id.current_password, PASSWORD);
        // Removal forms have no new-value fields, so nothing more is typed.
        if (strNew != null) {
            app.type(R.id.new_pin, strNew);
            app.type(R.id.confirm_pin, strNew);
        }
        app.click(R.id.nextstartTxtView);
        // Submitting returns to the profile, which is awaited and settled before the caller's next
        // click.
        waitForProfile();
    }

    /** A new value under 4 characters, then a confirmation that differs: each shows its error and the form stays. */
    private void checkForm(int rowId, int shortMessage, int differMessage) {
        app.signUp(EMAIL, PASSWORD);
        openProfile();
        app.click(rowId);
        app.waitFor("the form", () -> app.shown(R.id.current_password));
        app.type(R.id.current_password, PASSWORD);
        // Three characters, one short of four, and matching, so only the length error shows.
        app.type(R.id.new_pin, "246");
        app.type(R.id.confirm_pin, "246");
        app.click(R.id.nextstartTxtView);
        assertTrue(app.screen(), app.screen().contains(text(shortMessage)));

        // Long enough now, but 2468 and 2469 differ, which gives the confirmation error.
        app.type(R.id.new_pin, "2468");
        app.type(R.id.confirm_pin, "2469");
        app.click(R.id.nextstartTxtView);
        assertTrue(app.screen(), app.screen().contains(text(differMessage)));
        // The new-value field is still shown, so neither attempt left the form.
        assertTrue(app.shown(R.id.new_pin));
    }

    /**
     * Close account opens from the profile after a Yes in its confirmation.
     */
    private void openCloseAccount() {
        openProfile();
        app.click(R.id.user_closeaccount);
        app.clickText("Yes");
        app.waitFor("the close-account form", () -> app.shown(R.id.note));
    }

    private static void setDeviceId(String strId) {
        // Writes ANDROID_ID into Robolectric's secure settings for the app to read.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, strId);
    }

    /** The status dot's drawable of the listed device with this number, 0 while it is not listed. */
    private int statusDot(String strNumber) {
        ViewGroup list = app.view(R.id.recycler_view);
        // Returns 0 while the list is missing, hidden or lacks the row, so waitFor can poll it.
        for (int i = 0; list != null && list.isShown() && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // contentEquals compares the number with the TextView's CharSequence text without
            // converting it.
            if (strNumber.contentEquals(((TextView) row.findViewById(R.id.deviceNumber)).getText())) {
                // The shadow gives the resource id the drawable was created from, for example
                // R.drawable.status_active.
                return shadowOf(((ImageView) row.findViewById(R.id.statusIndicator)).getDrawable()).getCreatedFromResId();
            }
        }
        return 0;
    }

    private String text(int id) {
        // Resolves a string resource through the current screen, as that screen shows it.
        return app.activity().getString(id);
    }
}
