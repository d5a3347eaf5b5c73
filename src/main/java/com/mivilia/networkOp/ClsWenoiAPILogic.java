/*
 * Runs the app's account and connectivity requests against a remote API and reports each outcome
 * to one registered listener. Each public call builds a request map (the API name, sometimes a
 * session) and a data map of fields. It encodes both through the shared RequestOpService with a
 * fresh IV and the App key type. It then sends them and decodes the reply with that same IV.
 * Decoded replies go to the matching listener method, and transport failures pass null instead.
 * The login path also stores session, member and app data. The session ping also rotates the
 * global base URL on failure.
 */
package com.mivilia.networkOp;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.mivilia.startup.nixellib.languages.ClsLangUtility;
import com.mivilia.startup.nixellib.startup.ApplicationData;
import com.mivilia.startup.nixellib.startup.ClsEncryptAndDecrypt;
import com.mivilia.startup.nixellib.startup.ClsStartupUtility;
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
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One instance holds a single RequestOpService, a single listener and the base-URL rotation index.
 * Every call made on the same object shares that state.
 */
public class ClsWenoiAPILogic {
    /**
     * Built once in the constructor and used both to encode and send each request and to decode
     * its reply inside the callbacks.
     */
    private RequestOpService requestOpService;
    // Index into the fallback base URL list, advanced when a ping fails
    private int intSelectedBaseUrl = 0;
    /**
     * The listener may be null here. Every callback checks for that before forwarding a result.
     */
    public ClsWenoiAPILogic(WenoiAPILogicListener wenoiAPILogicListener) {
        this.wenoiAPILogicListener = wenoiAPILogicListener;
        requestOpService = new RequestOpService();
    }
    /**
     * Callbacks read this field through the getter when the reply arrives, not when the request is
     * sent. Calling setWenoiAPILogicListener while a request is in flight sends that reply to the
     * new listener, or drops it if null was set.
     */
    private WenoiAPILogicListener wenoiAPILogicListener;
    private WenoiAPILogicListener getWenoiAPILogicListener() {
        return wenoiAPILogicListener;
    }

    /**
     * Replaces the receiver of all later callbacks, including those for requests already sent.
     * Passing null makes every result quietly ignored.
     */
    public void setWenoiAPILogicListener(WenoiAPILogicListener wenoiAPILogicListener) {
        this.wenoiAPILogicListener = wenoiAPILogicListener;
    }

    /**
     * Receiver for every result this class produces. Most result methods get the decoded reply
     * text, or null when the transport failed. setAccountApiResult instead gets a numeric status,
     * with -1 standing for no usable reply.
     */
    public interface WenoiAPILogicListener {
        void verifyEmailAPIResult(String strEmail, String strResponse);
        void otpAPIResult(String strResponse);
        void verifyPasswordAPIResult(String strEmail, String strPassword, String strResponse);
        void showProcessingErrorToast(Context context);
        /**
         * Called only from the sign-up path, with true and false, after the login reply has been
         * stored.
         */
        void goToHomePage(boolean b, boolean b1);
        /**
         * Receives the member number taken from the login reply and the login type that the caller
         * passed to callNewAccountAutoSelfSignIn.
         */
        void updateSettings(Context context, String memberNumber, int i);
        void setAccountApiResult(FragmentActivity mainActivity, Context context, int intStatus, String strName, String strEmail, String strPassword);
        void newAccountActivateApiResult(String strResponse);
        void editAccountApiResult(String strResponse);
        void forgotPasswordAPIResult(FragmentActivity main, String response);
        void newPasswordCodeAPIResult(FragmentActivity mainActivity, String response);
        void verifyPasswordCodeAPIResult(FragmentActivity mainActivity, String response);
        void accountConfirmAPIResult(FragmentActivity mainActivity, String response);
        /**
         * The boolean is the caller's own flag from callPing(Context, boolean), handed back
         * unchanged so the receiver can tell which flow started the ping.
         */
        void pingAPIPost(boolean blnGuestSignIn, String response);
        /**
         * Fired only from the session ping after the network state has been re-checked. True means
         * a network is available, false means none.
         */
        void handleUIOnInternetChange(boolean isNetworkAvailable);
        /**
         * Receives true just before a resend-code request is sent and false once that request has
         * answered or failed.
         */
        void handleProgressbarActivateAccountFrag(boolean blIsActivatedResponse);
        void resendNewAccountCodeApiResult(String responseContent);
        void handlePostNewAccountSelfSignInUI();
        void handlePostNewAccountSelfSign(String responseContent);
        void forgotPwdNewPwdAPIResult(String responseContent);
        void setNewPasswordApiResult(String s);
    }

