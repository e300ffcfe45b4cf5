/*
 * Holds one video comment or reply, which Gson fills by field name and Android passes around as a
 * Parcelable. replyType selects the id and time: getCommentId and getCommentTime read commentId
 * and commentTime when it is 1, and replyId and replyTime otherwise. Replies arrive in replyList
 * and are copied on first read into mInnerComments. equals treats two comments as one when either
 * their ids or their hashCode strings match.
 */
package com.quadedor.vv.comment.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.model.UserAvatar;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;
import com.quadedor.vv.baselibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Keep
public class Comment extends BaseVideo implements Parcelable {
    public static final int USER_TYPE_ANONYMOUS = 1;
    /**
     * 需要二次确认
     */
    public static final int ERROR_CODE_CHECK = 1;
    /**
     * 禁词二次输入
     */
    public static final int ERROR_CODE_FORBID = 2;


    /**
     * Commenter profile; its parcel form carries the three avatar sizes, nickname, partner user id
     * and source, so username and avatarFrame come back null after unparcelling.
     */
    @Keep
    public static class UserInfo extends UserAvatar implements Parcelable {

        @SerializedName("nickName")
        public String mNickName;
        // 用户渠道
        @SerializedName("source")
        public String mSource;

        @SerializedName("partnerUserId")
        public String mPartnerUserId;

        public String username;
        /** The url of the avatar pendant frame the commenter wears, if any. */
        public String avatarFrame;

        public UserInfo() {
        }

        /**
         * Must read in exactly the order writeToParcel writes: three avatars, then nickname,
         * partner user id and source.
         */
        protected UserInfo(Parcel in) {
            tinyAvatar = in.readString();
            avatar = in.readString();
            biggerAvatar = in.readString();
            mNickName = in.readString();
            mPartnerUserId = in.readString();
            mSource = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(tinyAvatar);
            dest.writeString(avatar);
            dest.writeString(biggerAvatar);
            dest.writeString(mNickName);
            dest.writeString(mPartnerUserId);
            dest.writeString(mSource);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
            @Override
            public UserInfo createFromParcel(Parcel in) {
                return new UserInfo(in);
            }

            @Override
            public UserInfo[] newArray(int size) {
                return new UserInfo[size];
            }
        };
    }

    /**
     * 基本信息
     */
    public String commentId;
    public String content;
    public long commentTime;
    public String location;
    public String openid;
    public String hashCode;
    public UserInfo userInfo;
    //是否热评
    public boolean hot;
    private IVideoCommentBadge badge;

    public IVideoCommentBadge getBadge() {
        return badge;
    }

    /**
     * 二级评论回复的父评论/回复id
     */
    public ToReply toReply;
    public int sendStatus;
    /**
     * Starts at -1 rather than 0, and a comment rebuilt from a parcel keeps -1 because status is
     * not parcelled.
     */
    public int status = -1;
    public int commentType = 0;
    /**
     * 回复类型（1-评论，其他-回复）
     */
    public int replyType = 1;
    /**
     * Gson skips transient fields by default, so pcursor, like mInnerComments and superComment, is
     * never read from or written to JSON; none of the three is parcelled either.
     */
    public transient long pcursor;
    public long likedCount;
    public long repliedCount;
    public int userLiked;
    /**
     * Starts empty; a parcel read replaces it with whatever list createTypedArrayList builds.
     */
    public List<Comment> replyList = new ArrayList<>();
    public String replyId;
    public long replyTime;
    public int userType;
    public boolean defaultNickname;
    public int showStatus;
    public boolean autoScroll;
    public boolean showGradientBg;
    //是否作者点攒过
    public boolean authorLiked;
    //二级评论位置
    public int firstCommentPos;
    //二级评论中的子集
    public transient List<Comment> mInnerComments = new ArrayList<>();

    //是否是置顶评论
    public boolean isTop;

    //是否需要显示视频标题
    public boolean isShowVideoTitle;

    public transient Comment superComment;
    public String videoId;
    public String clientCode;
    public String appId;
    public boolean beReported;
    public String ipAddress;
    public String partnerUserId;
    /** The pendant frame shown on this row: the video title row keeps its title image here. */
    public String avatarFrame;


