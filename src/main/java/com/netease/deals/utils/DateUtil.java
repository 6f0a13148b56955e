/*
 * Formats and parses dates with SimpleDateFormat under Locale.CHINA. Parsing accepts only the
 * server pattern, and null input or a parse failure yields null instead of an exception.
 */
package com.netease.deals.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {
    /**
     * 服务器使用的时间格式
     */
    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 按pattern格式化日期，date为null时返回null
     */
    public static String DateToString(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        // A new formatter is created on each call, since SimpleDateFormat instances are not
        // thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String DateToString(Date date, DateStyle dateStyle) {
        return DateToString(date, dateStyle.getValue());
    }

    /**
     * 解析"yyyy-MM-dd HH:mm:ss"，null或无法解析时返回null
     */
    public static Date StringToDate(String date) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(SERVER_PATTERN, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * @return a晚于b为1，早于b为-1，相等为0
     */
    public static int dateCompare(Date a, Date b) {
        // signum squeezes compareTo's result down to exactly -1, 0 or 1.
        return Integer.signum(a.compareTo(b));
    }
}
