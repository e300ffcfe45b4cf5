/*
 * Holds a topic list reply: a status, a message and a list of TopicItemInfo entries. Each entry
 * has an image id, a name, a link, a numeric id, and a second-level page link with its end time.
 * Both levels only store and return values. The outer toString prints the items through the list's
 * own toString, which calls each TopicItemInfo.toString.
 */
package com.vivo.base_library.okhttp;

import java.util.List;

public class SupportSynoLorData {
    private int stat;                           //状态码
    private String msg;                         //信息
    private List<TopicItemInfo> data;           //话题集合

    public static final int MAX_TOPIC_NAME_LENGTH = 32;

    /**
     * Returns the data field itself, not a copy, so changes to that list are seen by this object.
     */
    public List<TopicItemInfo> getItems() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getState() {
        return stat;
    }

    @Override
    public String toString() {
        return "SupportSynoLorData{" +
                "stat=" + stat +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class TopicItemInfo {
        private String imgId;               //图片ID
        private String topicName;           //主题名称
        private String topicUrl;              //主题链接
        private int topicId;              //主题ID
        private String contentUrl;          //二级页主题链接
        /**
         * Kept as a raw string; nothing in this class parses it or compares it with the current
         * time.
         */
        private String contentUrlEndTime;   //链接到期时间

        public String getContentUrl() {
            return contentUrl;
        }

        public String getContentUrlEndTime() {
            return contentUrlEndTime;
        }

        /**
         * getImageId and getImgId both return imgId, so the two names give the same value.
         */
        public String getImageId() {
            return imgId;
        }

        public String getImgId() {
            return imgId;
        }

        public int getTopicId() {
            return topicId;
        }

        public String getTopicName() {
            return topicName;
        }

        public String getTopicUrl() {
            return topicUrl;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public void setContentUrlEndTime(String contentUrlEndTime) {
            this.contentUrlEndTime = contentUrlEndTime;
        }

        public void setImgId(String imgId) {
            this.imgId = imgId;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        public void setTopicUrl(String topicUrl) {
            this.topicUrl = topicUrl;
        }

        @Override
        public String toString() {
            // Prints imgId, topicName, contentUrlEndTime and contentUrl, each inside single
            // quotes, so a null shows as 'null'.
            return "TopicItemInfo{" +
                    "imgId='" + imgId + '\'' +
                    ", topicName='" + topicName + '\'' +
                    ", contentUrlEndTime='" + contentUrlEndTime + '\'' +
                    ", contentUrl='" + contentUrl + '\'' +
                    '}';
        }
    }
}
