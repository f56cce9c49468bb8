/*
 * Receives home-page data, and notifications delivered as JpushReceivedBean objects.
 */
package com.sellalio.property.view;

import com.sellalio.property.moudle.network.bean.HomeInfoBean;
import com.sellalio.property.utils.rxbus.JpushReceivedBean;

public interface IHomeFrgView {
    void loadHomeInfo(HomeInfoBean info);
    void receviceNotify(JpushReceivedBean bean);
}
