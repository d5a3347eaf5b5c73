/*
 * Retrofit interface that GETs a file from a full per-call URL and returns the raw body.
 */
package com.mivilia.account.accountUtility;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface FileDownloadClient {

    @GET
    Call<ResponseBody> downloadFile(@Url String downloadFileUrl);

}
