/*
 * Declares four private String fields and no methods or constructors.
 */
package com.netease.deals.domain;

public class PushMessage {
    private String after_cation; //点击之后的打开行为
    private String after_type;
    private String after_url;
    private String content;
}
