/*
 * Contract for attaching a view to a presenter and detaching it later.
 */
package com.sellalio.property.base;

public interface Presenter<V> {
    void attachView(V mvpView);
    void detachView();
}
