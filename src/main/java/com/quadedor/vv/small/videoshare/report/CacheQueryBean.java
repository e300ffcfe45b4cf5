/*
 * Timing and error record for one cache query, written by Gson under fixed JSON keys; @Keep stops
 * shrinking from renaming the fields.
 */
package com.quadedor.vv.small.videoshare.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CacheQueryBean {

    public static final String CURRENT_PKG_NAME = "current_pkg_name";
    @SerializedName("query_pkg_name")
    public String queryPkgName;
    @SerializedName("key_name")
    public String keyName;
    @SerializedName("query_start_time")
    public long queryStartTime;
    @SerializedName("get_online_video_time")
    public long getOnlineVideoTime;
    @SerializedName("query_end_time")
    public long queryEndTime;
    @SerializedName("content_resolver_query_time")
    public long contentResolverQueryTime;
    @SerializedName("copy_file_time")
    public long copyFileTime;
    @SerializedName("err_code")
    public int errCode;
    @SerializedName("error_msg")
    public String errorMsg;

    /**
     * Only the package name and start time are set here; the other times and errCode stay 0 and
     * the strings stay null until a caller fills them.
     */
    public CacheQueryBean(String queryPkgName, long queryStartTime) {
        this.queryPkgName = queryPkgName;
        this.queryStartTime = queryStartTime;
    }
}
