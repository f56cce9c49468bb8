/*
 * User reply nested two levels deep: getData().getData() reaches the record with an int id and the
 * strings name, phone, idcard, sex and avatar.
 */
package com.sellalio.property.moudle.network.bean;

public class UserInfo {
    private String status_code;
    /**
     * Null when absent, so each level must be checked before going deeper.
     */
    private DataBeanX data;

    public String getStatus_code() {
        return status_code;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            /**
             * 0 when the key is missing.
             */
            private int id;
            private String name;
            private String phone;
            private String idcard;
            /**
             * sex is kept as a string; no numeric coding is assumed here.
             */
            private String sex;
            private String avatar;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getIdcard() {
                return idcard;
            }

            public String getSex() {
                return sex;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
