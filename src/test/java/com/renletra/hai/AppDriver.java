package com.renletra.hai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.renletra.hai.server.HaiServer;
import com.renletra.hai.ui.ClsStartupActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Drives the app as a user does, for the tests and the start command: the server replacement
 * in-process on the port and app key of settings.xml, the launcher, the activities the app starts
 * and finishes, and the main looper, which Retrofit posts its replies to.
 */
public class AppDriver {

    private static final long WAIT_MILLIS = 30000;
    private static final long STEP_MILLIS = 50;

    public final HaiServer server;
    /** Set by the start command: settle() prints each screen the app shows. */
    public boolean printScreens;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    public AppDriver() {
        server = HaiServer.start(URI.create(setting("settings_base_url")).getPort(), setting("settings_app_key"));
    }

    public static String setting(String strName) {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        return resources.getString(resources.getIdentifier(strName, "string", RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** Closes what runs, as a user closes the app, then starts the manifest's launcher and waits until the app has settled on a screen. */
    public Activity start() {
        closeAll();
        return launch(new Intent(RuntimeEnvironment.getApplication(), ClsStartupActivity.class));
    }

    /** Starts an activity as another app would, on top of what runs, and lets it settle. */
    public Activity launch(Intent intent) {
        try {
            push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        if (printScreens) {
            System.out.println(screen());
        }
        settle();
        return activity();
    }

    public void stop() {
        closeAll();
        server.stop();
    }

    public Activity activity() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs the app until the condition holds; fails after 30 seconds. */
    public void waitFor(String strWhat, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + strWhat + "; screen: " + screen());
            }
            step();
        }
    }

    /** Runs the app until neither the screen nor the activities change for a while. */
    public void settle() {
        String strLast = null;
        long quietSince = System.currentTimeMillis();
        long end = quietSince + WAIT_MILLIS;
        while (System.currentTimeMillis() < end) {
            step();
            String strNow = screen();
            if (!strNow.equals(strLast)) {
                if (printScreens) {
                    System.out.println(strNow);
                }
                strLast = strNow;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 1500) {
                return;
            }
        }
    }

    private void step() {
        try {
            Thread.sleep(STEP_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                closeAll();
            }
            try {
                push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next));
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
        } else if (!stack.isEmpty() && activity().isFinishing()) {
            ActivityController<? extends Activity> finished = stack.pop();
            close(finished);
            if (!stack.isEmpty()) {
                Activity previous = activity();
                Intent result = shadowOf(finished.get()).getResultIntent();
                int resultCode = shadowOf(finished.get()).getResultCode();
                if (shadowOf(previous).peekNextStartedActivityForResult() != null) {
                    shadowOf(previous).receiveResult(shadowOf(previous).getNextStartedActivityForResult().intent, resultCode, result);
                }
                stack.peek().restart().resume();
            }
        }
    }

