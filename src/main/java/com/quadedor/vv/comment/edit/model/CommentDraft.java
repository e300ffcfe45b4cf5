/*
 * Mutable holder for one comment draft, with its display, author and paging data held in public
 * fields. Every constructor goes through the private one, which sets id, sourceType, level and
 * index. Fields that no constructor sets keep Java defaults (null, 0, false) until callers assign
 * them.
 */
package com.quadedor.vv.comment.edit.model;

import com.quadedor.vv.comment.model.Comment;

/**
 * 评论草稿
 */
public final class CommentDraft {
    public String id;
    public Comment parentComment;
    public int sourceType;
    public int level;
    public int status;
    public int index;
    public int position;
    public int count = 0;
    public String content;
    public String hashcode;
    public boolean pinned;
    public boolean quickComment;
    public boolean sensitive;
    public boolean deleted;
    public Comment replyTo;
    public String avatar;
    public String tag;
    public int pageSize;
    public int pageNo;
    public String ipAddress;
    public String nickName;
    public String appId;
    public String partnerId;
    public String commentId;
    public String emoji;
    public String pageCursor;
    public String topic;
    /**
     * The replied video's facts that a reply carries to the edit panel and its reports, and the
     * first-level comment the reply sits under.
     */
    public String url;
    public String category;
    public String description;
    public int playCount;
    public int likeCount;
    public String language;
    public String publishTime;
    public String publisher;
    public String pageToken;
    public boolean isPrivate;
    public String label;
    public boolean isDoubleCount;
    public Comment rootComment;

    /**
     * Shared base for both public constructors; it sets only the four identity fields.
     */
    private CommentDraft(String id, int sourceType, int level, int index) {
        this.id = id;
        this.sourceType = sourceType;
        this.level = level;
        this.index = index;
    }

    /**
     * Builds a draft tied to a parent comment at a list position; content and parent are stored as
     * given.
     */
    public CommentDraft(String id, int sourceType, int level, int index, Comment parent, String content, int position) {
        this(id, sourceType, level, index);
        this.content = content;
        this.parentComment = parent;
        this.position = position;
    }

    // sourceType固定为2，level固定为3
    public CommentDraft(String id, int index, String avatar, String ipAddress, String nickName, String hashcode, int pageNo, int pageSize,
                        String appId, String partnerId, String commentId, String tag, boolean isQuickComment) {
        // Delegates with sourceType 2 and level 3, then copies the author, paging and identity
        // fields. parentComment, content and position stay at their defaults.
        this(id, 2, 3, index);
        this.avatar = avatar;
        this.ipAddress = ipAddress;
        this.nickName = nickName;
        this.hashcode = hashcode;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.appId = appId;
        this.partnerId = partnerId;
        this.commentId = commentId;
        this.tag = tag;
        this.quickComment = isQuickComment;
    }
}
