/*
 * Reply holding only a string status code, with no setter.
 */
package com.sellalio.property.moudle.network.bean;

public class UpUserInfoBean {
    private String status_code;

    public String getStatus_code() {
        return status_code;
    }
}
