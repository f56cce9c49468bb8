/*
 * Presenter that loads the list of openable doors with the stored complete token and hands it to
 * the view.
 */
package com.sellalio.property.presenter;

import android.content.Context;

import com.sellalio.property.base.BaseObserver;
import com.sellalio.property.base.BasePresenter;
import com.sellalio.property.moudle.network.RetrofitHelper;
import com.sellalio.property.moudle.network.bean.OpenDoorListBean;
import com.sellalio.property.utils.SpUtil;
import com.sellalio.property.view.IOpenDoorFrgView;

public class OpenDoorFrgPtr extends BasePresenter<IOpenDoorFrgView> {
    public OpenDoorFrgPtr(IOpenDoorFrgView mvpView) {
        super(mvpView);
    }

    public void loadOpenDoorList(Context context) {
        // Only onNext is overridden, so on error the view gets no callback of its own.
        addSubscription(RetrofitHelper.getOpenDoorApiService().getOpenDoorList(SpUtil.getCompleteToken(context)), new BaseObserver<OpenDoorListBean>() {
            @Override
            public void onNext(OpenDoorListBean openDoorListBean) {
                mvpView.loadOpenDoorList(openDoorListBean);
            }
        });
    }
}
