/*
 * Holds a video url lookup response: a status code, a message, and a list of entries that each
 * pair a thirdId with a video url. The response nests the list inside VideoUrlListData, and
 * toString prints the whole structure through the nested toString calls.
 */
package com.vivo.base_library.okhttp;

import java.util.ArrayList;

/**
 *获取视频真实url
 */

public class VideoRealUrlInfoReturnByServer {
    private int stat;
    private String msg;
    private VideoUrlListData videoUrlListData;

    public String getMsg() {
        return msg;
    }

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public VideoUrlListData getVideoUrlListData() {
        return videoUrlListData;
    }

    public void setVideoUrlListData(VideoUrlListData videoUrlListData) {
        this.videoUrlListData = videoUrlListData;
    }

    @Override
    public String toString() {
        // A null videoUrlListData prints as "null"; otherwise the nested list and every entry are
        // printed through their own toString.
        return "VideoRealUrlInfoReturnByServer{" +
                "stat=" + stat +
                ", msg='" + msg + '\'' +
                ", videoUrlListData=" + videoUrlListData +
                '}';
    }

    /**
     * Declared as an inner, non-static class, so each instance keeps a reference to an enclosing
     * VideoRealUrlInfoReturnByServer and needs one to be created; voList may be null.
     */
    public class VideoUrlListData {
        private ArrayList<VideoUrlInfo> voList;

        public ArrayList<VideoUrlInfo> getVoList() {
            return voList;
        }

        public void setVoList(ArrayList<VideoUrlInfo> voList) {
            this.voList = voList;
        }

        @Override
        public String toString() {
            return "VideoUrlListData{" +
                    "voList=" + voList +
                    '}';
        }
    }

    /**
     * Also inner and non-static, so creating one likewise needs an enclosing
     * VideoRealUrlInfoReturnByServer instance.
     */
    public class VideoUrlInfo {
        private String thirdId;
        private String videoUrl;

        public String getThirdId() {
            return thirdId;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setThirdId(String thirdId) {
            this.thirdId = thirdId;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        @Override
        public String toString() {
            return "VideoUrlInfo{" +
                    "thirdId='" + thirdId + '\'' +
                    ", videoUrl='" + videoUrl + '\'' +
                    '}';
        }
    }
}
