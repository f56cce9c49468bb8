/*
 * Presenter that fetches one page of list data by title and hands it to the view, or tells the
 * view that the load failed.
 */
package com.sellalio.property.presenter;

import android.content.Context;

import com.sellalio.property.base.BaseObserver;
import com.sellalio.property.base.BasePresenter;
import com.sellalio.property.moudle.network.RetrofitHelper;
import com.sellalio.property.moudle.network.bean.GVInfoListBean;
import com.sellalio.property.utils.SpUtil;
import com.sellalio.property.view.IGVFrgView;

public class GVFrgPtr extends BasePresenter<IGVFrgView> {
    public GVFrgPtr(IGVFrgView mvpView) {
        super(mvpView);
    }

    /**
     * The stored full token authorises the call; title is the notice title filter, sent with the
     * paging values.
     */
    public void loadGvInfo(Context context,String title,int page,int page_size) {
        // page and page_size reach the API unchanged; no range check is made here.
        addSubscription(RetrofitHelper.getGVApiService().loadGvInfo(SpUtil.getCompleteToken(context),title,page,page_size), new BaseObserver<GVInfoListBean>() {
            @Override
            public void onNext(GVInfoListBean gvInfoListBean) {
                mvpView.loadGvInfo(gvInfoListBean);
            }

            @Override
            public void onError(Throwable throwable) {
                // After BaseObserver's default handling, the view is told about every error type,
                // not only HTTP ones.
                super.onError(throwable);
                mvpView.loadGvInfoFail();
            }
        });
    }
}
