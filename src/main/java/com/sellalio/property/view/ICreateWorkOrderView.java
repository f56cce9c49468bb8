package com.sellalio.property.view;

import com.sellalio.property.moudle.network.bean.BaseWorkOrderBean;
import com.sellalio.property.moudle.network.bean.HandlersInfoBean;

/**
 * Callbacks for the work-order creation screen.
 */
public interface ICreateWorkOrderView {
    /**
     * Called when the create request fails, whatever the cause.
     */
    void onHttpNo200Error();
    void loadHandlersInfo(HandlersInfoBean info);
    void createOrder(BaseWorkOrderBean info);
}
