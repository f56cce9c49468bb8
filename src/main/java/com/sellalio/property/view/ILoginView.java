/*
 * Login outcome callbacks: auth data, an error message, or badRegion.
 */
package com.sellalio.property.view;

import com.sellalio.property.moudle.network.bean.AuthBean;

public interface ILoginView {
    void loginSucess(AuthBean info);
    void loginFail(String errorMsg);
    void badRegion();
}
