/*
 * Packs camera options into ClsPhotoFeatures and ClsVideoFeatures objects and opens
 * ClsCam2Activity with them. Each public launch method builds one or two feature objects through
 * setCamera2Features or setCamera2VideoFeatures. It stores them in a Bundle under fixed keys
 * ("ScanModeFeatures", "CaptureModeFeatures", "VideoModeFeatures") next to a "defaultMode" string,
 * then passes the Bundle to the private startActivity. The six-argument constructor sets the flag
 * and request codes that decide whether the activity is started for a result. Exceptions are
 * printed and swallowed at every level, so a failed build or launch gives the caller no return
 * value or exception.
 */
package com.lanranex.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanranex.photo.photoMain.ClsPhotoFeatures;
import com.lanranex.video.ClsVideoFeatures;

public class ClsGetCamera2 {

    /**
     * Stored by both constructors; the launch path in this class reads only the activity field.
     */
    Context context;
    /**
     * Serves as the Intent's source context and, in result mode, as the Activity that receives the
     * result for the request code used.
     */
    Activity activity;
    /**
     * Stays false when the two-argument constructor is used, so startActivity then always takes
     * the plain-launch branch.
     */
    boolean blnGetResFromActivity;
    /**
     * Request code for every result-mode launch whose default mode is not "VideoMode"; it must be
     * non-zero for result mode to be used at all.
     */
    int CAMERA_CAPTURE_CODE;
    /**
     * Request code used only when the default mode is exactly "VideoMode"; it must also be
     * non-zero, or result mode is skipped for every mode.
     */
    int VIDEO_CAPTURE_CODE;

