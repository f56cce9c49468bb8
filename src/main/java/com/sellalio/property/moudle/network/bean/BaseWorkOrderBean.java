/*
 * Minimal reply carrying a string status code and a message, read through getters only.
 */
package com.sellalio.property.moudle.network.bean;

public class BaseWorkOrderBean {
    private String status_code;
    private String message;

    public String getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }
}
