/*
 * Describes one ad material: uuid, title, content, a scale string in W*H form, file URL, format
 * and an integer level, with plain accessors.
 */
package com.vivo.base_library.beans;

/**
 * 广告素材类
 */
public class AdMaterial {

    //广告尺寸240*180
    public static final String MATERIAL_SCALE_240_180 = "240*180";
    private String mUUId;
    private String mTitle;
    private String mContent;
    private String mScale; //维度：1920*1080
    private String mFileUrl; //链接：https://xxx.mp4
    private String mFormat;
    /**
     * Stays 0 until setMaterialLevel is called.
     */
    private int mMaterialLevel;

    public String getContent() {
        return mContent;
    }

    public String getFileUrl() {
        return mFileUrl;
    }

    public String getFormat() {
        return mFormat;
    }

    public int getMaterialLevel() {
        return mMaterialLevel;
    }

    public String getScale() {
        return mScale;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUUId() {
        return mUUId;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setFileUrl(String fileUrl) {
        this.mFileUrl = fileUrl;
    }

    public void setFormat(String format) {
        this.mFormat = format;
    }

    public void setMaterialLevel(int materialLevel) {
        this.mMaterialLevel = materialLevel;
    }

    /**
     * Stored as given; nothing checks it against the W*H form used by MATERIAL_SCALE_240_180.
     */
    public void setScale(String scale) {
        this.mScale = scale;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setUUId(String uuid) {
        this.mUUId = uuid;
    }

    @Override
    public String toString() {
        // Leaves out the file URL, puts no separator after the class name and shows the level
        // under the label leval, so log searches must use that label.
        String info = "AdMaterial"
                + "uuid: " + mUUId + ";"
                + "title: " + mTitle + ";"
                + "content: " + mContent + ";"
                + "scale: " + mScale + ";"
                + "format: " + mFormat + ";"
                + "leval: " + mMaterialLevel;

        return info;
    }
}
