package com.lanranex.main;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lanranex.R;
import com.lanranex.photo.photoMain.ClsPhotoFeatures;
import com.lanranex.photo.photoMain.ClsPhotoFrag;
import com.lanranex.photo.photoMain.ClsPhotoSavedFrag;
import com.lanranex.photo.photoNavmenu.ClsPhotNavMenuData;
import com.lanranex.video.ClsVideoFeatures;
import com.lanranex.video.ClsVideoFragment;

import java.io.File;

/**
 * Hosts the photo, saved-photo and video fragments in R.id.container and opens the first one from
 * the intent extras. When "getResFromActivity" is true, the first finished photo or video ends the
 * activity with a result.
 */
public class ClsCam2Activity extends AppCompatActivity implements ClsPhotoFrag.Camera2FragInterface,
        ClsVideoFragment.Camera2VideoFragInterface, ClsPhotoSavedFrag.PhotoCapSavedFragInterface {

    /*Request code for the app settings screen*/
    private static final int SETTINGS_CODE = 987;

    /**
     * Only receiver for byte arrays coming from the photo fragment; while it is null, those arrays
     * are dropped.
     */
    ImageDataAvailable imageDataAvailable;
    /**
     * Kept so the first fragment is opened only on a fresh start; on recreation the fragment
     * manager restores the fragment already shown.
     */
    Bundle savedInstanceState;

    /*Default mode comes from the launching intent, save path is created on start*/
    public String strDefaultMode, strImageSaveDirPath;

    /**
     * Read from the intent extras and passed unchanged to the fragments; they stay null when the
     * extras lack them.
     */
    public ClsPhotoFeatures clsScanModeFeatures, clsCaptureModeFeatures;
    public ClsVideoFeatures clsVideoFeatures;

    /**
     * False when the extra is absent, so by default captures stay in this screen instead of being
     * returned to the caller.
     */
    public boolean blnGetResFromActivity;


    //----------------------Permission Variables-----------------------//
    /*Code to be passed while requesting permissions*/
    public final int MANDATORY_PERMISSIONS_REQUEST_CODE_CAMERA = 1, MANDATORY_PERMISSIONS_REQUEST_CODE_VIDEO = 2;

    /*Photo Capture Required Permissions Data*/
    private final String[] requiredPhotoCapturePermissionsValues = new String[]{
            Manifest.permission.CAMERA
    };
    /*Videos Capture Required Permissions Data*/
    private final String[] requiredVideoPermissionsValues = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };
    //----------------------Permission Variables-----------------------//


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*Assigning the activity to the Util Object*/
        ClsCam2Utilities.objCam2Activity = ClsCam2Activity.this;

        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Stored before startProcess, which reads it.
        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.cam2_main_activity);
        startProcess();
    }

    /**
     * Sets the save path and features; opens the first fragment on a fresh start only. The save
     * folder is strAppParentDirPath/Camera2Lib/Photos.
     * "VideoMode" opens video; any other value, or none, opens photo capture.
     */
    void  startProcess() {
        try {
            // strAppParentDirPath must be set before this activity starts; when it is empty
            // both calls return null and the fragments get a null save path.
            strImageSaveDirPath = ClsCam2Utilities.createFolderInParentDir(ClsCam2Utilities.strAppParentDirPath, "Camera2Lib");
            strImageSaveDirPath = ClsCam2Utilities.createFolderInParentDir(strImageSaveDirPath, "Photos");
            getBundleAndSetFeatures(getIntent().getExtras());
            if (savedInstanceState == null) {
                // contentEquals is case sensitive, so only the exact string "VideoMode" selects
                // video.
                if (strDefaultMode != null && strDefaultMode.contentEquals("VideoMode")) {
                    openVideoCaptureFrag();
                } else {
                    openImageCaptureFrag();
                }
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    /**
     * Same steps as startProcess; on a recreated activity it does nothing.
     */
    void afterPermissionCheck () {
        try {
            if (savedInstanceState == null) {
                strImageSaveDirPath = ClsCam2Utilities.createFolderInParentDir(ClsCam2Utilities.strAppParentDirPath, "Camera2Lib");
                strImageSaveDirPath = ClsCam2Utilities.createFolderInParentDir(strImageSaveDirPath, "Photos");
                getBundleAndSetFeatures(getIntent().getExtras());

                if (strDefaultMode != null && strDefaultMode.contentEquals("VideoMode")) {
                    openVideoCaptureFrag();
                } else {
                    openImageCaptureFrag();
                }
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    /**
     * True only when every permission is granted. An empty list gives true, and so does an
     * exception thrown while checking.
     */
    public boolean hasPermissions(String... permissions) {
         try {
            for (String permission : permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    /*as the loop is going on and if any one permission is not granded then it will return false*/
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /*Requests the first permission that is not granted yet*/
    private void goToSettings(String[] permissions, int REQUESTCODE) {
        // Requests just the first missing permission. Its result comes back through
        // onRequestPermissionsResult, which asks for the next one, so video asks for CAMERA and
        // then RECORD_AUDIO in separate prompts. Nothing is requested when all are granted.
        try {
            for (String permission : permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{permission}, REQUESTCODE);
                    break;
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MANDATORY_PERMISSIONS_REQUEST_CODE_CAMERA: { /*For Camera*/
                try {
                    // Only the first entry is checked because goToSettings always requests a
                    // single permission.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        /*The permission is granted, open the capture screen or request the remaining ones*/
                        if (hasPermissions(requiredPhotoCapturePermissionsValues)) {
                            openImageCaptureFrag();
                        } else {
                            // Asks for the next missing permission. The cycle repeats until all
                            // are granted or one is denied.
                            goToSettings(requiredPhotoCapturePermissionsValues,
                                    MANDATORY_PERMISSIONS_REQUEST_CODE_CAMERA);
                        }
                    } else {
                        /*Permission is denied, give feedback and close the screen*/
                        if (shouldShowRequestPermissionRationale(permissions[0])) {
                            // The system still allows asking again here, so a short message is
                            // enough.
                            Toast.makeText(getApplicationContext(), "Need Permission to access Camera.", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // Rationale is false after "don't ask again", or if it was never
                            // asked, so only the app settings screen can grant it now.
                            showPermissionInfoDialog("Camera Permission needed", "Permission needed for accessing camera to Capture Images", "Need Permission to access Camera.");
                        }
                        // The screen closes on a denial right after the message, or when the
                        // dialog is cancelled.
                    }
                } catch (Exception er) {
                    er.printStackTrace();
                }
            }
            break;

            case MANDATORY_PERMISSIONS_REQUEST_CODE_VIDEO: { /*For Video*/
                try {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        /*The permission is granted, open the recording screen or request the remaining ones*/
                        if (hasPermissions(requiredVideoPermissionsValues)) {
                            openVideoCaptureFrag();
                        } else {
                            goToSettings(requiredVideoPermissionsValues,
                                    MANDATORY_PERMISSIONS_REQUEST_CODE_VIDEO);
                        }
                    } else {
                        /*Permission is denied, give feedback and close the screen*/
                        if (shouldShowRequestPermissionRationale(permissions[0])) {
                            Toast.makeText(getApplicationContext(), "Need Permission to Record Videos.", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            showPermissionInfoDialog("Camera Permission needed", "Permission needed for accessing camera to Record Videos", "Need Permission to Record Videos.");
                        }
                    }
                } catch (Exception er) {
                    er.printStackTrace();
                }
            }
            break;
        }
    }

    /**
     * Missing keys leave null, or false for the flag. A null bundle leaves every field unset,
     * which means photo mode. A value of the wrong type throws ClassCastException, which is
     * caught, so fields read before it keep their values.
     */
    private void getBundleAndSetFeatures(Bundle objBun) {
        try {
            if (objBun != null) {
                strDefaultMode = objBun.getString("defaultMode");
                blnGetResFromActivity = objBun.getBoolean("getResFromActivity");
                clsScanModeFeatures = (ClsPhotoFeatures) objBun.getSerializable("ScanModeFeatures");
                clsCaptureModeFeatures = (ClsPhotoFeatures) objBun.getSerializable("CaptureModeFeatures");
                clsVideoFeatures = (ClsVideoFeatures) objBun.getSerializable("VideoModeFeatures");
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    public ClsPhotoFeatures getCamera2CaptureFeatures() {
        return clsCaptureModeFeatures;
    }

    public ClsPhotoFeatures getCamera2ScanFeatures() {
        return clsScanModeFeatures;
    }
     public ClsVideoFeatures setCamera2VideoFeatures() {
        return clsVideoFeatures;
    }

    /*Callback to get Byte Array as per request by Photo Fragment*/
    @Override
    public void onByteArrayAvailable(byte[] byteArray, int width, int height, int orientationDegree, int intPixelStride, int intRowStride) {
        /*Set the Resulting Byte Array to the Listener defined in the Fragment*/
        if(imageDataAvailable != null) {
            // Only the bytes are forwarded. Width, height, orientation and strides are not passed
            // on, so the receiver must know the layout by other means.
            imageDataAvailable.onByteArrayAvailable(byteArray);
            Toast.makeText(this,"Data", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCompareClick() {

    }

    @Override
    public void onCameraOrienChange(int orien) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSubmit() {

    }

    @Override
    public void onMenuItemClicked(ClsPhotNavMenuData clsMenuData) {

    }

    @Override
    public void switchToVideoRecordMode() {
        // Goes through the permission check, so this may prompt for RECORD_AUDIO first.
        openVideoCaptureFrag();
    }

    @Override
    public void photoCapturedFile(File imageFile) {
        // A captured photo is handled exactly like pressing OK on the saved-photo screen.
        onOkClicked(imageFile);
    }

    @Override
    public void onOrienChangeVideoMode(int orien) {

    }

    @Override
    public void switchToImageCaptureMode() {
        openImageCaptureFrag();
    }

    @Override
    public void onStopRecording(File videoFile) {
        try {
            // When no result is expected, the recording stays where it was saved and the video
            // screen stays open.
            if (blnGetResFromActivity == true) {
                Intent returnIntent = new Intent();
                // Callers read the keys "strFilePath" and "strMode"; the mode is "video" here and
                // "capture" for photos.
                returnIntent.putExtra("strFilePath", videoFile.getAbsolutePath());
                returnIntent.putExtra("strMode", "video");
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
            }
        }catch (Exception er) {
            er.printStackTrace();
        }
    }

    @Override
    public void onOkClicked(File imageFile) {
        try {
            if (blnGetResFromActivity == true) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("strFilePath", imageFile.getAbsolutePath());
                returnIntent.putExtra("strMode", "capture");
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
            } else {
                // Without a result to return, a fresh capture screen opens for the next photo.
                openImageCaptureFrag();
            }

        }catch (Exception er) {
            er.printStackTrace();
        }
    }

    @Override
    public void onEditClicked(File imageFile) {

    }

    @Override
    public void onCancelClicked(File imageFile) {
        openImageCaptureFrag();
    }

    /**
     * When permission is missing, it only requests it; onRequestPermissionsResult calls back here
     * once it is granted. commitAllowingStateLoss lets the replace run even after the state was
     * saved, for example from a permission result, at the cost of losing it if the activity is
     * then recreated.
     */
    public void openImageCaptureFrag () {
        try {
            if (!hasPermissions(requiredPhotoCapturePermissionsValues)) {
                goToSettings(requiredPhotoCapturePermissionsValues,
                        MANDATORY_PERMISSIONS_REQUEST_CODE_CAMERA);
            } else {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, ClsPhotoFrag.newInstance(strImageSaveDirPath, clsScanModeFeatures, clsCaptureModeFeatures, strDefaultMode))
                        .commitAllowingStateLoss();
            }
        }catch (Exception er) {
            er.printStackTrace();
        }
    }

    /**
     * Passes blnGetResFromActivity so the video fragment knows whether a finished recording ends
     * the activity.
     */
    public void openVideoCaptureFrag () {
        try {
            if (!hasPermissions(requiredVideoPermissionsValues)) {
                goToSettings(requiredVideoPermissionsValues,
                        MANDATORY_PERMISSIONS_REQUEST_CODE_VIDEO);
            } else {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, ClsVideoFragment.newInstance(strImageSaveDirPath, blnGetResFromActivity))
                        .commitAllowingStateLoss();
            }
        }catch (Exception er) {
            er.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference so the destroyed activity isn't kept reachable from
        // ClsCam2Utilities.
        super.onDestroy();
        /*Assigning the activity to the Null when closing the Activity*/
        ClsCam2Utilities.objCam2Activity = null;
    }

    /**
     * App Permission override method for permissions rejection explanation dialog box
     */
    private void showPermissionInfoDialog(String strTitleText, String strBodyText, final String strCancelMsg) {
        try {
            /*Setting up the Builder Alert dialog*/
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ClsCam2Activity.this);
            /*giving the title for perfect visulaization*/
            alertDialogBuilder.setTitle(strTitleText);
            /*defining the message for the alert dialog box*/
            alertDialogBuilder.setMessage(strBodyText);
            /*It is for making the dialog as interactive with different button on it*/
            alertDialogBuilder.setPositiveButton("Open Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Opens this app's page in system settings, the only place a permission denied
                    // with "don't ask again" can be turned back on.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, SETTINGS_CODE);
                }
            });
            /*When the cancel is clicked from the alert dialog box*/
            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    /*it will display the toast just for the feedback*/
                    Toast.makeText(getApplicationContext(), strCancelMsg, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
            /*create method is by default implemented to make the structure of the dialog_view and show() is used to see it on the screen*/
            AlertDialog alertDialog = alertDialogBuilder.create();
            /*After adding the message, view and buttosn show is called to make all interact able*/
            alertDialog.show();
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    /**
     * Receives the raw bytes only, with no size or format information.
     */
    public interface ImageDataAvailable{
        public void onByteArrayAvailable(byte[] byteArray);
    }
}
