/*
 * Reply with a string status code and message, plus data wrapping one case record made of ints,
 * strings and two string lists, pics and pic_bigs. Every field has a getter and none has a setter,
 * so only a reflective deserializer such as Gson fills them.
 */
package com.sellalio.property.moudle.network.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkOrderInfoBean {
    private String status_code;
    private String message;
    private DataBean data;

    public String getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The JSON key is case, a Java keyword, so the field has another name and Gson maps the
         * key to it through SerializedName.
         */
        @SerializedName("case")
        private CaseBean caseX;

        public CaseBean getCaseX() {
            return caseX;
        }

        public static class CaseBean {
            /**
             * id, admin_id, towho and who are ints and default to 0 when absent.
             */
            private int id;
            private int admin_id;
            private String title;
            private String type;
            /**
             * type, status and prior are free strings; no set of values is enforced here.
             */
            private String status;
            private String prior;
            private String prior_name;
            private String name;
            private String phone;
            private String creater;
            private String dealer;
            private int towho;
            private int who;
            /**
             * Timestamps stay strings; nothing here parses them.
             */
            private String created_at;
            private String updated_at;
            /**
             * Both image lists are null, not empty, when absent, and nothing here ties their sizes
             * or order together.
             */
            private List<String> pics;
            private List<String> pic_bigs;

            public int getId() {
                return id;
            }

            public int getAdmin_id() {
                return admin_id;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getStatus() {
                return status;
            }

            public String getPrior() {
                return prior;
            }

            public String getPrior_name() {
                return prior_name;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getCreater() {
                return creater;
            }

            public String getDealer() {
                return dealer;
            }

            public int getTowho() {
                return towho;
            }

            public int getWho() {
                return who;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public List<String> getPics() {
                return pics;
            }

            public List<String> getPic_bigs() {
                return pic_bigs;
            }
        }
    }
}
