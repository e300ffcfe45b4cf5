/*
 * Holds a topic header as plain data: one image url plus a list of recommended topics, each an
 * integer id and a name, with no checks or derived values.
 */
package com.vivo.base_library.okhttp;

import java.util.List;

public class SynoLorHeadData {
    private TopicHeadData data;

    public TopicHeadData getData() {
        return data;
    }

    public void setData(TopicHeadData data) {
        this.data = data;
    }

    /**
     * Both fields may stay null when unset, so callers must check imgUrl and topicList before use.
     */
    public static class TopicHeadData {
        private String imgUrl;
        private List<RecommendTopicData> topicList;

        public String getImgUrl() {
            return imgUrl;
        }

        public List<RecommendTopicData> getTopicList() {
            return topicList;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setTopicList(List<RecommendTopicData> topicList) {
            this.topicList = topicList;
        }

        /**
         * topicId defaults to 0 and topicName to null when unset.
         */
        public static class RecommendTopicData {
            private int topicId;
            private String topicName;

            public int getTopicId() {
                return topicId;
            }

            public String getTopicName() {
                return topicName;
            }

            public void setTopicId(int topicId) {
                this.topicId = topicId;
            }

            public void setTopicName(String topicName) {
                this.topicName = topicName;
            }
        }
    }
}
