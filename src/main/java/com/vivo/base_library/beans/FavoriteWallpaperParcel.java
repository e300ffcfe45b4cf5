/*
 * Holds one favourite wallpaper's display, author, video, sharing and ranking fields and moves
 * them between components as a Parcelable. The public constructor fills every field except
 * hostEntrance, which only setHostEntrance or a parcel sets. writeToParcel and the Parcel
 * constructor walk the fields in one fixed order, and CREATOR rebuilds instances through that
 * constructor. The two sequences must keep the same order and matching types, or every later field
 * reads the wrong bytes. All other members are plain getters and setters over mutable fields.
 */
package com.vivo.base_library.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A favourite (liked) wallpaper as it is handed between the screens, the favourite service and the
 * short-video module: one parcel a wallpaper, in the argument order its callers build it.
 */
public class FavoriteWallpaperParcel implements Parcelable {
    private String from;
    private String imageId;
    private String imageUrl;
    private String title;
    private String content;
    private String linkUrl;
    private String cpServiceName;
    private String likeNum;
    private boolean isLike;
    private int shareType;
    private int dataType;
    private String videoUrl;
    private String videoUrlLocal;
    private String firstFrameUrlLocal;
    private int imgType;
    private String thirdId;
    private String authorPortraitsUrl;
    private String authorClick;
    private String cpServiceId;
    private int cpId;
    private String thirdSource;
    private String authorId;
    private int videoType;
    private String shareLink;
    private String noteInfo;
    private String groupId;
    /**
     * collectionId, playWidth and playHeight are boxed so they can be null; they travel with
     * writeValue and readValue, which record the type and keep null, unlike writeInt.
     */
    private Integer collectionId;
    private String staticClick;
    private Integer playWidth;
    private Integer playHeight;
    private String shareUrl;
    private String analyzecateList;
    private String passTime;
    private String rank;
    /**
     * Not a constructor argument: a new instance holds null here until setHostEntrance is called,
     * but it is still written and read as the last parcel field.
     */
    private String hostEntrance;

