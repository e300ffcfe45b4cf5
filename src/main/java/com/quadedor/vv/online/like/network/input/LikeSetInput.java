/*
 * Holds the fields posted with a set-like request. Four constructors cover different field sets,
 * and each one reads openudid from CommonParamHolder. Fields a constructor doesn't take keep Java
 * defaults, except realLiked (1) and incrLikedCount (true). LikeDataManager may lower realLiked to
 * 0 before sending, and LikeSetModel adds the user agent before posting a clone.
 */
package com.quadedor.vv.online.like.network.input;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.online.CommonParamHolder;

/**
 * DESC 喜欢请求
 */
@Keep
public class LikeSetInput implements Cloneable {
    /**
     * 视频Id
     */
    public String videoId;

    /**
     * 类型
     */
    public int type;

    /**
     * 视频类型
     */
    public int videoType;

    /**
     * 内容来源
     */
    public String source;

    /**
     * 被喜欢的用户ID
     */
    public String beLikedUserId;

    public String openudid;

    // 标签，多个用逗号分隔
    public String topics;

    // 状态
    public int status;

    // 隐私状态
    public int privacyStatus;

    // 组id
    public String episodeId;

    // 第几集
    public int episodeNum;

    // 播放进度
    public String playProgress;

    /**
     * Defaults to 1; LikeDataManager sets it to 0 for videos whose sceneType is -22.
     */
    public int realLiked = 1;

    /**
     * A boxed Boolean, true by default, where LikeCancelInput defaults it to false.
     */
    public Boolean incrLikedCount = true;

    public boolean likedCollectSplit;

    public String ua;

    /**
     * Leaves source, beLikedUserId and every optional field at their defaults.
     */
    public LikeSetInput(String videoId, int type, int videoType) {
        openudid = CommonParamHolder.getInstance().getOpenudid();
        this.videoId = videoId;
        this.videoType = videoType;
        this.type = type;
    }

    public LikeSetInput(String videoId, int type, int videoType, String source, String beLikedUserId) {
        openudid = CommonParamHolder.getInstance().getOpenudid();
        this.videoId = videoId;
        this.videoType = videoType;
        this.type = type;
        this.source = source;
        this.beLikedUserId = beLikedUserId;
    }

    /**
     * Used by LikeDataManager; topics is a comma-separated list of names and may be null or "".
     */
    public LikeSetInput(String videoId, int type, int videoType, String source, String beLikedUserId, String topics, int status, int privacyStatus) {
        openudid = CommonParamHolder.getInstance().getOpenudid();
        this.videoId = videoId;
        this.videoType = videoType;
        this.type = type;
        this.source = source;
        this.beLikedUserId = beLikedUserId;
        this.topics = topics;
        this.status = status;
        this.privacyStatus = privacyStatus;
    }


    /**
     * Parameter order differs from the other constructors: videoType comes before type here, so
     * callers must pass them in this order. Source, beLikedUserId and topics stay null.
     */
    public LikeSetInput(String videoId, int videoType, int type, int episodeNum, String episodeId, String playProgress) {
        openudid = CommonParamHolder.getInstance().getOpenudid();
        this.videoId = videoId;
        this.videoType = videoType;
        this.type = type;
        this.episodeNum = episodeNum;
        this.episodeId = episodeId;
        this.playProgress = playProgress;
    }

    /**
     * Shallow copy through Object.clone; if the catch were ever reached, the same instance would
     * be returned instead of a copy.
     */
    @NonNull
    @Override
    public Object clone() {
        Object result = null;
        try {
            result = super.clone();
        } catch (CloneNotSupportedException e) {
            VideoLog.printStackTrace(e);
            return this;
        }
        return (LikeSetInput) result;
    }
}
