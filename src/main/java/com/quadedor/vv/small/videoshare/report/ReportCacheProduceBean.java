/*
 * Result record for one pre-cache attempt, serialized by Gson under the annotated keys; code has
 * no annotation, so it is written under the key code, and @Keep stops shrinking from renaming any
 * field.
 */
package com.quadedor.vv.small.videoshare.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ReportCacheProduceBean {
    /**
     * 预缓存结果码
     */
    public int code;
    /**
     * 尝试预缓存的视频ID
     */
    @SerializedName("content_id")
    public String contentId;
    /**
     * 错误细节
     */
    @SerializedName("error_msg")
    public String errorMsg;
    @SerializedName("key_name")
    public String keyName;
    /**
     * 预缓存本地文件大小
     */
    @SerializedName("cache_size")
    public long cacheSize;
    /**
     * 预缓存耗时
     */
    @SerializedName("cache_cost_time")
    public long costTime;
    /**
     * 预缓存播放时长
     */
    @SerializedName("cache_play_time")
    public int playTime;
}
