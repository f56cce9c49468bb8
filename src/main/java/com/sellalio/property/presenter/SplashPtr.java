/*
 * Presenter for the splash screen that reads the token stored through SpUtil.
 */
package com.sellalio.property.presenter;

import android.content.Context;

import com.sellalio.property.base.BasePresenter;
import com.sellalio.property.utils.SpUtil;
import com.sellalio.property.view.ISplashView;

public class SplashPtr extends BasePresenter<ISplashView> {
    public SplashPtr(ISplashView mvpView) {
        super(mvpView);
    }

    /**
     * Returns SpUtil.getToken, the stored token without the type prefix, unlike the complete token
     * the other presenters send.
     */
    public String getToken(Context context) {
        return SpUtil.getToken(context);
    }

    public void compareToken(String token) {

    }
}
