/*
 * Records camera video with microphone audio through a MediaRecorder on top of the shared preview.
 * When the base picks a camera, onCameraChosen chooses the video size and a preview of the same
 * shape and makes a recorder, and startPreview opens a preview-only session. Starting a recording
 * configures and prepares the recorder, then opens a record session that feeds its surface; the
 * recorder, timer and blink start only once that session repeats. Stopping ends the repeat, stops
 * and resets the recorder, gives the file to the host, and may reopen the preview. onPause stops
 * any recording before the base closes the camera, and closeCamera then releases the recorder.
 */
package com.lanranex.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Chronometer;
import android.widget.ImageView;

import com.lanranex.R;
import com.lanranex.main.ClsCam2PreviewFrag;
import com.lanranex.main.ClsCam2Utilities;

import java.io.File;
import java.util.Collections;

/**
 * Camera2 video screen: a MediaRecorder that records the camera and the microphone to
 * VID_<time>.mp4. The switches come from the host's ClsVideoFeatures. Camera callbacks run on a
 * background thread, the host is called on the main thread.
 */
public class ClsVideoFragment extends ClsCam2PreviewFrag {

    /**
     * The host activity, set in onAttach when it implements the interface.
     */
    Camera2VideoFragInterface camera2VideoFragInterface;
    String strSaveDirPath;
    boolean blnGetResFromActivity;
    /**
     * The host's switches; a default set replaces a missing one, so this is not null after
     * onViewCreated.
     */
    ClsVideoFeatures videoFeatures;

    ImageView videoBtn, switchCamBtn, flipCamBtn, torchFab, recordSign;
    View videoBlinkParent;
    Chronometer chronometer;

    /**
     * Made on each camera open and released in closeCamera; reset after each recording so that it
     * can be configured again.
     */
    MediaRecorder mediaRecorder;
    Size videoSize;
    File videoFile;
    /**
     * blnRecording turns true only after mediaRecorder.start succeeds. blnTorchOn survives new
     * sessions because updatePreview applies it again each time.
     */
    boolean blnRecording, blnTorchOn;

    /**
     * blnGetResFromActivity true means the host ends with the first recording; otherwise the
     * preview starts again for the next one.
     */
    public static ClsVideoFragment newInstance(String strSaveDirPath, boolean blnGetResFromActivity) {
        ClsVideoFragment clsVideoFragment = new ClsVideoFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones onViewCreated reads back.
        bundle.putString("strSaveDirPath", strSaveDirPath);
        bundle.putBoolean("getResFromActivity", blnGetResFromActivity);
        clsVideoFragment.setArguments(bundle);
        return clsVideoFragment;
    }

    public interface Camera2VideoFragInterface {

        void onOrienChangeVideoMode(int orientation);

        /**
         * Called only after the recorder stopped without an error; a failed file is deleted and
         * not passed on.
         */
        void onStopRecording(File videoFile);

        void switchToImageCaptureMode();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Only an Activity context is cast; the catch rethrows with a message naming the missing
        // interface.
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
        // The base runs first because it finds seekBar and zoomTxtView, which setVisibilities
        // uses.
        super.onViewCreated(view, savedInstanceState);
        strSaveDirPath = getArguments().getString("strSaveDirPath");
        blnGetResFromActivity = getArguments().getBoolean("getResFromActivity");
        // The host keeps the video features; newInstance does not carry them.
        videoFeatures = ClsCam2Utilities.objCam2Activity.setCamera2VideoFeatures();
        if (videoFeatures == null) {
            videoFeatures = new ClsVideoFeatures();
        }
        registerViews(view);
        setVisibilities();
        setListeners();
    }

    @Override
    public void onPause() {
        // A recording is stopped before the base closes the camera; false skips the preview
        // restart, since the camera is about to close.
        if (blnRecording) {
            stopRecording(false);
        }
        super.onPause();
    }

    private void registerViews(View view) {
        videoBtn = view.findViewById(R.id.videoBtn);
        switchCamBtn = view.findViewById(R.id.switchCamBtn);
        flipCamBtn = view.findViewById(R.id.flipCamBtn);
        torchFab = view.findViewById(R.id.torchFab);
        recordSign = view.findViewById(R.id.recordSign);
        videoBlinkParent = view.findViewById(R.id.videoBlinkParent);
        chronometer = view.findViewById(R.id.chronometer);
    }

    private void setVisibilities() {
        switchCamBtn.setVisibility(videoFeatures.isSwitchCamera() ? View.VISIBLE : View.GONE);
        flipCamBtn.setVisibility(videoFeatures.isBlnFlip() ? View.VISIBLE : View.GONE);
        torchFab.setVisibility(videoFeatures.isTorch() ? View.VISIBLE : View.GONE);
        seekBar.setVisibility(videoFeatures.isBlnZoom() ? View.VISIBLE : View.GONE);
        zoomTxtView.setVisibility(videoFeatures.isBlnZoom() ? View.VISIBLE : View.GONE);
    }

