/*
 * Carries a comment subject for the popup: its ids, counts, query settings and preloaded comments.
 * The data manager reads the ids, bizType, queryMode, cursorKey, countSource, forbidComment and
 * comments to build its query, and changes commentCount as comments are added, removed or loaded.
 * Parcelable writes and reads only twelve fields in a fixed order; the other fields, including
 * bizType, queryMode and extra, come back with their defaults after a parcel round trip.
 */
package com.quadedor.vv.comment.popupview.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadedor.vv.comment.model.Comment;

import java.util.List;

public class CommentPopupViewItem implements Parcelable {

    public boolean enabled = true;
    public int type;
    public int commentCount;
    public int forbidComment;
    public String commentId;
    public List<Comment> comments;
    public int sourceType;
    public String ownerId;
    public String vid;
    public String authorId;
    public String title;

    /**
     * Not written to the parcel; hasLiveExtra checks it together with sourceType.
     */
    public Object extra;

    public int status;
    public String pageKey;

    /**
     * 34、35、611、623、622 时按楼层回复方式拉取评论
     */
    public int bizType;
    public String pageId;
    public String firstId;
    public String secondId;
    /**
     * 楼层评论的拉取方式，4 时同时使用 firstId 和 secondId
     */
    public int queryMode;
    public String subtitle;
    public String userId;
    public String label;
    public String tag;
    public String sourceName;
    public String extraText;
    public int tabIndex;
    public String items;
    public String schema;

    public String extraJson;

    public String videoId;

    public String language;

    public String videoSchema;

    public String cover;
    public int duplicateInterval;
    public boolean showSort;
    public String videoTitle;
    public int sortOrder;

    /**
     * 为 4 时把 commentCount 带入评论请求
     */
    public int countSource;

    public boolean hidden;
    public int itemType;
    public String cursorKey;
    public boolean liked;
    public boolean pinned;
    public List replies;
    /**
     * The video's author as the comment popup shows it (name and avatar), the video's like count,
     * its share address and title, the time and text it was sent with, and whether it was deleted.
     */
    public String nickname;
    public String avatarUrl;
    public int likeCount;
    public String location;
    public String shareTitle;
    public String sendTime;
    public String content;
    public boolean deleted;

    public CommentPopupViewItem() {
    }


    /**
     * The read order must match writeToParcel field by field; a field added to one must go in the
     * same position in the other.
     */
    protected CommentPopupViewItem(Parcel in) {
        type = in.readInt();
        commentCount = in.readInt();
        forbidComment = in.readInt();
        commentId = in.readString();
        // Rebuilt through Comment.CREATOR; a null list written by writeTypedList reads back as
        // null.
        comments = in.createTypedArrayList(Comment.CREATOR);
        sourceType = in.readInt();
        ownerId = in.readString();
        vid = in.readString();
        authorId = in.readString();
        title = in.readString();
        status = in.readInt();
        pageKey = in.readString();
    }

    /**
     * True only for sourceType 5 with extra set; since extra is not parcelled, an item read from a
     * parcel returns false here.
     */
    public final boolean hasLiveExtra() {
        return sourceType == 5 && extra != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(commentCount);
        dest.writeInt(forbidComment);
        dest.writeString(commentId);
        dest.writeTypedList(comments);
        dest.writeInt(sourceType);
        dest.writeString(ownerId);
        dest.writeString(vid);
        dest.writeString(authorId);
        dest.writeString(title);
        dest.writeInt(status);
        dest.writeString(pageKey);
    }

    /**
     * Rebuilds an item through the Parcel constructor, so only the twelve parcelled fields carry
     * over.
     */
    public static final Creator<CommentPopupViewItem> CREATOR =
            new Creator<CommentPopupViewItem>() {
                @Override
                public CommentPopupViewItem createFromParcel(Parcel in) {
                    return new CommentPopupViewItem(in);
                }

                @Override
                public CommentPopupViewItem[] newArray(int size) {
                    return new CommentPopupViewItem[size];
                }
            };
}
