/*
 * Retrofit interface for work orders in which every method takes its target address through @Url
 * instead of a fixed path, so one interface serves any case type. Callers can pass strings such as
 * Container.getBaseWorkOrder(). A relative @Url is resolved against the Retrofit base URL, and an
 * absolute one replaces it. All methods send the token in the Authorization header.
 */
package com.sellalio.property.moudle.network.apiservice;

import com.sellalio.property.moudle.network.bean.BaseWorkOrderBean;
import com.sellalio.property.moudle.network.bean.HandlersInfoBean;
import com.sellalio.property.moudle.network.bean.WorkOrderInfoBean;
import com.sellalio.property.moudle.network.bean.WorkOrderListBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface WorkOrderApiService {
    /**
     * Retrofit omits any query parameter whose value is null, so title, status, prior and related
     * act as optional filters. page and pre_page are ints and are always sent.
     */
    @GET
    Observable<WorkOrderListBean> loadWorkOrderList(@Url String workOrderType,
                                                    @Header("Authorization") String token,
                                                    @Query("title") String title,
                                                    @Query("status") String status,
                                                    @Query("prior") String prior,
                                                    @Query("related") String related,
                                                    @Query("page") int page,
                                                    @Query("pre_page") int prePage);

    @GET
    Observable<WorkOrderInfoBean> loadWorkOrderInfo(@Url String workOrderType,
                                                    @Header("Authorization") String token,
                                                    @Query("case_id") int case_id);

    @GET
    Observable<HandlersInfoBean> loadHandlersInfo(@Url String workOrderType,
                                                  @Header("Authorization") String token);

    /**
     * The body is sent exactly as built, so the caller chooses its media type and encoding.
     */
    @POST
    Observable<BaseWorkOrderBean> createWorkOrder(@Url String workOrderType,
                                                  @Header("Authorization") String token,
                                                  @Body RequestBody value);


    @FormUrlEncoded
    @PATCH
    Observable<BaseWorkOrderBean> upDataWorkOrder(@Url String workOrderType,
                                                  @Header("Authorization") String token,
                                                  @FieldMap Map<String, String> value);

    /**
     * Integer map values are written into the form body as their decimal text.
     */
    @FormUrlEncoded
    @PATCH
    Observable<BaseWorkOrderBean> acceptWorkOrder(@Url String workOrderType,
                                                  @Header("Authorization") String token,
                                                  @FieldMap Map<String, Integer> value);

}
