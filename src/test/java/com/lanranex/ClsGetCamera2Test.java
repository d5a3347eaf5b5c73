/*
 * Runs the camera library end to end under Robolectric. A caller activity launches ClsCam2Activity
 * through ClsGetCamera2. The test then grants the permission and hands over a preview surface
 * itself, clicks capture and OK, and checks the path, mode and request code that reach
 * onActivityResult. Two shadows take the hardware's part: one posts a frame to each surface a
 * still request targets, and one builds that frame's single plane from a real JPEG of the image's
 * size. setUp registers a 640x480 back camera and runs AsyncTasks inline, and idleAll drains the
 * live loopers so work passed between threads finishes before each check.
 */
package com.lanranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import com.lanranex.main.ClsCam2Activity;
import com.lanranex.main.ClsGetCamera2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;

/**
 * The camera library as a caller uses it: ClsGetCamera2 starts ClsCam2Activity, which asks for the
 * camera permission and returns the photo's path. The camera is Robolectric's ShadowCameraManager;
 * the two shadows below play the camera hardware, which puts the frame of a still request into
 * the ImageReader and fills its JPEG plane.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = {ClsGetCamera2Test.CameraHardwareSession.class, ClsGetCamera2Test.CameraHardwareImage.class})
public class ClsGetCamera2Test {

    /** A caller: asks for a photo and keeps what comes back in onActivityResult. */
    public static class CallerActivity extends Activity {
        /**
         * Copied from the last result; they stay 0 and null until onActivityResult runs.
         */
        int intRequestCode, intResultCode;
        String strFilePath, strMode;

        /**
         * The test expects the result to come back with request code 312, the fifth constructor
         * argument. Launching records a started-for-result intent on this activity's shadow, and
         * the test builds ClsCam2Activity from that intent.
         */
        void takePhoto(String strAppParentPath) {
            ClsGetCamera2 clsGetCamera2 = new ClsGetCamera2(this, this, strAppParentPath, true, 312, 313);
            clsGetCamera2.launchCam2ActCaptureMode("CaptureMode", true, true, true, 1, false, false, 0, false,
                    1, 100, 3, false, false, true, false, false, false);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            intRequestCode = requestCode;
            intResultCode = resultCode;
            // data must not be null here, or getStringExtra throws; the one test that delivers a
            // result hands over the camera screen's result intent.
            strFilePath = data.getStringExtra("strFilePath");
            strMode = data.getStringExtra("strMode");
        }
    }

    /** Hardware: a still request puts one frame into each surface it targets. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
    public static class CameraHardwareSession extends ShadowCameraCaptureSessionImpl {
        @Implementation
        @Override
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            // Locking and posting a canvas on a target surface is the frame; an ImageReader
            // surface then yields an image whose planes come from CameraHardwareImage.
            for (Surface surface : request.getTargets()) {
                surface.unlockCanvasAndPost(surface.lockCanvas(null));
            }
            // The callback and handler are not used, so no capture-started or capture-completed
            // event is sent; 1 is the sequence id returned.
            return 1;
        }
    }

    /** Hardware: the frame's one plane holds a JPEG of the reader's size. */
    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class CameraHardwareImage extends ShadowImageReader.ShadowSurfaceImage {
        @RealObject
        Image image;

        /**
         * Ignores the requested plane count and formats and returns an array of exactly one plane,
         * the layout of a JPEG image.
         */
        @Implementation
        protected Object nativeCreatePlanes(int numPlanes, int hardwareBufferFormat, long readerUsage) throws Exception {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // A blank bitmap of the image's own size (640x480, the only stream size offered) is
            // compressed at quality 90, so the saved file is a real, non-empty JPEG.
            Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            // SurfacePlane is a private nested class, so it is found and constructed by
            // reflection; its constructor takes the enclosing image, then row stride, pixel stride
            // and buffer.
            Class<?> planeClass = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
            Constructor<?> constructor = planeClass.getDeclaredConstructor(image.getClass(), int.class, int.class, ByteBuffer.class);
            constructor.setAccessible(true);
            // Array.newInstance gives the array the runtime type SurfacePlane[] rather than
            // Object[], so the caller can use it as its own plane array.
            Object planes = Array.newInstance(planeClass, 1);
            // Both strides are 0, since the buffer holds compressed bytes rather than rows of
            // pixels.
            Array.set(planes, 0, constructor.newInstance(image, 0, 0, ByteBuffer.wrap(jpeg.toByteArray())));
            return planes;
        }
    }

    // The parent path handed to ClsGetCamera2; the photo is expected in its Camera2Lib/Photos
    // folder.
    private File appParentDir;

    @Before
    public void setUp() {
        // The saved-photo screen loads the photo in an AsyncTask; run it in step with the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        appParentDir = new File(context.getFilesDir(), "member");
        addCamera(context);
    }

    /** A back camera with a 640x480 sensor in Robolectric's camera service. */
    public static void addCamera(Context context) {
        // Only the keys set below are filled in on these characteristics.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadowCharacteristics = Shadow.extract(characteristics);
        shadowCharacteristics.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        // A sensor turned 90 degrees: its 640x480 output stands upright as 480x640, the portrait
        // size the test later reports for the preview surface.
        shadowCharacteristics.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadowCharacteristics.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 640, 480));
        // Allows digital zoom up to 4x over the 640x480 active array.
        shadowCharacteristics.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
        // Each format offers the single size 640x480, so any size choice the library makes lands
        // on it.
        shadowCharacteristics.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x21 /* the HAL's BLOB format, which the map reports as JPEG */, new Size(640, 480))
                .addOutputSize(new Size(640, 480))
                .build());
        // Camera id "0" is the only camera registered here.
        shadowOf(context.getSystemService(CameraManager.class)).addCamera("0", characteristics);
    }

    @Test
    public void photoTakenComesBackAsFilePath() {
        // setup() takes the caller through create, start and resume so it can start activities.
        CallerActivity caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
        caller.takePhoto(appParentDir.getPath());
        // Robolectric does not open the started activity, so the recorded intent is taken from the
        // caller's shadow instead.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // Built from the caller's intent, so ClsCam2Activity sees the same extras; setup() is
        // where it asks for the camera permission checked below.
        ClsCam2Activity cam2Activity = Robolectric.buildActivity(ClsCam2Activity.class, started.intent).setup().get();

        // The camera permission is asked for and granted.
        assertEquals(Manifest.permission.CAMERA, shadowOf(cam2Activity).getLastRequestedPermission().requestedPermissions[0]);
        // Granting first makes later permission checks pass. Robolectric answers no request, so
        // the result callback is then invoked by hand with the activity's own request code.
        shadowOf(cam2Activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        cam2Activity.onRequestPermissionsResult(cam2Activity.MANDATORY_PERMISSIONS_REQUEST_CODE_CAMERA,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Lets the work the grant starts run on the loopers before the surface is handed over.
        idleAll();

        // Robolectric draws no TextureView, so the preview surface is handed over as the system would.
        TextureView textureView = cam2Activity.findViewById(R.id.texture);
        // A SurfaceTexture with texture name 0 is enough to give the TextureView a surface.
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        textureView.setSurfaceTexture(surfaceTexture);
        // 480x640 is the portrait size that the 90-degree sensor's 640x480 output fits.
        textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(surfaceTexture, 480, 640);
        idleAll();

        // Capture sends the still request, which CameraHardwareSession answers with a frame;
        // idling lets the image be read, saved and shown.
        cam2Activity.findViewById(R.id.cap_img_btn).performClick();
        idleAll();
        // The saved photo is shown with OK/Cancel; OK returns it.
        cam2Activity.findViewById(R.id.okBtn).performClick();
        idleAll();

        // OK finishes the camera screen with its result.
        assertTrue(cam2Activity.isFinishing());
        // Robolectric does not pass results between activities, so the camera screen's result code
        // and intent are handed to the caller directly.
        shadowOf(caller).receiveResult(started.intent, shadowOf(cam2Activity).getResultCode(), shadowOf(cam2Activity).getResultIntent());
        // 312 is the request code given to ClsGetCamera2 in takePhoto.
        assertEquals(312, caller.intRequestCode);
        assertEquals(Activity.RESULT_OK, caller.intResultCode);
        assertEquals("capture", caller.strMode);
        File photo = new File(caller.strFilePath);
        // The photo lies under the parent path passed in, as files/member/Camera2Lib/Photos.
        assertEquals(new File(appParentDir, "Camera2Lib/Photos"), photo.getParentFile());
        assertTrue(photo.getName().endsWith(".jpg"));
        // The file is non-empty because CameraHardwareImage supplied real JPEG bytes.
        assertTrue(photo.length() > 0);
    }

    @Test
    public void deniedCameraShowsRationaleAndCloses() {
        CallerActivity caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
        caller.takePhoto(appParentDir.getPath());
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        ClsCam2Activity cam2Activity = Robolectric.buildActivity(ClsCam2Activity.class, intent).setup().get();

        // The permission is never granted here, and the denial is delivered by hand with the
        // activity's request code.
        cam2Activity.onRequestPermissionsResult(cam2Activity.MANDATORY_PERMISSIONS_REQUEST_CODE_CAMERA,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});

        // The rationale is the most recent AlertDialog that Robolectric recorded.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Camera Permission needed", shadowOf(dialog).getTitle().toString());
        assertEquals("Permission needed for accessing camera to Capture Images", shadowOf(dialog).getMessage().toString());
        // The dialog keeps the screen open until the user answers it.
        assertFalse(cam2Activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The Cancel button's handler runs once the main looper is idled, and it finishes the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cam2Activity.isFinishing());
    }

    /* The camera's callbacks come on the fragment's background thread, the replies on the main one. */
    private static void idleAll() {
        // Three passes let a reply chain hop between threads (main to background, back to main, on
        // to background), with each hop running at the latest on the pass after the one that
        // posted it. Loopers whose threads have ended are skipped, as they can run nothing.
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
        }
    }
}
