/*
 * Broadcast receiver that turns each delivery with extras into one JpushReceivedBean posted on the
 * RxBus singleton.
 */
package com.sellalio.property.utils.rxbus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

/**
 * 接收推送的自定义消息，转成 JpushReceivedBean 发到 RxBus
 */
public class JpushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Intents without extras are dropped, and missing keys give null fields that subscribers
        // must handle.
        if (bundle == null) return;
        RxBus.getInstance().post(new JpushReceivedBean(bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE),
                bundle.getString(JPushInterface.EXTRA_EXTRA)));
    }
}
