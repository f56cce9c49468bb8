/*
 * Shows a swipeable set of images passed in the intent, opening at a chosen index.
 */
package com.sellalio.property.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.sellalio.property.R;
import com.sellalio.property.ui.adapter.PicLookAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看
 */
public class PicLookActivity extends AppCompatActivity {

    private ViewPager mViewPager;
    private PicLookAdapter picLookAdapter;
    private List<String> pics ;
    private int seletePoint = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_look);
        initView();
        // initView must run first, since initData fills the adapter it creates.
        initData();
    }

    private void initData() {
        pics = getIntent().getStringArrayListExtra("pics");
        // Defaults to the first image when no index is passed.
        seletePoint = getIntent().getIntExtra("seletePoint",0);
        picLookAdapter.replaceAll(pics);
        // Set after replaceAll so the pager already holds the pages the index points into.
        mViewPager.setCurrentItem(seletePoint);
    }

    private void initView() {
        mViewPager = findViewById(R.id.atpic_look_vp);
        picLookAdapter = new PicLookAdapter(new ArrayList<>(),this);
        mViewPager.setAdapter(picLookAdapter);
    }
}
