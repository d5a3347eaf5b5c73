/*
 * Exercises the feedback list and add page reached from the main screen's rail, after the driver
 * has signed up or logged in. A new feedback row shows at once. The tests then read the rows'
 * server ids by reflection from the list fragment and wait for them to change. For the offline
 * case they read the queue's persisted file directly. Before each test the queue singleton's logic
 * is cleared, and the driver is stopped after each one.
 */
package com.pribeno.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.mivilia.feedbacks.ClsFeedback;
import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;
import com.quaravel.nixelqueue.data.ClsHeaderQueue;
import com.quaravel.nixelqueue.logic.ClsQueueSingleton;
import com.renletra.hai.AppDriver;
import com.renletra.hai.ui.ClsFeedbacksActivity;
import com.renletra.hai.ui.ClsHaiMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * From the main screen's rail: the member's feedbacks, and Add, which goes to the server
 * through the nixelqueue queue.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    /**
     * The same account is used for sign-up and for the later log-in in the logout test.
     */
    private static final String EMAIL = "ann@example.com";
    private static final String PASSWORD = "secret1";

    private final AppDriver app = new AppDriver();

    /** Robolectric keeps static fields from test to test; each test is a new run of the app, which starts without a queue. */
    @Before
    public void newRun() {
        // Runs before the driver starts anything, so no queue logic survives from an earlier test.
        ClsQueueSingleton.getInstance().clsQueueLogic = null;
    }

    @After
    public void tearDown() {
        // Stops the driver after every test.
        app.stop();
    }

    @Test
    public void addFeedback() {
        app.signUp(EMAIL, PASSWORD);
        openFeedbacks();
        // With no feedback yet, the empty-state container is shown.
        assertTrue(app.screen(), app.shown(R.id.no_feedbacks_container));

        add("Crash on start");
        // The row appears before the server answers; its server id follows later.
        assertTrue(app.screen(), app.screen().contains("Crash on start"));
        assertFalse(app.shown(R.id.no_feedbacks_container));
        // Exactly one row whose server id is "1", meaning the send reached the server.
        app.waitFor("the server's id on the new row", () -> rowIds().equals(List.of("1")));

        // Leaving and reopening reloads the list from the server, not from the row added locally.
        app.activity().onBackPressed();
        app.waitFor("the main screen", () -> app.activity() instanceof ClsHaiMainActivity);
        openFeedbacks();
        app.waitFor("the feedback from the server", () -> app.screen().contains("Crash on start"));
        assertEquals(List.of("1"), rowIds());
    }

    @Test
    public void addRefusesAnEmptyNameAndCancelAddsNothing() {
        app.signUp(EMAIL, PASSWORD);
        openFeedbacks();
        app.click(R.id.fab_add_feedback);
        app.waitFor("the add page", () -> app.shown(R.id.nameEdtTxt));

        // A name of spaces only is refused like an empty one, with an "Enter Name" toast, and the
        // page stays open.
        app.type(R.id.nameEdtTxt, "   ");
        app.type(R.id.desEdtTxt, "No title");
        app.click(R.id.button_submit);
        assertEquals("Enter Name", AppDriver.toast());
        assertTrue(app.shown(R.id.nameEdtTxt));

        app.type(R.id.nameEdtTxt, "Crash on start");
        // Cancel goes back to the list without adding the typed feedback.
        app.click(R.id.button_cancel);
        app.waitFor("the list", () -> app.shown(R.id.fab_add_feedback));
        assertTrue(app.screen(), app.shown(R.id.no_feedbacks_container));
        assertFalse(app.screen().contains("Crash on start"));
    }

    @Test
    public void aFailedSendStaysQueuedAndGoesOutLater() {
        app.signUp(EMAIL, PASSWORD);
        openFeedbacks();
        // The server is made unreachable before the add, so the first send fails and stays queued.
        app.server.reachable = false;
        add("Crash on start");
        assertTrue(app.screen(), app.screen().contains("Crash on start"));
        // The server log line "dropped verify" marks the queue asking again about its failed send.
        app.waitFor("the queue asking again about its failed send", () -> app.server.log().contains("dropped verify"));
        List<ClsHeaderQueue> queued = queuedInFile();
        assertEquals(1, queued.size());
        // The queued entry counts at least one attempt.
        assertTrue(queued.get(0).getIntAttempt() > 0);
        // Until a send succeeds, the row has no server id "1".
        assertNotEquals(List.of("1"), rowIds());

        // No user action follows: the queue resends on its own once the server is reachable.
        app.server.reachable = true;
        app.waitFor("the server's id on the new row", () -> rowIds().equals(List.of("1")));
        // queuedInFile also gives an empty list when the file cannot be read.
        app.waitFor("an empty queue file", () -> queuedInFile().isEmpty());
    }

    @Test
    public void feedbackAfterLoggingOutAndInAgainReachesTheServer() {
        app.signUp(EMAIL, PASSWORD);
        openFeedbacks();
        add("Crash on start");
        app.waitFor("the server's id on the new row", () -> rowIds().equals(List.of("1")));
        app.activity().onBackPressed();
        app.waitFor("the main screen", () -> app.activity() instanceof ClsHaiMainActivity);
        app.click(com.renletra.hai.R.id.main_menu);
        app.clickText("Profile");
        // user_devices marks the loaded profile; settle lets the rows accept taps.
        app.waitFor("the profile", () -> app.shown(R.id.user_devices));
        app.settle();
        app.click(R.id.user_logout);
        // Yes confirms the logout, which returns to the start's e-mail page.
        app.clickText("Yes");
        app.waitFor("the start's e-mail page", () -> app.shown(R.id.textBox_email));

        app.logIn(EMAIL, PASSWORD);
        openFeedbacks();
        add("Slow search");
        // The second feedback gets id "2" next to the first, showing the queue still reaches the
        // server after logging in again.
        app.waitFor("the server's id on the new row", () -> rowIds().equals(List.of("1", "2")));
    }

    /**
     * Opens the rail from the toolbar, taps Feedback, and waits for the list with its add button
     * and no progress bar.
     */
    private void openFeedbacks() {
        app.click(com.renletra.hai.R.id.main_menu);
        app.clickText("Feedback");
        app.waitFor("the feedbacks", () -> app.activity() instanceof ClsFeedbacksActivity && app.shown(R.id.fab_add_feedback)
                && !app.shown(R.id.progressbar));
    }

    /**
     * Fills in the name and a fixed description and submits, without waiting for the server.
     */
    private void add(String strName) {
        app.click(R.id.fab_add_feedback);
        app.waitFor("the add page", () -> app.shown(R.id.nameEdtTxt));
        app.type(R.id.nameEdtTxt, strName);
        app.type(R.id.desEdtTxt, "It closes at once");
        app.click(R.id.button_submit);
    }

    /** The ids of the list's rows (the list the screen's adapter shows; an id is not shown). */
    @SuppressWarnings("unchecked")
    private List<String> rowIds() {
        try {
            // The fragment is looked up by its tag in the activity's support fragment manager.
            Object fragment = ((ClsFeedbacksActivity) app.activity()).getSupportFragmentManager()
                    .findFragmentByTag("com.pribeno.utility.FEEDBACKS_FRAG_TAG");
            // Reads the fragment's private dataArrayList by reflection, keeping the list's order.
            Field field = ClsFeedbacksFragment.class.getDeclaredField("dataArrayList");
            field.setAccessible(true);
            List<String> ids = new ArrayList<>();
            for (ClsFeedback feedback : (List<ClsFeedback>) field.get(fragment)) {
                ids.add(feedback.getId());
            }
            return ids;
        } catch (ReflectiveOperationException e) {
            // A missing field or denied access fails the test with the reflection error as its
            // cause.
            throw new AssertionError(e);
        }
    }

    /** The entries the queue keeps in its file under the member's number; empty while the file is being written. */
    @SuppressWarnings("unchecked")
    private List<ClsHeaderQueue> queuedInFile() {
        // The file name is "QData_" plus the member number; member 100001 reads "QData_100001".
        String strFile = "QData_" + ClsUtilityMiviLia.getMemberNumber(app.activity());
        try (ObjectInputStream in = new ObjectInputStream(app.activity().openFileInput(strFile))) {
            // The file holds one serialized list of queue headers.
            return (List<ClsHeaderQueue>) in.readObject();
        } catch (Exception e) {
            // Any failure, such as a missing file or one still being written, counts as an empty
            // queue.
            return new ArrayList<>();
        }
    }
}
