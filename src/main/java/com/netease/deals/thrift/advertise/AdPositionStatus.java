/*
 * Thrift enum for ad position status, mapping USING and DISABLED to the wire values 1 and 2.
 */
package com.netease.deals.thrift.advertise;

import org.apache.thrift.TEnum;

/**
 * 广告位状态
 */
public enum AdPositionStatus implements TEnum
{
    USING(1),
    DISABLED(2);

    private final int value;

    private AdPositionStatus(int value) {
        this.value = value;
    }


    public int getValue() {
        return value;
    }


    /**
     * Any value other than 1 or 2 returns null rather than throwing, so callers must check for it.
     */
    public static AdPositionStatus findByValue(int value) {
        switch (value) {
            case 1:
                return USING;
            case 2:
                return DISABLED;

            default:
                return null;
        }
    }
}
