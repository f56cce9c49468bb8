/*
 * Shows and edits the signed-in user's profile: on creation the presenter loads the user info, and
 * loadUserInfo fills in name, ID number, sex and avatar and caches the user id and phone in
 * SpUtil. Saving from the action bar validates the fields, shows a loading dialog and sends them
 * through the presenter, whose answer either closes the screen or reports failure. The avatar is
 * picked with PictureSelector and uploaded through the presenter. The password row opens
 * ResetPwActivity tagged as coming from here, and the logout button clears stored credentials,
 * finishes the tracked activities and opens RegionActivity. One PromptDialog serves as sex picker,
 * loading indicator and back-press filter.
 */
package com.sellalio.property.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sellalio.property.PropertyApp;
import com.sellalio.property.R;
import com.sellalio.property.base.BaseMVPActivity;
import com.sellalio.property.moudle.network.bean.UpImageBean;
import com.sellalio.property.moudle.network.bean.UpUserInfoBean;
import com.sellalio.property.moudle.network.bean.UserInfo;
import com.sellalio.property.moudle.network.utils.HttpUtils;
import com.sellalio.property.presenter.UserSettingPtr;
import com.sellalio.property.ui.customview.ActionBarLayout;
import com.sellalio.property.ui.utils.ToastUtils;
import com.sellalio.property.utils.SpUtil;
import com.sellalio.property.utils.VerifyUtils;
import com.sellalio.property.view.IUserSettingView;

import java.util.List;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

