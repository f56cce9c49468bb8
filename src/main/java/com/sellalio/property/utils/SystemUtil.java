package com.sellalio.property.utils;

import android.content.Context;
import android.webkit.WebSettings;

public class SystemUtil {
    /**
     * WebView 使用的 UA：系统默认 UA 加上应用版本
     */
    public static String getUserAgent(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return WebSettings.getDefaultUserAgent(context) + " PropertyApp/" + version;
    }
}
