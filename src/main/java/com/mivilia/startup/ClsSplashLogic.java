package com.mivilia.startup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.mivilia.R;
import com.mivilia.networkOp.ClsWenoiAPILogic;
import com.mivilia.settings.ClsSettingsData;
import com.mivilia.startup.nixellib.startup.ApplicationData;
import com.mivilia.startup.nixellib.startup.ClsQuaravelStartup;
import com.mivilia.startup.nixellib.startup.ClsStartupUtility;
import com.mivilia.utility.ClsConstantsUtil;
import com.mivilia.utility.ClsUtilityMiviLia;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Drives the splash screen and then hands control to the startup procedure, which reports back
 * through the StartupInterface callbacks below.
 */
public class ClsSplashLogic implements ClsQuaravelStartup.StartupInterface{
     public interface SplashLogicInterface{
        void setSplashContentView(FragmentActivity activity);

        void setSplashImage(FragmentActivity activity, String strSplashType, Uri imgUri);

        void setSplashLogo(FragmentActivity activity);

        void goToLoginPage();

        void goToHomePage(boolean blnfrmAutoSignin,boolean blndeleteMemberData);
    }

    private FragmentActivity activity;

    private SplashLogicInterface objSplashLogicInterface;
    private final ClsQuaravelStartup clsQuaravelStartup;

    public static final int MY_MANDATORY_PERMISSIONS_REQUEST_CODE = 1;

    /**
     * With this array empty, hasPermissions returns true and goToSettings requests nothing.
     */
    public static final String[] requiredPermissionsValues = {
            };

    public static final  String[] requiredPermissionsName = {
        "Storage",
        "Camera",
        "Microphone",

    };

    public static final String[] featurePermissions = new String[]{};
    public static final String[] featurePermissionsName = {
    };

    private final ClsWenoiAPILogic clsWenoiAPILogic;

    private ClsUtilityMiviLia clsUtilityMiviLia;

    private int login_type;

    //Default login type when no user specific settings or app data file is available
    private int defaultLoginType;

    public ClsWenoiAPILogic getClsWenoiAPILogic(){
        return clsWenoiAPILogic;
    }

    public ClsSplashLogic(FragmentActivity activity, ClsWenoiAPILogic clsWenoiAPILogic, ClsQuaravelStartup clsQuaravelStartup){
        this.activity = activity;
        this.clsQuaravelStartup =clsQuaravelStartup;
        this.clsWenoiAPILogic =clsWenoiAPILogic;
    }

