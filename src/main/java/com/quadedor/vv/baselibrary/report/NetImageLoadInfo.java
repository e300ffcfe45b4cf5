/*
 * Holds string-valued details of one image load. Gson maps each public field to the snake_case key
 * in its @SerializedName, so a Java field can be renamed without changing the JSON, while editing
 * an annotation changes the key.
 */
package com.quadedor.vv.baselibrary.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class NetImageLoadInfo {

    /**
     * Plain constants, not tied to any field's serialized name; KEY_PIC_SRC holds "imageSrc",
     * while picSrc serializes under picture_src.
     */
    public static final String EMPTY_URL = "emptyUrl";
    public static final String KEY_PIC_SRC = "imageSrc";

    /**
     * 图片路径
     */
    @SerializedName("picture_url")
    public String picUrl;

    /**
     * 图片格式
     */
    @SerializedName("picture_type")
    public String picType;

    /**
     * 图片大小
     */
    @SerializedName("picture_size")
    public String picSize;

    /**
     * 请求图片信息
     */
    @SerializedName("picture_request_info")
    public String picRequestInfo;

    /**
     * 加载耗时
     */
    @SerializedName("picture_load_duration")
    public String picLoadDuration;

    /**
     * 图片加载结果
     */
    @SerializedName("load_result")
    public String picLoadResult;

    /**
     * 图片加载具体信息
     */
    @SerializedName("load_msg")
    public String picLoadMsg;

    /**
     * 图片源
     */
    @SerializedName("picture_src")
    public String picSrc;

    /**
     * 内容id
     */
    @SerializedName("content_id")
    public String picContentId;
}
