/*
 * Bridges a host app to a ClsMiviLiaEntry and a ClsLoginUI, and acts as the callback for both. The
 * constructor builds and configures the MiviLia entry, the splash activity then calls
 * initSplashLogicEntry, and the login screen calls initLoginUI to build the login UI. Requests
 * raised by the login UI are passed to the MiviLia entry or to its getClsWenoiAPILogic() object.
 * Their results come back through MiviLiaListener callbacks and are handed to the login UI, while
 * navigation goes out through PribeNoListener. Most forwards check their target for null, so calls
 * made before the matching init step are silently dropped.
 */
package com.pribeno;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.mivilia.ClsMiviLiaEntry;
import com.mivilia.startup.nixellib.startup.ClsQuaravelStartup;
import com.mivilia.startup.nixellib.startup.ClsStartupUtility;
import com.mivilia.utility.ClsConstantsUtil;
import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.Languages.LanguagesDialogFragment;
import com.pribeno.login.ClsLoginUI;

/**
 * One instance serves both sides. It is passed as the listener to ClsMiviLiaEntry and as the
 * interface to ClsLoginUI, so each of them calls back into this object rather than into the other.
 */
public class ClsPribeNoEntry implements ClsMiviLiaEntry.MiviLiaListener,
        ClsLoginUI.ClsLoginUIInterface{

    /**
     * Navigation callbacks out to the host app, registered through setPribeNoListener. Until a
     * listener is set, goToLoginPage, goToHomePage and goToHomePageFromSignUp reach no one.
     */
    public interface PribeNoListener{
        public void goToHomePage(boolean frmAutoSignin, boolean deleteMemberData);
        public void goToHomePageFromSignUp(Context context);
        public void goToLoginPage();
    }

    /**
     * Assigned in the constructor. It stays null only if ClsMiviLiaEntry's own constructor throws.
     * If a later setup step throws, the field is already set but that step did not complete.
     */
    private ClsMiviLiaEntry clsMiviLiaEntry;
    /**
     * Null until initLoginUI runs, and replaced on each call to it. Result callbacks that arrive
     * before then are dropped.
     */
    private ClsLoginUI clsLoginUI;
    private PribeNoListener pribeNoListener;

    public void setPribeNoListener(PribeNoListener pribeNoListener){
        this.pribeNoListener = pribeNoListener;
    }

    public ClsLoginUI getClsLoginUI(){
        return clsLoginUI;
    }

    public ClsMiviLiaEntry getClsMiviLiaEntry() {
        return clsMiviLiaEntry;
    }

    private PribeNoListener getPribeNoListener(){
        return pribeNoListener;
    }

    /**
     * Construction never throws, because initMiviLiaEntry catches and prints every exception.
     * Callers cannot tell from here whether setup succeeded.
     */
    public ClsPribeNoEntry(Context context, String strVersion, String strVersionDate,
                           String strBaseUrl, String[] baseUrlsList, String strAppName,
                           String strAppNumber, String strAppPassword, String strAuthenticate,
                           String strAppKey){
        initMiviLiaEntry(context,strVersion,strVersionDate,strBaseUrl,baseUrlsList,
                strAppName,strAppNumber,strAppPassword,strAuthenticate, strAppKey);
    }

    private void initMiviLiaEntry(Context context, String strVersion, String strVersionDate,
                                     String strBaseUrl, String[] baseUrlsList, String strAppName,
                                     String strAppNumber, String strAppPassword, String strAuthenticate,
                                     String strAppKey){
        try {
            // Passing this as the listener is what routes every MiviLia callback below back into
            // this class.
            clsMiviLiaEntry = new ClsMiviLiaEntry(context, this);
            // App parameters must be set before initMiviLia runs, since that step is handed
            // only the context.
            getClsMiviLiaEntry().initAppParams(strVersion, strVersionDate,
                    strBaseUrl, baseUrlsList, strAppName,
                    strAppNumber, strAppPassword, strAuthenticate, strAppKey);
            getClsMiviLiaEntry().initMiviLia(context);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void initAboutParams(String strAboutCopyRightUrl, String strAboutTermsUrl, String strAboutPrivacyUrl,
                                String strAboutAppUrl, String strAboutOrgnizationName, String strAboutLearnUrl,
                                int intAboutCopyRightStartYear) {

    }

    /*
    Call the following from the splash activity's onCreate
     */
    public void initSplashLogicEntry(FragmentActivity splashActivity, int defaultLoginType){
        try {
            // A null entry means construction failed. In that case splash logic is skipped without
            // any error reaching the splash activity.
            if (getClsMiviLiaEntry() != null)
                getClsMiviLiaEntry().initializeSplashLogic(splashActivity, defaultLoginType);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void onRequestPermissionsResultLogic(FragmentActivity activity, int requestCode, String[] permissions,
                                         int[] grantResults) {
        // Hands the activity's permission callback, with its request code and result arrays
        // unchanged, to the MiviLia entry. Nothing happens if that entry was not created.
        if (getClsMiviLiaEntry() != null)
            getClsMiviLiaEntry().onRequestPermissionsResultLogic(activity, requestCode, permissions, grantResults);
    }

    /**
     * This and the next two setters push runtime values (internet state, session id, request
     * timeout) into the MiviLia entry. Each does nothing when the entry is null.
     */
    public void updateInternetValue(int internetValue){
        if (getClsMiviLiaEntry() != null)
            getClsMiviLiaEntry().updateInternetValue(internetValue);
    }

    public void updateSessionID(String strSessionID){
        if (getClsMiviLiaEntry() != null)
            getClsMiviLiaEntry().updateSessionID(strSessionID);
    }

    public void updateRequestTimeout(int intRequestTimeout){
        if (getClsMiviLiaEntry() != null)
            getClsMiviLiaEntry().updateRequestTimeout(intRequestTimeout);
    }


    // Logs in again after the session has expired.
    public void loginOnSessionExpire(boolean blnReAttempt, int intMaxAttemptCount,
                                     ClsQuaravelStartup.StartupInterface startupInterface,
                                     ClsQuaravelStartup.StartupInAppInterface startupInAppInterface){
        // Both startup interfaces and the retry settings are passed through untouched. The retry
        // behaviour itself lives in the MiviLia entry.
        if (getClsMiviLiaEntry() != null)
            getClsMiviLiaEntry().loginOnSessionExpire(blnReAttempt, intMaxAttemptCount, startupInterface, startupInAppInterface);
    }

    public void initLoginUI(FragmentActivity fragmentActivity, Bundle savedInstanceState, boolean blnFromMenu){
        try {
            // The login UI gets this object as its interface plus the entry's ClsQuaravelStartup.
            // When the entry is missing it gets null instead, so the UI can still be built, but
            // requests it makes through the guarded methods below do nothing.
            clsLoginUI = new ClsLoginUI(fragmentActivity, this,
                    getClsMiviLiaEntry() != null ? getClsMiviLiaEntry().getClsQuaravelStartup() : null);
            // Runs only after the field is assigned. savedInstanceState is passed so the login UI
            // can restore itself, and blnFromMenu tells it how it was opened.
            getClsLoginUI().initializeLoginUI(savedInstanceState, blnFromMenu);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void goToLoginPage() {
        // Forwarded only to the host. The login UI is not notified here.
        if (getPribeNoListener() != null)
            getPribeNoListener().goToLoginPage();
    }

    @Override
    public void showProcessingErrorToast(Context appContext) {
        // No toast is shown directly. The login UI's post-sign-in handler is called with true and
        // the MiviLia library's processing error text. appContext must be non-null whenever the
        // login UI exists, because its resources are read here.
        if (getClsLoginUI() != null){
            getClsLoginUI().autoSignInPostExecuteIfFrmPreLogin(true, appContext.getResources().
                    getString(com.mivilia.R.string.processing_errorMsg));
        }
    }

    /**
     * The result callbacks from here to pingAPIPost, and the later *APIResult ones, pass the raw
     * server response to the login UI unchanged. Each is dropped while clsLoginUI is null.
     */
    @Override
    public void verifyEmailAPIResult(String strEmail, String result) {
        if (getClsLoginUI() != null){
            getClsLoginUI().verifyEmailAPIResult(strEmail, result);
        }
    }

    @Override
    public void verifyPasswordAPIResult(String strEmail, String strPassword, String result) {
        if (getClsLoginUI() != null){
            getClsLoginUI().verifyPasswordAPIResult(strEmail, strPassword, result);
        }
    }

    @Override
    public void setSplashContentView(FragmentActivity splashActivity) {
        // Must run before setSplashImage and setSplashLogo, which look up splash_image in this
        // layout. Without it, findViewById returns null and those methods fail inside their catch
        // blocks.
        if (splashActivity != null)
            splashActivity.setContentView(R.layout.wenoi_activity_splash_screen);
    }

    @Override
    public void handleProgressbarActivateAccountFrag(boolean blnIsShow) {
        if (getClsLoginUI() != null){
            getClsLoginUI().handleProgressbarActivateAccountFrag(blnIsShow);
        }
    }

    @Override
    public void resendNewAccountCodeApiResult(String strResult) {
        if (getClsLoginUI() != null){
            getClsLoginUI().resendNewAccountCodeApiResult(strResult);
        }
    }

    @Override
    public void newAccountActivateApiResult(String strResponse) {
        if (getClsLoginUI() != null){
            getClsLoginUI().newAccountActivateApiResult(strResponse);
        }
    }

    @Override
    public void forgotPwdNewPwdAPIResult(String strResult) {
        if (getClsLoginUI() != null){
            getClsLoginUI().forgotPwdNewPwdAPIResult(strResult);
        }
    }

    @Override
    public void setNewPasswordApiResult(String strResult) {
        if (getClsLoginUI() != null){
            getClsLoginUI().setNewPasswordApiResult(strResult);
        }
    }

    @Override
    public void editAccountApiResult(String strResult) {
        if (getClsLoginUI() != null){
            getClsLoginUI().editAccountApiResult(strResult);
        }
    }

    @Override
    public void setAccountApiResult(int intResult) {
        if (getClsLoginUI() != null){
            getClsLoginUI().setAccountApiResult(intResult);
        }
    }

    @Override
    public void handlePostNewAccountSelfSignInUI() {
        if (getClsLoginUI() != null){
            getClsLoginUI().handlePostNewAccountSelfSignInUI();
        }
    }

    @Override
    public void handlePostNewAccountSelfSign(String strResponse) {
        if (getClsLoginUI() != null){
            getClsLoginUI().handlePostNewAccountSelfSign(strResponse);
        }
    }

    @Override
    public void pingAPIPost(boolean blnGuestSignIn, String result) {
        if (getClsLoginUI() != null){
            getClsLoginUI().pingAPIPost(blnGuestSignIn, result);
        }
    }

    @Override
    public void setSplashImage(FragmentActivity splashActivity, String strSplashType, Uri uriImage) {
        if (splashActivity == null)
            return;
        try {
            ImageView imageView = splashActivity.findViewById(R.id.splash_image);
            // A supplied URI always wins over the type string. For example, a null URI with type
            // "169p" loads R.mipmap.splash169p, and an unknown type leaves the image untouched.
            if (uriImage != null) {
                imageView.setImageURI(uriImage);
            } else {
                // Switching on a null strSplashType throws NullPointerException, which the catch
                // below prints, so no image is set.
                switch (strSplashType) {
                    case "43l":
                        Glide.with(splashActivity).load(R.mipmap.splash43l).into(imageView);
                        break;
                    case "169l":
                        Glide.with(splashActivity).load(R.mipmap.splash169l).into(imageView);
                        break;
                    case "43p":
                        Glide.with(splashActivity).load(R.mipmap.splash43p).into(imageView);
                        break;
                    case "169p":
                        Glide.with(splashActivity).load(R.mipmap.splash169p).into(imageView);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setSplashLogo(FragmentActivity splashActivity) {
        ImageView imageView;
        RelativeLayout.LayoutParams layoutParams;
        if (splashActivity == null)
            return;
        try {
            imageView = splashActivity.findViewById(R.id.splash_image);
            // The cast assumes splash_image sits inside a RelativeLayout. A different parent
            // throws ClassCastException, which is caught, and the logo is not applied.
            layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // -1 is the value of RelativeLayout.TRUE, so this turns centering on.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            // LayoutParams sizes are raw pixels, so the logo is 220 by 220 pixels whatever the
            // screen density.
            layoutParams.width = 220;
            layoutParams.height = 220;
            imageView.setLayoutParams(layoutParams);
            Glide.with(splashActivity).load(R.mipmap.logo).into(imageView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This and the following call* methods check only the entry. The object returned by
     * getClsWenoiAPILogic() is used without a null check, and its results come back through the
     * result callbacks above.
     */
    @Override
    public void callForgotPasswordApi(FragmentActivity activity, String strRef) {
        if (getClsMiviLiaEntry() != null){
            getClsMiviLiaEntry().getClsWenoiAPILogic().callForgotPassword(activity,strRef);
        }
    }

    @Override
    public void callNewPasswordCodeApi(FragmentActivity activity, String strRef) {
        if (getClsMiviLiaEntry() != null){
            getClsMiviLiaEntry().getClsWenoiAPILogic().callNewPasswordCodeApi(activity,strRef);
        }
    }

    @Override
    public void callVerifyPasswordCodeApi(FragmentActivity activity, String strRef, String strCode) {
        if (getClsMiviLiaEntry() != null){
            getClsMiviLiaEntry().getClsWenoiAPILogic().callVerifyPasswordCodeApi(activity,strRef,strCode);
        }
    }

    @Override
    public void callAccountConfirmApi(FragmentActivity activity, String strType, String strRef, String strCode) {
        if (getClsMiviLiaEntry() != null){
            // The callee receives strRef before strType, the reverse of this method's parameter
            // order.
            getClsMiviLiaEntry().getClsWenoiAPILogic().callAccountConfirmApi(activity,strRef,strType,strCode);
        }
    }

    @Override
    public void callPingAPIAsync(Context appContext, String[] baseUrlsList) {
        if (getClsMiviLiaEntry() != null){
            // The whole base URL list is handed over, and the outcome returns through pingAPIPost.
            getClsMiviLiaEntry().getClsWenoiAPILogic().callPing(appContext, baseUrlsList);
        }
    }

    @Override
    public void callVerifyEmailAPIAsync(Context appContext, String strUserEmail) {
        if (getClsMiviLiaEntry() != null){
            getClsMiviLiaEntry().getClsWenoiAPILogic().callVerifyEmail(appContext, strUserEmail);
        }
    }

    @Override
    public void callNewAccountAPIAsync(Context appContext, int intLoginType, String strUserEmail, String strPersonName, String strUserPassword, String strSignupType, boolean reponseNeeded) {
        if (getClsMiviLiaEntry() != null){
            // reponseNeeded is passed straight through to the callee. The response, if any,
            // returns through handlePostNewAccountSelfSign.
            getClsMiviLiaEntry().getClsWenoiAPILogic().callNewAccountAutoSelfSignIn(appContext, intLoginType, strUserEmail, strPersonName,
                    strUserPassword, strSignupType, reponseNeeded);
        }
    }

    @Override
    public void callEditAccountApi(Context appContext, String strSessionId, String strName, String strDob, String strCounrty, String strLang,
                                   String strDes, String strEmail, String strMobile, String strGender) {
        if (getClsMiviLiaEntry() != null){
            getClsMiviLiaEntry().getClsWenoiAPILogic().callEditAccount(appContext, strSessionId, strName, strDob, strCounrty, strLang,
                    strDes, strEmail, strMobile, strGender);
        }
    }

    @Override
    public void callResendNewAccountCodeApi(Context appContext, String userName) {
        if (getClsMiviLiaEntry() != null){
            getClsMiviLiaEntry().getClsWenoiAPILogic().callResendNewAccountCode(appContext, userName);
        }
    }

    @Override
    public void callSetNewPwdApi(Context appContext, String strEmailAddress, String strAuthorizationCode, String strNewPwd) {
        if (getClsMiviLiaEntry() != null){
            getClsMiviLiaEntry().getClsWenoiAPILogic().callSetNewPassword(appContext, strEmailAddress, strAuthorizationCode, strNewPwd);
        }
    }

    @Override
    public void callNewAccountActivateApi(Context appContext, String strActivationCode) {
        if (getClsMiviLiaEntry() != null){
            getClsMiviLiaEntry().getClsWenoiAPILogic().callNewAccountActivate(appContext, strActivationCode);
        }
    }

    @Override
    public void callForgotPasswordNewPasswordAPI(Context appContext, String strRef) {
        if (getClsMiviLiaEntry() != null){
            getClsMiviLiaEntry().getClsWenoiAPILogic().callForgotPwdNewPwd(appContext, strRef);
        }
    }

    @Override
    public void updateSettings(Context appContext, String strMemberNum, int iniLoginType) {
        if (getClsMiviLiaEntry() != null){
            // Settings are updated by the MiviLia entry, not by the login UI, even though the
            // login UI triggers the call.
            getClsMiviLiaEntry().updateSettings(appContext, strMemberNum, iniLoginType);
        }
    }

    @Override
    public void setPrefLanguage(TextView txt) {
        if (getClsMiviLiaEntry() != null){
            getClsMiviLiaEntry().setPrefLanguage(txt);
        }
    }

    @Override
    public void forgotPasswordAPIResult(FragmentActivity activity, String result) {
        // Unlike the other result relays, this one catches and prints any exception thrown by the
        // login UI.
        try {
            if (getClsLoginUI() != null){
                getClsLoginUI().forgotPasswordAPIResult(activity, result);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void newPasswordCodeAPIResult(FragmentActivity activity, String result) {
        if (getClsLoginUI() != null){
            getClsLoginUI().newPasswordCodeAPIResult(activity, result);
        }
    }

    @Override
    public void otpAPIResult(String result) {
        if (getClsLoginUI() != null){
            getClsLoginUI().otpAPIResult(result);
        }
    }

    @Override
    public void verifyPasswordCodeAPIResult(FragmentActivity activity, String result) {
        if (getClsLoginUI() != null){
            getClsLoginUI().verifyPasswordCodeAPIResult(activity, result);
        }
    }

    @Override
    public void accountConfirmAPIResult(FragmentActivity activity, String result) {
        if (getClsLoginUI() != null){
            getClsLoginUI().accountConfirmAPIResult(activity, result);
        }
    }

    @Override
    public void handleUIOnInternetChange(boolean blnStatus) {
        if (getClsLoginUI() != null){
            getClsLoginUI().handleUIOnInternetChange(blnStatus);
        }
    }

    @Override
    public void callLoginApiAndGoToHomePage(String strUserId, String strPassword, String otp, boolean fromLoginPage, boolean blnFromMenu, int login_type) {
        if (getClsMiviLiaEntry() != null){
            // otp is passed twice, as the third argument and again as the last.
            getClsMiviLiaEntry().callLoginApiAndGoToHomePage(strUserId, strPassword, otp, fromLoginPage, blnFromMenu, login_type, otp);
        }
    }

    @Override
    public void callOtpApi(Context appContext, String strUser, String otpType) {
        if (getClsMiviLiaEntry() != null){
            getClsMiviLiaEntry().getClsWenoiAPILogic().callOtpApi(appContext, strUser, otpType);
        }
    }

    @Override
    public void goToHomePageFromSignUp(Context appContext) {
        if (getPribeNoListener() != null)
            getPribeNoListener().goToHomePageFromSignUp(appContext);
    }

    @Override
    public void goToHomePage(boolean frmAutoSignin, boolean deleteMemberData) {
        // The login UI is told first, with false and no message, so its post-sign-in handling runs
        // before the host navigates away.
        if (getClsLoginUI() != null){
            getClsLoginUI().autoSignInPostExecuteIfFrmPreLogin(false, null);
        }
        if (getPribeNoListener() != null)
            getPribeNoListener().goToHomePage(frmAutoSignin, deleteMemberData);
    }

    @Override
    public void showLanguagesDialogFragment(FragmentActivity activity) {
        try {
            // A new dialog is created on every call. A null activity throws NullPointerException,
            // which is caught, and no dialog appears.
            LanguagesDialogFragment objLangFrag = new LanguagesDialogFragment();
            FragmentManager fm = activity.getSupportFragmentManager();
            // This tag string identifies the dialog in the FragmentManager, so code that looks it
            // up must use the same value.
            objLangFrag.show(fm, "com.pribeno.utility.LANG_DIALOG_FRAG_TAG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getParentView(Activity activity){
        // Returns null if the splash layout is not the activity's content view. The activity is
        // not checked for null.
        return activity.findViewById(R.id.splash_parent);
    }

    //clear app data on a background thread
    public static void signOut(final Context appContext){
        // Static, so it needs no instance and returns before clearing finishes. The outer catch
        // covers only thread creation and start, not exceptions thrown inside run.
        try{
            Runnable resetAppData = new Runnable() {
                @Override
                public void run() {
                    // The data file is cleared before the shared settings reference is nulled.
                    // Until this thread reaches that step, other code still sees the old
                    // obClsSettings.
                    ClsStartupUtility.clearAppData(appContext, ClsConstantsUtil.APP_DATA_FILENAME);
                    ClsUtilityMiviLia.obClsSettings = null;
                }
            };
            Thread th = new Thread(resetAppData);
            th.start();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
