/*
 * Retrofit interface that posts the given map as form-encoded fields to api/auth and parses the
 * reply into an AuthBean.
 */
package com.sellalio.property.moudle.network.apiservice;

import com.sellalio.property.moudle.network.bean.AuthBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApiService {
    @POST("api/auth")
    @FormUrlEncoded
    Observable<AuthBean> loginAuth(@FieldMap Map<String, String> value);
}
