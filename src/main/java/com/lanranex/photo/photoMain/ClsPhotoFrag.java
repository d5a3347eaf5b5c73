/*
 * Runs the still-photo screen on top of the shared camera preview. Once the base picks a camera,
 * onCameraChosen makes a JPEG reader at the largest still size and, when scan features were sent,
 * a YUV reader at the preview size. startPreview puts both readers in one session, and the
 * repeating request feeds the YUV reader only in scan mode. A shutter tap sends one still request,
 * and the JPEG listener writes the file on the background thread before the main thread opens the
 * saved-photo screen or passes the file to the host. Scan frames send their luminance plane,
 * strides and rotation to the host. setMode chooses which feature set drives the controls, and
 * closeCamera frees the readers after the base has closed the session and the device.
 */
package com.lanranex.photo.photoMain;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanranex.R;
import com.lanranex.main.ClsCam2PreviewFrag;
import com.lanranex.photo.photoNavmenu.ClsPhotNavMenuData;
import com.lanranex.photo.photoNavmenu.ClsPhotoNavGridAdapter;
import com.lanranex.photo.photoUtil.ClsPhotoScannerOverlay;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Camera2 photo screen: a JPEG ImageReader for the still and, in scan mode, a YUV ImageReader
 * whose frames go to the host. The ClsPhotoFeatures of the current mode decide which controls
 * show. Camera and reader callbacks run on a background thread, the host is called on the main
 * thread.
 */
public class ClsPhotoFrag extends ClsCam2PreviewFrag {

    /**
     * The host activity, set in onAttach when the fragment is attached to an Activity that
     * implements the interface.
     */
    Camera2FragInterface camera2FragInterface;
    /**
     * Read from the arguments; when it is null, getSaveFile writes into the app's files folder
     * instead.
     */
    String strImageSaveDirPath;
    /**
     * features is the set of the current mode. setMode replaces a missing set with a capture-only
     * default, so features is not null after onViewCreated.
     */
    ClsPhotoFeatures scanModeFeatures, captureModeFeatures, features;
    /**
     * Read by startPreview to decide whether the repeating request also feeds scanImageReader.
     */
    boolean blnScanMode;

    ImageView capImgBtn, flipImgBtn, switchCamBtn, imgDot, menuBtn, scanOverOnOff, cancelBtn, submitBtn;
    ClsPhotoScannerOverlay scannerOverlay;
    View navigationDrawer;
    GridView menuGrid;

    /**
     * Both are made again on each camera open in onCameraChosen and closed in closeCamera;
     * scanImageReader stays null when no scan features were sent.
     */
    ImageReader jpegImageReader, scanImageReader;

    /**
     * strDefaultMode "ScanMode" starts in scan mode with the scan features; anything else starts
     * in capture mode. Either feature set may be null.
     */
    public static ClsPhotoFrag newInstance(String strImageSaveDirPath, ClsPhotoFeatures scanModeFeatures,
                                           ClsPhotoFeatures captureModeFeatures, String strDefaultMode) {
        ClsPhotoFrag clsPhotoFrag = new ClsPhotoFrag();
        Bundle bundle = new Bundle();
        // These keys must match the ones onViewCreated reads back; the feature sets travel as
        // Serializable values in the Bundle.
        bundle.putString("strImageSaveDirPath", strImageSaveDirPath);
        bundle.putSerializable("ScanModeFeatures", scanModeFeatures);
        bundle.putSerializable("CaptureModeFeatures", captureModeFeatures);
        bundle.putString("defaultMode", strDefaultMode);
        clsPhotoFrag.setArguments(bundle);
        return clsPhotoFrag;
    }

    /**
     * Callbacks the host activity must implement; onAttach throws ClassCastException when it does
     * not.
     */
    public interface Camera2FragInterface {

        /**
         * byteArray is the Y plane as copied, with rows intRowStride bytes apart and pixels
         * intPixelStride apart, so a row can hold padding past width; orientationDegree is the
         * image rotation when the frame arrived.
         */
        void onByteArrayAvailable(byte[] byteArray, int width, int height, int orientationDegree, int intPixelStride, int intRowStride);

        /**
         * orien is the 1 to 4 code the base passes to onOrienChange.
         */
        void onCameraOrienChange(int orien);

