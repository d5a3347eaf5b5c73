/*
 * Wraps one AI request as a Callable so it can run on an executor. call() passes the stored URL,
 * key and request map to ClsQueueUtility.makeAINetworkCall and returns its raw string unchanged.
 * JSON and I/O errors propagate to whoever collects the result.
 */
package com.quaravel.nixelqueue.networkOps;

import com.quaravel.nixelqueue.data.ClsAPIData;
import com.quaravel.nixelqueue.logic.ClsQueueUtility;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONException;

public class ClsAINetworkCall implements Callable<String> {
    private String strUrl;
    private String strAIKey;
    private HashMap<String, ClsAPIData> objHashMap;

    public ClsAINetworkCall(String strUrl, String strAIKey, HashMap<String, ClsAPIData> objHashMap) {
        this.strUrl = strUrl;
        this.strAIKey = strAIKey;
        this.objHashMap = objHashMap;
    }

    @Override
    public String call() throws JSONException, IOException {
        return new ClsQueueUtility().makeAINetworkCall(strUrl, strAIKey, objHashMap);
    }
}
