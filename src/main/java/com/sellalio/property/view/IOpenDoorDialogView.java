/*
 * Single callback that receives the result of a door-open request.
 */
package com.sellalio.property.view;

import com.sellalio.property.moudle.network.bean.OpenDoorBean;

public interface IOpenDoorDialogView {
    void openResult(OpenDoorBean openDoorBean);
}
