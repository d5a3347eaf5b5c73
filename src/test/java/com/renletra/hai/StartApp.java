package com.renletra.hai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renletra.hai.server.HaiServer;
import com.renletra.hai.ui.ClsStartupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app: the server replacement in-process on the port and app key of settings.xml,
 * then the manifest's launcher activity under Robolectric. It follows the activities the app
 * starts, lets the main looper settle and prints the visible texts of the screen it lands on.
 * Not a test (surefire's default includes skip the name); run it with
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static final long MAX_MILLIS = 60000;
    private static final long QUIET_MILLIS = 3000;
    private static final long STEP_MILLIS = 100;

    @Test
    public void start() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        String strPackage = RuntimeEnvironment.getApplication().getPackageName();
        String strBaseUrl = resources.getString(resources.getIdentifier("settings_base_url", "string", strPackage));
        String strAppKey = resources.getString(resources.getIdentifier("settings_app_key", "string", strPackage));

        HaiServer server = HaiServer.start(URI.create(strBaseUrl).getPort(), strAppKey);
        try {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(ClsStartupActivity.class).setup();
            System.out.println("screen: " + controller.get().getClass().getSimpleName());
            printTexts(controller.get());

            String strLastTexts = "";
            long lastChange = System.currentTimeMillis();
            long end = lastChange + MAX_MILLIS;
            while (System.currentTimeMillis() < end) {
                Thread.sleep(STEP_MILLIS);
                // Retrofit posts its replies to the main looper; delayed posts need the clock moved on.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));

                Intent next = shadowOf(controller.get()).getNextStartedActivity();
                if (next != null) {
                    if (controller.get().isFinishing()) {
                        controller.pause().stop().destroy();
                    }
                    controller = Robolectric.buildActivity(
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                    lastChange = System.currentTimeMillis();
                    continue;
                }

                String strTexts = String.join("\n", visibleTexts(controller.get()));
                if (!strTexts.equals(strLastTexts)) {
                    strLastTexts = strTexts;
                    lastChange = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - lastChange >= QUIET_MILLIS
                        && shadowOf(Looper.getMainLooper()).isIdle()) {
                    break;
                }
            }
            System.out.println("screen: " + controller.get().getClass().getSimpleName());
            printTexts(controller.get());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(Activity activity) {
        List<String> texts = visibleTexts(activity);
        if (texts.isEmpty()) {
            System.out.println("  (no texts)");
        }
        for (String strText : texts) {
            System.out.println("  " + strText);
        }
    }

    private static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (view instanceof EditText && textView.getHint() != null) {
                texts.add("[" + textView.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                collectTexts(viewGroup.getChildAt(i), texts);
            }
        }
    }
}
