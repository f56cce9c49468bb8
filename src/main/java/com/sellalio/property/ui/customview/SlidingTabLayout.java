/*
 * Two-tab selector built from a RadioGroup in an inflated layout, with the first button checked
 * and highlighted at start. A checked change recolors the buttons, so the selected one gets the
 * highlight color and the other gets the plain color, and reports the index through
 * onCheckedChanged. A click on either button reports the index through onClick, so one tap on an
 * unselected tab triggers both callbacks. setOnchecked selects a tab from code.
 */
package com.sellalio.property.ui.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.sellalio.property.R;

public class SlidingTabLayout extends RelativeLayout implements View.OnClickListener {

    private RadioGroup mrg;
    private SlidingTabChangeListener onSlidingTabChangeListener;

    public SlidingTabLayout(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Only this constructor attaches the click and checked listeners, so an instance built with
     * the one-argument constructor never calls back or recolors on user taps.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initListener();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.slidingtab_layout, this);
        // The first tab is checked before any listener exists, so the initial selection sends no
        // callback.
        mrg = findViewById(R.id.sliding_rg);
        ((RadioButton) mrg.getChildAt(0)).setChecked(true);
        ((RadioButton) mrg.getChildAt(0)).setTextColor(Color.parseColor("#2A59DD"));
    }

    private void initListener() {
        findViewById(R.id.sliding_rb1).setOnClickListener(this);
        findViewById(R.id.sliding_rb2).setOnClickListener(this);
        // Checked changes come both from user taps and from setOnchecked, and each one recolors
        // both buttons and reports index 0 or 1.
        mrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.sliding_rb1:
                        ((RadioButton) mrg.getChildAt(0)).setTextColor(Color.parseColor("#2A59DD"));
                        ((RadioButton) mrg.getChildAt(1)).setTextColor(Color.parseColor("#333333"));
                        // Until a listener is set, selection changes only recolor the buttons and
                        // report nothing.
                        if (onSlidingTabChangeListener != null) {
                            onSlidingTabChangeListener.onCheckedChanged(0);
                        }
                        break;
                    case R.id.sliding_rb2:
                        ((RadioButton) mrg.getChildAt(0)).setTextColor(Color.parseColor("#333333"));
                        ((RadioButton) mrg.getChildAt(1)).setTextColor(Color.parseColor("#2A59DD"));
                        if (onSlidingTabChangeListener != null) {
                            onSlidingTabChangeListener.onCheckedChanged(1);
                        }
                        break;
                }
            }
        });
    }

    //根据position来设置选中
    public void setOnchecked(int position) {
        ((RadioButton) mrg.getChildAt(position)).setChecked(true);
        // position must be 0 or 1 to index a child. When the checked listener is attached,
        // setChecked above already recolors and notifies, so this switch repeats the coloring for
        // instances without that listener.
        switch (position) {
            case 0:
                ((RadioButton) mrg.getChildAt(0)).setTextColor(Color.parseColor("#2A59DD"));
                ((RadioButton) mrg.getChildAt(1)).setTextColor(Color.parseColor("#333333"));
                break;
            case 1:
                ((RadioButton) mrg.getChildAt(0)).setTextColor(Color.parseColor("#333333"));
                ((RadioButton) mrg.getChildAt(1)).setTextColor(Color.parseColor("#2A59DD"));
                break;
        }

    }

    public void setOnSlidingTabChangeListener(SlidingTabChangeListener onSlidingTabChangeListener) {
        this.onSlidingTabChangeListener = onSlidingTabChangeListener;
    }

    @Override
    public void onClick(View v) {
        // Unlike onCheckedChanged, this fires again when the already-checked tab is tapped,
        // because that tap does not change the checked state.
        if (onSlidingTabChangeListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.sliding_rb1:
                onSlidingTabChangeListener.onClick(0);
                break;
            case R.id.sliding_rb2:
                onSlidingTabChangeListener.onClick(1);
                break;
        }
    }

    /**
     * onClick reports every tap, including a repeat tap on the current tab, while onCheckedChanged
     * reports only changes of selection.
     */
    public interface SlidingTabChangeListener {
        void onClick(int position);

        void onCheckedChanged(int position);
    }
}
