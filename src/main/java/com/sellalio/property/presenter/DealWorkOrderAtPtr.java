/*
 * Presenter for handling an existing work order: it loads the order's details and the handler
 * list, and sends status or priority updates. Each call uses the stored complete token and hands
 * the parsed bean to the matching view method. Only onNext is overridden, so errors get
 * BaseObserver's default handling.
 */
package com.sellalio.property.presenter;

import android.content.Context;

import com.sellalio.property.base.BaseObserver;
import com.sellalio.property.base.BasePresenter;
import com.sellalio.property.moudle.network.Container;
import com.sellalio.property.moudle.network.RetrofitHelper;
import com.sellalio.property.moudle.network.bean.BaseWorkOrderBean;
import com.sellalio.property.moudle.network.bean.HandlersInfoBean;
import com.sellalio.property.moudle.network.bean.WorkOrderInfoBean;
import com.sellalio.property.utils.SpUtil;
import com.sellalio.property.view.IDealOrderAtView;

import java.util.HashMap;
import java.util.Map;

public class DealWorkOrderAtPtr extends BasePresenter<IDealOrderAtView> {
    public DealWorkOrderAtPtr(IDealOrderAtView mvpView) {
        super(mvpView);
    }

    /**
     * case_id is sent unchanged to the work-order base URL, the same endpoint InformationPtr uses.
     */
    public void loadWorkOrderInfo(Context context, int case_id) {
        addSubscription(RetrofitHelper.getWorkOrderApiService().loadWorkOrderInfo(Container.getBaseWorkOrder(), SpUtil.getCompleteToken(context),case_id), new BaseObserver<WorkOrderInfoBean>() {
            @Override
            public void onNext(WorkOrderInfoBean workOrderInfoBean) {
                mvpView.loadWorkOrderInfo(workOrderInfoBean);
            }
        });
    }

    /**
     * Makes the same handler-list request as CreateWorkOrderAtPtr.loadHanlders, but delivers to
     * this screen's view.
     */
    public void loadHanlders(Context context) {
        addSubscription(RetrofitHelper.getWorkOrderApiService().loadHandlersInfo(Container.getBaseWorkOrderDealer(), SpUtil.getCompleteToken(context)), new BaseObserver<HandlersInfoBean>() {
            @Override
            public void onNext(HandlersInfoBean handlersInfoBean) {
                mvpView.loadHandlersInfo(handlersInfoBean);
            }
        });
    }

    /**
     * user_id goes into the form only when status equals "指派"; for status "指派" and user_id "7"
     * four keys are sent, and for any other status three are sent and user_id is dropped.
     */
    public void upDataWorkOrder(Context context,String id,String prior,String status,String user_id) {
        Map<String,String> map= new HashMap<>();
        map.put("case_id",id);
        map.put("prior",prior);
        map.put("status",status);
        if ("指派".equals(status))
            map.put("user_id",user_id);
        // The map is passed to the API as is, on the same work-order base URL as
        // loadWorkOrderInfo.
        addSubscription(RetrofitHelper.getWorkOrderApiService().upDataWorkOrder(Container.getBaseWorkOrder(), SpUtil.getCompleteToken(context), map), new BaseObserver<BaseWorkOrderBean>() {
            @Override
            public void onNext(BaseWorkOrderBean baseWorkOrderBean) {
                mvpView.updataWorkOrder(baseWorkOrderBean);
            }
        });

    }
}
