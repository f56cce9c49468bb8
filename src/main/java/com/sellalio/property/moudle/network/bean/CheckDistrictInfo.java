/*
 * String status code plus a nested data object whose only field is an int port, 0 unless the reply
 * sets it.
 */
package com.sellalio.property.moudle.network.bean;

public class CheckDistrictInfo {
    private String status_code;
    private DataBean data;

    public String getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int port;

        public int getPort() {
            return port;
        }
    }
}
