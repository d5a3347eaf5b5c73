/*
 * Decides where the app goes after launch from the stored session, app version and login type,
 * logging in again with stored credentials when needed. initStartupProcedure compares the saved
 * version with the current one, reads app data through a task runner, then either asks the server
 * whether the session is valid or judges it offline from the stored session id. Each outcome runs
 * a language update that gets this object as its CheckSession listener, and checkSession then
 * routes by login type. Login replies are saved before the StartupInterface loads settings and
 * navigates, and that interface must be set before the app data read finishes.
 */
package com.mivilia.startup.nixellib.startup;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.mivilia.networkOp.ClsEncryptDecrypt2;
import com.mivilia.networkOp.KeyType;
import com.mivilia.networkOp.RequestOpService;
import com.mivilia.networkOp.RequestOpServiceListener;
import com.mivilia.startup.nixellib.languages.ClsLangUtility;
import com.mivilia.taskRunner.ClsReadFileAppDataTask;
import com.mivilia.taskRunner.ClsTaskRunner;
import com.mivilia.utility.ClsConstantsUtil;
import com.mivilia.utility.ClsUtilityMiviLia;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements CheckSession so that the ClsLangUtility built in handleLanguageTexts, which is given
 * this object as its listener, can hand control back through checkSession and ExitApp.
 */
public class ClsQuaravelStartup implements ClsLangUtility.CheckSession {

    // The interface to notify the Startup activity
    private StartupInterface startupInterface;
    /**
     * Public and also returned by the getter; several methods null-check it, and
     * callLoginApiAndUpdate recreates it when it is null.
     */
    public ClsStartupUtility clsStartupUtility;
    private final Context context;       // Activity context
    /**
     * Set from the session API reply, or from the offline check of a stored session id plus a
     * version match, or set true by handleLoginResponse when default texts are in use;
     * checkSession forces it false when no usable session id is stored.
     */
    private boolean isSessionValid;      // The flag value the session validate
    /**
     * handleSession acts only on 0, 1, 2 and 4, so any other value leads to no navigation at all.
     */
    private int userLoginType;      // The user login type current. 0:Day, 1:Every time, 2:Always active, 4:Auto sign in
    /**
     * Name of the app data file that is read at startup, reloaded by some branches and rewritten
     * after each successful login.
     */
    private final String strAppDataFileName;
    /**
     * True only when the version file exists and holds exactly ClsConstantsUtil.APP_VERSION; on
     * first run it is false, so checkSession writes the version file and the offline session check
     * cannot pass.
     */
    private boolean blVersionSame;
    /**
     * Filled by the asynchronous read in initStartupProcedure; the re-login branches skip work or
     * fall back to the pre-login page while it is null, and callLoginApiAndUpdate reloads it from
     * the file.
     */
    private ApplicationData objApplicationData;
    /**
     * Static, so the value from the most recent checkSession is shared by every instance; when
     * true, a successful login also stores the network type and marks the session valid.
     */
    private static boolean isDefaultTexts;

    private final String strTypeSession = "SessionType";
    private final String strTypeMember = "MemberType";
    private final String strTypeNone = "None";
    /**
     * True when the stored session id is non-null, non-empty and neither "null" nor "none"; of the
     * login types, only auto sign-in reads it.
     */
    private boolean blnSessionAvailable;
    /**
     * Passed through unchanged to the language update in handleLanguageTexts.
     */
    private final boolean isExitApp;

    private String strFileAppVersion = null;
    /**
     * Asked to retry when callLoginApiAndUpdate fails while preparing its request, and replaced by
     * the listener passed to each re-login.
     */
    private StartupInAppInterface startupInAppInterface;
    private final String strDeviceID;

    public ClsStartupUtility getClsStartupUtility() {
        return clsStartupUtility;
    }

    // The interface to notify the Startup activity
    public interface StartupInterface {
        void goToPreLoginPage();

        /**
         * The first flag is true for auto sign-in with a valid session, and the second is true
         * when this is reached from a fresh login reply.
         */
        void goToHomePage(boolean blnFromAutoSignIn, boolean blnFromLogin);

        void exitApplication();

        /**
         * Called after each successful login with the member number taken from the reply and the
         * login type used.
         */
        void readAndUpdateSettings(String strMemberNumber, int typeLogin);

