/*
 * Shows a two-page work order list in which a ViewPager of WorkOrderFragment pages is kept in step
 * with a SlidingTabLayout, and the action bar title follows the shared Container.workType.
 * onCreate must run initView before initFragment and initListener, because both use the views
 * initView finds and initListener also uses the adapter built by initFragment. A result whose
 * request and result codes match and which carries a case_id is passed to every page through
 * notifyOneItem.
 */
package com.sellalio.property.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.sellalio.property.R;
import com.sellalio.property.base.BaseMVPActivity;
import com.sellalio.property.base.BasePresenter;
import com.sellalio.property.moudle.network.Container;
import com.sellalio.property.ui.adapter.MnFrgPagerAdapter;
import com.sellalio.property.ui.customview.ActionBarLayout;
import com.sellalio.property.ui.customview.SlidingTabLayout;
import com.sellalio.property.ui.fragment.WorkOrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单管理
 */
public class WorkOrderActivity extends BaseMVPActivity implements ActionBarLayout.OnActionBarListner {

    private ActionBarLayout actionBarLayout;
    private ViewPager mViewPager;
    private SlidingTabLayout slidingTabLayout;
    /**
     * Built in initFragment; the tab click handler and onActivityResult both fetch pages from it
     * by index, so it must exist before either fires.
     */
    private MnFrgPagerAdapter mnFrgPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order);
        // The order matters: initFragment needs mViewPager from initView, and initListener needs
        // both the views and mnFrgPagerAdapter.
        initView();
        initFragment();
        initListener();
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is supplied; this activity only wires up views and fragments.
        return null;
    }

    private void initView() {
        actionBarLayout = findViewById(R.id.atwo_actionbar);
        // The title depends on the shared Container.workType; any value other than the two cases
        // leaves the title unset by this code.
        switch (Container.workType) {
            case "complain":
                actionBarLayout.setTitle("我的投诉");
                break;
            case "maintain":
                actionBarLayout.setTitle("我的报修");
                break;
        }
        actionBarLayout.setOperation("新建");
        actionBarLayout.setOnActionBarListner(this);
        mViewPager = findViewById(R.id.atwo_viewpager);
        slidingTabLayout = findViewById(R.id.atwo_sliding);
    }

    private void initListener() {

        // Selecting a tab moves the pager, and tapping a tab calls gotoItem(0) on that page's
        // fragment.
        slidingTabLayout.setOnSlidingTabChangeListener(new SlidingTabLayout.SlidingTabChangeListener() {
            @Override
            public void onCheckedChanged(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onClick(int index) {
                // The cast relies on every page being a WorkOrderFragment, which holds for the two
                // pages added in initFragment.
                WorkOrderFragment fragment = (WorkOrderFragment) mnFrgPagerAdapter.getItem(index);
                fragment.gotoItem(0);
            }
        });
        // Page swipes are reflected back on the tab bar, so the tabs and pages stay in step both
        // ways.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist, matching the two pages; any other position leaves
                // the tabs unchanged.
                switch (position) {
                    case 0:
                        slidingTabLayout.setOnchecked(0);
                        break;
                    case 1:
                        slidingTabLayout.setOnchecked(1);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initFragment() {
        WorkOrderFragment faFragment = new WorkOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", 0);
        faFragment.setArguments(bundle);

        WorkOrderFragment revokeFragment = new WorkOrderFragment();
        Bundle bundle1 = new Bundle();
        bundle.putInt("status", 1);
        revokeFragment.setArguments(bundle1);

        // The page order is revokeFragment at index 0 and faFragment at index 1, so tab 0 shows
        // revokeFragment.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(revokeFragment);
        fragments.add(faFragment);
        mnFrgPagerAdapter = new MnFrgPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mnFrgPagerAdapter);
    }

    /**
     * The value compared against in onActivityResult.
     */
    private int requestCode = 101;

    @Override
    public void onAbBack() {
        this.finish();
    }

    @Override
    public void onAbOperation() {
        Intent intent = new Intent(this, CreateWorkOrderActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Both the request code and the result code must equal 101. The case_id extra defaults to
        // -1, which is treated as no id.
        if (requestCode == this.requestCode && resultCode == 101) {
            int caseId = data.getIntExtra("case_id", -1);
            if (caseId != -1) {
                // Every page receives the id, so whichever list holds that case can refresh it;
                // for example, case_id 42 calls notifyOneItem(42) on both pages.
                for (int i = 0; i < mnFrgPagerAdapter.getCount(); i++) {
                    WorkOrderFragment fragment = (WorkOrderFragment) mnFrgPagerAdapter.getItem(i);
                    fragment.notifyOneItem(caseId);
                }
            }

        }
        // The base handler still runs for every result, whether or not it matched.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
