/*
 * Issues RequestOp requests asynchronously through the shared RetrofitInstanceSingleton and
 * decrypts their replies. Each make method enqueues its call and forwards success and failure
 * straight to the given listener. The decode helpers take a Response, typically from onResponse,
 * together with the IV that was sent. They choose the app or session key by KeyType.
 */
package com.quaravel.nixelqueue.networkOps.ret;

import com.quaravel.nixelqueue.data.KeyType;
import com.quaravel.nixelqueue.logic.ClsEncryptDecrypt2;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestOpService {
    public void makeCall(final String strIv, final Map<String, String> body, final RequestOpServiceListener listener) {
        // Only errors thrown while getting the instance or while building and enqueueing the call
        // are caught here and rethrown unchecked. Network failures reach the listener through
        // onFailure instead.
        try {
            RetrofitInstanceSingleton.getInstance().getRequestOp().makeCall(strIv, body).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    listener.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    listener.onFailure(call, t);
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void makeCallUrl(final String url, final RequestOpServiceListener listener) {
        try {
            RetrofitInstanceSingleton.getInstance().getRequestOp().makeCallUrl(url).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    listener.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    listener.onFailure(call, t);
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts form fields to the given url instead of the IV path used by makeCall.
     */
    public void makeCallUrl(final String url, final Map<String, String> body, final RequestOpServiceListener listener) {
        try {
            RetrofitInstanceSingleton.getInstance().getRequestOp().makeCallUrl(url, body).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    listener.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    listener.onFailure(call, t);
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns null for a missing response or body, and also when decryption yields null or only
     * whitespace. A non-blank result that is not valid JSON throws a RuntimeException wrapping the
     * JSONException.
     */
    public JSONObject getDecodedResponseJsonObj(final Response<String> response, final String strIv, final KeyType responseKeyType, final String strAppKey, final String strSessionKey) {
        String strResponseKey;
        if (response != null && response.body() != null) {
            // KeyType.App uses the app key; every other value, including null, uses the session
            // key.
            if (responseKeyType == KeyType.App) {
                strResponseKey = strAppKey;
            } else {
                strResponseKey = strSessionKey;
            }
            String strDecodedResponse = new ClsEncryptDecrypt2().decryptWithKeyAndIV(response.body(), strResponseKey, strIv);
            if (strDecodedResponse != null && strDecodedResponse.trim().length() > 0) {
                try {
                    return new JSONObject(strDecodedResponse);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return null;
    }

    /**
     * Unlike the JSON helper, this returns the decrypted text as is, blank or not. It returns null
     * by itself only when the response or body is missing.
     */
    public String getDecodedResponseString(final Response<String> response, final String strIv, final KeyType responseKeyType, final String strAppKey, final String strSessionKey) {
        String strResponseKey;
        if (response != null && response.body() != null) {
            if (responseKeyType == KeyType.App) {
                strResponseKey = strAppKey;
            } else {
                strResponseKey = strSessionKey;
            }
            return new ClsEncryptDecrypt2().decryptWithKeyAndIV(response.body(), strResponseKey, strIv);
        }
        return null;
    }
}
