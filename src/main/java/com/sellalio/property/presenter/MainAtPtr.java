/*
 * Presenter that loads the main screen's action data with the stored complete token and passes it
 * to the view as raw JSON.
 */
package com.sellalio.property.presenter;

import android.content.Context;

import com.google.gson.JsonObject;
import com.sellalio.property.base.BaseObserver;
import com.sellalio.property.base.BasePresenter;
import com.sellalio.property.moudle.network.RetrofitHelper;
import com.sellalio.property.utils.SpUtil;
import com.sellalio.property.view.IMainView;

public class MainAtPtr extends BasePresenter<IMainView> {
    public MainAtPtr(IMainView mvpView) {
        super(mvpView);
    }

    public void loadMainAction(Context context) {
        // The reply stays an unparsed JsonObject; the view reads the fields it needs.
        addSubscription(RetrofitHelper.getMainApiService().loadMainAction(SpUtil.getCompleteToken(context)), new BaseObserver<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                mvpView.loadAction(jsonObject);
            }
        });
    }
}