    public void initializeInterface(SplashLogicInterface objSplashLogicInterface){
        this.objSplashLogicInterface = objSplashLogicInterface;
    }
    /**
     * Call initializeInterface first; every UI callback is skipped while the interface is null.
     */
    public void initialize(int defaultLoginType){
        this.defaultLoginType =defaultLoginType;
        try {
            afterPermissionCheck();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters. The utility object must exist before setSplashImage and
     * readAndUpdateSettings use it. The splash date is checked before it is saved, because saving
     * first would make the check false for the rest of the day.
     */
    private void afterPermissionCheck(){
        try {
                // Creates the private storage directories that the splash image lookup searches.
                clsUtilityMiviLia = new ClsUtilityMiviLia();

                clsUtilityMiviLia.createExtStoragePvtDirectories(activity.getApplicationContext());

                if (objSplashLogicInterface != null) {
                    objSplashLogicInterface.setSplashContentView(activity);
                }

                if (checkIfSplashNeeded()) {

                    setSplashImage(activity.getApplicationContext(),true);

                    // The date is saved only when the splash is shown, so the splash appears at
                    // most once per calendar day.
                    saveCurrentDate();
                }else{
                    setSplashImage(activity.getApplicationContext(),false);
                }

                ClsSettingsData objSettings=null;

                ApplicationData appData = ClsStartupUtility.
                        deserializeAppData(activity, ClsConstantsUtil.APP_DATA_FILENAME);

                // Without app data this is treated as a first launch, and no member settings are
                // read.
                if (appData != null) {
                    //READ USER SPECIFIC SETTINGS, IF AVAILABLE

                    objSettings = ClsUtilityMiviLia.readSettingsFromPvtFile(activity,
                            ClsUtilityMiviLia.getMemberNumber(activity.getApplicationContext()));
                }
                //If app data is available (i.e. not the first time launch)
                //Settings may or may not be available. If available take log type from settings, otherwise the default provided

                //If the app is run for the first time, no settings/app data will be available and we take the default loginType
                login_type = (objSettings != null)? objSettings.getIntLoginType():defaultLoginType;

                // Register this object before starting the procedure so that its callbacks arrive
                // here.
                if (clsQuaravelStartup != null) {
                    clsQuaravelStartup.initStartupInterface(this);
                    clsQuaravelStartup.initStartupProcedure(login_type);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If flag is false, only the logo is shown. If flag is true, exactly one of strSplashType or
     * imgUri is passed as set: the type names the missing image, the Uri points to the found one.
     * A ratio of exactly 1 matches no branch and passes "" with a null Uri.
     */
    public void setSplashImage(Context context, boolean flag){
        try{
            if(flag){
               //If splash images has to be shown
                //Check if image is available depending on the aspect ratio.If the image is not available set default splash logo
                float ratio = ClsUtilityMiviLia.getAspectRatio(context);
                //Check if image is available for that particular ratio
                String strSplashType = "";
                Uri imgUri = null;
                // Ratio bands: above 1 and up to 1.333 uses 4:3 landscape (4/3 ≈ 1.333). Above
                // that, for example 16/9 ≈ 1.78, uses 16:9 landscape. Below 1 and above 0.7 uses
                // 4:3 portrait (0.75). Anything lower, for example 0.5625, uses 16:9 portrait.
                if(ratio > 1){
                    //For Landscape
                    if(ratio <= 4f / 3f){
                        //Landscape for 4/3
                        if(!clsUtilityMiviLia.isSplashFileAvailable(context, ClsConstantsUtil.SPLASH_DIR_NAME, "splash43l.jpg")){
                            strSplashType = "43l";
                        }else{
                            //Image is available for 4/3.load that image in landscape mode
                            File imagefile = clsUtilityMiviLia.getExtStoragePvtFile(context, ClsConstantsUtil.SPLASH_DIR_NAME, "splash43l.jpg");

                            // Parsing a bare absolute path gives a Uri with no scheme, only the
                            // path.
                            imgUri = Uri.parse(imagefile.getAbsolutePath());
                        }
                    }else{
                        //Landscape for 16/9
                        if(!clsUtilityMiviLia.isSplashFileAvailable(context, ClsConstantsUtil.SPLASH_DIR_NAME, "splash169l.jpg")){
                            strSplashType = "169l";
                        }else{
                            //Image is available for 16/9.load that image in landscape mode
                            File imagefile = clsUtilityMiviLia.getExtStoragePvtFile(context, ClsConstantsUtil.SPLASH_DIR_NAME, "splash169l.jpg");

                            imgUri = Uri.parse(imagefile.getAbsolutePath());
                        }
                    }
                }else if(ratio < 1){
                    //For Portrait
                    if(ratio > 0.7){
                        //Portrait for 4/3
                        if(!clsUtilityMiviLia.isSplashFileAvailable(context, ClsConstantsUtil.SPLASH_DIR_NAME, "splash43p.jpg")){
                            strSplashType = "43p";
                        }else{
                            //Image is available for 4/3.load that image in Portrait mode
                            File imagefile = clsUtilityMiviLia.getExtStoragePvtFile(context, ClsConstantsUtil.SPLASH_DIR_NAME, "splash43p.jpg");

                            imgUri = Uri.parse(imagefile.getAbsolutePath());
                        }
                    }else{
                        //Portrait for 16/9
                        if(!clsUtilityMiviLia.isSplashFileAvailable(context, ClsConstantsUtil.SPLASH_DIR_NAME, "splash169p.jpg")){
                            strSplashType = "169p";
                        }else{
                            //Image is available for 16/9.load that image in Portrait mode
                            File imagefile = clsUtilityMiviLia.getExtStoragePvtFile(context, ClsConstantsUtil.SPLASH_DIR_NAME, "splash169p.jpg");

                            imgUri = Uri.parse(imagefile.getAbsolutePath());
                        }
                    }
                }

                if(objSplashLogicInterface != null){
                    objSplashLogicInterface.setSplashImage(activity, strSplashType, imgUri);
                }
            }else{
                //If splash image is not needed it will show app logo
                if(objSplashLogicInterface != null){
                    objSplashLogicInterface.setSplashLogo(activity);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            // The toast includes the exception text.
            Toast.makeText(context,"Splash Image"+e,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests only the first missing permission. The result returns through
     * onRequestPermissionsResultLogic, which checks again and asks for the next one until all are
     * granted.
     */
    private void goToSettings(String[] permissionsValues) {

        for (String permissionsValue : permissionsValues) {
            if (activity.checkSelfPermission(permissionsValue) != PackageManager.PERMISSION_GRANTED) {
                // Do not have the permission, request it now
                ActivityCompat.requestPermissions(activity, new String[]{permissionsValue},
                        MY_MANDATORY_PERMISSIONS_REQUEST_CODE);
                break;
            }
        }
    }

    /**
     * An empty argument list returns true.
     */
    public boolean hasPermissions(String... permissions) {

        for (String permission : permissions)
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }

        return true;
    }

    /*
    * For checking if splash needs to be shown or not.It will compare the date of previous login
    * and system date.If the two dates are same then it will return False, meaning that the splash
    * need not show,if they are different then splash needs to be shown and current date will be stored.
    * */
    public boolean checkIfSplashNeeded(){
        // Returns false on any exception, so a failure suppresses the splash instead of repeating
        // it.
        boolean blnSplashNeeded = false;
        try{
            // The empty default never equals a formatted date, so the first launch always shows
            // the splash.
            String strDate = activity.getSharedPreferences(activity.getString(R.string.logindate),Context.MODE_PRIVATE)
                    .getString("login_date","");

            // This pattern, locale and time zone must match saveCurrentDate, or the comparison
            // would never succeed.
            SimpleDateFormat DateInyyyyMMdd = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());

            String strSystemDate = DateInyyyyMMdd.format(new Date());

            //If it is a new login
            if(!strDate.equals(strSystemDate)){
                blnSplashNeeded = true;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return blnSplashNeeded;
    }

    private void saveCurrentDate(){
        try{
            // Keep this identical to the format in checkIfSplashNeeded.
            SimpleDateFormat DateInyyyyMMdd = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());

            String strSystemDate = DateInyyyyMMdd.format(new Date());

            SharedPreferences sharedPref =
            activity.getSharedPreferences(activity.getString(R.string.logindate),Context.MODE_PRIVATE);

            // apply() writes asynchronously; the value is visible in memory immediately.
            sharedPref.edit()
                    .putString("login_date",strSystemDate).apply();

        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public void exitApplication() {

    }

    @Override
    public void goToPreLoginPage() {
        try {
            if (objSplashLogicInterface != null) {
                objSplashLogicInterface.goToLoginPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void readAndUpdateSettings(String strMemberNum, int loginType) {
        // Does nothing until afterPermissionCheck has created the utility object, even though the
        // update call itself is static.
        if(clsUtilityMiviLia != null){
            ClsUtilityMiviLia.updateSettings(activity,strMemberNum,loginType);
        }

    }

    @Override
    public void goToHomePage(boolean blnfrmAutoSignIn, boolean blndeleteMemberData) {
        try{
            if(objSplashLogicInterface != null){
                //Call to SplashLogicInterface
                objSplashLogicInterface.goToHomePage(blnfrmAutoSignIn,blndeleteMemberData);
          }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void showProcessingErrorToast(Context context) {
        try {
            ClsUtilityMiviLia.showToastMessage(context,
                    ClsUtilityMiviLia.setTexts("processingerroralert",
                            context.getResources().getString(R.string.processing_errorMsg)), Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleAutoSignIn() {
        if(getClsWenoiAPILogic() != null) {
            getClsWenoiAPILogic().callNewAccountAutoSelfSignIn(activity, 4, "", "","","auto",false);
        }
    }

    @Override
    public void loginProcessingError(String strMessage) {
        String strToastMsg = ClsUtilityMiviLia.setTexts("processingerroralert",
                activity.getResources().getString(R.string.processing_errorMsg));

        // A null, empty or "none" message falls back to the generic processing error text.
        ClsUtilityMiviLia.showToastMessage(activity, ((strMessage == null || strMessage.length()<=0
                || strMessage.contentEquals("none"))? strToastMsg:strMessage),Toast.LENGTH_SHORT);
    }
    /**
     * Replaces the stored activity so that later calls use the one that received the result. Only
     * the first grant result is checked. A denial sends the user to the home screen and finishes
     * this activity.
     */
    public void onRequestPermissionsResultLogic(FragmentActivity activity, int requestCode, String[] permissions, int[] grantResults) {
        //Handler for runtime permissions
        try {
            this.activity = activity;
            switch (requestCode) {
                case MY_MANDATORY_PERMISSIONS_REQUEST_CODE: {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (hasPermissions(ClsSplashLogic.requiredPermissionsValues)) {
                            afterPermissionCheck();
                        } else {
                            goToSettings(ClsSplashLogic.requiredPermissionsValues);
                        }

                    } else {
                        //No need to show dialog here as we are redirecting to home screen after finishing this

                        //finishing activity immediately after launching the home screen
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(i);
                        activity.finish();


                    }

                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the current offset from UTC in minutes, including daylight saving at this moment.
     * For example, +5:30 gives 19800 s, which is "330", and -5:00 gives "-300". Returns "" on
     * failure.
     */
    public String getUTC() {
        String strUtcLoc = "";
        try {
            TimeZone tz = TimeZone.getDefault();
            Date now = new Date();
            // Integer division truncates toward zero; standard offsets are whole minutes, so
            // nothing is lost.
            int intOffsetFromUtc = tz.getOffset(now.getTime()) / 1000; //seconds
            intOffsetFromUtc = intOffsetFromUtc / 60; //minutes

            strUtcLoc = String.valueOf(intOffsetFromUtc);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strUtcLoc;

    }


}
