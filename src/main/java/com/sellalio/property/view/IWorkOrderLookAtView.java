/*
 * Single callback that receives one work order's details as a bean.
 */
package com.sellalio.property.view;

import com.sellalio.property.moudle.network.bean.WorkOrderInfoBean;

public interface IWorkOrderLookAtView {
    void loadWorkOrderInfo(WorkOrderInfoBean workOrderInfoBean);
}
