/*
 * Work-order callbacks: the whole list or a failure signal, one order's details, and an accepted
 * order.
 */
package com.sellalio.property.view;

import com.sellalio.property.moudle.network.bean.BaseWorkOrderBean;
import com.sellalio.property.moudle.network.bean.WorkOrderInfoBean;
import com.sellalio.property.moudle.network.bean.WorkOrderListBean;

public interface IWorkOrderView {
    void loadAllWorkOrder(WorkOrderListBean info);
    /**
     * Takes no arguments, so the cause of a failed list load is not passed on.
     */
    void loadWorkOrderFail();
    void loadWorkOrderInfo(WorkOrderInfoBean workOrderInfoBean);
    /**
     * caseId is the id of the accepted order.
     */
    void acceptOrder(BaseWorkOrderBean order,int caseId);
}
