/*
 * Holds the fields posted with a cancel-like request. The constructors fill the identifying
 * fields, and LikeCancelModel adds the user agent before posting a clone.
 */
package com.quadedor.vv.online.like.network.input;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.online.CommonParamHolder;

/**
 * DEC 取消喜欢请求参数
 */
@Keep
public class LikeCancelInput implements Cloneable{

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

    // 组id
    public String episodeId;

    // 第几集
    public int episodeNum;

    /**
     * A boxed Boolean defaulting to false, whereas LikeSetInput defaults it to true.
     */
    public Boolean incrLikedCount = false;

    public boolean likedCollectSplit;

    public String ua;

    /**
     * Both constructors read openudid from CommonParamHolder; fields they don't take keep Java
     * defaults (null, 0, false), except incrLikedCount.
     */
    public LikeCancelInput(String videoId, int type, int videoType) {
        openudid = CommonParamHolder.getInstance().getOpenudid();
        this.type = type;
        this.videoId = videoId;
        this.videoType = videoType;
    }

    public LikeCancelInput(String videoId, int type, int videoType, String source, String beLikedUserId) {
        openudid = CommonParamHolder.getInstance().getOpenudid();
        this.type = type;
        this.videoId = videoId;
        this.videoType = videoType;
        this.source = source;
        this.beLikedUserId = beLikedUserId;
    }

    /**
     * Shallow copy through Object.clone, so the String and Boolean references are shared with the
     * original. The class implements Cloneable, so the catch is not reached in practice; if it
     * were, the same instance would be returned instead of a copy.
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
        return (LikeCancelInput) result;
    }
}
