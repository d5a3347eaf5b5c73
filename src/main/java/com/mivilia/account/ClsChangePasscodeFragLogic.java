/*
 * Changes the user's passcode on the server and separately requests a two-factor code.
 * callChangePasscode sends the following under the editpasscode api: the current password when
 * given, the new passcode, an OTP, a delete value and a timestamp. It turns the response into
 * either goBackToAccount(true) or an error toast text. callTfaApi asks for a code of the given
 * type and passes the decoded response straight to tfaAPIResult. Both methods encode with a fresh
 * IV under the Session key type and decode with that same IV.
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

public class ClsChangePasscodeFragLogic {
    /**
     * Context used for session lookup, encoding and decoding in callChangePasscode; callTfaApi
     * uses its own Context argument.
     */
    private Context appContext;

    /**
     * Callbacks for the change-passcode screen; each call to the listener is preceded by a null
     * check.
     */
    public interface ChangePasscodeFragLogicListener {
        public void handleProgressbar(boolean isShow);
        public void tfaAPIResult(String strResponse);
        public void goBackToAccount(boolean isSuccess);
        /**
         * Receives a readable text for the two known server messages, the raw message for any
         * other status 0 reply, or an empty string when none was obtained.
         */
        public void showProcessingErrorToast(String strExtra);
    }

    private final ChangePasscodeFragLogicListener changePasscodeFragLogicListener;

    private ChangePasscodeFragLogicListener getChangePasscodeFragLogicListener() {
        return changePasscodeFragLogicListener;
    }

    public ClsChangePasscodeFragLogic(Context appContext,
                                      ChangePasscodeFragLogicListener changePasscodeFragLogicListener) {
        this.appContext = appContext;
        this.changePasscodeFragLogicListener = changePasscodeFragLogicListener;
    }

    /**
     * Sends the passcode change and returns immediately; the outcome arrives through
     * goBackToAccount or showProcessingErrorToast.
     */
    public void callChangePasscode(String strCurrentPwd, String strNewPasscode, String strOtp, String strDelPin) {
        try {
            if(getChangePasscodeFragLogicListener() != null) {
                getChangePasscodeFragLogicListener().handleProgressbar(true);
            }
            final RequestOpService requestOpService = new RequestOpService();
            final KeyType responseKeyType = KeyType.Session;

            ClsEncryptDecrypt2 clsEncryptDecrypt = new ClsEncryptDecrypt2();
            final String strIv = clsEncryptDecrypt.generateIV(20);

            HashMap<String, Object> reqHashMap = new HashMap<String, Object>();
            reqHashMap.put("api", "editpasscode");
            reqHashMap.put("session", ClsUtilityMiviLia.getSessionId(appContext));

            HashMap<String, Object> dataHashMap = new HashMap<String, Object>(); //Data Params
            // A null or blank current password is left out of the request entirely rather than
            // sent empty.
            if(strCurrentPwd != null && strCurrentPwd.trim().length() > 0) {
                dataHashMap.put("password", strCurrentPwd);
            }
            // The delete, otp and passcode values are put in as given, with no check for null or
            // blank.
            dataHashMap.put("delete", strDelPin);
            dataHashMap.put("otp", strOtp);
            dataHashMap.put("passcode", strNewPasscode);
            // verify carries the current timestamp from the utility class.
            dataHashMap.put("verify", ClsUtilityMiviLia.getTimeStamp());

            HashMap<String, String> encodedHashMap =
                    requestOpService.getEncodedHashAPIData(appContext, reqHashMap, dataHashMap,
                            KeyType.Session, strIv);

            requestOpService.editPasscode(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if(getChangePasscodeFragLogicListener() != null) {
                        JSONObject jsonObject = requestOpService.getDecodedResponseJsonObj(appContext, response,
                                strIv, responseKeyType);
                        // Stays empty unless a status 0 reply carries a message, so a null decode
                        // or any other status shows an empty toast text.
                        String strMessage = "";
                        if(jsonObject != null) {
                            // Success returns early, so the error toast below is skipped.
                            if(jsonObject.optInt("status") == 1) {
                                getChangePasscodeFragLogicListener().goBackToAccount(true);
                                getChangePasscodeFragLogicListener().handleProgressbar(false);
                                return;
                            } else if(jsonObject.optInt("status") == 0) {
                                strMessage = jsonObject.optString("messages");
                                // optString gives an empty string for a missing key, so
                                // contentEquals always has a value to compare; messages other than
                                // these two are shown as received.
                                if(strMessage.contentEquals("invalidaccount")) {
                                    strMessage = "Invalid current password";
                                } else if(strMessage.contentEquals("invalidotp")) {
                                    strMessage = "Invalid Otp, unable to process your request";
                                }
                            }
                        }
                        getChangePasscodeFragLogicListener().showProcessingErrorToast(strMessage);
                        getChangePasscodeFragLogicListener().handleProgressbar(false);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if(getChangePasscodeFragLogicListener() != null) {
                        // A transport failure gives the same empty text as an unrecognised reply.
                        getChangePasscodeFragLogicListener().showProcessingErrorToast("");
                        getChangePasscodeFragLogicListener().handleProgressbar(false);
                    }
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request as the account screen's tfa call: the type plus a timestamp, with the decoded
     * text sent to tfaAPIResult and no progress bar shown.
     */
    public void callTfaApi(Context appContext, final String strUser, final String tfaType) {
        try {
            String strSessionId = ClsUtilityMiviLia.getSessionId(appContext);
            final KeyType responseKeyType = KeyType.Session;

            ClsEncryptDecrypt2 clsEncryptDecrypt = new ClsEncryptDecrypt2();
            final String strIv = clsEncryptDecrypt.generateIV(20);

            HashMap<String, Object> reqHashMap = new HashMap<String, Object>();
            reqHashMap.put("api", "tfa");
            reqHashMap.put("session", strSessionId);

            HashMap<String, Object> dataHashMap = new HashMap<String, Object>(); //Data Params
            dataHashMap.put("type", tfaType);
            dataHashMap.put("verify", ClsUtilityMiviLia.getTimeStamp());

            final RequestOpService requestOpService = new RequestOpService();
            HashMap<String, String> encodedHashMap =
                    requestOpService.getEncodedHashAPIData(appContext, reqHashMap, dataHashMap,
                            KeyType.Session, strIv);

            requestOpService.callTfaApi(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String strDecodedResponse = requestOpService.getDecodedResponseString(appContext, response,
                            strIv, responseKeyType);
                    // A null decode result yields no callback, while a transport failure below
                    // delivers null.
                    if(strDecodedResponse != null) {
                        if(getChangePasscodeFragLogicListener() != null) {
                            getChangePasscodeFragLogicListener().tfaAPIResult(strDecodedResponse);
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if(getChangePasscodeFragLogicListener() != null) {
                        getChangePasscodeFragLogicListener().tfaAPIResult(null);
                    }
                }
            });

        } catch (Exception e) {
            // Setup failures are rethrown unchecked to the caller rather than only logged.
            throw new RuntimeException(e);
        }
    }

}
