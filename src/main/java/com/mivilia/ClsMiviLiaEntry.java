/*
 * Connects a host app to the startup, splash and network layers and turns their callbacks into
 * calls on one MiviLiaListener. initAppParams writes process-wide static configuration into
 * ClsConstantsUtil and RetrofitInstanceSingleton. initMiviLia builds the ClsQuaravelStartup and
 * the ClsWenoiAPILogic, passing this object to the API logic as its listener.
 * initializeSplashLogic builds the ClsSplashLogic from those two objects and registers this object
 * as its interface. Most callbacks are forwarded unchanged to the listener. A few are handled here
 * instead: updateSettings goes to the splash logic, and setAccountApiResult with code 1 writes the
 * account data to storage.
 */
package com.mivilia;

import android.content.Context;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mivilia.networkOp.ClsWenoiAPILogic;
import com.mivilia.networkOp.RetrofitInstanceSingleton;
import com.mivilia.settings.ClsSettingsData;
import com.mivilia.startup.ClsSplashLogic;
import com.mivilia.startup.nixellib.languages.ClsLangUtility;
import com.mivilia.startup.nixellib.startup.ApplicationData;
import com.mivilia.startup.nixellib.startup.ClsQuaravelStartup;
import com.mivilia.startup.nixellib.startup.ClsStartupUtility;
import com.mivilia.utility.ClsConstantsUtil;
import com.mivilia.utility.ClsUtilityMiviLia;

/**
 * Bridges callbacks from the splash logic and the API logic to a single MiviLiaListener.
 * Expected order: constructor, initAppParams, initMiviLia, then initializeSplashLogic. Calls
 * made before their object exists are skipped silently by the null checks.
 */
public class ClsMiviLiaEntry implements ClsSplashLogic.SplashLogicInterface, ClsWenoiAPILogic.WenoiAPILogicListener
{
    /**
     * Context given to the constructor, not the one passed to initMiviLia; updateInternetValue,
     * updateSessionID and the member-number lookups in setAccountApiResult use it.
     */
    private Context appContext;
    /**
     * Receives nearly every callback; it may be null, and every forwarding method checks it first
     * and drops the call when it is.
     */
    private MiviLiaListener miviLiaListener;
    /**
     * Created with this object as its listener, so its results come back through the
     * WenoiAPILogicListener methods below; it is also handed to ClsSplashLogic.
     */
    private ClsWenoiAPILogic clsWenoiAPILogic;
    /**
     * Null until initializeSplashLogic or the setter runs, so updateSettings,
     * showProcessingErrorToast and permission forwarding only reach the listener side before then.
     */
    private ClsSplashLogic objSplashLogic;
    /**
     * Shared between the splash logic and the two login entry points of this class.
     */
    private ClsQuaravelStartup clsQuaravelStartup;


    /**
     * Unlike initializeSplashLogic, this neither registers this object as the splash logic's
     * interface nor calls initialize on it.
     */
    public void setObjSplashLogic(ClsSplashLogic objSplashLogic) {
        this.objSplashLogic = objSplashLogic;
    }

    public ClsWenoiAPILogic getClsWenoiAPILogic() {
        return clsWenoiAPILogic;
    }

    public ClsSplashLogic getObjSplashLogic() {
        return objSplashLogic;
    }

    public MiviLiaListener getMiviLiaListener() {
        return miviLiaListener;
    }


    public ClsQuaravelStartup getClsQuaravelStartup() {
        return clsQuaravelStartup;
    }

