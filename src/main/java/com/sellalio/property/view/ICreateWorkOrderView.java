package com.sellalio.property.view;

import com.sellalio.property.moudle.network.bean.BaseWorkOrderBean;
import com.sellalio.property.moudle.network.bean.HandlersInfoBean;

/**
 * Callbacks for the work-order creation screen.
 */
public interface ICreateWorkOrderView {
    /**
     * Called when a request returns a non-200 HTTP status.
     */
    void onHttpNo200Error();
    void loadHandlersInfo(HandlersInfoBean info);
    void createOrder(BaseWorkOrderBean info);
}