    /**
     * Asks the server to verify an account reference. The reply text, together with the email,
     * goes to verifyEmailAPIResult. If the reply decodes to null, the listener is not called at
     * all. A transport failure sends null.
     */
    public void callVerifyEmail(Context appContext, String strEmail){
        try{
            // Set the response key type as "App"
            final KeyType responseKeyType = KeyType.App;
            // A new IV is made for every request and captured by the callback. The reply must be
            // decoded with the same IV that encoded the request, so it cannot be shared between
            // calls.
            String strIv = new ClsEncryptDecrypt2().generateIV(20);

            // Prepare request parameters for key type transformation
            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "verifyaccount");
            // The session is sent as an empty string, so the request does not depend on any stored
            // session.
            reqHashMap.put("session", "");
            HashMap<String, Object> dataHashMap = new HashMap<>();
            dataHashMap.put("ref", strEmail);
            // The data map carries the app number along with the reference, so the server knows
            // which app is asking.
            dataHashMap.put("app", ClsConstantsUtil.APP_NUMBER);

            // Call the getEncodedHashAPIData method to obtain the encrypted JSON object
            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(
                    appContext,
                    reqHashMap,
                    dataHashMap,
                    KeyType.App,
                    strIv
            );

            // The send is asynchronous. This method returns at once, and the result arrives later
            // through the listener and not as a return value.
            requestOpService.verifyAccount(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Decodes with the same App key type and IV that were used for encoding. A
                    // null result means there was nothing usable to pass on.
                    String strDecodedResponse = requestOpService.getDecodedResponseString(appContext, response, strIv, responseKeyType);
                    if (strDecodedResponse != null) {
                        if(getWenoiAPILogicListener() != null){
                            getWenoiAPILogicListener().verifyEmailAPIResult(strEmail, strDecodedResponse);
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A transport failure is reported as a null response. A receiver can therefore
                    // tell a failure from a success only by checking for null.
                    if(getWenoiAPILogicListener() != null){
                        getWenoiAPILogicListener().verifyEmailAPIResult(strEmail,null);
                    }
                }
            });
        }catch(Exception e){
            // Any error while building or encoding the request is only printed. In that case no
            // request goes out and the listener hears nothing.
            e.printStackTrace();
        }
    }


    /**
     * Requests a one-time code for the given reference. otpType is sent as the "type" field
     * exactly as passed. The decoded reply, or null on failure, goes to otpAPIResult.
     */
    public void callOtpApi(Context appContext, String strEmail, String otpType) {
        try{
            // Set the response key type as "App"
            final KeyType responseKeyType = KeyType.App;

            String strIv = new ClsEncryptDecrypt2().generateIV(20);

            // Prepare request parameters for API transformation
            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "otp");
            HashMap<String, Object> dataHashMap = new HashMap<>();
            dataHashMap.put("ref", strEmail);
            dataHashMap.put("type", otpType);

            // Call the getEncodedHashAPIData method to obtain the encrypted JSON object
            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(
                    appContext,
                    reqHashMap,
                    dataHashMap,
                    KeyType.App,
                    strIv
            );

            // As with the other calls, an undecodable reply produces no callback, while a
            // transport failure produces otpAPIResult(null).
            requestOpService.callOtpApi(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String strDecodedResponse = requestOpService.getDecodedResponseString(appContext, response, strIv, responseKeyType);
                    if (strDecodedResponse != null) {
                        if(getWenoiAPILogicListener() != null){
                            getWenoiAPILogicListener().otpAPIResult(strDecodedResponse);
                        }
                    }
                }
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if(getWenoiAPILogicListener() != null){
                        getWenoiAPILogicListener().otpAPIResult(null);
                    }
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Checks a password for an account reference. The decoded reply goes to
     * verifyPasswordAPIResult together with the email and password that were passed in, so the
     * receiver can continue with them.
     */
    public void callVerifyPassword(Context appContext, String strEmail, String strPassword){
        try{// Set the response key type as "App"
            final KeyType responseKeyType = KeyType.App;

            String strIv = new ClsEncryptDecrypt2().generateIV(20);

            // Prepare request parameters for API transformation
            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "verifypassword");
            HashMap<String, Object> dataHashMap = new HashMap<>();
            dataHashMap.put("ref", strEmail );
            // The password is placed in the data map as given. It is sent only in the encoded form
            // that getEncodedHashAPIData produces.
            dataHashMap.put("password", strPassword);

            // Call the getEncodedHashAPIData method to obtain the encrypted JSON object
            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(
                    appContext,
                    reqHashMap,
                    dataHashMap,
                    KeyType.App,
                    strIv
            );

            requestOpService.verifyPassword(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String strDecodedResponse = requestOpService.getDecodedResponseString(appContext, response, strIv, responseKeyType);
                    if (strDecodedResponse != null) {
                        if(getWenoiAPILogicListener() != null){
                            getWenoiAPILogicListener().verifyPasswordAPIResult(strEmail, strPassword, strDecodedResponse);
                        }
                    }
                }
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if(getWenoiAPILogicListener() != null){
                        getWenoiAPILogicListener().verifyPasswordAPIResult(strEmail, strPassword,null);
                    }
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Creates an account through the "newaccount" API. strSignupType must not be null, because
     * contentEquals is called on it in the callbacks. When reponseNeeded is true, the type is
     * "self" and a listener is set, the raw reply goes to the listener. Otherwise the reply is
     * treated as a login and stored.
     */
    public void callNewAccountAutoSelfSignIn(Context context, int intLoginType, String strEmail, String strPersonName, String strPassword, String strSignupType, boolean reponseNeeded) {

        try{
            // Set the response key type as "App"
            final KeyType responseKeyType = KeyType.App;

            String strIv = new ClsEncryptDecrypt2().generateIV(20);

            // Prepare request parameters for API transformation
            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "newaccount");
            // New Account Creation

            HashMap<String, Object> dataHashMap = new HashMap<>();

            dataHashMap.put("ref", strEmail);
            dataHashMap.put("name", strPersonName);
            dataHashMap.put("password", strPassword);
            dataHashMap.put("device", "android");
            // Besides the user's fields, the request carries device and app descriptors.
            // callAccountConfirmApi and callSetNewPassword send the same set of descriptors.
            dataHashMap.put("number",  ClsUtilityMiviLia.getAndroidSecureID(context));
            dataHashMap.put("app",  ClsConstantsUtil.APP_NUMBER);
            dataHashMap.put("appauth", ClsConstantsUtil.APP_AUTHENTICATE);
            dataHashMap.put("apppass", ClsConstantsUtil.APP_PASSWORD);

            dataHashMap.put("la",  ClsLangUtility.str_SelectedLanguage);
            dataHashMap.put("verify",  ClsUtilityMiviLia.getTimeStamp());
            // Dots are removed from the version before sending. For example, "2.1.4" becomes
            // "214".
            dataHashMap.put("version", ClsConstantsUtil.APP_VERSION.replace(".",""));
            dataHashMap.put("to",  ClsUtilityMiviLia.getUTC(context));

            // Call the getEncodedHashAPIData method to obtain the encrypted JSON object
            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(
                    context.getApplicationContext(),
                    reqHashMap,
                    dataHashMap,
                    KeyType.App,
                    strIv
            );

            // Only this call and the session and plain pings decode the reply as a JSONObject.
            // Most other calls forward decoded text.
            requestOpService.newAccountAutoSelfSignIn(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try{
                        // A null object means the reply could not be decoded. In that case the
                        // post-processing is skipped, but the finally block below still runs.
                        JSONObject jsonObject = requestOpService.getDecodedResponseJsonObj(context.getApplicationContext(), response, strIv, responseKeyType);
                        if (jsonObject != null) {
                            handlePostNewAccountAutoSelfSignIn(jsonObject, context, intLoginType, strEmail, strPassword, strSignupType, reponseNeeded);
                        }
                    }
                    catch(Exception e){
                        // Any error from decoding or post-processing is rethrown unchecked from
                        // inside the callback. It is not printed as it is in the outer catch.
                        throw new RuntimeException(e);
                    }finally {
                        // Runs on every reply, decoded or not and even when an exception was
                        // thrown. This way the self sign-up screen always gets its UI update once
                        // the request has finished.
                        if(getWenoiAPILogicListener() != null){
                            if(strSignupType.contentEquals("self")){
                                getWenoiAPILogicListener().handlePostNewAccountSelfSignInUI();
                            }
                        }
                    }
                }

                // On failure, a self sign-up gets both the error toast and the UI update. Any
                // other sign-up type gets only the toast.
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if(getWenoiAPILogicListener() != null){
                        try{
                            // The finally block below still runs if showing the toast throws. Any
                            // such error is then rethrown unchecked.
                            getWenoiAPILogicListener().showProcessingErrorToast(context);
                        }catch(Exception e){
                            throw new RuntimeException(e);
                        }finally {
                            if(strSignupType.contentEquals("self")){
                                getWenoiAPILogicListener().handlePostNewAccountSelfSignInUI();
                            }
                        }
                    }
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Picks one of two outcomes for a decoded sign-up reply. It either hands the raw JSON to the
     * self sign-up receiver, or stores it as a login and then opens the home page or shows an
     * error.
     */
    private void handlePostNewAccountAutoSelfSignIn(JSONObject response, Context context, int intLoginType, String strEmail, String strPassword, String strSignupType, boolean reponseNeeded) {
        try{
            // All three conditions must hold. If reponseNeeded is true but no listener is set,
            // control falls through to the storing branch, so the login is saved anyway.
            if(reponseNeeded && getWenoiAPILogicListener() != null
                    && strSignupType.contentEquals("self")
            ){
                getWenoiAPILogicListener().handlePostNewAccountSelfSign(response != null ? response.toString() : null);
            }else{
                // The return value is true only when the reply had status "1" and a usable
                // session. Every other reply gives false and leads to the error toast.
                boolean isSuccess = processLoginSignupResponse(response, context, intLoginType, strEmail, strPassword);
                if(isSuccess){
                    if(getWenoiAPILogicListener() != null){
                        // The home page is opened only after the session, key, member data and app
                        // data have been stored by processLoginSignupResponse.
                        getWenoiAPILogicListener().goToHomePage(true,false);
                    }
                } else {
                    if(getWenoiAPILogicListener() != null){
                        getWenoiAPILogicListener().showProcessingErrorToast(context);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Turns a successful login or sign-up reply into stored local state. It returns true only
     * after everything has been written and the listener has been told. A null reply, a status
     * other than "1" or a missing session returns false and stores nothing.
     */
    private boolean processLoginSignupResponse(JSONObject response, Context context, int intLoginType, String strEmail, String strPassword) {
        try{
            // The status is compared as text. A numeric 1 in the JSON still matches, because
            // optString converts it, while a missing status reads as "" and fails the check.
            if (response != null && response.optString("status").equals("1")) {
                String session = response.optString("session");
                // optString gives "" for a missing key, and the check also rejects a session that
                // arrives as the text "null". For example, {"status":"1","session":"null"} returns
                // false.
                if (!session.contentEquals("") && !session.contentEquals("null") && session.length() > 0) {
                    String key = response.optString("key");
                    String strMemberId = response.optString("id");
                    String memberName = response.optString("membername");
                    String memberNumber = response.optString("number");

                    String image = response.optString("image");
                    String thumbnail = response.optString("thumbnail");
                    String imagedate = response.optString("imagedate");
                    String passwordauth = response.optString("passwordauth");
                    String tfa = response.optString("tfa");

                    // Missing fields below come through as empty strings rather than null, because
                    // optString is used for all of them.
                    String features = response.optString("features");
                    String set = response.optString("set");
                    String dateformat = response.optString("dateformat");
                    String verify = response.optString("verify");
                    String version = response.optString("version");
                    String versiondate = response.optString("versiondate");
                    String updateurl = response.optString("updateurl");
                    String required = response.optString("required");
                    String protectedFeatures = response.optString("protected");
                    // Today's date, in the device locale, formatted as year, month and day digits,
                    // for example 20240105 for 5 January 2024. It is stored as the first field of
                    // the app data.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                    String strDate = simpleDateFormat.format(new Date());

                    ClsEncryptAndDecrypt EAD = new ClsEncryptAndDecrypt();
                    // The password the user typed is passed through ClsEncryptAndDecrypt together
                    // with the app number. The result of that call is what goes into the stored
                    // app data.
                    String encryptedPwd = EAD.encrypt(ClsConstantsUtil.APP_NUMBER, strPassword);

                    // A null or blank email is stored as an empty string. Every other field is
                    // stored exactly as the reply gave it.
                    ApplicationData appData = ClsUtilityMiviLia.setApplicationData(
                            strDate, strEmail != null && strEmail.trim().length() > 0 ? strEmail : "", encryptedPwd, set, image,
                            thumbnail, imagedate, features, version, protectedFeatures, dateformat,
                            verify, versiondate, updateurl, required
                    );
                    // The app data is written before the session, key and member data. All of it
                    // is in place before updateSettings and goToHomePage run.
                    ClsStartupUtility.updateAppData(context, ClsConstantsUtil.APP_DATA_FILENAME, appData);
                    ClsUtilityMiviLia.setSessionId(context, session);
                    ClsUtilityMiviLia.setSessionKey(context, key);
                    ClsUtilityMiviLia.setMemberData(context, strMemberId, memberNumber, memberName);
                    // Stores the two-factor and password-auth flags from the reply. Both are empty
                    // strings when the server leaves them out.
                    ClsUtilityMiviLia.setTFAPwdAuth(context, tfa, passwordauth);

                    // The listener is told about the new member number only after all local state
                    // has been saved.
                    if(getWenoiAPILogicListener() != null){
                        getWenoiAPILogicListener().updateSettings(context, memberNumber,intLoginType );
                    }
                    return true;
                }
            }
        }catch (NoSuchAlgorithmException | BadPaddingException | InvalidKeySpecException | NoSuchPaddingException |
                InvalidKeyException | InvalidAlgorithmParameterException | UnsupportedEncodingException |
                IllegalBlockSizeException e){
            // A failure inside the password encryption is rethrown unchecked. It reaches the
            // surrounding catch in handlePostNewAccountAutoSelfSignIn, which prints it, so the
            // user gets neither the home page nor the error toast.
            throw new RuntimeException(e);
        }
        return false;
    }

    /**
     * Re-checks the device's network after a successful session ping. It records the connection
     * kind and tells the listener whether a network is present.
     */
    private void onInternetAvailable(Context context) {
        try {
            // If a network is present but is neither mobile nor Wi-Fi, no connection kind is
            // stored. The listener is still told true.
            if (ClsUtilityMiviLia.isNetworkAvailable(context)) {
                if (ClsUtilityMiviLia.isMobileNetwork(context)) {
                    ClsUtilityMiviLia.setNetworkConnection(context, 1); // set as cellular
                } else if (ClsUtilityMiviLia.isWifiNetwork(context)) {
                    ClsUtilityMiviLia.setNetworkConnection(context, 2); // set as WI-FI
                }
                if(getWenoiAPILogicListener() != null){
                    getWenoiAPILogicListener().handleUIOnInternetChange(true);
                }
            } else {
                if(getWenoiAPILogicListener() != null){
                    getWenoiAPILogicListener().handleUIOnInternetChange(false);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends an activation code under the same "newaccount" API name as sign-up, but with only the
     * "ref" field in the data map. The decoded reply, or null on failure, goes to
     * newAccountActivateApiResult.
     */
    public void callNewAccountActivate(Context appContext, String strActivationCode) {
        try{
            // Set the response key type as "App"
            final KeyType responseKeyType = KeyType.App;
            String strIv = new ClsEncryptDecrypt2().generateIV(20);

            // Prepare request parameters for API transformation
            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "newaccount");
            HashMap<String, Object> dataHashMap = new HashMap<>();
            dataHashMap.put("ref", strActivationCode);

            // Call the getEncodedHashAPIData method to obtain the encrypted JSON object
            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(
                    appContext,
                    reqHashMap,
                    dataHashMap,
                    KeyType.App,
                    strIv
            );

            requestOpService.callNewAccountActivate(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String strDecodedResponse = requestOpService.getDecodedResponseString(appContext, response, strIv, responseKeyType);
                    if (strDecodedResponse != null ) {
                        if(getWenoiAPILogicListener() != null){
                            getWenoiAPILogicListener().newAccountActivateApiResult(strDecodedResponse);
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if(getWenoiAPILogicListener() != null){
                        getWenoiAPILogicListener().newAccountActivateApiResult(null);
                    }
                }
            });
        } catch (Exception e) {
            // Unlike most calls here, an error while building or sending this request is rethrown
            // to the caller as an unchecked exception instead of being printed.
            throw new RuntimeException(e);
        }
    }


    /**
     * Short form of the edit: it sends only the name under the given session. It then hands the
     * encoded map to the private overload, which sends it and routes the reply.
     */
    public void callEditAccount(Context appContext, String strSessionId, String strName) {
        try {
            // Set the response key type as "App"
            final KeyType responseKeyType = KeyType.App;

            // Generate a random IV (Initialization Vector) for encryption
            String strIv = new ClsEncryptDecrypt2().generateIV(20);

            // Prepare request parameters for API transformation
            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "editaccount");
            reqHashMap.put("session", strSessionId);

            HashMap<String, Object> dataHashMap = new HashMap<>();
            dataHashMap.put("name", strName);

            // Call the getEncodedHashAPIData method to obtain the encrypted JSON object
            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(
                    appContext,
                    reqHashMap,
                    dataHashMap,
                    KeyType.App,
                    strIv
            );

            // The four arguments match the private overload, which takes the map and the key type,
            // so this does not call the public method again.
            callEditAccount( appContext, strIv, encodedHashMap, responseKeyType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full profile edit. Country and gender that are null, empty or the text "null" are sent as
     * "none", and such a language is sent as "en". For example, strCounrty "null" becomes "none"
     * and strLang "fr" stays "fr". Other fields are sent exactly as given.
     */
    public void callEditAccount(Context appContext, String strSessionId, String strName, String strDob, String strCounrty, String strLang, String strDes, String strEmail, String strMobile, String strGender) {
        try {
            // Set the response key type as "App"
            final KeyType responseKeyType = KeyType.App;

            // Generate a random IV (Initialization Vector) for encryption
            String strIv = new ClsEncryptDecrypt2().generateIV(20);

            // Prepare request parameters for API transformation
            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "editaccount");
            reqHashMap.put("session", strSessionId);

            HashMap<String, Object> dataHashMap = new HashMap<>();
            dataHashMap.put("name", strName);
            dataHashMap.put("born", strDob);
            // Name of country or none
            dataHashMap.put("country", strCounrty == null || strCounrty.length() <= 0
                    || strCounrty.contentEquals("null") ? "none" : strCounrty);
            // Language code, defaults to "en"
            dataHashMap.put("language", strLang == null || strLang.length() <= 0
                    || strLang.contentEquals("null") ? "en" : strLang);
            // Description, email and mobile get no default and are placed in the map exactly as
            // given, including null.
            dataHashMap.put("description", strDes);
            dataHashMap.put("email", strEmail);
            dataHashMap.put("mobile", strMobile);
            // Gender, or none when not given
            dataHashMap.put("gender", strGender == null || strGender.length() <= 0
                    || strGender.contentEquals("null") ? "none" : strGender);

            // Call the getEncodedHashAPIData method to obtain the encrypted JSON object
            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(
                    appContext,
                    reqHashMap,
                    dataHashMap,
                    KeyType.App,
                    strIv
            );

            // Same hand-off as the short form. Both public versions share one send path and one
            // way of handling the reply.
            callEditAccount( appContext, strIv, encodedHashMap, responseKeyType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared sender for both edit forms. Only a decoded reply with status 1 reaches
     * editAccountApiResult. Any other status, or a reply that cannot be decoded, produces no
     * callback. A transport failure produces null.
     */
    private void callEditAccount(Context appContext, String strIv, Map<String, String> encodedHashMap, KeyType responseKeyType) {
        try {
            requestOpService.editAccount(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    JSONObject jsonObject = requestOpService.getDecodedResponseJsonObj(appContext, response, strIv, responseKeyType);
                    if (jsonObject != null) {
                        // optInt reads a status of 1 sent as a number or as the text "1" the same
                        // way. A missing status gives 0, so nothing is forwarded.
                        if (jsonObject.optInt("status") == 1) {
                            if (getWenoiAPILogicListener() != null) {
                                getWenoiAPILogicListener().editAccountApiResult(jsonObject.toString());
                            }
                        }
                    }
                }
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (getWenoiAPILogicListener() != null) {
                        getWenoiAPILogicListener().editAccountApiResult(null);
                    }
                }
            });
        } catch (Exception e) {
            // An error raised while queueing the request goes up unchecked. The public edit
            // methods then catch it and print it.
            throw new RuntimeException(e);
        }
    }

    /**
     * Starts a password reset for a reference through the "newpassword" API. The activity is
     * passed back with the result, so the receiver can update that screen.
     */
    public void callForgotPassword(final FragmentActivity main, String strRef) {
        try {
            // Set the response key type as "App"
            final KeyType responseKeyType = KeyType.App;
            String strIv = new ClsEncryptDecrypt2().generateIV(20);

            // Prepare request parameters for API transformation
            HashMap<String, Object> reqHashMap = new HashMap<>();
            // The same API name is also used by callForgotPwdNewPwd, callSetNewPassword and
            // callSetNewPasswordOperations. They differ in the data fields they send and the
            // service method they go through.
            reqHashMap.put("api", "newpassword");
            HashMap<String, Object> dataHashMap = new HashMap<>();
            dataHashMap.put("ref", strRef );

            // Call the getEncodedHashAPIData method to obtain the encrypted JSON object
            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(
                    main.getApplicationContext(),
                    reqHashMap,
                    dataHashMap,
                    KeyType.App,
                    strIv
            );

            requestOpService.forgotPassword(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String strDecodedResponse = requestOpService.getDecodedResponseString(main.getApplicationContext(), response, strIv, responseKeyType);
                    if (strDecodedResponse != null ) {
                        if(getWenoiAPILogicListener() != null){
                            getWenoiAPILogicListener().forgotPasswordAPIResult(main, strDecodedResponse);
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if(getWenoiAPILogicListener() != null){
                        getWenoiAPILogicListener().forgotPasswordAPIResult(main, null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a password-reset code under "newpasscode"-style flow via the "newpasswordcode" API.
     * The decoded reply, or null on failure, goes to newPasswordCodeAPIResult along with the
     * activity.
     */
    public void callNewPasswordCodeApi(final FragmentActivity main, String strRef){
        try {
            // Set the response key type as "App"
            final KeyType responseKeyType = KeyType.App;
            String strIv = new ClsEncryptDecrypt2().generateIV(20);

            // Prepare request parameters for API transformation
            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "newpasswordcode");
            HashMap<String, Object> dataHashMap = new HashMap<>();
            dataHashMap.put("ref", strRef );

            // Call the getEncodedHashAPIData method to obtain the encrypted JSON object
            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(
                    main.getApplicationContext(),
                    reqHashMap,
                    dataHashMap,
                    KeyType.App,
                    strIv
            );

            requestOpService.newPasswordCode(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String strDecodedResponse = requestOpService.getDecodedResponseString(main.getApplicationContext(), response, strIv, responseKeyType);
                    if (strDecodedResponse != null ) {
                        if(getWenoiAPILogicListener() != null){
                            getWenoiAPILogicListener().newPasswordCodeAPIResult(main, strDecodedResponse);
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if(getWenoiAPILogicListener() != null){
                        getWenoiAPILogicListener().newPasswordCodeAPIResult(main, null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks a reset code for a reference. The decoded reply goes to verifyPasswordCodeAPIResult,
     * and a failure sends null.
     */
    public void callVerifyPasswordCodeApi(FragmentActivity main, String strRef, String strCode){
        try {
            // Set the response key type as "App"
            final KeyType responseKeyType = KeyType.App;
            String strIv = new ClsEncryptDecrypt2().generateIV(20);

            // Prepare request parameters for API transformation
            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "verifypasswordcode");
            HashMap<String, Object> dataHashMap = new HashMap<>();
            dataHashMap.put("ref", strRef );
            // The code entered by the user is sent under the "type" key.
            dataHashMap.put("type", strCode );

            // Call the getEncodedHashAPIData method to obtain the encrypted JSON object
            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(
                    main.getApplicationContext(),
                    reqHashMap,
                    dataHashMap,
                    KeyType.App,
                    strIv
            );

            requestOpService.verifyPasswordCode(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String strDecodedResponse = requestOpService.getDecodedResponseString(main.getApplicationContext(), response, strIv, responseKeyType);
                    if (strDecodedResponse != null ) {
                        if(getWenoiAPILogicListener() != null){
                            getWenoiAPILogicListener().verifyPasswordCodeAPIResult(main, strDecodedResponse);
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if(getWenoiAPILogicListener() != null){
                        getWenoiAPILogicListener().verifyPasswordCodeAPIResult(main, null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirms an account with a one-time code and the full set of device and app descriptors.
     * strType is accepted but is not put into the request.
     */
    public void callAccountConfirmApi(FragmentActivity main, String strRef, String strType, String strCode) {
        try {
            // Set the response key type as "App"
            final KeyType responseKeyType = KeyType.App;
            String strIv = new ClsEncryptDecrypt2().generateIV(20);

            // Prepare request parameters for API transformation
            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "accountconfirm");
            HashMap<String, Object> dataHashMap = new HashMap<>();
            dataHashMap.put("ref", strRef );
            dataHashMap.put("otp", strCode );
            // This set of descriptors is the same one sent on sign-up and on setting a new
            // password, apart from the otp field.
            dataHashMap.put("device", "android");
            dataHashMap.put("number", ClsUtilityMiviLia.getAndroidSecureID(main.getApplicationContext()) );
            dataHashMap.put("app", ClsConstantsUtil.APP_NUMBER);
            dataHashMap.put("appauth", ClsConstantsUtil.APP_AUTHENTICATE);
            dataHashMap.put("apppass", ClsConstantsUtil.APP_PASSWORD);
            dataHashMap.put("la", ClsLangUtility.str_SelectedLanguage);
            dataHashMap.put("verify", ClsUtilityMiviLia.getTimeStamp());
            dataHashMap.put("version", ClsConstantsUtil.APP_VERSION.replace(".",""));
            dataHashMap.put("to", ClsUtilityMiviLia.getUTC(main.getApplicationContext()));

            // Call the getEncodedHashAPIData method to obtain the encrypted JSON object
            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(
                    main.getApplicationContext(),
                    reqHashMap,
                    dataHashMap,
                    KeyType.App,
                    strIv
            );

            requestOpService.accountConfirm(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String strDecodedResponse = requestOpService.getDecodedResponseString(main.getApplicationContext(), response, strIv, responseKeyType);
                    if (strDecodedResponse != null ) {
                        if(getWenoiAPILogicListener() != null){
                            getWenoiAPILogicListener().accountConfirmAPIResult(main, strDecodedResponse);
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if(getWenoiAPILogicListener() != null){
                        getWenoiAPILogicListener().accountConfirmAPIResult(main, null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the stored session and rotates among the supplied base URLs when the check fails. On
     * success it only re-reads the network state, and only if an earlier failure marked the
     * connection as down. It never calls the listener directly.
     */
    public void callPing(Context context, String[] baseUrlsList) {
        try {
            String strSessionId = ClsUtilityMiviLia.getSessionId(context);
            // Set the response key type as "App"
            final KeyType responseKeyType = KeyType.App;
            String strIv = new ClsEncryptDecrypt2().generateIV(20);

            // Prepare request parameters for API transformation
            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "session");
            // A missing stored session is sent as an empty string rather than null.
            reqHashMap.put("session", strSessionId != null ? strSessionId : "");
            HashMap<String, Object> dataHashMap = new HashMap<>();

            // Call the getEncodedHashAPIData method to obtain the encrypted JSON object
            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(
                    context.getApplicationContext(),
                    reqHashMap,
                    dataHashMap,
                    KeyType.App,
                    strIv
            );

            requestOpService.ping(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // A reply that cannot be decoded is ignored. It neither clears the down state
                    // nor triggers another URL switch.
                    JSONObject jsonObject = requestOpService.getDecodedResponseJsonObj(context.getApplicationContext(), response, strIv, responseKeyType);
                    if (jsonObject != null) {
                        // A stored value of 0 means "no connection", and the failure path below
                        // writes that value. The network is re-checked only on the first good
                        // reply after such a failure.
                        boolean isNetworkConnected = ClsUtilityMiviLia.getNetworkConnection(context) == 0 ? false : true;
                        if(!isNetworkConnected) {
                            onInternetAvailable(context);
                            return;
                        }
                    }
                }
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // The connection is marked down on every failure, even when no URL switch
                    // follows. The next good reply will then re-check the network.
                    ClsUtilityMiviLia.setNetworkConnection(context, 0 );
                    // Switch to the next base URL in the list, wrapping around at the end
                    if(ClsUtilityMiviLia.isNetworkAvailable(context) && baseUrlsList != null && baseUrlsList.length > 0){
                        // The index lives on this instance, so repeated failures walk through the
                        // list. With three URLs and the index at 2, the next failure moves it to
                        // 3, which wraps to 0.
                        intSelectedBaseUrl++;
                        // The wrap also covers an index left over from a longer list. For example,
                        // an index of 4 with a two-item list becomes 5 and then 0.
                        if(intSelectedBaseUrl >= baseUrlsList.length){
                            intSelectedBaseUrl = 0;
                        }
                        // Writes a global constant, so every request made after this point, from
                        // any instance, uses the new base URL.
                        ClsConstantsUtil.BASE_URL = baseUrlsList[intSelectedBaseUrl];
                    }
                }
            });
        } catch (Exception e) {
            // Errors while building or queueing the session ping go up to the caller unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Plain ping. On success the listener receives the decoded reply.
     */
    public void callPing(Context appContext, boolean blnGuestSignIn) {
        // Unlike the session ping, this call sends no session field and does not touch the network
        // state or the base URL.
        try {
            // Set the response key type as "App"
            final KeyType responseKeyType = KeyType.App;
            String strIv = new ClsEncryptDecrypt2().generateIV(20);

            // Prepare request parameters for API transformation
            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "ping");
            HashMap<String, Object> dataHashMap = new HashMap<>();

            // Call the getEncodedHashAPIData method to obtain the encrypted JSON object
            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(
                    appContext,
                    reqHashMap,
                    dataHashMap,
                    KeyType.App,
                    strIv
            );

            // Both ping variants go through the same service method. They differ only in the API
            // name inside the encoded request.
            requestOpService.ping(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    JSONObject jsonObject = requestOpService.getDecodedResponseJsonObj(appContext, response, strIv, responseKeyType);
                    if (jsonObject != null) {
                        if(getWenoiAPILogicListener() != null){
                            getWenoiAPILogicListener().pingAPIPost(blnGuestSignIn, jsonObject.toString());
                        }
                    }
                }
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if(getWenoiAPILogicListener() != null){
                        getWenoiAPILogicListener().pingAPIPost(blnGuestSignIn, null);
                    }
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Resends an account activation code. The progress indicator is switched on before the request
     * and switched off once it answers or fails.
     */
    public void callResendNewAccountCode(Context appContext, String userName) {
        try {
            if(getWenoiAPILogicListener() != null){
                // The progress indicator is turned on before the IV and the request are built. An
                // error at that stage is only printed, and the indicator is left on.
                getWenoiAPILogicListener().handleProgressbarActivateAccountFrag(true);
            }

            // Set the response key type as "App"
            final KeyType responseKeyType = KeyType.App;
            String strIv = new ClsEncryptDecrypt2().generateIV(20);

            // Prepare request parameters for API transformation
            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "newaccountcode");
            HashMap<String, Object> dataHashMap = new HashMap<>();
            // This request sends the address under "email" rather than the "ref" key used by the
            // other account calls.
            dataHashMap.put("email", userName);
            dataHashMap.put("app", ClsConstantsUtil.APP_NUMBER);

            // Call the getEncodedHashAPIData method to obtain the encrypted JSON object
            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(
                    appContext,
                    reqHashMap,
                    dataHashMap,
                    KeyType.App,
                    strIv
            );

            requestOpService.resendNewAccountCode(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try{
                        String strDecodedResponse = requestOpService.getDecodedResponseString(appContext, response, strIv, responseKeyType);
                        if (strDecodedResponse != null) {
                            if(getWenoiAPILogicListener() != null){
                                getWenoiAPILogicListener().resendNewAccountCodeApiResult(strDecodedResponse);
                            }
                        }
                    }catch(Exception e){
                        throw new RuntimeException(e);
                    }finally {
                        // Runs whether or not the reply decoded and whether or not forwarding it
                        // threw, so the indicator is always cleared after a reply.
                        if(getWenoiAPILogicListener() != null){
                            getWenoiAPILogicListener().handleProgressbarActivateAccountFrag(false);
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    try{
                        if(getWenoiAPILogicListener() != null){
                            getWenoiAPILogicListener().resendNewAccountCodeApiResult(null);
                        }
                    }catch(Exception e){
                        throw new RuntimeException(e);
                    }finally {
                        // On failure the null result is delivered first, and the progress
                        // indicator is cleared afterwards.
                        if(getWenoiAPILogicListener() != null){
                            getWenoiAPILogicListener().handleProgressbarActivateAccountFrag(false);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the account using the stored session. Unlike most calls, the listener always hears
     * back: it gets the reply's status, or -1 when there is no decoded reply or the request
     * failed. The name, email and password sent are passed back with the result.
     */
    public void callSetAccount(final FragmentActivity main, final Context context, final String strName, final String strEmail, final String strMobile, final String newPassword) {
        try {
            // Set the response key type as "App"
            final KeyType responseKeyType = KeyType.App;

            String strIv = new ClsEncryptDecrypt2().generateIV(20);

            // Prepare request parameters for API transformation
            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "setaccount");
            // The session comes from local storage at call time. A login must have stored it
            // first, through processLoginSignupResponse.
            reqHashMap.put("session", ClsUtilityMiviLia.getSessionId(main.getApplicationContext()));
            HashMap<String, Object> dataHashMap = new HashMap<>();
            dataHashMap.put("name", strName);
            dataHashMap.put("email", strEmail);
            dataHashMap.put("mobile", strMobile);
            dataHashMap.put("password", newPassword);

            // Call the getEncodedHashAPIData method to obtain the encrypted JSON object
            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(
                    main.getApplicationContext(),
                    reqHashMap,
                    dataHashMap,
                    KeyType.App,
                    strIv
            );

            requestOpService.setAccount(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    JSONObject jsonObject = requestOpService.getDecodedResponseJsonObj(main.getApplicationContext(), response, strIv, responseKeyType);
                    if (jsonObject != null ) {
                        if(getWenoiAPILogicListener() != null){
                            // optInt gives 0 for a missing or non-numeric status. A decoded reply
                            // without a status is therefore reported as 0, not -1.
                            getWenoiAPILogicListener().setAccountApiResult(main, context, jsonObject.optInt("status"), strName, strEmail, newPassword);
                        }
                    }else{
                        if(getWenoiAPILogicListener() != null){
                            // -1 here means the reply could not be decoded. It is the same value
                            // used below for a transport failure.
                            getWenoiAPILogicListener().setAccountApiResult(main, context,-1, strName, strEmail, newPassword);
                        }
                    }
                }
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if(getWenoiAPILogicListener() != null){
                        getWenoiAPILogicListener().setAccountApiResult(main, context,-1, strName, strEmail, newPassword);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a reset through the "newpassword" API with a trimmed reference. The reply goes to
     * forgotPwdNewPwdAPIResult. A null strRef throws while the map is being built, is printed, and
     * nothing is sent.
     */
    public void callForgotPwdNewPwd(Context appContext, String strRef) {
        try{
            // Set the response key type as "App"
            final KeyType responseKeyType = KeyType.App;
            String strIv = new ClsEncryptDecrypt2().generateIV(20);

            // Prepare request parameters for API transformation
            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "newpassword");
            HashMap<String, Object> dataHashMap = new HashMap<>();
            dataHashMap.put("ref", strRef.trim() );

            // Call the getEncodedHashAPIData method to obtain the encrypted JSON object
            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(
                    appContext,
                    reqHashMap,
                    dataHashMap,
                    KeyType.App,
                    strIv
            );

            requestOpService.forgotPwdNewPwd(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String strDecodedResponse = requestOpService.getDecodedResponseString(appContext, response, strIv, responseKeyType);
                    if (strDecodedResponse != null) {
                        if(getWenoiAPILogicListener() != null){
                            getWenoiAPILogicListener().forgotPwdNewPwdAPIResult(strDecodedResponse);
                        }
                    }
                }
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if(getWenoiAPILogicListener() != null){
                        getWenoiAPILogicListener().forgotPwdNewPwdAPIResult(null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a new password using the reference, the authorization code and the new password, plus
     * the standard device and app descriptors. It reports through setNewPasswordApiResult, the
     * same receiver used by callSetNewPasswordOperations.
     */
    public void callSetNewPassword(Context appContext, String strEmailAddress, String strAuthorizationCode, String strNewPwd) {
        try{
            // Set the response key type as "App"
            final KeyType responseKeyType = KeyType.App;
            String strIv = new ClsEncryptDecrypt2().generateIV(20);

            // Prepare request parameters for API transformation
            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "newpassword");
            HashMap<String, Object> dataHashMap = new HashMap<>();
            dataHashMap.put("ref", strEmailAddress );
            dataHashMap.put("otp", strAuthorizationCode) ;
            dataHashMap.put("password", strNewPwd);

            dataHashMap.put("device", "android");
            dataHashMap.put("number",  ClsUtilityMiviLia.getAndroidSecureID(appContext));
            dataHashMap.put("app",  ClsConstantsUtil.APP_NUMBER);
            dataHashMap.put("appauth", ClsConstantsUtil.APP_AUTHENTICATE);
            dataHashMap.put("apppass", ClsConstantsUtil.APP_PASSWORD);

            dataHashMap.put("la",  ClsLangUtility.str_SelectedLanguage);
            dataHashMap.put("verify",  ClsUtilityMiviLia.getTimeStamp());
            dataHashMap.put("version", ClsConstantsUtil.APP_VERSION.replace(".",""));
            dataHashMap.put("to",  ClsUtilityMiviLia.getUTC(appContext));

            // Call the getEncodedHashAPIData method to obtain the encrypted JSON object
            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(
                    appContext,
                    reqHashMap,
                    dataHashMap,
                    KeyType.App,
                    strIv
            );

            // This call goes through setNewPasswordSet, while callSetNewPasswordOperations uses
            // setNewPassword. Both send the same API name.
            requestOpService.setNewPasswordSet(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String strDecodedResponse = requestOpService.getDecodedResponseString(appContext, response, strIv, responseKeyType);
                    if (strDecodedResponse != null) {
                        if(getWenoiAPILogicListener() != null){
                            getWenoiAPILogicListener().setNewPasswordApiResult(strDecodedResponse);
                        }
                    }
                }
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if(getWenoiAPILogicListener() != null){
                        getWenoiAPILogicListener().setNewPasswordApiResult(null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A variant of setting a new password that sends both entries as password1 and password2. It
     * takes the time value and app id from the caller instead of reading them from the device and
     * constants.
     */
    public void callSetNewPasswordOperations(Context appContext, String strEmailAddress, String strAuthorizationCode, String strNewPwd, String strConfirmPwd, String strUTC, String strAppID) {
        try{
            // Set the response key type as "App"
            final KeyType responseKeyType = KeyType.App;
            String strIv = new ClsEncryptDecrypt2().generateIV(20);

            // Prepare request parameters for API transformation
            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "newpassword");
            HashMap<String, Object> dataHashMap = new HashMap<>();
            dataHashMap.put("ref", strEmailAddress );
            dataHashMap.put("password1", strNewPwd) ;
            dataHashMap.put("password2", strConfirmPwd);
            dataHashMap.put("otp", strAuthorizationCode);  /*key autorization code */
            // The caller supplies the time value and the app id here. They are not produced by
            // getUTC or taken from APP_NUMBER as in the other calls.
            dataHashMap.put("to", strUTC);
            dataHashMap.put("app", strAppID);

            // Call the getEncodedHashAPIData method to obtain the encrypted JSON object
            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(
                    appContext,
                    reqHashMap,
                    dataHashMap,
                    KeyType.App,
                    strIv
            );

            // The reply follows the same rule as elsewhere: decoded text goes to
            // setNewPasswordApiResult, an undecodable reply produces no callback, and a failure
            // produces null.
            requestOpService.setNewPassword(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String strDecodedResponse = requestOpService.getDecodedResponseString(appContext, response, strIv, responseKeyType);
                    if (strDecodedResponse != null) {
                        if(getWenoiAPILogicListener() != null){
                            getWenoiAPILogicListener().setNewPasswordApiResult(strDecodedResponse);
                        }
                    }
                }
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if(getWenoiAPILogicListener() != null){
                        getWenoiAPILogicListener().setNewPasswordApiResult(null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