    private void setListeners() {
        videoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (blnRecording) {
                    // When the host ends with the first recording, the preview is not started
                    // again.
                    stopRecording(!blnGetResFromActivity);
                } else {
                    startRecording();
                }
            }
        });
        switchCamBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while recording, because switching or flipping would close the camera
                // under the running recorder.
                if (!blnRecording) {
                    camera2VideoFragInterface.switchToImageCaptureMode();
                }
            }
        });
        flipCamBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!blnRecording) {
                    flipCamera();
                }
            }
        });
        torchFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blnTorchOn = !blnTorchOn;
                torchFab.setImageResource(blnTorchOn ? R.mipmap.cam2_torch_on_1 : R.mipmap.cam2_torch_off_1);
                // The new flash mode goes on the current repeating request; with no session yet,
                // the flag waits until the next session calls updatePreview.
                updatePreview();
            }
        });
    }

    @Override
    protected void onOrienChange(int intOrienCode) {
        camera2VideoFragInterface.onOrienChangeVideoMode(intOrienCode);
    }

    /*The video is the widest recorder size up to 1920x1080, the preview the widest size of its shape*/
    @Override
    protected void onCameraChosen(StreamConfigurationMap map) {
        // For example, a 1920x1080 recorder size gives the widest 16:9 preview within the same
        // bounds.
        videoSize = getSizeWithin(map.getOutputSizes(MediaRecorder.class), null);
        previewSize = getSizeWithin(map.getOutputSizes(SurfaceTexture.class), videoSize);
        // A new recorder for each open; closeCamera released the one before.
        mediaRecorder = new MediaRecorder();
    }

    @Override
    protected void startPreview() {
        // The session holds only the preview surface that createSession adds.
        createSession(CameraDevice.TEMPLATE_PREVIEW, Collections.<Surface>emptyList(), null, null);
    }

    /*The torch is a flash mode of the repeating request*/
    @Override
    protected void updatePreview() {
        // The builder is null until the first session is built.
        if (previewRequestBuilder != null) {
            previewRequestBuilder.set(CaptureRequest.FLASH_MODE, blnTorchOn ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
            super.updatePreview();
        }
    }

    /*Prepares the recorder for a new file and opens a session that feeds it*/
    private void startRecording() {
        try {
            if (cameraDevice == null) {
                return;
            }
            videoFile = getSaveFile(strSaveDirPath, "VID_" + System.currentTimeMillis() + ".mp4");
            // MediaRecorder needs its sources before the output format, the format before the file
            // and encoders, and all of them before prepare.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
            // 10,000,000 bits per second at 30 frames per second.
            mediaRecorder.setVideoEncodingBitRate(10000000);
            mediaRecorder.setVideoFrameRate(30);
            mediaRecorder.setVideoSize(videoSize.getWidth(), videoSize.getHeight());
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // The rotation goes into the file's metadata, fixed at the start of the recording.
            mediaRecorder.setOrientationHint(getImageOrientation());
            mediaRecorder.prepare();
            // The recorder's input surface exists only after prepare.
            Surface recorderSurface = mediaRecorder.getSurface();
            // The recorder surface is both an output and a repeating target, and this session
            // replaces the preview one. The recorder starts only in onReady, once frames flow.
            createSession(CameraDevice.TEMPLATE_RECORD, Collections.singletonList(recorderSurface), recorderSurface, new Runnable() {
                @Override
                public void run() {
                    onRecordingSessionReady();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // reset puts the recorder back to its first state so that the next tap can configure
            // it again.
            mediaRecorder.reset();
        }
    }

    private void onRecordingSessionReady() {
        try {
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            mediaRecorder.reset();
            // The file the recorder never wrote to is removed, and the screen goes back to a
            // preview-only session.
            videoFile.delete();
            if (cameraDevice != null) {
                startPreview();
            }
            return;
        }
        blnRecording = true;
        videoBtn.setImageResource(R.mipmap.cam2_videostop);
        videoBlinkParent.setVisibility(View.VISIBLE);
        // Fades the record sign out over 500 ms and back, over and over.
        Animation blinkAnimation = new AlphaAnimation(1f, 0f);
        blinkAnimation.setDuration(500);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        recordSign.startAnimation(blinkAnimation);
        // The timer counts from the moment the recording started.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
    }

    /*Ends the file and gives it to the host; blnRestartPreview when the screen stays for another recording*/
    private void stopRecording(boolean blnRestartPreview) {
        // The UI is reset first, so it returns to idle even when stopping fails.
        blnRecording = false;
        videoBtn.setImageResource(R.mipmap.cam2_videocamera);
        videoBlinkParent.setVisibility(View.GONE);
        recordSign.clearAnimation();
        chronometer.stop();
        try {
            // Repeating stops first, so the camera no longer feeds the recorder surface when the
            // recorder stops.
            captureSession.stopRepeating();
            // stop throws when nothing valid was recorded; the catch then resets the recorder and
            // deletes the file.
            mediaRecorder.stop();
            mediaRecorder.reset();
            camera2VideoFragInterface.onStopRecording(videoFile);
        } catch (Exception e) {
            e.printStackTrace();
            mediaRecorder.reset();
            videoFile.delete();
        }
        // With the camera still open, a fresh preview session replaces the record session.
        if (blnRestartPreview && cameraDevice != null) {
            startPreview();
        }
    }

    @Override
    protected void closeCamera() {
        // The base closes the session and device before the recorder whose surface they may have
        // been feeding is released.
        super.closeCamera();
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }
}
