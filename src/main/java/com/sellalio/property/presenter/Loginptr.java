/*
 * Presenter that sends the login name and password and reports success or a fixed
 * wrong-credentials message to the view.
 */
package com.sellalio.property.presenter;

import com.sellalio.property.base.BaseObserver;
import com.sellalio.property.base.BasePresenter;
import com.sellalio.property.moudle.network.RetrofitHelper;
import com.sellalio.property.moudle.network.bean.AuthBean;
import com.sellalio.property.view.ILoginView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.HttpException;

public class Loginptr extends BasePresenter<ILoginView> {
    public Loginptr(ILoginView mvpView) {
        super(mvpView);
    }

    /**
     * The credentials go in a form map under "login_name" and "password"; no token is sent because
     * none is needed yet.
     */
    public void login(String login,String pw) {
        Map<String, String> map = new HashMap<>();
        map.put("login_name", login);
        map.put("password", pw);
        addSubscription(RetrofitHelper.getLoginApiService().loginAuth(map), new BaseObserver<AuthBean>() {
            @Override
            public void onNext(AuthBean authBean) {
                // The status code is compared as the string "100000", the same value as
                // HttpUtils.sucesscCode; any other code shows the wrong-credentials message.
                if ("100000".equals(authBean.getStatus_code()))
                    mvpView.loginSucess(authBean);
                else
                    mvpView.loginFail("请输入正确的账号和密码");
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    // Only HTTP errors show the message; other failures get just BaseObserver's
                    // default handling.
                    if (throwable instanceof HttpException)
                        mvpView.loginFail("请输入正确的账号和密码");
                }
        });
    }
}
