/*
 * Presenter that loads one work order's details by id, with the stored complete token, and hands
 * the bean to the view. Errors get BaseObserver's default handling.
 */
package com.sellalio.property.presenter;

import android.content.Context;

import com.sellalio.property.base.BaseObserver;
import com.sellalio.property.base.BasePresenter;
import com.sellalio.property.moudle.network.Container;
import com.sellalio.property.moudle.network.RetrofitHelper;
import com.sellalio.property.moudle.network.bean.WorkOrderInfoBean;
import com.sellalio.property.utils.SpUtil;
import com.sellalio.property.view.IInformationAtView;

public class InformationPtr extends BasePresenter<IInformationAtView> {
    public InformationPtr(IInformationAtView mvpView) {
        super(mvpView);
    }

    /**
     * Uses the work-order base URL from Container, the same request
     * DealWorkOrderAtPtr.loadWorkOrderInfo makes.
     */
    public void loadWorkOrderInfo(Context context, int id) {
        addSubscription(RetrofitHelper.getWorkOrderApiService().loadWorkOrderInfo(Container.getBaseWorkOrder(), SpUtil.getCompleteToken(context),id), new BaseObserver<WorkOrderInfoBean>() {
            @Override
            public void onNext(WorkOrderInfoBean workOrderInfoBean) {
                mvpView.loadWorkOrderInfo(workOrderInfoBean);
            }
        });
    }
}