        /**
         * Receives null when the reply could not be decoded or the request failed, and an empty
         * string when the status is neither 0 nor 1.
         */
        void loginProcessingError(String strMessage);

        /**
         * Called only for login type 4 when no usable session id is stored.
         */
        void handleAutoSignIn();
    }

    public interface StartupInAppInterface {
        /**
         * Called when callLoginApiAndUpdate throws before its login request is sent.
         */
        void retryOnSessionExpired();
    }

    /**
     * Only stores the inputs and creates the utility; the flow begins in initStartupProcedure,
     * which needs the StartupInterface set first or the connectivity step is skipped.
     */
    public ClsQuaravelStartup(Context context, String strAppDataFileName, String strDeviceID, boolean isExitApp) {
        this.context = context;
        clsStartupUtility = new ClsStartupUtility();
        this.strAppDataFileName = strAppDataFileName;
        this.isExitApp=isExitApp;
        this.strDeviceID = strDeviceID;
    }

    // The main purpose of the method: to update the isSessionValid flag, which sets the navigation path later from Splash page
    public void setSessionValid(boolean isSessionValid) {
        this.isSessionValid = isSessionValid;
    }

    // Initialising the Startup module with the given login type
    public void initStartupProcedure(int loginType) {
        // Kept for checkSession, which runs later from the language callback and routes by this
        // value.
        this.userLoginType = loginType;
        // Check whether existing app version same to update app version
        strFileAppVersion = getStrVersionFrmFile(context, "versionfile");
        // A missing version file yields null here, and isSameVersion treats null as a different
        // version.
        blVersionSame = isSameVersion(ClsConstantsUtil.APP_VERSION, strFileAppVersion);
        // The app data file is read through the task runner, and the rest of the startup flow
        // begins only inside this result callback.
        new ClsTaskRunner().executeTask(
                new ClsReadFileAppDataTask(context, strAppDataFileName),
                result -> {
                    objApplicationData = result;
                    // Without a StartupInterface the flow stops here, since there would be nothing
                    // to tell where to navigate.
                    if (startupInterface != null && clsStartupUtility != null) {
                        checkConnectivity();   // Check the connectivity of the device
                    }
                }
        );
    }

