package com.mivilia.networkOp;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds the one Retrofit instance of this layer and its RequestOp. BASE_URL is set by
 * ClsMiviLiaEntry.initAppParams and INT_TIMEOUT (milliseconds) by
 * ClsMiviLiaEntry.updateRequestTimeout; the instance is built again when either has changed.
 */
public class RetrofitInstanceSingleton {

    public static String BASE_URL;
    public static int INT_TIMEOUT = 10000;

    private static RetrofitInstanceSingleton instance;

    private final String strBaseUrl;
    private final int intTimeout;
    private final RequestOp requestOp;

    private RetrofitInstanceSingleton(String strBaseUrl, int intTimeout) {
        this.strBaseUrl = strBaseUrl;
        this.intTimeout = intTimeout;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(intTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(intTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(intTimeout, TimeUnit.MILLISECONDS)
                .build();
        // Retrofit needs a base URL ending in "/"; the app's setting has none.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(strBaseUrl.endsWith("/") ? strBaseUrl : strBaseUrl + "/")
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                // Replies reach the callers on the main thread, as Retrofit does on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        requestOp = retrofit.create(RequestOp.class);
    }

    public static synchronized RetrofitInstanceSingleton getInstance() {
        if (instance == null || !instance.strBaseUrl.equals(BASE_URL) || instance.intTimeout != INT_TIMEOUT) {
            instance = new RetrofitInstanceSingleton(BASE_URL, INT_TIMEOUT);
        }
        return instance;
    }

    public RequestOp getRequestOp() {
        return requestOp;
    }
}
