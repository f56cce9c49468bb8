/*
 * Common base for screens. It forces portrait and dark status-bar icons, and registers each
 * instance in the app-wide activity list for as long as it lives. It also offers shortcuts to
 * start another screen or the login screen.
 */
package com.sellalio.property.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.sellalio.property.PropertyApp;
import com.sellalio.property.ui.activity.LoginActivity;

public abstract class BaseActivity extends AppCompatActivity {


    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //状态栏图标使用深色
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // This registration pairs with the removals in finish and onDestroy, and BaseObserver
        // relies on those removals to empty the list.
        PropertyApp.getInstance().getActivitys().add(this);
        mContext = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PropertyApp.getInstance().getActivitys().remove(this);
    }

    protected void intent2Activity(Class<? extends Activity> clazz) {
        // This reads mContext, so it must only be called after onCreate has set it.
        Intent intent = new Intent(mContext, clazz);
        startActivity(intent);
    }

    protected void intent2Login() {
        intent2Activity(LoginActivity.class);
    }

    @Override
    public void finish() {
        super.finish();
        // Removing here takes the activity out of the list at once, without waiting for onDestroy;
        // BaseObserver's session-expiry loop needs this to end. The later removal in onDestroy
        // then finds nothing to remove.
        PropertyApp.getInstance().getActivitys().remove(this);
    }
}
