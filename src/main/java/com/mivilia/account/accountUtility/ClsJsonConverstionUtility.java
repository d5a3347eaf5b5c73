/*
 * Converts org.json values into plain Java collections recursively. Objects become HashMap, arrays
 * become ArrayList, and strings, numbers, booleans and JSONObject.NULL are kept as they are.
 * jsonToMap is the lenient entry point, while toMap and toList call each other for nested values.
 */
package com.mivilia.account.accountUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClsJsonConverstionUtility {

    /**
     * Returns null for null input, for types other than String or JSONObject, and for a string
     * that fails to parse; an empty string gives an empty map. Example: {"a":[1,{"b":2}]} becomes
     * {a=[1, {b=2}]}.
     */
    public HashMap<String, Object> jsonToMap(Object jsonObject){

        if (jsonObject == null){
            return null;
        }

        try {
            if (jsonObject instanceof String){

                String strJson = (String) jsonObject;
                if (strJson.length() > 0){
                    JSONObject objJson = new JSONObject((String) jsonObject);
                    return jsonToMap1(objJson);
                } else {
                    return new HashMap<>();
                }

            } else if (jsonObject instanceof JSONObject){

                return jsonToMap1((JSONObject) jsonObject);

            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return null;

    }

    public HashMap<String, Object> jsonToMap1(JSONObject objJson) throws JSONException {
        HashMap<String, Object> objMap = new HashMap<>();
        if (objJson != JSONObject.NULL) {
            objMap = toMap(objJson);
        }
        return objMap;
    }

    public HashMap<String, Object> toMap(JSONObject objJson) throws JSONException {
        HashMap<String, Object> objMap = new HashMap<>();

        Iterator<String> objKeysItr = objJson.keys();
        while(objKeysItr.hasNext()) {
            String strKey = objKeysItr.next();
            // Uses get because each key comes from keys() and is present. JSON null values stay as
            // JSONObject.NULL rather than becoming Java null.
            Object objValue = objJson.get(strKey);

            if (objValue instanceof JSONArray) {
                objValue = toList((JSONArray) objValue);
            }

            else if (objValue instanceof JSONObject) {
                objValue = toMap((JSONObject) objValue);
            }
            objMap.put(strKey, objValue);
        }
        return objMap;
    }

    public ArrayList<Object> toList(JSONArray objJSONArray) throws JSONException {
        ArrayList<Object> objList = new ArrayList<>();
        // Keeps index order, so list positions match array positions.
        for(int i = 0; i < objJSONArray.length(); i++) {
            Object objValue = objJSONArray.get(i);
            if(objValue instanceof JSONArray) {
                objValue = toList((JSONArray) objValue);
            }

            else if(objValue instanceof JSONObject) {
                objValue = toMap((JSONObject) objValue);
            }
            objList.add(objValue);
        }
        return objList;
    }

}
