/*
 * Fetches a member's device list and a single device's details through encrypted API calls, and
 * passes the results to a listener. Both calls show progress and build a request map with the API
 * name and session. They encode it with a fresh IV through RequestOpService and decode the reply
 * with that same IV and the session key type. callDevices maps the "list" array into new
 * ClsDevices objects. callGetDevice updates the ClsDevices object passed in and returns that same
 * object. The two private helpers turn JSON arrays into device and session lists, skipping entries
 * that are not objects.
 */
package com.mivilia.devices;

import android.content.Context;

import com.mivilia.networkOp.ClsEncryptDecrypt2;
import com.mivilia.networkOp.KeyType;
import com.mivilia.networkOp.RequestOpService;
import com.mivilia.networkOp.RequestOpServiceListener;
import com.mivilia.utility.ClsUtilityMiviLia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.stream.IntStream;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ClsDevicesFragLogic {
    private Context appContext;
    private final LogicListener logicListener;
    private LogicListener getLogicListener() {
        return logicListener;
    }
    public interface LogicListener {
        void onDevicesAvailable(ArrayList<ClsDevices> list);
        void onDeviceDetailsAvailable(ClsDevices clsDevice);
        void handleProgressbar(boolean blnShow);

    }

    public ClsDevicesFragLogic(Context appContext, LogicListener dataListener) {
        this.appContext = appContext;
        logicListener = dataListener;
    }
    /**
     * The data map is left empty, so the request names no member or status and identifies the
     * caller only by session. Exceptions while building the request are printed and not rethrown.
     */
    public void callDevices(String strMemberNumber, String strStatus){
        try{
            if(getLogicListener() != null){
                getLogicListener().handleProgressbar(true);
            }
            RequestOpService requestOpService = new RequestOpService();
            KeyType responseKeyType = KeyType.Session;
            ClsEncryptDecrypt2 clsEncryptDecrypt = new ClsEncryptDecrypt2();
            String strIv = clsEncryptDecrypt.generateIV(20);
            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "devices");
            String strSessionId = ClsUtilityMiviLia.getSessionId(this.appContext);
            reqHashMap.put("session",strSessionId);
            HashMap<String,Object> dataHashMap = new HashMap<>();
            HashMap<String, String> encodedMap = requestOpService.getEncodedHashAPIData(appContext,reqHashMap,dataHashMap,KeyType.Session,strIv);
            requestOpService.getDevices(strIv, encodedMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if(getLogicListener() != null){
                        JSONObject object = requestOpService.getDecodedResponseJsonObj(appContext, response, strIv, responseKeyType);
                        // Stays null when decoding fails, the status is not 1, or "list" is
                        // missing or empty, so the listener gets null for both errors and empty
                        // results.
                        ArrayList<ClsDevices> arrayObj = null;
                        if(object != null) {
                            if (object.optInt("status") == 1) {
                                JSONArray arrayList = object.optJSONArray("list");
                                if (arrayList != null && arrayList.length() > 0) {
                                    arrayObj = getDevicesArraylist(arrayList);
                                }
                            }
                        }
                        getLogicListener().onDevicesAvailable(arrayObj);
                        getLogicListener().handleProgressbar(false);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (getLogicListener() != null) {
                        getLogicListener().onDevicesAvailable(null);
                        getLogicListener().handleProgressbar(false);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Updates clsDevice in place. Decode failures and non-1 statuses still pass back the unchanged
     * object, and only a transport failure passes null.
     */
    public void callGetDevice(Context appContext, ClsDevices clsDevice) {
        try {
            if (getLogicListener() != null) {
                getLogicListener().handleProgressbar(true);
            }
            String strSessionId = ClsUtilityMiviLia.getSessionId(appContext);
            KeyType responseKeyType = KeyType.Session;
            ClsEncryptDecrypt2 clsEncryptDecrypt = new ClsEncryptDecrypt2();
            String strIv = clsEncryptDecrypt.generateIV(20);
            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "device");
            reqHashMap.put("session", strSessionId);

            HashMap<String, Object> dataHashMap = new HashMap<>();
            // Used as the "ref" sent to the server; clsDevice must not be null, or this throws and
            // is rethrown below.
            dataHashMap.put("ref", clsDevice.getId());
            RequestOpService requestOpService = new RequestOpService();
            HashMap<String, String> encodedMap = requestOpService.getEncodedHashAPIData(appContext, reqHashMap, dataHashMap, KeyType.Session, strIv);
            requestOpService.getDevice(strIv, encodedMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (getLogicListener() != null) {
                        JSONObject object = requestOpService.getDecodedResponseJsonObj(appContext, response, strIv, responseKeyType);
                        if (object != null) {
                            if (object.optInt("status") == 1) {
                                clsDevice.setDatastatus(object.optString("datastatus"));
                                clsDevice.setCurrent(object.optString("current"));
                                JSONArray jsonArray = object.optJSONArray("sessions");
                                // Sessions are replaced only by a non-empty array, so a missing or
                                // empty "sessions" keeps whatever the object already held.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    clsDevice.setSessions(getSessionsArraylist(jsonArray));
                                }
                            }
                        }
                        getLogicListener().onDeviceDetailsAvailable(clsDevice);
                        getLogicListener().handleProgressbar(false);

                        if (getLogicListener() != null) {
                            getLogicListener().handleProgressbar(false);
                        }
                    }

                }
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (getLogicListener() != null) {
                        getLogicListener().onDeviceDetailsAvailable(null);
                        getLogicListener().handleProgressbar(false);
                    }
                }
            });
        } catch (Exception e) {
            // Unlike callDevices, failures here propagate to the caller as an unchecked exception.
            throw new RuntimeException(e);
        }
    }
    /**
     * optJSONObject yields null for entries that are not objects, and the filter drops them, so
     * ["x", {"id":"7"}] gives one device. Missing fields become "" through optString. Returns null
     * if mapping throws.
     */
    private ArrayList<ClsDevices> getDevicesArraylist(JSONArray jArray) {
        try{
            ArrayList<ClsDevices> list = new ArrayList<>();
            IntStream.range(0,jArray.length())
                    .mapToObj(jArray::optJSONObject)
                    .filter(Objects::nonNull) //ignore nulls
                    .forEach(obj -> {
                        ClsDevices clsDevices = new ClsDevices();
                        clsDevices.setId(obj.optString("id"));
                        clsDevices.setDevice(obj.optString("device"));
                        clsDevices.setNumber(obj.optString("number"));
                        clsDevices.setCreated(obj.optString("created"));
                        clsDevices.setDatastatus(obj.optString("datastatus"));
                        clsDevices.setCurrent(obj.optString("current"));
                        list.add(clsDevices);
                    });
            return list;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Same mapping rules as getDevicesArraylist, reading only "date" and "datastatus" into each
     * session.
     */
    private ArrayList<ClsSession> getSessionsArraylist(JSONArray jArray){
        try{
            ArrayList<ClsSession> arrayList = new ArrayList<>();
            IntStream.range(0,jArray.length())
                    .mapToObj(jArray::optJSONObject)
                    .filter(Objects::nonNull) //ignore nulls
                    .forEach(obj -> {
                        ClsSession clsSession = new ClsSession();
                        clsSession.setDate(obj.optString("date"));
                        clsSession.setDatastatus(obj.optString("datastatus"));
                        arrayList.add(clsSession);
                    });
            return arrayList;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
