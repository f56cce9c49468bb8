/*
 * Screen for creating a work order. The user writes the content, fills in optional phone fields,
 * picks a priority from an alert sheet and a handler from a popup filled by the presenter, and
 * attaches up to five pictures chosen in a gallery picker. Picture paths collect in pics, and
 * refreshMllPics rebuilds the thumbnail row from that list after every change. Submitting checks
 * the form, locks the operation button, shows a loading dialog and hands everything to
 * CreateWorkOrderAtPtr; createOrder or onHttpNo200Error later close the dialog and unlock the
 * button.
 */
package com.sellalio.property.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sellalio.property.R;
import com.sellalio.property.base.BaseMVPActivity;
import com.sellalio.property.moudle.network.bean.BaseWorkOrderBean;
import com.sellalio.property.moudle.network.bean.HandlersInfoBean;
import com.sellalio.property.presenter.CreateWorkOrderAtPtr;
import com.sellalio.property.ui.customview.ActionBarLayout;
import com.sellalio.property.ui.customview.HandlerPopWindow;
import com.sellalio.property.ui.utils.KeyBoardUtils;
import com.sellalio.property.ui.utils.ToastUtils;
import com.sellalio.property.ui.utils.UIUtils;
import com.sellalio.property.view.ICreateWorkOrderView;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

public class CreateWorkOrderActivity extends BaseMVPActivity<CreateWorkOrderAtPtr> implements ActionBarLayout.OnActionBarListner,View.OnClickListener,PromptButtonListener,ICreateWorkOrderView {


    private ActionBarLayout actionBarLayout;
    private EditText mETContent;
    private EditText mETPhone;
    private EditText mEtPhoner;
    private TextView mTvpriority;
    private TextView mTvHandler;
    private LinearLayout llRoot;
    private LinearLayout mllPics;
    private LinearLayout mLLContent;

