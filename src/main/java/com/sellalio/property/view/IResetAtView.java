/*
 * Password-reset callbacks: the SMS code response, the reset result, and a failure that carries no
 * argument.
 */
package com.sellalio.property.view;

import com.sellalio.property.moudle.network.bean.ResetPwBean;
import com.sellalio.property.moudle.network.bean.SmsCodeBean;

public interface IResetAtView {
    void getSmsCode(SmsCodeBean smsCodeBean);
    void resetPwResult(ResetPwBean bean);

    void onFailPwResult();
}
