/*
 * Shows the sluice and guard devices of one OpenDoorListBean.DataBean as a single RecyclerView
 * list, each row with a name and open/close buttons shown according to the device's operate flags.
 * When both lists exist, sluice entries come first and guard entries follow. When only one exists
 * it fills the list alone, and when neither exists the list is empty. Button taps are reported
 * through OnItemClick as "open" or "close" with the combined position, so setOnItemClick must be
 * called before any button can be tapped.
 */
package com.sellalio.property.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sellalio.property.R;
import com.sellalio.property.moudle.network.bean.OpenDoorListBean;

public class OpendoorFrgAdapter extends RecyclerView.Adapter<OpendoorFrgAdapter.MyHolder> {

    private OpenDoorListBean.DataBean dataBeans;
    private Context context;
    /**
     * The receiver for button taps; it stays null until setOnItemClick is called.
     */
    private OnItemClick onItemClick;

    public OpendoorFrgAdapter(OpenDoorListBean.DataBean dataBeans, Context context) {
        this.dataBeans = dataBeans;
        this.context = context;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_opendoor, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {

        // With both lists present, positions below the sluice size map to sluice and the rest to
        // guards. With 2 sluice and 3 guards, position 1 is sluice 1 and position 3 is guards 1.
        if (dataBeans.getGuards() != null && dataBeans.getSluice() != null) {
            if (position < dataBeans.getSluice().size()) {
                holder.mTvName.setText(dataBeans.getSluice().get(position).getName());
                // A flag of exactly 1 shows the button and any other value hides it. Both states
                // are always set because recycled rows keep their last visibility.
                if (dataBeans.getSluice().get(position).getOperate().getOpen() == 1) {
                    holder.mBtnOpen.setVisibility(View.VISIBLE);
                } else {
                    holder.mBtnOpen.setVisibility(View.GONE);
                }
                if (dataBeans.getSluice().get(position).getOperate().getClose() == 1) {
                    holder.mBtnClose.setVisibility(View.VISIBLE);
                } else {
                    holder.mBtnClose.setVisibility(View.GONE);
                }
            } else {
                // Subtracts the sluice count to index into guards.
                holder.mTvName.setText(dataBeans.getGuards().get(position - dataBeans.getSluice().size()).getName());
                if (dataBeans.getGuards().get(position - dataBeans.getSluice().size()).getOperate().getOpen() == 1) {
                    holder.mBtnOpen.setVisibility(View.VISIBLE);
                } else {
                    holder.mBtnOpen.setVisibility(View.GONE);
                }
                if (dataBeans.getGuards().get(position - dataBeans.getSluice().size()).getOperate().getClose() == 1) {
                    holder.mBtnClose.setVisibility(View.VISIBLE);
                } else {
                    holder.mBtnClose.setVisibility(View.GONE);
                }
            }
        }

        // The three blocks test mutually exclusive null cases, so at most one of them writes the
        // row.
        if (dataBeans.getGuards() != null && dataBeans.getSluice() == null) {
            holder.mTvName.setText(dataBeans.getGuards().get(position).getName());
            if (dataBeans.getGuards().get(position).getOperate().getOpen() == 1) {
                holder.mBtnOpen.setVisibility(View.VISIBLE);
            } else {
                holder.mBtnOpen.setVisibility(View.GONE);
            }
            if (dataBeans.getGuards().get(position).getOperate().getClose() == 1) {
                holder.mBtnClose.setVisibility(View.VISIBLE);
            } else {
                holder.mBtnClose.setVisibility(View.GONE);
            }
        }

        // With only sluice present, the position indexes it directly.
        if (dataBeans.getGuards() == null && dataBeans.getSluice() != null) {
            holder.mTvName.setText(dataBeans.getSluice().get(position).getName());
            if (dataBeans.getSluice().get(position).getOperate().getOpen() == 1) {
                holder.mBtnOpen.setVisibility(View.VISIBLE);
            } else {
                holder.mBtnOpen.setVisibility(View.GONE);
            }
            if (dataBeans.getSluice().get(position).getOperate().getClose() == 1) {
                holder.mBtnClose.setVisibility(View.VISIBLE);
            } else {
                holder.mBtnClose.setVisibility(View.GONE);
            }
        }

        // Listeners are reset on every bind, so a recycled holder reports its current position.
        // That position is the combined index, not an index into one list.
        holder.mBtnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiver must undo the sluice/guard split itself, for example by subtracting
                // the sluice count for guard rows.
                onItemClick.clickItem("open", position);
            }
        });
        holder.mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.clickItem("close", position);
            }
        });
    }

    /**
     * The count mirrors the branches in onBindViewHolder: the sum when both lists exist, one size
     * when only one does, and 0 when neither does. For example, 2 sluice and 3 guards give 5.
     */
    @Override
    public int getItemCount() {
        if (dataBeans.getGuards() != null && dataBeans.getSluice() != null) {
            return dataBeans.getSluice().size() + dataBeans.getGuards().size();
        }

        if (dataBeans.getGuards() != null && dataBeans.getSluice() == null) {
            return dataBeans.getGuards().size();
        }

        if (dataBeans.getGuards() == null && dataBeans.getSluice() != null) {
            return dataBeans.getSluice().size();
        }
        return 0;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        Button mBtnClose;
        Button mBtnOpen;


        public MyHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.itemop_tv_name);
            mBtnClose = itemView.findViewById(R.id.itemop_bt_close);
            mBtnOpen = itemView.findViewById(R.id.itemop_bt_open);
        }
    }

    /**
     * Replaces the whole data object and rebinds every row, so the count is recomputed from the
     * new data.
     */
    public void notifybean(OpenDoorListBean.DataBean dataBean) {
        dataBeans = dataBean;
        notifyDataSetChanged();
    }

    /**
     * typestr is "open" or "close", and index is the combined list position.
     */
    public interface OnItemClick {
        void clickItem(String typestr, int index);
    }
}
