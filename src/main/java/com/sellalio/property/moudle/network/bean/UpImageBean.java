/*
 * Reply whose nested data object carries a single string path; data stays null when absent.
 */
package com.sellalio.property.moudle.network.bean;

public class UpImageBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String path;

        public String getPath() {
            return path;
        }
    }
}