        void onCancel();

        void onCompareClick();

        void onMenuItemClicked(ClsPhotNavMenuData clsMenuData);

        void onSubmit();

        void photoCapturedFile(File imageFile);

        void switchToVideoRecordMode();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Only an Activity context is cast; the catch rethrows with a message naming the missing
        // interface.
        if (activity instanceof Activity) {
            try {
                camera2FragInterface = (Camera2FragInterface) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement Camera2FragInterface");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cam2_photo_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base runs first because it finds seekBar and zoomTxtView, and setMode below sets
        // their visibility.
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        strImageSaveDirPath = bundle.getString("strImageSaveDirPath");
        scanModeFeatures = (ClsPhotoFeatures) bundle.getSerializable("ScanModeFeatures");
        captureModeFeatures = (ClsPhotoFeatures) bundle.getSerializable("CaptureModeFeatures");
        String strDefaultMode = bundle.getString("defaultMode");
        // The views must be found before setListeners, setNavMenu and setMode use them.
        registerViews(view);
        setListeners();
        setNavMenu();
        // Scan frames need the scan features, which make the scan reader.
        setMode(scanModeFeatures != null && strDefaultMode != null && strDefaultMode.contentEquals("ScanMode"));
    }

    private void registerViews(View view) {
        capImgBtn = view.findViewById(R.id.cap_img_btn);
        flipImgBtn = view.findViewById(R.id.flip_img_btn);
        switchCamBtn = view.findViewById(R.id.switchCamBtn);
        imgDot = view.findViewById(R.id.img_dot);
        menuBtn = view.findViewById(R.id.menu_btn);
        scanOverOnOff = view.findViewById(R.id.scanover_onoff);
        cancelBtn = view.findViewById(R.id.cancel_btn);
        submitBtn = view.findViewById(R.id.submit_btn);
        scannerOverlay = view.findViewById(R.id.scannerOverlay);
        navigationDrawer = view.findViewById(R.id.navigation_drawer);
        menuGrid = view.findViewById(R.id.menu_grid);
    }

    /**
     * Picks the feature set of the mode. A mode whose set was not sent shows the capture button
     * only.
     */
    private void setMode(boolean blnScan) {
        blnScanMode = blnScan;
        features = blnScan ? scanModeFeatures : captureModeFeatures;
        if (features == null) {
            features = new ClsPhotoFeatures();
            features.setBlnImageCapture(true);
        }
        capImgBtn.setVisibility(features.isBlnImageCapture() ? View.VISIBLE : View.GONE);
        flipImgBtn.setVisibility(features.isBlnFlip() ? View.VISIBLE : View.GONE);
        switchCamBtn.setVisibility(features.isBlnSwitchCamera() ? View.VISIBLE : View.GONE);
        seekBar.setVisibility(features.isBlnZoom() ? View.VISIBLE : View.GONE);
        zoomTxtView.setVisibility(features.isBlnZoom() ? View.VISIBLE : View.GONE);
        imgDot.setVisibility(features.isDotAvailable() ? View.VISIBLE : View.GONE);
        scannerOverlay.setVisibility(features.isBlnOverlay() ? View.VISIBLE : View.GONE);
        // The scan line type is set even while the overlay is hidden, so it is ready once the
        // toggle shows the overlay.
        scannerOverlay.setScanLineMode(features.getIntScanLineType());
        scanOverOnOff.setVisibility(features.isScanOverlayBtn() ? View.VISIBLE : View.GONE);
        // The toggle icon starts in step with the overlay, and the click listener keeps the two
        // matched after that.
        scanOverOnOff.setImageResource(features.isBlnOverlay() ? R.mipmap.cam2_overlay_on : R.mipmap.cam2_overlay_off);
        cancelBtn.setVisibility(features.isActionOkCanel() ? View.VISIBLE : View.GONE);
        submitBtn.setVisibility(features.isActionOkCanel() ? View.VISIBLE : View.GONE);
        // The menu opens in the side drawer, so the button needs the drawer too.
        menuBtn.setVisibility(features.isMenuBtn() && features.isDrawerLayout() ? View.VISIBLE : View.GONE);
        // The drawer closes on every mode change, including a change picked from its own menu.
        navigationDrawer.setVisibility(View.GONE);
    }

    private void setListeners() {
        capImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        flipImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipCamera();
            }
        });
        switchCamBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera2FragInterface.switchToVideoRecordMode();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera2FragInterface.onCancel();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera2FragInterface.onSubmit();
            }
        });
        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the drawer between shown and gone.
                navigationDrawer.setVisibility(navigationDrawer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        scanOverOnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay's own visibility is the toggle state; no separate flag exists, so a
                // later setMode resets the toggle to the mode's default.
                boolean blnShow = scannerOverlay.getVisibility() != View.VISIBLE;
                scannerOverlay.setVisibility(blnShow ? View.VISIBLE : View.GONE);
                scanOverOnOff.setImageResource(blnShow ? R.mipmap.cam2_overlay_on : R.mipmap.cam2_overlay_off);
            }
        });
    }

    /**
     * The drawer menu holds one entry per mode the host sent features for; picking one switches
     * to that mode's controls and tells the host.
     */
    private void setNavMenu() {
        // Capture comes before Scan. When neither set was sent, the grid is empty.
        ArrayList<ClsPhotNavMenuData> menuDataArr = new ArrayList<>();
        if (captureModeFeatures != null) {
            menuDataArr.add(getMenuData("Capture", R.mipmap.cam2_camera));
        }
        if (scanModeFeatures != null) {
            menuDataArr.add(getMenuData("Scan", R.mipmap.cam2_overlay_on));
        }
        menuGrid.setAdapter(new ClsPhotoNavGridAdapter(getActivity(), menuDataArr, new ClsPhotoNavGridAdapter.ItemClickListener() {
            @Override
            public void itemClicked(ClsPhotNavMenuData clsPhotNavMenuData) {
                // Any item other than "Scan" picks capture mode, so "Capture" gives
                // setMode(false).
                setMode("Scan".contentEquals(clsPhotNavMenuData.getStr_Name()));
                // The session is rebuilt because the repeating target is fixed when startPreview
                // builds the request. With no open camera, the next open calls startPreview
                // anyway.
                if (cameraDevice != null) {
                    startPreview();
                }
                camera2FragInterface.onMenuItemClicked(clsPhotNavMenuData);
            }
        }, 0, 0));
    }

    private ClsPhotNavMenuData getMenuData(String strName, int intImageId) {
        ClsPhotNavMenuData clsPhotNavMenuData = new ClsPhotNavMenuData();
        clsPhotNavMenuData.setStr_Name(strName);
        clsPhotNavMenuData.setInt_ImageId(intImageId);
        return clsPhotNavMenuData;
    }

    @Override
    protected void onOrienChange(int intOrienCode) {
        // The overlay is turned for the new orientation before the host is told.
        scannerOverlay.handleOnOrienChange(getActivity(), intOrienCode);
        camera2FragInterface.onCameraOrienChange(intOrienCode);
    }

    /**
     * A JPEG reader at the largest still size and, when scan features were sent, a YUV reader at
     * the preview size.
     */
    @Override
    protected void onCameraChosen(StreamConfigurationMap map) {
        // The largest JPEG size by area; the products are taken as long so the comparison holds
        // for any size.
        Size jpegSize = null;
        for (Size size : map.getOutputSizes(ImageFormat.JPEG)) {
            if (jpegSize == null || (long) size.getWidth() * size.getHeight() > (long) jpegSize.getWidth() * jpegSize.getHeight()) {
                jpegSize = size;
            }
        }
        // The preview takes the still's shape, so the framing matches the photo. For example, a
        // 4032x3024 still (4:3) picks the widest 4:3 size within 1920x1080, such as 1440x1080.
        previewSize = getSizeWithin(map.getOutputSizes(SurfaceTexture.class), jpegSize);
        // The reader can hold two JPEGs at once; the listener closes each one through
        // try-with-resources, which frees the slot.
        jpegImageReader = ImageReader.newInstance(jpegSize.getWidth(), jpegSize.getHeight(), ImageFormat.JPEG, 2);
        jpegImageReader.setOnImageAvailableListener(onJpegAvailableListener, backgroundHandler);
        if (scanModeFeatures != null) {
            // It uses the preview size so the same repeating request can fill both the preview
            // surface and this reader.
            scanImageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.YUV_420_888, 2);
            scanImageReader.setOnImageAvailableListener(onScanFrameAvailableListener, backgroundHandler);
        }
    }

    /*The preview feeds the scan reader in scan mode only*/
    @Override
    protected void startPreview() {
        // The JPEG reader is in every session because takePicture targets it, and the scan reader
        // is added whenever it exists, whatever the mode.
        List<Surface> outputs = new ArrayList<>(Arrays.asList(jpegImageReader.getSurface()));
        if (scanImageReader != null) {
            outputs.add(scanImageReader.getSurface());
        }
        // No onReady is needed, since the preview has nothing to start once it repeats.
        createSession(CameraDevice.TEMPLATE_PREVIEW, outputs, blnScanMode ? scanImageReader.getSurface() : null, null);
    }

    /*Asks the camera for one still; the JPEG arrives in jpegImageReader*/
    private void takePicture() {
        try {
            // The session is null before the first configure and after closeCamera, so a tap then
            // does nothing.
            if (captureSession == null) {
                return;
            }
            CaptureRequest.Builder captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            captureBuilder.addTarget(jpegImageReader.getSurface());
            // The camera records the rotation for the way the device is held; for example, a back
            // sensor at 90 with the device at 0 gives 90.
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, getImageOrientation());
            // The same crop as the preview, so the still matches the zoomed view.
            if (zoomCropRegion != null) {
                captureBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomCropRegion);
            }
            // A single capture; the repeating preview request carries on around it.
            captureSession.capture(captureBuilder.build(), null, backgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Writes the JPEG bytes to IMG_<time>.jpg in the save folder*/
    private final ImageReader.OnImageAvailableListener onJpegAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            // acquireNextImage takes each JPEG in turn without dropping any, and closing the Image
            // frees its reader slot.
            try (Image image = reader.acquireNextImage()) {
                final File imageFile = getSaveFile(strImageSaveDirPath, "IMG_" + System.currentTimeMillis() + ".jpg");
                // A JPEG image has one plane, holding the compressed bytes.
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                    outputStream.write(bytes);
                }
                // onPhotoSaved changes fragments and calls the host, so it is posted to the main
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPhotoSaved(imageFile);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /*Shows the saved photo with OK/Edit/Cancel, or hands the file straight to the host*/
    private void onPhotoSaved(File imageFile) {
        // The saved-photo screen replaces this fragment in R.id.container; commitAllowingStateLoss
        // lets the commit go ahead even after the activity has saved its state.
        if (features.isPhotoSavedFrag()) {
            getParentFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, ClsPhotoSavedFrag.newInstance(imageFile, features.isBlnEditBtn()))
                    .commitAllowingStateLoss();
        } else {
            camera2FragInterface.photoCapturedFile(imageFile);
        }
    }

    /*Scan mode: the luminance plane of each preview frame goes to the host*/
    private final ImageReader.OnImageAvailableListener onScanFrameAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            // acquireLatestImage drops older queued frames so the host gets the newest one, and it
            // can return null when none is waiting.
            try (Image image = reader.acquireLatestImage()) {
                if (image == null) {
                    return;
                }
                // Plane 0 of YUV_420_888 is luminance.
                Image.Plane plane = image.getPlanes()[0];
                ByteBuffer buffer = plane.getBuffer();
                // The bytes are copied because the image closes at the end of the try, before the
                // posted Runnable runs on the main thread.
                final byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                final int intWidth = image.getWidth(), intHeight = image.getHeight();
                final int intPixelStride = plane.getPixelStride(), intRowStride = plane.getRowStride();
                // The rotation is read now so that it matches this frame and not a later
                // orientation.
                final int intOrientation = getImageOrientation();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        camera2FragInterface.onByteArrayAvailable(bytes, intWidth, intHeight, intOrientation, intPixelStride, intRowStride);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void closeCamera() {
        // The base closes the session and device first, and only then are the readers whose
        // surfaces they used closed.
        super.closeCamera();
        if (jpegImageReader != null) {
            jpegImageReader.close();
            jpegImageReader = null;
        }
        if (scanImageReader != null) {
            scanImageReader.close();
            scanImageReader = null;
        }
    }
}
