/*
 * Callback pair to which RequestOpService forwards each Retrofit success or failure.
 */
package com.quaravel.nixelqueue.networkOps.ret;

import retrofit2.Call;
import retrofit2.Response;

public interface RequestOpServiceListener {
    void onResponse(Call<String> call, Response<String> response);

    void onFailure(Call<String> call, Throwable t);
}
