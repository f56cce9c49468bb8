/*
 * Shows two GVFragment pages in a ViewPager under a custom sliding tab bar and keeps the two in
 * step: a tab change moves the pager, and a page selection marks the matching tab. The views are
 * found first, then the pager gets its adapter, then both listeners are attached. The activity
 * supplies no presenter.
 */
package com.sellalio.property.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.sellalio.property.R;
import com.sellalio.property.base.BaseMVPActivity;
import com.sellalio.property.base.BasePresenter;
import com.sellalio.property.ui.adapter.MnFrgPagerAdapter;
import com.sellalio.property.ui.customview.SlidingTabLayout;
import com.sellalio.property.ui.fragment.GVFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 监控
 */
public class MonitoringActivity extends BaseMVPActivity {

    private MnFrgPagerAdapter mnFrgPagerAdapter;
    private ViewPager mViewPager;
    private SlidingTabLayout slidingTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitoring);
        initView();
        initFragment();
        initListener();
    }

    private void initView() {
        mViewPager = findViewById(R.id.atmn_viewpager);
        slidingTabLayout = findViewById(R.id.atmn_sliding);
    }

    private void initListener() {
        slidingTabLayout.setOnSlidingTabChangeListener(new SlidingTabLayout.SlidingTabChangeListener() {
            @Override
            public void onCheckedChanged(int position) {
                // Moves the pager to the tapped tab; when the page changes, onPageSelected sets
                // the same position on the tab bar.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onClick(int  position) {

            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 are mapped, matching the two fragments added in
                // initFragment; any other position leaves the tabs unchanged.
                switch (position){
                    case 0:
                        slidingTabLayout.setOnchecked(0);
                        break;
                    case 1:
                        slidingTabLayout.setOnchecked(1);
                        break;
                    default:break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initFragment() {

        GVFragment gvFragment = new GVFragment();
        GVFragment gvFragment1 = new GVFragment();

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(gvFragment);
        fragments.add(gvFragment1);
        // The list order fixes the page order, so the first GVFragment is page 0 and the second is
        // page 1.
        mnFrgPagerAdapter = new MnFrgPagerAdapter(getSupportFragmentManager(),fragments);
        mViewPager.setAdapter(mnFrgPagerAdapter);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
