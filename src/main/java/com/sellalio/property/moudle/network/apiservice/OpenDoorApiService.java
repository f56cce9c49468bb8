/*
 * Retrofit interface for door channels: a GET lists the channels, and a POST sends a caller-built
 * RequestBody unchanged, so the caller sets its content type. Both requests carry the token
 * header.
 */
package com.sellalio.property.moudle.network.apiservice;

import com.sellalio.property.moudle.network.bean.OpenDoorBean;
import com.sellalio.property.moudle.network.bean.OpenDoorListBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface OpenDoorApiService {
    @GET("api/index/xzhy/channels")
    Observable<OpenDoorListBean> getOpenDoorList(@Header("Authorization") String token);

    @POST("api/index/xzhy/channel")
    Observable<OpenDoorBean> openDoor(@Header("Authorization") String token, @Body RequestBody value);
}
