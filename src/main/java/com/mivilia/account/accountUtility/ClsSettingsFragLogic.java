/*
 * Sends three settings requests to the server: verify passcode, verify PIN, and edit protected
 * features. Each call shows the progress bar, encodes the api name, session id and a data map with
 * a freshly generated IV, and decodes the response with that same IV in the async callback. A
 * decoded response is reported to the listener, with success meaning status 1, and the progress
 * bar is then hidden. An undecodable response or a transport failure goes to onPostFailure
 * instead. With a null listener, every result is dropped.
 */
package com.mivilia.account.accountUtility;

import android.content.Context;

import com.mivilia.networkOp.ClsEncryptDecrypt2;
import com.mivilia.networkOp.KeyType;
import com.mivilia.networkOp.RequestOpService;
import com.mivilia.networkOp.RequestOpServiceListener;
import com.mivilia.settings.ClsFeaturesData;
import com.mivilia.utility.ClsUtilityMiviLia;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ClsSettingsFragLogic {

    /**
     * onPostverifyPin receives the caller's checked flag unchanged, and onPostEditProtected
     * receives back the list and the comma-joined ids that were sent.
     */
    public interface SettingsFragLogicListener {
        void handleProgressbar(boolean blnShow);
        void handleNoInternet();
        void onPostverifyPasscode(boolean passcodeSuccess);
        void onPostverifyPin(boolean pinSuccess, boolean passcodeChecked);
        void onPostEditProtected(boolean passcodeSuccess, ArrayList<ClsFeaturesData> preserveClsFeatureData, String strFeatures);
    }

    private Context appContext;
    private final SettingsFragLogicListener settingsFragLogicListener;

    private SettingsFragLogicListener getSettingsFragLogicListener() {
        return settingsFragLogicListener;
    }

    public ClsSettingsFragLogic(Context appContext, SettingsFragLogicListener settingsFragLogicListener){
        this.appContext = appContext;
        this.settingsFragLogicListener = settingsFragLogicListener;
    }

    // Verify passcode value
    public void verifyPasscode(String strConfirmPasscode) {
        try {

            if (getSettingsFragLogicListener() != null){
                getSettingsFragLogicListener().handleProgressbar(true);
            }

            RequestOpService requestOpService = new RequestOpService();

            KeyType responseKeyType = KeyType.App;
            String strIv = new ClsEncryptDecrypt2().generateIV(20);

            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "verifypasscode");
            reqHashMap.put("session", ClsUtilityMiviLia.getSessionId(appContext));

            HashMap<String, Object> dataHashMap = new HashMap<>();
            dataHashMap.put("passcode", strConfirmPasscode.trim());

            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(appContext, reqHashMap, dataHashMap, KeyType.App, strIv);

            requestOpService.verifyPasscode(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    JSONObject jsonObject = requestOpService.getDecodedResponseJsonObj (appContext, response, strIv, responseKeyType);
                    // Any decoded object counts as an answer, and a status other than 1 is
                    // reported as false rather than as a failure.
                    if (jsonObject != null && getSettingsFragLogicListener() != null){
                        getSettingsFragLogicListener().onPostverifyPasscode(jsonObject.optInt("status") == 1);
                        // The result is delivered first and the progress bar hidden after it.
                        getSettingsFragLogicListener().handleProgressbar(false);
                    } else {
                        onPostFailure();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    onPostFailure();
                }
            });

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    // Verify PIN value
    public void verifyPin(String strConfirmPin, boolean checked) {

        try {

            if (getSettingsFragLogicListener() != null){
                getSettingsFragLogicListener().handleProgressbar(true);
            }

            RequestOpService requestOpService = new RequestOpService();

            KeyType responseKeyType = KeyType.App;
            String strIv = new ClsEncryptDecrypt2().generateIV(20);

            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "verifypin");
            reqHashMap.put("session", ClsUtilityMiviLia.getSessionId(appContext));

            HashMap<String, Object> dataHashMap = new HashMap<>();
            dataHashMap.put("pin", strConfirmPin.trim());

            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(appContext, reqHashMap, dataHashMap, KeyType.App, strIv);

            requestOpService.verifyPin(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    JSONObject jsonObject = requestOpService.getDecodedResponseJsonObj (appContext, response, strIv, responseKeyType);
                    if (jsonObject != null && getSettingsFragLogicListener() != null){
                        getSettingsFragLogicListener().onPostverifyPin(jsonObject.optInt("status") == 1, checked);
                        getSettingsFragLogicListener().handleProgressbar(false);
                    } else {
                        onPostFailure();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    onPostFailure();
                }
            });

        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Joins the feature ids with commas, for example ids 3, 5 and 9 become "3,5,9". A null or
     * empty list sends an empty string.
     */
    public void editProtected(ArrayList<ClsFeaturesData> clsFeaturesDataArrayList, String password, String passcode) {

        try {

            if (getSettingsFragLogicListener() != null){
                getSettingsFragLogicListener().handleProgressbar(true);
            }

            StringBuilder strFeatures = new StringBuilder();

            if (clsFeaturesDataArrayList != null && clsFeaturesDataArrayList.size() > 0) {
                for (int i = 0; i < clsFeaturesDataArrayList.size(); i++){
                    // The last id is appended without a comma, so the string has no trailing
                    // separator.
                    if (i == (clsFeaturesDataArrayList.size() - 1)){
                        strFeatures.append(clsFeaturesDataArrayList.get(i).getStrId());
                    } else {
                        strFeatures.append(clsFeaturesDataArrayList.get(i).getStrId()).append(",");
                    }
                }
            }

            RequestOpService requestOpService = new RequestOpService();

            KeyType responseKeyType = KeyType.App;
            String strIv = new ClsEncryptDecrypt2().generateIV(20);

            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "editprotected");
            reqHashMap.put("session", ClsUtilityMiviLia.getSessionId(appContext));

            HashMap<String, Object> dataHashMap = new HashMap<>();
            dataHashMap.put("features", strFeatures.toString());
            // Password and passcode are sent exactly as given, without the trimming used by
            // verifyPasscode and verifyPin.
            dataHashMap.put("password", password);
            dataHashMap.put("passcode", passcode);

            HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(appContext, reqHashMap, dataHashMap, KeyType.App, strIv);

            requestOpService.editProtected(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    JSONObject jsonObject = requestOpService.getDecodedResponseJsonObj (appContext, response, strIv, responseKeyType);
                    if (jsonObject != null && getSettingsFragLogicListener() != null){
                        // strFeatures is not changed after it is built, so the listener gets the
                        // same string that was sent.
                        getSettingsFragLogicListener().onPostEditProtected(jsonObject.optInt("status") == 1, clsFeaturesDataArrayList, strFeatures.toString());
                        getSettingsFragLogicListener().handleProgressbar(false);
                    } else {
                        onPostFailure();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    onPostFailure();
                }
            });

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handles both undecodable responses and transport failures, so both show up as no internet.
     * It acts only when a listener is set.
     */
    private void onPostFailure(){

        if (getSettingsFragLogicListener() != null){
            getSettingsFragLogicListener().handleNoInternet();
            getSettingsFragLogicListener().handleProgressbar(false);
        }

    }

}
