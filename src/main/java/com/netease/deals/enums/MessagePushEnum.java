/*
 * Maps push message kinds to fixed int codes, with getValue and findByValue converting each way.
 */
package com.netease.deals.enums;

public enum MessagePushEnum {
    DEFAULT(0),
    /**
     * 上架提醒
     */
    SALE_REMIND(101),
    /**
     * 首页
     */
    HOME_PAGE(111),
    /**
     * 商品页面
     */
    MERCHANDISE_PAGE(121),
    /**
     * 除首页和商品页面之外的其它页面
     */
    AD_PAGE(131);

    private final int value;

    private MessagePushEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Reverse of getValue; any code not listed, such as 102, yields null rather than DEFAULT, so
     * callers must check for null.
     */
    public static MessagePushEnum findByValue(int value) {
        switch (value) {
            case 0:
                return DEFAULT;
            case 101:
                return SALE_REMIND;
            case 111:
                return HOME_PAGE;
            case 121:
                return MERCHANDISE_PAGE;
            case 131:
                return AD_PAGE;

            default:
                return null;
        }
    }

}
