/*
 * Declares token refresh as a PUT to api/auth that returns a plain Call, so callers run it with
 * execute() or enqueue() rather than through Rx.
 */
package com.sellalio.property.moudle.network.apiservice;

import com.sellalio.property.moudle.network.bean.RefreshTokenBean;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.PUT;

public interface TokenApiService {
    @PUT("api/auth")
    Call<RefreshTokenBean> refreshToken(@Header("Authorization") String token);

}
