/*
 * Handler list where each entry has an int id and a name; entries can also be built in code
 * through the constructor, and the outer list stays null when absent.
 */
package com.sellalio.property.moudle.network.bean;

import java.util.List;

public class HandlersInfoBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;

        public DataBean(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
