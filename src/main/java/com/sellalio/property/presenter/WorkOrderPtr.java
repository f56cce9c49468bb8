/*
 * Presenter for the work-order list screen, which sends three kinds of request through the
 * work-order API service with the stored token: paged list loads, accepting an order, and loading
 * one order's details. Each reply goes to the matching IWorkOrderView callback. Only list loads
 * also tell the view about failures, through loadWorkOrderFail.
 */
package com.sellalio.property.presenter;

import android.content.Context;
import android.util.Log;

import com.sellalio.property.base.BaseObserver;
import com.sellalio.property.base.BasePresenter;
import com.sellalio.property.moudle.network.Container;
import com.sellalio.property.moudle.network.RetrofitHelper;
import com.sellalio.property.moudle.network.bean.BaseWorkOrderBean;
import com.sellalio.property.moudle.network.bean.WorkOrderInfoBean;
import com.sellalio.property.moudle.network.bean.WorkOrderListBean;
import com.sellalio.property.utils.SpUtil;
import com.sellalio.property.view.IWorkOrderView;

import java.util.HashMap;
import java.util.Map;

public class WorkOrderPtr extends BasePresenter<IWorkOrderView> {
    public WorkOrderPtr(IWorkOrderView mvpView) {
        super(mvpView);
    }

    /**
     * Type 0 requests the filtered list and type 1 the unfiltered one, both on the base work-order
     * URL with s appended and both delivered to loadAllWorkOrder; any other type sends no request
     * and calls no view method.
     */
    public void loadWorkOrder(Context context,int type,int page,int pageSize){
        Log.i("ws","loadWorkOrder");
        switch (type){
            case 0:{
                // Sets the second and fourth filter arguments to 处理中 and 流转给我 and leaves the other
                // two null; page and pageSize are passed through unchanged.
                addSubscription( RetrofitHelper.getWorkOrderApiService().loadWorkOrderList(Container.getBaseWorkOrder()+"s",SpUtil.getCompleteToken(context),null,"处理中",null,"流转给我",page,pageSize),new BaseObserver<WorkOrderListBean>(){
                    @Override
                    public void onNext(WorkOrderListBean t) {
                        mvpView.loadAllWorkOrder(t);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        mvpView.loadWorkOrderFail();
                    }
                });
                break;
            }
            case 1:{
                // All four filter arguments are null, so only page and pageSize narrow the result.
                addSubscription(RetrofitHelper.getWorkOrderApiService().loadWorkOrderList(Container.getBaseWorkOrder()+"s",SpUtil.getCompleteToken(context),null,null,null,null,page,pageSize),new BaseObserver<WorkOrderListBean>(){
                    @Override
                    public void onNext(WorkOrderListBean t) {
                        mvpView.loadAllWorkOrder(t);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        mvpView.loadWorkOrderFail();
                    }
                });
                break;
            }
        }
    }

    public void  acceptOrder(Context context,int id){
        Map<String,Integer> map=new HashMap<>();
        // The order id goes in the request body under the key case_id.
        map.put("case_id",id);
        addSubscription(RetrofitHelper.getWorkOrderApiService().acceptWorkOrder(Container.getWorkOrderAccept(),SpUtil.getCompleteToken(context),map),new BaseObserver<BaseWorkOrderBean>(){

            @Override
            public void onNext(BaseWorkOrderBean t) {
                // The accepted id is passed back to the view along with the reply.
                mvpView.acceptOrder(t,id);
            }
        });
    }

    public void loadWorkOrderInfo(Context context,int id){
        addSubscription(RetrofitHelper.getWorkOrderApiService().loadWorkOrderInfo(Container.getBaseWorkOrder(),SpUtil.getCompleteToken(context),id),new BaseObserver<WorkOrderInfoBean>(){

            @Override
            public void onNext(WorkOrderInfoBean t) {
                mvpView.loadWorkOrderInfo(t);
            }
        });
    }
}
