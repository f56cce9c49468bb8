/*
 * List reply: a string status code and data wrapping a list of rows. The rows have the same fields
 * as WorkOrderInfoBean's case record minus prior_name and the two image lists, with setters for
 * most fields but getters for only some.
 */
package com.sellalio.property.moudle.network.bean;

import java.util.List;

public class WorkOrderListBean {
    private String status_code;
    private DataBeanX data;

    public String getStatus_code() {
        return status_code;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Null when absent, so callers must check it before iterating.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /**
             * id has a getter but no setter, so rows built in code keep id 0.
             */
            private int id;
            /**
             * admin_id, type, name, phone, who and updated_at have setters only, so they can be
             * written but not read back through this class.
             */
            private int admin_id;
            private String title;
            private String type;
            private String status;
            private String prior;
            private String name;
            private String phone;
            private String creater;
            private String dealer;
            /**
             * towho and who are ints, 0 unless set by the reply or by a setter.
             */
            private int towho;
            private int who;
            /**
             * created_at and updated_at stay strings; nothing here parses or orders them.
             */
            private String created_at;
            private String updated_at;

            public int getId() {
                return id;
            }

            public void setAdmin_id(int admin_id) {
                this.admin_id = admin_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getPrior() {
                return prior;
            }

            public void setPrior(String prior) {
                this.prior = prior;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getCreater() {
                return creater;
            }

            public void setCreater(String creater) {
                this.creater = creater;
            }

            public String getDealer() {
                return dealer;
            }

            public void setDealer(String dealer) {
                this.dealer = dealer;
            }

            public int getTowho() {
                return towho;
            }

            public void setTowho(int towho) {
                this.towho = towho;
            }

            public void setWho(int who) {
                this.who = who;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }
        }
    }
}
