package com.lanranex.photo.photoMain;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lanranex.R;
import com.lanranex.photo.photoNavmenu.ClsPhotNavMenuData;
import com.lanranex.photo.photoNavmenu.ClsPhotoNavGridAdapter;
import com.lanranex.photo.photoUtil.ClsPhotoScannerOverlay;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Camera2 photo screen: a TextureView preview, a JPEG ImageReader for the still and, in scan
 * mode, a YUV ImageReader whose frames go to the host. The ClsPhotoFeatures of the current mode
 * decide which controls show. Camera and reader callbacks run on a background thread, the host
 * is called on the main thread.
 */
public class ClsPhotoFrag extends Fragment {

    /*Orientation codes, the same that ClsPhotoScannerOverlay.handleOnOrienChange reads*/
    private static final int ORIENTATION_PORTRAIT_NORMAL = 1;
    private static final int ORIENTATION_PORTRAIT_INVERTED = 2;
    private static final int ORIENTATION_LANDSCAPE_NORMAL = 3;
    private static final int ORIENTATION_LANDSCAPE_INVERTED = 4;

    Camera2FragInterface camera2FragInterface;
    String strImageSaveDirPath;
    ClsPhotoFeatures scanModeFeatures, captureModeFeatures, features;
    boolean blnScanMode;

    TextureView textureView;
    ImageView capImgBtn, flipImgBtn, switchCamBtn, imgDot, menuBtn, scanOverOnOff, cancelBtn, submitBtn;
    SeekBar seekBar;
    TextView zoomTxtView;
    ClsPhotoScannerOverlay scannerOverlay;
    View navigationDrawer;
    GridView menuGrid;

    CameraDevice cameraDevice;
    CameraCaptureSession captureSession;
    CaptureRequest.Builder previewRequestBuilder;
    ImageReader jpegImageReader, scanImageReader;
    HandlerThread backgroundThread;
    Handler backgroundHandler;
    OrientationEventListener orientationEventListener;

    int intLensFacing = CameraCharacteristics.LENS_FACING_BACK;
    int intSensorOrientation, intDeviceOrientation, intOrienCode;
    Size previewSize;
    Rect activeArraySize, zoomCropRegion;

    /**
     * strDefaultMode "ScanMode" starts in scan mode with the scan features; anything else starts
     * in capture mode. Either feature set may be null.
     */
    public static ClsPhotoFrag newInstance(String strImageSaveDirPath, ClsPhotoFeatures scanModeFeatures,
                                           ClsPhotoFeatures captureModeFeatures, String strDefaultMode) {
        ClsPhotoFrag clsPhotoFrag = new ClsPhotoFrag();
        Bundle bundle = new Bundle();
        bundle.putString("strImageSaveDirPath", strImageSaveDirPath);
        bundle.putSerializable("ScanModeFeatures", scanModeFeatures);
        bundle.putSerializable("CaptureModeFeatures", captureModeFeatures);
        bundle.putString("defaultMode", strDefaultMode);
        clsPhotoFrag.setArguments(bundle);
        return clsPhotoFrag;
    }

    public interface Camera2FragInterface {

        void onByteArrayAvailable(byte[] byteArray, int width, int height, int orientationDegree, int intPixelStride, int intRowStride);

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
        Bundle bundle = getArguments();
        if (bundle != null) {
            strImageSaveDirPath = bundle.getString("strImageSaveDirPath");
            scanModeFeatures = (ClsPhotoFeatures) bundle.getSerializable("ScanModeFeatures");
            captureModeFeatures = (ClsPhotoFeatures) bundle.getSerializable("CaptureModeFeatures");
            String strDefaultMode = bundle.getString("defaultMode");
            blnScanMode = strDefaultMode != null && strDefaultMode.contentEquals("ScanMode");
        }
        registerViews(view);
        setListeners();
        setNavMenu();
        setMode(blnScanMode);
    }

