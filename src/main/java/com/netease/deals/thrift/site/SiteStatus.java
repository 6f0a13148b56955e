/*
 * Lists a site's status codes as Thrift wire integers; findByValue maps 1 and 2 back to their
 * constants and returns null for any other number.
 */
package com.netease.deals.thrift.site;

import org.apache.thrift.TEnum;

public enum SiteStatus implements TEnum {
    RELEASE(1),
    HIDDEN(2);
    
    private final int value;

    SiteStatus(int value) {
        this.value = value;
    }

    @Override // org.apache.thrift.TEnum
    public int getValue() {
        return this.value;
    }

    public static SiteStatus findByValue(int value) {
        switch (value) {
            case 1:
                return RELEASE;
            case 2:
                return HIDDEN;
            default:
                return null;
        }
    }
}
