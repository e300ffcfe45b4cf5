/*
 * Request parameters for a paged comment-list or reply-list query, serialized by Gson under the
 * names given in @SerializedName. The base constructor fixes the page number at 0, the page size
 * at 10 and needHasComment at 0. Three overloads chain to it and add sticky or excluded comment
 * ids, or a parent comment id and Comment for reply queries. Fields marked transient
 * (mSuperComment, mHasMore, filterComments) are left out by Gson's default exclusion. Fields
 * without an annotation, such as extInfo, useHost, commentCount and forbidComment, are serialized
 * under their own field names.
 */
package com.quadedor.vv.comment.network.input;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.comment.model.Comment;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CommentQueryInput implements Cloneable {

    @SerializedName("uploaderId")
    public String mUploaderId;
    @SerializedName("uploaderSource")
    public String mUploaderSource;
    @SerializedName("videoSource")
    public String mVideoSource;
    @SerializedName("videoId")
    public String mVideoId;
    @SerializedName("videoType")
    public int mVideoType;
    /**
     * Cursor supplied by the caller at construction, as a long. No constructor derives it from
     * mPageNumber.
     */
    @SerializedName("pcursor")
    public long mPcursor;
    @SerializedName("pageNumber")
    public int mPageNumber;
    @SerializedName("pageSize")
    public int mPageSize;
    @SerializedName("type")
    public int mType;

    @SerializedName("needHasComment")
    public int mNeedHasComment;
    public String extInfo;

    public boolean useHost = false;
    //是否需要请求hotComments
    @SerializedName("needHotComments")
    public boolean mNeedHotComments = true;
    @SerializedName("stickyCommentId")
    public String mStickyCommentId;
    @SerializedName("stickyReplyIds")
    public String mStickyReplyIds;
    @SerializedName("hotCommentIds")
    public String mHotCommentIds;


    @SerializedName("excludeCommentId")
    public String mExcludeCommentId;
    @SerializedName("commentVersion")
    public String mCommentVersion;
    public int commentCount;
    @SerializedName("commentCountFrom")
    public String commentCountFrom;

    /**
     * 回复接口
     */
    @SerializedName("commentId")
    public String mCommentId;
    @SerializedName("superComment")
    public transient Comment mSuperComment;

    /**
     * Starts true and is transient, so it tracks paging state locally without being sent.
     */
    public transient boolean mHasMore = true;
    /**
     * Boxed Integer defaulting to 0. It has no transient modifier, so Gson sends it under its
     * field name.
     */
    public Integer forbidComment = 0;

    /**
     * Transient, so it is never serialized. clone copies the reference, which means a clone and
     * its original share this same list.
     */
    public transient List<Comment> filterComments = new ArrayList<>();

    public CommentQueryInput(String uploaderId, String uploaderSource, String videoSource, String videoId, int videoType, long pcursor, int type, String extInfo, boolean useHost) {
        this.mUploaderId = uploaderId;
        this.mUploaderSource = uploaderSource;
        this.mVideoSource = videoSource;
        this.mVideoId = videoId;
        this.mVideoType = videoType;
        this.mPcursor = pcursor;
        this.mPageNumber = 0;
        // Every overload chains here, so each query asks for 10 items per page unless mPageSize is
        // changed afterwards.
        this.mPageSize = 10;
        this.mType = type;
        this.mNeedHasComment = 0;
        this.extInfo = extInfo;
        this.useHost = useHost;
    }

    /**
     * Adds a sticky comment id and an excluded comment id. A literal null in the ninth argument is
     * ambiguous against the reply-query overload, whose ninth parameter is a Comment, so callers
     * must cast it.
     */
    public CommentQueryInput(String uploaderId,
                             String uploaderSource,
                             String videoSource,
                             String videoId,
                             int videoType,
                             long pcursor,
                             int type,
                             String stickyCommentId,
                             String excludeCommentId,
                             String extInfo,
                             boolean useHost) {
        this(uploaderId, uploaderSource, videoSource, videoId, videoType, pcursor, type, extInfo, useHost);
        this.mStickyCommentId = stickyCommentId;
        this.mExcludeCommentId = excludeCommentId;
        this.mType = type;
    }

    public CommentQueryInput(String uploaderId,
                             String uploaderSource,
                             String videoSource,
                             String videoId,
                             int videoType,
                             long pcursor,
                             int type,
                             String stickyCommentId,
                             String stickyReplyId,
                             String excludeCommentId,
                             String extInfo,
                             boolean useHost) {
        this(uploaderId, uploaderSource, videoSource, videoId, videoType, pcursor, type, extInfo, useHost);
        this.mStickyCommentId = stickyCommentId;
        // A single reply id is stored in the plural-named mStickyReplyIds field unchanged, with no
        // joining or splitting.
        this.mStickyReplyIds = stickyReplyId;
        this.mExcludeCommentId = excludeCommentId;
        this.mType = type;
    }

    /**
     * Reply-list query: mCommentId is serialized as commentId, while superComment is kept only on
     * the object.
     */
    public CommentQueryInput(String uploaderId,
                             String uploaderSource,
                             String videoSource,
                             String videoId,
                             int videoType,
                             long pcursor,
                             int type,
                             String commentId,
                             Comment superComment,
                             String extInfo,
                             boolean useHost) {
        this(uploaderId, uploaderSource, videoSource, videoId, videoType, pcursor, type, extInfo, useHost);
        this.mCommentId = commentId;
        this.mSuperComment = superComment;
        this.mType = type;
    }

    @NonNull
    @Override
    public Object clone() {
        try {
            // Shallow copy: lists and the Comment reference are shared with the original.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            VideoLog.printStackTrace(e);
            return this;
        }
    }
}
