/*
 * Tests the main screen under Robolectric through an AppDriver and its in-process server. Most
 * tests start from app.signUp, which returns the main activity. setAndLogInAgain goes a longer
 * way: it sets a PIN or passcode from the profile, relaunches and logs in by hand, and stops once
 * the unlock sheet shows over ClsHaiMainActivity. verify types a code into that sheet and taps
 * Verify after a wait. Layout ids come from this app's R or from the fully qualified
 * com.pribeno.R. Toasts are read through AppDriver.toast() and sheets through
 * ShadowDialog.getLatestDialog().
 */
package com.renletra.hai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.about.ClsAboutActivity;
import com.renletra.hai.AppDriver;
import com.renletra.hai.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** PIN unlock of the main screen, the main screen's rail and bottom bar, the quick-question sheet. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    private static final String EMAIL = "ann@example.com";
    /**
     * The same password is also typed as the current password when setting a PIN or passcode.
     */
    private static final String PASSWORD = "secret1";

    /**
     * JUnit makes a new test instance for each test, so each test gets its own driver, and
     * tearDown stops it.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Signs up, sets a PIN or passcode on the profile's row for it (rowId), then logs in again: the new main
     * screen asks for it in its sheet.
     */
    private void setAndLogInAgain(int rowId, int removeRowId, String strCode) {
        app.signUp(EMAIL, PASSWORD);
        app.click(R.id.main_menu);
        app.clickText("Profile");
        // Waits both for the profile activity and for the wanted row, then settles before tapping
        // it.
        app.waitFor("the profile", () -> app.activity() instanceof ClsAccountActivity && app.shown(rowId));
        app.settle();
        app.click(rowId);
        // The set page asks for the current password, the new code and the code again;
        // nextstart_parent submits them.
        app.waitFor("the page to set it", () -> app.shown(com.pribeno.R.id.new_pin));
        app.type(com.pribeno.R.id.current_password, PASSWORD);
        app.type(com.pribeno.R.id.new_pin, strCode);
        app.type(com.pribeno.R.id.confirm_pin, strCode);
        app.click(com.pribeno.R.id.nextstart_parent);
        // The Remove row for the same kind of code appearing is what shows that the code was
        // stored.
        app.waitFor("the profile's Remove row", () -> app.shown(removeRowId));

        // The relaunch goes through the email page and the password page without touching
        // remember-me, so the new main screen opens with the unlock sheet's confirm_pin field.
        app.start();
        app.type(com.pribeno.R.id.textBox_email, EMAIL);
        app.click(com.pribeno.R.id.button_start);
        app.waitFor("the log-in page", () -> app.shown(com.pribeno.R.id.button_submit));
        app.type(com.pribeno.R.id.textBox_password, PASSWORD);
        app.click(com.pribeno.R.id.button_submit);
        app.waitFor("the sheet", () -> app.activity() instanceof ClsHaiMainActivity && app.shown(com.pribeno.R.id.confirm_pin));
    }

    private void setPinAndLogInAgain(String strPin) {
        setAndLogInAgain(com.pribeno.R.id.user_pin, com.pribeno.R.id.user_remove_pin, strPin);
    }

    /** Types into the PIN or passcode sheet and taps Verify once its one-second double-tap guard lets a tap through. */
    private void verify(String strPin) {
        app.type(com.pribeno.R.id.confirm_pin, strPin);
        // Uptime is read after typing, and the condition is strictly over 1000 ms, so a gap of
        // exactly 1000 ms still waits.
        long since = SystemClock.uptimeMillis();
        app.waitFor("the sheet's tap guard", () -> SystemClock.uptimeMillis() - since > 1000);
        app.click(com.pribeno.R.id.verify);
    }

    private String answer() {
        return ((TextView) app.view(R.id.answerEdt)).getText().toString();
    }

    private static List<String> itemTitles(int id, Activity activity) {
        List<String> titles = new ArrayList<>();
        ViewGroup group = activity.findViewById(id);
        // Only direct children are scanned, in layout order; TextViews with empty text and views
        // of any other type are skipped. An id missing from the layout gives a null group and a
        // NullPointerException.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().length() > 0) {
                titles.add(((TextView) child).getText().toString());
            }
        }
        return titles;
    }

    // With a PIN set, the main screen first shows the PIN sheet; the right PIN opens the main layout.
    @Test
    public void pinUnlocksMainScreen() {
        setPinAndLogInAgain("4321");
        // While the sheet is up the main layout is not set, so its menu button cannot be found.
        assertNull(app.activity().findViewById(R.id.main_menu));

        verify("4321");
        app.waitFor("the main layout", () -> app.shown(R.id.main_menu));
        assertFalse(app.shown(com.pribeno.R.id.confirm_pin));
        // The four bottom-bar titles must match in this order.
        assertEquals(List.of("Home", "Documents", "Generators", "Files"), itemTitles(R.id.bottom_navigation, app.activity()));
    }

    // With a passcode and no PIN: the passcode sheet, checked by the server's verifypasscode.
    @Test
    public void passcodeUnlocksMainScreen() {
        setAndLogInAgain(com.pribeno.R.id.user_passcode, com.pribeno.R.id.user_remove_passcode, "8642");
        // A passcode with no PIN gives the sheet the passcode title instead of the PIN one.
        assertEquals(app.activity().getString(com.pribeno.R.string.provide_current_passcode),
                ((TextView) app.view(com.pribeno.R.id.title)).getText().toString());

        // 8640 differs from the stored 8642 in its last digit; the server's rejection arrives as a
        // toast, so the test waits for it before the right code is tried.
        verify("8640");
        app.waitFor("the wrong-passcode toast", () -> "Please provide correct PassCode".equals(AppDriver.toast()));
        verify("8642");
        app.waitFor("the main layout", () -> app.shown(R.id.main_menu));
    }

    // The PIN sheet's checks: it ignores back; short and wrong PINs; its close button ends the main screen.
    @Test
    public void pinSheetChecks() {
        setPinAndLogInAgain("4321");
        Activity main = app.activity();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // A back press reaches the sheet, and the sheet must stay open.
        sheet.onBackPressed();
        assertTrue("back does not close the sheet", sheet.isShowing());

        verify("12");
        // A two-digit PIN fails the length check with newpin_errorMsg, asserted at once, while the
        // wrong PIN's toast below is awaited.
        assertEquals(main.getString(com.pribeno.R.string.newpin_errorMsg), AppDriver.toast());

        verify("9999");
        app.waitFor("the wrong-PIN toast", () -> "Please provide Correct PIN".equals(AppDriver.toast()));
        assertTrue(sheet.isShowing());
        // After a wrong PIN the sheet stays and the main layout is still not set.
        assertNull(main.findViewById(R.id.main_menu));

        app.click(com.pribeno.R.id.closeBtn);
        // Either state counts, since finishing may already have run as far as destroy.
        app.waitFor("the main screen to end", () -> main.isFinishing() || main.isDestroyed());
    }

    // The toolbar's menu button shows the rail, its back arrow hides it; bottom-bar and rail taps.
    @Test
    public void railAndBottomBar() {
        Activity main = app.signUp(EMAIL, PASSWORD);
        // The rail starts hidden; main_menu shows it and back_menu hides it again.
        assertFalse(app.shown(R.id.navigation_rail));
        app.click(R.id.main_menu);
        assertTrue(app.shown(R.id.navigation_rail));
        assertEquals(List.of("Profile", "Payments", "Quick question", "Settings", "Feedback", "About"),
                itemTitles(R.id.navigation_rail, main));
        app.click(R.id.back_menu);
        assertFalse(app.shown(R.id.navigation_rail));

        app.clickText("Documents");
        // A bottom-bar tap on Documents shows its title as a toast right away.
        assertEquals("Documents", AppDriver.toast());

        app.click(R.id.main_menu);
        app.clickText("Payments");
        app.waitFor("the Payments toast", () -> "Payments".equals(AppDriver.toast()));
        // A rail item tap also closes the rail, so the menu button has to be tapped again before
        // each later rail item.
        assertFalse(app.shown(R.id.navigation_rail));
        app.click(R.id.main_menu);
        app.clickText("Settings");
        app.waitFor("the Settings toast", () -> "Settings".equals(AppDriver.toast()));

        app.click(R.id.main_menu);
        app.clickText("About");
        app.waitFor("About", () -> app.activity() instanceof ClsAboutActivity);
        app.activity().onBackPressed();
        // Back from About returns to the very same main activity instance, not a new one.
        app.waitFor("the main screen again", () -> app.activity() == main);
        app.click(R.id.main_menu);
        app.clickText("Feedback");
        app.waitFor("the feedbacks", () -> app.activity() instanceof ClsFeedbacksActivity);
        app.activity().onBackPressed();
        app.waitFor("the main screen again", () -> app.activity() == main);
        app.click(R.id.main_menu);
        app.clickText("Profile");
        app.waitFor("the profile", () -> app.activity() instanceof ClsAccountActivity);
    }

    // The 5-second session ping; an ended session logs in again, a remote log-out goes back to the start.
    @Test
    public void sessionPingActsOnEndedSession() {
        app.signUp(EMAIL, PASSWORD);
        Activity main = app.activity();
        String strSession = ClsUtilityMiviLia.getSessionId(RuntimeEnvironment.getApplication());

        // The server ending the session as expired makes the ping log in again: the wait passes on
        // a new non-null id, which allows for an id that is null for a moment, and the main
        // activity stays current.
        app.server.endSessions(EMAIL, "expired");
        app.waitFor("a new session", () -> {
            String strNow = ClsUtilityMiviLia.getSessionId(RuntimeEnvironment.getApplication());
            return strNow != null && !strNow.equals(strSession);
        });
        assertEquals(main, app.activity());

        // A device2logout reason sends the app back to the startup screen and clears the stored
        // session id.
        app.server.endSessions(EMAIL, "device2logout");
        app.waitFor("the start page", () -> app.activity() instanceof ClsStartupActivity && app.shown(com.pribeno.R.id.textBox_email));
        assertNull(ClsUtilityMiviLia.getSessionId(RuntimeEnvironment.getApplication()));
    }

    // The rail's Quick question opens the sheet, whose questions get their answers; an empty
    // one shows the field's error. An outside tap leaves the sheet, its close button dismisses it.
    @Test
    public void quickQuestionSheet() {
        Activity main = app.signUp(EMAIL, PASSWORD);
        app.click(R.id.main_menu);
        app.clickText("Quick question");
        app.waitFor("the quick-question sheet", () -> app.shown(R.id.document_cancelbutton));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // An ACTION_UP at (-100, -100) lies outside the sheet's bounds, yet the sheet must stay
        // shown.
        sheet.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, -100, -100, 0));
        assertTrue("an outside tap does not close the sheet", sheet.isShowing());

        for (String strQuestion : List.of("What is a PIN?", "How do I log out?")) {
            app.type(R.id.questionEdt, strQuestion);
            app.view(R.id.addeditll).performClick();
            // The progress bar shows while a question is being answered and hides once the answer
            // text contains the question.
            assertTrue(app.shown(R.id.progressbar));
            app.waitFor("the answer", () -> answer().contains(strQuestion));
            assertFalse(app.shown(R.id.progressbar));
        }
        // A question of only a space counts as empty: the input layout shows its error, and the
        // last answer stays in place.
        app.type(R.id.questionEdt, " ");
        app.click(R.id.addeditll);
        assertEquals("Please enter your question", app.error(R.id.text_input_layout_title));
        assertTrue(answer().contains("How do I log out?"));

        app.click(R.id.document_cancelbutton);
        // The cancel button dismisses the sheet and leaves the same main activity current.
        assertFalse(sheet.isShowing());
        assertEquals(main, app.activity());
    }
}
