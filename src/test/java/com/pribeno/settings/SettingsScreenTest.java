/*
 * Robolectric tests of the settings screen as a caller opens it: sign up a fresh account, then
 * launch ClsSettingsActivity with four feature names in APP_FEATURES. From there the tests set a
 * PIN or passcode through the change page and turn on PIN or feature protection, checking toasts,
 * switch states and what the features sheet shows when reopened. tap repeats clicks inside
 * waitFor, because the screen ignores taps that come too soon after the last one. featureSwitch
 * finds a row's switch by its label.
 */
package com.pribeno.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toolbar;

import com.pribeno.R;
import com.renletra.hai.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The settings screen as a caller starts it (README): logged in, then ClsSettingsActivity with the
 * app's features in APP_FEATURES.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * A new driver per test brings a new server, so each test's account starts with no PIN,
     * passcode or protected features.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.stop();
    }

    private void openSettings() {
        // Leaves the main screen on top; launch then pushes settings above it, as another app
        // would.
        app.signUp("ann@example.com", "secret1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClsSettingsActivity.class);
        // A comma-separated list that decides which feature rows the sheet lists.
        intent.putExtra(ClsSettingsActivity.APP_FEATURES, "home,myprofile,pin,passcode");
        app.launch(intent);
    }

    /* The screen takes one tap a second: taps again until the tap has done its work. */
    private void tap(int id, String strWhat, BooleanSupplier done) {
        // Checks before clicking so that a tap that has already worked is not repeated; for
        // example, a sheet that opened on the first click is not tapped closed again. waitFor
        // steps the looper between tries and fails after 30 seconds.
        app.waitFor(strWhat, () -> {
            if (!done.getAsBoolean()) {
                app.view(id).performClick();
            }
            return done.getAsBoolean();
        });
    }

    private void tapUntilToast(int id, String strToast) {
        // Matches the latest toast's exact text.
        tap(id, "the toast " + strToast, () -> strToast.equals(AppDriver.toast()));
    }

    /* Change PIN or Change passcode from the settings page, back on it when the server took it. */
    private void setCode(int rowId, String strCode) {
        // The row is tapped until the new-PIN field shows; the same page serves PIN and passcode.
        tap(rowId, "the change page", () -> app.shown(R.id.new_pin));
        // The current password must be the one openSettings signed up with.
        app.type(R.id.current_password, "secret1");
        app.type(R.id.new_pin, strCode);
        app.type(R.id.confirm_pin, strCode);
        app.click(R.id.nextstartTxtView);
        // The settings page showing again means the server accepted the code.
        app.waitFor("the settings page", () -> app.shown(R.id.pinSwitch));
    }

    /* The switch of the features sheet's row with this name. */
    private CompoundButton featureSwitch(String strName) {
        // Searches only the rows the RecyclerView currently has as children; a label not among
        // them ends in an AssertionError with the screen dump.
        ViewGroup rows = app.view(R.id.recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (strName.equals(((TextView) row.findViewById(R.id.passcodeSwitchText)).getText().toString())) {
                return row.findViewById(R.id.passcodeSwitch);
            }
        }
        throw new AssertionError("no feature " + strName + "; screen: " + app.screen());
    }

    @Test
    public void savePinNeedsThePinTheServerHas() {
        openSettings();
        assertEquals("Settings", ((Toolbar) app.view(R.id.account_toolbar)).getTitle().toString());
        // The PIN is saved first, so the PIN sheet below can compare against a PIN the server
        // holds.
        setCode(R.id.change_pin_parent, "1234");

        app.click(R.id.pinSwitch);
        app.waitFor("the PIN sheet", () -> app.shown(R.id.verify));
        app.type(R.id.confirm_pin, "1234");
        // The sheet closes only after a successful check, and only then is the switch on.
        tap(R.id.verify, "the PIN sheet to close", () -> !app.shown(R.id.verify));
        assertTrue(((CompoundButton) app.view(R.id.pinSwitch)).isChecked());
    }

    @Test
    public void protectedFeaturesAreSavedWithPasswordAndPasscode() {
        openSettings();
        setCode(R.id.change_passcode_parent, "5678");

        tap(R.id.passcodeSwitchparent, "the features sheet", () -> app.shown(R.id.cal_done));
        // A fresh account has no protected features, so Home starts off.
        assertFalse(featureSwitch("Home").isChecked());
        featureSwitch("Home").performClick();
        tap(R.id.cal_done, "the password sheet", () -> app.shown(R.id.confirm_pwd));
        app.type(R.id.confirm_pwd, "secret1");
        app.type(R.id.confirm_pin, "5678");
        // Success closes both sheets, the password sheet and the features sheet under it.
        tap(R.id.verify, "the sheets to close", () -> !app.shown(R.id.verify) && !app.shown(R.id.cal_done));

        // Opened again, the sheet shows what was saved.
        tap(R.id.passcodeSwitchparent, "the features sheet", () -> app.shown(R.id.cal_done));
        assertTrue(featureSwitch("Home").isChecked());
        // Only the toggled row was saved; My Profile keeps its default.
        assertFalse(featureSwitch("My Profile").isChecked());
    }

    @Test
    public void pinPasswordAndPasscodeChecks() {
        openSettings();

        // The account has no PIN yet: too short, then not the server's.
        app.click(R.id.pinSwitch);
        app.waitFor("the PIN sheet", () -> app.shown(R.id.verify));
        // Three digits fail the length check before any request.
        app.type(R.id.confirm_pin, "123");
        tapUntilToast(R.id.verify, "The PIN must have at least 4 digits");
        // Four digits pass the length check, but the account has no PIN on the server yet.
        app.type(R.id.confirm_pin, "9999");
        tapUntilToast(R.id.verify, "Please provide correct PIN");
        app.click(R.id.closeBtn);
        // Closing the sheet after failures leaves the PIN switch off.
        assertFalse(((CompoundButton) app.view(R.id.pinSwitch)).isChecked());

        // Protected features: the password, then the passcode, then the server's check.
        tap(R.id.passcodeSwitchparent, "the features sheet", () -> app.shown(R.id.cal_done));
        tap(R.id.cal_done, "the password sheet", () -> app.shown(R.id.confirm_pwd));
        app.type(R.id.confirm_pwd, "short");
        app.type(R.id.confirm_pin, "5678");
        // Checks run in order: the password's length first, then the passcode's length, then the
        // server.
        tapUntilToast(R.id.verify, "Password should contain minimum 6 characters");
        app.type(R.id.confirm_pwd, "secret1");
        app.type(R.id.confirm_pin, "567");
        tapUntilToast(R.id.verify, "The passcode must have at least 4 digits");
        app.type(R.id.confirm_pin, "5678");
        // Both inputs pass the local checks, but this account never set a passcode, so the save
        // fails.
        tapUntilToast(R.id.verify, "Error in saving features, try again");
    }
}
