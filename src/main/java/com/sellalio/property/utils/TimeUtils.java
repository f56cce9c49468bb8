/*
 * Returns today's date as a space-led year-month-day string from one shared formatter.
 */
package com.sellalio.property.utils;

import java.text.SimpleDateFormat;

public class TimeUtils {

    static SimpleDateFormat aDate = new SimpleDateFormat(" yyyy 年 MM 月 dd 日");

    public static String getaData() {
        return aDate.format(System.currentTimeMillis());
    }

}
