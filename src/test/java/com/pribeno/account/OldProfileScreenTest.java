/*
 * Drives the account screen through a small caller activity that opens it for a result, under
 * Robolectric with legacy graphics. Each test first signs up through the shared AppDriver and
 * launches the caller. It then steers the profile with toolbar menu items, popup-grid actions,
 * back presses and synthetic touches. It checks either the views shown or the result intent the
 * caller kept. The picture test also feeds a gallery result from a real file and runs the
 * library's camera activity under shadowed camera classes, pumping the camera's background loopers
 * by hand.
 */
package com.pribeno.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanranex.ClsGetCamera2Test;
import com.lanranex.main.ClsCam2Activity;
import com.pribeno.R;
import com.renletra.hai.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The older profile screen as a caller uses it (README): logged in, it starts
 * com.pribeno.account.ClsAccountActivity for a result and reads the extra "139" (signed out) or
 * "109" (account closed).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class OldProfileScreenTest {

    /** The caller: opens the profile and keeps what comes back. */
    public static class CallerActivity extends Activity {
        /**
         * Result code recorded by onActivityResult; until a result arrives it stays 0, the value
         * of Activity.RESULT_CANCELED.
         */
        int intResultCode;
        /**
         * The returned intent, null until the account screen finishes; the tests read their
         * boolean extras from it.
         */
        Intent result;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Request code 1 is never checked on return: onActivityResult records whatever result
            // comes back.
            startActivityForResult(new Intent(this, ClsAccountActivity.class), 1);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            intResultCode = resultCode;
            result = data;
        }
    }

    /**
     * JUnit makes a new test instance for every test method, so each test gets its own driver.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        // Stops the driver after each test, whether the test passed or failed.
        app.stop();
    }

    private void openProfile() {
        // Sign-up comes before the launch so the caller opens the profile with a logged-in
        // account.
        app.signUp("ann@example.com", "secret1");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), CallerActivity.class));
        // The memberSince view being shown is taken as the sign that the profile page has loaded.
        app.waitFor("the profile", () -> app.shown(R.id.memberSince));
    }

    /* Taps Actions in the toolbar, then the item of the popup grid. */
    private void action(String strItem) {
        // The toolbar's Actions item opens a popup grid rather than a new page.
        shadowOf(app.activity()).clickMenuItem(R.id.menu_actions);
        // Read after the menu click so that the latest popup window is the one this click opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup may fill its grid later, so the item is searched for until it appears.
        app.waitFor("the action " + strItem, () -> findText(popup.getContentView(), strItem) != null);
        ((View) findText(popup.getContentView(), strItem).getParent()).performClick();
        // Waiting for the popup to close keeps the next step from landing on a view that is being
        // removed.
        app.waitFor("the popup to close", () -> !popup.isShowing());
    }

    /**
     * Depth-first search that returns the first TextView whose text equals strText character for
     * character; contentEquals also matches styled text. It checks the view itself first, then
     * each child of a ViewGroup in order, and returns null when nothing matches.
     */
    private static View findText(View view, String strText) {
        if (view instanceof TextView && strText.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof check in the loop condition ends the loop at once for a view that has no
        // children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), strText);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void backToProfile() {
        // Back from an edit, password or PIN page must land on the profile again before the next
        // action opens from its toolbar.
        app.activity().onBackPressed();
        app.waitFor("the profile", () -> app.shown(R.id.memberSince));
    }

    /* The size of the picture an ImageView shows, e.g. "300x200"; "" for a placeholder. */
    private String picture(int id) {
        // app.view finds the view by id in the current activity; it must be an ImageView or the
        // cast throws.
        Drawable drawable = ((ImageView) app.view(id)).getDrawable();
        // Only a BitmapDrawable reports a size; any other drawable, or none, gives "". For
        // example, a 600 by 400 bitmap gives "600x400".
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() + "x"
                + ((BitmapDrawable) drawable).getBitmap().getHeight() : "";
    }

    /* A finger tap on the middle of a list row. */
    private static void tapRow(ViewGroup list, int position) {
        // getChildAt counts the children now laid out, so position is the index of a visible row,
        // not an adapter position.
        View row = list.getChildAt(position);
        // The centre of the row in the list's coordinates; for example, left 0 and width 320 with
        // top 100 and height 64 give x 160 and y 132.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // Both events carry the same down time, and the up event is stamped 50 ms later, so
        // together they form one tap.
        long now = SystemClock.uptimeMillis();
        // Dispatched to the list, not the row, so the list's own touch handling finds the row
        // under the point.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void profileFieldsAndActionsOpenTheirScreens() {
        openProfile();
        // app.screen gives a text rendering of the current page; the assertions below search it as
        // a whole.
        String strScreen = app.screen();
        // The message is the whole screen text, so a failure shows what was there. The name and
        // the number in brackets sit on two lines, the second indented by two spaces.
        assertTrue(strScreen, strScreen.contains("Ann Example\n  (100001)"));
        assertTrue(strScreen, strScreen.contains("ann@example.com"));
        assertTrue(strScreen, strScreen.contains("Member Since: "));

        // Each action opens its own page, recognised by a field only that page has.
        action("Edit");
        app.waitFor("the edit page", () -> app.shown(R.id.edit_first_name));
        // The first-name field is expected to hold the whole display name shown on the profile.
        assertEquals("Ann Example", ((TextView) app.view(R.id.edit_first_name)).getText().toString());
        backToProfile();
        action("Password");
        app.waitFor("the password page", () -> app.shown(R.id.new_password));
        backToProfile();
        action("Pin");
        app.waitFor("the PIN page", () -> app.shown(R.id.new_pin));
        backToProfile();
    }

    @Test
    public void signOutReturnsItsResult() {
        openProfile();
        // The sign-out action asks for confirmation; after Yes the account screen finishes and the
        // caller receives its result.
        action("SignOut");
        app.clickText("Yes");
        app.waitFor("the caller", () -> app.activity() instanceof CallerActivity);
        CallerActivity caller = (CallerActivity) app.activity();
        // RESULT_OK is expected, and the default of false makes a missing "139" extra fail the
        // assertion.
        assertEquals(Activity.RESULT_OK, caller.intResultCode);
        assertTrue(caller.result.getBooleanExtra("139", false));
    }

    @Test
    public void closeAccountReturnsItsResult() {
        openProfile();
        action("Close");
        app.clickText("Yes");
        // The close page follows the confirmation; the password typed must be the one used at
        // sign-up.
        app.waitFor("the close page", () -> app.shown(R.id.note));
        app.type(R.id.password, "secret1");
        app.type(R.id.note, "Moving on");
        // nextstartTxtView submits the close request, after which the account screen finishes back
        // to the caller.
        app.click(R.id.nextstartTxtView);
        app.waitFor("the caller", () -> app.activity() instanceof CallerActivity);
        CallerActivity caller = (CallerActivity) app.activity();
        assertEquals(Activity.RESULT_OK, caller.intResultCode);
        // A closed account is reported through the "109" extra rather than the sign-out one.
        assertTrue(caller.result.getBooleanExtra("109", false));
    }

    @Test
    @Config(shadows = {ClsGetCamera2Test.CameraHardwareSession.class, ClsGetCamera2Test.CameraHardwareImage.class})
    public void newPictureIsUploadedAndShown() throws IOException {
        openProfile();
        // Tapping the profile picture opens the edit-picture page, recognised by its gallery
        // button.
        app.click(R.id.profileImage);
        app.waitFor("the edit picture page", () -> app.shown(R.id.gallery));

        // The avatar panel lists the server's three avatars; a tap shows the one chosen.
        app.waitFor("the avatars", () -> {
            // The tap sits inside the condition, so each check of the condition taps again until
            // the avatar list shows.
            app.click(R.id.avatar);
            return app.shown(R.id.avatar_recycler_view);
        });
        ViewGroup avatars = app.view(R.id.avatar_recycler_view);
        // The server's avatars arrive after the list shows, so the wait is for exactly three child
        // rows.
        app.waitFor("three avatars", () -> avatars.getChildCount() == 3);
        // Once the avatars have loaded, no progress bar may remain.
        assertFalse(app.shown(R.id.progressbar));
        // Taps the second row, at child index 1.
        tapRow(avatars, 1);
        // Choosing an avatar closes the list and puts a 64 by 64 bitmap in the profile image.
        app.waitFor("the avatar shown", () -> !app.shown(R.id.avatar_recycler_view) && picture(R.id.profileImage).equals("64x64"));
        // Done with an avatar uploads nothing; the page is not left blocked.
        shadowOf(app.activity()).clickMenuItem(R.id.menu_done);
        // Pressing Done with an avatar chosen must end with the progress bar hidden, not left
        // spinning.
        app.waitFor("the progress gone", () -> !app.shown(R.id.progressbar));

        // A gallery app picks a 600x400 photo; Done uploads it, at most 300 wide.
        app.click(R.id.gallery);
        // The gallery tap started an activity for a result; the shadow returns that request, and
        // it must be an ACTION_PICK.
        ShadowActivity.IntentForResult pick = shadowOf(app.activity()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real JPEG is written to the cache directory so the screen can decode it from a file
        // URI.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        try (OutputStream out = new FileOutputStream(photo)) {
            // An empty 600 by 400 ARGB bitmap compressed as JPEG at quality 90.
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers the pick result with the file URI as its data, as a gallery app returning a
        // photo would.
        shadowOf(app.activity()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picked photo is shown at full size before any upload.
        app.waitFor("the photo shown", () -> picture(R.id.profileImage).equals("600x400"));
        shadowOf(app.activity()).clickMenuItem(R.id.menu_done);
        // Done uploads and returns to the profile; scaling 600 wide down to 300 halves the height
        // too, so 400 becomes 200.
        app.waitFor("the profile with the uploaded picture", () -> app.shown(R.id.memberSince) && picture(R.id.profileImage).equals("300x200"));

        // Changed again with the library's camera (ClsGetCamera2): a 640x480 photo.
        addCamera();
        app.click(R.id.profileImage);
        app.waitFor("the edit picture page", () -> app.shown(R.id.camera));
        app.click(R.id.camera);
        // The library's camera activity is ready once its texture view is shown.
        app.waitFor("the camera", () -> app.activity() instanceof ClsCam2Activity && app.shown(com.lanranex.R.id.texture));
        // Robolectric draws no TextureView, so the preview surface is handed over as the system would.
        TextureView textureView = app.view(com.lanranex.R.id.texture);
        // A SurfaceTexture with texture name 0, used only as a target for the preview.
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        // The texture is attached to the view first, then the activity's listener is called with a
        // 480 by 640 surface, as the system would when the view becomes available.
        textureView.setSurfaceTexture(surfaceTexture);
        textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(surfaceTexture, 480, 640);
        // Lets the camera threads open the device and start the preview before the capture button
        // is tapped.
        idleCameraThreads();
        app.click(com.lanranex.R.id.cap_img_btn);
        // idleCameraThreads always returns true, so every check of this condition pumps the camera
        // threads until the OK button shows.
        app.waitFor("the photo taken", () -> idleCameraThreads() && app.shown(com.lanranex.R.id.okBtn));
        app.click(com.lanranex.R.id.okBtn);
        // Back on the edit page, the captured 640 by 480 photo is shown unscaled.
        app.waitFor("the photo shown", () -> app.shown(R.id.camera) && picture(R.id.profileImage).equals("640x480"));
        shadowOf(app.activity()).clickMenuItem(R.id.menu_done);
        // After the upload the width is capped at 300: 480 times 300 divided by 640 gives a height
        // of 225.
        app.waitFor("the profile with the camera picture", () -> app.shown(R.id.memberSince) && picture(R.id.profileImage).equals("300x225"));
    }

    /* The camera answers on its own threads: let them run. */
    private static boolean idleCameraThreads() {
        // Idles every looper except the main one, and only loopers whose thread is still alive.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
        // Always true, so the call can be chained with && inside a wait condition.
        return true;
    }

    /* A back camera in Robolectric's camera service, and leave to use it. */
    private static void addCamera() {
        // Grants the CAMERA permission so the camera activity's permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Registers the camera through the helper in ClsGetCamera2Test, using the same application
        // context.
        ClsGetCamera2Test.addCamera(RuntimeEnvironment.getApplication());
    }
}
