/*
 * Same shape as ResetPwBean: an int status code and a message, getters only.
 */
package com.sellalio.property.moudle.network.bean;

public class SmsCodeBean {
    private int status_code;
    private String message;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }
}
