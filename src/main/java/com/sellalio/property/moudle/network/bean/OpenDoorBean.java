/*
 * Reply holding only a message string, read through its getter.
 */
package com.sellalio.property.moudle.network.bean;

public class OpenDoorBean {
    private String message;

    public String getMessage() {
        return message;
    }
}
