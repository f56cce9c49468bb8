/*
 * Presenter that checks a region code with the server and passes the result to the view.
 */
package com.sellalio.property.presenter;

import com.sellalio.property.base.BaseObserver;
import com.sellalio.property.base.BasePresenter;
import com.sellalio.property.moudle.network.RetrofitHelper;
import com.sellalio.property.moudle.network.bean.CheckDistrictInfo;
import com.sellalio.property.view.IRegionAtView;

public class RegionAtPtr extends BasePresenter<IRegionAtView> {
    public RegionAtPtr(IRegionAtView mvpView) {
        super(mvpView);
    }

    public void checkRegionCode(String code) {
        // The code is sent as is and no token goes with it; errors get BaseObserver's default
        // handling.
        addSubscription(RetrofitHelper.getCheckRegionApiService().chckRegion(code), new BaseObserver<CheckDistrictInfo>() {
            @Override
            public void onNext(CheckDistrictInfo checkDistrictResultBean) {
                mvpView.checkRegionCode(checkDistrictResultBean);
            }
        });
    }
}
