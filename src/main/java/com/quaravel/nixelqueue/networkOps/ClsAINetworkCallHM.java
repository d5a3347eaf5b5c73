/*
 * Works like the plain AI call wrapper, except that call() parses the raw string from
 * makeAINetworkCall into a map with ClsQueueUtility.jsonToMap. A fresh ClsQueueUtility is built
 * for each of the two steps. JSON or I/O failures propagate out of call() rather than being
 * caught.
 */
package com.quaravel.nixelqueue.networkOps;

import com.quaravel.nixelqueue.data.ClsAPIData;
import com.quaravel.nixelqueue.logic.ClsQueueUtility;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONException;

public class ClsAINetworkCallHM implements Callable<HashMap<String, Object>> {
    private String strUrl;
    private String strAIKey;
    private HashMap<String, ClsAPIData> objHashMap;

    public ClsAINetworkCallHM(String strUrl, String strAIKey, HashMap<String, ClsAPIData> objHashMap) {
        this.strUrl = strUrl;
        this.strAIKey = strAIKey;
        this.objHashMap = objHashMap;
    }

    @Override
    public HashMap<String, Object> call() throws JSONException, IOException {
        return new ClsQueueUtility().jsonToMap(new ClsQueueUtility().makeAINetworkCall(strUrl, strAIKey, objHashMap));
    }
}
