/*
 * Consume-side report that adds query info, cache package and page source to the fields inherited
 * from ReportCacheProduceBean, which Gson writes as well.
 */
package com.quadedor.vv.small.videoshare.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ReportCacheConsumeBean extends ReportCacheProduceBean {

    /**
     * 查询是否有缓存的信息（JSON）
     */
    @SerializedName("query_info_json")
    public String queryInfoJson;

    @SerializedName("cache_pkg_name")
    public String cachePkgName;

    @SerializedName("page_source_id")
    public int pageSource;
}
