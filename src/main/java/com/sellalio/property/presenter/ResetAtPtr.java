/*
 * Presenter for the password reset screen: it requests an SMS code for an account and submits the
 * new password with that code. Neither call sends a token.
 */
package com.sellalio.property.presenter;

import com.sellalio.property.base.BaseObserver;
import com.sellalio.property.base.BasePresenter;
import com.sellalio.property.moudle.network.RetrofitHelper;
import com.sellalio.property.moudle.network.bean.ResetPwBean;
import com.sellalio.property.moudle.network.bean.SmsCodeBean;
import com.sellalio.property.view.IResetAtView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.HttpException;

public class ResetAtPtr extends BasePresenter<IResetAtView> {
    public ResetAtPtr(IResetAtView mvpView) {
        super(mvpView);
    }

    /**
     * The five inputs go under fixed form keys; both passwords are sent and nothing here checks
     * that they match.
     */
    public void resetPw(String login_name, String phone, String sms_code, String pw, String repw) {
        Map<String,String> map=new HashMap<>();
        map.put("login_name",login_name);
        map.put("phone",phone);
        map.put("sms_code", sms_code);
        map.put("password",pw);
        map.put("password_confirmation", repw);
        addSubscription(RetrofitHelper.getRestPwApiService().resetPw(map), new BaseObserver<ResetPwBean>() {
            @Override
            public void onNext(ResetPwBean bean) {
                mvpView.resetPwResult(bean);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // Only HTTP errors reach onFailPwResult; other failures get just BaseObserver's
                // default handling.
                if (throwable instanceof HttpException)
                    mvpView.onFailPwResult();
            }
        });
    }

    public void getSmsCode(String account) {
        // The account is passed straight to the SMS endpoint and the reply bean goes to the view.
        addSubscription(RetrofitHelper.getRestPwApiService().getSmsCode(account), new BaseObserver<SmsCodeBean>() {
            @Override
            public void onNext(SmsCodeBean bean) {
                mvpView.getSmsCode(bean);
            }
        });
    }
}
