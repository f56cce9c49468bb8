/*
 * Fragment that leaves view creation entirely to the base class and supplies no presenter, because
 * createPresenter returns null.
 */
package com.sellalio.property.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellalio.property.base.BaseMVPFragment;
import com.sellalio.property.base.BasePresenter;

public class MnFragment extends BaseMVPFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
