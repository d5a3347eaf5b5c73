/*
 * Tests the app's start under Robolectric through one AppDriver per test. splash() launches the
 * startup activity directly; logIn() goes through the email page, the password page and then the
 * main screen; session() reads the stored session id. The first test launches twice to compare the
 * splash images. The other two sign up, log in, relaunch with app.start() and compare the session
 * ids from before and after the relaunch.
 */
package com.renletra.hai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;
import com.renletra.hai.ui.ClsHaiMainActivity;
import com.renletra.hai.ui.ClsStartupActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The start: the splash (image once a day, else the logo), then without a tap the login
 * screen, or the main screen for a valid stored session and, with "remember me", after the
 * automatic login with the stored password.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        // Runs after every test, including a failed one, so each test's driver is stopped.
        app.stop();
    }

    /** Launches the app as the launcher does and returns its splash image, before the app moves on. */
    private ImageView splash() {
        // setup() takes the activity through create, start and resume, and the image view is
        // looked up at once, before the app moves on to the next screen.
        ImageView image = Robolectric.buildActivity(ClsStartupActivity.class).setup().get().findViewById(R.id.splash_image);
        // Waits until the image holds a drawable, so the callers' getDrawable() results are not
        // null.
        app.waitFor("the splash image", () -> image.getDrawable() != null);
        return image;
    }

    private void logIn(String strEmail, String strPassword, boolean blnRememberMe) {
        // The email goes on a first page, and Start leads to a separate password page; each page
        // is awaited before anything is typed into it.
        app.waitFor("the pre-login page", () -> app.shown(R.id.button_start));
        app.type(R.id.textBox_email, strEmail);
        app.click(R.id.button_start);
        app.waitFor("the log-in page", () -> app.shown(R.id.textBox_password));
        // The remember-me box is set to the argument either way, so setChecked(false) also clears
        // a box that starts checked.
        app.type(R.id.textBox_password, strPassword);
        ((CheckBox) app.view(R.id.chbx_remeber_me)).setChecked(blnRememberMe);
        app.click(R.id.button_submit);
        // Returns only once the main activity is current, so callers can read the session right
        // afterwards.
        app.waitFor("the main screen", () -> app.activity() instanceof ClsHaiMainActivity);
    }

    private static String session() {
        return ClsUtilityMiviLia.getSessionId(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startShowsSplashThenLogin() {
        ImageView image = splash();
        // On the first launch any one of the four splash mipmaps passes.
        assertTrue(Arrays.asList(R.mipmap.splash43l, R.mipmap.splash169l, R.mipmap.splash43p, R.mipmap.splash169p)
                .contains(shadowOf(image.getDrawable()).getCreatedFromResId()));
        app.waitFor("the login screen", () -> app.activity() != null && app.shown(R.id.textBox_email));
        assertEquals("English", ((TextView) app.view(R.id.lang_spinner)).getText().toString());

        // Kept so the later wait can tell the new login screen from this one, which also shows
        // textBox_email.
        Activity login = app.activity();
        image = splash();
        // A second launch in the same run gets the logo instead, with a layout width of 220.
        assertEquals(R.mipmap.logo, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(220, image.getLayoutParams().width);
        app.waitFor("the login screen again", () -> app.activity() != login && app.shown(R.id.textBox_email));
    }

    @Test
    public void validSessionOpensMainScreen() {
        app.signUp("ann@example.com", "secret1");
        app.start();
        logIn("ann@example.com", "secret1", false);
        String strSession = session();

        app.start();
        assertTrue(app.activity() instanceof ClsHaiMainActivity);
        // Without remember-me, the relaunch reaches the main screen with the same session id, so
        // the stored session was reused and not replaced.
        assertEquals(strSession, session());
    }

    @Test
    public void rememberMeLogsInWithStoredPassword() {
        app.signUp("ann@example.com", "secret1");
        app.start();
        logIn("ann@example.com", "secret1", true);
        String strSession = session();

        app.start();
        assertTrue(app.activity() instanceof ClsHaiMainActivity);
        // With remember-me, the relaunch also reaches the main screen, but the session id differs,
        // which shows the app logged in again with the stored password.
        assertNotEquals(strSession, session());
    }
}
