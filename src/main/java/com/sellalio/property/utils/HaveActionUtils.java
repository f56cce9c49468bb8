/*
 * Reports whether a named action is enabled by parsing the home action JSON cached in SpUtil and
 * scanning every object under its "data" key.
 */
package com.sellalio.property.utils;

import android.content.Context;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class HaveActionUtils {
    public static boolean hasAction(String action, Context context) {
        try {
            // An empty or malformed cache throws JSONException here, and the catch turns that into
            // false.
            JSONObject jsonObject = new JSONObject(SpUtil.getMainAction(context));
            if (jsonObject.isNull("data"))
                return false;
            JSONObject data = jsonObject.getJSONObject("data");
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                JSONObject temp = data.getJSONObject(keys.next());
                // Needs both the exact name and status 1.
                if (action.equals(temp.getString("name")) && temp.getInt("status") == 1) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
