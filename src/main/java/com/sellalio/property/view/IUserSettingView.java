/*
 * User-settings callbacks: an image upload result, loaded user info, the success or failure of a
 * user-info update, and a general load failure.
 */
package com.sellalio.property.view;

import com.sellalio.property.moudle.network.bean.UpImageBean;
import com.sellalio.property.moudle.network.bean.UpUserInfoBean;
import com.sellalio.property.moudle.network.bean.UserInfo;

public interface IUserSettingView {
    void upImage(UpImageBean info);
    void loadFail();
    void upUserInfoFail();
    void upUserInfoSuccess(UpUserInfoBean info);
    void loadUserInfo(UserInfo bean);

}
