/*
 * Sends the account-closure and two-factor requests for a screen and reports back through
 * CloseAccFragLogicListener. callCloseAccount and callTfaApi share one pattern. Each builds a
 * header map with the api name and session id, and a payload map carrying a timestamp. Both are
 * encoded with a string from generateIV(20) and submitted through RequestOpService. The reply is
 * decoded with that same string and KeyType.Session, then mapped to listener calls: accountClosed
 * on success, an error toast otherwise, and the raw decoded text for two-factor requests.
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

public class ClsCloseAccFragLogic {

    /**
     * Used by callCloseAccount; callTfaApi relies on the Context passed to it instead.
     */
    private Context appContext;
    private final CloseAccFragLogicListener closeAccFragLogicListener;
    private CloseAccFragLogicListener getCloseAccFragLogicListener() {
        return closeAccFragLogicListener;
    }

    /**
     * callCloseAccount shows the progress bar first and hides it on each outcome that reaches the
     * listener.
     */
    public interface CloseAccFragLogicListener {

        void showProcessingErrorToast(String errMessage);

        void handleProgressbar(boolean isShow);

        void tfaAPIResult(String result);

        void accountClosed();
    }

    public ClsCloseAccFragLogic(Context context, CloseAccFragLogicListener listener) {
        this.appContext = context;
        this.closeAccFragLogicListener = listener;
    }

    /**
     * Posts the closeaccount request with the otp and the free-text note; the password is added
     * only when it contains non-whitespace text.
     */
    public void callCloseAccount(String strPassword, String strNote, String strOtp) {

        try {

            if (getCloseAccFragLogicListener() != null) {
                getCloseAccFragLogicListener().handleProgressbar(true);
            }

            RequestOpService requestOpService = new RequestOpService();
            KeyType responseKeyType = KeyType.Session;

            // The same string is captured by the callback to decode this request's reply.
            String strIv = new ClsEncryptDecrypt2().generateIV(20);

            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "closeaccount");
            reqHashMap.put("session", ClsUtilityMiviLia.getSessionId(appContext));

            HashMap<String, Object> dataHashMap = new HashMap<>();

            // A null or all-space password such as "  " is omitted from the payload entirely.
            if (strPassword != null && strPassword.trim().length() > 0) {
                dataHashMap.put("password", strPassword);
            }

            dataHashMap.put("otp", strOtp);
            dataHashMap.put("text", strNote);
            dataHashMap.put("verify", ClsUtilityMiviLia.getTimeStamp());


            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(appContext, reqHashMap,
                    dataHashMap, KeyType.Session, strIv);


            requestOpService.closeAccount(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    // With no listener, the reply is not decoded.
                    if (getCloseAccFragLogicListener() != null) {

                        JSONObject jsonObject = requestOpService.getDecodedResponseJsonObj(appContext, response, strIv
                                , responseKeyType);
                        String errMessage = "";

                        if (jsonObject != null) {
                            // On status 1, accountClosed runs and the early return skips the error
                            // toast; status 0 maps "invalidaccount" and "invalidotp" to readable
                            // text and keeps any other message.
                            if (jsonObject.optInt("status") == 1) {
                                getCloseAccFragLogicListener().accountClosed();
                                getCloseAccFragLogicListener().handleProgressbar(false);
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
                        // An empty errMessage arrives here when decoding yields null or the status
                        // is neither 0 nor 1.
                        getCloseAccFragLogicListener().showProcessingErrorToast(errMessage);
                        getCloseAccFragLogicListener().handleProgressbar(false);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Unlike the other request, a failure here only hides the progress bar; no
                    // toast is shown.
                    if (getCloseAccFragLogicListener() != null) {
                        getCloseAccFragLogicListener().handleProgressbar(false);
                    }
                }
            });

        } catch (Exception e) {
            // Setup exceptions are printed and produce no listener callback.
            e.printStackTrace();
        }
    }

    /**
     * Requests the two-factor step of type tfaType; the parameter appContext shadows the field, so
     * the caller's Context supplies the session.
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

                    // If decoding returns null, no callback is made.
                    String strDecodedResponse = requestOpService.getDecodedResponseString(appContext,
                            response, strIv, responseKeyType);

                    if (strDecodedResponse != null && getCloseAccFragLogicListener() != null) {
                        getCloseAccFragLogicListener().tfaAPIResult(strDecodedResponse);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                    // tfaAPIResult(null) is how the listener learns that the call failed.
                    if (getCloseAccFragLogicListener() != null) {
                        getCloseAccFragLogicListener().tfaAPIResult(null);
                    }
                }
            });

        } catch (Exception e) {
            // Setup exceptions here reach the caller wrapped in RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
