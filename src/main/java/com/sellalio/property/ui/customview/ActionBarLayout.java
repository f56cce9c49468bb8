/*
 * Custom title bar that inflates its own layout holding a back icon, a title and an operation
 * text, and forwards taps on the back icon and the operation text to one OnActionBarListner. Each
 * constructor inflates and wires listeners, so the child views exist right after construction and
 * the setters can be called at once.
 */
package com.sellalio.property.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellalio.property.R;

/**
 * 自定义actionbar父布局
 */
public class ActionBarLayout extends RelativeLayout implements View.OnClickListener {

    private TextView mTvOperation;
    private ImageView mImback;
    private TextView mTvTitle;
    private OnActionBarListner onActionBarListner;

    public ActionBarLayout(Context context) {
        super(context);
        initView();
        initListener();
    }

    public ActionBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initListener();
    }

    public ActionBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initListener();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's views under this RelativeLayout, so
        // the returned view is this and the lookups search its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.actionbar_layout, this);
        mTvOperation = view.findViewById(R.id.actionbar_tv_operation);
        mTvTitle = view.findViewById(R.id.actionbar_tv_title);
        mImback = view.findViewById(R.id.actionbar_im_back);
    }

    private void initListener() {
        mImback.setOnClickListener(this);
        mTvOperation.setOnClickListener(this);
    }

    public  void  setTitle(String  title){
        mTvTitle.setText(title);
    }

    public  void  setOperation(String  operation){
        mTvOperation.setText(operation);
    }

    public TextView getmTvTitle() {
        return mTvTitle;
    }

    public TextView getmTvOperation() {
        return mTvOperation;
    }

    public ImageView getmImback() {
        return mImback;
    }

    public void setOnActionBarListner(OnActionBarListner onActionBarListner){
        this.onActionBarListner=onActionBarListner;
    }

    /**
     * Dispatches by view id; with no listener registered, taps are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.actionbar_im_back:
                if(onActionBarListner!=null){
                    onActionBarListner.onAbBack();
                }
                break;
            case R.id.actionbar_tv_operation:
                if(onActionBarListner!=null){
                    onActionBarListner.onAbOperation();
                }
                break;
        }
    }

    /**
     * A disabled operation text delivers no clicks, so onAbOperation is not called until it is
     * enabled again.
     */
    public void setTvOperationClickable(boolean isClick) {
        mTvOperation.setEnabled(isClick);
    }

    /**
     * Implemented by the hosting screen; back and operation taps each call one method.
     */
    public interface OnActionBarListner{
        void onAbBack();
        void onAbOperation();
    }
}
