/*
 * Application subclass that, when the process starts, stores itself in a static field for global
 * access and starts push messaging with debug logging. It also owns the shared list of live
 * screens that BaseActivity maintains.
 */
package com.sellalio.property;

import android.app.Activity;
import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

public class PropertyApp extends Application {
    private static PropertyApp propertyApp;
    /**
     * Plain ArrayList with no synchronization; BaseActivity adds to it on create and removes from
     * it on finish and destroy.
     */
    private List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs, so nothing may call it before
        // Application.onCreate.
        propertyApp = PropertyApp.this;
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    public static PropertyApp getInstance() {
        return propertyApp;
    }

    public List<Activity> getActivitys() {
        return activities;
    }
}
