/*
 * Presenter for creating a work order: it loads the handler list and submits a new order with
 * photos. createOrder first compresses each image path on an AsyncTask background thread. Then, on
 * the main thread, it builds a multipart form of the text fields plus one "pics[]" part per
 * compressed file and posts it with the stored complete token. On success the view gets the result
 * and the picture root folder is emptied; on error the view is told through onHttpNo200Error.
 */
package com.sellalio.property.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.sellalio.property.base.BaseObserver;
import com.sellalio.property.base.BasePresenter;
import com.sellalio.property.moudle.network.Container;
import com.sellalio.property.moudle.network.RetrofitHelper;
import com.sellalio.property.moudle.network.bean.BaseWorkOrderBean;
import com.sellalio.property.moudle.network.bean.HandlersInfoBean;
import com.sellalio.property.ui.utils.BitmapUtils;
import com.sellalio.property.ui.utils.FileUtil;
import com.sellalio.property.utils.SpUtil;
import com.sellalio.property.view.ICreateWorkOrderView;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CreateWorkOrderAtPtr extends BasePresenter<ICreateWorkOrderView> {


    public CreateWorkOrderAtPtr(ICreateWorkOrderView mvpView) {
        super(mvpView);
    }

    /**
     * Calls the handler endpoint on the dealer base URL from Container and hands the parsed bean
     * straight to the view.
     */
    public void loadHanlders(Context context) {
        addSubscription(RetrofitHelper.getWorkOrderApiService().loadHandlersInfo(Container.getBaseWorkOrderDealer(), SpUtil.getCompleteToken(context)), new BaseObserver<HandlersInfoBean>() {
            @Override
            public void onNext(HandlersInfoBean handlersInfoBean) {
                mvpView.loadHandlersInfo(handlersInfoBean);
            }
        });
    }

    public void createOrder(Context context, String title,String phone,String name,String prior,
                            String towho,List<String> image_paths) {
        // The list is copied into an array because AsyncTask.execute takes varargs; an empty list
        // means no "pics[]" parts are sent.
        String[] image_patharray=new String[image_paths.size()];
        image_paths.toArray(image_patharray);
        new AsyncTask<String, Void, List<String>>() {

            @Override
            protected List<String> doInBackground(String... params) {
                List<String> lists=new ArrayList<>();
                for (String param:params) {
                    // Each path is replaced by whatever BitmapUtils.compress returns for it, given
                    // 2 * 1024 * 1024 = 2,097,152; the result list keeps the input order.
                    String file = BitmapUtils.compress(param, 2 * 1024 * 1024, context);
                    lists.add(file);
                }
                return lists;
            }

            @Override
            protected void onPostExecute(List<String> pathLists) {
                super.onPostExecute(pathLists);
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)//设置表单格式
                        .addFormDataPart("title",title)
                        .addFormDataPart("phone",phone)
                        .addFormDataPart("name",name)
                        .addFormDataPart("prior",prior)
                        .addFormDataPart("towho",towho);
                for (String path:pathLists)
                        builder.addFormDataPart("pics[]",URLEncoder.encode(path), RequestBody.create(MediaType.parse("image/*"),new File(path)));

                MultipartBody requestBody=builder.build();
                addSubscription(RetrofitHelper.getWorkOrderApiService().createWorkOrder(Container.getBaseWorkOrder(), SpUtil.getCompleteToken(context),requestBody), new BaseObserver<BaseWorkOrderBean>() {
                    @Override
                    public void onNext(BaseWorkOrderBean baseWorkOrderBean) {
                        mvpView.createOrder(baseWorkOrderBean);
                        // The whole folder from FileUtil.getPicRootPath is emptied only after a
                        // successful reply; on error the files are left in place.
                        FileUtil.deleteDirectoryAllFile(FileUtil.getPicRootPath(context));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // BaseObserver's default error handling runs before the view is notified.
                        super.onError(e);
                        mvpView.onHttpNo200Error();
                    }
                });
            }
        }.execute(image_patharray);


    }
}