    @Override
    public void onResume() {
        super.onResume();
        startBackgroundThread();
        orientationEventListener.enable();
        // When the surface is not there yet, onSurfaceTextureAvailable opens the camera.
        if (textureView.isAvailable()) {
            openCamera();
        }
    }

    @Override
    public void onPause() {
        closeCamera();
        orientationEventListener.disable();
        stopBackgroundThread();
        super.onPause();
    }

    private void registerViews(View view) {
        textureView = view.findViewById(R.id.texture);
        capImgBtn = view.findViewById(R.id.cap_img_btn);
        flipImgBtn = view.findViewById(R.id.flip_img_btn);
        switchCamBtn = view.findViewById(R.id.switchCamBtn);
        imgDot = view.findViewById(R.id.img_dot);
        menuBtn = view.findViewById(R.id.menu_btn);
        scanOverOnOff = view.findViewById(R.id.scanover_onoff);
        cancelBtn = view.findViewById(R.id.cancel_btn);
        submitBtn = view.findViewById(R.id.submit_btn);
        seekBar = view.findViewById(R.id.seekBar);
        zoomTxtView = view.findViewById(R.id.zoomTxtView);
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
        scannerOverlay.setScanLineMode(features.getIntScanLineType());
        scanOverOnOff.setVisibility(features.isScanOverlayBtn() ? View.VISIBLE : View.GONE);
        scanOverOnOff.setImageResource(features.isBlnOverlay() ? R.mipmap.cam2_overlay_on : R.mipmap.cam2_overlay_off);
        cancelBtn.setVisibility(features.isActionOkCanel() ? View.VISIBLE : View.GONE);
        submitBtn.setVisibility(features.isActionOkCanel() ? View.VISIBLE : View.GONE);
        // The menu opens in the side drawer, so the button needs the drawer too.
        menuBtn.setVisibility(features.isMenuBtn() && features.isDrawerLayout() ? View.VISIBLE : View.GONE);
        navigationDrawer.setVisibility(View.GONE);
    }

    private void setListeners() {
        textureView.setSurfaceTextureListener(surfaceTextureListener);
        capImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        flipImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intLensFacing = intLensFacing == CameraCharacteristics.LENS_FACING_BACK
                        ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
                closeCamera();
                openCamera();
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
                navigationDrawer.setVisibility(navigationDrawer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        scanOverOnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean blnShow = scannerOverlay.getVisibility() != View.VISIBLE;
                scannerOverlay.setVisibility(blnShow ? View.VISIBLE : View.GONE);
                scanOverOnOff.setImageResource(blnShow ? R.mipmap.cam2_overlay_on : R.mipmap.cam2_overlay_off);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setZoom(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        orientationEventListener = new OrientationEventListener(getActivity()) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                intDeviceOrientation = (orientation + 45) / 90 * 90 % 360;
                int intCode = intDeviceOrientation == 0 ? ORIENTATION_PORTRAIT_NORMAL
                        : intDeviceOrientation == 180 ? ORIENTATION_PORTRAIT_INVERTED
                        : intDeviceOrientation == 270 ? ORIENTATION_LANDSCAPE_NORMAL : ORIENTATION_LANDSCAPE_INVERTED;
                if (intCode != intOrienCode) {
                    intOrienCode = intCode;
                    scannerOverlay.handleOnOrienChange(getActivity(), intCode);
                    camera2FragInterface.onCameraOrienChange(intCode);
                }
            }
        };
    }

