/*
 * Shows a paged list in a RecyclerView, fetched through the presenter five items at a time.
 * Refresh resets the page counter to 1, and load-more raises it. The presenter answers through
 * loadGvInfo, which reads the same counter to decide whether to replace the list or append to it.
 * The last response is kept so that its last_page can cap load-more. A failed load moves the
 * counter back one page.
 */
package com.sellalio.property.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sellalio.property.R;
import com.sellalio.property.base.BaseMVPFragment;
import com.sellalio.property.moudle.network.bean.GVInfoListBean;
import com.sellalio.property.presenter.GVFrgPtr;
import com.sellalio.property.ui.adapter.GvAdapter;
import com.sellalio.property.view.IGVFrgView;

import java.util.ArrayList;

public class GVFragment extends BaseMVPFragment<GVFrgPtr> implements OnRefreshListener, OnLoadMoreListener, IGVFrgView {
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Latest response from the presenter. It stays null until the first answer arrives, and its
     * last_page bounds onLoadMore.
     */
    private GVInfoListBean gvInfoListBean;
    private GvAdapter gvAdapter;

    /**
     * One-based page of the request in flight. loadGvInfo reads it when the answer comes back, so
     * it must be changed before each request is sent.
     */
    private int page = 1;
    /**
     * Number of items asked for on every request.
     */
    private int pre_page = 5;

    @Override
    protected GVFrgPtr createPresenter() {
        return new GVFrgPtr(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_gv, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        smartRefreshLayout = view.findViewById(R.id.frggv_smartRefresh);
        recyclerView = view.findViewById(R.id.frggv_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        gvAdapter = new GvAdapter(new ArrayList<>(), getContext());
        recyclerView.setAdapter(gvAdapter);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
    }

    private void initData() {
        // Initial request for page 1. Every request in this class passes an empty string as its
        // second argument.
        mvpPresenter.loadGvInfo(getContext(), "", page, pre_page);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Before the first list has arrived there is no last page to go by, so only the spinner is
        // stopped.
        if (gvInfoListBean == null) {
            smartRefreshLayout.finishLoadMore();
            return;
        }
        page += 1;
        // Past the last page the counter stays incremented and only the spinner is stopped.
        if (page > gvInfoListBean.getData().getLast_page()) {
            smartRefreshLayout.finishLoadMore();
            return;
        }
        mvpPresenter.loadGvInfo(getContext(), "", page, pre_page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        mvpPresenter.loadGvInfo(getContext(), "", page, pre_page);
        // The refresh spinner is stopped as soon as the request is sent, not when the answer
        // arrives.
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void loadGvInfo(GVInfoListBean gvInfoListBean) {
        // Called on every answer, including page 1, so a load-more spinner started during a
        // refresh is also stopped.
        smartRefreshLayout.finishLoadMore();
        this.gvInfoListBean = gvInfoListBean;
        // For example, after a refresh page is 1 and the adapter's contents are replaced. After
        // one load-more page is 2 and the new items are appended.
        if (page == 1) {
            gvAdapter.notifyOne(gvInfoListBean.getData().getData());
        } else {
            gvAdapter.addMore(gvInfoListBean.getData().getData());
        }
    }

    @Override
    public void loadGvInfoFail() {
        // On failure page goes back, so the next load-more asks for the same page again.
        if (page > 1) {
            page -= 1;
        }
        smartRefreshLayout.finishLoadMore();
    }
}
