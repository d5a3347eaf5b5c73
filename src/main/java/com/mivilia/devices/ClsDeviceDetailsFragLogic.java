/*
 * Asks the server to log out one device and reports the outcome to a listener. callLogoutDevice
 * shows progress, then builds a request map (API name and session) and a data map (the device id
 * as "ref"), and encodes both with a fresh IV through RequestOpService. The reply is decoded with
 * the same IV and the session key type. Status 1 reports success. Status 0 reports failure with
 * the server's "messages" text. A reply that cannot be decoded, or a transport failure, reports
 * failure with an empty message. Progress is hidden in each of these cases.
 */
package com.mivilia.devices;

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

public class ClsDeviceDetailsFragLogic {
    private Context appContext;
    private final LogicListener logicListener;
    private LogicListener getLogicListener() {
        return logicListener;
    }
    public interface LogicListener {
        void handleProgressbar(boolean blnShow);
        void onLogoutDeviceSuccess();
        void onLogoutDeviceFailure(String strMessage);
    }
    public ClsDeviceDetailsFragLogic( Context appContext,LogicListener dataListener) {
        this.appContext = appContext;
        logicListener = dataListener;
    }

    /**
     * Uses the appContext parameter, not the field, to read the session and to encode and decode.
     * Any exception while building or sending the request is rethrown as an unchecked
     * RuntimeException.
     */
    public void callLogoutDevice(Context appContext, String strDeviceId) {
        try {
            if (getLogicListener() != null) {
                getLogicListener().handleProgressbar(true);
            }
            String strSessionId = ClsUtilityMiviLia.getSessionId(appContext);
            KeyType responseKeyType = KeyType.Session;
            ClsEncryptDecrypt2 clsEncryptDecrypt = new ClsEncryptDecrypt2();
            // The same IV encodes the request and decodes the response, so it is captured for the
            // callback.
            String strIv = clsEncryptDecrypt.generateIV(20);
            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "logoutdevice");
            reqHashMap.put("session", strSessionId);

            HashMap<String, Object> dataHashMap = new HashMap<>();
            dataHashMap.put("ref", strDeviceId);
            RequestOpService requestOpService = new RequestOpService();
            HashMap<String, String> encodedMap = requestOpService.getEncodedHashAPIData(appContext, reqHashMap, dataHashMap, KeyType.Session, strIv);
            requestOpService.logoutDevice(strIv, encodedMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // With no listener, the response is not decoded at all.
                    if (getLogicListener() != null) {
                        JSONObject object = requestOpService.getDecodedResponseJsonObj(appContext, response, strIv, responseKeyType);
                        if (object != null) {
                            // optInt gives 0 for a missing status, so such a reply takes the
                            // failure branch, and optString gives "" for a missing message. A
                            // status such as 2 reports neither success nor failure but still hides
                            // progress.
                            if (object.optInt("status") == 1) {
                                getLogicListener().onLogoutDeviceSuccess();
                            } else if (object.optInt("status") == 0) {
                                String strMessage = object.optString("messages");
                                getLogicListener().onLogoutDeviceFailure(strMessage);
                            }
                            getLogicListener().handleProgressbar(false);
                        } else {
                            getLogicListener().onLogoutDeviceFailure("");
                            getLogicListener().handleProgressbar(false);
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (getLogicListener() != null) {
                        getLogicListener().onLogoutDeviceFailure("");
                        getLogicListener().handleProgressbar(false);
                    }
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