    // Check the connectivity of the device
    private void checkConnectivity(){
        try {
            // When online, the server decides session validity; when offline, network type 0 is
            // stored and validity comes from the stored session id and the version match. Both
            // paths end in the language update.
            if (isNetworkAvailable(context)) {
                callSessionApi();
            } else {
                // Update internet connection data
                updateInternetFun(0);
                // Check if the session is valid
                checkAndUpdateIsSessionValid();
                handleLanguageTexts(context);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Check whether Internet connection is available
   private Boolean isNetworkAvailable(Context context) {
        try{
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) throw new AssertionError();
            // No active network means offline, and only Wi-Fi, cellular or Ethernet transports
            // count as connected.
            Network nw = connectivityManager.getActiveNetwork();
            if (nw == null) return false;
            NetworkCapabilities actNw = connectivityManager.getNetworkCapabilities(nw);
            return actNw != null &&
                    (actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    // Check if the session is valid
    private void checkAndUpdateIsSessionValid(){
        String strSession = ClsUtilityMiviLia.getSessionId(context);
        // The offline rule: a stored session id counts as valid only if the app version is
        // unchanged. For example, after an update where the file still holds the older version,
        // this gives false even though a session id is present.
        setSessionValid(strSession != null && blVersionSame);
    }

    // Call the session api to check if the session is valid
    public void callSessionApi() {
        // Read before the request is sent, so the type stored on success reflects the network at
        // call time; getNetworkType reports Ethernet as 0.
        final int networkType = getNetworkType();
        try {
            String strSessionID = ClsUtilityMiviLia.getSessionId(context);
            RequestOpService requestOpService = new RequestOpService();
            KeyType responseKeyType = KeyType.App;
            // A fresh IV is made for each request, and the same value encodes the request and
            // decodes its reply.
            String strIv = new ClsEncryptDecrypt2().generateIV(20);
            // Create a hashmap
            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "session");  // add API Param
            // A missing session id is sent as an empty string rather than being left out.
            reqHashMap.put("session", strSessionID != null ? strSessionID : "");// add that key-value pair
            // Create Data Hashmap
            HashMap<String, Object> dataHashMap = new HashMap<>();
            // For the session API the data map stays empty, so only the request map carries
            // values.
            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(context.getApplicationContext(), reqHashMap, dataHashMap, KeyType.App, strIv);
            requestOpService.ping(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        JSONObject jsonObject = requestOpService.getDecodedResponseJsonObj(context.getApplicationContext(), response, strIv, responseKeyType);

                        // A null decoded reply is handled like being offline, with network type 0
                        // and the stored-session check. Otherwise only a status string of exactly
                        // "1" marks the session valid.
                        if (jsonObject != null) {
                            // Update internet connection data
                            updateInternetFun(networkType);
                            // Update session validate
                            setSessionValid( jsonObject.optString("status").equals("1"));
                        } else {
                            // Update internet connection data
                            updateInternetFun(0);
                            // Check if the session is valid
                            checkAndUpdateIsSessionValid();
                        }
                        // Call method to update languages
                        handleLanguageTexts(context);
                    } catch (Exception e) {
                        // Update session validate as false
                        setSessionValid(false);
                        // Call method to update languages
                        handleLanguageTexts(context);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A transport failure takes the same path as having no connection.
                    postSessionFailure();
                }
            });
        } catch (Exception e) {
            // Errors while building or sending the request also run the offline path first, then
            // are rethrown wrapped; checkConnectivity catches and prints them when it is the
            // caller.
            postSessionFailure();
            throw new RuntimeException(e);
        }
    }

    /**
     * Shared fallback for a failed session request: it stores network type 0, judges validity from
     * the stored session id and version, then continues to the language update.
     */
    private void postSessionFailure(){
        try {
            // Update internet connection data
            updateInternetFun(0);
            // Check if the session is valid
            checkAndUpdateIsSessionValid();
            // Call method to update languages
            handleLanguageTexts(context);
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    // Callback received after languages updated
    @Override
    public void checkSession(boolean blnDefaultTexts) {
        // Writes the current version to the file when it differed, so the next launch sees it as
        // unchanged. It then records whether default texts are in use, derives session
        // availability and hands off to handleSession.
        try {
            if (!blVersionSame) {
                if (clsStartupUtility != null) {
                    clsStartupUtility.writeAppVersionFile(context, "versionfile", ClsConstantsUtil.APP_VERSION);
                }
            }
            isDefaultTexts = blnDefaultTexts;
            String strSessionID = ClsUtilityMiviLia.getSessionId(context);
            // The strings "null" and "none" are treated like a missing id. For example, a stored
            // "none" sets availability false and also clears isSessionValid, overriding any
            // earlier result.
            if (strSessionID != null && !strSessionID.equals("null") && !strSessionID.equals("none") && strSessionID.length() > 0) {
                blnSessionAvailable = true;
            } else {
                isSessionValid = false;
                blnSessionAvailable = false;
            }
            //depending on login type handles log in process
            handleSession(userLoginType, isSessionValid, blnSessionAvailable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Callback asking the application to exit
    @Override
    public void ExitApp(){
        // Forwarded to the StartupInterface when one is set; otherwise nothing happens.
        if (startupInterface != null) {
            startupInterface.exitApplication();
        }
    }

    // Set StartUp Interface
    public void initStartupInterface(StartupInterface startupInterface) {
        this.startupInterface = startupInterface;
    }

    public void initStartupInAppInterface(StartupInAppInterface startupInterface) {
        this.startupInAppInterface = startupInterface;
    }

    // Get current network type: 0 none, 1 mobile data, 2 wifi
    private int getNetworkType() {
        // A connected or connecting mobile network gives 1 and Wi-Fi gives 2; any other network,
        // no network or an exception leaves 0.
        int connectionType = 0;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            if (isConnected) {
                boolean isMobileData = activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
                boolean isWifiData = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
                if (isMobileData) {
                    connectionType = 1;
                } else if (isWifiData) {
                    connectionType = 2;
                } else {
                    connectionType = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connectionType;
    }

    // Store the network connection type
    private void updateInternetFun(int connectionType) {
        // In this class, 0 is written for every offline or failed case.
        ClsUtilityMiviLia.setNetworkConnection(context, connectionType);
    }

    // This method is used to update language texts
    private void handleLanguageTexts(Context context){
        // A new ClsLangUtility is made on each call with this object as its CheckSession listener,
        // and it is told whether the version changed and whether the app is exiting.
        ClsLangUtility clsLangUtility = new ClsLangUtility(context, ClsConstantsUtil.BASE_URL, ClsConstantsUtil.APP_VERSION, "versionfile", this);
        clsLangUtility.updateLangList(blVersionSame, isExitApp);
    }

    // This method is used to get app version from file
    private String getStrVersionFrmFile(Context context, String strVersionFileName) {
        String strVersionFrmFile = null;
        // Returns null when the utility is missing or the file does not exist, so callers must
        // accept null.
        if(clsStartupUtility != null && clsStartupUtility.isFileExits(context, strVersionFileName)){
            strVersionFrmFile = clsStartupUtility.readFromFile(context, strVersionFileName);
        }
        return strVersionFrmFile;
    }

    private boolean isSameVersion(String strCurrVersion, String strFileAppVer){
        boolean isSameVersion = false;
        // A null file version counts as different; on first install the version file is missing,
        // so this returns false.
        if(strFileAppVer != null){
            isSameVersion = strCurrVersion.equals(strFileAppVer);
        }
        return isSameVersion;
    }

    // depending on login type i.e every time, daily basis, always active & auto sign in handles the startup process to navigate
    private void handleSession(int intLoginType, boolean isSessionValid, boolean isSessionAvailable){
        // For example, type 4 with a valid session goes straight home as auto sign-in, type 1
        // always goes to the pre-login page whatever the session state, and type 3 matches no
        // branch.
        try {
            if (intLoginType == 0) {          // 0 - daily basis
                handleDayLogin(isSessionValid);
            } else if (intLoginType == 1) {   // 1 - every time
                handleEverytimeLogin(isSessionValid);
            } else if (intLoginType == 2) {   // 2 - always active
                handleAlwaysActiveLogin(isSessionValid);
            } else if (intLoginType == 4) {   // 4 - auto sign in
                handleAutoSignIn(isSessionValid, isSessionAvailable);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void handleDayLogin(boolean isSessionValid){
        try {
            // A valid session reloads app data from the file before going home, so
            // objApplicationData reflects the file contents.
            if (isSessionValid) {
                if (startupInterface != null) {
                    objApplicationData = ClsStartupUtility.deserializeAppData(context, strAppDataFileName);
                    startupInterface.goToHomePage(false, false);
                }
            } else {
                if (startupInterface != null) {
                    startupInterface.goToPreLoginPage();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void handleEverytimeLogin(boolean isSessionValid){
        try {
            // The every-time type never reuses a session, and the flag is not consulted.
            if (startupInterface != null) {
                startupInterface.goToPreLoginPage();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void handleAlwaysActiveLogin(boolean isSessionValid){
        try {
            // With an invalid session and a stored TFA flag of "Yes", the user must sign in again
            // instead of being logged in silently; if no StartupInterface is set, the code falls
            // through to the stored-credential login.
            if (!isSessionValid) {
                String strOTP = ClsUtilityMiviLia.getTFA(context.getApplicationContext());
                if (strOTP != null && strOTP.contentEquals("Yes")) {
                    if (startupInterface != null) {
                        startupInterface.goToPreLoginPage();
                        return;
                    }

                }
            }
            // Logs in with the stored email and the stored password, decrypted with APP_NUMBER as
            // key, whether or not the session was valid. Because fromLoginPage is false, a failed
            // login sends the user to the pre-login page.
            if (objApplicationData != null) {
                ClsEncryptAndDecrypt EAD = new ClsEncryptAndDecrypt();
                String strMemberId = ClsUtilityMiviLia.getMemberNumber(context);
                String strPassword = EAD.decrypt(ClsConstantsUtil.APP_NUMBER,objApplicationData.getPassword());
                String strEmail = objApplicationData.getEmailId();
                callLoginApiAndGoToHomePage(strEmail, strMemberId, "", strPassword, userLoginType, false, false, null);
            } else {
                if (startupInterface != null) {
                    startupInterface.goToPreLoginPage();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void handleAutoSignIn(boolean isSessionValid, boolean blnSessionAvailable){
        try {
            if (!isSessionValid) {
                String strOTP = ClsUtilityMiviLia.getTFA(context.getApplicationContext());
                if (strOTP != null && strOTP.contentEquals("Yes")) {
                    if (startupInterface != null) {
                        startupInterface.goToPreLoginPage();
                        return;
                    }

                }
            }
            // Only session valid (not session expired) it will go home page
            if (isSessionValid) {
                if (startupInterface != null) {
                    startupInterface.goToHomePage(true, false);
                }
            } else {
                // Call login api to get the login details or fresh session id
                if (blnSessionAvailable) {
                    if (objApplicationData != null) {
                        ClsEncryptAndDecrypt EAD = new ClsEncryptAndDecrypt();
                        String strMemberId = ClsUtilityMiviLia.getMemberNumber(context);
                        String strPassword = EAD.decrypt(ClsConstantsUtil.APP_NUMBER,objApplicationData.getPassword());
                        String strEmail = objApplicationData.getEmailId();
                        callLoginApiAndGoToHomePage(strEmail, strMemberId, "", strPassword, userLoginType, false, false, null);
                    }
                } else {
                    // With no usable stored session id, the StartupInterface runs its own auto
                    // sign-in flow.
                    if (startupInterface != null) {
                        startupInterface.handleAutoSignIn();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void callLoginApiAndGoToHomePage(String strUserEmail, String strRefUserID, String otp, String strUserPassword, int login_type, boolean fromLoginPage, boolean blnFromMenu, String strOtpCode) {
        // Builds and encrypts a login request. A decoded reply goes to postLoginGoToHomePage,
        // while a null reply or a transport failure goes to postLoginGoToHomePageFailure with no
        // message.
        try {
            RequestOpService requestOpService = new RequestOpService();
            KeyType responseKeyType = KeyType.App;
            String strIv = new ClsEncryptDecrypt2().generateIV(20);
            // Create a hashmap
            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "login");  // add API Param
            // Create Data Hashmap
            HashMap<String, Object> dataHashMap = new HashMap<>();
            dataHashMap.put("ref",strRefUserID);    // add key-value pair
            // If OTP code not null send otp to login api
            if (strOtpCode != null && strOtpCode.length() > 0) {
                dataHashMap.put("otp", strOtpCode);
            }
            dataHashMap.put("password", strUserPassword); // add key-value pair
            dataHashMap.put("device", "android");
            dataHashMap.put("number", ClsUtilityMiviLia.getAndroidSecureID(context)); // add key-value pair. get the android device id
            dataHashMap.put("app", ClsConstantsUtil.APP_NUMBER); // add key-value pair for App
            dataHashMap.put("appauth", ClsConstantsUtil.APP_AUTHENTICATE);
            dataHashMap.put("apppass", ClsConstantsUtil.APP_PASSWORD);
            // Sends the language currently held statically by ClsLangUtility.
            dataHashMap.put("la", ClsLangUtility.str_SelectedLanguage);
            dataHashMap.put("verify", ClsUtilityMiviLia.getTimeStamp());
            // Dots are removed from the version, so a value of the form 1.2.3 is sent as 123.
            dataHashMap.put("version", ClsConstantsUtil.APP_VERSION.replace(".", ""));
            dataHashMap.put("to", ClsUtilityMiviLia.getUTC(context));
            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(context, reqHashMap, dataHashMap, KeyType.App, strIv);
            requestOpService.callLogin(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    JSONObject jsonObject = requestOpService.getDecodedResponseJsonObj(context, response, strIv, responseKeyType);
                    if (jsonObject != null) {
                        postLoginGoToHomePage(jsonObject, strUserEmail, strUserPassword, login_type, fromLoginPage, blnFromMenu);
                    } else {
                        postLoginGoToHomePageFailure(fromLoginPage, null);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    postLoginGoToHomePageFailure(fromLoginPage, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Logs in again with the stored credentials to refresh the session, retrying while attempts remain.
    public synchronized void callLoginApiAndUpdate(boolean blnReAttempt, int intMaxAttemptCount, StartupInterface startupInterfaceListener, StartupInAppInterface startupInAppInterfaceListener) {
        // The count is decremented before the request, and failures retry while the decremented
        // value is not -1. For example, with blnReAttempt true, starting at 2 gives remaining
        // counts of 1, 0 and then -1, so up to three requests are sent before the pre-login page
        // is shown.
        int numOfAttemptsRemaining = --intMaxAttemptCount;
        try {
            if(clsStartupUtility == null){
                clsStartupUtility = new ClsStartupUtility();
            }
            clsStartupUtility.getUTC(context);
            // Falls back to reading the app data file when the startup read has not filled it.
            if(objApplicationData == null) {
                objApplicationData = ClsStartupUtility.deserializeAppData(context, strAppDataFileName);
            }
            ClsEncryptAndDecrypt EAD = new ClsEncryptAndDecrypt();
            String strRefUserID = ClsUtilityMiviLia.getMemberNumber(context);
            String strPassword = objApplicationData.getPassword();
            String strEmail = objApplicationData.getEmailId();
            String strUserPassword = EAD.decrypt(ClsConstantsUtil.APP_NUMBER,strPassword);

            startupInterface = startupInterfaceListener; // assigning the listeners which can be used for retry operation
            startupInAppInterface = startupInAppInterfaceListener;

            RequestOpService requestOpService = new RequestOpService();
            KeyType responseKeyType = KeyType.App;
            String strIv = new ClsEncryptDecrypt2().generateIV(20);
            // Create a hashmap
            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "login");  // add API Param
            // Create Data Hashmap
            HashMap<String, Object> dataHashMap = new HashMap<>();
            dataHashMap.put("ref",strRefUserID);    // add key-value pair
            dataHashMap.put("password", strUserPassword); // add key-value pair
            dataHashMap.put("device", "android");
            dataHashMap.put("number", ClsUtilityMiviLia.getAndroidSecureID(context)); // add key-value pair. get the android device id
            dataHashMap.put("app", ClsConstantsUtil.APP_NUMBER); // add key-value pair for App
            dataHashMap.put("appauth", ClsConstantsUtil.APP_AUTHENTICATE);
            dataHashMap.put("apppass", ClsConstantsUtil.APP_PASSWORD);
            dataHashMap.put("la", ClsLangUtility.str_SelectedLanguage);
            dataHashMap.put("verify", ClsUtilityMiviLia.getTimeStamp());
            dataHashMap.put("version", ClsConstantsUtil.APP_VERSION.replace(".", ""));
            dataHashMap.put("to", ClsUtilityMiviLia.getUTC(context));
            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(context, reqHashMap, dataHashMap, KeyType.App, strIv);
            RequestOpService objCL = new RequestOpService();
            objCL.callLogin(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    JSONObject jsonObject = requestOpService.getDecodedResponseJsonObj(context, response, strIv, responseKeyType);
                    if (jsonObject != null) {
                        postLoginUpdate(jsonObject, strEmail, strUserPassword, blnReAttempt, startupInterfaceListener, startupInAppInterfaceListener, numOfAttemptsRemaining);
                    } else {
                        postLoginUpdateFailure(blnReAttempt, numOfAttemptsRemaining, startupInterfaceListener, startupInAppInterfaceListener);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    postLoginUpdateFailure(blnReAttempt, numOfAttemptsRemaining, startupInterfaceListener, startupInAppInterfaceListener);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when preparing the request fails; if that happens before the listeners are
            // assigned, the previously stored in-app listener is the one asked to retry.
            if (startupInAppInterface != null) {
                // let the in-app listener handle the retry
                startupInAppInterface.retryOnSessionExpired();
            }
        }
    }

    private void postLoginGoToHomePage(JSONObject response, String strUserEmail, String strUserPassword, int login_type, boolean fromLoginPage, boolean blnFromMenu) {
        try {
            // Status 1 completes the login. Status 0 maps two known message codes to readable text
            // and passes others through unchanged, and any other status gives an empty message.
            if (response.optInt("status") == 1) {
                handleLoginResponse(response, true, strUserEmail, strUserPassword, login_type);
            } else {
                String strMessage = "";
                if (response.optInt("status") == 0) {
                    strMessage = response.optString("messages");
                    if (strMessage.contentEquals("invalidaccount"))
                        strMessage = "Invalid current password";
                    else if (strMessage.contentEquals("invalidotp"))
                        strMessage = "Invalid Otp, unable to process your request";
                }
                postLoginGoToHomePageFailure(fromLoginPage, strMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postLoginUpdate(JSONObject response, String strEmail, String strUserPassword, boolean blnReAttempt, StartupInterface startupInterfaceListener, StartupInAppInterface startupInAppInterfaceListener, int numOfAttemptsRemaining) {
        try {
            // Success stores the new login data without navigating home; any other status counts
            // as a failed attempt and may trigger a retry.
            if (response.optInt("status") == 1) {
                handleLoginResponse(response, false, strEmail, strUserPassword, userLoginType);
            } else {
                postLoginUpdateFailure(blnReAttempt, numOfAttemptsRemaining, startupInterfaceListener, startupInAppInterfaceListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postLoginGoToHomePageFailure(boolean fromLoginPage, String strMessage){
        try {
            // Errors from the login page are reported back to it, while errors during startup send
            // the user to the pre-login page instead.
            if (fromLoginPage) {
                if (startupInterface != null) {
                    startupInterface.loginProcessingError(strMessage);
                }
            } else {
                if (startupInterface != null) {
                    startupInterface.goToPreLoginPage();
                }
            }
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    private void postLoginUpdateFailure(boolean blnReAttempt, int numOfAttemptsRemaining, StartupInterface startupInterfaceListener, StartupInAppInterface startupInAppInterfaceListener){
        try {
            // Retries reuse the same listeners. The fallback uses the stored startupInterface,
            // which callLoginApiAndUpdate set to the listener passed in.
            if (blnReAttempt && numOfAttemptsRemaining != -1) {
                callLoginApiAndUpdate(blnReAttempt, numOfAttemptsRemaining, startupInterfaceListener, startupInAppInterfaceListener);
            } else {
                if (startupInterface != null) {
                    startupInterface.goToPreLoginPage();
                }
            }
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    private void handleLoginResponse(JSONObject response, boolean blnGoToHomePage, String strUserEmail, String strUserPassword, int login_type){
        try {
            // optString returns an empty string for missing keys, so absent fields are stored as
            // empty values instead of failing.
            String session =  response.optString("session");
            String key =  response.optString("key");
            String strMemberId =  response.optString("id");
            String memberName =  response.optString("membername");
            String memberNumber =  response.optString("number");
            String image =  response.optString("image");
            String thumbnail =  response.optString("thumbnail");
            String imagedate =  response.optString("imagedate");
            String passwordauth =  response.optString("passwordauth");
            String tfa =  response.optString("tfa");
            String features =  response.optString("features");
            String set =  response.optString("set");
            String dateformat =  response.optString("dateformat");
            String verify =  response.optString("verify");
            String version =  response.optString("version");
            String versiondate =  response.optString("versiondate");
            String updateurl =  response.optString("updateurl");
            String required =  response.optString("required");
            String protectedFeatures =  response.optString("protected");
            // The date of this login, in yyyyMMdd form under the device's default locale, is
            // stored in the app data.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String strDate = simpleDateFormat.format(new Date());
            ClsEncryptAndDecrypt EAD = new ClsEncryptAndDecrypt();
            // The password is stored encrypted with APP_NUMBER as key, the same key the re-login
            // paths use to decrypt it.
            String encryptedPwd = EAD.encrypt(ClsConstantsUtil.APP_NUMBER,strUserPassword);
            objApplicationData = ClsUtilityMiviLia.setApplicationData(strDate,strUserEmail!=null && strUserEmail.trim().length() > 0? strUserEmail: "",encryptedPwd,set,image,thumbnail,imagedate,features,version,protectedFeatures,dateformat,verify,versiondate,updateurl,required);
            // The app data is written to the file before the session id, key, member data and TFA
            // flags are stored.
            ClsStartupUtility.updateAppData(context, strAppDataFileName, objApplicationData);
            ClsUtilityMiviLia.setSessionId(context, session);
            ClsUtilityMiviLia.setSessionKey(context, key);
            ClsUtilityMiviLia.setMemberData(context, strMemberId, memberNumber, memberName);
            ClsUtilityMiviLia.setTFAPwdAuth(context, tfa, passwordauth);
            // When default texts are in use, a successful login also records the current network
            // type and marks the session valid.
            if(isDefaultTexts) {
                final int networkType = getNetworkType();
                // Update internet connection data
                updateInternetFun(networkType);
                setSessionValid(true);
            }
            // Settings are loaded after every successful login, but only the path with
            // blnGoToHomePage true also navigates home, flagged as coming from login.
            if (startupInterface != null) {
                startupInterface.readAndUpdateSettings(memberNumber, login_type);
                if (blnGoToHomePage) {
                    startupInterface.goToHomePage(false, true);
                }
            }

        }catch (NoSuchAlgorithmException | BadPaddingException | InvalidKeySpecException |
                NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException |
                UnsupportedEncodingException | IllegalBlockSizeException e){
            // Any encryption failure is rethrown unchecked; both callers catch Exception and print
            // it.
            throw new RuntimeException(e);
        }
    }
}