    /**
     * Takes 34 arguments by position, many of them adjacent Strings or ints, so the compiler
     * cannot catch two swapped values; callers must follow this exact order.
     */
    public FavoriteWallpaperParcel(String from,
            String imageId,
            String imageUrl,
            String title,
            String content,
            String linkUrl,
            String cpServiceName,
            String likeNum,
            boolean isLike,
            int shareType,
            int dataType,
            String videoUrl,
            String videoUrlLocal,
            String firstFrameUrlLocal,
            int imgType,
            String thirdId,
            String authorPortraitsUrl,
            String authorClick,
            String cpServiceId,
            int cpId,
            String thirdSource,
            String authorId,
            int videoType,
            String shareLink,
            String noteInfo,
            String groupId,
            Integer collectionId,
            String staticClick,
            Integer playWidth,
            Integer playHeight,
            String shareUrl,
            String analyzecateList,
            String passTime,
            String rank) {
        this.from = from;
        this.imageId = imageId;
        this.imageUrl = imageUrl;
        this.title = title;
        this.content = content;
        this.linkUrl = linkUrl;
        this.cpServiceName = cpServiceName;
        this.likeNum = likeNum;
        this.isLike = isLike;
        this.shareType = shareType;
        this.dataType = dataType;
        this.videoUrl = videoUrl;
        this.videoUrlLocal = videoUrlLocal;
        this.firstFrameUrlLocal = firstFrameUrlLocal;
        this.imgType = imgType;
        this.thirdId = thirdId;
        this.authorPortraitsUrl = authorPortraitsUrl;
        this.authorClick = authorClick;
        this.cpServiceId = cpServiceId;
        this.cpId = cpId;
        this.thirdSource = thirdSource;
        this.authorId = authorId;
        this.videoType = videoType;
        this.shareLink = shareLink;
        this.noteInfo = noteInfo;
        this.groupId = groupId;
        this.collectionId = collectionId;
        this.staticClick = staticClick;
        this.playWidth = playWidth;
        this.playHeight = playHeight;
        this.shareUrl = shareUrl;
        this.analyzecateList = analyzecateList;
        this.passTime = passTime;
        this.rank = rank;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, each with the matching read
     * call; only CREATOR calls it here.
     */
    protected FavoriteWallpaperParcel(Parcel in) {
        from = in.readString();
        imageId = in.readString();
        imageUrl = in.readString();
        title = in.readString();
        content = in.readString();
        linkUrl = in.readString();
        cpServiceName = in.readString();
        likeNum = in.readString();
        // Any value other than 1 reads as not liked, which matches the 1 or 0 written for isLike.
        isLike = in.readInt() == 1;
        shareType = in.readInt();
        dataType = in.readInt();
        videoUrl = in.readString();
        videoUrlLocal = in.readString();
        firstFrameUrlLocal = in.readString();
        imgType = in.readInt();
        thirdId = in.readString();
        authorPortraitsUrl = in.readString();
        authorClick = in.readString();
        cpServiceId = in.readString();
        // cpId is an int while cpServiceId beside it is a String, so the read and write calls
        // follow each field's own type.
        cpId = in.readInt();
        thirdSource = in.readString();
        authorId = in.readString();
        videoType = in.readInt();
        shareLink = in.readString();
        noteInfo = in.readString();
        groupId = in.readString();
        // readValue returns an Object that may be null, so the cast to Integer keeps a missing
        // collection id as null instead of unboxing it.
        collectionId = (Integer) in.readValue(Integer.class.getClassLoader());
        staticClick = in.readString();
        playWidth = (Integer) in.readValue(Integer.class.getClassLoader());
        playHeight = (Integer) in.readValue(Integer.class.getClassLoader());
        shareUrl = in.readString();
        analyzecateList = in.readString();
        passTime = in.readString();
        rank = in.readString();
        // Read last because writeToParcel writes hostEntrance last; a field added to the class
        // must be added at the same position on both sides.
        hostEntrance = in.readString();
    }

    /**
     * Lets Android rebuild instances and typed arrays from a parcel, for example when one is read
     * back out of an Intent extra or a Bundle.
     */
    public static final Creator<FavoriteWallpaperParcel> CREATOR = new Creator<FavoriteWallpaperParcel>() {
        @Override
        public FavoriteWallpaperParcel createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, so reading starts at the parcel's current data
            // position.
            return new FavoriteWallpaperParcel(in);
        }

        @Override
        public FavoriteWallpaperParcel[] newArray(int size) {
            // Returns an array of the given size whose entries are all null.
            return new FavoriteWallpaperParcel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors; every field here is a string or a
        // number.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the Parcel constructor reads, from first and hostEntrance last;
        // null Strings are allowed, since writeString records null and readString returns it.
        dest.writeString(from);
        dest.writeString(imageId);
        dest.writeString(imageUrl);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(linkUrl);
        dest.writeString(cpServiceName);
        dest.writeString(likeNum);
        // The flag goes out as the int 1 or 0, which the reading side compares with 1.
        dest.writeInt(isLike ? 1 : 0);
        dest.writeInt(shareType);
        dest.writeInt(dataType);
        dest.writeString(videoUrl);
        dest.writeString(videoUrlLocal);
        dest.writeString(firstFrameUrlLocal);
        dest.writeInt(imgType);
        dest.writeString(thirdId);
        dest.writeString(authorPortraitsUrl);
        dest.writeString(authorClick);
        dest.writeString(cpServiceId);
        dest.writeInt(cpId);
        dest.writeString(thirdSource);
        dest.writeString(authorId);
        dest.writeInt(videoType);
        dest.writeString(shareLink);
        dest.writeString(noteInfo);
        dest.writeString(groupId);
        // writeValue tags the value with its type, so a null Integer is sent as null and readValue
        // restores it; writeInt would throw when unboxing null.
        dest.writeValue(collectionId);
        dest.writeString(staticClick);
        dest.writeValue(playWidth);
        dest.writeValue(playHeight);
        dest.writeString(shareUrl);
        dest.writeString(analyzecateList);
        dest.writeString(passTime);
        dest.writeString(rank);
        dest.writeString(hostEntrance);
    }

    /** Short-video wallpapers carry image type 13. */
    public boolean isShortVideo() {
        return imgType == 13;
    }

    public String getFrom() {
        return from;
    }

    /**
     * Setters change this instance only; a copy already written to a parcel keeps its old values.
     */
    public void setFrom(String from) {
        this.from = from;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getCpServiceName() {
        return cpServiceName;
    }

    public void setCpServiceName(String cpServiceName) {
        this.cpServiceName = cpServiceName;
    }

    /**
     * The like count is kept as a String exactly as given; nothing here parses or checks it.
     */
    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    /**
     * Reflects the flag from the constructor or setLike, or the 1 or 0 read from a parcel.
     */
    public boolean isLike() {
        return isLike;
    }

    /**
     * The setter for isLike is named setLike, matching the isLike() getter rather than the field
     * name.
     */
    public void setLike(boolean isLike) {
        this.isLike = isLike;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrlLocal() {
        return videoUrlLocal;
    }

    public void setVideoUrlLocal(String videoUrlLocal) {
        this.videoUrlLocal = videoUrlLocal;
    }

    public String getFirstFrameUrlLocal() {
        return firstFrameUrlLocal;
    }

    public void setFirstFrameUrlLocal(String firstFrameUrlLocal) {
        this.firstFrameUrlLocal = firstFrameUrlLocal;
    }

    /**
     * isShortVideo reads this value and treats only 13 as a short video.
     */
    public int getImgType() {
        return imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getAuthorPortraitsUrl() {
        return authorPortraitsUrl;
    }

    public void setAuthorPortraitsUrl(String authorPortraitsUrl) {
        this.authorPortraitsUrl = authorPortraitsUrl;
    }

    public String getAuthorClick() {
        return authorClick;
    }

    public void setAuthorClick(String authorClick) {
        this.authorClick = authorClick;
    }

    public String getCpServiceId() {
        return cpServiceId;
    }

    public void setCpServiceId(String cpServiceId) {
        this.cpServiceId = cpServiceId;
    }

    public int getCpId() {
        return cpId;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public String getThirdSource() {
        return thirdSource;
    }

    public void setThirdSource(String thirdSource) {
        this.thirdSource = thirdSource;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getNoteInfo() {
        return noteInfo;
    }

    public void setNoteInfo(String noteInfo) {
        this.noteInfo = noteInfo;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * May return null; unboxing the result into an int without a check throws NullPointerException
     * when no collection id was given.
     */
    public Integer getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(Integer collectionId) {
        this.collectionId = collectionId;
    }

    public String getStaticClick() {
        return staticClick;
    }

    public void setStaticClick(String staticClick) {
        this.staticClick = staticClick;
    }

    /**
     * Width and height may each be null on their own, so a caller computing an aspect ratio must
     * check both.
     */
    public Integer getPlayWidth() {
        return playWidth;
    }

    public void setPlayWidth(Integer playWidth) {
        this.playWidth = playWidth;
    }

    public Integer getPlayHeight() {
        return playHeight;
    }

    public void setPlayHeight(Integer playHeight) {
        this.playHeight = playHeight;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getAnalyzecateList() {
        return analyzecateList;
    }

    public void setAnalyzecateList(String analyzecateList) {
        this.analyzecateList = analyzecateList;
    }

    public String getPassTime() {
        return passTime;
    }

    public void setPassTime(String passTime) {
        this.passTime = passTime;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    /**
     * Returns null for an instance made by the public constructor unless setHostEntrance ran
     * first.
     */
    public String getHostEntrance() {
        return hostEntrance;
    }

    /**
     * The only way to give hostEntrance a value outside a parcel; call it before writeToParcel if
     * the receiving side should see it.
     */
    public void setHostEntrance(String hostEntrance) {
        this.hostEntrance = hostEntrance;
    }
}
