/*
 * Short toast on the application context, so it can be called without an activity.
 */
package com.sellalio.property.ui.utils;

import android.widget.Toast;

import com.sellalio.property.PropertyApp;

public class ToastUtils {
    public static void showToast(String msg) {
        Toast.makeText(PropertyApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
