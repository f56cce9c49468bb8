package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK's JPushInterface (push service, not served by the registries): no
 * connection is made. A pushed custom message reaches the app as the broadcast
 * ACTION_MESSAGE_RECEIVED carrying EXTRA_CONTENT_TYPE and EXTRA_EXTRA (a JSON string).
 */
public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void setDebugMode(boolean debugMode) {
    }

    /**
     * init makes no connection here, unlike JPush, which starts its push service.
     */
    public static void init(Context context) {
    }
}
