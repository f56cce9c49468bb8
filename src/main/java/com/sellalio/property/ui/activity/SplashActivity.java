/*
 * Routes a launch after a half-second delay: with an empty stored token it opens RegionActivity,
 * otherwise it sets the static Container.baseUrl from stored values and opens MainActivity. Both
 * jumps finish the splash so it leaves the back stack.
 */
package com.sellalio.property.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.sellalio.property.R;
import com.sellalio.property.base.BaseMVPActivity;
import com.sellalio.property.moudle.network.Container;
import com.sellalio.property.presenter.SplashPtr;
import com.sellalio.property.utils.SpUtil;
import com.sellalio.property.view.ISplashView;

public class SplashActivity extends BaseMVPActivity<SplashPtr> implements ISplashView {

    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initData();
    }

    private void initData() {
        if ("".equals(mvpPresenter.getToken(this))) mHandler.postDelayed(gotoLogin, 500);
        else mHandler.postDelayed(gotoMain, 500);
    }

    private Runnable gotoLogin = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(SplashActivity.this, RegionActivity.class);
            startActivity(intent);
            finish();
        }
    };
    private Runnable gotoMain = new Runnable() {
        @Override
        public void run() {
            // Set before MainActivity starts, so the static base URL already holds the stored
            // district code, prefixed to the host, and the stored port when that screen runs.
            Container.baseUrl = "http://" + SpUtil.getDistrictCode(SplashActivity.this) + "api.property-service.example:" + SpUtil.getPort(SplashActivity.this) + "/";
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected SplashPtr createPresenter() {
        return new SplashPtr(this);
    }

    @Override
    public void onBackPressed() {
        // Cancels whichever jump is still pending, so backing out during the delay does not open a
        // screen after the splash has gone.
        mHandler.removeCallbacks(gotoLogin);
        mHandler.removeCallbacks(gotoMain);
        super.onBackPressed();
    }
}
