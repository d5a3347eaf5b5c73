package com.mivilia.networkOp;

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
        requestOp = com.quaravel.nixelqueue.networkOps.ret.RetrofitInstanceSingleton.createRetrofit(strBaseUrl, intTimeout)
                .create(RequestOp.class);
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
