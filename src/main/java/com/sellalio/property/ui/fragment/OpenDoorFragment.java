/*
 * Lists door channels, sluices and guards, fetched through the presenter. Pull-to-refresh fetches
 * the list again. Each answer builds a new adapter. Tapping an item maps its position to a sluice
 * or guard entry and fills a Bundle with channel_id, operate, type and name. That Bundle is then
 * shown in an OpenDoorDialog.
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sellalio.property.R;
import com.sellalio.property.base.BaseMVPFragment;
import com.sellalio.property.moudle.network.bean.OpenDoorListBean;
import com.sellalio.property.presenter.OpenDoorFrgPtr;
import com.sellalio.property.ui.adapter.OpendoorFrgAdapter;
import com.sellalio.property.ui.customview.OpenDoorDialog;
import com.sellalio.property.view.IOpenDoorFrgView;

public class OpenDoorFragment extends BaseMVPFragment<OpenDoorFrgPtr> implements IOpenDoorFrgView, OnRefreshListener {
    private RecyclerView mRecyclerView;
    private OpendoorFrgAdapter opendoorFrgAdapter;
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected OpenDoorFrgPtr createPresenter() {
        return new OpenDoorFrgPtr(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_opendoor, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.frgop_rl);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The first load is requested while the view is being built. Later refreshes call the same
        // presenter method.
        mvpPresenter.loadOpenDoorList(getContext());
        smartRefreshLayout = view.findViewById(R.id.frgop_smartRefresh);
        smartRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void loadOpenDoorList(OpenDoorListBean bean) {
        // The refresh spinner is stopped when a list arrives.
        smartRefreshLayout.finishRefresh();
        // A new adapter replaces the previous one on every answer, and the click listener is
        // attached again.
        opendoorFrgAdapter = new OpendoorFrgAdapter(bean.getData(), getContext());
        // Held in a final local so the click listener below can reach the data from this answer.
        final OpenDoorListBean.DataBean dataBeans = bean.getData();
        opendoorFrgAdapter.setOnItemClick(new OpendoorFrgAdapter.OnItemClick() {
            @Override
            public void clickItem(String type, final int position) {
                OpenDoorDialog dialog = new OpenDoorDialog();
                Bundle bundle = new Bundle();
                // When both lists exist, sluice entries take the first positions and the guards
                // follow. For example, with 3 sluices, position 1 is sluice 1 and position 4 is
                // guard 1 (4 - 3).
                if (dataBeans.getGuards() != null && dataBeans.getSluice() != null) {
                    if (position < dataBeans.getSluice().size()) {
                        bundle.putString("channel_id", dataBeans.getSluice().get(position).getChannel_id());
                        bundle.putString("operate", type);
                        bundle.putString("type", "sluice");
                        bundle.putString("name", dataBeans.getSluice().get(position).getName());
                    } else {
                        bundle.putString("channel_id", dataBeans.getGuards().get(position - dataBeans.getSluice().size()).getChannel_id());
                        bundle.putString("operate", type);
                        bundle.putString("type", "guard");
                        bundle.putString("name", dataBeans.getGuards().get(position - dataBeans.getSluice().size()).getName());
                    }
                }
                // With only guards present, the position indexes the guard list directly.
                if (dataBeans.getGuards() != null && dataBeans.getSluice() == null) {
                    bundle.putString("channel_id", dataBeans.getGuards().get(position).getChannel_id());
                    bundle.putString("operate", type);
                    bundle.putString("type", "guard");
                    bundle.putString("name", dataBeans.getGuards().get(position).getName());
                }
                // With only sluices present, the position indexes the sluice list directly.
                if (dataBeans.getGuards() == null && dataBeans.getSluice() != null) {
                    bundle.putString("channel_id", dataBeans.getSluice().get(position).getChannel_id());
                    bundle.putString("operate", type);
                    bundle.putString("type", "sluice");
                    bundle.putString("name", dataBeans.getSluice().get(position).getName());
                }
                // If both lists are null, no keys are put and the dialog is shown with an empty
                // Bundle.
                dialog.setArguments(bundle);
                // Shown in the child fragment manager under the tag "opendoor".
                dialog.show(getChildFragmentManager(), "opendoor");
            }
        });
        mRecyclerView.setAdapter(opendoorFrgAdapter);

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        mvpPresenter.loadOpenDoorList(getContext());
    }
}
