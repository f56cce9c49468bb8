/*
 * Base MVP presenter that holds a view and runs each request on an IO thread, with results
 * delivered on the Android main thread. All subscriptions are collected in one
 * CompositeDisposable, so detachView cancels them together and then drops the view.
 */
package com.sellalio.property.base;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class BasePresenter<V> implements Presenter<V> {
    private CompositeDisposable mCompositeDisposable;
    public V mvpView;

    public BasePresenter(V mvpView) {
        attachView(mvpView);
    }

    @Override
    public void attachView(V mvpView) {
        this.mvpView = mvpView;
    }

    @Override
    public void detachView() {
        onUnsubscribe();
        mvpView = null;
    }

    public void onUnsubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }

    public void addSubscription(Observable observable, BaseObserver observer) {
        // The composite is created lazily on first use. Once onUnsubscribe disposes it, the same
        // composite is kept, so any disposable added afterwards is disposed immediately.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        // This works because onSubscribe runs synchronously inside subscribe(), so the observer's
        // disposable is already set here.
        mCompositeDisposable.add(observer.getDisposable());
    }
}
