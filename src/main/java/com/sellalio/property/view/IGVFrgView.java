/*
 * Receives a loaded GV info list, or a failure signal that carries no argument.
 */
package com.sellalio.property.view;

import com.sellalio.property.moudle.network.bean.GVInfoListBean;

public interface IGVFrgView {
    void loadGvInfo(GVInfoListBean gvInfoListBean);
    void loadGvInfoFail();
}
