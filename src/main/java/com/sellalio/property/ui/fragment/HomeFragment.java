/*
 * Home screen showing the user's name, the latest notice, a notification marker and four item
 * tiles. The presenter reloads the data on every resume, on pull-to-refresh and when a push
 * message asks for it. Each load comes back through loadHomeInfo. loadHomeInfo fills the views
 * only for status "100000" and keeps the bean. The click handlers read that bean to build intents.
 * Scrolling the app bar fades two labels and resizes the name.
 */
package com.sellalio.property.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sellalio.property.R;
import com.sellalio.property.base.BaseMVPFragment;
import com.sellalio.property.moudle.network.Container;
import com.sellalio.property.moudle.network.bean.HomeInfoBean;
import com.sellalio.property.presenter.HomeFrgPtr;
import com.sellalio.property.ui.activity.GVInfoActivity;
import com.sellalio.property.ui.activity.InformationActivity;
import com.sellalio.property.ui.activity.UserSettingActivity;
import com.sellalio.property.ui.activity.WorkOrderActivity;
import com.sellalio.property.ui.customview.ExpandableTextView;
import com.sellalio.property.ui.customview.HomeItemLayout;
import com.sellalio.property.utils.SpUtil;
import com.sellalio.property.utils.TimeUtils;
import com.sellalio.property.utils.rxbus.JpushReceivedBean;
import com.sellalio.property.view.IHomeFrgView;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseMVPFragment<HomeFrgPtr> implements View.OnClickListener, IHomeFrgView {
    private SmartRefreshLayout smartRefreshLayout;
    private TextView mTvInfo;
    private TextView mTvSet;
    private TextView mTvtime;
    private TextView mTvName;
    private TextView mTvNotyTitle;
    private ExpandableTextView mReadMoreTv;
    private LinearLayout mLLNew;
    private LinearLayout mLLSetting;
    private ImageView mImRedCircle;
    private HomeItemLayout mPoliceLayout;
    private HomeItemLayout mWatchLayout;
    private HomeItemLayout mComplainLayout;
    private HomeItemLayout mMaintainLayout;
    private AppBarLayout mAppbarLayout;
    /**
     * Last response accepted by loadHomeInfo. While it is null, the information and notice clicks
     * return without opening anything.
     */
    private HomeInfoBean homeInfoBean;

    @Override
    protected HomeFrgPtr createPresenter() {
        return new HomeFrgPtr(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_home, container, false);
        initView(view);
        initListener();
        initData();
        return view;
    }

    private void initData() {
        // Only the presenter's initBus is called here. The home data itself is first requested in
        // onResume.
        mvpPresenter.initBus();
    }

    private void initView(View view) {
        mLLNew = view.findViewById(R.id.frghm_ll_informat);
        mLLSetting = view.findViewById(R.id.frghm_ll_setting);
        mTvInfo = view.findViewById(R.id.frghm_tv_info);
        mTvSet = view.findViewById(R.id.frghm_tv_set);
        mTvtime = view.findViewById(R.id.frghm_tv_time);
        // The date text is set once, when the view is built, so it does not change while the view
        // lives.
        mTvtime.setText("今天是" + TimeUtils.getaData());
        mAppbarLayout = view.findViewById(R.id.frghm_appbar);
        mTvName = view.findViewById(R.id.frghm_tv_name);
        mTvNotyTitle = view.findViewById(R.id.frghm_tv_noticetitle);
        mReadMoreTv = view.findViewById(R.id.frghm_rt_noticecontent);
        mPoliceLayout = view.findViewById(R.id.frghm_HI_poilce);
        mWatchLayout = view.findViewById(R.id.frghm_HI_watch);
        mComplainLayout = view.findViewById(R.id.frghm_HI_complain);
        mMaintainLayout = view.findViewById(R.id.frghm_HI_maintain);
        mImRedCircle = view.findViewById(R.id.frghm_iv_redcricle);
        smartRefreshLayout = view.findViewById(R.id.frghm_smartFresh);
    }

    public void initListener() {
        mLLSetting.setOnClickListener(this);
        mLLNew.setOnClickListener(this);
        mAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // the app bar's collapse distance, used for the fade and text-size animation
                int h = appBarLayout.getTotalScrollRange();
                // verticalOffset runs from 0 (expanded) to -h (collapsed), so alpha goes 1 to 0;
                // e.g. with h = 42, verticalOffset = -21 gives 0.5.
                mTvSet.setAlpha((h + verticalOffset) / (h * 1.0f));
                mTvInfo.setAlpha((h + verticalOffset) / (h * 1.0f));
                // Text size shrinks from 31 at full expansion to 21 when collapsed; halfway gives
                // 26.
                mTvName.setTextSize(21 + 10 * (h + verticalOffset) / (h * 1.0f));
            }
        });
        // Only the settings, information, notice, complain and maintain views get this click
        // listener. The police and watch tiles get none here.
        mReadMoreTv.setOnClickListener(this);
        mComplainLayout.setOnClickListener(this);
        mMaintainLayout.setOnClickListener(this);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh spinner is stopped by loadHomeInfo when the answer arrives.
                mvpPresenter.laodHomeInfoBean(getContext());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frghm_ll_setting:
                startActivity(new Intent(getContext(), UserSettingActivity.class));
                break;
            case R.id.frghm_ll_informat:
                if (homeInfoBean == null)
                    return;
                Intent intent = new Intent(getContext(), InformationActivity.class);
                // Passes the notification's web_url under the extra "infoIntent".
                intent.putExtra("infoIntent", homeInfoBean.getData().getNotification().getWeb_url());
                startActivity(intent);
                break;
            case R.id.frghm_rt_noticecontent:
                if (homeInfoBean == null)
                    return;
                Intent i = new Intent(getContext(), GVInfoActivity.class);
                // The notice id is turned into a string by concatenation with an empty string
                // before it is put in the extra.
                i.putExtra(GVInfoActivity.intentKey, "" + homeInfoBean.getData().getNotice().getId());
                startActivity(i);
                break;
            case R.id.frghm_HI_complain: {
                // Sets the shared static Container.workType before WorkOrderActivity is started.
                // It then calls the presenter's reFreshNew with the same type string.
                Container.workType = "complain";
                startActivity(new Intent(getContext(), WorkOrderActivity.class));
                mvpPresenter.reFreshNew(getContext(), "complain");
            }
            break;
            case R.id.frghm_HI_maintain: {
                Container.workType = "maintain";
                startActivity(new Intent(getContext(), WorkOrderActivity.class));
                mvpPresenter.reFreshNew(getContext(), "maintain");
            }
            break;
        }
    }

    @Override
    public void loadHomeInfo(HomeInfoBean bean) {
        // The spinner is stopped whatever the status code, even when the data is then ignored.
        smartRefreshLayout.finishRefresh();
        // Any other status code leaves every view and homeInfoBean unchanged.
        if ("100000".equals(bean.getStatus_code())) {
            homeInfoBean = bean;
            // The red circle shows only when is_read is exactly 0. Any other value hides it.
            if (bean.getData().getNotification().getIs_read() == 0) {
                mImRedCircle.setVisibility(View.VISIBLE);
            } else {
                mImRedCircle.setVisibility(View.GONE);
            }
            // The user id is saved through SpUtil as a string on every accepted load.
            SpUtil.putUserId(getContext(), bean.getData().getUser().getUser_id() + "");
            mTvName.setText(bean.getData().getUser().getName());
            // All line breaks and spaces are removed from the notice body, so "a b\nc" is shown as
            // "abc".
            String text = bean.getData().getNotice().getBody().replace("\n", "").replace(" ", "");
            mReadMoreTv.setText(text);
            mTvNotyTitle.setText(bean.getData().getNotice().getTitle());
            mPoliceLayout.setHomeInfo(bean, HomeItemLayout.ItemType.Police);
            mWatchLayout.setHomeInfo(bean, HomeItemLayout.ItemType.Watch);
            mComplainLayout.setHomeInfo(bean, HomeItemLayout.ItemType.Complain);
            mMaintainLayout.setHomeInfo(bean, HomeItemLayout.ItemType.Maintain);
        }
    }

    @Override
    public void receviceNotify(JpushReceivedBean message) {
        if (message == null)
            return;
        // Only messages of content type "index" are about the home page.
        if (message.getContent_type() != null && ("index".equals(message.getContent_type()))) {
            if (message.getExtras() != null) {
                try {
                    JSONObject extras = new JSONObject(message.getExtras());
                    // The home data is reloaded only when the extras hold the key refreshHomeData
                    // with a non-null value whose string is "1". For example,
                    // {"refreshHomeData":"1"} reloads, while "0" or a missing key does nothing.
                    if (!extras.isNull("refreshHomeData")) {
                        if ("1".equals(extras.getString("refreshHomeData"))) {
                            mvpPresenter.laodHomeInfoBean(getContext());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            return;
        }
    }

    @Override
    public void onResume() {
        // Runs on the first display and again each time the user returns, for example from an
        // activity started by a click.
        mvpPresenter.laodHomeInfoBean(getContext());
        super.onResume();
    }
}
