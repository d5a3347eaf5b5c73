/*
 * Sends an encrypted "session" ping for the stored session id and reports the result to a
 * caller-supplied listener. The request is encoded with a fresh IV, and the same IV and the App
 * key type are used to decode the reply. A reply that decodes to text goes to the listener
 * together with a network-type code from the system connectivity service. A reply that fails to
 * decode, or a failed call, is reported as no internet access.
 */
package com.mivilia.startup.nixellib.startup;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mivilia.networkOp.ClsEncryptDecrypt2;
import com.mivilia.networkOp.KeyType;
import com.mivilia.networkOp.RequestOpService;
import com.mivilia.networkOp.RequestOpServiceListener;
import com.mivilia.utility.ClsUtilityMiviLia;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class ClsCheckSessionPing {
    Context context;
    ClsStartupUtility clsStartupUtility;
    /**
     * Listener callbacks run from inside the asynchronous ping callback, not on the caller's
     * stack.
     */
    public interface CheckSessionPingInterface{
        void handleNoInternetAccess();
        /**
         * networkType is 1 for mobile data, 2 for Wi-Fi and 0 for anything else (see
         * getNetworkType).
         */
        void handlInternetAccess(int networkType, String responseData, ApplicationData objData);
        public void updateSessionID(String strSessionId);
        public void updateMemberID(String strMemberId);
        public void signOut();
    }
    CheckSessionPingInterface checkSessionPingInterface;
    String strUrl;

    public ClsCheckSessionPing(Context context, String strUrl, CheckSessionPingInterface networkAccessInterface) {
        this.context = context;
        this.checkSessionPingInterface = networkAccessInterface;
        this.strUrl = strUrl;
        this.clsStartupUtility = new ClsStartupUtility();
    }
    /**
     * objData is not sent; it is only handed back unchanged to handlInternetAccess so the listener
     * can match the reply to the caller's state.
     */
    public void callSessionApiPing(final ApplicationData objData) {
        String strSessionID = ClsUtilityMiviLia.getSessionId(context.getApplicationContext());
        final RequestOpService requestOpService = new RequestOpService();
        final KeyType responseKeyType = KeyType.App;
        // The IV is captured by the callback because the response must be decoded with the same IV
        // the request was encoded with.
        final String strIv = new ClsEncryptDecrypt2().generateIV(20);
        final HashMap<String,Object> reqHashMap = new HashMap<>();
        reqHashMap.put("api", "session");
        // With no stored session the key is still sent, with an empty string as its value.
        reqHashMap.put("session", (strSessionID != null ? strSessionID : ""));
        HashMap<String,Object> dataHashMap = new HashMap<>();
        HashMap<String, String> encodedHashMap = requestOpService.getEncodedHashAPIData(context.getApplicationContext(),reqHashMap, dataHashMap, KeyType.App,strIv);
        requestOpService.ping(strIv, encodedHashMap, new RequestOpServiceListener() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (checkSessionPingInterface != null) {
                    String strDecodedResponse = requestOpService.getDecodedResponseString(context.getApplicationContext(),response, strIv, responseKeyType);
                    // A null from decoding means the reply could not be read, and it is reported
                    // the same way as a network failure.
                    if (strDecodedResponse != null) {
                        checkSessionPingInterface.handlInternetAccess(getNetworkType(), strDecodedResponse, objData);
                    } else
                        checkSessionPingInterface.handleNoInternetAccess();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (checkSessionPingInterface != null)
                    checkSessionPingInterface.handleNoInternetAccess();
            }
        });
    }


    /**
     * Maps the active network to a code: connected mobile gives 1 and connected Wi-Fi gives 2. No
     * network, another network type, or any exception while querying gives 0.
     */
    private int getNetworkType() {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();
            if (isConnected) {

                boolean isMobileData = (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE);
                boolean isWifiData = (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI);
                if (isMobileData) {
                    return 1;
                } else if (isWifiData) {
                    return 2;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }
}
