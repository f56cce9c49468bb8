/*
 * Declares three callbacks that receive an updated work order, handler information and one work
 * order's details, each as a network bean.
 */
package com.sellalio.property.view;

import com.sellalio.property.moudle.network.bean.BaseWorkOrderBean;
import com.sellalio.property.moudle.network.bean.HandlersInfoBean;
import com.sellalio.property.moudle.network.bean.WorkOrderInfoBean;

public interface IDealOrderAtView {
    void updataWorkOrder(BaseWorkOrderBean baseWorkOrderBean);
    void loadHandlersInfo(HandlersInfoBean info);
    void loadWorkOrderInfo(WorkOrderInfoBean info);
}
