/*
 * Door list reply: data holds two lists of the same channel type, sluice and guards. Each channel
 * has a string channel_id, a name and an operate block of int open and close values.
 */
package com.sellalio.property.moudle.network.bean;

import java.util.List;

public class OpenDoorListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Either list is null, not empty, when its key is missing.
         */
        private List<ChannelBean> sluice;
        private List<ChannelBean> guards;

        public List<ChannelBean> getSluice() {
            return sluice;
        }

        public List<ChannelBean> getGuards() {
            return guards;
        }

        /**
         * 道闸或门禁
         */
        public static class ChannelBean {
            private String channel_id;
            private String name;
            private OperateBean operate;

            public String getChannel_id() {
                return channel_id;
            }

            public String getName() {
                return name;
            }

            public OperateBean getOperate() {
                return operate;
            }
        }

        public static class OperateBean {
            /**
             * Plain ints, 0 when the key is absent.
             */
            private int open;
            private int close;

            public int getOpen() {
                return open;
            }

            public int getClose() {
                return close;
            }
        }
    }
}
