/*
 * Binds a list of GVInfoListBean items into RecyclerView rows that show a title, a time and an
 * ExpandableTextView body. Bodies are shown with all newlines and spaces removed. The body view's
 * measured width is captured once and shared across rows as etvWidth. Tapping a row or its body
 * opens GVInfoActivity with the item id as a string, and addMore and notifyOne change the data and
 * refresh every row.
 */
package com.sellalio.property.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellalio.property.R;
import com.sellalio.property.moudle.network.bean.GVInfoListBean;
import com.sellalio.property.ui.activity.GVInfoActivity;
import com.sellalio.property.ui.customview.ExpandableTextView;

import java.util.List;

public class GvAdapter extends RecyclerView.Adapter<GvAdapter.MyHolder> {

    /**
     * Held by reference, so addMore appends into the list the caller passed, and the caller sees
     * the new items too.
     */
    private List<GVInfoListBean.DataBeanX.DataBean> dataBeans;
    private Context context;
    /**
     * Width of the body view in pixels; it is 0 until the first posted measurement runs and is
     * never reset afterwards.
     */
    private int etvWidth;

    public GvAdapter(List<GVInfoListBean.DataBeanX.DataBean> dataBeans, Context context) {
        this.dataBeans = dataBeans;
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_gvlistinfo, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        final GVInfoListBean.DataBeanX.DataBean dataBean = dataBeans.get(position);
        holder.mTvTime.setText(dataBean.getCreated_at());
        // Strips line breaks and spaces, so "Water off\n at 9" becomes "Wateroffat9".
        String sClean = dataBean.getBody().replace("\n", "");
        sClean = sClean.replace(" ", "");
        holder.mTvContent.setText(sClean);
        holder.mTvTitle.setText(dataBean.getTitle());
        // While the width is unknown, a Runnable posted to the view reads it after layout; rows
        // bound before that runs pass 0 to updateForRecyclerView.
        if (etvWidth == 0) {
            holder.mTvContent.post(new Runnable() {
                @Override
                public void run() {
                    etvWidth = holder.mTvContent.getWidth();
                }
            });
        }
        // Repeats the same cleaning for the expandable text, which also receives the cached width.
        String sClean1 = dataBean.getBody().replace("\n", "");
        sClean1 = sClean1.replace(" ", "");
        holder.mTvContent.updateForRecyclerView(sClean1, etvWidth, 0);


        // The row and the body get identical listeners, so a tap on either opens the same item.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GVInfoActivity.class);
                intent.putExtra(GVInfoActivity.intentKey, "" + dataBean.getId());
                context.startActivity(intent);
            }
        });

        holder.mTvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GVInfoActivity.class);
                intent.putExtra(GVInfoActivity.intentKey, "" + dataBean.getId());
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView mTvTitle;
        TextView mTvTime;
        ExpandableTextView mTvContent;
        View rootView;

        public MyHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.item_gv_title);
            mTvContent = itemView.findViewById(R.id.item_gv_content);
            mTvTime = itemView.findViewById(R.id.item_gv_time);
            rootView = itemView.findViewById(R.id.item_gv_root);
        }
    }

    /**
     * Appends the new beans to the held list and rebinds all rows.
     */
    public void addMore(List<GVInfoListBean.DataBeanX.DataBean> beans) {
        dataBeans.addAll(beans);
        notifyDataSetChanged();
    }

    /**
     * Replaces the held list by reference, dropping the old one; etvWidth is kept.
     */
    public void notifyOne(List<GVInfoListBean.DataBeanX.DataBean> dataBeans) {
        this.dataBeans = dataBeans;
        notifyDataSetChanged();
    }
}
