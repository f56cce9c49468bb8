/*
 * Presenter for the home screen: it loads home info, posts a refresh request by type and passes
 * push beans from RxBus to the view. Each network call sends the stored complete token. All three
 * methods register their observers through addSubscription.
 */
package com.sellalio.property.presenter;

import android.content.Context;

import com.sellalio.property.base.BaseObserver;
import com.sellalio.property.base.BasePresenter;
import com.sellalio.property.moudle.network.RetrofitHelper;
import com.sellalio.property.moudle.network.bean.HomeInfoBean;
import com.sellalio.property.utils.SpUtil;
import com.sellalio.property.utils.rxbus.JpushReceivedBean;
import com.sellalio.property.utils.rxbus.RxBus;
import com.sellalio.property.view.IHomeFrgView;

import java.util.HashMap;
import java.util.Map;

public class HomeFrgPtr extends BasePresenter<IHomeFrgView> {
    public HomeFrgPtr(IHomeFrgView mvpView) {
        super(mvpView);
    }

    /**
     * 获取主页面信息
     * @param context
     */
    public void laodHomeInfoBean(Context context) {
        // The parsed home bean goes straight to the view on success.
        addSubscription(RetrofitHelper.getHomeApiService().loadHomeInfo(SpUtil.getCompleteToken(context)), new BaseObserver<HomeInfoBean>() {
            @Override
            public void onNext(HomeInfoBean homeInfoBean) {
                mvpView.loadHomeInfo(homeInfoBean);
            }

            // This override only defers to BaseObserver, so on error the view gets no callback of
            // its own.
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }


        });
    }

    public void reFreshNew(Context context,String type) {
        Map<String, String> map = new HashMap<>();
        map.put("type",type);
        // The reply is typed as a plain String and ignored, so the view learns nothing about the
        // outcome.
        addSubscription(RetrofitHelper.getHomeApiService().refreshNew(SpUtil.getCompleteToken(context),map), new BaseObserver<String>() {
            @Override
            public void onNext(String s) {

            }
        });
    }

    /**
     * Each call adds one more subscription to the RxBus stream of JpushReceivedBean, and each bean
     * received there is forwarded to the view.
     */
    public void initBus() {
        addSubscription(RxBus.getInstance().toObserverable(JpushReceivedBean.class), new BaseObserver<JpushReceivedBean>() {
            @Override
            public void onNext(JpushReceivedBean jpushReceivedBean) {
                mvpView.receviceNotify(jpushReceivedBean);
            }
        });
    }
}
