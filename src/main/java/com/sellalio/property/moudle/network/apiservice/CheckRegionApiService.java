/*
 * Retrofit interface that looks up a district by its code with GET api/district/code?code=… and
 * returns the parsed info as an observable.
 */
package com.sellalio.property.moudle.network.apiservice;

import com.sellalio.property.moudle.network.bean.CheckDistrictInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CheckRegionApiService {
    @GET("api/district/code")
    Observable<CheckDistrictInfo> chckRegion(@Query("code") String districtId);
}
