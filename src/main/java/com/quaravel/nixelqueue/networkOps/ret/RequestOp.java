/*
 * Retrofit interface declaring the three requests RequestOpService issues, each returning the body
 * as a String Call.
 */
package com.quaravel.nixelqueue.networkOps.ret;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface RequestOp {
    /**
     * The leading slash makes Retrofit resolve this path from the base URL's host root.
     */
    @FormUrlEncoded
    @POST("/{iv}")
    public Call<String> makeCall(@Path("iv") String iv, @FieldMap Map<String, String> map);

    @GET
    public Call<String> makeCallUrl(@Url String url);

    @FormUrlEncoded
    @POST
    public Call<String> makeCallUrl(@Url String url, @FieldMap Map<String, String> map);
}
