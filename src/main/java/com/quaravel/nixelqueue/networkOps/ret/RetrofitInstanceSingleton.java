package com.quaravel.nixelqueue.networkOps.ret;

import com.quaravel.nixelqueue.logic.ClsQueueUtility;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds the one Retrofit instance of the queue library and its RequestOp, on BASE_URL and with the
 * queue's request timeout (ClsQueueUtility.INT_TIMEOUT, milliseconds). The instance is built again
 * when either has changed.
 */
public class RetrofitInstanceSingleton {

    public static String BASE_URL;

    private static RetrofitInstanceSingleton instance;

    private final String strBaseUrl;
    private final int intTimeout;
    private final RequestOp requestOp;

    private RetrofitInstanceSingleton(String strBaseUrl, int intTimeout) {
        this.strBaseUrl = strBaseUrl;
        this.intTimeout = intTimeout;
        requestOp = createRetrofit(strBaseUrl, intTimeout).create(RequestOp.class);
    }

    /**
     * A Retrofit on the base URL with String replies and the timeout (milliseconds); the app's
     * network layer builds its own with this too.
     */
    public static Retrofit createRetrofit(String strBaseUrl, int intTimeout) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(intTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(intTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(intTimeout, TimeUnit.MILLISECONDS)
                .build();
        // Retrofit needs a base URL ending in "/"; the app's base URL setting has none.
        return new Retrofit.Builder()
                .baseUrl(strBaseUrl.endsWith("/") ? strBaseUrl : strBaseUrl + "/")
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                // Replies reach the callers on the main thread, as Retrofit does on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    public static synchronized RetrofitInstanceSingleton getInstance() {
        if (instance == null || !instance.strBaseUrl.equals(BASE_URL) || instance.intTimeout != ClsQueueUtility.INT_TIMEOUT) {
            instance = new RetrofitInstanceSingleton(BASE_URL, ClsQueueUtility.INT_TIMEOUT);
        }
        return instance;
    }

    public RequestOp getRequestOp() {
        return requestOp;
    }
}
