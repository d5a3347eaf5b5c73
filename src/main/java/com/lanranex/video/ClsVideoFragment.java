package com.lanranex.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lanranex.R;
import com.lanranex.main.ClsCam2Utilities;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Camera2 video screen: a TextureView preview and a MediaRecorder that records the camera and the
 * microphone to VID_<time>.mp4. The switches come from the host's ClsVideoFeatures. Camera
 * callbacks run on a background thread, the host is called on the main thread.
 */
public class ClsVideoFragment extends Fragment {

    Camera2VideoFragInterface camera2VideoFragInterface;
    String strSaveDirPath;
    boolean blnGetResFromActivity;
    ClsVideoFeatures videoFeatures;

    TextureView textureView;
    ImageView videoBtn, switchCamBtn, flipCamBtn, torchFab, recordSign;
    View videoBlinkParent;
    Chronometer chronometer;
    SeekBar seekBar;
    TextView zoomTxtView;

    CameraDevice cameraDevice;
    CameraCaptureSession captureSession;
    CaptureRequest.Builder previewRequestBuilder;
    MediaRecorder mediaRecorder;
    File videoFile;
    boolean blnRecording, blnTorchOn;
    HandlerThread backgroundThread;
    Handler backgroundHandler;
    OrientationEventListener orientationEventListener;

    int intLensFacing = CameraCharacteristics.LENS_FACING_BACK;
    int intSensorOrientation, intDeviceOrientation, intOrienCode;
    Size videoSize, previewSize;
    Rect activeArraySize, zoomCropRegion;

    /**
     * blnGetResFromActivity true means the host ends with the first recording; otherwise the
     * preview starts again for the next one.
     */
    public static ClsVideoFragment newInstance(String strSaveDirPath, boolean blnGetResFromActivity) {
        ClsVideoFragment clsVideoFragment = new ClsVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("strSaveDirPath", strSaveDirPath);
        bundle.putBoolean("getResFromActivity", blnGetResFromActivity);
        clsVideoFragment.setArguments(bundle);
        return clsVideoFragment;
    }

    public interface Camera2VideoFragInterface {

        void onOrienChangeVideoMode(int orientation);

        void onStopRecording(File videoFile);

        void switchToImageCaptureMode();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof Activity) {
            try {
                camera2VideoFragInterface = (Camera2VideoFragInterface) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement Camera2VideoFragInterface");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cam2_video_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            strSaveDirPath = bundle.getString("strSaveDirPath");
            blnGetResFromActivity = bundle.getBoolean("getResFromActivity");
        }
        // The host keeps the video features; newInstance does not carry them.
        if (ClsCam2Utilities.objCam2Activity != null) {
            videoFeatures = ClsCam2Utilities.objCam2Activity.setCamera2VideoFeatures();
        }
        if (videoFeatures == null) {
            videoFeatures = new ClsVideoFeatures();
        }
        registerViews(view);
        setVisibilities();
        setListeners();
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
        if (blnRecording) {
            stopRecording(false);
        }
        closeCamera();
        orientationEventListener.disable();
        stopBackgroundThread();
        super.onPause();
    }

    private void registerViews(View view) {
        textureView = view.findViewById(R.id.texture);
        videoBtn = view.findViewById(R.id.videoBtn);
        switchCamBtn = view.findViewById(R.id.switchCamBtn);
        flipCamBtn = view.findViewById(R.id.flipCamBtn);
        torchFab = view.findViewById(R.id.torchFab);
        recordSign = view.findViewById(R.id.recordSign);
        videoBlinkParent = view.findViewById(R.id.videoBlinkParent);
        chronometer = view.findViewById(R.id.chronometer);
        seekBar = view.findViewById(R.id.seekBar);
        zoomTxtView = view.findViewById(R.id.zoomTxtView);
    }

    private void setVisibilities() {
        switchCamBtn.setVisibility(videoFeatures.isSwitchCamera() ? View.VISIBLE : View.GONE);
        flipCamBtn.setVisibility(videoFeatures.isBlnFlip() ? View.VISIBLE : View.GONE);
        torchFab.setVisibility(videoFeatures.isTorch() ? View.VISIBLE : View.GONE);
        seekBar.setVisibility(videoFeatures.isBlnZoom() ? View.VISIBLE : View.GONE);
        zoomTxtView.setVisibility(videoFeatures.isBlnZoom() ? View.VISIBLE : View.GONE);
        videoBlinkParent.setVisibility(View.GONE);
    }

