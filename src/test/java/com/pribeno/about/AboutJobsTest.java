/*
 * Opens About from the main screen's rail after signing up and checks it against AppDriver's
 * server. The fields show the published record, and each link starts a view intent for its URL. A
 * newer published version turns the version label into a store link. An unreachable server gives a
 * toast, empty fields and links that start nothing.
 */
package com.pribeno.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pribeno.R;
import com.renletra.hai.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Year;

/**
 * About from the main screen's rail shows the server's about record and opens its links
 * in a browser.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutJobsTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void aboutShowsTheServersRecordAndOpensItsLinks() {
        app.signUp("ann@example.com", "secret1");
        openAbout();
        // The record arrives from the server after the screen shows, so the app name is awaited
        // before the other fields are read.
        app.waitFor("the about record", () -> "Hai".equals(text(R.id.appName)));
        assertEquals("Android", text(R.id.appDevice));
        assertEquals("Version 1.0", text(R.id.txt_version));
        assertEquals("2026-08-01", text(R.id.version_date));
        assertEquals("Current version", text(R.id.txt_ver_update));
        assertEquals("https://renletra.example/", text(R.id.txt_about_website));
        assertEquals("Renletra", text(R.id.developer_name));
        assertEquals("Copyright 2024-" + Year.now() + " Renletra. All rights reserved.", text(R.id.copyright));

        assertEquals("https://renletra.example/", tap(R.id.txt_about_website).getDataString());
        assertEquals("https://renletra.example/", tap(R.id.developer_name).getDataString());
        assertEquals("https://renletra.example/legal", tap(R.id.txt_legal).getDataString());
        assertEquals("https://renletra.example/license", tap(R.id.txtLicense).getDataString());
        assertEquals("https://renletra.example/terms", tap(R.id.txt_terms).getDataString());
        Intent privacy = tap(R.id.txt_privacy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://renletra.example/privacy", privacy.getDataString());
    }

    @Test
    public void aNewerVersionOnTheServerOffersAnUpdate() {
        app.signUp("ann@example.com", "secret1");
        // 1.1 is newer than the 1.0 shown as the current version, so the label offers an update.
        app.server.publishVersion("1.1");
        openAbout();
        app.waitFor("the update label", () -> "Update".equals(text(R.id.txt_ver_update)));
        // The update link opens the app's store page by package name.
        assertEquals("market://details?id=com.renletra.hai", tap(R.id.txt_ver_update).getDataString());
    }

    @Test
    public void offlineAboutSaysSoAndItsEmptyLinksOpenNothing() {
        app.signUp("ann@example.com", "secret1");
        // From here on, requests to the server fail.
        app.server.reachable = false;
        openAbout();
        app.waitFor("the notice", () -> ShadowToast.showedToast("No Internet Connection"));
        // Fields stay empty, and the version label keeps its default text.
        assertEquals("", text(R.id.appName));
        assertEquals("", text(R.id.txt_about_website));
        assertEquals("Current version", text(R.id.txt_ver_update));
        // Null: tapping an empty link starts no activity.
        assertNull(tap(R.id.txt_about_website));
        assertNull(tap(R.id.txt_privacy));
    }

    private void openAbout() {
        app.click(com.renletra.hai.R.id.main_menu);
        app.clickText("About");
        // Waits for both the About activity and its app name field.
        app.waitFor("About", () -> app.activity() instanceof ClsAboutActivity && app.shown(R.id.appName));
    }

    private String text(int id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    /** Taps the view once the screen's 500 ms guard against double taps has passed; the intent it started, if any. */
    private Intent tap(int id) {
        // 600 ms by the wall clock leaves a 100 ms margin over the 500 ms guard.
        long ready = System.currentTimeMillis() + 600;
        app.waitFor("the tap guard", () -> System.currentTimeMillis() > ready);
        app.view(id).performClick();
        // Takes and removes the next started intent from the application's shadow; null when the
        // tap started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
