package com.pribeno.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pribeno.R;
import com.renletra.hai.AppDriver;
import com.renletra.hai.ui.ClsAccountActivity;
import com.renletra.hai.ui.ClsHaiMainActivity;
import com.renletra.hai.ui.ClsStartupActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My profile from the main screen's rail, and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    private static final String EMAIL = "ann@example.com";

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.stop();
    }

    /** Signs up, opens the rail from the toolbar's menu button, taps Profile and waits for the loaded rows. */
    private void openProfile() {
        app.signUp(EMAIL, "secret1");
        openProfileFromMain();
    }

    private void openProfileFromMain() {
        app.click(com.renletra.hai.R.id.main_menu);
        app.clickText("Profile");
        waitForProfile();
    }

    private void waitForProfile() {
        app.waitFor("the loaded profile", () -> app.activity() instanceof ClsAccountActivity
                && app.shown(R.id.user_id) && value(R.id.user_id).length() > 0 && !app.shown(R.id.progressbar));
        // the rows take taps only half a second after the last one (and after the page was made)
        app.settle();
    }

    private View row(int rowId) {
        return app.activity().findViewById(rowId);
    }

    private String value(int rowId) {
        return ((TextView) row(rowId).findViewById(R.id.txt_description)).getText().toString();
    }

    /** How many one-time codes the server has logged for the e-mail (the sign-up code is the first). */
    private long codes() {
        return app.server.log().stream().filter(strLine -> strLine.endsWith(" for " + EMAIL)).count();
    }

    /** Picks an entry from the list dialog a field opened. */
    private void choose(String strEntry) {
        app.waitFor("the list with " + strEntry, () -> app.screen().contains("dialog:\n") && app.screen().contains("\n  " + strEntry));
        app.clickText(strEntry);
    }

    private void waitForToast(String strText) {
        app.waitFor("the toast \"" + strText + "\"", () -> strText.equals(AppDriver.toast()));
    }

    // The profile rows are filled from the server and follow the account.
    @Test
    public void myProfileShowsTheAccount() {
        openProfile();

        assertTrue(app.screen(), app.screen().contains("My Profile"));
        assertEquals("100001", value(R.id.user_id));
        assertEquals("Ann Example", value(R.id.user_name));
        assertEquals(EMAIL, value(R.id.user_email));
        assertTrue(value(R.id.user_since).length() > 0);
        // password auth shows the password row; no PIN or passcode set hides both remove rows
        assertTrue(row(R.id.user_password).isShown());
        assertFalse(row(R.id.user_remove_pin).isShown());
        assertFalse(row(R.id.user_remove_passcode).isShown());
    }

    // An account that logs in by code and has no password gets no password row.
    @Test
    public void profileWithoutPasswordHasNoPasswordRow() {
        app.server.addAccount("cara@example.com");
        app.start();
        app.type(R.id.textBox_email, "cara@example.com");
        app.click(R.id.button_start);
        app.waitFor("the log-in code", () -> app.shown(R.id.edtTxt6) && app.code("cara@example.com") != null);
        app.typeCode(app.code("cara@example.com"));
        app.click(R.id.button_submit);
        app.waitFor("the main screen", () -> app.activity() instanceof ClsHaiMainActivity);
        openProfileFromMain();

        assertEquals("cara@example.com", value(R.id.user_email));
        assertFalse(row(R.id.user_password).isShown());
        assertTrue(row(R.id.user_pin).isShown());
    }

    // A profile the server does not give hides the rows and says so.
    @Test
    public void failedLoadSaysProfileNotAvailable() {
        app.signUp(EMAIL, "secret1");
        app.click(com.renletra.hai.R.id.main_menu);
        app.server.endSessions(EMAIL, "expired");
        app.clickText("Profile");

        waitForToast("Profile Data is not available");
        assertFalse(app.shown(R.id.account_parent));
    }

    // Verify the e-mail with the code the server sends; an incomplete code is refused.
    @Test
    public void verifyEmailWithCode() {
        openProfile();
        assertTrue(row(R.id.user_email).findViewById(R.id.txt_verify).isShown());

        row(R.id.user_email).findViewById(R.id.action_icon).performClick();
        app.waitFor("the code dialog and its code", () -> app.shown(R.id.resend_code) && codes() == 2);
        app.click(R.id.resend_code);
        waitForToast(app.activity().getString(R.string.aut_code_sent));
        assertEquals(3, codes());
        String strCode = app.code(EMAIL);

        app.typeCode(strCode);
        app.type(R.id.edtTxt6, "");
        app.click(R.id.button_submit);
        assertEquals("Enter Code sent to " + EMAIL, AppDriver.toast());
        assertTrue(app.shown(R.id.resend_code));

        app.type(R.id.edtTxt6, strCode.substring(5));
        app.click(R.id.button_submit);
        app.waitFor("the reloaded profile without Verify", () -> !app.shown(R.id.resend_code)
                && !row(R.id.user_email).findViewById(R.id.txt_verify).isShown() && !app.shown(R.id.progressbar));
        assertEquals(EMAIL, value(R.id.user_email));
    }

    // Edit every field, the month/year picker and the server's lists; Done saves, the profile shows it.
    @Test
    public void editAccountSavesAndProfileShowsIt() {
        openProfile();
        app.click(R.id.editAccount);
        app.waitFor("the edit page with the server's languages", () -> app.shown(R.id.edit_first_name)
                && "English".equals(((EditText) app.view(R.id.language)).getText().toString()));

        app.type(R.id.edit_first_name, "Ann Other");
        app.type(R.id.edit_mobile, "5550100");
        app.type(R.id.description, "Hello");
        app.click(R.id.date_of_birth);
        ((NumberPicker) app.view(R.id.month)).setValue(2);
        ((NumberPicker) app.view(R.id.year)).setValue(1990);
        app.click(R.id.ok_action);
        app.view(R.id.country).requestFocus();
        choose("India");
        app.view(R.id.language).requestFocus();
        choose("Español");
        assertEquals("India", ((EditText) app.view(R.id.country)).getText().toString());
        app.clickText("Done");

        waitForProfile();
        assertEquals("Ann Other", value(R.id.user_name));
        assertEquals("5550100", value(R.id.user_mobile));
        assertEquals("Mar 1990", value(R.id.user_dob));

        // the edit page opens again with what the server now holds
        app.click(R.id.editAccount);
        app.waitFor("the edit page with the saved lists", () -> app.shown(R.id.edit_first_name)
                && "Español".equals(((EditText) app.view(R.id.language)).getText().toString()));
        assertEquals("India", ((EditText) app.view(R.id.country)).getText().toString());
        assertEquals("Hello", ((EditText) app.view(R.id.description)).getText().toString());
    }

    // Edit-account checks: an empty name is refused on Done, "none" on the keyboard's Next.
    @Test
    public void editAccountRefusesEmptyName() {
        openProfile();
        app.click(R.id.editAccount);
        app.waitFor("the edit page", () -> app.shown(R.id.edit_first_name));

        app.type(R.id.edit_first_name, "none");
        ((EditText) app.view(R.id.edit_first_name)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals("Enter correct name", app.error(R.id.first_name_txt_ip_lyt));

        app.type(R.id.edit_first_name, "  ");
        app.clickText("Done");
        assertEquals("Enter Name", app.error(R.id.first_name_txt_ip_lyt));
        assertTrue(app.shown(R.id.edit_first_name));
    }

    // After a change the server ends the session; the main screen can't log in again with
    // the password it stored and leaves for the start, where the new password logs in and the old one does not.
    @Test
    public void changePasswordThenOnlyTheNewOneLogsIn() {
        openProfile();
        row(R.id.user_password).performClick();
        app.waitFor("the change-password page", () -> app.shown(R.id.confirm_password));
        app.type(R.id.current_password, "secret1");
        app.type(R.id.new_password, "newpass1");
        app.type(R.id.confirm_password, "newpass1");
        app.clickText("Done");
        waitForProfile();

        app.server.endSessions(EMAIL, "expired");
        app.waitFor("the start page", () -> app.activity() instanceof ClsStartupActivity && app.shown(R.id.textBox_email));
        app.type(R.id.textBox_email, EMAIL);
        app.click(R.id.button_start);
        app.waitFor("the log-in page", () -> app.shown(R.id.textBox_password));
        app.type(R.id.textBox_password, "secret1");
        app.click(R.id.button_submit);
        waitForToast("Invalid current password");
        app.type(R.id.textBox_password, "newpass1");
        app.click(R.id.button_submit);
        app.waitFor("the main screen", () -> app.activity() instanceof ClsHaiMainActivity);
    }

    // Change-password checks: under 6 characters, characters outside the allowed set, a confirmation that differs.
    @Test
    public void changePasswordChecks() {
        openProfile();
        row(R.id.user_password).performClick();
        app.waitFor("the change-password page", () -> app.shown(R.id.confirm_password));

        app.type(R.id.current_password, "abc12");
        app.clickText("Done");
        assertEquals("Password should contain minimum 6 characters", app.error(R.id.current_txt_ip_lyt));

        app.type(R.id.current_password, "secret1");
        app.type(R.id.new_password, "new12");
        app.clickText("Done");
        assertEquals("Password should have minimum 6 characters", app.error(R.id.newpasswrd_txt_ip_lyt));

        app.type(R.id.new_password, "new pass1");
        app.clickText("Done");
        assertEquals("Password Should contain a-zA-Z0-9*()@#!$%^_& characters", app.error(R.id.newpasswrd_txt_ip_lyt));

        app.type(R.id.new_password, "newpass1");
        app.type(R.id.confirm_password, "newpass2");
        app.clickText("Done");
        assertEquals(app.activity().getString(R.string.confirmpassword_errorMsg), app.error(R.id.cnfpasswrd_txt_ip_lyt));

        // the new password is sent as typed, so a trailing space the confirmation lacks differs
        app.type(R.id.new_password, "newpass2 ");
        app.clickText("Done");
        assertEquals(app.activity().getString(R.string.confirmpassword_errorMsg), app.error(R.id.cnfpasswrd_txt_ip_lyt));
        assertTrue(app.shown(R.id.confirm_password));
    }
}
