/*
 * Shows one work order. initData finds the case id and asks WorkOrderLookAtPtr to load it, and the
 * result comes back through loadWorkOrderInfo, which fills the views. The id comes from a case_id
 * query parameter when the activity is opened by an ACTION_VIEW intent with a data URI, and
 * otherwise from a case_id int extra. Tapping a thumbnail opens PicLookActivity at that index with
 * the list of large pictures.
 */
package com.sellalio.property.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellalio.property.R;
import com.sellalio.property.base.BaseMVPActivity;
import com.sellalio.property.moudle.network.bean.WorkOrderInfoBean;
import com.sellalio.property.presenter.WorkOrderLookAtPtr;
import com.sellalio.property.ui.customview.ActionBarLayout;
import com.sellalio.property.ui.utils.UIUtils;
import com.sellalio.property.view.IWorkOrderLookAtView;

import java.util.ArrayList;

/**
 * 工单查看页
 */
public class WorkOrderLookActivity extends BaseMVPActivity<WorkOrderLookAtPtr> implements IWorkOrderLookAtView, ActionBarLayout.OnActionBarListner {

    private ActionBarLayout actionBarLayout;
    private TextView mTVTitle;
    private TextView mTvTime;
    private TextView mTvcaozuo;
    private TextView mTvPriority;
    private TextView mTvCreator;
    private TextView mTvDisposer;
    private TextView mTvphoner;
    private TextView mTvPhone;
    private RelativeLayout mRlPhone;
    private RelativeLayout mRlPhoner;
    private LinearLayout mLLImages;
    /**
     * Stays 0 when the intent has a non-empty action but no ACTION_VIEW URI, and is -1 when a
     * plain intent lacks the extra; either value is still sent to the presenter.
     */
    private int case_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order_look);
        // initView runs first, because the load result writes into the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        actionBarLayout = findViewById(R.id.atlk_actionbar);
        actionBarLayout.setTitle("工单查看");
        actionBarLayout.setOnActionBarListner(this);
        mTVTitle = findViewById(R.id.atlk_tv_title);
        mTvTime = findViewById(R.id.atlk_tv_time);
        mTvcaozuo = findViewById(R.id.atlk_tv_caozuo);
        mTvPriority = findViewById(R.id.atlk_tv_priority);
        mTvCreator = findViewById(R.id.atlk_tv_creator);
        mTvDisposer = findViewById(R.id.atlk_tv_disposer);
        mTvphoner = findViewById(R.id.atlk_tv_phoner);
        mTvPhone = findViewById(R.id.atlk_tv_phone);
        mRlPhone = findViewById(R.id.atlk_rl_phone);
        mRlPhoner = findViewById(R.id.atlk_rl_phoner);
        mLLImages = findViewById(R.id.atlk_ll_ims);
    }

    private void initData() {
        Intent intent = getIntent();
        String action = intent.getAction();
        // An empty action string is treated like no action, so the int extra is used instead.
        if (action != null && !"".equals(action)) {
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    // Integer.parseInt throws NumberFormatException if the parameter is missing or
                    // not a number.
                    case_id = Integer.parseInt(uri.getQueryParameter("case_id"));
                }
            }
        } else {
            case_id = getIntent().getIntExtra("case_id", -1);
        }
        // Passes this activity along with the id; the answer arrives in loadWorkOrderInfo.
        mvpPresenter.loadWorkOrderInfo(this, case_id);
    }

    @Override
    protected WorkOrderLookAtPtr createPresenter() {
        return new WorkOrderLookAtPtr(this);
    }

    @Override
    public void onAbBack() {
        this.finish();
    }

    /**
     * The action bar operation does nothing on this screen.
     */
    @Override
    public void onAbOperation() {
    }

    @Override
    public void loadWorkOrderInfo(WorkOrderInfoBean workOrderInfoBean) {
        // The views are filled only when the status code equals this exact string; any other code
        // leaves the screen as laid out.
        if ("100000".equals(workOrderInfoBean.getStatus_code())) {
            final WorkOrderInfoBean.DataBean.CaseBean caseBean = workOrderInfoBean.getData().getCaseX();
            mTVTitle.setText(caseBean.getTitle());
            mTvTime.setText(caseBean.getCreated_at());
            mTvPriority.setText(caseBean.getPrior_name());
            // Concatenating with "" turns the creator value into a String before setText.
            mTvCreator.setText("" + caseBean.getCreater());
            mTvDisposer.setText(caseBean.getDealer());

            // The contact name and phone rows are each hidden when their value is null or empty,
            // so a row shows only when it has data.
            if (caseBean.getName() != null && !"".equals(caseBean.getName())) {
                mRlPhoner.setVisibility(View.VISIBLE);
                mTvphoner.setText("" + caseBean.getName());
            } else {
                mRlPhoner.setVisibility(View.GONE);
            }
            if (caseBean.getPhone() != null && !"".equals(caseBean.getPhone())) {
                mRlPhone.setVisibility(View.VISIBLE);
                mTvPhone.setText("" + caseBean.getPhone());
            } else {
                mRlPhone.setVisibility(View.GONE);
            }
            // Two status strings have their own badge background; every other status, including
            // null, gets the dealed shape.
            if ("新工单".equals(caseBean.getStatus())) {
                mTvcaozuo.setBackgroundResource(R.drawable.shape_workorder_newwork);
            } else if ("处理中".equals(caseBean.getStatus())) {
                mTvcaozuo.setBackgroundResource(R.drawable.shape_workorder_dealing);
            } else {
                mTvcaozuo.setBackgroundResource(R.drawable.shape_workorder_dealed);
            }
            mTvcaozuo.setText(caseBean.getStatus());
            // Adds one 55dp square thumbnail per entry in pics to mLLImages, in order. The first
            // gets a 12dp left margin and each later one 8dp, so three pictures sit after gaps of
            // 12, 8 and 8 dp.
            for (int i = 0; i < caseBean.getPics().size(); i++) {
                ImageView imageView = new ImageView(WorkOrderLookActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dip2px(this, 55), UIUtils.dip2px(this, 55));
                if (i == 0) {
                    layoutParams.leftMargin = UIUtils.dip2px(this, 12);
                } else {
                    layoutParams.leftMargin = UIUtils.dip2px(this, 8);
                }
                imageView.setLayoutParams(layoutParams);
                mLLImages.addView(imageView);
                // Glide loads the picture URL into the view once the view has been added.
                Glide.with(this).load(caseBean.getPics().get(i)).into(imageView);
                // A final copy of the loop index lets the click listener open the viewer at that
                // picture.
                final int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(WorkOrderLookActivity.this, PicLookActivity.class);
                        intent.putExtra("seletePoint", finalI);
                        // The index counted over pics is paired with the pic_bigs list, so the two
                        // lists are matched position by position.
                        intent.putStringArrayListExtra("pics", (ArrayList<String>) caseBean.getPic_bigs());
                        startActivity(intent);
                    }
                });
            }
        }
    }


}
