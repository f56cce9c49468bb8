/*
 * Resets the account password: the user fills in account, phone, SMS code and the new password
 * twice, and the presenter sends the code request and the reset request, answering through
 * getSmsCode and resetPwResult. The from extra decides whether account and phone start empty and
 * editable or are prefilled from SpUtil and locked. A successful code request starts a one-second
 * countdown on mHandler driven by timeRunnable. The shared time field sits at 60 whenever no
 * countdown runs, and it both paces the countdown and stops the phone field's focus loss from
 * requesting another code in the meantime.
 */
package com.sellalio.property.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sellalio.property.R;
import com.sellalio.property.base.BaseMVPActivity;
import com.sellalio.property.moudle.network.bean.ResetPwBean;
import com.sellalio.property.moudle.network.bean.SmsCodeBean;
import com.sellalio.property.moudle.network.utils.HttpUtils;
import com.sellalio.property.presenter.ResetAtPtr;
import com.sellalio.property.ui.customview.ActionBarLayout;
import com.sellalio.property.ui.utils.ToastUtils;
import com.sellalio.property.ui.utils.WordReplacement;
import com.sellalio.property.utils.SpUtil;
import com.sellalio.property.utils.VerifyUtils;
import com.sellalio.property.view.IResetAtView;

public class ResetPwActivity extends BaseMVPActivity<ResetAtPtr> implements ActionBarLayout.OnActionBarListner, View.OnClickListener, IResetAtView {


    private ActionBarLayout actionBarLayout;
    private EditText mEtAccount;
    private EditText mEtPhone;
    private EditText mEtPw;
    private EditText mEtAgainPw;
    private TextView mTvVerification;
    private Button mbtnSure;
    private EditText mEtVerification;

