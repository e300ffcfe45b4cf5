/*
 * Record of one comment or reply like, carrying video, drama, target user and content details that
 * CommentLikeConverter copies into a CommentLikeInput request. Most fields are private behind
 * getters and setters, while id, videoId, commentId and the nickname and app-id fields are public
 * and read directly. Keep prevents code shrinking from removing or renaming the class and its
 * members.
 */
package com.quadedor.vv.comment.commentlike;

import androidx.annotation.Keep;

@Keep
public class CommentLikeBean {
    /**
     * The Id.
     */
    public Long id;

    /**
     * The video id.
     */
    public String videoId;

    /**
     * The video type.
     */
    private int videoType;

    /**
     * The comment id.
     */
    public String commentId;

    /**
     * The reply id.
     */
    private String replyId;

    /**
     * The type.
     */
    private int type;

    /**
     * Last modify time for comment like
     */
    private long lastMotifyTime;

    /**
     * 来源
     */
    private String source;

    /**
     * 事件
     */
    private int resourceType;

    /**
     * 评论对应的剧目id
     */
    private String dramaId;

    /**
     * 被点赞用户id
     */
    private String toOpenid;

    /**
     * 点赞评论的内容
     */
    private String content;

    /**
     * These three have no getters or setters; CommentLikeConverter reads them as fields.
     */
    public String userNickName;
    public String commentAppId;
    public String replyAppId;


    /**
     * Sets everything except id, source and the three public name fields, which stay null; here
     * type comes before replyId, while the seven-argument constructor takes replyId first.
     */
    public CommentLikeBean(String commentId, String videoId, int videoType, int type, String replyId, long lastMotifyTime, int resourceType, String dramaId, String toOpenid, String content) {
        this.commentId = commentId;
        this.videoId = videoId;
        this.videoType = videoType;
        this.replyId = replyId;
        this.type = type;
        this.lastMotifyTime = lastMotifyTime;
        this.resourceType = resourceType;
        this.dramaId = dramaId;
        this.toOpenid = toOpenid;
        this.content = content;
    }

    /**
     * Leaves every field at its default (null or 0) for callers that fill it through setters.
     */
    public CommentLikeBean() {

    }


    public String getCommentId() {
        return this.commentId;
    }

    public String getContent() {
        return this.content;
    }

    public String getDramaId() {
        return this.dramaId;
    }

    /**
     * Boxed id, null until set by the seven-argument constructor or setId.
     */
    public Long getId() {
        return this.id;
    }

    /**
     * Holds whatever time the caller supplied; nothing in this class updates it.
     */
    public long getLastMotifyTime() {
        return this.lastMotifyTime;
    }

    public String getReplyId() {
        return this.replyId;
    }

    public int getResourceType() {
        return this.resourceType;
    }

    public String getSource() {
        return this.source;
    }

    public String getToOpenid() {
        return this.toOpenid;
    }

    public int getType() {
        return this.type;
    }

    public String getVideoId() {
        return this.videoId;
    }


    public int getVideoType() {
        return this.videoType;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDramaId(String dramaId) {
        this.dramaId = dramaId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Also sets id, but leaves source, resourceType, dramaId, toOpenid and content at their
     * defaults.
     */
    public CommentLikeBean(Long id, String commentId, String videoId, int videoType, String replyId, int type, long lastMotifyTime) {
        this.id = id;
        this.commentId = commentId;
        this.videoId = videoId;
        this.videoType = videoType;
        this.replyId = replyId;
        this.type = type;
        this.lastMotifyTime = lastMotifyTime;
    }

    public void setLastMotifyTime(long lastMotifyTime) {
        this.lastMotifyTime = lastMotifyTime;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setToOpenid(String toOpenid) {
        this.toOpenid = toOpenid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

}
