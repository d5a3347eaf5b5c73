package com.mivilia.networkOp;

import retrofit2.Call;
import retrofit2.Response;

/*
 *  @RequestOpServiceListener : Interface for network request operations
 *   response results
 */
public interface RequestOpServiceListener {
    void onResponse(Call<String> response, Response<String> result);

    void onFailure(Call<String> response, Throwable t);

}
