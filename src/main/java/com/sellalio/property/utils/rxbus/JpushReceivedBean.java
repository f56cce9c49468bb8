/*
 * Pair of a push message's content type and its raw extras string, fixed in the constructor with
 * no setters.
 */
package com.sellalio.property.utils.rxbus;

/**
 * 推送的自定义消息，经 RxBus 发给首页
 */
public class JpushReceivedBean {
    private String content_type;
    private String extras;

    public JpushReceivedBean(String content_type, String extras) {
        this.content_type = content_type;
        this.extras = extras;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getExtras() {
        return extras;
    }
}
