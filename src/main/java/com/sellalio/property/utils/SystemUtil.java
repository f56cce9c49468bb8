/*
 * Returns the platform's default WebView user agent string for the given context.
 */
package com.sellalio.property.utils;

import android.content.Context;
import android.webkit.WebSettings;

public class SystemUtil {
    /**
     * WebView 使用系统默认的 UA
     */
    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }
}
