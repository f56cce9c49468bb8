/*
 * Hosts the three bottom tabs as fragments in one container and switches between them with show,
 * hide and add rather than replace. On creation it builds all three fragments, adds only the home
 * one, asks the presenter for the main action data and requests storage permissions through
 * EasyPermissions. The presenter returns that data to loadAction, which stores it as a JSON
 * string. Permission results from the system are forwarded to EasyPermissions, which calls back
 * into onPermissionsGranted or onPermissionsDenied.
 */
package com.sellalio.property.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.sellalio.property.R;
import com.sellalio.property.base.BaseMVPActivity;
import com.sellalio.property.presenter.MainAtPtr;
import com.sellalio.property.ui.fragment.GVFragment;
import com.sellalio.property.ui.fragment.HomeFragment;
import com.sellalio.property.ui.fragment.OpenDoorFragment;
import com.sellalio.property.utils.SpUtil;
import com.sellalio.property.view.IMainView;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 主界面
 */
public class MainActivity extends BaseMVPActivity<MainAtPtr> implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener,IMainView,EasyPermissions.PermissionCallbacks {

    private RadioGroup mRgBtm;
    private HomeFragment mHomeFragment;
    private GVFragment mGvFragment;
    private OpenDoorFragment mOpenDoorFragment;
    private FragmentManager fragmentManager;

    /**
     * Request code tying checkPerssion's request to its AfterPermissionGranted annotation;
     * EasyPermissions calls checkPerssion again once every permission in the array is granted for
     * this code.
     */
    public static final int RC_APP_PERM = 1223;
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    @AfterPermissionGranted(RC_APP_PERM)
    public void checkPerssion(){
        // Asks only when something is missing; when both permissions are already held nothing is
        // shown.
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, "需要读取内存权限",  RC_APP_PERM, permissions);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData makes the fragments anew, so the saved ones are not restored on top of them.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        initView();
        // onCheckedChanged uses the fragments and fragmentManager set in initData, so both must be
        // in place before a tab is tapped.
        initData();
        checkPerssion();
    }

    @Override
    protected MainAtPtr createPresenter() {
        return new MainAtPtr(this);
    }

    public void initData() {
        mHomeFragment = new HomeFragment();
        mGvFragment = new GVFragment();
        mOpenDoorFragment = new OpenDoorFragment();
        mvpPresenter.loadMainAction(this);
        fragmentManager = getSupportFragmentManager();
        // Only the home fragment is added here; the other two are added on the first tap of their
        // tab and afterwards only shown or hidden.
        fragmentManager.beginTransaction().add(R.id.atma_fragment,mHomeFragment).commit();
    }

    private void initView() {
        mRgBtm = findViewById(R.id.atma_rg_btm);
        mRgBtm.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each change runs separate single-step transactions: show or add the chosen fragment and
        // hide any other that is added and visible. For example, the first tap on the third tab
        // hides home, hides OpenDoorFragment only if it was added and showing, then adds
        // GVFragment; a later tap on the first tab shows home and hides GVFragment.
        switch (checkedId){
            case R.id.atma_rb_1: //首页
                fragmentManager.beginTransaction().show(mHomeFragment).commit();
                if (mGvFragment.isAdded() && !mGvFragment.isHidden()){
                    fragmentManager.beginTransaction().hide(mGvFragment).commit();
                }
                if (mOpenDoorFragment.isAdded() && !mOpenDoorFragment.isHidden()){
                    fragmentManager.beginTransaction().hide(mOpenDoorFragment).commit();
                }
                break;
            case R.id.atma_rb_2: //開門
                fragmentManager.beginTransaction().hide(mHomeFragment).commit();
                if (mGvFragment.isAdded() && !mGvFragment.isHidden()){
                    fragmentManager.beginTransaction().hide(mGvFragment).commit();
                }
                if (!mOpenDoorFragment.isAdded()){
                    fragmentManager.beginTransaction().add(R.id.atma_fragment,mOpenDoorFragment).commit();
                }else {
                    fragmentManager.beginTransaction().show(mOpenDoorFragment).commit();
                }
                break;
            case R.id.atma_rb_3:
                fragmentManager.beginTransaction().hide(mHomeFragment).commit();
                if (mOpenDoorFragment.isAdded() && !mOpenDoorFragment.isHidden()){
                    fragmentManager.beginTransaction().hide(mOpenDoorFragment).commit();
                }
                if (!mGvFragment.isAdded()){
                    fragmentManager.beginTransaction().add(R.id.atma_fragment,mGvFragment).commit();
                }else {
                    fragmentManager.beginTransaction().show(mGvFragment).commit();
                }
                break;
            default:break;
        }
    }

    @Override
    public void loadAction(JsonObject jsonObject) {
        // Stores the whole object as its JSON text under the main action preference.
        SpUtil.putMainAction(this,jsonObject.toString());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);//至关重要
        // Hands the result to EasyPermissions, which chooses between onPermissionsGranted,
        // onPermissionsDenied and rerunning the annotated checkPerssion.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // If any denied permission was marked never ask again, the way forward is the system
        // settings page, opened through this dialog with request code 1225; otherwise a plain
        // denial closes the activity.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限申请")
                    .setPositiveButton("设置")
                    .setRationale("需要读写权限，负责无法运行")
                    .setRequestCode(1225).build().show();
        }else {
            finish();
        }
    }
}
