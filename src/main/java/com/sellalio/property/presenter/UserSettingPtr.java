/*
 * Presenter for the user settings screen. Each method reads the stored token through SpUtil,
 * subscribes to a call on the user-setting API service through addSubscription, and hands the
 * parsed reply to an IUserSettingView callback. upImage first compresses the picture in the
 * background and only then uploads it. upUserInfo also reports failures back to the view.
 */
package com.sellalio.property.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.sellalio.property.base.BaseObserver;
import com.sellalio.property.base.BasePresenter;
import com.sellalio.property.moudle.network.RetrofitHelper;
import com.sellalio.property.moudle.network.bean.UpImageBean;
import com.sellalio.property.moudle.network.bean.UpUserInfoBean;
import com.sellalio.property.moudle.network.bean.UserInfo;
import com.sellalio.property.moudle.network.utils.HttpUtils;
import com.sellalio.property.ui.utils.BitmapUtils;
import com.sellalio.property.ui.utils.FileUtil;
import com.sellalio.property.utils.SpUtil;
import com.sellalio.property.view.IUserSettingView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserSettingPtr extends BasePresenter<IUserSettingView> {
    public UserSettingPtr(IUserSettingView mvpView) {
        super(mvpView);
    }

    /**
     * Sends the complete token and forwards the returned UserInfo to the view's loadUserInfo; on
     * failure only BaseObserver's own error handling runs.
     */
    public void loadUserinfo(final Context context){
        String token= SpUtil.getCompleteToken(context);
        addSubscription(RetrofitHelper.getUserSetttingApiService().loadUserInfo(token),new BaseObserver<UserInfo>(){

            @Override
            public void onNext(UserInfo t) {
                mvpView.loadUserInfo(t);
            }
        });
    }

    public void upImage(final Context context,String path){
        // Compression runs in doInBackground, off the main thread; onPostExecute, which AsyncTask
        // runs on the main thread, then builds the multipart upload from the path that
        // doInBackground returned.
        new AsyncTask<String,Void,String>(){
            @Override
            protected String doInBackground(String... strings) {
                // Passes 2*1024*1024 as the size limit to BitmapUtils.compress and returns the
                // path of the compressed file, which onPostExecute receives as result.
                return BitmapUtils.compress(strings[0], 2*1024*1024,context);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                String completeToken=SpUtil.getCompleteToken(context);
                // The form carries a text part with the value avatar and a file part named image,
                // whose file name is the file's absolute path and whose MIME type is guessed from
                // the compressed path.
                RequestBody keyBody=  RequestBody.create(okhttp3.MediaType.parse("text/plain"), "avatar");
                File file=new File(result);
                RequestBody body= RequestBody.create(okhttp3.MediaType.parse(HttpUtils.guessMimeType(result)), file);
                MultipartBody.Part imagepart = MultipartBody.Part.createFormData("image", file.getAbsolutePath(), body);
                addSubscription(RetrofitHelper.getUserSetttingApiService().upImage(completeToken,keyBody,imagepart),new BaseObserver<UpImageBean>(){


                    @Override
                    public void onNext(UpImageBean t) {
                        mvpView.upImage(t);
                         // Files under the picture root directory are cleared only after a
                         // successful upload, so a failed upload leaves them in place.
                         FileUtil.deleteDirectoryAllFile(FileUtil.getPicRootPath(context));
                    }
                });

            }
        }.execute(path);

    }

    /**
     * Builds the form map from the stored user id and the given fields; sex must not be null,
     * because a switch on a null String throws NullPointerException.
     */
    public void upUserInfo(Context context,String name,String idCard,String sex){
        Map<String,String> map=new HashMap<>();
        map.put("id",SpUtil.getUserId(context));
        map.put("name",name);
        map.put("idCard",idCard);
        String tempSex="";
        // 男 maps to male, 女 to female and an empty string to neutral; any other label falls
        // through with tempSex still empty, and that empty value is sent.
        switch (sex){
            case "男":
                tempSex="male";
                break;
            case "女":
                tempSex="female";
                break;
            case "":
                tempSex="neutral";
                break;
        }
        map.put("sex", tempSex);
        addSubscription(RetrofitHelper.getUserSetttingApiService().upUserInfo(SpUtil.getCompleteToken(context),map),new BaseObserver<UpUserInfoBean>(){
            @Override
            public void onNext(UpUserInfoBean t) {
                mvpView.upUserInfoSuccess(t);
            }
            // The view's upUserInfoFail runs after BaseObserver's own error handling, so the
            // screen learns that the save did not go through.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mvpView.upUserInfoFail();
            }
        });
    }

}
