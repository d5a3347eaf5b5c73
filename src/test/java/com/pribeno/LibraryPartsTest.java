/*
 * Checks library parts that the app's own screens do not reach, each used as its README example
 * shows. The first test drives the login UI held by ClsPribeNoEntrySingleton through AppDriver to
 * the learn page and to a web page. The other two launch small host activities defined here. These
 * register themselves as listeners of the permission adapters or of ClsImageViewerPanel and keep
 * what the callbacks report for the assertions. AppDriver is stopped after every test.
 */
package com.pribeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pribeno.login.ClsPreLoginLearnActivity;
import com.pribeno.permissions.MandatoryPermissionsAdapter;
import com.pribeno.permissions.NonMandatoryPermissionAdapter;
import com.pribeno.settings.imageViewer.ClsImageViewerPanel;
import com.renletra.hai.AppDriver;
import com.renletra.hai.logic.ClsPribeNoEntrySingleton;
import com.renletra.hai.ui.ClsStartupActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Library parts that no screen of the app uses, each working from its README example: the learn
 * page and the web page view, the permission lists and the image grid picker.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own driver.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        // Runs even when the test fails, so the next test starts with no app left running.
        app.stop();
    }

    @Test
    public void learnPageAndWebPage() {
        app.start();
        // Held before leaving for the learn page, and later handed to displayWebview once the
        // login page is back.
        FragmentActivity host = (FragmentActivity) app.activity();
        // README example: the login host opens the learn page, and a web page in its own frame.
        ClsPribeNoEntrySingleton.getInstance().pribeNoEntry.getClsLoginUI().learnOnClick();
        // waitFor polls until the condition holds; the text names what was awaited.
        app.waitFor("the learn page", () -> app.activity() instanceof ClsPreLoginLearnActivity);
        assertEquals("Learn", ((TextView) app.view(R.id.roses_about_title_txtvw)).getText().toString());
        // The top back button returns from the learn page to the login activity.
        app.click(R.id.roses_about_top_back_imgvw);
        app.waitFor("the login page again", () -> app.activity() instanceof ClsStartupActivity);

        // The page address is the base URL setting plus /learn; it is compared with the WebView's
        // last loaded URL below.
        String strUrl = AppDriver.setting("settings_base_url") + "/learn";
        ClsPribeNoEntrySingleton.getInstance().pribeNoEntry.getClsLoginUI().displayWebview(host, strUrl);
        app.waitFor("the web page", () -> app.shown(R.id.webview));
        // The shadow records the loadUrl call, since Robolectric's WebView loads nothing.
        assertEquals(strUrl, shadowOf((WebView) app.view(R.id.webview)).getLastLoadedUrl());
        app.click(R.id.webviewCloseBtn);
        // Closing the web view leaves the login page at its e-mail step, where button_start is
        // shown.
        app.waitFor("the login page's e-mail step", () -> app.shown(R.id.button_start));
    }

    /** README example: a screen that lists the permissions and asks for the one tapped. */
    public static class PermissionsHost extends Activity implements MandatoryPermissionsAdapter.MandatorySwitchKeyClickListener,
            NonMandatoryPermissionAdapter.NonMandatorySwitchKeyClickListener {
        /**
         * Built in onCreate; the test reads their rows' switches directly.
         */
        ListView mandatoryList, optionalList;
        /**
         * The switch whose permission was last asked for; the permission result sets it.
         */
        Switch switchAsked;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            mandatoryList = new ListView(this);
            // Permission and label arrays pair up by index, so row 0 is Camera and row 1 is
            // Microphone.
            mandatoryList.setAdapter(new MandatoryPermissionsAdapter(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new String[]{"Camera", "Microphone"}, this));
            optionalList = new ListView(this);
            optionalList.setAdapter(new NonMandatoryPermissionAdapter(this,
                    new String[]{Manifest.permission.ACCESS_NETWORK_STATE}, new String[]{"Network state"}, this));
            layout.addView(mandatoryList);
            layout.addView(optionalList);
            setContentView(layout);
        }

        @Override
        public void mandatorySwitchKeyClickedindex(String strPermission, Switch mandatorySwitch) {
            switchAsked = mandatorySwitch;
            requestPermissions(new String[]{strPermission}, 1);
        }

        @Override
        public void nonMandatoryswitchKeyClickedindex(String strPermission, Switch nonMandatorySwitch) {
            switchAsked = nonMandatorySwitch;
            requestPermissions(new String[]{strPermission}, 2);
        }

        /**
         * switchAsked must be set by a tap first; a result arriving before any tap would throw a
         * NullPointerException.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Empty results: the request was cancelled.
            switchAsked.setChecked(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    private static void tap(View view) {
        // Sends a lone ACTION_DOWN at (0, 0) with no ACTION_UP; as the assertions show, the
        // switches react to that touch.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void permissionListsAskForTheTappedPermission() {
        // Granted before the screen opens, so the camera row starts checked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionsHost host = (PermissionsHost) app.launch(new Intent(RuntimeEnvironment.getApplication(), PermissionsHost.class));
        Switch camera = (Switch) host.mandatoryList.getChildAt(0).findViewById(R.id.mandatorySwitch);
        Switch microphone = (Switch) host.mandatoryList.getChildAt(1).findViewById(R.id.mandatorySwitch);
        // Optional rows reuse the mandatorySwitch id.
        Switch network = (Switch) host.optionalList.getChildAt(0).findViewById(R.id.mandatorySwitch);
        assertEquals(Arrays.asList("Camera", "Microphone", "Network state"),
                Arrays.asList(camera.getText().toString(), microphone.getText().toString(), network.getText().toString()));
        assertTrue(camera.isChecked());

        // A granted permission stays on and asks nothing.
        tap(camera);
        assertTrue(camera.isChecked());
        // Null means no permission request was made at all.
        assertNull(shadowOf(host).getLastRequestedPermission());

        tap(microphone);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric answers no request, so the grant is delivered by hand with the mandatory
        // code 1.
        host.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(microphone.isChecked());

        // The network request gets no result here, so only the permission it asked for is checked.
        tap(network);
        assertEquals(Manifest.permission.ACCESS_NETWORK_STATE, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** README example: a screen that lets the user pick one of its images. */
    public static class ImagePickerHost extends Activity implements ClsImageViewerPanel.SelectedItemInterface {
        /**
         * -1 until selectedItem is first called.
         */
        int intChosenIndex = -1, intChosenResource;
        String strChosenType;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ArrayList<Integer> images = new ArrayList<>(Arrays.asList(R.drawable.female, R.drawable.male, R.drawable.other));
            // The type "avatar" comes back with each choice; R.drawable.female is the preselected
            // image, marked at index 0.
            ClsImageViewerPanel panel = new ClsImageViewerPanel(this, this, images, "avatar", R.drawable.female);
            // Registers this activity for selectedItem calls.
            panel.initSelectionInterface(this);
            setContentView(panel.getPanelView());
        }

        @Override
        public void selectedItem(int index, int resourceID, String strType) {
            intChosenIndex = index;
            intChosenResource = resourceID;
            strChosenType = strType;
        }
    }

    @Test
    public void imageGridReportsTheChosenImage() {
        ImagePickerHost host = (ImagePickerHost) app.launch(new Intent(RuntimeEnvironment.getApplication(), ImagePickerHost.class));
        GridView grid = host.findViewById(R.id.gridview);
        // One grid cell per image in the list, three here.
        assertEquals(3, grid.getChildCount());
        assertTrue(grid.getChildAt(0).findViewById(R.id.usrSelectedImg).isShown());
        assertFalse(grid.getChildAt(1).findViewById(R.id.usrSelectedImg).isShown());

        // The click goes to the image view, not to its selected marker.
        grid.getChildAt(1).findViewById(R.id.usrImg).performClick();
        assertEquals(1, host.intChosenIndex);
        assertEquals(R.drawable.male, host.intChosenResource);
        assertEquals("avatar", host.strChosenType);
        // The marker reaches cell 1 later than the callback, so it is awaited; the first cell's
        // marker is then gone.
        app.waitFor("the marker on the chosen image", () -> grid.getChildAt(1).findViewById(R.id.usrSelectedImg).isShown());
        assertFalse(grid.getChildAt(0).findViewById(R.id.usrSelectedImg).isShown());
    }
}
