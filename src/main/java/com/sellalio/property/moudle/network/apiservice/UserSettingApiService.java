/*
 * Retrofit interface for the signed-in admin profile. It loads the profile, uploads an image, and
 * patches profile fields from a map, each with the token in the Authorization header.
 */
package com.sellalio.property.moudle.network.apiservice;

import com.sellalio.property.moudle.network.bean.UpImageBean;
import com.sellalio.property.moudle.network.bean.UpUserInfoBean;
import com.sellalio.property.moudle.network.bean.UserInfo;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UserSettingApiService {
    @GET("api/admin/userinfo")
    Observable<UserInfo> loadUserInfo(@Header("Authorization") String token);

    /**
     * In this multipart request the type part is sent under the name "type". The file part has no
     * name in its annotation, so the MultipartBody.Part itself must carry its form name and
     * filename.
     */
    @Multipart
    @POST("api/admin/image")
    Observable<UpImageBean> upImage(@Header("Authorization") String token,
                                    @Part("type") RequestBody type,
                                    @Part MultipartBody.Part file);

    @PATCH("api/admin/userinfo")
    @FormUrlEncoded
    Observable<UpUserInfoBean> upUserInfo(@Header("Authorization") String token,
                                          @FieldMap Map<String, String> value);
}
