/*
 * Carries a video's metadata, state flags, creator details, topics and report context, and moves
 * part of it between components as a Parcelable. writeToParcel and the Parcel constructor handle
 * the same twenty-four fields in the same order; every other field, including topics, extraPayload
 * and the report fields, comes back at its default, with isVisible true. The public constructor
 * sets the eleven core fields through the private one and then the remaining ones it takes.
 */
package com.quadedor.vv.comment.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.List;

public  class OnlineVideoCopy
        implements Parcelable {

/**
 * A topic's id and name; it parcels both and can be cloned.
 */
@Keep
public static class Topics implements Parcelable, Cloneable {
    public String topicId;
    public String topicName;

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    /**
     * Reads id then name, matching writeToParcel.
     */
    protected Topics(Parcel in) {
        topicId = in.readString();
        topicName = in.readString();
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Object.clone makes a shallow copy that shares the two String fields; since Topics implements
     * Cloneable, the catch branch is not reached and the result is not null.
     */
    @NonNull @Override public Object clone() {
        Topics topics = null;
        try {
            topics = (Topics) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return topics;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topicId);
        dest.writeString(topicName);
    }

    public static final Creator<Topics> CREATOR = new Creator<Topics>() {
        @Override public Topics createFromParcel(Parcel in) {
            return new Topics(in);
        }

        @Override public Topics[] newArray(int size) {
            return new Topics[size];
        }
    };

    public Topics() {

    }
}

public String videoId;
public int type;
public int subType;
public int sourceType;
public String title;
public String coverUrl;
public int duration;
public String url;
public String authorId;
public int count;
/**
 * Not written to the parcel: writeToParcel goes from count straight to format.
 */
public String sourceName;
public String format;
public int width;
public int height;
public int bitrate;
public String posterUrl;
public String tag;
public String summary;
public String description;
public String category;
public String genre;
public String language;
public String publishTime;
public String publisher;
public String pageToken;
public String cursor;
public String extraInfo;
public String requestId;
public int rank;
public String label;
public int sequence;
public int priority;
public boolean isCommentable;
/**
 * Holds any object and is neither parcelled nor typed; hasPayload checks it together with type.
 */
public Object extraPayload;


public boolean isPaid;
public boolean isPinned;
public boolean isOriginal;
public boolean isRecommended;
public boolean isPrivate;
public boolean isLive;
public boolean isDeleted;
public boolean isHidden;
/**
 * The only field with a non-default initial value, so every constructor, including the Parcel one,
 * starts it as true.
 */
public boolean isVisible = true;
public int playCount;
public int likeCount;

public String creatorId;
public String creatorName;
public String avatarUrl;
public String nickname;
public String extraText;
/**
 * Not parcelled, so a copy rebuilt from a parcel has topics null.
 */
public List<OnlineVideoCopy.Topics> topics;
public String location;
public int viewCount;
/**
 * The report context of the page the comments were opened on (where from, the scene, the page,
 * the uploader type, the entry) and the comment source code; the reports of the comment list read
 * them.
 */
public String reportFrom;
public String reportScene;
public String reportPageName;
public String reportUpType;
public String reportEntry;
public String thumbnail;
public String appId;

/**
 * True only when type is 5 and a payload object is set; a type-5 copy read from a parcel answers
 * false, since extraPayload is not parcelled.
 */
public final boolean hasPayload() {
    return type == 5 && extraPayload != null;
}

@Override public int describeContents() {
    return 0;
}

/**
 * Keep in step with the Parcel constructor: a field added here must be read there at the same
 * position, or every later read shifts.
 */
@Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(videoId);
    dest.writeInt(type);
    dest.writeInt(subType);
    dest.writeInt(sourceType);
    dest.writeString(title);
    dest.writeString(coverUrl);
    dest.writeInt(duration);
    dest.writeString(url);
    dest.writeString(authorId);
    dest.writeInt(count);
    dest.writeString(format);
    dest.writeInt(width);
    dest.writeInt(height);
    dest.writeInt(bitrate);
    dest.writeString(posterUrl);
    dest.writeString(tag);
    dest.writeString(summary);
    dest.writeString(description);
    dest.writeString(category);
    dest.writeString(genre);
    dest.writeString(publishTime);
    dest.writeString(publisher);
    dest.writeInt(playCount);
    dest.writeInt(likeCount);
}

/**
 * Reads the fields in the same order that writeToParcel writes them.
 */
protected OnlineVideoCopy(Parcel in) {
    videoId = in.readString();
    type = in.readInt();
    subType = in.readInt();
    sourceType = in.readInt();
    title = in.readString();
    coverUrl = in.readString();
    duration = in.readInt();
    url = in.readString();
    authorId = in.readString();
    count = in.readInt();
    format = in.readString();
    width = in.readInt();
    height = in.readInt();
    bitrate = in.readInt();
    posterUrl = in.readString();
    tag = in.readString();
    summary = in.readString();
    description = in.readString();
    category = in.readString();
    genre = in.readString();
    publishTime = in.readString();
    publisher = in.readString();
    playCount = in.readInt();
    likeCount = in.readInt();
}

/**
 * Lets Android rebuild copies, and arrays of them, from a parcel.
 */
public static final Creator<OnlineVideoCopy> CREATOR = new Creator<OnlineVideoCopy>() {
    @Override public OnlineVideoCopy createFromParcel(Parcel in) {
        return new OnlineVideoCopy(in);
    }

    @Override public OnlineVideoCopy[] newArray(int size) {
        return new OnlineVideoCopy[size];
    }
};

/**
 * Shared base for the public constructor; callers outside this class cannot reach it.
 */
private OnlineVideoCopy(String videoId, int type, int subType, int sourceType, String title,
                                       String coverUrl, int duration, String url, String authorId, int count,
                                       String extraInfo) {
    this.videoId = videoId;
    this.type = type;
    this.subType = subType;
    this.sourceType = sourceType;
    this.title = title;
    this.coverUrl = coverUrl;
    this.duration = duration;
    this.url = url;
    this.authorId = authorId;
    this.count = count;
    this.extraInfo = extraInfo;
}

/**
 * Parameters do not follow field order: description comes right after count, and playCount sits
 * between description and category, so positional mix-ups compile silently. Fields it does not
 * take, such as format, width, height, topics and the report fields, keep their defaults.
 */
public OnlineVideoCopy(String videoId, int type, int subType, int sourceType, String title,
                                       String coverUrl, int duration, String url, String authorId, int count, String description,
                                       int playCount, String category, int likeCount, String genre, String language,
                                       String publishTime, String publisher, int rank, String label, String pageToken,
                                       boolean isPrivate, String extraInfo, int sequence, Object extraPayload) {
    this(videoId, type, subType, sourceType, title, coverUrl, duration, url, authorId, count, extraInfo);
    this.sequence = sequence;
    this.description = description;
    this.playCount = playCount;
    this.category = category;
    this.likeCount = likeCount;
    this.genre = genre;
    this.language = language;
    this.publishTime = publishTime;
    this.publisher = publisher;
    this.rank = rank;
    this.label = label;
    this.pageToken = pageToken;
    this.isPrivate = isPrivate;
    this.extraInfo = extraInfo;
    this.extraPayload = extraPayload;
}

/**
 * Leaves every field at its default except isVisible, which starts true.
 */
public OnlineVideoCopy() {

}
}
