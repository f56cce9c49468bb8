/*
 * Presenter that sends one door-opening command as a multipart form and passes the server's result
 * to the view.
 */
package com.sellalio.property.presenter;

import android.content.Context;

import com.sellalio.property.base.BaseObserver;
import com.sellalio.property.base.BasePresenter;
import com.sellalio.property.moudle.network.RetrofitHelper;
import com.sellalio.property.moudle.network.bean.OpenDoorBean;
import com.sellalio.property.utils.SpUtil;
import com.sellalio.property.view.IOpenDoorDialogView;

import okhttp3.MultipartBody;

public class OpenDoorDgPtr extends BasePresenter<IOpenDoorDialogView> {
    public OpenDoorDgPtr(IOpenDoorDialogView mvpView) {
        super(mvpView);
    }

    /**
     * context is used only to read the stored complete token; the three strings become form fields
     * of the same names.
     */
    public void openDoor(String channel_id, String operate, String type, Context context) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)//设置表单格式
                .addFormDataPart("channel_id", channel_id)
                .addFormDataPart("operate", operate)
                .addFormDataPart("type", type);
        // The form is built here and posted with the token; errors get BaseObserver's default
        // handling.
        addSubscription(RetrofitHelper.getOpenDoorApiService().openDoor(SpUtil.getCompleteToken(context), builder.build()), new BaseObserver<OpenDoorBean>() {
            @Override
            public void onNext(OpenDoorBean openDoorBean) {
                mvpView.openResult(openDoorBean);
            }
        });
    }
}