    /**
     * Leaves the result flag false and both request codes 0, so launches never request a result;
     * it also leaves the static parent directory path unchanged.
     */
    public ClsGetCamera2(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Use this form when the caller needs the captured result returned through the request codes.
     */
    public ClsGetCamera2(Context context,
                         Activity activity,
                         String strAppParentPath,
                         boolean blnGetResFromActivity,
                         int CAMERA_CAPTURE_CODE,
                         int VIDEO_CAPTURE_CODE) {
        this.context = context;
        this.activity = activity;
        // Written to a static field, so the value is shared with every other user of
        // ClsCam2Utilities and the last constructor call to set it wins.
        ClsCam2Utilities.strAppParentDirPath = strAppParentPath;
        this.blnGetResFromActivity = blnGetResFromActivity;
        this.CAMERA_CAPTURE_CODE = CAMERA_CAPTURE_CODE;
        this.VIDEO_CAPTURE_CODE = VIDEO_CAPTURE_CODE;
    }

    /**
     * Opens the camera with scan settings only: the Bundle has "ScanModeFeatures" but no
     * "CaptureModeFeatures" or "VideoModeFeatures" entry.
     */
    public void launchCam2ActScanMode(String strDefaultMode,
                                      boolean blnImageCapture,
                                      boolean blnFlip,
                                      boolean blnZoom,
                                      int intCaptureType,
                                      boolean blnOverlay,
                                      boolean blnScanOverlayBtn,
                                      int intScanLineType,
                                      boolean blnActionOkCancel,
                                      int intAutoExposureType,
                                      int intAutoExposurePercentage,
                                      int intPreviewSizeType,
                                      boolean blnDotAvailable,
                                      boolean blnSwithCamera,
                                      boolean isPhotoSavedFrag,
                                      boolean blnMenuBtn,
                                      boolean blnDrawerLayout,
                                      boolean blnEditBtn) {
        // Any exception while building the features or launching is printed here and the method
        // returns normally.
        try {
            ClsPhotoFeatures clsScanModeFeatures = setCamera2Features(blnImageCapture, blnFlip, blnZoom, intCaptureType, blnOverlay, blnScanOverlayBtn,
                    intScanLineType, blnActionOkCancel, intAutoExposureType, intAutoExposurePercentage, intPreviewSizeType,
                    blnDotAvailable, blnSwithCamera, isPhotoSavedFrag, blnMenuBtn, blnDrawerLayout, blnEditBtn);
            Bundle bundle = new Bundle();
            // The same string is read back in startActivity to pick the request code, so its exact
            // spelling matters there.
            bundle.putString("defaultMode", strDefaultMode);
            bundle.putSerializable("ScanModeFeatures", clsScanModeFeatures);
            startActivity(activity, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the scan-mode launch, but the single photo feature object is stored under
     * "CaptureModeFeatures" instead.
     */
    public void launchCam2ActCaptureMode(String strDefaultMode,
                                         boolean blnImageCapture,
                                         boolean blnFlip,
                                         boolean blnZoom,
                                         int intCaptureType,
                                         boolean blnOverlay,
                                         boolean blnScanOverlayBtn,
                                         int intScanLineType,
                                         boolean blnActionOkCancel,
                                         int intAutoExposureType,
                                         int intAutoExposurePercentage,
                                         int intPreviewSizeType,
                                         boolean blnDotAvailable,
                                         boolean blnSwithCamera,
                                         boolean isPhotoSavedFrag,
                                         boolean blnMenuBtn,
                                         boolean blnDrawerLayout,
                                         boolean blnEditBtn) {
        try {
            ClsPhotoFeatures clsCaptureModeFeatures = setCamera2Features(blnImageCapture, blnFlip, blnZoom, intCaptureType, blnOverlay, blnScanOverlayBtn,
                    intScanLineType, blnActionOkCancel, intAutoExposureType, intAutoExposurePercentage, intPreviewSizeType,
                    blnDotAvailable, blnSwithCamera, isPhotoSavedFrag, blnMenuBtn, blnDrawerLayout, blnEditBtn);
            Bundle bundle = new Bundle();
            bundle.putString("defaultMode", strDefaultMode);
            bundle.putSerializable("CaptureModeFeatures", clsCaptureModeFeatures);
            startActivity(activity, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds two independent photo feature objects: the Cap-prefixed arguments feed the capture
     * settings and the Scan-prefixed arguments feed the scan settings. Every argument is
     * positional, so swapping two of the same type compiles but changes the wrong setting.
     */
    public void launchCam2ActCapScanMode(String strDefaultMode,
                                         boolean blnCapImageCapture,
                                         boolean blnCapFlip,
                                         boolean blnCapZoom,
                                         int intCapCaptureType,
                                         boolean blnCapOverlay,
                                         boolean blnCapScanOverlayBtn,
                                         int intCapScanLineType,
                                         boolean blnCapActionOkCancel,
                                         int intCapAutoExposureType,
                                         int intCapAutoExposurePercentage,
                                         int intCapPreviewSizeType,
                                         boolean blnCapDotAvailable,
                                         boolean blnCapSwithCamera,
                                         boolean isCapPhotoSavedFrag,
                                         boolean blnCapMenuBtn,
                                         boolean blnCapDrawerLayout,
                                         boolean blnCapEditBtn,
                                         boolean blnScanImageCapture,
                                         boolean blnScanFlip,
                                         boolean blnScanZoom,
                                         int intScanCaptureType,
                                         boolean blnScanOverlay,
                                         boolean blnScanScanOverlayBtn,
                                         int intScanScanLineType,
                                         boolean blnScanActionOkCancel,
                                         int intScanAutoExposureType,
                                         int intScanAutoExposurePercentage,
                                         int intScanPreviewSizeType,
                                         boolean blnScanDotAvailable,
                                         boolean blnScanSwithCamera,
                                         boolean isScanPhotoSavedFrag,
                                         boolean blnScanMenuBtn,
                                         boolean blnScanDrawerLayout,
                                         boolean blnScanEditBtn) {
        try {
            // Built from the Cap-prefixed arguments; stored under "CaptureModeFeatures" below.
            ClsPhotoFeatures clsCaptureModeFeatures = setCamera2Features(blnCapImageCapture, blnCapFlip, blnCapZoom, intCapCaptureType, blnCapOverlay, blnCapScanOverlayBtn,
                    intCapScanLineType, blnCapActionOkCancel, intCapAutoExposureType, intCapAutoExposurePercentage, intCapPreviewSizeType,
                    blnCapDotAvailable, blnCapSwithCamera, isCapPhotoSavedFrag, blnCapMenuBtn, blnCapDrawerLayout, blnCapEditBtn);
            // Built from the Scan-prefixed arguments; stored under "ScanModeFeatures" below.
            ClsPhotoFeatures clsScanModeFeatures = setCamera2Features(blnScanImageCapture, blnScanFlip, blnScanZoom, intScanCaptureType,
                    blnScanOverlay, blnScanScanOverlayBtn, intScanScanLineType, blnScanActionOkCancel, intScanAutoExposureType,
                    intScanAutoExposurePercentage, intScanPreviewSizeType, blnScanDotAvailable, blnScanSwithCamera, isScanPhotoSavedFrag,
                    blnScanMenuBtn, blnScanDrawerLayout, blnScanEditBtn);
            Bundle bundle = new Bundle();
            bundle.putString("defaultMode", strDefaultMode);
            bundle.putSerializable("ScanModeFeatures", clsScanModeFeatures);
            bundle.putSerializable("CaptureModeFeatures", clsCaptureModeFeatures);
            startActivity(activity, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the camera with video settings only. The request code is chosen from strDefaultMode,
     * so it gets VIDEO_CAPTURE_CODE only if that string is exactly "VideoMode".
     */
    public void launchCam2ActVideoMode(String strDefaultMode,
                                       boolean blnSwitchCamera,
                                       boolean blnFlip,
                                       boolean blnZoom,
                                       boolean blnTorch) {
        try {
            // Only four video options exist: camera switch, flip, zoom and torch.
            ClsVideoFeatures clsVideoFeatures = setCamera2VideoFeatures(blnSwitchCamera, blnFlip, blnZoom, blnTorch);
            Bundle bundle = new Bundle();
            bundle.putString("defaultMode", strDefaultMode);
            bundle.putSerializable("VideoModeFeatures", clsVideoFeatures);
            startActivity(activity, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends both video settings and one photo feature object; the photo settings use the
     * "CaptureModeFeatures" key, the same key the capture-mode launches use.
     */
    public void launchCam2ActPhotoVideoMode(String strDefaultMode,
                                            boolean blnVideoSwitchCamera,
                                            boolean blnVideoFlip,
                                            boolean blnVideoZoom,
                                            boolean blnVideoTorch,
                                            boolean blnPhotoImageCapture,
                                            boolean blnPhotoFlip,
                                            boolean blnPhotoZoom,
                                            int intPhotoCaptureType,
                                            boolean blnPhotoOverlay,
                                            boolean blnPhotoScanOverlayBtn,
                                            int intPhotoScanLineType,
                                            boolean blnPhotoActionOkCancel,
                                            int intPhotoAutoExposureType,
                                            int intPhotoAutoExposurePercentage,
                                            int intPhotoPreviewSizeType,
                                            boolean blnPhotoDotAvailable,
                                            boolean blnPhotoSwitchCamera,
                                            boolean isPhotoSavedFrag,
                                            boolean blnPhotoMenuBtn,
                                            boolean blnPhotoDrawerLayout,
                                            boolean blnEditBtn) {
        try {
            // The Video-prefixed arguments go into the video object; all later arguments describe
            // the photo side.
            ClsVideoFeatures clsVideoFeatures = setCamera2VideoFeatures(blnVideoSwitchCamera, blnVideoFlip, blnVideoZoom, blnVideoTorch);
            ClsPhotoFeatures clsPhotoModeFeatures = setCamera2Features(blnPhotoImageCapture, blnPhotoFlip, blnPhotoZoom,
                    intPhotoCaptureType, blnPhotoOverlay, blnPhotoScanOverlayBtn, intPhotoScanLineType, blnPhotoActionOkCancel,
                    intPhotoAutoExposureType, intPhotoAutoExposurePercentage, intPhotoPreviewSizeType, blnPhotoDotAvailable,
                    blnPhotoSwitchCamera, isPhotoSavedFrag, blnPhotoMenuBtn, blnPhotoDrawerLayout, blnEditBtn);
            Bundle bundle = new Bundle();
            bundle.putString("defaultMode", strDefaultMode);
            bundle.putSerializable("CaptureModeFeatures", clsPhotoModeFeatures);
            bundle.putSerializable("VideoModeFeatures", clsVideoFeatures);
            startActivity(activity, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each argument, in order, into a new ClsPhotoFeatures through its setter. If a setter
     * throws, the exception is printed and the partly filled object is still returned. Fields
     * after the failing setter then keep whatever defaults ClsPhotoFeatures gives them, so callers
     * always get a non-null object.
     */
    public ClsPhotoFeatures setCamera2Features(boolean blnImageCapture,
                                               boolean blnFlip,
                                               boolean blnZoom,
                                               int intCaptureType,
                                               boolean blnOverlay,
                                               boolean blnScanOverlayBtn,
                                               int intScanLineType,
                                               boolean blnActionOkCancel,
                                               int intAutoExposureType,
                                               int intAutoExposurePercentage,
                                               int intPreviewSizeType,
                                               boolean blnDotAvailable,
                                               boolean blnSwitchCamera,
                                               boolean isPhotoSavedFrag,
                                               boolean blnMenuBtn,
                                               boolean blnDrawerLayout,
                                               boolean blnEditBtn) {
        ClsPhotoFeatures clsPhotoFeatures = new ClsPhotoFeatures();
        try {
            clsPhotoFeatures.setBlnImageCapture(blnImageCapture);
            clsPhotoFeatures.setBlnFlip(blnFlip);
            clsPhotoFeatures.setBlnZoom(blnZoom);
            clsPhotoFeatures.setIntCaptureType(intCaptureType);
            clsPhotoFeatures.setBlnOverlay(blnOverlay);
            // Setter names differ from the argument names in several places (no "bln" prefix,
            // "OkCanel"), but each argument is still passed to the setter on its own line.
            clsPhotoFeatures.setScanOverlayBtn(blnScanOverlayBtn);
            clsPhotoFeatures.setIntScanLineType(intScanLineType);
            clsPhotoFeatures.setActionOkCanel(blnActionOkCancel);
            clsPhotoFeatures.setIntAutoExposureType(intAutoExposureType);
            clsPhotoFeatures.setIntAutoExposurePercentage(intAutoExposurePercentage);
            clsPhotoFeatures.setIntPreviewSizeType(intPreviewSizeType);
            clsPhotoFeatures.setDotAvailable(blnDotAvailable);
            clsPhotoFeatures.setBlnSwitchCamera(blnSwitchCamera);
            clsPhotoFeatures.setPhotoSavedFrag(isPhotoSavedFrag);
            clsPhotoFeatures.setMenuBtn(blnMenuBtn);
            clsPhotoFeatures.setDrawerLayout(blnDrawerLayout);
            clsPhotoFeatures.setBlnEditBtn(blnEditBtn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clsPhotoFeatures;
    }

    /**
     * Same pattern as setCamera2Features for the four video options: a non-null ClsVideoFeatures
     * is always returned, even if a setter throws partway.
     */
    public ClsVideoFeatures setCamera2VideoFeatures(boolean blnSwitchCamera,
                                                    boolean blnFlip,
                                                    boolean blnZoom,
                                                    boolean blnTorch) {
        ClsVideoFeatures clsVideoFeatures = new ClsVideoFeatures();
        try {
            clsVideoFeatures.setSwitchCamera(blnSwitchCamera);
            clsVideoFeatures.setBlnFlip(blnFlip);
            clsVideoFeatures.setBlnZoom(blnZoom);
            clsVideoFeatures.setTorch(blnTorch);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clsVideoFeatures;
    }

    /**
     * The activity parameter hides the field of the same name; every caller here passes the field,
     * so both refer to the same Activity.
     */
    private void startActivity(Activity activity, Bundle bundle) {
        try {
            // Explicit Intent to ClsCam2Activity, which reads the Bundle keys written by the
            // launch methods.
            Intent cam2ActivityIntent = new Intent(activity, ClsCam2Activity.class);

            // Result mode needs all three conditions. Example: flag true, CAMERA_CAPTURE_CODE 100
            // and VIDEO_CAPTURE_CODE 0 fails the test, so the else branch runs and the Bundle
            // still carries getResFromActivity true.
            if (blnGetResFromActivity && CAMERA_CAPTURE_CODE != 0 && VIDEO_CAPTURE_CODE != 0) {
                // With a null Bundle nothing is launched in either branch; every caller in this
                // class passes a new Bundle.
                if (bundle != null) {
                    // The flag is put into the Bundle before putExtras, because putExtras copies
                    // the Bundle's entries at that moment. A value added afterwards would not
                    // reach the Intent.
                    bundle.putBoolean("getResFromActivity", blnGetResFromActivity);
                    cam2ActivityIntent.putExtras(bundle);
                    // The mode is read back from the same Bundle the launch method filled, so only
                    // the string passed by the caller decides the request code.
                    String strDefaultMode = bundle.getString("defaultMode");
                    // contentEquals is exact and case-sensitive: "VideoMode" uses
                    // VIDEO_CAPTURE_CODE, while "videomode", any other string or a missing value
                    // uses CAMERA_CAPTURE_CODE.
                    if (strDefaultMode != null && strDefaultMode.contentEquals("VideoMode")) {
                        activity.startActivityForResult(cam2ActivityIntent, VIDEO_CAPTURE_CODE);
                    } else {
                        activity.startActivityForResult(cam2ActivityIntent, CAMERA_CAPTURE_CODE);
                    }
                }
            } else {
                if (bundle != null) {
                    // The flag is still written here, so the started activity can read false, or
                    // true when one of the request codes was 0.
                    bundle.putBoolean("getResFromActivity", blnGetResFromActivity);
                    cam2ActivityIntent.putExtras(bundle);
                    // A plain launch: no result is delivered to the calling Activity whatever the
                    // flag says.
                    activity.startActivity(cam2ActivityIntent);
                }
            }
        } catch (Exception e) {
            // Failures to start the activity, such as one missing from the manifest, end here and
            // are only printed.
            e.printStackTrace();
        }
    }
}
