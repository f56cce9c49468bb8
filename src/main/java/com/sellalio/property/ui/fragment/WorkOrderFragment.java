/*
 * Paged list of work orders for one status, taken from the fragment arguments and fetched ten at a
 * time. Refresh resets the page to 1 and replaces the adapter's data, and load-more raises it and
 * appends. A failed or rejected load moves the page back. Accepting an order in the adapter goes
 * to the presenter. On success only that order is fetched again and updated in place. The public
 * notifyOneItem lets callers remove or refresh a single order, depending on status.
 */
package com.sellalio.property.ui.fragment;

import android.content.Intent;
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
import com.sellalio.property.moudle.network.bean.BaseWorkOrderBean;
import com.sellalio.property.moudle.network.bean.WorkOrderInfoBean;
import com.sellalio.property.moudle.network.bean.WorkOrderListBean;
import com.sellalio.property.presenter.WorkOrderPtr;
import com.sellalio.property.ui.adapter.WorkOrderAdapter;
import com.sellalio.property.ui.utils.ToastUtils;
import com.sellalio.property.view.IWorkOrderView;

import java.util.ArrayList;

public class WorkOrderFragment extends BaseMVPFragment<WorkOrderPtr> implements IWorkOrderView, OnRefreshListener, OnLoadMoreListener {
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Read from the "status" argument. It picks the list fetched, is handed to the adapter, and
     * decides what notifyOneItem does.
     */
    public int status = 0;
    private WorkOrderAdapter workOrderAdapter;
    /**
     * One-based page of the request in flight. loadAllWorkOrder reads it to choose between
     * replacing and appending.
     */
    private int page = 1;
    private int pre_page = 10;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_work_order, container, false);
        // Arguments must be set before the view is created. A missing "status" key reads as 0.
        status = getArguments().getInt("status");
        initView(view);
        inData();

        return view;
    }

    private void inData() {
        mvpPresenter.loadWorkOrder(getContext(), status, page, pre_page);
    }

    private void initView(View view) {
        workOrderAdapter = new WorkOrderAdapter(getActivity(), new ArrayList<>(), status);
        smartRefreshLayout = view.findViewById(R.id.frgwo_smartRefresh);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        workOrderAdapter.setOnOrderClickListener(new WorkOrderAdapter.OnOrderClickListener() {
            @Override
            public void acceptListener(int caseId) {
                // The adapter reports the case id of the order to accept, and the presenter
                // answers in acceptOrder.
                mvpPresenter.acceptOrder(getContext(), caseId);
            }
        });
        recyclerView = view.findViewById(R.id.frgwo_recylceview);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(workOrderAdapter);
    }


    @Override
    protected WorkOrderPtr createPresenter() {
        return new WorkOrderPtr(this);
    }

    @Override
    public void loadAllWorkOrder(WorkOrderListBean bean) {
        // Both spinners are stopped on every answer, whichever action started it.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        // A status code other than "100000" goes to the failure path, so the page counter is moved
        // back there too.
        if ("100000".equals(bean.getStatus_code())) {
            if (page == 1) {
                workOrderAdapter.notifyall(bean.getData().getData());
            } else {
                workOrderAdapter.addMore(bean.getData().getData());
            }
        } else {
            loadWorkOrderFail();
        }
    }

    @Override
    public void loadWorkOrderFail() {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        // The page that failed is asked for again by the next load-more.
        if (page > 1) {
            page -= 1;
        }
    }

    @Override
    public void acceptOrder(BaseWorkOrderBean bean, int caseId) {
        if (bean.getStatus_code().equals("100000")) {
            ToastUtils.showToast("接单成功");
            // After accepting, only that order is re-fetched and updated instead of reloading the
            // whole list.
            mvpPresenter.loadWorkOrderInfo(getContext(), caseId);
        } else
            ToastUtils.showToast("接单失败");
    }

    @Override
    public void loadWorkOrderInfo(WorkOrderInfoBean bean) {
        // The adapter updates the single matching order from this response.
        workOrderAdapter.notifyOneItem(bean);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // No upper page limit is checked here. A load that fails or is rejected moves the counter
        // back through loadWorkOrderFail.
        page += 1;
        mvpPresenter.loadWorkOrder(getContext(), status, page, pre_page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        mvpPresenter.loadWorkOrder(getContext(), status, page, pre_page);
    }

    public void gotoItem(int position) {
        // Scrolls to an adapter position without changing any data.
        recyclerView.scrollToPosition(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void notifyOneItem(int caseId) {
        // With status 0 the order is removed from the local list with no request. With status 1 it
        // is fetched again and updated through loadWorkOrderInfo. Any other status does nothing.
        switch (status) {
            case 0: //减数据
                workOrderAdapter.deleteOneItem(caseId);
                break;
            case 1: //刷新版面
                mvpPresenter.loadWorkOrderInfo(getContext(), caseId);
                break;
            default:
                break;
        }
    }


}
