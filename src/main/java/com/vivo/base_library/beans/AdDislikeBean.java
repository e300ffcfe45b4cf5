/*
 * Holds the data for an ad's dislike dialog: ad identifiers, a video and a material, a rectangle,
 * the H5 and plain dislike URLs, and the list of dislike reasons. Every field has a plain getter
 * and setter with no validation, so unset fields stay null or 0. Video, Materials,
 * DislikeBoundingClientRect and Dislike are inner rather than static nested classes. Each instance
 * therefore holds a reference to an enclosing AdDislikeBean and must be created through one, as in
 * bean.new Dislike(). Dislike.toReportStr turns one reason into the id:type form.
 */
package com.vivo.base_library.beans;

import java.util.List;

/**
 * Description :广告的不喜欢弹窗数据
 */
public final class AdDislikeBean {

    private Video video;
    private String adUuid;
    private Materials materials;
    private String adDeclareUrl;
    private String positionId;
    private String token;
    private DislikeBoundingClientRect dislikeBoundingClientRect;
    private int fileFlag;
    private String dislikeUrlH5;
    private String dislikeUrl;
    /**
     * May be null. The getter returns this list itself, not a copy, so changes a caller makes
     * through it show up in the bean.
     */
    private List<Dislike> dislikes;

    public final Video getVideo() {
        return video;
    }

    public final void setVideo(Video video) {
        this.video = video;
    }

    public final String getAdUuid() {
        return adUuid;
    }

    public final void setAdUuid(String adUuid) {
        this.adUuid = adUuid;
    }

    public final Materials getMaterials() {
        return materials;
    }

    public final void setMaterials(Materials materials) {
        this.materials = materials;
    }

    public final String getAdDeclareUrl() {
        return adDeclareUrl;
    }

    public final void setAdDeclareUrl(String adDeclareUrl) {
        this.adDeclareUrl = adDeclareUrl;
    }

    public final String getPositionId() {
        return positionId;
    }

    public final void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public final String getToken() {
        return token;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final DislikeBoundingClientRect getDislikeBoundingClientRect() {
        return dislikeBoundingClientRect;
    }

    public final void setDislikeBoundingClientRect(DislikeBoundingClientRect dislikeBoundingClientRect) {
        this.dislikeBoundingClientRect = dislikeBoundingClientRect;
    }

    public final int getFileFlag() {
        return fileFlag;
    }

    public final void setFileFlag(int fileFlag) {
        this.fileFlag = fileFlag;
    }

    public final String getDislikeUrlH5() {
        return dislikeUrlH5;
    }

    public final void setDislikeUrlH5(String dislikeUrlH5) {
        this.dislikeUrlH5 = dislikeUrlH5;
    }

    public final String getDislikeUrl() {
        return dislikeUrl;
    }

    public final void setDislikeUrl(String dislikeUrl) {
        this.dislikeUrl = dislikeUrl;
    }

    public final List<Dislike> getDislikes() {
        return dislikes;
    }

    public final void setDislikes(List<Dislike> dislikes) {
        this.dislikes = dislikes;
    }

    /**
     * Inner class, so each Video keeps a reference to the AdDislikeBean it was created from.
     */
    public final class Video {

        private String videoId;
        private String videoUrl;
        private String previewImgUrl;
        private int duration;
        private int height;
        private int width;
        /**
         * Size is an int while bitrate is a long, so a size above Integer.MAX_VALUE, about 2.1
         * billion, cannot be held here.
         */
        private int size;
        private String type;
        private long bitrate;
        private String title;

        public final String getVideoId() {
            return videoId;
        }

        public final void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public final String getVideoUrl() {
            return videoUrl;
        }

        public final void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public final String getPreviewImgUrl() {
            return previewImgUrl;
        }

        public final void setPreviewImgUrl(String previewImgUrl) {
            this.previewImgUrl = previewImgUrl;
        }

        public final int getDuration() {
            return duration;
        }

        public final void setDuration(int duration) {
            this.duration = duration;
        }

        public final int getHeight() {
            return height;
        }

        public final void setHeight(int height) {
            this.height = height;
        }

        public final int getWidth() {
            return width;
        }

        public final void setWidth(int width) {
            this.width = width;
        }

        public final int getSize() {
            return size;
        }

        public final void setSize(int size) {
            this.size = size;
        }

        public final String getType() {
            return type;
        }

        public final void setType(String type) {
            this.type = type;
        }

        public final long getBitrate() {
            return bitrate;
        }

        public final void setBitrate(long bitrate) {
            this.bitrate = bitrate;
        }

        public final String getTitle() {
            return title;
        }

        public final void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Inner class holding one material's uuid, dimensions, file URL and title. The dimensions
     * string is stored as given and never parsed.
     */
    public final class Materials {

        private String uuid;
        private String dimensions;
        private String fileUrl;
        private String title;

        public final String getUuid() {
            return uuid;
        }

        public final void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public final String getDimensions() {
            return dimensions;
        }

        public final void setDimensions(String dimensions) {
            this.dimensions = dimensions;
        }

        public final String getFileUrl() {
            return fileUrl;
        }

        public final void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public final String getTitle() {
            return title;
        }

        public final void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Inner class storing edges, size and x/y as independent floats, all 0 until set. Nothing
     * keeps right equal to left plus width or bottom equal to top plus height, so each value has
     * to be set on its own.
     */
    public final class DislikeBoundingClientRect {

        private float top;
        private float left;
        private float width;
        private float height;
        private float right;
        private float bottom;

        /**
         * Kept separately from left and top; setting one pair does not update the other.
         */
        private float x;
        private float y;

        public final float getTop() {
            return top;
        }

        public final void setTop(float top) {
            this.top = top;
        }

        public final float getLeft() {
            return left;
        }

        public final void setLeft(float left) {
            this.left = left;
        }

        public final float getWidth() {
            return width;
        }

        public final void setWidth(float width) {
            this.width = width;
        }

        public final float getHeight() {
            return height;
        }

        public final void setHeight(float height) {
            this.height = height;
        }

        public final float getRight() {
            return right;
        }

        public final void setRight(float right) {
            this.right = right;
        }

        public final float getBottom() {
            return bottom;
        }

        public final void setBottom(float bottom) {
            this.bottom = bottom;
        }

        public final float getX() {
            return x;
        }

        public final void setX(float x) {
            this.x = x;
        }

        public final float getY() {
            return y;
        }

        public final void setY(float y) {
            this.y = y;
        }
    }

    /**
     * Inner class for one reason in the dialog, with a display name, an integer type and level,
     * and a string id.
     */
    public final class Dislike {

        private String name;
        private int type;
        private int level;

        private String id;

        public final String getName() {
            return name;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final int getType() {
            return type;
        }

        public final void setType(int type) {
            this.type = type;
        }

        public final int getLevel() {
            return level;
        }

        public final void setLevel(int level) {
            this.level = level;
        }

        public final String getId() {
            return id;
        }

        public final void setId(String id) {
            this.id = id;
        }

        /**
         * Joins id and type with a colon: id a1 with type 3 gives a1:3, and an unset id prints as
         * null:3.
         */
        public final String toReportStr() {
            return id + ":" + type;
        }
    }
}
