/*
 * Base RxJava observer for network calls that keeps the subscription's Disposable so a presenter
 * can track it. It centralizes error handling: network failures get a toast, and the
 * token-blacklisted HTTP status closes every tracked screen and reopens the region screen in a new
 * task. Subclasses supply onNext and can override the rest.
 */
package com.sellalio.property.base;

import android.app.Activity;
import android.content.Intent;

import com.sellalio.property.PropertyApp;
import com.sellalio.property.moudle.network.utils.HttpUtils;
import com.sellalio.property.ui.activity.RegionActivity;
import com.sellalio.property.ui.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import retrofit2.HttpException;

public abstract class BaseObserver<T> implements Observer<T> {
    protected Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        // Set during subscribe(); BasePresenter.addSubscription reads it through getDisposable
        // right after subscribing.
        disposable = d;
    }

    public Disposable getDisposable() {
        return disposable;
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException && ((HttpException) e).code() == HttpUtils.tokenblacklisted) {
            ToastUtils.showToast("登录超时");
            List<Activity> activities = PropertyApp.getInstance().getActivitys();
            // Each BaseActivity removes itself from this list inside finish(), so index 0 is
            // always the next screen left, and the loop ends once all are finished.
            while (activities.size()>0) {
                activities.get(0).finish();
            }
            Intent i = new Intent(PropertyApp.getInstance(), RegionActivity.class);
            // Starting an activity from the Application context rather than from an Activity
            // requires FLAG_ACTIVITY_NEW_TASK.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PropertyApp.getInstance().startActivity(i);
        }
        // This chain is separate from the block above, so a token error still reaches it; an
        // HttpException matches none of these cases and gets no extra toast.
        if (e instanceof SocketException) ToastUtils.showToast("请检查网络");
        else if (e instanceof SocketTimeoutException)
            ToastUtils.showToast("网络连接超时");
        else if (e instanceof UnknownHostException)
            ToastUtils.showToast("请检查网络");
    }

    @Override
    public void onComplete() {

    }

}