    /**
     * The drawer menu holds one entry per mode the host sent features for; picking one switches
     * to that mode's controls and tells the host.
     */
    private void setNavMenu() {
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
                setMode("Scan".contentEquals(clsPhotNavMenuData.getStr_Name()));
                updatePreview();
                camera2FragInterface.onMenuItemClicked(clsPhotNavMenuData);
            }
        }, intSensorOrientation, 0));
    }

    private ClsPhotNavMenuData getMenuData(String strName, int intImageId) {
        ClsPhotNavMenuData clsPhotNavMenuData = new ClsPhotNavMenuData();
        clsPhotNavMenuData.setStr_Name(strName);
        clsPhotNavMenuData.setInt_ImageId(intImageId);
        return clsPhotNavMenuData;
    }

    private final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            openCamera();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    /**
     * Opens the first camera facing intLensFacing (or the first camera when none does), with a
     * JPEG reader at its largest still size and, when scan features were sent, a YUV reader at
     * the preview size.
     */
    private void openCamera() {
        try {
            CameraManager cameraManager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
            String[] strCameraIds = cameraManager.getCameraIdList();
            String strCameraId = strCameraIds[0];
            for (String strId : strCameraIds) {
                Integer facing = cameraManager.getCameraCharacteristics(strId).get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == intLensFacing) {
                    strCameraId = strId;
                    break;
                }
            }
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(strCameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size jpegSize = getLargestSize(map.getOutputSizes(ImageFormat.JPEG));
            previewSize = getPreviewSize(map.getOutputSizes(SurfaceTexture.class), jpegSize);
            intSensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            activeArraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            float fltMaxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
            // One step of the seek bar is a tenth of a zoom level.
            seekBar.setMax((int) ((fltMaxZoom - 1f) * 10));
            seekBar.setProgress(0);
            zoomCropRegion = null;

            jpegImageReader = ImageReader.newInstance(jpegSize.getWidth(), jpegSize.getHeight(), ImageFormat.JPEG, 2);
            jpegImageReader.setOnImageAvailableListener(onJpegAvailableListener, backgroundHandler);
            if (scanModeFeatures != null) {
                scanImageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.YUV_420_888, 2);
                scanImageReader.setOnImageAvailableListener(onScanFrameAvailableListener, backgroundHandler);
            }
            cameraManager.openCamera(strCameraId, stateCallback, backgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.cameraNotAvailable, Toast.LENGTH_SHORT).show();
        }
    }

    private Size getLargestSize(Size[] sizes) {
        Size largest = sizes[0];
        for (Size size : sizes) {
            if ((long) size.getWidth() * size.getHeight() > (long) largest.getWidth() * largest.getHeight()) {
                largest = size;
            }
        }
        return largest;
    }

    /**
     * The widest size with the aspect ratio of the still that fits 1920x1080 (the largest size a
     * preview stream is sure to run at); the first size when none matches.
     */
    private Size getPreviewSize(Size[] sizes, Size aspectSize) {
        Size chosen = null;
        for (Size size : sizes) {
            if (size.getWidth() <= 1920 && size.getHeight() <= 1080
                    && size.getWidth() * aspectSize.getHeight() == size.getHeight() * aspectSize.getWidth()
                    && (chosen == null || size.getWidth() > chosen.getWidth())) {
                chosen = size;
            }
        }
        return chosen != null ? chosen : sizes[0];
    }

    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            cameraDevice = camera;
            createPreviewSession();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            camera.close();
            cameraDevice = null;
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            camera.close();
            cameraDevice = null;
            showToastOnUi(R.string.camera_error);
        }
    };

    private void createPreviewSession() {
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface previewSurface = new Surface(texture);
            previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(previewSurface);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            List<Surface> outputs = new ArrayList<>(Arrays.asList(previewSurface, jpegImageReader.getSurface()));
            if (scanImageReader != null) {
                outputs.add(scanImageReader.getSurface());
            }
            cameraDevice.createCaptureSession(outputs, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    // The camera may have been closed while the session was being set up.
                    if (cameraDevice == null) {
                        return;
                    }
                    captureSession = session;
                    updatePreview();
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    showToastOnUi(R.string.camera_error);
                }
            }, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /*Restarts the repeating preview request; scan frames are requested in scan mode only*/
    private void updatePreview() {
        try {
            if (captureSession != null) {
                if (scanImageReader != null) {
                    if (blnScanMode) {
                        previewRequestBuilder.addTarget(scanImageReader.getSurface());
                    } else {
                        previewRequestBuilder.removeTarget(scanImageReader.getSurface());
                    }
                }
                captureSession.setRepeatingRequest(previewRequestBuilder.build(), null, backgroundHandler);
            }
        } catch (CameraAccessException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /*Crops the sensor area around its centre; progress 10 is 2x*/
    private void setZoom(int progress) {
        try {
            float fltZoom = 1f + progress / 10f;
            zoomTxtView.setText(String.format(Locale.US, "%.1fx", fltZoom));
            if (activeArraySize != null && previewRequestBuilder != null) {
                int intCropW = (int) (activeArraySize.width() / fltZoom);
                int intCropH = (int) (activeArraySize.height() / fltZoom);
                int intLeft = (activeArraySize.width() - intCropW) / 2;
                int intTop = (activeArraySize.height() - intCropH) / 2;
                zoomCropRegion = new Rect(intLeft, intTop, intLeft + intCropW, intTop + intCropH);
                previewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomCropRegion);
                updatePreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rotation that makes the sensor image upright for the way the device is held (the formula
     * of CaptureRequest.JPEG_ORIENTATION).
     */
    private int getImageOrientation() {
        int intDeviceDegrees = intLensFacing == CameraCharacteristics.LENS_FACING_FRONT ? -intDeviceOrientation : intDeviceOrientation;
        return (intSensorOrientation + intDeviceDegrees + 360) % 360;
    }

    /*Asks the camera for one still; the JPEG arrives in jpegImageReader*/
    private void takePicture() {
        try {
            if (cameraDevice == null || captureSession == null) {
                return;
            }
            CaptureRequest.Builder captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            captureBuilder.addTarget(jpegImageReader.getSurface());
            captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, getImageOrientation());
            if (zoomCropRegion != null) {
                captureBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomCropRegion);
            }
            captureSession.capture(captureBuilder.build(), null, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /*Writes the JPEG bytes to IMG_<time>.jpg in the save folder (the app's files folder when none was given)*/
    private final ImageReader.OnImageAvailableListener onJpegAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            try (Image image = reader.acquireNextImage()) {
                String strDirPath = strImageSaveDirPath != null ? strImageSaveDirPath : getActivity().getFilesDir().getAbsolutePath();
                final File imageFile = new File(strDirPath, "IMG_" + System.currentTimeMillis() + ".jpg");
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                    outputStream.write(bytes);
                }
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
        try {
            if (features.isPhotoSavedFrag()) {
                getParentFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, ClsPhotoSavedFrag.newInstance(imageFile, features.isBlnEditBtn()))
                        .commitAllowingStateLoss();
            } else {
                camera2FragInterface.photoCapturedFile(imageFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Scan mode: the luminance plane of each preview frame goes to the host*/
    private final ImageReader.OnImageAvailableListener onScanFrameAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            try (Image image = reader.acquireLatestImage()) {
                if (image == null) {
                    return;
                }
                Image.Plane plane = image.getPlanes()[0];
                ByteBuffer buffer = plane.getBuffer();
                final byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                final int intWidth = image.getWidth(), intHeight = image.getHeight();
                final int intPixelStride = plane.getPixelStride(), intRowStride = plane.getRowStride();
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

    private void showToastOnUi(final int intStringId) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), intStringId, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeCamera() {
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (jpegImageReader != null) {
            jpegImageReader.close();
            jpegImageReader = null;
        }
        if (scanImageReader != null) {
            scanImageReader.close();
            scanImageReader = null;
        }
    }

    private void startBackgroundThread() {
        backgroundThread = new HandlerThread("Cam2PhotoBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        backgroundThread.quitSafely();
        try {
            backgroundThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        backgroundThread = null;
        backgroundHandler = null;
    }
}
