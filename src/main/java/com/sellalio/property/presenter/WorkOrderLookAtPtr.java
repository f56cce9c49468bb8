/*
 * Presenter for the work-order detail screen: loadWorkOrderInfo requests one order by id from the
 * base work-order URL, using the stored token, and passes the resulting WorkOrderInfoBean to the
 * view; on failure only BaseObserver's own error handling runs.
 */
package com.sellalio.property.presenter;

import android.content.Context;

import com.sellalio.property.base.BaseObserver;
import com.sellalio.property.base.BasePresenter;
import com.sellalio.property.moudle.network.Container;
import com.sellalio.property.moudle.network.RetrofitHelper;
import com.sellalio.property.moudle.network.bean.WorkOrderInfoBean;
import com.sellalio.property.utils.SpUtil;
import com.sellalio.property.view.IWorkOrderLookAtView;

public class WorkOrderLookAtPtr extends BasePresenter<IWorkOrderLookAtView> {
    public WorkOrderLookAtPtr(IWorkOrderLookAtView mvpView) {
        super(mvpView);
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
