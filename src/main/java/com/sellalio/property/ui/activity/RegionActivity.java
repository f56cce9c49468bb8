/*
 * Takes a district code, asks the presenter to check it, and on a positive reply points the
 * network layer at that district's server and moves on to login. Submitting works through the next
 * button or an Enter key release, and both reject an empty field with a toast. The code typed at
 * submit time is kept in districtCode so the presenter's callback can use it.
 */
package com.sellalio.property.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sellalio.property.R;
import com.sellalio.property.base.BaseMVPActivity;
import com.sellalio.property.moudle.network.Container;
import com.sellalio.property.moudle.network.bean.CheckDistrictInfo;
import com.sellalio.property.presenter.RegionAtPtr;
import com.sellalio.property.ui.utils.ToastUtils;
import com.sellalio.property.utils.SpUtil;
import com.sellalio.property.view.IRegionAtView;

/**
 * 設置小區編碼
 */
public class RegionActivity extends BaseMVPActivity<RegionAtPtr> implements View.OnClickListener,IRegionAtView {

    private EditText mETRegion;
    private Button mBtnNext;
    /**
     * Set when a check is sent and read in checkRegionCode, so the URL and saved code use the
     * value submitted, not later edits to the field.
     */
    private String districtCode;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        setContentView(R.layout.activity_region);
        initView();
        // Requests the keyboard for the region field 500 ms after the layout is set rather than at
        // once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mETRegion, 0);
            }
        },500);
    }

    @Override
    protected RegionAtPtr createPresenter() {
        return new RegionAtPtr(this);
    }

    private void initView() {
        mETRegion = findViewById(R.id.atrg_et_region);
        mBtnNext = findViewById(R.id.atrg_btn_next);
        mBtnNext.setOnClickListener(this);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // As in the button path, only the Enter release submits; an empty field returns false
        // without calling super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
            if (TextUtils.isEmpty(mETRegion.getText().toString())){
                Toast.makeText(this, "请输入小区编码", Toast.LENGTH_SHORT).show();
                return false;
            }
            districtCode = mETRegion.getText().toString();
            mvpPresenter.checkRegionCode(districtCode);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.atrg_btn_next:
                if (TextUtils.isEmpty(mETRegion.getText().toString())){
                    Toast.makeText(this, "请输入小区编码", Toast.LENGTH_SHORT).show();
                    return;
                }
                districtCode = mETRegion.getText().toString();
                mvpPresenter.checkRegionCode(districtCode);
                break;
        }
    }

    @Override
    public void checkRegionCode(CheckDistrictInfo info) {
        // Any status code other than "100000", compared as a string, is treated as a wrong code
        // and only shows a toast.
        if ("100000".equals(info.getStatus_code())) {
            // Sets the shared static base URL by writing the district code directly in front of
            // the host name and adding the returned port, then saves code and port before opening
            // login and closing this screen.
            Container.baseUrl = "http://"+districtCode+"api.estate-host.example:"+info.getData().getPort()+"/";
            SpUtil.putDistrictCode(this,districtCode);
            SpUtil.putPort(this,""+info.getData().getPort());
            startActivity(new Intent(this,LoginActivity.class));
            finish();
        }else {
            ToastUtils.showToast("小区编号有误");
        }
    }
}
