/*
 * Collects an account and password, hands them to the login presenter, and on success stores the
 * returned credentials and moves to the main screen. A login starts from either the login button
 * or an Enter key release, and both paths run the same two empty-field checks before calling the
 * presenter. The presenter answers through loginSucess or loginFail. A tap on the reset link opens
 * the password-reset screen instead.
 */
package com.sellalio.property.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellalio.property.R;
import com.sellalio.property.base.BaseMVPActivity;
import com.sellalio.property.moudle.network.bean.AuthBean;
import com.sellalio.property.presenter.Loginptr;
import com.sellalio.property.ui.utils.ToastUtils;
import com.sellalio.property.ui.utils.WordReplacement;
import com.sellalio.property.utils.SpUtil;
import com.sellalio.property.view.ILoginView;

/**
 * 登录
 */
public class LoginActivity extends BaseMVPActivity<Loginptr> implements ILoginView,View.OnClickListener {

    /**
     * The account field is read again in loginSucess, so the saved account is whatever the field
     * holds when the response arrives.
     */
    private EditText mEtName,mEtPw;
    private Button mBtnLogin;
    private TextView mTvResetPw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        mBtnLogin = findViewById(R.id.atlg_btn_login);
        mEtName = findViewById(R.id.atlg_et_account);
        mEtPw = findViewById(R.id.atlg_et_pw);
        mTvResetPw = findViewById(R.id.atlg_tv_reset);
        // Changes only how typed password characters are shown; getText still returns the real
        // text that is sent to the presenter.
        mEtPw.setTransformationMethod(new WordReplacement());
        mBtnLogin.setOnClickListener(this);
        mTvResetPw.setOnClickListener(this);
    }

    @Override
    protected Loginptr createPresenter() {
        return new Loginptr(this);
    }

    @Override
    public void loginSucess(AuthBean authBean) {
        // Token, token type and account are saved before leaving, and finish removes this screen
        // so Back from MainActivity does not return here.
        SpUtil.putToken(this,authBean.getAccess_token());
        SpUtil.putTokenType(this,authBean.getToken_type());
        SpUtil.putAccount(this,mEtName.getText().toString());
        intent2Activity(MainActivity.class);
        finish();
    }

    @Override
    public void loginFail(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void badRegion() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.atlg_btn_login:
                if (TextUtils.isEmpty(mEtName.getText().toString())){
                    Toast.makeText(this, "请输入管理后台账号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(mEtPw.getText().toString())){
                    Toast.makeText(this, "请输入管理后台密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                mvpPresenter.login(mEtName.getText().toString(),mEtPw.getText().toString());
                break;
            case R.id.atlg_tv_reset:
                Intent resetPw = new Intent(this,ResetPwActivity.class);
                // Tells the reset screen it was opened from here, using the class simple name
                // "LoginActivity".
                resetPw.putExtra("from",LoginActivity.class.getSimpleName());
                startActivity(resetPw);
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of Enter starts a login, so one press does not submit twice. An empty
        // field shows a toast and returns false without calling super, so the event is reported as
        // not handled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
            if (TextUtils.isEmpty(mEtName.getText().toString())){
                Toast.makeText(this, "请输入管理后台账号", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (TextUtils.isEmpty(mEtPw.getText().toString())){
                Toast.makeText(this, "请输入管理后台密码", Toast.LENGTH_SHORT).show();
                return false;
            }
            mvpPresenter.login(mEtName.getText().toString(),mEtPw.getText().toString());
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
