/*
 * Sends the password-change and two-factor requests for a screen and reports results through
 * ChangePwdFragLogicListener. callChangePwd and callTfaApi each build a header map (api name,
 * session id) and a payload map stamped with a timestamp. They encode both with a fresh string
 * from generateIV(20) and submit through RequestOpService. The reply is decoded with that same
 * string and KeyType.Session. On success, callChangePwd chooses between signing out and returning
 * to the account screen, based on the strSignOut flag the caller passed.
 */
package com.mivilia.account;

import android.content.Context;

import com.mivilia.networkOp.ClsEncryptDecrypt2;
import com.mivilia.networkOp.KeyType;
import com.mivilia.networkOp.RequestOpService;
import com.mivilia.networkOp.RequestOpServiceListener;
import com.mivilia.utility.ClsUtilityMiviLia;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ClsChangePwdFragLogic {

    /**
     * Context for callChangePwd's session lookup, encoding and decoding; callTfaApi takes a
     * separate Context argument that shadows it.
     */
    private Context appContext;
    private final ChangePwdFragLogicListener changePwdFragLogicListener;
    private ChangePwdFragLogicListener getChangePwdFragLogicListener() { return changePwdFragLogicListener; }

    /**
     * Callbacks driven by this class; after the progress bar is shown, each outcome of
     * callChangePwd that reaches the listener hides it again.
     */
    public interface ChangePwdFragLogicListener {

        void showProcessingErrorToast(String errMessage);

        void handleProgressbar(boolean isShow);

        void tfaAPIResult(String result);

        void goBackToAccount();

        void signoutAccount();
    }


    public ClsChangePwdFragLogic(Context context, ChangePwdFragLogicListener changePwdFragLogicListener) {
        this.appContext = context;
        this.changePwdFragLogicListener = changePwdFragLogicListener;
    }

    /**
     * Unlike the PIN flow, the current password is put into the payload every time, whether blank
     * or null, alongside the otp and the new password under password1.
     */
    public void callChangePwd(String strCurrentPwd, String strNewPwd, String strOtp, String strSignOut) {

        try {

            if (getChangePwdFragLogicListener() != null) {
                getChangePwdFragLogicListener().handleProgressbar(true);
            }

            RequestOpService requestOpService = new RequestOpService();
            KeyType responseKeyType = KeyType.Session;

            // Captured by the anonymous callback below so the reply is decoded with the value this
            // request was encoded with.
            String strIv = new ClsEncryptDecrypt2().generateIV(20);

            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "editpassword");
            reqHashMap.put("session", ClsUtilityMiviLia.getSessionId(appContext));

            HashMap<String, Object> dataHashMap = new HashMap<>();

            dataHashMap.put("password", strCurrentPwd);
            dataHashMap.put("otp", strOtp);
            dataHashMap.put("password1", strNewPwd);
            dataHashMap.put("verify", ClsUtilityMiviLia.getTimeStamp());


            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(appContext, reqHashMap,
                    dataHashMap, KeyType.Session, strIv);


            requestOpService.editPassword(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    // If the listener is null, the response is neither decoded nor reported.
                    if (getChangePwdFragLogicListener() != null) {

                        JSONObject jsonObject = requestOpService.getDecodedResponseJsonObj(appContext, response, strIv
                                , responseKeyType);
                        String errMessage = "";

                        if (jsonObject != null) {
                            // Only the exact text "yes" triggers signoutAccount; "Yes" or "no"
                            // fall through to goBackToAccount. The early return keeps the error
                            // toast from also showing.
                            if (jsonObject.optInt("status") == 1) {
                                if (strSignOut.contentEquals("yes")) {
                                    getChangePwdFragLogicListener().signoutAccount();
                                } else {
                                    getChangePwdFragLogicListener().goBackToAccount();
                                }
                                getChangePwdFragLogicListener().handleProgressbar(false);
                                return;
                            } else if (jsonObject.optInt("status") == 0) {
                                errMessage = jsonObject.optString("messages");
                                if (errMessage.contentEquals("invalidaccount")) {
                                    errMessage = "Invalid current password";
                                } else
                                if (errMessage.contentEquals("invalidotp")) {
                                    errMessage = "Invalid Otp, unable to process your request";
                                }
                            }
                        }
                        // A null decode or a status other than 0 or 1, such as 2, arrives here
                        // with errMessage still empty.
                        getChangePwdFragLogicListener().showProcessingErrorToast(errMessage);

                        getChangePwdFragLogicListener().handleProgressbar(false);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                    // Transport failure gives an empty-message toast, then hides the progress bar.
                    if (getChangePwdFragLogicListener() != null) {
                        getChangePwdFragLogicListener().showProcessingErrorToast("");
                        getChangePwdFragLogicListener().handleProgressbar(false);
                    }
                }
            });

        } catch (Exception e) {
            // Setup exceptions are swallowed after printing, so the listener gets no callback for
            // them.
            e.printStackTrace();
        }
    }

    /**
     * Starts the two-factor step named by tfaType; no progress bar is shown, and results come only
     * through tfaAPIResult.
     */
    public void callTfaApi(Context appContext, String strUser, String tfaType) {
        try {

            String strSessionId = ClsUtilityMiviLia.getSessionId(appContext);
            KeyType responseKeyType = KeyType.Session;

            String strIv = new ClsEncryptDecrypt2().generateIV(20);

            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "tfa");
            reqHashMap.put("session", strSessionId);

            HashMap<String, Object> dataHashMap = new HashMap<>();
            dataHashMap.put("type", tfaType);
            dataHashMap.put("verify", ClsUtilityMiviLia.getTimeStamp());

            RequestOpService requestOpService = new RequestOpService();

            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(appContext, reqHashMap,
                    dataHashMap, KeyType.Session, strIv);

            requestOpService.callTfaApi(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    // A null decode is silently dropped rather than reported as a failure.
                    String strDecodedResponse = requestOpService.getDecodedResponseString(appContext,
                            response, strIv, responseKeyType);

                    if (strDecodedResponse != null && getChangePwdFragLogicListener() != null) {
                        getChangePwdFragLogicListener().tfaAPIResult(strDecodedResponse);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                    // Null signals failure to the listener; successful calls always pass a
                    // non-null string.
                    if (getChangePwdFragLogicListener() != null) {
                        getChangePwdFragLogicListener().tfaAPIResult(null);
                    }
                }
            });

        } catch (Exception e) {
            // Setup exceptions propagate to the caller wrapped in RuntimeException, unlike
            // callChangePwd.
            throw new RuntimeException(e);
        }
    }
}
