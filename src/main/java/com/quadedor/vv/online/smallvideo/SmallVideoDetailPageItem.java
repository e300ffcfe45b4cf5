package com.quadedor.vv.online.smallvideo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quadedor.vv.online.model.HotRankInfo;
import com.quadedor.vv.online.model.TopicMoreVideoInfo;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Page model for the small-video detail pager, passed around as a Parcelable.
 */
public class SmallVideoDetailPageItem implements Parcelable {

    public int index;
    /**
     * Read by the post-roll ad request (as the former position) and by VideoCoverUtil; 0 unless set.
     */
    public int offset;
    /**
     * Defaults to 3 when built with the no-arg constructor; the parcel constructor overwrites it.
     */
    public int pageType = 3;

    public String sourceId;
    public int order;
    public String fromPage;
    public OnlineVideo video;
    public boolean isFirst;
    /** Set by the full-screen pager when this page is the last of its list. */
    public boolean isLastItem;
    public int flag;
    public String traceId;
    public String listTag;
    public String extra;
    public String videoId;

    public int type;

    public int startTime, duration, playState = 0;
    public boolean isPlaying = false, isMuted = false, isCollected = false, isReported = false, isBlocked = false;

    public int lastPosition = -1;

    public String playUrl;

    // region Getters with fallback to video

    public final OnlineVideo getVideo() {
        return video;
    }

    public final String getVideoId() {
        // Prefers the nested video's id and falls back to the local field only when video is null;
        // resolveVideoId uses the opposite order.
        return video != null ? video.getVideoId() : videoId;
    }

    public final int getVideoType() {
        return video == null ? type : video.getType();
    }

    public final HotRankInfo getHotRankInfo() {
        return video != null ? video.getHotRankInfo() : null;
    }

    public final List getHotRankInfoList() {
        return video == null ? null : video.hotRankInfoList;
    }

    public final int getSceneType() {
        return video != null ? video.sceneType : 0;
    }

    public final TopicMoreVideoInfo getTopicMoreVideoInfo() {
        return video != null ? video.getTopicMoreVideoInfo() : null;
    }
    // endregion

    public List comments;
    public String recommendReason;public boolean isRecommended;public int rank;
    public int playCount, likeCount, commentCount, shareCount, downloadCount, collectCount, fansCount;
    public String cursor;

    public SmallVideoDetailPageItem() {
    }

    /** Sets the item's position in its feed (index), as when it becomes the feed's first item. */
    public void setInitPosition(int position) {
        index = position;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them. Fields not written, such as
     * comments, counts and flags like isPlaying, come back at their Java defaults.
     */
    protected SmallVideoDetailPageItem(Parcel in) {
        index = in.readInt();
        pageType = in.readInt();
        sourceId = in.readString();
        videoId = in.readString();
        order = in.readInt();
        type = in.readInt();
        fromPage = in.readString();
        video = in.readParcelable(OnlineVideo.class.getClassLoader());
        isFirst = in.readByte() != 0;
        flag = in.readInt();
        traceId = in.readString();
        listTag = in.readString();
        extra = in.readString();
        startTime = in.readInt();
        duration = in.readInt();
        playState = in.readInt();
        recommendReason = in.readString();
        count = in.readInt();
        total = in.readInt();
        reasonTag = in.readString();
        errorCode = in.readInt();
        tag = in.readString();
    }

    //region equals
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final SmallVideoDetailPageItem item = (SmallVideoDetailPageItem) o;
        // With a null videoId on either side this falls back to identity. Otherwise both items compare by
        // resolveVideoId, which may return "" for either side.
        return videoId == null || item.videoId == null ? super.equals(o) : resolveVideoId().equals(item.resolveVideoId());
    }

    @Override
    public int hashCode() {
        // Hashes the same key equals uses, so items with equal ids land in the same bucket.
        return Objects.hash(resolveVideoId());
    }
    // endregion

