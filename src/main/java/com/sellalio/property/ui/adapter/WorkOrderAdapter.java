/*
 * Binds a list of work-order entries to RecyclerView rows, colouring each row's status and
 * priority and choosing which buttons show. The constructor fixes the accept and assign permission
 * flags from Container.workType. onBindViewHolder reads those flags, along with the list mode in
 * status, when it lays out a row or handles a tap. Viewing and handling an order start other
 * activities directly, while accepting passes the order id to an OnOrderClickListener. notifyall,
 * addMore, notifyOneItem and deleteOneItem replace, append to, patch or shrink the list, and each
 * then tells RecyclerView what changed.
 */
package com.sellalio.property.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellalio.property.R;
import com.sellalio.property.moudle.network.Container;
import com.sellalio.property.moudle.network.bean.WorkOrderInfoBean;
import com.sellalio.property.moudle.network.bean.WorkOrderListBean;
import com.sellalio.property.ui.activity.DealOrderActivity;
import com.sellalio.property.ui.activity.WorkOrderLookActivity;
import com.sellalio.property.ui.utils.ToastUtils;
import com.sellalio.property.utils.HaveActionUtils;
import com.sellalio.property.utils.SpUtil;

import java.util.List;

public class WorkOrderAdapter extends RecyclerView.Adapter<WorkOrderAdapter.MyHolder> {
    private List<WorkOrderListBean.DataBeanX.DataBean> dataBeans;
    private Activity context;
    /**
     * List mode chosen by the caller: 0 always shows the handle button, and 1 shows it only for
     * in-progress orders assigned to the current user. Any other value leaves the handle button
     * and finished-order area as they were.
     */
    public int status=0;
    /**
     * Permission flags are set once in the constructor. With an unrecognised work type both stay
     * false, so every accept or handle tap only shows the no-permission toast.
     */
    private boolean hasHandleAction=false;
    private boolean hasAcceptAction=false;
    private OnOrderClickListener onOrderClickListener;
    public void setOnOrderClickListener(OnOrderClickListener onOrderClickListener){
        this.onOrderClickListener=onOrderClickListener;
    }
    /**
     * Receives the id of the order whose accept button was tapped; the adapter does no accepting
     * itself.
     */
    public interface OnOrderClickListener{
        public void acceptListener(int caseId);
    }

    /**
     * Container.workType is read only here, so changing it later does not alter the flags of an
     * existing adapter. The list is kept by reference, not copied.
     */
    public WorkOrderAdapter(Activity context, List<WorkOrderListBean.DataBeanX.DataBean> dataBeans, int  status) {
        this.dataBeans = dataBeans;
        this.context = context;
        this.status=status;
        if("complain".equals(Container.workType)){
            hasAcceptAction= HaveActionUtils.hasAction("投诉接单",context);
            hasHandleAction=HaveActionUtils.hasAction("投诉指派",context);
        }else  if("maintain".equals(Container.workType)){
            hasAcceptAction=HaveActionUtils.hasAction("报修接单",context);
            hasHandleAction=HaveActionUtils.hasAction("报修指派",context);
        }

    }

