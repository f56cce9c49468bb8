/*
 * Retrofit interface that requests an SMS code for a phone number and patches the password using
 * form fields from the given map.
 */
package com.sellalio.property.moudle.network.apiservice;

import com.sellalio.property.moudle.network.bean.ResetPwBean;
import com.sellalio.property.moudle.network.bean.SmsCodeBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.Query;

public interface ResetPwApiService {
    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment in the base URL.
     */
    @GET("/api/user/smscode")
    Observable<SmsCodeBean> getSmsCode(@Query("phone") String phone);

    @PATCH("api/user/password")
    @FormUrlEncoded
    Observable<ResetPwBean> resetPw(@FieldMap Map<String, String> value);
}
