/*
 * Retrofit GET endpoint that fetches the given full URL and returns the raw, unparsed body.
 */
package com.mivilia.avatar;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ClsFileDownloadClient {
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
