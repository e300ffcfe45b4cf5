/*
 * Serializable Gson bean for one image load. The constructor stores the descriptive fields, and
 * ImageLoadReportHelper later fills the timing and status fields before sending it. Status fields
 * hold strings such as "1" and "0" rather than ints.
 */
package com.quadedor.vv.report.image;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class ImageLoadReportBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java serialization stable across recompiles as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 20240808L;
    /*
     * 内容的类型
     */
    @SerializedName("content_type_magazine")
    public String contentType;
    /**
     * 内容的ID
     */
    @SerializedName("content_id")
    public String imageReportId;
    /*
     * 宽度的信息
     */
    @SerializedName("v_width")
    public String width;
    /*
     * 高度的信息
     */
    @SerializedName("v_height")
    public String height;
    /*
     * 额外的填充信息
     */
    @SerializedName("extra_info")
    public String extraInfo;
    /**
     * 视频分数
     */
    @SerializedName("video_score")
    public String videoScore;
    public String scenes;

    /**
     * 图片地址
     */
    public String url;

    /**
     * 曝光状态
     */
    @SerializedName("expose_status")
    public String exposeStatus;

    /**
     * 取消标识
     */
    @SerializedName("cancel_flag")
    public String cancelFlag;

    /**
     * 加载耗时
     */
    @SerializedName("rendering_takes_time")
    public String renderingTakesTime;

    /**
     * 是否成功
     */
    @SerializedName("load_status")
    public String loadStatus;

    /**
     * 下载状态
     */
    @SerializedName("download_status")
    public String downloadStatus;

    /**
     * 下载大小
     */
    @SerializedName("download_size")
    public String downloadSize;

    /**
     * 是否命中缓存
     */
    @SerializedName("is_cache")
    public String isCache;

    /**
     * 是否开启预加载
     */
    @SerializedName("open_preload")
    public String openPreload;

    /**
     * 异常信息
     */
    @SerializedName("exception_info")
    public String exceptionInfo;

    /**
     * 真实曝光时间
     */
    @SerializedName("real_expose_time")
    public long realExposeTime;

    /**
     * 曝光后到加载完成的白屏时长
     */
    @SerializedName("white_screen_time")
    public long whiteScreenTime;


    /**
     * Arguments map by meaning, not name: id goes to imageReportId (key content_id), type to
     * contentType and score to videoScore; the result fields start as null or 0.
     */
    public ImageLoadReportBean(String url, String id, String type, String width, String height, String extraInfo,
                               String score, String scenes) {
        this.url = url;
        this.imageReportId = id;
        this.contentType = type;
        this.width = width;
        this.height = height;
        this.extraInfo = extraInfo;
        this.videoScore = score;
        this.scenes = scenes;
    }

}
