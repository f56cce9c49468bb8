/*
 * Receives the district information returned when a region code is checked.
 */
package com.sellalio.property.view;

import com.sellalio.property.moudle.network.bean.CheckDistrictInfo;

public interface IRegionAtView {

    void checkRegionCode(CheckDistrictInfo info);
}
