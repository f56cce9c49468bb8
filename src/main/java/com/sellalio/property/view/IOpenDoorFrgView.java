/*
 * Single callback that receives the open-door list as one bean.
 */
package com.sellalio.property.view;

import com.sellalio.property.moudle.network.bean.OpenDoorListBean;

public interface IOpenDoorFrgView {
    void loadOpenDoorList(OpenDoorListBean openDoorListBean);
}
