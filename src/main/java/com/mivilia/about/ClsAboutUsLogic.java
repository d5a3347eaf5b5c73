/*
 * Fetches the app's about details from the server in one encrypted request and hands them to a
 * listener. callAboutApi first shows the progress bar. It then builds a request map tagged "about"
 * with the stored session, encodes it with a fresh IV under the Session key type and sends it. The
 * response is decoded with that same IV and key type, and on status 1 the seventeen fields go to
 * onAboutDetailsAvailable. On transport failure the listener gets noInternetConnection and an
 * all-empty set of fields, and every ending path hides the progress bar again.
 */
package com.mivilia.about;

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

public class ClsAboutUsLogic {

    /**
     * Application context used to read the session ID and to encode the request and decode the
     * response.
     */
    private Context appContext;

    /**
     * Callbacks for the about screen; every call to the listener is preceded by a null check, so a
     * null listener simply receives nothing.
     */
    public interface AboutUsListener {
        public void handleProgressbar(boolean isShow);
        /**
         * Receives the fields in the order the response keys are read; on transport failure all
         * seventeen are empty strings.
         */
        public void onAboutDetailsAvailable(String strName, String strCopyright, String strYear, String strAppName,
                                            String strNumber, String strDevice, String strVersion, String strDate,
                                            String strRequired, String strWebsite, String strDeveloper,
                                            String strDeveloperWeb, String strLicense, String strLegal,
                                            String strTerms, String strPrivacy, String strUpdateUrl);
        /**
         * Called only from the transport-failure path, just before the empty details are
         * delivered.
         */
        public void noInternetConnection();
    }

    private final AboutUsListener aboutUsListener;
    private AboutUsListener getAboutUsListener() {return aboutUsListener;}

    public ClsAboutUsLogic(Context appContext, AboutUsListener aboutUsListener) {
        this.appContext = appContext;
        this.aboutUsListener = aboutUsListener;
    }

    /**
     * Starts the request asynchronously and returns at once; results arrive only through the
     * listener.
     */
    public void callAboutApi() {
        try {
            if(getAboutUsListener() != null) {
                // Shown before any encoding or network work; the response, failure and exception
                // paths each hide it again.
                getAboutUsListener().handleProgressbar(true);
            }
            String strSessionID = ClsUtilityMiviLia.getSessionId(appContext);
            // Captured for the callback, which must decode the response with the same key type
            // that encoded the request.
            final KeyType responseKeyType = KeyType.Session;

            ClsEncryptDecrypt2 clsEncryptDecrypt = new ClsEncryptDecrypt2();
            // Kept final because the callback decodes the response with exactly this IV value.
            final String strIv = clsEncryptDecrypt.generateIV(20);

            HashMap<String, Object> reqHashMap = new HashMap<>();
            reqHashMap.put("api", "about");
            // A missing session is sent as an empty string rather than a null entry.
            reqHashMap.put("session", strSessionID != null ? strSessionID : "");

            // The about call carries no data fields, so this map stays empty.
            HashMap<String, Object> dataHashMap = new HashMap<>(); //Data Params

            final RequestOpService requestOpService = new RequestOpService();
            HashMap<String, String> encodedHashMap =
                    requestOpService.getEncodedHashAPIData(appContext, reqHashMap, dataHashMap,
                            KeyType.Session, strIv);

            requestOpService.getAppData(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // A null decode result, like any status other than 1, delivers no details and
                    // only hides the progress bar below.
                    JSONObject jsonObject = requestOpService.getDecodedResponseJsonObj(appContext, response,
                            strIv, responseKeyType);
                    if(jsonObject != null) {
                        // optInt returns 0 for a missing status key, so an absent status counts as
                        // failure.
                        if(jsonObject.optInt("status") == 1) {
                            if(getAboutUsListener() != null) {
                                // optString turns each missing key into an empty string, so the
                                // listener never receives null here.
                                getAboutUsListener().onAboutDetailsAvailable(jsonObject.optString("name"),
                                        jsonObject.optString("copyright"),
                                        jsonObject.optString("year"),
                                        jsonObject.optString("appname"),
                                        jsonObject.optString("number"),
                                        jsonObject.optString("device"),
                                        jsonObject.optString("version"),
                                        jsonObject.optString("date"),
                                        jsonObject.optString("required"),
                                        jsonObject.optString("website"),
                                        jsonObject.optString("developer"),
                                        jsonObject.optString("developerweb"),
                                        jsonObject.optString("license"),
                                        jsonObject.optString("legal"),
                                        jsonObject.optString("terms"),
                                        jsonObject.optString("privacy"),
                                        jsonObject.optString("updateurl"));
                            }
                        }
                    }
                    // Runs on every response, whether or not details were delivered.
                    if(getAboutUsListener() != null) {
                        getAboutUsListener().handleProgressbar(false);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if(getAboutUsListener() != null) {
                        getAboutUsListener().noInternetConnection();
                        // Seventeen empty strings, one per parameter, so the screen receives a
                        // blank result instead of no result.
                        getAboutUsListener().onAboutDetailsAvailable("", "", "","",
                                "", "", "", "","", "", "",
                                "", "", "", "","", "");

                        getAboutUsListener().handleProgressbar(false);
                    }
                }
            });

        } catch (Exception e) {
            // A failure while building or sending the request is only logged; the listener gets no
            // error callback, only the progress bar hidden.
            e.printStackTrace();
            if(getAboutUsListener() != null) {
                getAboutUsListener().handleProgressbar(false);
            }
        }
    }
}
