/*
 * Nested reply: the outer data wraps an int last_page and a list of items, each with an int id and
 * the strings title, body and created_at.
 */
package com.sellalio.property.moudle.network.bean;

import java.util.List;

public class GVInfoListBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Stays 0 when the reply omits it, since an int field cannot be null.
         */
        private int last_page;
        /**
         * Left null, not empty, when the key is absent.
         */
        private List<DataBean> data;

        public int getLast_page() {
            return last_page;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private int id;
            private String title;
            private String body;
            private String created_at;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getBody() {
                return body;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