public class UserSettingActivity extends BaseMVPActivity<UserSettingPtr> implements ActionBarLayout.OnActionBarListner,
        View.OnClickListener, PromptButtonListener, IUserSettingView {


    private EditText mEtName;
    private EditText mEtIdCar;
    private TextView mTvSex;
    private TextView mTvPw;
    private ActionBarLayout actionBarLayout;
    private Button mBtnbackAccount;
    private ImageView mImTou;

    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);

        initView();
        initData();
        initListener();
    }

    @Override
    protected UserSettingPtr createPresenter() {
        return new UserSettingPtr(this);
    }

    private void initView() {
        actionBarLayout = findViewById(R.id.atset_actionbar);
        actionBarLayout.setTitle("个人信息设置");
        actionBarLayout.setOperation("保存");

        mEtName = findViewById(R.id.atset_et_name);
        mEtIdCar = findViewById(R.id.atset_et_idCar);
        mTvSex = findViewById(R.id.atset_tv_sex);
        mTvPw = findViewById(R.id.atset_tv_pw);

        mImTou = findViewById(R.id.atset_im_tou);

        mBtnbackAccount = findViewById(R.id.atset_btn_back);

        promptDialog = new PromptDialog(this);
    }

    public void initData() {
        mvpPresenter.loadUserinfo(this);
    }

    private void initListener() {
        actionBarLayout.setOnActionBarListner(this);
        mTvPw.setOnClickListener(this);
        mTvSex.setOnClickListener(this);
        mImTou.setOnClickListener(this);
        mBtnbackAccount.setOnClickListener(this);
        // 将身份证号输入框中的“.”替换为“X”
        mEtIdCar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A typed dot becomes an X, so 1234. becomes 1234X. The setText call fires this
                // watcher again, but the new text has no dot, so it goes no deeper; the cursor is
                // moved to the end because setText resets it.
                String s = charSequence.toString();
                if (s.contains(".")) {
                    s = s.replace(".", "X");
                    mEtIdCar.setText(s);
                    mEtIdCar.setSelection(s.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onAbBack() {
        finish();
    }

    @Override
    public void onAbOperation() {

        // Name and sex are required. The ID number is optional but must pass isLegalId when
        // filled, and the sex text is sent exactly as displayed.
        if (TextUtils.isEmpty(mEtName.getText().toString())) {
            ToastUtils.showToast("请输入姓名");
            return;
        }
        if (!TextUtils.isEmpty(mEtIdCar.getText().toString())) {
            if (!VerifyUtils.isLegalId(mEtIdCar.getText().toString())) {
                ToastUtils.showToast("请输入正确的身份证号");
                return;
            }
        }
        if (TextUtils.isEmpty(mTvSex.getText().toString())) {
            ToastUtils.showToast("请选择性别");
            return;
        }

        // The loading dialog stays up until upUserInfoSuccess or upUserInfoFail dismisses it.
        promptDialog.showLoading("正在保存");
        mvpPresenter.upUserInfo(this, mEtName.getText().toString(), mEtIdCar.getText().toString(), mTvSex.getText().toString());


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.atset_tv_sex:
                PromptButton mCancel = new PromptButton("取消", this);
                PromptButton mWomen = new PromptButton("女", this);
                PromptButton mMen = new PromptButton("男", this);

                // Each button reports to onClick(PromptButton) below, which tells the buttons
                // apart by their text.
                promptDialog.showAlertSheet("", true, mCancel, mWomen, mMen);

                break;
            case R.id.atset_btn_back:
                // Blanks the stored token, account and token type before the screens are closed.
                SpUtil.putToken(this, "");
                SpUtil.putAccount(this, "");
                SpUtil.putTokenType(this, "");

                // Repeatedly finishes the first tracked activity until the application's list is
                // empty, then starts RegionActivity.
                List<Activity> activitys = PropertyApp.getInstance().getActivitys();
                while (activitys.size() > 0) {
                    activitys.get(0).finish();
                }


                startActivity(new Intent(this, RegionActivity.class));

                break;
            case R.id.atset_im_tou:
                // Picks a single image, with the camera offered; the choice comes back through
                // onActivityResult under CHOOSE_REQUEST.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .isCamera(true)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.atset_tv_pw:
                Intent intent = new Intent(this, ResetPwActivity.class);
                // Tagging the intent with this class name makes ResetPwActivity prefill and lock
                // the account and phone fields from stored values.
                intent.putExtra("from", UserSettingActivity.class.getSimpleName());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(PromptButton button) {
        // The sex buttons just copy their label into mTvSex; the sheet is dismissed explicitly
        // only for the cancel button.
        switch (button.getText()) {
            case "男":
                mTvSex.setText(button.getText());
                break;
            case "女":
                mTvSex.setText(button.getText());
                break;
            case "取消":
                if (promptDialog != null) promptDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog gets the back press first, and the activity goes back only when it returns
        // true; with no dialog the default applies.
        if (promptDialog != null) {
            if (promptDialog.onBackPressed())
                super.onBackPressed();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick for this request is handled, and only its first entry is uploaded,
        // matching the single-selection mode.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> localList = PictureSelector.obtainMultipleResult(data);
            mvpPresenter.upImage(this, localList.get(0).getPath());
        }
    }


    @Override
    public void loadUserInfo(UserInfo userInfo) {
        if (userInfo == null) return;
        // The status code arrives as a string and is parsed before the comparison; missing nested
        // data ends the method quietly without touching the fields.
        if (Integer.parseInt(userInfo.getStatus_code()) == HttpUtils.sucesscCode) {
            if (userInfo.getData() == null || userInfo.getData().getData() == null) return;
            UserInfo.DataBeanX.DataBean data = userInfo.getData().getData();
            Glide.with(this).load(data.getAvatar()).into(mImTou);
            // The cached phone is what ResetPwActivity reads when it is opened from this screen.
            SpUtil.putUserId(this, data.getId() + "");
            SpUtil.putPhone(this, data.getPhone());
            // Concatenating with an empty string turns a null ID into the text null, which is then
            // shown as empty.
            mEtIdCar.setText(("" + data.getIdcard()).equals("null") ? "" : data.getIdcard() + "");
            mEtName.setText(data.getName());
            mEtName.setSelection(mEtName.getText().length());
            // A null sex leaves the label unchanged; any value other than male or female is shown
            // with the third label.
            if (data.getSex() != null) {
                if ("male".equals(data.getSex())) mTvSex.setText("男");
                else if ("female".equals(data.getSex())) mTvSex.setText("女");
                else mTvSex.setText("保密");

            }

        }

    }

    @Override
    public void upImage(UpImageBean upImageBean) {
        // Without data nothing changes and no message is shown.
        if (upImageBean.getData() != null) {
            Glide.with(this).load(upImageBean.getData().getPath()).into(mImTou);
            ToastUtils.showToast("上传成功");
        }
    }

    @Override
    public void upUserInfoSuccess(UpUserInfoBean upUserInfoBean) {
        // Only that exact status string counts as success and closes the screen. Anything else
        // goes through upUserInfoFail, which toasts and dismisses the loading dialog but keeps the
        // screen open.
        if ("100000".equals(upUserInfoBean.getStatus_code()))
            ToastUtils.showToast("保存成功");
        else {
            upUserInfoFail();
            return;
        }
        promptDialog.dismiss();
        finish();
    }

    @Override
    public void upUserInfoFail() {
        ToastUtils.showToast("保存失败");
        promptDialog.dismiss();
    }

    @Override
    public void loadFail() {

    }


}
