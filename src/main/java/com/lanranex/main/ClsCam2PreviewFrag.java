package com.lanranex.main;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lanranex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * What the photo and the video screen share: the Camera2 camera facing intLensFacing, opened on a
 * background thread into the TextureView preview (R.id.texture), the zoom seek bar and the device
 * orientation. Each screen makes its own outputs and session.
 */
public abstract class ClsCam2PreviewFrag extends Fragment {

    protected TextureView textureView;
    protected SeekBar seekBar;
    protected TextView zoomTxtView;

    protected CameraDevice cameraDevice;
    protected CameraCaptureSession captureSession;
    protected CaptureRequest.Builder previewRequestBuilder;
    protected Handler backgroundHandler;
    HandlerThread backgroundThread;
    OrientationEventListener orientationEventListener;

    protected int intLensFacing = CameraCharacteristics.LENS_FACING_BACK;
    protected Size previewSize;
    protected Rect zoomCropRegion;
    int intSensorOrientation, intDeviceOrientation, intOrienCode;
    Rect activeArraySize;
    int intOpenCount;

    /*Makes the outputs of the chosen camera and sets previewSize*/
    protected abstract void onCameraChosen(StreamConfigurationMap map);

    /*Opens the session of the opened camera*/
    protected abstract void startPreview();

    /*1 portrait, 2 portrait upside down, 3 landscape, 4 landscape reversed*/
    protected abstract void onOrienChange(int intOrienCode);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        textureView = view.findViewById(R.id.texture);
        seekBar = view.findViewById(R.id.seekBar);
        zoomTxtView = view.findViewById(R.id.zoomTxtView);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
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
                int intCode = intDeviceOrientation == 0 ? 1 : intDeviceOrientation == 180 ? 2 : intDeviceOrientation == 270 ? 3 : 4;
                if (intCode != intOrienCode) {
                    intOrienCode = intCode;
                    onOrienChange(intCode);
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        backgroundThread = new HandlerThread("Cam2Background");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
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
        backgroundThread.quitSafely();
        try {
            backgroundThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /*Opens the first camera facing intLensFacing, or the first camera when none does*/
    protected void openCamera() {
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
            intSensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            activeArraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            // One step of the seek bar is a tenth of a zoom level.
            seekBar.setMax((int) ((characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) - 1f) * 10));
            seekBar.setProgress(0);
            zoomCropRegion = null;
            onCameraChosen(characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP));
            final int intOpenId = intOpenCount;
            cameraManager.openCamera(strCameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    synchronized (ClsCam2PreviewFrag.this) {
                        // The camera was closed before this open finished.
                        if (intOpenId != intOpenCount) {
                            camera.close();
                            return;
                        }
                        cameraDevice = camera;
                    }
                    startPreview();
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
                    showErrorOnUi();
                }
            }, backgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.cameraNotAvailable, Toast.LENGTH_SHORT).show();
        }
    }

    protected void flipCamera() {
        intLensFacing = intLensFacing == CameraCharacteristics.LENS_FACING_BACK
                ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        closeCamera();
        openCamera();
    }

    /**
     * The widest size that fits 1920x1080 (the largest a preview or recorder stream is sure to run
     * at) and, when aspectSize is given, has its shape; the first size when none matches.
     */
    protected static Size getSizeWithin(Size[] sizes, Size aspectSize) {
        Size chosen = null;
        for (Size size : sizes) {
            boolean blnSameShape = aspectSize == null
                    || size.getWidth() * aspectSize.getHeight() == size.getHeight() * aspectSize.getWidth();
            if (size.getWidth() <= 1920 && size.getHeight() <= 1080 && blnSameShape
                    && (chosen == null || size.getWidth() > chosen.getWidth())) {
                chosen = size;
            }
        }
        return chosen != null ? chosen : sizes[0];
    }

    /**
     * A session with the preview and the given outputs. The repeating request shows the preview and
     * feeds repeatingTarget when there is one; onReady runs on the main thread once it repeats.
     */
    protected void createSession(int intTemplate, List<Surface> outputs, Surface repeatingTarget, final Runnable onReady) {
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface previewSurface = new Surface(texture);
            previewRequestBuilder = cameraDevice.createCaptureRequest(intTemplate);
            previewRequestBuilder.addTarget(previewSurface);
            if (repeatingTarget != null) {
                previewRequestBuilder.addTarget(repeatingTarget);
            }
            if (zoomCropRegion != null) {
                previewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomCropRegion);
            }
            List<Surface> sessionOutputs = new ArrayList<>(outputs);
            sessionOutputs.add(previewSurface);
            // A new session closes the one before it.
            cameraDevice.createCaptureSession(sessionOutputs, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    // The camera may have been closed while the session was being set up.
                    if (cameraDevice == null) {
                        return;
                    }
                    captureSession = session;
                    updatePreview();
                    if (onReady != null) {
                        getActivity().runOnUiThread(onReady);
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    showErrorOnUi();
                }
            }, backgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
            showErrorOnUi();
        }
    }

    protected void updatePreview() {
        try {
            if (captureSession != null) {
                captureSession.setRepeatingRequest(previewRequestBuilder.build(), null, backgroundHandler);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Crops the sensor area around its centre; progress 10 is 2x*/
    private void setZoom(int progress) {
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
    }

    /**
     * Rotation that makes the sensor image upright for the way the device is held (the formula
     * of CaptureRequest.JPEG_ORIENTATION).
     */
    protected int getImageOrientation() {
        int intDeviceDegrees = intLensFacing == CameraCharacteristics.LENS_FACING_FRONT ? -intDeviceOrientation : intDeviceOrientation;
        return (intSensorOrientation + intDeviceDegrees + 360) % 360;
    }

    /*strName in the save folder, or in the app's files folder when none was given*/
    protected File getSaveFile(String strDirPath, String strName) {
        return new File(strDirPath != null ? strDirPath : getActivity().getFilesDir().getAbsolutePath(), strName);
    }

    private void showErrorOnUi() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), R.string.camera_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*Subclasses close their own outputs after this*/
    protected void closeCamera() {
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        synchronized (this) {
            intOpenCount++;
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
        }
    }
}