    private void push(ActivityController<? extends Activity> controller) {
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> current = stack.peek();
            if (current.get().isFinishing()) {
                close(stack.pop());
            } else {
                current.pause().stop();
            }
        }
        stack.push(controller);
        controller.setup();
    }

    private void closeAll() {
        while (!stack.isEmpty()) {
            close(stack.pop());
        }
    }

    private static void close(ActivityController<? extends Activity> controller) {
        try {
            controller.pause().stop().destroy();
        } catch (RuntimeException e) {
            // Already paused or stopped: destroy what is left.
            controller.destroy();
        }
    }

    /** The newest dialog still showing (a busy dialog closed over a sheet leaves the sheet), or null. */
    private static Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The view with this id in the newest showing dialog, else in the current activity. */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        Dialog dialog = dialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
            return (T) dialog.findViewById(id);
        }
        return activity().findViewById(id);
    }

    public boolean shown(int id) {
        View view = view(id);
        return view != null && view.isShown();
    }

    /** The error text that a TextInputLayout shows, or null. */
    public String error(int layoutId) {
        ViewGroup layout = view(layoutId);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof TextView && !(child instanceof EditText) && child.isShown()) {
                return ((TextView) child).getText().toString();
            }
        }
        return null;
    }
    public void type(int id, String strText) {
        ((EditText) view(id)).setText(strText);
    }

    public void click(int id) {
        view(id).performClick();
        step();
    }

    /** Taps the shown view whose text is exactly this (a rail item, a dialog button, a list row), newest dialog first. */
    public void clickText(String strText) {
        Dialog dialog = dialog();
        View found = dialog != null && dialog.isShowing() ? findText(dialog.getWindow().getDecorView(), strText) : null;
        if (found == null) {
            found = findText(activity().getWindow().getDecorView(), strText);
        }
        if (found == null) {
            throw new AssertionError("no \"" + strText + "\" shown; screen: " + screen());
        }
        if (found.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) found.getParent();
            int position = list.getPositionForView(found);
            list.performItemClick(found, position, list.getItemIdAtPosition(position));
        } else {
            found.performClick();
        }
        step();
    }

    private static View findText(View view, String strText) {
        if (view instanceof TextView && view.isShown() && strText.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), strText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Touches the shown text as a finger does, down and up at its centre through its window: for list rows that take touches, not clicks. */
    public void tapText(String strText) {
        View found = findText(activity().getWindow().getDecorView(), strText);
        if (found == null) {
            throw new AssertionError("no \"" + strText + "\" shown; screen: " + screen());
        }
        int[] at = new int[2];
        found.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + found.getWidth() / 2f, at[1] + found.getHeight() / 2f, 0);
            found.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        step();
    }

    /** Fills in the sign-up form and waits for its code page: the server holds a pending account. */
    public void register(String strEmail, String strPassword) {
        start();
        type(com.pribeno.R.id.textBox_email, strEmail);
        click(com.pribeno.R.id.button_start);
        waitFor("the sign-up page", () -> shown(com.pribeno.R.id.textBox_cnfpassword));
        type(com.pribeno.R.id.textBox_name, "Ann Example");
        type(com.pribeno.R.id.textBox_password, strPassword);
        type(com.pribeno.R.id.textBox_cnfpassword, strPassword);
        click(com.pribeno.R.id.button_next);
        waitFor("the code page", () -> shown(com.pribeno.R.id.edtTxt6) && code(strEmail) != null);
    }

    /** Signs a new account up through the app and waits for the main screen. */
    public Activity signUp(String strEmail, String strPassword) {
        register(strEmail, strPassword);
        typeCode(code(strEmail));
        click(com.pribeno.R.id.next_TxtView);
        waitFor("the main screen", () -> activity() instanceof com.renletra.hai.ui.ClsHaiMainActivity);
        settle();
        return activity();
    }

    /** Starts the app anew and logs in from its pre-login page with the password; waits for the main screen. */
    public Activity logIn(String strEmail, String strPassword) {
        start();
        type(com.pribeno.R.id.textBox_email, strEmail);
        click(com.pribeno.R.id.button_start);
        waitFor("the log-in page", () -> shown(com.pribeno.R.id.button_submit));
        type(com.pribeno.R.id.textBox_password, strPassword);
        click(com.pribeno.R.id.button_submit);
        waitFor("the main screen", () -> activity() instanceof com.renletra.hai.ui.ClsHaiMainActivity);
        settle();
        return activity();
    }

    /** Types a 6-digit code into the six code boxes edtTxt1 to edtTxt6. */
    public void typeCode(String strCode) {
        int[] boxes = {com.pribeno.R.id.edtTxt1, com.pribeno.R.id.edtTxt2, com.pribeno.R.id.edtTxt3,
                com.pribeno.R.id.edtTxt4, com.pribeno.R.id.edtTxt5, com.pribeno.R.id.edtTxt6};
        for (int i = 0; i < boxes.length; i++) {
            type(boxes[i], strCode.substring(i, i + 1));
        }
    }

    public static String toast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /** The one-time code the server last logged for this e-mail or mobile, as a user reads it. */
    public String code(String strAddress) {
        String strCode = null;
        Matcher matcher;
        for (String strLine : server.log()) {
            matcher = Pattern.compile("code (\\S+) for " + Pattern.quote(strAddress)).matcher(strLine);
            if (matcher.matches()) {
                strCode = matcher.group(1);
            }
        }
        return strCode;
    }

    /** The visible texts of the current screen and a showing dialog, one a line. */
    public String screen() {
        List<String> texts = new ArrayList<>();
        if (activity() != null) {
            texts.add(activity().getClass().getSimpleName() + ":");
            collectTexts(activity().getWindow().getDecorView(), texts);
        }
        Dialog dialog = dialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("dialog:");
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        return String.join("\n", texts);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (textView.getText() != null && textView.getText().length() > 0) {
                texts.add("  " + textView.getText());
            } else if (view instanceof EditText && textView.getHint() != null) {
                texts.add("  [" + textView.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
