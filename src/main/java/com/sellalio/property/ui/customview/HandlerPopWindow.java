/*
 * Popup showing handler names in a white ListView: the constructor sizes and configures it, and
 * loadData fills the list and wires the click listener.
 */
package com.sellalio.property.ui.customview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sellalio.property.moudle.network.bean.HandlersInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的处理人列表
 */
public class HandlerPopWindow extends PopupWindow {
    private Activity activity;
    private ListView listView;

    public HandlerPopWindow(Activity activity, int rootId) {
        // Takes the root view's current width, so the root must already be laid out or the width
        // is 0.
        super(activity.findViewById(rootId).getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        setContentView(listView);
        setFocusable(true);
        setOutsideTouchable(true);
        // With outside touch enabled, a non-null background lets taps outside dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void loadData(List<HandlersInfoBean.DataBean> handlers, AdapterView.OnItemClickListener listener) {
        // Names keep the order of handlers, so the position passed to the listener indexes the
        // handlers list.
        List<String> names = new ArrayList<>();
        for (HandlersInfoBean.DataBean handler : handlers) {
            names.add(handler.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(listener);
    }
}