    /**
     * A top-level comment (replyType 1) answers commentId; any other replyType answers replyId,
     * even when that is null.
     */
    public String getCommentId() {
        if (replyType == 1) {
            return commentId;
        }
        return replyId;
    }

    /**
     * Falls back from replyTime to commentTime for replies, then to the current time when both are
     * 0. Example: a reply with replyTime 0 and commentTime 1000 returns 1000; a top-level comment
     * with commentTime 0 returns now, never looking at replyTime.
     */
    public long getCommentTime() {
        long curTime = 0L;
        if (replyType == 1) {
            curTime = commentTime;
        } else {
            curTime = replyTime;
            if (curTime == 0) {
                curTime = commentTime;
            }
        }
        if (curTime == 0) {
            curTime = System.currentTimeMillis();
        }
        return curTime;
    }


    /**
     * Lazy fill: the replies are appended only when mInnerComments is empty and replyList has
     * items, so later changes to replyList are not picked up once the inner list has content. The
     * returned list is the live field, not a copy.
     */
    public List<Comment> getInnerComments() {
        if (Utils.isEmpty(mInnerComments) && !Utils.isEmpty(replyList)) {
            mInnerComments.addAll(replyList);
        }
        return mInnerComments;
    }

    public void setInnerComments(List<Comment> comments) {
        mInnerComments = comments;
    }

    public void setUserLiked(int isLiked) {
        this.userLiked = isLiked;
    }

    public int getUserLiked() {
        return userLiked;
    }

    public void setLikedCount(long count) {
        likedCount = count;
    }


    public boolean mIsCanShow = false;

    public Comment() {
    }

    /**
     * Reads the same sixteen values writeToParcel writes, in the same order; any mismatch shifts
     * every later read. Fields outside the parcel keep their initial values, such as status -1,
     * commentType 0 and an empty mInnerComments.
     */
    protected Comment(Parcel in) {
        commentId = in.readString();
        content = in.readString();
        commentTime = in.readLong();
        openid = in.readString();
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        replyType = in.readInt();
        likedCount = in.readLong();
        repliedCount = in.readLong();
        userLiked = in.readInt();
        // Nested replies are rebuilt recursively through this class's CREATOR.
        replyList = in.createTypedArrayList(CREATOR);
        replyId = in.readString();
        replyTime = in.readLong();
        toReply = in.readParcelable(ToReply.class.getClassLoader());
        mIsCanShow = in.readByte() != 0;
        videoId = in.readString();
        clientCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(commentId);
        dest.writeString(content);
        dest.writeLong(commentTime);
        dest.writeString(openid);
        dest.writeParcelable(userInfo, flags);
        dest.writeInt(replyType);
        dest.writeLong(likedCount);
        dest.writeLong(repliedCount);
        dest.writeInt(userLiked);
        dest.writeTypedList(replyList);
        dest.writeString(replyId);
        dest.writeLong(replyTime);
        dest.writeParcelable(toReply, flags);
        dest.writeByte((byte) (mIsCanShow ? 1 : 0));
        dest.writeString(videoId);
        dest.writeString(clientCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    /**
     * Either key suffices: a comment with id a equals another with id a whatever their hashCode
     * strings, and two comments without ids still match on equal hashCode strings. Ids are
     * compared through getCommentId, so replyType decides which id field is used.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Comment)) return false;
        Comment comment = (Comment) obj;
        if (getCommentId() != null && getCommentId().equals(comment.getCommentId())) {
            return true;
        }
        if (hashCode != null && hashCode.equals(comment.hashCode)) {
            return true;
        }
        return false;

    }

    @Override
    public int hashCode() {
        // equals matches on either the id or the hashCode string, so no single field can be hashed.
        return 0;
    }

    /**
     * The commenter's avatar at its normal size, or null without a user.
     */
    public String getNormalAvatar() {
        return userInfo == null ? null : userInfo.avatar;
    }

    public void setBadge(IVideoCommentBadge badge) {
        this.badge = badge;
    }
}
