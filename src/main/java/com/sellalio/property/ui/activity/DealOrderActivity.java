/*
 * Shows one work order and lets the user change its priority, assign a handler or close it, then
 * submit the change. `onCreate` builds the views and asks the presenter for the order by the
 * `case_id` extra. The presenter's answer arrives in `loadWorkOrderInfo`, which fills the screen.
 * Tapping the handler field fetches a handler list into a pop-up. The chosen name, or "已完结", sits
 * in `mTvHandler`, and the chosen id goes into `handlerId`. The action-bar button reads both and
 * submits; `updataWorkOrder` then returns the case id to the caller and closes.
 */
package com.sellalio.property.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellalio.property.R;
import com.sellalio.property.base.BaseMVPActivity;
import com.sellalio.property.moudle.network.Container;
import com.sellalio.property.moudle.network.bean.BaseWorkOrderBean;
import com.sellalio.property.moudle.network.bean.HandlersInfoBean;
import com.sellalio.property.moudle.network.bean.WorkOrderInfoBean;
import com.sellalio.property.presenter.DealWorkOrderAtPtr;
import com.sellalio.property.ui.customview.ActionBarLayout;
import com.sellalio.property.ui.customview.HandlerPopWindow;
import com.sellalio.property.ui.utils.ToastUtils;
import com.sellalio.property.ui.utils.UIUtils;
import com.sellalio.property.view.IDealOrderAtView;

import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

/**
 * One object serves as action-bar listener, presenter view, click listener for the two tappable
 * fields and listener for the priority sheet buttons.
 */
public class DealOrderActivity extends BaseMVPActivity<DealWorkOrderAtPtr> implements ActionBarLayout.OnActionBarListner, IDealOrderAtView, View.OnClickListener, PromptButtonListener {

    private ActionBarLayout actionBarLayout;
    private TextView mTVTitle, mTvTime, mTvPriority, mTvDisposer, mTvCreator, mTvHandler,mTvphoner,mTvPhone,mTvcaozuo;
    private LinearLayout mLLImages, mLLRoot;
    private RelativeLayout mRLPhoner,mRlPhone;
    private HandlerPopWindow handlerPopWindow;

    /**
     * Read from the intent, -1 when absent; used for the load request, the submit request and the
     * returned result.
     */
    private int case_id;
    /**
     * Id of the picked handler: -1 for the close-order entry and 0 until a pick is made; sent only
     * on the "指派" branch of onAbOperation.
     */
    private int handlerId;

