/*
 * Retrofit interface that loads menu actions as an untyped Gson JsonObject, sending the token in
 * the Authorization header.
 */
package com.sellalio.property.moudle.network.apiservice;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface MainApiService {
    @GET("api/menu/action")
    Observable<JsonObject> loadMainAction(@Header("Authorization") String token);
}
