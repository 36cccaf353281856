/*
 * Turns a millisecond timestamp string into a calendar day.
 */
package com.welviria.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 毫秒时间戳转成日期 yyyy-MM-dd，同一天的两个时间得到同一个字符串
     */
    public static String times2(String time) {
        // The day is taken in the device's default time zone; a non-numeric string throws
        // NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(Long.parseLong(time)));
    }
}
