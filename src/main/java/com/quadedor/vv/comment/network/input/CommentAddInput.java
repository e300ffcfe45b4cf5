/*
 * Request body for adding a first-level comment or a reply. The base constructor sets the video,
 * content, type and host flag, and copies the nickname and avatar from the current account. The
 * two other constructors chain to it and then fill in the reply-targeting fields. needCommentBadge
 * is read from CommentFeatureManager when each instance is created. clone gives a shallow copy
 * through Object.clone.
 */
package com.quadedor.vv.comment.network.input;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.comment.manager.CommentFeatureManager;

@Keep
public class CommentAddInput implements Cloneable {

    //应用ID
    public String commentAppId;
    /** The app id of the reply being answered, beside the first-level comment's. */
    public String replyAppId;
    //用户ID
    public String commentUserId;
    //用户来源
    public String commentUserSource;
    public String dramaId;
    //VideoID
    public String videoId;
    //VideoType
    public int videoType;

    //用户昵称
    public String nickName;
    //用户头像
    public String avatar;

    //回复类型
    public Integer replyType = 1;
    //评论Id
    public String commentId;
    public String toOpenid;
    //评论回复ID
    public String toReplyId;
    //用户的合作方id
    public String toPartnerUserId;

    //评论内容
    public String content;

    //是否需要检测昵称
    public boolean needCheckNickname = true;

    //是否需要评论角标
    public boolean needCommentBadge = CommentFeatureManager.getInstance().isEnabled();

    public String source;
    public String ua;
    public String location;
    public String hashcode;
    public String title;
    public int type;
    public String uploaderId;
    public String shareUrl;

    public boolean useHost = false;

    public boolean selfView = false;


    /**
     * Nickname and avatar are captured here, at construction, so a later change to the account
     * does not reach an input object that already exists.
     */
    public CommentAddInput(String videoId, int videoType, String content, int type, boolean useHost) {
        this.videoId = videoId;
        this.videoType = videoType;
        this.content = content;
        this.type = type;
        nickName = AccountFacade.getAccountInfo().getNickname();
        avatar = AccountFacade.getAccountInfo().getAvatar();
        this.useHost = useHost;
    }

    public CommentAddInput(String videoId, int videoType, String content, int replyType, String commentId, String toOpenid, int type, boolean useHost) {
        // Chaining first means replyType's default of 1 is replaced only after the base fields and
        // account data are set.
        this(videoId, videoType, content, type, useHost);
        this.replyType = replyType;
        this.commentId = commentId;
        this.toOpenid = toOpenid;
    }

    /**
     * Beyond the constructor above, this also sets toReplyId and toPartnerUserId, so it is the one
     * to use when the target is a specific reply rather than only a comment.
     */
    public CommentAddInput(String videoId, int videoType, String content, int replyType, String commentId, String toOpenid, String toReplyId, String toPartnerId, int type, boolean useHost) {
        this(videoId, videoType, content, type, useHost);
        this.replyType = replyType;
        this.toReplyId = toReplyId;
        this.toOpenid = toOpenid;
        this.commentId = commentId;
        this.toPartnerUserId = toPartnerId;
    }

    @NonNull
    @Override
    public Object clone() {
        try {
            // Object.clone copies each field by value, so String references are shared between the
            // copy and the original.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            VideoLog.printStackTrace(e);
            // Returns the same instance when cloning fails, so callers still receive a non-null
            // object as the @NonNull annotation promises.
            return this;
        }
    }
}
