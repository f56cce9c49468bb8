/*
 * Stores login and session values as strings in one private SharedPreferences file, each through a
 * get/put pair bound to a fixed key. Every getter ends in getString, which returns an empty string
 * for a missing key. Every setter ends in putString, which commits at once. HaveActionUtils reads
 * the home action cache stored here.
 */
package com.sellalio.property.utils;

import android.content.Context;

public class SpUtil {

    /**
     * Name of the one preferences file that all accessors share; renaming it or any key string
     * below leaves values already stored unreadable.
     */
    private static String paramfile = "paramfile";
    private static String accountKey = "accountKey";
    private static String tokenType = "tokenType";
    private static String tokenKey = "tokenKey";
    //小区编码
    private static String districtCode = "districtCode";
    private static String port = "port";
    //用户id
    private static String userId = "userid";
    private static String phone = "phone";
    private static String mainAction = "mainAction";


    /**
     * 首页功能缓存
     */
    public static String getMainAction(Context context) {
        return getString(context, mainAction);
    }

    public static void putMainAction(Context context, String authority) {
        putString(context, mainAction, authority);
    }


    public static String getUserId(Context context) {
        return getString(context, userId);
    }

    public static void putUserId(Context context, String userid) {
        putString(context, userId, userid);
    }

    public static void putDistrictCode(Context context, String code) {
        putString(context, districtCode, code);
    }

    public static String getDistrictCode(Context context) {
        return getString(context, districtCode);
    }

    public static void putPort(Context context, String portNumber) {
        putString(context, port, portNumber);
    }

    public static String getPort(Context context) {
        return getString(context, port);
    }

    public static String getToken(Context context) {
        return getString(context, tokenKey);
    }

    public static void putToken(Context context, String token) {
        putString(context, tokenKey, token);
    }


    // 获取完整的授权字符串
    public static String getCompleteToken(Context context) {
        // Joins type and token with one space: type "T" and token "x" give "T x", and with neither
        // stored the result is a lone space.
        return getTokenType(context) + " " + getToken(context);
    }

    public static String getTokenType(Context context) {
        return getString(context, tokenType);
    }

    public static void putTokenType(Context context, String type) {
        putString(context, tokenType, type);
    }

    public static String getAccount(Context context) {
        return getString(context, accountKey);
    }

    public static void putAccount(Context context, String account) {
        putString(context, accountKey, account);
    }


    public static String getPhone(Context context) {
        return getString(context, phone);
    }

    public static void putPhone(Context context, String phoneNumber) {
        putString(context, phone, phoneNumber);
    }


    public static String getString(Context context, String key) {
        // MODE_PRIVATE keeps the file to this app; a key never written reads back as an empty
        // string rather than null.
        return context.getSharedPreferences(paramfile, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // commit blocks until the write reaches disk; its success flag is not passed back to
        // callers.
        context.getSharedPreferences(paramfile, Context.MODE_PRIVATE).edit()
                .putString(key, value).commit();
    }




}
