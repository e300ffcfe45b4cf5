/*
 * Serializable payload of a dislike report: who reports (account and device ids, client version),
 * what content it concerns (doc, video, title, url, type codes), and the reasons given. @Keep
 * stops code shrinking from renaming or removing these fields. The boxed Integer fields can be
 * null, unlike the int fields, which default to 0.
 */
package com.quadedor.vv.share.base.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class DislikeRequest implements Serializable {
    public String accountId;
    public String an;
    public Integer appCode;
    public String appId;
    public String clientVersion;
    public String contentSource;
    public String disLikeData;
    public int disLikeType;
    public String dislikeCallbackParams;
    public String docId;
    public String hostSource;
    public String ip;
    public int kubaibaoAlgVersion;
    public String kubaibaoSeqNo;
    public Integer newsCategory;
    public Integer newsType;
    public String openudid;
    public String partnerSource;
    public Integer playMode;
    public String reasons;
    public String remark;
    public Integer sceneType;
    public String source;
    public String title;
    public String toutiaoItemId;
    public int type;
    public String udid;
    public String url;
    public String videoId;
    public int videoType;
    /**
     * Starts at -1, unlike the other numeric fields.
     */
    public long dbId = -1;
    @Keep
    public static class DislikeCallbackParamsVO {
        public int kubaibaoAlgVersion;
        public String kubaibaoSeqNo;
        public String toutiaoItemId;
    }
    @Keep
    public static class JsonData {
        public String dislikes;
        public String partnerCategory;
        public String partnerReqId;
        public long timestamp;
        public String videoId;
        public int videoType;
    }
}