    public final String resolveVideoId() {
        // Non-empty videoId wins, then video's id, then "", so the result is never null when the
        // video's id is non-null.
        return !TextUtils.isEmpty(videoId) ? videoId : video != null ? video.getVideoId() : "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format; keep it in step with the Parcel constructor.
        dest.writeInt(index);
        dest.writeInt(pageType);
        dest.writeString(sourceId);
        dest.writeString(videoId);
        dest.writeInt(order);
        dest.writeInt(type);
        dest.writeString(fromPage);
        dest.writeParcelable(video, flags);
        // The boolean travels as one byte, 1 or 0, and is read back as != 0.
        dest.writeByte((byte) (isFirst ? 1 : 0));
        dest.writeInt(flag);
        dest.writeString(traceId);
        dest.writeString(listTag);
        dest.writeString(extra);
        dest.writeInt(startTime);
        dest.writeInt(duration);
        dest.writeInt(playState);
        dest.writeString(recommendReason);
        dest.writeInt(count);
        dest.writeInt(total);
        dest.writeString(reasonTag);
        dest.writeInt(errorCode);
        dest.writeString(tag);
    }

    public static final Creator<SmallVideoDetailPageItem> CREATOR = new Creator<SmallVideoDetailPageItem>() {
        @Override
        public SmallVideoDetailPageItem createFromParcel(Parcel in) {
            return new SmallVideoDetailPageItem(in);
        }

        @Override
        public SmallVideoDetailPageItem[] newArray(int size) {
            return new SmallVideoDetailPageItem[size];
        }
    };

    public boolean isFollowed, isLiked, isLocked, isHidden, isTopped, isDownloadable;

    public int errorCode;
    public String reasonTag;
    public String tag;
    public int count;
    public int total;
    public String musicName;
    public int musicId;
    public String region;
    public String locale;
    public String authorName;
    public String authorId;
    public String shareUrl, coverUrl, description;

    /** How the detail page was opened (1: a single video from an Intent). */
    public int detailMode;
    /** The entry point (the "from" type) the page was opened from, and the page's own copy of it. */
    public int from, pageFrom;
    /** The source the play reports name. */
    public int reportFrom;
    public String hostEntrance;
    public String videoSrc;
    public int categoryId = -1;
    public int liked;
    /** The video's size, for the player and its cover; 0 when unknown. */
    public int videoWidth, videoHeight;
    /** The cover's size, for placing the cover before the video shows. */
    public int coverWidth, coverHeight;
    /** Whether the page opens with the reveal animation from the tapped cover. */
    public boolean needReveal;
    /** Set when the page's item was replaced by another in the list. */
    public boolean replaced;
    /** The aggregation (collection) the video was opened in, if any. */
    public String aggregationId;
    /** That aggregation's title, its number of videos and the episode the video is in it. */
    public String aggregationTitle;
    public int aggregationCount, currentCursor;
    /** The message that opened the page: interaction type, comment and replies to show. */
    public int interactType;
    public String commentId, replyId, toReplyId;
    public boolean autoPopComment;
    public ArrayList<String> likeAvatars;
    public String userId;
    /** The uploader whose page listed the item (the converter's source id); null for other lists. */
    public String uploaderId;
    /** The pager's source type, source and sub-source, copied into each item it binds. */
    public int sourceType = -1;
    public String sourceFrom, sourceSub;
    /** The channel the pager was opened for. */
    public String channelId;
    /** How the item came in (4: a preloaded detail). */
    public int entranceType;
    /** Pager flags: keep the page at its place on a data change, drop it, or rebind it. */
    public boolean needKeepPosition, needRemove, dataChanged;
    /** Share flags: the share icon's click sets T and clears U. */
    public boolean T, U;
    /** The works panel's item state: the uploader list's type, and whether this item is the one it located. */
    public int ugcType;
    public boolean isLocated;
}
