/*
 * Sends a PIN or a passcode to the server for checking and reports the verdict through a
 * LogicListener. Each call shows the progress bar, puts the api name and session id in one map and
 * the secret in another, encodes both with the session key type and a fresh IV, and sends them.
 * The reply is decoded with the same IV and key type. Only a decoded status of 1 is success;
 * anything else, including a network failure, reports false, and the progress bar is hidden after
 * the verdict in both callbacks.
 */
package com.mivilia.verify;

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

public class ClsVerifyPinPassCodeLogic {
    /**
     * ----------------------------------------------------------------------
     * <b>Defined Variables</b>
     * ----------------------------------------------------------------------
     */
    private Context appContext;
    /**
     * May be null: every use goes through getListener and checks first, so with a null listener
     * the request still runs but nothing is reported.
     */
    private final LogicListener listener;

    /**
     * ----------------------------------------------------------------------
     * <b>Getter method</b>
     * ----------------------------------------------------------------------
     */
    private ClsVerifyPinPassCodeLogic.LogicListener getListener() {
        return listener;
    }

    /**
     * ----------------------------------------------------------------------
     * <b>Interface Listener</b>
     * ----------------------------------------------------------------------
     */
    public interface LogicListener {
        /**
         * Called with true before a request is built and with false right after the verdict is
         * delivered.
         */
        void handleProgressbar(boolean isShow);
        void onPostverifyPin(boolean isTrue);
        void onPostverifyPasscode(boolean isTrue);
    }

    /**
     * The constructor just initializes values for the listener and context
     */
    public ClsVerifyPinPassCodeLogic(Context context, ClsVerifyPinPassCodeLogic.LogicListener listener) {
        this.appContext = context;
        this.listener = listener;

    }

    /**
     * Returns at once, and the verdict arrives later through onPostverifyPin. If building or
     * sending the request throws, the exception is only printed, so the progress bar stays shown
     * and no verdict is delivered.
     */
    public void callVerifyPin(final String pin) {
        try {
            // start progress dialog..
            if (getListener() != null) {
                getListener().handleProgressbar(true);
            }

            // call network service to get response from webservice.
            final RequestOpService requestOpService = new RequestOpService();   // final for event listener access
            // Held in a final local so the callback decodes with the same key type that encodes
            // the request.
            final KeyType responseKeyType = KeyType.Session;
            // A new IV for each call; it is sent with the request and reused to decode that
            // request's reply, so the two stay paired.
            final String strIv = new ClsEncryptDecrypt2().generateIV(20);

            // send data through webservice.
            HashMap<String, Object> reqHashMap = new HashMap<String, Object>();
            reqHashMap.put("api","verifypin");
            reqHashMap.put("session", ClsUtilityMiviLia.getSessionId(appContext));
            HashMap<String, Object> dataHashMap = new HashMap<String, Object>();
            dataHashMap.put("pin", pin);
            // Both maps go to getEncodedHashAPIData with the session key type and strIv, producing
            // the string map that is actually sent.
            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(appContext, reqHashMap,
                    dataHashMap, KeyType.Session, strIv);//Session

            // verify the PIN through webservice.
            new RequestOpService().verifyPin(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // declares json object for store and get values.
                    JSONObject jsonObject = requestOpService.getDecodedResponseJsonObj(appContext, response, strIv, responseKeyType);
                    if (getListener() != null) {
                        // if response is success then...
                        if (jsonObject != null &&
                                jsonObject.optInt("status") == 1) {
                            // The verdict goes out before the progress bar is hidden, in both
                            // branches.
                            getListener().onPostverifyPin(true);
                            // cancel progress bar.
                            getListener().handleProgressbar(false);
                        } else {
                            // else report failure.
                            getListener().onPostverifyPin(false);
                            // cancel progress bar.
                            getListener().handleProgressbar(false);
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (getListener() != null) {
                        // error
                        getListener().onPostverifyPin(false);
                        // cancel progress bar.
                        getListener().handleProgressbar(false);
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same flow as callVerifyPin, with the api verifypasscode, the data key passcode and the
     * verdict sent to onPostverifyPasscode.
     */
    public void callVerifyPassCode(final String passcode) {
        try {
            // start progress dialog..
            if (getListener() != null) {
                getListener().handleProgressbar(true);
            }

            // call network service to get response from webservice.
            final RequestOpService requestOpService = new RequestOpService();   // final for event listener access
            final KeyType responseKeyType = KeyType.Session;
            // A fresh IV for this request, reused to decode its reply just as in callVerifyPin.
            final String strIv = new ClsEncryptDecrypt2().generateIV(20);

            // send data through webservice.
            HashMap<String, Object> reqHashMap = new HashMap<String, Object>();
            reqHashMap.put("api","verifypasscode");
            reqHashMap.put("session",ClsUtilityMiviLia.getSessionId(appContext));
            HashMap<String, Object> dataHashMap = new HashMap<String, Object>();
            dataHashMap.put("passcode",passcode);

            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(appContext, reqHashMap,
                    dataHashMap, KeyType.Session, strIv);//Session
            // verify the passcode through webservice.
            new RequestOpService().verifyPasscode(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // declares json object for store and get values.
                    JSONObject jsonObject = requestOpService.getDecodedResponseJsonObj(appContext, response, strIv, responseKeyType);
                    if (getListener() != null) {
                        // if response is success then...
                        if (jsonObject != null &&
                                jsonObject.optInt("status") == 1) {
                            getListener().onPostverifyPasscode(true);
                            // cancel progress bar.
                            getListener().handleProgressbar(false);
                        } else {
                            // else report failure.
                            getListener().onPostverifyPasscode(false);
                            // cancel progress bar.
                            getListener().handleProgressbar(false);
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // The listener cannot tell a failed request from a wrong passcode: both arrive
                    // as false.
                    if (getListener() != null) {
                        // error
                        getListener().onPostverifyPasscode(false);
                        // cancel progress bar.
                        getListener().handleProgressbar(false);
                    }
                }
            });

        } catch (Exception ex) {
            // Only printed, so the listener is not told and the progress bar stays shown.
            ex.printStackTrace();
        }
    }
}
