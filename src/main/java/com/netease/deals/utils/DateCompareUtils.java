/*
 * Tells whether a server-format timestamp falls on the current day.
 */
package com.netease.deals.utils;

import java.util.Date;

/**
 * 日期比较
 */
public class DateCompareUtils {

    /**
     * @param time "yyyy-MM-dd HH:mm:ss"
     * @return 该时间是否在今天，null或无法解析时为false
     */
    public static boolean dateIsToday(String time) {
        Date date = DateUtil.StringToDate(time);
        if (date == null) {
            return false;
        }
        // Both dates are reduced to "yyyy-MM-dd" in the device time zone, so any two times on the
        // same calendar day compare equal.
        return DateUtil.DateToString(date, "yyyy-MM-dd").equals(DateUtil.DateToString(new Date(), "yyyy-MM-dd"));
    }
}
