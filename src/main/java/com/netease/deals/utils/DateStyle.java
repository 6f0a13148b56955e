/*
 * Named SimpleDateFormat patterns that DateUtil.DateToString(Date, DateStyle) passes on through
 * getValue().
 */
package com.netease.deals.utils;

/**
 * 日期格式
 */
public enum DateStyle {
    HH_MM1("HH:mm"),
    MM_DD_HH_MM_CN1("MM月dd日 HH:mm");

    private final String value;

    DateStyle(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
