package com.sellalio.property.view;

import com.sellalio.property.moudle.network.bean.BaseWorkOrderBean;
import com.sellalio.property.moudle.network.bean.WorkOrderInfoBean;
import com.sellalio.property.moudle.network.bean.WorkOrderListBean;

/**
 * Callbacks for the work order list.
 */
public interface IWorkOrderView {
    void loadAllWorkOrder(WorkOrderListBean info);
    void loadWorkOrderFail();
    void loadWorkOrderInfo(WorkOrderInfoBean workOrderInfoBean);
    /**
     * adapterPosition identifies the list row that triggered the accept.
     */
    void acceptOrder(BaseWorkOrderBean order,int adapterPosition);
}