    /**
     * Stays null until the priority field is first tapped; onBackPressed relies on that null
     * check.
     */
    private PromptDialog promptDialog ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState)  ;
        setContentView(R.layout.activity_deal_order);
        // Views must exist before initData, because the load callback writes straight into them.
        initView();
        initData();
    }

    private void initData() {
        case_id = getIntent().getIntExtra("case_id", -1);
        // The id goes to the presenter even when it is -1.
        mvpPresenter.loadWorkOrderInfo(this, case_id);
    }

    @Override
    protected DealWorkOrderAtPtr createPresenter() {
        return new DealWorkOrderAtPtr(this);
    }

    private void initView() {
        actionBarLayout = findViewById(R.id.atdl_actionbar);
        // Container.workType is static state set by other screens; a value other than the two
        // cases leaves the title untouched.
        switch (Container.workType){
            case "complain":
                actionBarLayout.setTitle("投诉处理");
                break;
            case "maintain":
                actionBarLayout.setTitle("报修处理");

                break;
        }
        actionBarLayout.setOperation("提交");
        actionBarLayout.setOnActionBarListner(this);

        mTVTitle = findViewById(R.id.atdl_tv_title);
        mTvTime = findViewById(R.id.atdl_tv_time);
        mTvcaozuo= findViewById(R.id.atdl_tv_caozuo);
        mTvPriority = findViewById(R.id.atdl_tv_priority);
        mTvDisposer = findViewById(R.id.atdl_tv_disposer);
        mTvphoner = findViewById(R.id.atdl_tv_phoner);
        mTvPhone =  findViewById(R.id.atdl_tv_phone);
        mLLImages = findViewById(R.id.atdl_ll_ims);
        mTvCreator = findViewById(R.id.atdl_tv_creator);
        mTvHandler = findViewById(R.id.atdl_tv_handler);
        mLLRoot = findViewById(R.id.atdl_ll_root);
        mRLPhoner= findViewById(R.id.atdl_ll_phoner);
        mRlPhone=  findViewById(R.id.atdl_ll_phone);

        // Only these two fields are clickable, and both land in onClick(View).
        mTvPriority.setOnClickListener(this);
        mTvHandler.setOnClickListener(this);

    }

    @Override
    public void onAbBack() {
        finish();
    }

    @Override
    public void onAbOperation() {

        // Submission is refused while no handler text is shown.
        if (TextUtils.isEmpty(mTvHandler.getText().toString())) {
            ToastUtils.showToast("请指派处理人");
            return;
        }
        // "已完结" is the label loadHandlersInfo shows for pop-up position 0, so it marks the
        // close-order choice; that branch sends a null handler, and every other label sends "指派"
        // with handlerId as a string.
        if ("已完结".equals(mTvHandler.getText().toString())) {
            mvpPresenter.upDataWorkOrder(this, case_id + "", mTvPriority.getText().toString(), "已完结",null);
        }else{
            mvpPresenter.upDataWorkOrder(this, case_id + "", mTvPriority.getText().toString(), "指派" ,handlerId+"");
        }
    }

    @Override
    public void loadWorkOrderInfo(WorkOrderInfoBean workOrderInfoBean) {
        // Views are filled only when the status code string equals "100000"; any other code leaves
        // the screen as it is, with no message.
        if ("100000".equals(workOrderInfoBean.getStatus_code())) {
            final WorkOrderInfoBean.DataBean.CaseBean caseBean = workOrderInfoBean.getData().getCaseX();
            mTVTitle.setText(caseBean.getTitle());
            mTvTime.setText(caseBean.getCreated_at());
            mTvPriority.setText(caseBean.getPrior_name());
            mTvCreator.setText(caseBean.getCreater());
            mTvDisposer.setText(caseBean.getDealer());
            // A null or empty name hides the whole name row instead of showing a blank; the phone
            // row below follows the same rule.
            if(caseBean.getName()==null||"".equals(caseBean.getName())){
                mRLPhoner.setVisibility(View.GONE);
            }else{
                mRLPhoner.setVisibility(View.VISIBLE);
                mTvphoner.setText(caseBean.getName()+"");
            }
            if(caseBean.getPhone()==null||"".equals(caseBean.getPhone())){
                mRlPhone.setVisibility(View.GONE);
            }else{
                mRlPhone.setVisibility(View.VISIBLE);
                mTvPhone.setText(caseBean.getPhone()+"");
            }
            // Badge colour by status: "新工单" and "处理中" each get their own shape, and any other
            // status, null included, gets the finished shape.
            if("新工单".equals(caseBean.getStatus())){
                mTvcaozuo.setBackgroundResource(R.drawable.shape_workorder_newwork);
            }else if("处理中".equals(caseBean.getStatus())){
                mTvcaozuo.setBackgroundResource(R.drawable.shape_workorder_dealing);
            }else{
                mTvcaozuo.setBackgroundResource(R.drawable.shape_workorder_dealed);
            }
            mTvcaozuo.setText(caseBean.getStatus());

            // One 55dp square thumbnail per picture is appended to the strip. The first has a 12dp
            // left margin and the rest 8dp, so three pictures get margins of 12, 8 and 8.
            for (int j = 0; j < caseBean.getPics().size(); j++) {
                ImageView view = new ImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dip2px(this, 55), UIUtils.dip2px(this, 55));
                if (j == 0) {
                    layoutParams.leftMargin = UIUtils.dip2px(this, 12);

                } else {
                    layoutParams.leftMargin = UIUtils.dip2px(this, 8);
                }
                view.setLayoutParams(layoutParams);
                mLLImages.addView(view);
                Glide.with(this).load(caseBean.getPics().get(j)).into(view);
                // The anonymous listener needs an effectively final copy, because j keeps
                // changing.
                final int finalJ = j;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(DealOrderActivity.this, PicLookActivity.class);
                        intent.putExtra("seletePoint", finalJ);
                        // The viewer opens on the tapped index within the large-picture list,
                        // while the thumbnails load from getPics.
                        intent.putStringArrayListExtra("pics", (ArrayList<String>) caseBean.getPic_bigs());
                        startActivity(intent);
                    }
                });
            }
            //使用图片加载框架将图片数据填入
        }
    }

    @Override
    public void loadHandlersInfo(final HandlersInfoBean handlersInfoBean) {
        // A made-up entry with id -1 is inserted at the front of the returned list, so position 0
        // means "close the order" and real handlers start at position 1.
        handlersInfoBean.getData().add(0,new HandlersInfoBean.DataBean(-1,"完结该工单"));
        // A new pop-up is built on each fetch and replaces the field.
        handlerPopWindow = new HandlerPopWindow(this, android.R.id.content);
        handlerPopWindow.loadData(handlersInfoBean.getData(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 shows "已完结" rather than the entry's own name, which is the text
                // onAbOperation checks.
                if(position==0){
                    mTvHandler.setText("已完结");
                }else{
                mTvHandler.setText(handlersInfoBean.getData().get(position).getName());}
                handlerId = handlersInfoBean.getData().get(position).getId();
                handlerPopWindow.dismiss();
            }
        });
        handlerPopWindow.showAtLocation(mLLRoot, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void updataWorkOrder(BaseWorkOrderBean baseWorkOrderBean) {
        // On success, result code 101 and the case id go back to the caller before closing; on
        // failure the screen stays open with a toast.
        if ("100000".equals(baseWorkOrderBean.getStatus_code())) {
            ToastUtils.showToast("提交成功");
            Intent intent = new Intent();
            intent.putExtra("case_id", case_id);
            setResult(101,intent);
            finish();
        } else {
            ToastUtils.showToast("提交失败");
        }
    }

    @Override
    public void onBackPressed() {
        // Once the priority sheet has been created, back closes the activity only when the
        // dialog's own onBackPressed returns true.
        if(promptDialog!=null){
        if(promptDialog.onBackPressed()){
            super.onBackPressed();
        }}else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.atdl_tv_priority:
                // Each tap makes a new dialog offering cancel, 低, 中 and 高. All four buttons report
                // to onClick(PromptButton).
                promptDialog = new PromptDialog(this);
                PromptButton cancle = new PromptButton("取消", this);
                promptDialog.showAlertSheet("", true, cancle, new PromptButton("低", this),
                        new PromptButton("中", this), new PromptButton("高", this));
                break;
            case R.id.atdl_tv_handler:
                // The handler list is fetched again on every tap; the reply arrives in
                // loadHandlersInfo.
                mvpPresenter.loadHanlders(this);
                break;
        }
    }

    @Override
    public void onClick(PromptButton promptButton) {
        // The priority label is set from the button text. "取消" matches no case, so the current
        // priority stays.
        switch (promptButton.getText()) {
            case "高":
                mTvPriority.setText("高");
                break;
            case "中":
                mTvPriority.setText("中");
                break;
            case "低":
                mTvPriority.setText("低");
                break;
        }
    }
}
