/*
 * Thrift enum for ad position types, pairing each of four page kinds with the integer from 1 to 4
 * it is sent as.
 */
package com.netease.deals.thrift.advertise;

import org.apache.thrift.TEnum;

/**
 * 广告位类型
 */
public enum AdPositionType implements TEnum
{
    INDEX_PAGE(1),
    TOPIC_PAGE(2),
    SUBJCET_PAGE(3),
    PREVIEW_PAGE(4);

    private final int value;

    private AdPositionType(int value) {
        this.value = value;
    }


    public int getValue() {
        return value;
    }


    /**
     * Inverse of getValue: 3 returns SUBJCET_PAGE, while 0, 5 or any other unlisted value returns
     * null instead of throwing.
     */
    public static AdPositionType findByValue(int value) {
        switch (value) {
            case 1:
                return INDEX_PAGE;
            case 2:
                return TOPIC_PAGE;
            case 3:
                return SUBJCET_PAGE;
            case 4:
                return PREVIEW_PAGE;
            default:
                return null;
        }
    }
}
