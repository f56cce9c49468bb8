/*
 * Shows one pending-task card, filled from a HomeInfoBean for one of four item kinds. The card
 * inflates its layout into itself and looks up every child view in initView, so each constructor
 * path runs it before any bind. setHomeInfo first clears both task lines with setGoneNew and makes
 * the card visible. It then branches on ItemType to set the icons, count, title and up to two task
 * lines. Police and Watch use fixed values and ignore the bean, while Complain and Maintain read
 * the total and the first one or two entries of their section.
 */
package com.sellalio.property.ui.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellalio.property.R;
import com.sellalio.property.moudle.network.bean.HomeInfoBean;
import com.sellalio.property.ui.utils.UIUtils;

public class HomeItemLayout extends CardView {
    private ImageView mImTou;
    private TextView mTvNum;
    private ImageView mImRight;
    private TextView mTvTitle;
    private TextView mTvNew1;
    private TextView mTvContent1;
    private TextView mTvNew2;
    private TextView mTvContent2;
    private HomeInfoBean homeInfoBean;
    private ImageView mImNew11;
    private ImageView mImNew22;

    public HomeItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public HomeItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this with attachToRoot true makes the inflated views children of the card
        // itself, which is why findViewById on this finds them below.
        LayoutInflater.from(context).inflate(R.layout.item_home_layout, this, true);
        // Elevation of 15dp and corner radius of 4dp are given in dp and converted to pixels by
        // UIUtils.dip2px, so they look the same at any screen density.
        setCardElevation(UIUtils.dip2px(getContext(), 15));
        setRadius(UIUtils.dip2px(getContext(), 4));
        mImTou = findViewById(R.id.item_hm_tou);
        mTvNum = findViewById(R.id.item_hm_num);
        mImRight = findViewById(R.id.itme_hm_right);
        mTvTitle = findViewById(R.id.item_hm_title);
        mTvNew1 = findViewById(R.id.itme_hm_new1);
        mImNew11 = findViewById(R.id.itme_hm_new11);
        mTvContent1 = findViewById(R.id.itme_hm_content1);
        mTvNew2 = findViewById(R.id.itme_hm_new2);
        mImNew22 = findViewById(R.id.itme_hm_new22);
        mTvContent2 = findViewById(R.id.itme_hm_content2);
    }

    /**
     * For Complain and Maintain the bean and its getData() must be non-null; Police and Watch
     * never read the bean. Clearing first means a reused card never keeps task lines from an
     * earlier bind.
     */
    public void setHomeInfo(HomeInfoBean homeInfoBean, ItemType itemType) {
        this.homeInfoBean = homeInfoBean;
        //默认为GONE
        setGoneNew();
        // A previous Complain or Maintain bind may have hidden the card, so every bind makes it
        // visible again before branching.
        setVisibility(VISIBLE);
        switch (itemType) {
            case Police:
                mImTou.setImageResource(R.mipmap.ic_big_gray);
                mTvNum.setText("0");
                mImRight.setImageResource(R.mipmap.ic_big_police);
                mTvTitle.setText("待处理监控报警");
                break;
            case Watch:
                mImTou.setImageResource(R.mipmap.ic_big_gray);
                mTvNum.setText("0");
                mImRight.setImageResource(R.mipmap.ic_big_tour);
                mTvTitle.setText("待处理巡更");
                break;
            case Complain:
                // With no complaint section the whole card is hidden and nothing else is set; a
                // later bind with the section shows it again.
                if (homeInfoBean.getData().getComplain() == null) {
                    setVisibility(GONE);
                    return;
                }
                int total = homeInfoBean.getData().getComplain().getTotal();
                // The count drives the header: for example, a total of 3 gives the blue icon, the
                // text "3" and two task lines, while a total of 0 gives the gray icon.
                mImTou.setImageResource(total == 0 ? R.mipmap.ic_big_gray : R.mipmap.ic_big_blue);
                mTvNum.setText(total + "");
                mImRight.setImageResource(R.mipmap.ic_big_complaint);
                mTvTitle.setText("待处理投诉");
                // With no tasks only the first line gets the placeholder text; the second line
                // stays empty and hidden from setGoneNew.
                if (total == 0) {
                    mTvNew1.setVisibility(GONE);
                    mImNew11.setVisibility(GONE);
                    mTvContent1.setText("当前没有任务");
                }
                // The data list must hold at least one entry when total is positive, and at least
                // two when total exceeds 1, or get throws IndexOutOfBoundsException.
                if (total > 0) {
                    HomeInfoBean.DataBeanXX.ComplainBean.DataBean dataBean1 =
                            homeInfoBean.getData().getComplain().getData().get(0);
                    mTvContent1.setText(dataBean1.getTitle());
                    // An is_new of 1 shows the text badge, and any other value shows the icon
                    // instead, so exactly one marker is visible per shown entry.
                    if (dataBean1.getIs_new() == 1) {
                        mTvNew1.setVisibility(VISIBLE);
                        mImNew11.setVisibility(GONE);
                    } else {
                        mTvNew1.setVisibility(GONE);
                        mImNew11.setVisibility(VISIBLE);
                    }
                }
                // With a total of exactly 1 this is skipped, so the second line stays blank with
                // both markers hidden.
                if (total > 1) {
                    HomeInfoBean.DataBeanXX.ComplainBean.DataBean dataBean2 =
                            homeInfoBean.getData().getComplain().getData().get(1);
                    mTvContent2.setText(dataBean2.getTitle());
                    if (homeInfoBean.getData().getComplain().getData().get(1).getIs_new() == 1) {
                        mTvNew2.setVisibility(VISIBLE);
                        mImNew22.setVisibility(GONE);
                    } else {
                        mTvNew2.setVisibility(GONE);
                        mImNew22.setVisibility(VISIBLE);
                    }
                }
                break;
            case Maintain:
                // Maintain follows the same steps as Complain, using its own bean types and repair
                // icon.
                if (homeInfoBean.getData().getMaintain() == null) {
                    setVisibility(GONE);
                    return;
                }
                int total1 = homeInfoBean.getData().getMaintain().getTotal();
                mImTou.setImageResource(total1 == 0 ? R.mipmap.ic_big_gray : R.mipmap.ic_big_blue);
                mTvNum.setText(total1 + "");
                mImRight.setImageResource(R.mipmap.ic_big_repairs);
                mTvTitle.setText("待处理报修");
                if (total1 == 0) {
                    mTvNew1.setVisibility(GONE);
                    mImNew11.setVisibility(GONE);
                    mTvContent1.setText("当前没有任务");
                }
                if (total1 > 0) {
                    HomeInfoBean.DataBeanXX.MaintainBean.DataBeanX dataBean1 =
                            homeInfoBean.getData().getMaintain().getData().get(0);
                    mTvContent1.setText(dataBean1.getTitle());
                    if (dataBean1.getIs_new() == 1) {
                        mTvNew1.setVisibility(VISIBLE);
                        mImNew11.setVisibility(GONE);
                    } else {
                        mTvNew1.setVisibility(GONE);
                        mImNew11.setVisibility(VISIBLE);
                    }
                }
                if (total1 > 1) {
                    HomeInfoBean.DataBeanXX.MaintainBean.DataBeanX dataBean2 =
                            homeInfoBean.getData().getMaintain().getData().get(1);
                    mTvContent2.setText(dataBean2.getTitle());
                    if (dataBean2.getIs_new() == 1) {
                        mTvNew2.setVisibility(VISIBLE);
                        mImNew22.setVisibility(GONE);
                    } else {
                        mTvNew2.setVisibility(GONE);
                        mImNew22.setVisibility(VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * Empties both task lines and hides their text badges and icons.
     */
    public void setGoneNew() {
        mTvNew1.setVisibility(GONE);
        mImNew11.setVisibility(GONE);
        mTvContent1.setText("");
        mTvNew2.setVisibility(GONE);
        mImNew22.setVisibility(GONE);
        mTvContent2.setText("");
    }


    /**
     * Police and Watch are drawn only from constants; Complain and Maintain depend on the bean and
     * can hide the card.
     */
    public enum ItemType {
        Police, Watch, Complain, Maintain
    }
}
