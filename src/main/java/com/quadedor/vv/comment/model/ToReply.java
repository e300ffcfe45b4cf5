/*
 * Describes the target of a reply as a Parcelable: the target reply id, its author's profile and
 * openid, plus the quoted content and a badge.
 */
package com.quadedor.vv.comment.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class ToReply implements Parcelable {
    public String toReplyId;
    public Comment.UserInfo toUserInfo;
    public String toOpenid;
    public String toReplyContent;
    public IVideoCommentBadge badge;

    public String getToReplyId() {
        return toReplyId;
    }

    public void setToReplyId(String toReplyId) {
        this.toReplyId = toReplyId;
    }

    public Comment.UserInfo getToUserInfo() {
        return toUserInfo;
    }

    public void setToUserInfo(Comment.UserInfo toUserInfo) {
        this.toUserInfo = toUserInfo;
    }

    public String getToOpenid() {
        return toOpenid;
    }

    public void setToOpenid(String toOpenid) {
        this.toOpenid = toOpenid;
    }

    public String getToReplyContent() {
        return toReplyContent;
    }

    public void setToReplyContent(String toReplyContent) {
        this.toReplyContent = toReplyContent;
    }

    public ToReply() {
    }

    /**
     * Reads only id, user info and openid, in write order, so toReplyContent and badge come back
     * null after a parcel round trip.
     */
    protected ToReply(Parcel in) {
        toReplyId = in.readString();
        // UserInfo's own class loader lets readParcelable find its CREATOR.
        toUserInfo = in.readParcelable(Comment.UserInfo.class.getClassLoader());
        toOpenid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep in the same order as the Parcel constructor: id, user info, openid.
        dest.writeString(toReplyId);
        dest.writeParcelable(toUserInfo, flags);
        dest.writeString(toOpenid);
    }

    public static final Creator<ToReply> CREATOR = new Creator<ToReply>() {
        @Override
        public ToReply createFromParcel(Parcel in) {
            return new ToReply(in);
        }

        @Override
        public ToReply[] newArray(int size) {
            return new ToReply[size];
        }
    };
}
