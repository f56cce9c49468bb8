/*
 * Retrofit interface for the paged notice list. The token goes in the Authorization header, and
 * title, page and pre_page become query parameters; a null title is left out of the URL.
 */
package com.sellalio.property.moudle.network.apiservice;

import com.sellalio.property.moudle.network.bean.GVInfoListBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface GVApiService {
    @GET("api/content/notices")
    Observable<GVInfoListBean> loadGvInfo(@Header("Authorization") String token,
                                          @Query("title") String title,
                                          @Query("page") int page,
                                          @Query("pre_page") int prePage);
}
