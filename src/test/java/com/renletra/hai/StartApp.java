package com.renletra.hai;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: starts the server replacement in-process and the manifest's launcher
 * activity under Robolectric, lets the app settle and prints the visible texts of the screen it
 * lands on. Not a test (surefire's default includes skip the name); run it with
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppDriver app = new AppDriver();
        try {
            app.printScreens = true;
            app.start();
        } finally {
            app.stop();
        }
    }
}