    @Override
    public WorkOrderAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view= LayoutInflater.from(context).inflate(R.layout.item_workorder,parent,false);//工单列表的item
        return new WorkOrderAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(WorkOrderAdapter.MyHolder holder, int position) {
        //把列表的某一条信息给final的对象dataBean
        final WorkOrderListBean.DataBeanX.DataBean dataBean=dataBeans.get(position);
        holder.mTitle.setText(dataBean.getTitle());//标题
        holder.mTvtime.setText(dataBean.getCreated_at());//时间
        // Both a null and an empty dealer hide the whole dealer row rather than showing a blank
        // name.
        if(dataBean.getDealer()==null || "".equals(dataBean.getDealer())){
            holder.dealerLi.setVisibility(View.GONE);//不显示
        }else {
            holder.dealerLi.setVisibility(View.VISIBLE);//显示
            holder.mTvDisposer.setText(dataBean.getDealer());//处理人
        }
        //工单的处理状态，并且进行界面的设置
        if("新工单".equals(dataBean.getStatus())){//新工单
            holder.mTVcuozuo.setBackgroundResource(R.drawable.shape_workorder_newwork);
            holder.mBtnAccept.setVisibility(View.VISIBLE);//接单按钮出现
        }else  if("处理中".equals(dataBean.getStatus())){//处理中
            holder.mTVcuozuo.setBackgroundResource(R.drawable.shape_workorder_dealing);
            holder.mBtnAccept.setVisibility(View.GONE);
        }else {//处理完成
            holder.mTVcuozuo.setBackgroundResource(R.drawable.shape_workorder_dealed);
            holder.mBtnAccept.setVisibility(View.GONE);
        }
        holder.mTVcuozuo.setText(dataBean.getStatus());
        // Priority text is matched exactly. A value other than the three listed keeps whatever
        // text colour the recycled row last had.
        switch (dataBean.getPrior()){
            case "高":
                holder.mTvPriority.setTextColor(Color.parseColor("#C80D29"));
                break;
            case "中":
                holder.mTvPriority.setTextColor(Color.parseColor("#F4BB47"));
                break;
            case "低":
                holder.mTvPriority.setTextColor(Color.parseColor("#2A59DD"));
                break;
        }
        holder.mTvPriority.setText(dataBean.getPrior());
        holder.mTvCreator.setText(dataBean.getCreater());
        switch (status){
            case 0:
                holder.mBtnHandler.setVisibility(View.VISIBLE);
                holder.orderAll.setVisibility(View.GONE);
                break;
            case 1:
                if("处理中".equals(dataBean.getStatus())){
                    // The stored user id must parse as a decimal int, or parseInt throws. A match
                    // means the current user is the one assigned, so the handle button replaces
                    // the finished-order area.
                    if(dataBean.getTowho()== Integer.parseInt(SpUtil.getUserId(context))){//说明是处理人
                        holder.mBtnHandler.setVisibility(View.VISIBLE);
                        holder.orderAll.setVisibility(View.GONE);
                    }else{
                        holder.mBtnHandler.setVisibility(View.GONE);
                        holder.orderAll.setVisibility(View.VISIBLE);
                    }
                }else {//处理完成
                    holder.mBtnHandler.setVisibility(View.GONE);
                    holder.orderAll.setVisibility(View.VISIBLE);
                }
                break;
        }

        // Listeners are set again on every bind and capture the final dataBean, so a recycled
        // row's buttons always act on the order it now shows.
        holder.mBtnLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//查看按钮
                Intent intent = new Intent(context, WorkOrderLookActivity.class);
                intent.putExtra("case_id", dataBean.getId());
                context.startActivity(intent);
            }
        });

        holder.mBtnHandler.setOnClickListener(new View.OnClickListener() {
            //处理按钮
            @Override
            public void onClick(View view) {
                if(!hasHandleAction){
                    ToastUtils.showToast("无此权限");
                    return;
                }
                Intent intent = new Intent(context, DealOrderActivity.class);
                intent.putExtra("case_id", dataBean.getId());//跳转工单处理界面
                Log.i("sss", "woed : " + dataBean.getId());
                // Started for a result, so the outcome comes back to the hosting activity's
                // onActivityResult with request code 101.
                context.startActivityForResult(intent, 101);
            }
        });
        holder.mBtnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!hasAcceptAction){
                    ToastUtils.showToast("无此权限");
                    return;
                }
                // Without a registered listener, an accept tap that passes the permission check
                // does nothing.
                if(onOrderClickListener!=null){
                    onOrderClickListener.acceptListener(dataBean.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

    /**
     * Holds the row's views, looked up once at creation so binding does no findViewById calls.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        final TextView mTitle;
        final TextView mTvtime;
        final TextView mTVcuozuo;
        final TextView mTvPriority;
        final TextView mTvCreator;
        final TextView mTvDisposer;//处理人
        final Button mBtnHandler;
        final Button mBtnAccept;
        final Button mBtnLook;
        final RelativeLayout dealerLi;

        final RelativeLayout ordering;//进行中的界面

        final LinearLayout orderAll;//已完成的界面

        public MyHolder(View item) {
            super(item);
            mTitle = item.findViewById(R.id.itwo_tv_title);
            mTvtime = item.findViewById(R.id.item_wo_time);
            mTVcuozuo = item.findViewById(R.id.itwo_tv_caozuo);//处理状态
            mTvPriority = item.findViewById(R.id.itwo_tv_priority);//优先级
            mTvCreator = item.findViewById(R.id.itwo_tv_creator);//创建人
            mTvDisposer = item.findViewById(R.id.itwo_tv_disposer);//处理人
            dealerLi=item.findViewById(R.id.itwo_ll_disposer);
            mBtnHandler = item.findViewById(R.id.itwo_btn_handler);//处理按钮
            ordering = item.findViewById(R.id.itwo_rl_ordering);
            orderAll = item.findViewById(R.id.itwo_ll_orderAll);
            mBtnAccept=item.findViewById(R.id.itwo_btn_accept);//接单
            mBtnLook = item.findViewById(R.id.itwo_btn_look);//查看
        }
    }

    /**
     * Replaces the list reference with the caller's list, so later addMore and deleteOneItem
     * change that caller-owned list. A null argument throws at the log line.
     */
    public void notifyall(List<WorkOrderListBean.DataBeanX.DataBean> dataBeans) {
        Log.i("ws", "notifyAll : " + dataBeans.size());
        this.dataBeans = dataBeans;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list in place, so that list must be mutable. The whole list is
     * redrawn rather than just the new range.
     */
    public void addMore(List<WorkOrderListBean.DataBeanX.DataBean> dataBeans) {
        this.dataBeans.addAll(dataBeans);
        notifyDataSetChanged();
    }

    /**
     * 更新一个item
     */
    public void notifyOneItem(WorkOrderInfoBean showWorkOrder) {
        // Each entry whose id equals the fetched case id gets every listed field copied over, and
        // only its own row is rebound. The loop keeps going, so duplicates are all updated, and
        // with no match nothing changes.
        for (int i = 0; i < dataBeans.size(); i++) {
            WorkOrderListBean.DataBeanX.DataBean dataBean = dataBeans.get(i);
            WorkOrderInfoBean.DataBean.CaseBean caseX = showWorkOrder.getData().getCaseX();
            if (dataBean.getId() == showWorkOrder.getData().getCaseX().getId()) {
                dataBean.setAdmin_id(caseX.getAdmin_id());
                dataBean.setCreated_at(caseX.getCreated_at());
                dataBean.setCreater(caseX.getCreater());
                dataBean.setDealer(caseX.getDealer());
                dataBean.setName(caseX.getName());
                dataBean.setPhone(caseX.getPhone());
                dataBean.setPrior(caseX.getPrior());
                dataBean.setStatus(caseX.getStatus());
                dataBean.setTitle(caseX.getTitle());
                dataBean.setTowho(caseX.getTowho());
                dataBean.setType(caseX.getType());
                dataBean.setUpdated_at(caseX.getUpdated_at());
                dataBean.setWho(caseX.getWho());
                notifyItemChanged(i);
            }
        }
    }

    /**
     * 删除一个item
     */
    public void deleteOneItem(int case_id) {
        // Removes entries whose id equals case_id and redraws the whole list after each removal;
        // with no match nothing changes.
        for (int i = 0; i < dataBeans.size(); i++) {
            if (dataBeans.get(i).getId() == case_id) {
                dataBeans.remove(i);
                notifyDataSetChanged();
            }
        }
    }
}
