/*
 * Runs the same encrypted request flow as the string variant, but the decrypted reply is turned
 * into a map by ClsQueueUtility.jsonToMap. The constructor fixes one IV per instance in the URL,
 * and call() reuses it for sending and decrypting. An exception while sending or decrypting is
 * printed and makes call() return null.
 */
package com.quaravel.nixelqueue.networkOps;

import com.quaravel.nixelqueue.data.ClsAPIData;
import com.quaravel.nixelqueue.data.KeyType;
import com.quaravel.nixelqueue.logic.ClsEncryptDecrypt2;
import com.quaravel.nixelqueue.logic.ClsQueueUtility;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.Callable;

public class ClsNetworkCallHM implements Callable<HashMap<String, Object>> {
    private final int REQ_TIMEOUT = 10000;
    private final URL url;
    private final HashMap<String, ClsAPIData> objHashMap;
    private String strSessionID;
    private boolean blnUpdateSession;
    private String strSessionKey;
    private String strAppKey;
    private KeyType responseKeyType;
    private String strIv;

    public ClsNetworkCallHM(String strUrl, String strSessionID, boolean blnUpdateSession, String strSessionKey, String strAppKey, KeyType keyType, HashMap<String, ClsAPIData> objHashMap) throws MalformedURLException {
        this.strIv = new ClsEncryptDecrypt2().generateIV(20);
        this.url = new URL(strUrl + "/" + strIv);
        this.strSessionID = strSessionID;
        this.blnUpdateSession = blnUpdateSession;
        this.objHashMap = objHashMap;
        this.strSessionKey = strSessionKey;
        this.strAppKey = strAppKey;
        this.responseKeyType = keyType;
    }

    @Override
    public HashMap<String, Object> call() {
        if (blnUpdateSession) {
            ClsAPIData clsReqAPIData = objHashMap.get("req");
            if (clsReqAPIData != null) {
                HashMap<String, Object> reqHashMap = clsReqAPIData.getValues();
                if (reqHashMap != null && reqHashMap.containsKey("session") && reqHashMap.get("session") != null) {
                    String strSession = (String) reqHashMap.get("session");
                    // A blank session value is left as it is, but as long as the key exists with a
                    // non-null value, the map is still written back below.
                    if (strSession != null && strSession.trim().length() > 0) {
                        reqHashMap.put("session", strSessionID);
                    }
                    clsReqAPIData.setValues(reqHashMap);
                    // This put goes into the caller's map, so the change outlives this call.
                    objHashMap.put("req", clsReqAPIData);
                }
            }
        }
        String strResponse = null;
        try {
            strResponse = new ClsQueueUtility().makeNetworkCall(url, REQ_TIMEOUT, objHashMap, strIv, strSessionKey, strAppKey);
            if (strResponse != null && strResponse.length() > 0) {
                String strResponseKey;
                // KeyType.App picks the app key; anything else, null included, picks the session
                // key.
                if (responseKeyType == KeyType.App) {
                    strResponseKey = strAppKey;
                } else {
                    strResponseKey = strSessionKey;
                }
                strResponse = new ClsEncryptDecrypt2().decryptWithKeyAndIV(strResponse, strResponseKey, strIv);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // jsonToMap sits outside the try, so a null or empty reply is handed to it as is. Errors
        // during sending or decryption have already returned null before this point.
        return new ClsQueueUtility().jsonToMap(strResponse);
    }
}
