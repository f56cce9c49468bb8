/*
 * Retrofit interface for the home screen: a GET that loads home data, and a form-encoded PATCH
 * that sends the given map as fields and types its reply as a String. Both carry the token in the
 * Authorization header.
 */
package com.sellalio.property.moudle.network.apiservice;

import com.sellalio.property.moudle.network.bean.HomeInfoBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;

public interface HomeApiService {
    @GET("api/index")
    Observable<HomeInfoBean> loadHomeInfo(@Header("Authorization") String token);

    @FormUrlEncoded
    @PATCH("api/index/new")
    Observable<String> refreshNew(@Header("Authorization") String token,
                                  @FieldMap Map<String, String> value);

}