    private void setListeners() {
        textureView.setSurfaceTextureListener(surfaceTextureListener);
        videoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (blnRecording) {
                    stopRecording(!blnGetResFromActivity);
                } else {
                    startRecording();
                }
            }
        });
        switchCamBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!blnRecording) {
                    camera2VideoFragInterface.switchToImageCaptureMode();
                }
            }
        });
        flipCamBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!blnRecording) {
                    intLensFacing = intLensFacing == CameraCharacteristics.LENS_FACING_BACK
                            ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
                    closeCamera();
                    openCamera();
                }
            }
        });
        torchFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blnTorchOn = !blnTorchOn;
                torchFab.setImageResource(blnTorchOn ? R.mipmap.cam2_torch_on_1 : R.mipmap.cam2_torch_off_1);
                updatePreview();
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
                // Codes as in the photo screen: 1 portrait, 2 portrait upside down, 3 landscape, 4 landscape reversed.
                int intCode = intDeviceOrientation == 0 ? 1 : intDeviceOrientation == 180 ? 2 : intDeviceOrientation == 270 ? 3 : 4;
                if (intCode != intOrienCode) {
                    intOrienCode = intCode;
                    camera2VideoFragInterface.onOrienChangeVideoMode(intCode);
                }
            }
        };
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
     * Opens the first camera facing intLensFacing (or the first camera when none does). The video
     * is the widest recorder size up to 1920x1080, the preview the widest size of the same shape.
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
            videoSize = getSizeWithin(map.getOutputSizes(MediaRecorder.class), null);
            previewSize = getSizeWithin(map.getOutputSizes(SurfaceTexture.class), videoSize);
            intSensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            activeArraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            float fltMaxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
            // One step of the seek bar is a tenth of a zoom level.
            seekBar.setMax((int) ((fltMaxZoom - 1f) * 10));
            seekBar.setProgress(0);
            zoomCropRegion = null;
            mediaRecorder = new MediaRecorder();
            cameraManager.openCamera(strCameraId, stateCallback, backgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.cameraNotAvailable, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The widest size that fits 1920x1080 and, when aspectSize is given, has its shape; the first
     * size when none matches.
     */
    private Size getSizeWithin(Size[] sizes, Size aspectSize) {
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

    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            cameraDevice = camera;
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
            showToastOnUi(R.string.camera_error);
        }
    };

    /*Preview only; while recording the recorder's surface is a second target*/
    private void startPreview() {
        createSession(false);
    }

    private void createSession(final boolean blnRecord) {
        try {
            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }
            SurfaceTexture texture = textureView.getSurfaceTexture();
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface previewSurface = new Surface(texture);
            previewRequestBuilder = cameraDevice.createCaptureRequest(blnRecord ? CameraDevice.TEMPLATE_RECORD : CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(previewSurface);
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
            if (zoomCropRegion != null) {
                previewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomCropRegion);
            }
            List<Surface> outputs = Collections.singletonList(previewSurface);
            if (blnRecord) {
                Surface recorderSurface = mediaRecorder.getSurface();
                previewRequestBuilder.addTarget(recorderSurface);
                outputs = Arrays.asList(previewSurface, recorderSurface);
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
                    if (blnRecord) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onRecordingSessionReady();
                            }
                        });
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    showToastOnUi(R.string.camera_error);
                }
            }, backgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updatePreview() {
        try {
            if (captureSession != null) {
                previewRequestBuilder.set(CaptureRequest.FLASH_MODE, blnTorchOn ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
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

    /*Prepares the recorder for a new file and opens a session that feeds it*/
    private void startRecording() {
        try {
            if (cameraDevice == null) {
                return;
            }
            String strDirPath = strSaveDirPath != null ? strSaveDirPath : getActivity().getFilesDir().getAbsolutePath();
            videoFile = new File(strDirPath, "VID_" + System.currentTimeMillis() + ".mp4");
            // Rotation that makes the sensor image upright for the way the device is held.
            int intDeviceDegrees = intLensFacing == CameraCharacteristics.LENS_FACING_FRONT ? -intDeviceOrientation : intDeviceOrientation;
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
            mediaRecorder.setVideoEncodingBitRate(10000000);
            mediaRecorder.setVideoFrameRate(30);
            mediaRecorder.setVideoSize(videoSize.getWidth(), videoSize.getHeight());
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOrientationHint((intSensorOrientation + intDeviceDegrees + 360) % 360);
            mediaRecorder.prepare();
            createSession(true);
        } catch (Exception e) {
            e.printStackTrace();
            mediaRecorder.reset();
        }
    }

    private void onRecordingSessionReady() {
        try {
            mediaRecorder.start();
            blnRecording = true;
            videoBtn.setImageResource(R.mipmap.cam2_videostop);
            videoBlinkParent.setVisibility(View.VISIBLE);
            Animation blinkAnimation = new AlphaAnimation(1f, 0f);
            blinkAnimation.setDuration(500);
            blinkAnimation.setRepeatMode(Animation.REVERSE);
            blinkAnimation.setRepeatCount(Animation.INFINITE);
            recordSign.startAnimation(blinkAnimation);
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Ends the file and gives it to the host; blnRestartPreview when the screen stays for another recording*/
    private void stopRecording(boolean blnRestartPreview) {
        blnRecording = false;
        videoBtn.setImageResource(R.mipmap.cam2_videocamera);
        videoBlinkParent.setVisibility(View.GONE);
        recordSign.clearAnimation();
        chronometer.stop();
        try {
            if (captureSession != null) {
                captureSession.stopRepeating();
            }
            mediaRecorder.stop();
            mediaRecorder.reset();
            camera2VideoFragInterface.onStopRecording(videoFile);
        } catch (Exception e) {
            e.printStackTrace();
            mediaRecorder.reset();
        }
        if (blnRestartPreview && cameraDevice != null) {
            startPreview();
        }
    }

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
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private void startBackgroundThread() {
        backgroundThread = new HandlerThread("Cam2VideoBackground");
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
