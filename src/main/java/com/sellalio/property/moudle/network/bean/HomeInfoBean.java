/*
 * Home reply: a string status code and one data object grouping five sections, namely the user, a
 * notice, a notification block, and the complain and maintain sections. Each of the last two pairs
 * an int total with a list of entries that carry a title and an int is_new flag, and the maintain
 * entries reuse the complain entry type by subclassing it.
 */
package com.sellalio.property.moudle.network.bean;

import java.util.List;

public class HomeInfoBean {
    private String status_code;
    private DataBeanXX data;

    public String getStatus_code() {
        return status_code;
    }

    public DataBeanXX getData() {
        return data;
    }

    public static class DataBeanXX {
        /**
         * Any section missing from the reply stays null, so callers must check it before reading
         * its fields.
         */
        private UserBean user;
        private NoticeBean notice;
        private NotificationBean notification;
        private ComplainBean complain;
        private MaintainBean maintain;

        public UserBean getUser() {
            return user;
        }

        public NoticeBean getNotice() {
            return notice;
        }

        public NotificationBean getNotification() {
            return notification;
        }

        public ComplainBean getComplain() {
            return complain;
        }

        public MaintainBean getMaintain() {
            return maintain;
        }

        public static class UserBean {
            private int user_id;
            private String name;

            public int getUser_id() {
                return user_id;
            }

            public String getName() {
                return name;
            }
        }

        public static class NoticeBean {
            private int id;
            private String title;
            private String body;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getBody() {
                return body;
            }
        }

        public static class NotificationBean {
            private String web_url;
            /**
             * is_read is an int, not a boolean, so callers compare numbers.
             */
            private int is_read;

            public String getWeb_url() {
                return web_url;
            }

            public int getIs_read() {
                return is_read;
            }
        }

        public static class ComplainBean {
            /**
             * total is its own field, and nothing here ties it to the size of data.
             */
            private int total;
            private List<DataBean> data;

            public int getTotal() {
                return total;
            }

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {
                private String title;
                /**
                 * is_new is an int flag, 0 when the key is absent.
                 */
                private int is_new;

                public String getTitle() {
                    return title;
                }

                public int getIs_new() {
                    return is_new;
                }
            }
        }

        public static class MaintainBean {
            private int total;
            private List<DataBeanX> data;

            public int getTotal() {
                return total;
            }

            public List<DataBeanX> getData() {
                return data;
            }

            /**
             * Adds no members, so each maintain entry has exactly the title and is_new fields and
             * getters of a complain entry.
             */
            public static class DataBeanX extends ComplainBean.DataBean {
            }
        }
    }
}