    /**
     * Local paths of the chosen pictures, in display order; the thumbnail row, the picture viewer
     * and the create request all read this list, and thumbnail indexes refer to positions in it.
     */
    private ArrayList<String> pics=new ArrayList<>();
    private PromptDialog promptDialog;
    private HandlerPopWindow handlerPopWindow;
    /**
     * Id of the handler picked in the popup, sent as text when the order is created; it stays 0
     * until a handler is picked.
     */
    private int dealer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_work_order);
        initView();
    }

    @Override
    protected CreateWorkOrderAtPtr createPresenter() {
        return new CreateWorkOrderAtPtr(this);
    }

    /**
     * Must run after setContentView, since every findViewById here depends on that layout; the
     * prompt dialog is created first so that later handlers can use it.
     */
    private void initView(){
        promptDialog=new PromptDialog(this);
        actionBarLayout=findViewById(R.id.atck_actionbar);
        actionBarLayout.setTitle(getResources().getString(R.string.atck_create_order));
        actionBarLayout.setOperation(getResources().getString(R.string.updata));
        actionBarLayout.setOnActionBarListner(this);
        mETContent=findViewById(R.id.atck_et_content);
        mETPhone=findViewById(R.id.atck_et_phone);
        mEtPhoner=findViewById(R.id.atck_et_phoner);
        mTvpriority=findViewById(R.id.atck_tv_priority);
        mTvpriority.setOnClickListener(this);
        mTvHandler=findViewById(R.id.atck_tv_handler);
        mTvHandler.setOnClickListener(this);
        llRoot=findViewById(R.id.atck_root);
        mllPics=findViewById(R.id.atck_ll_ims);
        mLLContent=findViewById(R.id.atck_ll_content);
        mLLContent.setOnClickListener(this);
        // Called before layout, so mllPics.getWidth() is still 0 here and the default size is
        // kept.
        refreshMllPics();

    }

    @Override
    public void onAbBack() {
       finish();
    }

    /**
     * Content, priority and handler are required, and a blank one stops the submission with a
     * toast; the two phone fields are optional and default to empty strings.
     */
    @Override
    public void onAbOperation() {
        if(TextUtils.isEmpty(mETContent.getText().toString())){
            ToastUtils.showToast("请填写内容");
            return;
        }
        String phone="";
        String phoner="";
        if(!TextUtils.isEmpty(mETPhone.getText().toString())){
            phone=mETPhone.getText().toString();
        }
        if(!TextUtils.isEmpty(mEtPhoner.getText().toString())){
            phoner=mEtPhoner.getText().toString();
        }
        if(TextUtils.isEmpty(mTvpriority.getText().toString())){
            ToastUtils.showToast("请选择优先级");
            return;
        }
        if(TextUtils.isEmpty(mTvHandler.getText().toString())){
            ToastUtils.showToast("请指派处理人");
            return;
        }
        promptDialog.showLoading("提交中");
        // The operation button stays disabled until a reply or an HTTP error comes back, so a
        // second tap cannot send a duplicate order.
        actionBarLayout.setTvOperationClickable(false);
        // dealer+"" turns the picked id into text, for example 12 becomes "12", and pics is passed
        // as the current list of paths.
        mvpPresenter.createOrder(this,mETContent.getText().toString(),phone,phoner,mTvpriority.getText().toString(),dealer+"",pics);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.atck_tv_priority:{
                PromptButton cancel=new PromptButton("取消",this);
                // The sheet offers a cancel button and the three priority levels, and each of them
                // is routed to onClick(PromptButton).
                promptDialog.showAlertSheet("",true,cancel,new PromptButton("低",this),new PromptButton("中",this),new PromptButton("高",this));

                break;
            }
            case R.id.atck_tv_handler:{
                // The handler list is fetched again on every tap; the popup appears only when the
                // presenter calls back loadHandlersInfo.
                mvpPresenter.loadHanlders(this);
                break;
            }
            case R.id.atck_ll_content:{
                KeyBoardUtils.showKeyboard(mETContent,this);
                break;
            }
        }
    }

    @Override
    public void onClick(PromptButton promptButton) {
        // Only the three level labels change the priority text; the cancel button matches no case
        // and leaves the text as it was.
        switch (promptButton.getText()){
            case "低":{
                mTvpriority.setText("低");
                break;
            }
            case "中":{
                mTvpriority.setText("中");
                break;
            }
            case "高":{
                mTvpriority.setText("高");
                break;
            }
        }


    }

    /**
     * Builds a new popup for each reply and shows it at the bottom of the root layout; picking an
     * item sets the visible handler name and the dealer id from the same list position, then
     * closes the popup.
     */
    @Override
    public void loadHandlersInfo(final HandlersInfoBean handlersInfoBean) {
        handlerPopWindow=new HandlerPopWindow(this,android.R.id.content);
        handlerPopWindow.loadData(handlersInfoBean.getData(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTvHandler.setText(handlersInfoBean.getData().get(position).getName());
                dealer=handlersInfoBean.getData().get(position).getId();
                handlerPopWindow.dismiss();
            }
        });
        handlerPopWindow.showAtLocation(llRoot, Gravity.BOTTOM,0,0);

    }

    @Override
    public void createOrder(BaseWorkOrderBean baseWorkOrderBean) {
        promptDialog.dismiss();
        actionBarLayout.setTvOperationClickable(true);
        // Only status code 100000 counts as success and closes the screen; any other code keeps
        // the form open and shows the server's message.
        if("100000".equals(baseWorkOrderBean.getStatus_code())){
            ToastUtils.showToast("创建成功");
            finish();
        }else {
            ToastUtils.showToast(baseWorkOrderBean.getMessage());
        }
    }

    /**
     * Closes the dialog and unlocks the button the same way createOrder does, so the form can be
     * submitted again.
     */
    @Override
    public void onHttpNo200Error() {
        promptDialog.dismiss();
        actionBarLayout.setTvOperationClickable(true);
        ToastUtils.showToast("创建失败");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only gallery picker results with RESULT_OK are handled; the chosen paths are appended
        // after the existing ones, and then the row is rebuilt.
        if (resultCode == RESULT_OK&&requestCode== PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

            for(LocalMedia m:selectList){
                pics.add(m.getPath());
            }
            refreshMllPics();
            // 图片选择结果回调
        }
    }

    @Override
    public void onBackPressed() {
        // When the dialog exists, the activity closes only if the dialog's onBackPressed returns
        // true, so an open dialog takes the back press first.
        if(promptDialog!=null){
            if(promptDialog.onBackPressed()){
                super.onBackPressed();
            }
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Removes every view and rebuilds the row from pics, so it must be called after each change to
     * the list to keep the thumbnails and their indexes in step.
     */
    public void refreshMllPics(){
        mllPics.removeAllViews();
        //一行放5张图，默认60dp，放不下时按宽度缩小
        int width=mllPics.getWidth();
        int picSize=60;
        // The width check counts 5 pictures plus five 10dp gaps. On a 300px row at density 1,
        // 5*60+50=350>300, so picSize becomes (300-50)/5=50dp. A row not yet laid out keeps 60dp.
        if(width>0&&UIUtils.dip2px(this,picSize)*5+UIUtils.dip2px(this,10)*5>width){
            // Converts the shrunken pixel size back to dp, because every later size goes through
            // dip2px again.
            picSize=UIUtils.px2dip(this, (width-UIUtils.dip2px(this,10)*5)/5);
        }
        LayoutInflater inflater=LayoutInflater.from(this);
        for(int i=0;i<pics.size();i++){
            View v=inflater.inflate(R.layout.item_img_createorder,null,false);
            final ImageView imageView=v.findViewById(R.id.item_im_im);
            // Each thumbnail captures its own index; deleting removes that position and rebuilds
            // the row, which gives the remaining thumbnails fresh indexes.
            final int finalI = i;
            v.findViewById(R.id.item_im_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pics.remove(finalI);
                    refreshMllPics();
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(CreateWorkOrderActivity.this,PicLookActivity.class);
                    // The viewer gets the tapped index along with the whole path list, so it can
                    // open on that picture.
                    intent.putExtra("seletePoint",finalI);
                    intent.putStringArrayListExtra("pics",pics);
                    startActivity(intent);
                }
            });
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(UIUtils.dip2px(this,picSize),UIUtils.dip2px(this,picSize));
            // The first thumbnail gets a 10dp left margin and each later one gets 8dp.
            if(i==0){
                params.leftMargin=UIUtils.dip2px(this,10);
            }else{
                params.leftMargin=UIUtils.dip2px(this,8);
            }

            v.setLayoutParams(params);
            RelativeLayout.LayoutParams imageViewParams= (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // The image is 5dp smaller than its cell in each dimension, for example 55dp inside a
            // 60dp cell.
            imageViewParams.width=UIUtils.dip2px(this,picSize)-UIUtils.dip2px(this,5);
            imageViewParams.height=UIUtils.dip2px(this,picSize)-UIUtils.dip2px(this,5);
            imageView.setLayoutParams(imageViewParams);
            mllPics.addView(v);
            Glide.with(this).load(pics.get(i)).into(imageView);
        }
        // The add button appears only while fewer than five pictures are attached, and the picker
        // is capped at the remaining room: with 3 pictures, canSelect is 5-3=2.
        if(pics.size()<5){
            final int canSelect=5-pics.size();
            ImageView iv=new ImageView(this);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(UIUtils.dip2px(this,picSize),UIUtils.dip2px(this,picSize));
            params.leftMargin=UIUtils.dip2px(this,10);
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.CENTER);
            iv.setImageResource(R.mipmap.ic_phone);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 进入相册
                    PictureSelector.create(CreateWorkOrderActivity.this)
                            .openGallery(PictureMimeType.ofImage())// 只选图片
                             .isCamera(true)// 是否显示拍照按钮
                            .maxSelectNum(canSelect)// 最大图片选择数量
                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                }
            });
            mllPics.addView(iv);
        }

    }
}
