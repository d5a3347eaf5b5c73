/*
 * Drives the account screen's server calls: loading the member's account, verifying a detail with
 * an OTP, requesting a two-factor code and logging out. Each public method builds a request map
 * with an api name and the stored session plus a data map, and encodes both with a fresh IV under
 * the Session key type. It then sends the call and decodes the response with that same IV. Results
 * go back only through the listener given to the constructor. The account load routes its outcome
 * through postAccountSuccess or postAccountFailure, which also hide the progress bar.
 */
package com.mivilia.account;

import android.content.Context;
import android.os.Bundle;

import com.mivilia.networkOp.ClsEncryptDecrypt2;
import com.mivilia.networkOp.KeyType;
import com.mivilia.networkOp.RequestOpService;
import com.mivilia.networkOp.RequestOpServiceListener;
import com.mivilia.utility.ClsUtilityMiviLia;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ClsAccountFragLogic {

    /**
     * Context for session lookup, encoding and decoding in callAccount; callVerifyDetail,
     * callTfaApi and callLogoutUser take their own Context argument and use that instead.
     */
    private Context appContext;

    /**
     * Callbacks for the account screen; the class calls each one only after a null check on the
     * listener.
     */
    public interface AccountFragLogicListener {
        /**
         * Receives the account fields in a Bundle, with the image, thumbnail and image date also
         * passed as separate arguments.
         */
        public void handlePostAccountApi(Bundle bundle, final String strImageURL, final String strThumbURL,
                                         final String strImageDate);
        public void handlePostFailureAccountApi();
        public void handleProgressbar(boolean isShow);
        public void postVerifyDetail(boolean isVerified);
        public void postLogoutUser(boolean isSuccess);
        /**
         * Receives the decoded tfa response text, or null when the request itself failed.
         */
        public void tfaAPIResult(String strResponse);
    }

    private final AccountFragLogicListener accountFragLogicListener;
    private AccountFragLogicListener getAccountFragLogicListener() {return accountFragLogicListener;}

    public ClsAccountFragLogic(Context appContext, AccountFragLogicListener accountFragLogicListener) {
        this.appContext = appContext;
        this.accountFragLogicListener = accountFragLogicListener;
    }

    /**
     * Loads the account for the given member number; the outcome arrives later through
     * handlePostAccountApi or handlePostFailureAccountApi.
     */
    public void callAccount(String strMemberNumber) {
        try {
            if(getAccountFragLogicListener() != null) {
                getAccountFragLogicListener().handleProgressbar(true);
            }
            // This instance encodes the request and decodes the response, while a second instance
            // below sends the call.
            final RequestOpService requestOpService = new RequestOpService();
            final KeyType responseKeyType = KeyType.Session;

            ClsEncryptDecrypt2 clsEncryptDecrypt = new ClsEncryptDecrypt2();
            final String strIv = clsEncryptDecrypt.generateIV(20);

            HashMap<String, Object> reqHashMap = new HashMap<String, Object>();
            reqHashMap.put("api", "account");
            // The session ID is put in as returned, without the empty-string fallback used by
            // callLogoutUser.
            reqHashMap.put("session", ClsUtilityMiviLia.getSessionId(appContext));

            HashMap<String, Object> dataHashMap = new HashMap<String, Object>(); //Data Params
            dataHashMap.put("number", strMemberNumber);

            HashMap<String, String> encodedHashMap =
                    requestOpService.getEncodedHashAPIData(appContext, reqHashMap, dataHashMap,
                            KeyType.Session, strIv);

            RequestOpService accountRequestOpService = new RequestOpService();
            // The decode in the callback must use the same strIv and key type that encoded this
            // request.
            accountRequestOpService.getAccount(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    JSONObject jsonObject = requestOpService.getDecodedResponseJsonObj(appContext, response,
                            strIv, responseKeyType);
                    if(jsonObject != null) {
                        // Only status 1 counts as success; a missing status reads as 0 and goes to
                        // the failure path, as does a null decode result.
                        if(jsonObject.optInt("status") == 1) {
                            postAccountSuccess(jsonObject);
                        } else {
                            postAccountFailure();
                        }
                    } else {
                        postAccountFailure();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    postAccountFailure();
                }
            });

        } catch (Exception e) {
            // A failure before the call is sent is only logged, and no listener callback follows.
            e.printStackTrace();
        }
    }

    /**
     * Copies the account fields into a Bundle and passes it on, hiding the progress bar through
     * finally.
     */
    private void postAccountSuccess(JSONObject account) {
        try {
            Bundle bundle = new Bundle();

            // optString gives an empty string for any missing key, so each Bundle entry is
            // non-null.
            bundle.putString("name", account.optString("name"));
            bundle.putString("description", account.optString("description"));
            bundle.putString("number", account.optString("number"));
            bundle.putString("born", account.optString("born"));
            bundle.putString("email", account.optString("email"));
            bundle.putString("mobile", account.optString("mobile"));
            bundle.putString("image", account.optString("image"));
            bundle.putString("thumbnail", account.optString("thumbnail"));
            bundle.putString("imagedate", account.optString("imagedate"));
            bundle.putString("since", account.optString("since"));
            // Bundle keys differ from response keys here: the country name goes under country and
            // the response's country value under countrycode, and language below follows the same
            // pattern.
            bundle.putString("country", account.optString("countryname"));
            bundle.putString("countrycode", account.optString("country"));
            bundle.putString("language", account.optString("languagename"));
            bundle.putString("languagecode", account.optString("language"));
            bundle.putString("dateformat", account.optString("dateformat"));
            bundle.putString("set", account.optString("set"));
            bundle.putString("verify", account.optString("verify"));

            if(getAccountFragLogicListener() != null) {
                getAccountFragLogicListener().handlePostAccountApi(bundle,
                        account.optString("image"),
                        account.optString("thumbnail"),
                        account.optString("imagedate")
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if building the Bundle or the listener callback throws, so the progress
            // bar is hidden after every decoded success.
            if(getAccountFragLogicListener() != null) {
                getAccountFragLogicListener().handleProgressbar(false);
            }
        }
    }

    /**
     * Shared by a non-1 status, a null decode result and a transport failure; reports the failure
     * before hiding the progress bar.
     */
    private void postAccountFailure() {
        if(getAccountFragLogicListener() != null) {
            getAccountFragLogicListener().handlePostFailureAccountApi();
            getAccountFragLogicListener().handleProgressbar(false);
        }
    }

    /**
     * Sends the OTP for the given tfa type and reports through postVerifyDetail whether
     * verification passed.
     */
    public void callVerifyDetail(Context appContext, String strOtp, String tfaType) {
        try {
            if(getAccountFragLogicListener() != null) {
                getAccountFragLogicListener().handleProgressbar(true);
            }
            final RequestOpService requestOpService = new RequestOpService();
            final KeyType responseKeyType = KeyType.Session;

            ClsEncryptDecrypt2 clsEncryptDecrypt = new ClsEncryptDecrypt2();
            final String strIv = clsEncryptDecrypt.generateIV(20);

            HashMap<String, Object> reqHashMap = new HashMap<String, Object>();
            reqHashMap.put("api", "verifydetail");
            // Uses the appContext argument, which shadows the field here and in the callback's
            // decode.
            reqHashMap.put("session", ClsUtilityMiviLia.getSessionId(appContext));

            HashMap<String, Object> dataHashMap = new HashMap<String, Object>(); //Data Params
            dataHashMap.put("type", tfaType);
            dataHashMap.put("otp", strOtp);

            HashMap<String, String> encodedHashMap =
                    requestOpService.getEncodedHashAPIData(appContext, reqHashMap, dataHashMap,
                            KeyType.Session, strIv);

            RequestOpService verifyDetailRequestOpService = new RequestOpService();
            verifyDetailRequestOpService.verifyDetail(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // The response is decoded only when a listener exists to receive the outcome.
                    if(getAccountFragLogicListener() != null) {
                        JSONObject jsonObject = requestOpService.getDecodedResponseJsonObj(appContext, response,
                                strIv, responseKeyType);
                        // A null decode result and any status other than 1 are both reported as
                        // false, and the progress bar is hidden either way.
                        if(jsonObject != null && jsonObject.optInt("status") == 1) {
                            getAccountFragLogicListener().postVerifyDetail(true);
                            getAccountFragLogicListener().handleProgressbar(false);
                        } else {
                            getAccountFragLogicListener().postVerifyDetail(false);
                            getAccountFragLogicListener().handleProgressbar(false);
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if(getAccountFragLogicListener() != null) {
                        getAccountFragLogicListener().postVerifyDetail(false);
                        getAccountFragLogicListener().handleProgressbar(false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to issue a two-factor code for tfaType and hands the raw decoded response to
     * tfaAPIResult; no progress bar is shown.
     */
    public void callTfaApi(Context appContext, final String strUser, final String tfaType) {
        try {
            String strSessionId = ClsUtilityMiviLia.getSessionId(appContext);
            final KeyType responseKeyType = KeyType.Session;

            ClsEncryptDecrypt2 clsEncryptDecrypt = new ClsEncryptDecrypt2();
            final String strIv = clsEncryptDecrypt.generateIV(20);

            HashMap<String, Object> reqHashMap = new HashMap<String, Object>();
            reqHashMap.put("api", "tfa");
            reqHashMap.put("session", strSessionId);

            HashMap<String, Object> dataHashMap = new HashMap<String, Object>(); //Data Params
            dataHashMap.put("type", tfaType);
            // verify carries the current timestamp from the utility class alongside the tfa type.
            dataHashMap.put("verify", ClsUtilityMiviLia.getTimeStamp());

            final RequestOpService requestOpService = new RequestOpService();
            HashMap<String, String> encodedHashMap =
                    requestOpService.getEncodedHashAPIData(appContext, reqHashMap, dataHashMap,
                            KeyType.Session, strIv);

            requestOpService.callTfaApi(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String strDecodedResponse = requestOpService.getDecodedResponseString(appContext, response,
                            strIv, responseKeyType);
                    // When decoding returns null the listener gets no callback at all, unlike the
                    // transport-failure path, which passes null.
                    if(strDecodedResponse != null) {
                        if(getAccountFragLogicListener() != null) {
                            getAccountFragLogicListener().tfaAPIResult(strDecodedResponse);
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if(getAccountFragLogicListener() != null) {
                        getAccountFragLogicListener().tfaAPIResult(null);
                    }
                }
            });

        } catch (Exception e) {
            // Unlike the other methods here, a setup failure is rethrown unchecked, so it reaches
            // the caller.
            throw new RuntimeException(e);
        }
    }

    /**
     * Ends the session on the server and reports the outcome through postLogoutUser.
     */
    public void callLogoutUser(Context appContext) {
        try {
            if(getAccountFragLogicListener() != null) {
                getAccountFragLogicListener().handleProgressbar(true);
            }
            // The response is decoded with the App key type, while the request below is encoded
            // with Session.
            final KeyType responseKeyType = KeyType.App;

            ClsEncryptDecrypt2 clsEncryptDecrypt = new ClsEncryptDecrypt2();
            final String strIv = clsEncryptDecrypt.generateIV(20);
            String strSessionId = ClsUtilityMiviLia.getSessionId(appContext);

            HashMap<String, Object> reqHashMap = new HashMap<String, Object>();
            reqHashMap.put("api", "logout");
            // A missing session is sent as an empty string.
            reqHashMap.put("session", strSessionId != null ? strSessionId : "");

            // Logout sends no data fields, so this map stays empty.
            HashMap<String, Object> dataHashMap = new HashMap<String, Object>(); //Data Params

            final RequestOpService requestOpService = new RequestOpService();
            HashMap<String, String> encodedHashMap =
                    requestOpService.getEncodedHashAPIData(appContext, reqHashMap, dataHashMap,
                            KeyType.Session, strIv);

            requestOpService.logoutDevice(strIv, encodedHashMap, new RequestOpServiceListener() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    JSONObject jsonObject = requestOpService.getDecodedResponseJsonObj(appContext, response,
                            strIv, responseKeyType);
                    if(getAccountFragLogicListener() != null) {
                        // Success requires a decoded response with status 1; anything else reports
                        // false, and the progress bar is hidden in both cases.
                        if(jsonObject != null && jsonObject.optInt("status") == 1) {
                            getAccountFragLogicListener().postLogoutUser(true);
                            getAccountFragLogicListener().handleProgressbar(false);
                        } else {
                            getAccountFragLogicListener().postLogoutUser(false);
                            getAccountFragLogicListener().handleProgressbar(false);
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if(getAccountFragLogicListener() != null) {
                        getAccountFragLogicListener().postLogoutUser(false);
                        getAccountFragLogicListener().handleProgressbar(false);
                    }
                }
            });

        } catch (Exception e) {
            // Setup failures are only logged, and no listener callback follows.
            e.printStackTrace();
        }
    }
}