    /**
     * Only stores references; no logic object exists until initMiviLia and initializeSplashLogic
     * are called.
     */
    public ClsMiviLiaEntry(Context appContext, MiviLiaListener miviLiaListener) {
        try {
            this.appContext = appContext;
            this.miviLiaListener = miviLiaListener;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     Method    :   initAppParams
     Input     :   params regarding base url and app info
     Output    :   NIL
     Use       :   To init required base params.
    */

    public void initAppParams(String strVersion, String strVersionDate, String strBaseUrl,String[] baseUrlsList, String strAppName, String strAppNumber, String strAppPassword, String strAuthenticate, String strAppKey)
    {
        try
        {
            // These are static fields, so the values apply to the whole process and a second call
            // overwrites them for every instance.
            ClsConstantsUtil.APP_VERSION = strVersion;
            ClsConstantsUtil.APP_VERSION_DATE = strVersionDate;
            ClsConstantsUtil.APP_NAME = strAppName;
            ClsConstantsUtil.APP_NUMBER = strAppNumber;
            ClsConstantsUtil.APP_PASSWORD = strAppPassword;
            ClsConstantsUtil.APP_AUTHENTICATE = strAuthenticate;
            ClsConstantsUtil.APP_KEY = strAppKey;
            ClsConstantsUtil.BASE_URL = strBaseUrl;
            ClsConstantsUtil.BASE_URLS_LIST = baseUrlsList;

            // Retrofit keeps its own base URL field; both it and ClsConstantsUtil.BASE_URL get the
            // same value here.
            RetrofitInstanceSingleton.BASE_URL = strBaseUrl;

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /*
     Method    :   initMiviLia
     Use       :   To instiantiate WenoiAPILogic
     Use       :   create the object of ClsQuaravelStartup
    */

    public void initMiviLia(Context context)
    {
        try
        {
            // clsQuaravelStartup must exist before initializeSplashLogic runs, because that method
            // hands it to ClsSplashLogic. Otherwise null is passed in.
            clsQuaravelStartup = new ClsQuaravelStartup(context, ClsConstantsUtil.APP_DATA_FILENAME, "", false);

            // Runs after the startup object is built; if that constructor throws, the catch skips
            // this call and clsWenoiAPILogic stays null.
            initializeWenoiAPILogic();


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*
     Method    :   initializeSplashLogic
     Input     :   Splash Activity and default login type
     Output    :   NIL
     Use       :   To instiantiate SplashScreenLogic and initialize it.
    */

    public void initializeSplashLogic(FragmentActivity splashActivity, int defaultLoginType)
    {
        try
        {

            // Any earlier splash logic is replaced. The API logic is passed as it stands, which is
            // null if initMiviLia has not run.
            objSplashLogic = new ClsSplashLogic(splashActivity, getClsWenoiAPILogic(), clsQuaravelStartup);
            // The interface is registered before initialize, so callbacks raised while
            // initializing already reach this object.
            objSplashLogic.initializeInterface(this);
            objSplashLogic.initialize(defaultLoginType);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*
     Method    :   onRequestPermissionsResultLogic
     Use       :   Forwards permission results to the splash logic.
    */

    public void onRequestPermissionsResultLogic(FragmentActivity activity, int requestCode, String[] permissions, int[] grantResults)
    {
        // Permission results that arrive before the splash logic exists are dropped.
        if (getObjSplashLogic() != null)
        {
            getObjSplashLogic().onRequestPermissionsResultLogic(activity, requestCode, permissions, grantResults);
        }
    }


    public void initializeWenoiAPILogic()
    {
        try
        {
             // Calling this again replaces the instance here, but a splash logic built earlier
             // keeps the instance it received.
             clsWenoiAPILogic = new ClsWenoiAPILogic(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Navigation requests from the splash logic go straight to the host app.
     */
    @Override
    public void goToLoginPage()
    {
        if (getMiviLiaListener() != null)
        {
            getMiviLiaListener().goToLoginPage();
        }
    }

    @Override
    public void goToHomePage(boolean frmAutoSignin, boolean deleteMemberData)
    {
        if (getMiviLiaListener() != null)
        {
            getMiviLiaListener().goToHomePage(frmAutoSignin,deleteMemberData);
        }
    }

    /**
     * Handled by the splash logic rather than the listener; the context argument is not used.
     */
    @Override
    public void updateSettings(Context context, String strMemberNum, int iniLoginType)
    {
        if (getObjSplashLogic() != null)
        {
            getObjSplashLogic().readAndUpdateSettings(strMemberNum, iniLoginType);
        }
    }

    @Override
    public void showProcessingErrorToast(Context context) {

        // Both receivers are notified, the splash logic first, and each one is skipped
        // independently when it is null.
        if (getObjSplashLogic() != null)
        {
            getObjSplashLogic().showProcessingErrorToast(context);
        }

        if (getMiviLiaListener() != null)
        {
            getMiviLiaListener().showProcessingErrorToast(context);
        }


    }

    /**
     * Stored through ClsUtilityMiviLia using the constructor's context rather than a
     * caller-supplied one.
     */
    public void updateInternetValue(int internetValue) {
        ClsUtilityMiviLia.setNetworkConnection(appContext, internetValue);

    }


    public void updateSessionID(String strSessionID)
    {
        ClsUtilityMiviLia.setSessionId(appContext,strSessionID);
    }


    /**
     * Static value shared by every request built through RetrofitInstanceSingleton.
     */
    public void updateRequestTimeout(int intRequestTimeout) {
        RetrofitInstanceSingleton.INT_TIMEOUT = intRequestTimeout;
    }

    /**
     * A no-op if initMiviLia has not run or failed, so no re-login is attempted then.
     */
    public void loginOnSessionExpire(boolean blnReAttempt, int intMaxAttemptCount, ClsQuaravelStartup.StartupInterface startupInterface, ClsQuaravelStartup.StartupInAppInterface startupInAppInterface) {
        if(getClsQuaravelStartup() != null) {
            getClsQuaravelStartup().callLoginApiAndUpdate(blnReAttempt, intMaxAttemptCount, startupInterface,startupInAppInterface);
        }
    }


    /**
     * The API result callbacks from here on pass their arguments through unchanged and do nothing
     * when no listener is set.
     */
    @Override
    public void forgotPasswordAPIResult(FragmentActivity fragmentActivity, String result) {

        if (getMiviLiaListener() != null) {
            getMiviLiaListener().forgotPasswordAPIResult(fragmentActivity, result);
        }

    }

    @Override
    public void newPasswordCodeAPIResult(FragmentActivity fragmentActivity, String result) {

        if (getMiviLiaListener() != null) {
            getMiviLiaListener().newPasswordCodeAPIResult(fragmentActivity,result);
        }


    }

    @Override
    public void otpAPIResult(String strResult)

    {
        if (getMiviLiaListener() != null)
        {
            getMiviLiaListener().otpAPIResult(strResult);
        }
    }

    @Override
    public void verifyPasswordCodeAPIResult(FragmentActivity fragmentActivity, String result) {

        if (getMiviLiaListener() != null) {
            getMiviLiaListener().verifyPasswordCodeAPIResult(fragmentActivity, result);
        }
    }

    @Override
    public void accountConfirmAPIResult(FragmentActivity fragmentActivity, String result)
    {
        if (getMiviLiaListener() != null)
        {
            getMiviLiaListener().accountConfirmAPIResult(fragmentActivity, result);
        }
    }

    @Override
    public void handleUIOnInternetChange( boolean isAvailable)
    {
        if (getMiviLiaListener() != null)
        {
            getMiviLiaListener().handleUIOnInternetChange(isAvailable);
        }
    }

    @Override
    public void verifyEmailAPIResult(String strEmail, String strResult)
    {
        if (getMiviLiaListener() != null)
        {
            getMiviLiaListener().verifyEmailAPIResult(strEmail,strResult);
        }
    }

    @Override
    public void verifyPasswordAPIResult(String strEmail, String strPassword, String strResult)
    {
        if (getMiviLiaListener() != null)
        {
            getMiviLiaListener().verifyPasswordAPIResult(strEmail,strPassword, strResult);
        }
    }



    @Override
    public void handleProgressbarActivateAccountFrag(boolean blnShow)
    {
        if (getMiviLiaListener() != null)
        {
            getMiviLiaListener().handleProgressbarActivateAccountFrag(blnShow);
        }
    }

    @Override
    public void resendNewAccountCodeApiResult(String strResponse)
    {
        if (getMiviLiaListener() != null)
        {
            getMiviLiaListener().resendNewAccountCodeApiResult(strResponse);
        }
    }


    @Override
    public void newAccountActivateApiResult(String strResult)
    {
        if (getMiviLiaListener() != null)
        {
            getMiviLiaListener().newAccountActivateApiResult(strResult);
        }
    }

    @Override
    public void forgotPwdNewPwdAPIResult(String strResult)
    {
        if (getMiviLiaListener() != null)
        {
            getMiviLiaListener().forgotPwdNewPwdAPIResult(strResult);
        }
    }

    @Override
    public void setNewPasswordApiResult(String strResult)
    {
        if (getMiviLiaListener() != null)
        {
            getMiviLiaListener().setNewPasswordApiResult(strResult);
        }
    }

    @Override
    public void editAccountApiResult(String strResult)
    {
        if (getMiviLiaListener() != null)
        {
            getMiviLiaListener().editAccountApiResult(strResult);
        }
    }

    @Override
    public void pingAPIPost(boolean blnGuestSignIn, String strResult)
    {
        if (getMiviLiaListener() != null)
        {
            getMiviLiaListener().pingAPIPost(blnGuestSignIn,strResult);
        }
    }

    /**
     * Only result code 1 is handled here. Any other code, for example 0 or 2, goes to the
     * listener's one-argument setAccountApiResult.
     */
    @Override
    public void setAccountApiResult(FragmentActivity fragmentActivity, Context context, int intResultCode, String strName, String strEmail, String strPassword)
    {
        try
        {

            if (intResultCode == 1)
            {
                // With code 1 and a null context, the method returns without storing anything,
                // finishing the activity or notifying the listener.
                if (context == null)
                {
                    return;
                }

                ApplicationData applicationData;

                // Reads the stored ApplicationData from the same file name initMiviLia gave the
                // startup object, changes email and password, and writes it back.
                applicationData = ClsStartupUtility.deserializeAppData(context,ClsConstantsUtil.APP_DATA_FILENAME);

                if (applicationData != null)
                {
                    applicationData.setEmailId(strEmail);
                    applicationData.setPassword(strPassword);

                    ClsStartupUtility.updateAppData(context, ClsConstantsUtil.APP_DATA_FILENAME, applicationData);

                }
                if (fragmentActivity != null)
                {
                    // The member name is saved only when an activity is present, using its
                    // application context.
                    ClsUtilityMiviLia.setMemberName(fragmentActivity.getApplicationContext(),strName);
                }

                ClsSettingsData objSettings = null;

                // The settings file is read only when the app data could be loaded, so a missing
                // app data file also skips the login-type update below.
                if (applicationData != null)
                {
                    // The file is read through the callback's context, but the member number comes
                    // from appContext.
                    objSettings = ClsUtilityMiviLia.readSettingsFromPvtFile(context, ClsUtilityMiviLia.getMemberNumber(appContext));
                }

                if(objSettings != null)
                {
                    // The stored settings are read, changed and written back under the same member
                    // number.
                    objSettings.setIntLoginType(2);
                    ClsUtilityMiviLia.writeSettingstoPvtFile(context,  ClsUtilityMiviLia.getMemberNumber(appContext), objSettings);

                }

                // The in-memory static settings copy gets the same login type, so the running
                // process sees it without rereading the file.
                if (ClsUtilityMiviLia.obClsSettings != null)
                {
                    ClsUtilityMiviLia.obClsSettings.setIntLoginType(2);
                }

                if(fragmentActivity != null)
                {
                    // The last step for code 1; the listener is not called on this path.
                    fragmentActivity.finish();
                }



            }

            else
            {
                if (getMiviLiaListener() != null) {
                    getMiviLiaListener().setAccountApiResult(intResultCode);
                }
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void handlePostNewAccountSelfSignInUI()
    {
        if (getMiviLiaListener() != null) {
            getMiviLiaListener().handlePostNewAccountSelfSignInUI();
        }
    }


    @Override
    public void handlePostNewAccountSelfSign(String strResponse)
    {
        if (getMiviLiaListener() != null) {
            getMiviLiaListener().handlePostNewAccountSelfSign(strResponse);
        }
    }

    /**
     * The splash UI callbacks read the field directly instead of using the getter; the behaviour
     * is the same.
     */
    @Override
    public void setSplashContentView(FragmentActivity activitySplash)
    {
        if(miviLiaListener!= null)
        {
            miviLiaListener.setSplashContentView(activitySplash);
        }
    }

    @Override
    public void setSplashImage(FragmentActivity activitySplash, String strSplashType, Uri imgUri)
    {
        if(miviLiaListener!= null) {
            miviLiaListener.setSplashImage(activitySplash, strSplashType, imgUri);
        }
    }

    @Override
    public void setSplashLogo(FragmentActivity activitySplash) {
        if(miviLiaListener!= null) {
            miviLiaListener.setSplashLogo(activitySplash);
        }

    }

    //language Selector settings

    public void setPrefLanguage(TextView action_settings)
    {
        try
        {
            // Picks the display value for the current language. If no language is selected, it
            // uses the first entry flagged as default. Otherwise it uses the first entry whose key
            // equals the selection.
            String strLang = ClsLangUtility.str_SelectedLanguage;
            String strLangVal = "";

            for (int i = 0; i < ClsLangUtility.objLanList.size(); i++) {

                // Checked on every pass: with a null selection and default flags on entries 0 and
                // 2, entry 0's value is taken and the loop stops.
                if (strLang == null)
                {
                    if (ClsLangUtility.objLanList.get(i).getDefaultLangBln())
                    {
                        strLangVal = ClsLangUtility.objLanList.get(i).getlangauageValue();
                        break;
                    }
                }

                else
                {
                    if (ClsLangUtility.objLanList.get(i).getlangauageKey().equals(strLang)) {
                        strLangVal = ClsLangUtility.objLanList.get(i).getlangauageValue();
                        break;
                    }
                }

            }

            // When nothing matches, strLangVal is still the empty string, so the view is cleared;
            // a null value from a matched entry leaves the view unchanged.
            if (action_settings != null && strLangVal != null)
            {
                action_settings.setText(strLangVal);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void callLoginApiAndGoToHomePage(String strUserId, String strPassword,String otp,boolean fromLoginPage,boolean blnFromMenu,int login_type,String strOtpCode)
    {
        try
        {
            // Does nothing if initMiviLia has not created the startup object; exceptions from the
            // login call are caught and printed.
            if(getClsQuaravelStartup() != null) {
                getClsQuaravelStartup().callLoginApiAndGoToHomePage(strUserId, strUserId, otp, strPassword, login_type, fromLoginPage, blnFromMenu, strOtpCode);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Implemented by the host app; through this class it gets every navigation, API result and
     * splash UI request from the lower layers.
     */
    public interface MiviLiaListener
    {

        void goToHomePage(boolean frmAutoSignin, boolean deleteMemberData);
        void goToLoginPage();
        void showProcessingErrorToast(Context context);
        void forgotPasswordAPIResult(FragmentActivity fragmentActivity, String result);
        void newPasswordCodeAPIResult(FragmentActivity fragmentActivity, String result);
        void otpAPIResult(String strResult);
        void verifyPasswordCodeAPIResult(FragmentActivity fragmentActivity, String result);
        void accountConfirmAPIResult(FragmentActivity fragmentActivity, String result);
        void handleUIOnInternetChange(boolean isAvailable);
        void verifyEmailAPIResult(String strEmail, String strResult);
        void verifyPasswordAPIResult(String strEmail,String strPassword, String strResult);

        void handleProgressbarActivateAccountFrag(boolean blnShow);
        void resendNewAccountCodeApiResult(String strResponse);
        void newAccountActivateApiResult(String strResult);

        void forgotPwdNewPwdAPIResult(String strResult);
        void setNewPasswordApiResult(String strResult);
        void editAccountApiResult(String strResult);
        void pingAPIPost(boolean blnGuestSignIn, String strResult);

        /**
         * Called only for result codes other than 1.
         */
        void setAccountApiResult(int intResultCode);
        void handlePostNewAccountSelfSignInUI();
        void handlePostNewAccountSelfSign(String strResponse);

        /**
         * These three are called by the splash logic through this class so that the host app
         * supplies the splash layout, image and logo.
         */
        void setSplashContentView(FragmentActivity activitySplash);
        void setSplashImage(FragmentActivity activitySplash, String strSplashType, Uri imgUri);
        void setSplashLogo(FragmentActivity activitySplash);

    }




}
