/*
 * Fragment counterpart of the activity base: the presenter comes from createPresenter and is
 * detached on destroy.
 */
package com.sellalio.property.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public abstract class BaseMVPFragment<P extends BasePresenter> extends Fragment {
    protected P mvpPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate; a null return is tolerated, since onDestroy checks for
        // it.
        mvpPresenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    protected abstract P createPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
    }
}