    /**
     * Main-thread handler that paces timeRunnable; onDestroy clears its pending posts.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pw);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        actionBarLayout = findViewById(R.id.atreset_actionbar);
        actionBarLayout.setTitle("重置密码");

        mEtAccount = findViewById(R.id.atreset_et_account);
        mEtPhone = findViewById(R.id.atreset_et_phone);
        mEtVerification = findViewById(R.id.atreset_et_verification);
        mEtPw = findViewById(R.id.atreset_et_newpw);
        mEtPw.setTransformationMethod(new WordReplacement());
        mEtAgainPw = findViewById(R.id.atreset_et_newpwagin);
        mEtAgainPw.setTransformationMethod(new WordReplacement());
        mTvVerification = findViewById(R.id.atreset_tv_verification);

        mbtnSure = findViewById(R.id.atreset_btn_sure);
    }

    private void initListener() {
        actionBarLayout.setOnActionBarListner(this);
        mTvVerification.setOnClickListener(this);
        mbtnSure.setOnClickListener(this);
        mEtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the phone field sends a code request automatically, but only while time
                // is back at 60, so no second request goes out during a countdown; an empty or
                // malformed number only shows a toast.
                if (!hasFocus && time == 60) {//失去焦点且不在倒计时
                    String s = mEtPhone.getText().toString();
                    if (!TextUtils.isEmpty(s)) {
                        if (VerifyUtils.isMobileNumber(s))
                            mvpPresenter.getSmsCode(s);
                        else ToastUtils.showToast("请输入正确的手机号");
                    } else ToastUtils.showToast("请输入手机号");
                }
            }
        });
    }

    // 第一次发送间隔次数是60s
    private int time = 60;

    private void initData() {
        // The caller names itself in this extra; any value other than the two class names checked
        // below leaves both fields as laid out.
        String from = getIntent().getStringExtra("from");
        // 若不匹配则为个人信息界面跳转而来的
        if (from.equals(LoginActivity.class.getSimpleName())) {
            mEtAccount.setText("");
            mEtAccount.setEnabled(true);
            mEtPhone.setText("");
            mEtPhone.setEnabled(true);
        } else if (from.equals(UserSettingActivity.class.getSimpleName())) {
            // A blank stored value leaves its field editable so the user can type it; otherwise
            // the field is filled and locked. The stored phone may be the one
            // UserSettingActivity.loadUserInfo saved with putPhone.
            String account = SpUtil.getAccount(this);
            String phone = SpUtil.getPhone(this);

            if ("".equals(account)) mEtAccount.setEnabled(true);
            else {
                mEtAccount.setText(account);
                mEtAccount.setEnabled(false);
            }

            if ("".equals(phone)) mEtPhone.setEnabled(true);
            else {
                mEtPhone.setText(phone);
                mEtPhone.setEnabled(false);
            }
        }

    }

    /**
     * Countdown tick: the first run comes one second after a successful code request, and each run
     * lowers time by one and reposts itself, so the label shows 59s down to 1s. The run that finds
     * time at 1 resets it to 60, restores the label and makes it clickable again, about 60 seconds
     * after the request.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if (time > 1) {
                // Removing this runnable before reposting leaves at most one pending tick, so the
                // countdown never runs at double speed.
                mHandler.removeCallbacks(this);
                time--;
                mTvVerification.setText(time + "s");
                mHandler.postDelayed(this, 1000);
                mTvVerification.setClickable(false);
            } else {
                time = 60;
                mTvVerification.setText("获取验证码");
                mHandler.removeCallbacks(this);
                mTvVerification.setClickable(true);
            }
        }
    };

    @Override
    protected ResetAtPtr createPresenter() {
        return new ResetAtPtr(this);
    }

    @Override
    public void onAbBack() {
        finish();
    }

    @Override
    public void onAbOperation() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.atreset_btn_sure:
                // Checks run in field order and stop at the first failure with a toast, so the
                // presenter is called only when every field is filled, the phone passes
                // isMobileNumber and both passwords match exactly.
                if (TextUtils.isEmpty(mEtAccount.getText().toString())) {
                    ToastUtils.showToast("请输入后台管理账号");
                    return;
                }
                if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
                    ToastUtils.showToast("请输入电话号");
                    return;
                }
                if (!VerifyUtils.isMobileNumber(mEtPhone.getText().toString())) {
                    ToastUtils.showToast("请输入正确的电话号");
                    return;
                }
                if (TextUtils.isEmpty(mEtVerification.getText().toString())) {
                    ToastUtils.showToast("请输验证码");
                    return;
                }
                if (TextUtils.isEmpty(mEtPw.getText().toString())) {
                    ToastUtils.showToast("请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(mEtAgainPw.getText().toString())) {
                    ToastUtils.showToast("请输入确认密码");
                    return;
                }
                if (!mEtPw.getText().toString().equals(mEtAgainPw.getText().toString())) {
                    ToastUtils.showToast("两次密码不一致");
                    return;
                }
                mvpPresenter.resetPw(mEtAccount.getText().toString(), mEtPhone.getText().toString(), mEtVerification.getText().toString(), mEtPw.getText().toString(), mEtAgainPw.getText().toString());
                break;
            case R.id.atreset_tv_verification:
                // Same checks as the focus-loss path but without the time==60 guard; during a
                // countdown timeRunnable makes this label unclickable instead.
                String s = mEtPhone.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    if (VerifyUtils.isMobileNumber(s))
                        mvpPresenter.getSmsCode(s);
                    else ToastUtils.showToast("请输入正确的手机号");
                } else ToastUtils.showToast("请输入手机号");
                break;
            default:
                break;
        }
    }


    @Override
    public void getSmsCode(SmsCodeBean smsCodeBean) {
        // Only a success status starts the countdown; otherwise the server message is shown and
        // the label stays clickable for another try.
        if (smsCodeBean.getStatus_code() == HttpUtils.sucesscCode) {
            mHandler.postDelayed(timeRunnable, 1000);
        } else ToastUtils.showToast(smsCodeBean.getMessage());
    }

    @Override
    public void resetPwResult(ResetPwBean resetPwBean) {
        // On success the screen closes; on any other status it stays open with the server's
        // message, while a failed request arrives through onFailPwResult instead.
        if (resetPwBean.getStatus_code() == HttpUtils.sucesscCode) {
            ToastUtils.showToast("重置密码成功");
            finish();
        } else ToastUtils.showToast(resetPwBean.getMessage());
    }

    @Override
    public void onFailPwResult() {
        ToastUtils.showToast("重置密码失败");
    }

    @Override
    protected void onDestroy() {
        // Drops a pending tick so timeRunnable does not touch this activity's views after it is
        // destroyed.
        mHandler.removeCallbacks(timeRunnable);
        super.onDestroy();
    }
}
