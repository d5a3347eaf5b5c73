/*
 * Sends account, security, device, feedback and text requests asynchronously, and encrypts request
 * payloads and decrypts response bodies. Each request method gets the request interface from
 * RetrofitInstanceSingleton, builds a Call<String> for the matching endpoint, enqueues it and
 * hands both Retrofit callbacks unchanged to the caller's RequestOpServiceListener, so results
 * arrive only through that listener. getEncodedHashAPIData and getEncryptHashMapParams turn a
 * "req" map and an optional "data" map into JSON text encrypted with the app or session key and an
 * IV, and getUrlParameters joins those values into a query string. The two getDecoded methods
 * decrypt a response body with a key chosen by KeyType and the caller's IV.
 */
package com.mivilia.networkOp;

import android.content.Context;

import com.mivilia.utility.ClsConstantsUtil;
import com.mivilia.utility.ClsUtilityMiviLia;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Has no fields, so one instance can serve any number of calls. Each request method returns as
 * soon as its call is queued and does not keep the Call, so this class offers no way to cancel or
 * await a request.
 */
public class RequestOpService {

    /**
     * Passes strAuth and paramsHashMap to the interface's verifyAccount unchanged, with no checks
     * here. A null listener is not caught at this point and would only fail later, inside a
     * callback.
     */
    public void verifyAccount(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            // The singleton and its request interface are looked up on every call rather than
            // stored in a field.
            Call<String> call  = RetrofitInstanceSingleton.getInstance().getRequestOp().verifyAccount(strAuth, paramsHashMap);
            // enqueue returns at once and the HTTP exchange runs in the background; when it ends,
            // Retrofit invokes exactly one of the two overrides below.
            call.enqueue(new Callback<String>() {

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Retrofit calls onResponse for any HTTP reply, 4xx and 5xx included, so the
                    // listener has to check response.isSuccessful() and the body itself.
                    listener.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // onFailure covers outcomes with no usable HTTP reply, such as network errors,
                    // timeouts, cancellation or a body the converter could not read; t holds the
                    // cause.
                    listener.onFailure(call, t);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while the call is being obtained land here, and they are
            // rethrown unchecked to the caller at once. Network problems take the onFailure route
            // instead.
            throw new RuntimeException(e);
        }
    }

    /**
     * Same relay pattern as verifyAccount, sent to the interface's callOtpApi; the auth string and
     * the map go through untouched.
     */
    public void callOtpApi(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call  = RetrofitInstanceSingleton.getInstance().getRequestOp().callOtpApi(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to the interface's callTfaApi. Calling it twice sends two independent requests,
     * because nothing here deduplicates them.
     */
    public void callTfaApi(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call  = RetrofitInstanceSingleton.getInstance().getRequestOp().callTfaApi(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to verifyPassword; the listener gets the Call object as well as the response, so it
     * can tell replies apart through call.request().
     */
    public void verifyPassword(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call  = RetrofitInstanceSingleton.getInstance().getRequestOp().verifyPassword(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to newAccountAutoSelfSignIn with the same strAuth and map pair the other account calls
     * use.
     */
    public void newAccountAutoSelfSignIn(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call = RetrofitInstanceSingleton.getInstance().getRequestOp().newAccountAutoSelfSignIn(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to callNewAccountActivate. An unchecked exception thrown from this method means the
     * call was never enqueued and the listener will not hear about this attempt.
     */
    public void callNewAccountActivate(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call = RetrofitInstanceSingleton.getInstance().getRequestOp().callNewAccountActivate(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to editAccount; the params map is handed over by reference, not copied.
     */
    public void editAccount(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call  = RetrofitInstanceSingleton.getInstance().getRequestOp().editAccount(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to forgotPassword; the reply arrives only in the listener, never as a return value.
     */
    public void forgotPassword(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call  = RetrofitInstanceSingleton.getInstance().getRequestOp().forgotPassword(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to newPasswordCode; the request is queued before this method returns.
     */
    public void newPasswordCode(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call  = RetrofitInstanceSingleton.getInstance().getRequestOp().newPasswordCode(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to accountOtp, relaying success and failure exactly as verifyAccount does.
     */
    public void accountOtp(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call  = RetrofitInstanceSingleton.getInstance().getRequestOp().accountOtp(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to verifyPasswordCode; whether an HTTP error status counts as failure is decided by
     * the listener, not here.
     */
    public void verifyPasswordCode(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call  = RetrofitInstanceSingleton.getInstance().getRequestOp().verifyPasswordCode(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to accountConfirm with strAuth first and the map second, the order the interface
     * method expects.
     */
    public void accountConfirm(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call = RetrofitInstanceSingleton.getInstance().getRequestOp().accountConfirm(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * ping takes the same auth and params shape as the account calls, and its reply likewise
     * reaches only the listener.
     */
    public void ping(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call  = RetrofitInstanceSingleton.getInstance().getRequestOp().ping(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to resendNewAccountCode; a retry from the listener can use call.clone(), since a
     * Retrofit Call can be executed only once.
     */
    public void resendNewAccountCode(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call  = RetrofitInstanceSingleton.getInstance().getRequestOp().resendNewAccountCode(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to setAccount; the map's contents are the caller's responsibility, for example the
     * output of getEncodedHashAPIData.
     */
    public void setAccount(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call  = RetrofitInstanceSingleton.getInstance().getRequestOp().setAccount(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to forgotPwdNewPwd; the reply's body stays in the raw string form the listener
     * receives.
     */
    public void forgotPwdNewPwd(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call = RetrofitInstanceSingleton.getInstance().getRequestOp().forgotPwdNewPwd(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to setNewPasswordSet, a separate interface method from setNewPassword below, though
     * the two have the same signature.
     */
    public void setNewPasswordSet(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call = RetrofitInstanceSingleton.getInstance().getRequestOp().setNewPasswordSet(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to setNewPassword; the callbacks pass the original Call and Response objects through
     * without change.
     */
    public void setNewPassword(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call = RetrofitInstanceSingleton.getInstance().getRequestOp().setNewPassword(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to callLogin; what counts as a logged-in state is left to the listener, which sees the
     * raw response.
     */
    public void callLogin(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call  = RetrofitInstanceSingleton.getInstance().getRequestOp().callLogin(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to getAccount; the returned body can be decrypted with getDecodedResponseJsonObj or
     * getDecodedResponseString.
     */
    public void getAccount(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call = RetrofitInstanceSingleton.getInstance().getRequestOp().getAccount(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to getAccountCountries with the standard auth string and params map.
     */
    public void getAccountCountries(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call = RetrofitInstanceSingleton.getInstance().getRequestOp().getAccountCountries(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to getAccountLanguages, which differs from getLanguages further down: it takes strAuth
     * and a map rather than a URL.
     */
    public void getAccountLanguages(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call = RetrofitInstanceSingleton.getInstance().getRequestOp().getAccountLanguages(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to getAccountAvatars; the listener gets the body as a String.
     */
    public void getAccountAvatars(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call = RetrofitInstanceSingleton.getInstance().getRequestOp().getAccountAvatars(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to getAppData, relaying both outcomes as every other request method here does.
     */
    public void getAppData(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call = RetrofitInstanceSingleton.getInstance().getRequestOp().getAppData(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to closeAccount; this class keeps no local account state that would need clearing once
     * it succeeds.
     */
    public void closeAccount(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call = RetrofitInstanceSingleton.getInstance().getRequestOp().closeAccount(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to editPin; a failure to build the call is rethrown to the caller, while network
     * failure reaches the listener.
     */
    public void editPin(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call = RetrofitInstanceSingleton.getInstance().getRequestOp().editPin(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to editPassword with strAuth and the params map passed as given.
     */
    public void editPassword(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call = RetrofitInstanceSingleton.getInstance().getRequestOp().editPassword(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to editPasscode; the listener is the only place its outcome can be observed.
     */
    public void editPasscode(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call = RetrofitInstanceSingleton.getInstance().getRequestOp().editPasscode(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to verifyPasscode, a separate endpoint from verifyPin and verifyPassword though all
     * three use one pattern.
     */
    public void verifyPasscode(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call = RetrofitInstanceSingleton.getInstance().getRequestOp().verifyPasscode(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to verifyPin; several verify calls may be in flight at once, since each one gets its
     * own Call.
     */
    public void verifyPin(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call = RetrofitInstanceSingleton.getInstance().getRequestOp().verifyPin(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to editProtected; apart from the endpoint it is the same as the other edit methods.
     */
    public void editProtected(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call = RetrofitInstanceSingleton.getInstance().getRequestOp().editProtected(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Unlike the account calls, this takes no auth string or params map: the single URL string is
     * the only argument passed to getLanguages.
     */
    public void getLanguages(String strunyLangUrl, final RequestOpServiceListener listener){
        try {
            Call<String> call = RetrofitInstanceSingleton.getInstance().getRequestOp().getLanguages(strunyLangUrl);
            call.enqueue(new Callback<String>() {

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
     * Like getLanguages, this passes only a URL string, here to the interface's getTextGroups.
     */
    public void getTextGroups(String strunyTextGroupUrl, final RequestOpServiceListener listener){
        try {
            Call<String> call = RetrofitInstanceSingleton.getInstance().getRequestOp().getTextGroups(strunyTextGroupUrl);
            call.enqueue(new Callback<String>() {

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
     * Takes a URL string plus a params map but no auth string, and hands both to getTexts.
     */
    public void getTexts(String strUnicodeUrl, Map<String, String> paramsMap, final RequestOpServiceListener listener){
        try {
            Call<String> call = RetrofitInstanceSingleton.getInstance().getRequestOp().getTexts(strUnicodeUrl, paramsMap);
            call.enqueue(new Callback<String>() {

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
     * Takes strFullAuthToken where the account methods take strAuth; it goes in the same first
     * argument position.
     */
    public void getDevices(String strFullAuthToken, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call = RetrofitInstanceSingleton.getInstance().getRequestOp().getDevices(strFullAuthToken, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to getDevice; its first argument is strFullAuthToken, as in getDevices.
     */
    public void getDevice(String strFullAuthToken, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call = RetrofitInstanceSingleton.getInstance().getRequestOp().getDevice(strFullAuthToken, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to logoutDevice with the full auth token and the params map; it is a separate endpoint
     * from logout at the end.
     */
    public void logoutDevice(String strFullAuthToken, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call = RetrofitInstanceSingleton.getInstance().getRequestOp().logoutDevice(strFullAuthToken, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to getFeedbacks; its reply is relayed unchanged, like the device calls.
     */
    public void getFeedbacks(String strFullAuthToken, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call = RetrofitInstanceSingleton.getInstance().getRequestOp().getFeedbacks(strFullAuthToken, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to addFeedback with the full auth token. Calling it twice queues two separate
     * submissions.
     */
    public void addFeedback(String strFullAuthToken, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call = RetrofitInstanceSingleton.getInstance().getRequestOp().addFeedback(strFullAuthToken, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to verifyDetail with strAuth, as the account verification methods do.
     */
    public void verifyDetail(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call  = RetrofitInstanceSingleton.getInstance().getRequestOp().verifyDetail(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Sends to logout; like closeAccount, it changes no local state in this class.
     */
    public void logout(String strAuth, Map<String, String> paramsHashMap, final RequestOpServiceListener listener){
        try {
            Call<String> call = RetrofitInstanceSingleton.getInstance().getRequestOp().logout(strAuth, paramsHashMap);
            call.enqueue(new Callback<String>() {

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
     * Returns a map that holds an encrypted "req" entry and, only when the input's "data" entry
     * exists and has a values map, an encrypted "data" entry. A null objHashMap gives an empty
     * map, not an error.
     */
    public HashMap<String, String> getEncryptHashMapParams(HashMap<String, ClsAPIData> objHashMap, String strIv, String strSessionKey, String strAppKey){
        HashMap<String, String> paramsHashMapEncrypt = new HashMap<>();
        if (objHashMap != null) {
            try {
                // A missing "req" entry makes requireNonNull throw NullPointerException, which the
                // catch below wraps, so "req" is required whenever objHashMap is non-null.
                HashMap<String, Object> reqHashMap = Objects.requireNonNull(objHashMap.get("req")).getValues();
                // the "data" entry is optional
                ClsAPIData objData = objHashMap.get("data");
                // A "data" entry whose values map is null counts as absent, so no "data" parameter
                // is produced.
                HashMap<String, Object> dataHashMap = objData != null ? objData.getValues() : null;

                // The req key follows req's own key type: App picks strAppKey and any other value
                // picks strSessionKey.
                String strKeyReq = Objects.requireNonNull(objHashMap.get("req")).getKeyType() == KeyType.App ? strAppKey : strSessionKey;

                String strKeyData = "";
                if (dataHashMap != null) {
                    // The test here is the reverse of req's: Session picks strSessionKey and any
                    // other value, App included, picks strAppKey. For example, req typed App with
                    // data typed Session encrypts req with the app key and data with the session
                    // key.
                    strKeyData = objData.getKeyType() == KeyType.Session ? strSessionKey : strAppKey;
                }
                // Each values map is turned into JSON text with JSONObject's map constructor and
                // then encrypted; req and data share strIv and differ only in their key.
                paramsHashMapEncrypt.put("req", new ClsEncryptDecrypt2().encryptWithKeyAndIV(new JSONObject(reqHashMap).toString(), strKeyReq, strIv));
                // This second guard keeps the data step out when dataHashMap is null, matching the
                // key choice above.
                if(dataHashMap != null) paramsHashMapEncrypt.put("data", new ClsEncryptDecrypt2().encryptWithKeyAndIV(new JSONObject(dataHashMap).toString(), strKeyData, strIv));
            } catch (Exception e) {
                // Any failure in serialising or encrypting drops the partial map and is rethrown
                // unchecked, so a caller never receives a map with only some of its entries.
                throw new RuntimeException(e);
            }

        }
        return paramsHashMapEncrypt;
    }

    /**
     * Builds a form-style string of key=value pairs joined by "&". For example, an input with req
     * and data gives req=X&data=Y or data=Y&req=X, where X and Y are the URL-encoded ciphertexts
     * and HashMap iteration decides the order.
     */
    public String getUrlParameters(HashMap<String, ClsAPIData> objHashMap, String strIv, String strSessionKey, String strAppKey) {
        // Exceptions from the encryption step happen outside the try below and still reach the
        // caller.
        HashMap<String, String> encryptHashMapParams = getEncryptHashMapParams(objHashMap, strIv, strSessionKey, strAppKey);
        String strUrlParams = "";
        try {
            Set<HashMap.Entry<String, String>> objEntrySet = encryptHashMapParams.entrySet();
            for (Map.Entry<String, String> objEntry : objEntrySet) {
                // The separator goes before every pair except the first, which is detected by the
                // string still being empty, so one entry gives just req=X.
                if (strUrlParams.length() > 0) {
                    strUrlParams = strUrlParams + "&";
                }
                // URLEncoder with UTF-8 turns characters such as +, / and = into percent escapes
                // and spaces into +, so the ciphertext survives as a query value. Keys are added
                // as they are.
                String strParam = objEntry.getKey() + "=" + URLEncoder.encode(objEntry.getValue(), "UTF-8");
                strUrlParams = strUrlParams + strParam;
            }
        } catch (Exception exception) {
            // Encoding failures are only printed, and whatever was built so far is returned, so
            // the result can be partial or empty.
            exception.printStackTrace();
        }
        return strUrlParams;
    }

    /**
     * Returns null when the response or its body is null, or when decryption gives null or only
     * whitespace. Otherwise the decrypted text is parsed as a JSON object.
     */
    public JSONObject getDecodedResponseJsonObj(Context appContext, Response<String> response, String strIv, KeyType responseKeyType){
        JSONObject objJsonResponse = null;
        try {
            if (response != null && response.body() != null) {
                // App selects the constant APP_KEY; any other key type reads the session key from
                // appContext through ClsUtilityMiviLia, on every call.
                String strResponseKey = (responseKeyType == KeyType.App) ? ClsConstantsUtil.APP_KEY : ClsUtilityMiviLia.getSessionKey(appContext);
                // The body is the raw String Retrofit delivered, and it is decrypted with the
                // chosen key and the caller's strIv.
                String strDecodedResponse = new ClsEncryptDecrypt2().decryptWithKeyAndIV(response.body(), strResponseKey, strIv);
                // The trim check keeps empty or blank text away from the JSONObject constructor,
                // which would throw on it.
                if(strDecodedResponse != null && !strDecodedResponse.trim().isEmpty()){
                    objJsonResponse = new JSONObject(strDecodedResponse);
                }
            }
        } catch (JSONException e) {
            // Decrypted text that is not a JSON object, such as a JSON array or plain words,
            // throws JSONException, which is rethrown unchecked. Other exceptions are not caught
            // here and propagate as they are.
            throw new RuntimeException(e);
        }
        return objJsonResponse;
    }

    /**
     * Uses the same key choice and decryption as getDecodedResponseJsonObj but returns the text
     * without trimming or parsing. The result is null when the response or its body is null, and
     * otherwise whatever decryptWithKeyAndIV returns.
     */
    public String getDecodedResponseString(Context appContext, Response<String> response, String strIv, KeyType responseKeyType){
        String strDecodedResponse = null;
        if (response != null && response.body() != null) {
            // With no try block here, any exception from reading the session key or decrypting
            // reaches the caller as thrown.
            String strResponseKey = (responseKeyType == KeyType.App) ? ClsConstantsUtil.APP_KEY : ClsUtilityMiviLia.getSessionKey(appContext);
            strDecodedResponse = new ClsEncryptDecrypt2().decryptWithKeyAndIV(response.body(), strResponseKey, strIv);
        }
        return strDecodedResponse;
    }


    /**
     * Wraps getEncryptHashMapParams: req is always tagged App, so it is encrypted with APP_KEY,
     * while data, if given, follows dataKeyType. For example, Session encrypts data with the
     * session key from appContext, and App encrypts it with APP_KEY.
     */
    public HashMap<String, String> getEncodedHashAPIData(Context appContext, HashMap<String, Object> reqHashMap,
                                                          HashMap<String, Object> dataHashMap, KeyType dataKeyType,
                                                          String strIv) {
        HashMap<String, ClsAPIData> apiDataHashMap = new HashMap<>();
        // Because req is fixed to KeyType.App, no call through this entry point encrypts req with
        // the session key.
        apiDataHashMap.put("req", new ClsAPIData(KeyType.App, reqHashMap));
        // A null dataHashMap leaves out the "data" entry, so the result then holds only "req".
        if (dataHashMap != null) {
            apiDataHashMap.put("data", new ClsAPIData(dataKeyType, dataHashMap));
        }
        // The session key is read from appContext on every call, even when both parts end up using
        // the app key.
        return getEncryptHashMapParams(apiDataHashMap, strIv, ClsUtilityMiviLia.getSessionKey(appContext), ClsConstantsUtil.APP_KEY);
    }
}
