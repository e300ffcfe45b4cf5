/*
 * Report payload for double-column events. It extends the shared base report fields, and Gson
 * writes each field under the key named in its @SerializedName.
 */
package com.quadedor.vv.small.doublecolumn;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.report.ReportBaseBean;

@Keep
public class UgcSdkDoubleColumnReportBean extends ReportBaseBean {
    @SerializedName("report_type")
    public String reportType;

    /**
     * Sent under the key click_state, not a like-named key.
     */
    @SerializedName("click_state")
    public String likeState;
    @SerializedName("original_source")
    public String originalSource;
    @SerializedName("request_id")
    public String requestId;
    @SerializedName("error_type")
    public String errorType;
    @SerializedName("list_click_type")
    public String clickType;
    @SerializedName("shielding_options")
    public String shieldingOptions;
    /**
     * requestTime is sent as "time" and requestType as "time_type".
     */
    @SerializedName("time")
    public String requestTime;
    @SerializedName("time_type")
    public String requestType;
    @SerializedName("hotrank_list_content_id")
    public String hotRankContentList;
    @SerializedName("collection_id")
    public String collectionId;
    @SerializedName("res_id")
    public String resId;
    /**
     * The generic field name type goes out as content_type_magazine.
     */
    @SerializedName("content_type_magazine")
    public String type;

    @SerializedName("content_id")
    public String contentId;

    @SerializedName("content_position")
    public String position;

    @SerializedName("tag_id")
    public String tagId;
    @SerializedName("page_from_magazine")
    public String pageFromMagazine;

    /**
     * Sent as card_pos.
     */
    @SerializedName("card_pos")
    public String autoCardPos;

    @SerializedName("cache_type")
    public String cacheType;

    @SerializedName("no_preload_reason")
    public String noPreloadReason;

    @SerializedName("no_cache_reason")
    public String noCacheReason;
    @SerializedName("use_data_type")
    public String useDataType;
    @SerializedName("use_reason")
    public String useReason;

    @SerializedName("open_preload")
    public String openPreload;

    @SerializedName("leave_item_count")
    public String leaveItemCount;
    @SerializedName("magazine_info")
    public String magazineInfo;
    @SerializedName("host_source")
    public String hostSource;
    @SerializedName("damage_info")
    public String damageInfo;
    /**
     * With no annotation, Gson uses the field name itself, "duration", as the key.
     */
    public String duration;

    @SerializedName("search_word")
    public String searchCardWords;

    /**
     * This int field and the next one are always written, with 0 when unset. Under Gson's default
     * settings, null String fields are left out of the output.
     */
    @SerializedName("is_dynamic_play")
    public int isDynamicPlay;

    @SerializedName("is_have_dynamic_cover")
    public int isHaveDynamicCover;

    @SerializedName("expose_count")
    public String exposeCount;

    /**
     * The short key "dur" carries the search card exposure duration.
     */
    @SerializedName("dur")
    public String autoCardExposeDur;

    @SerializedName("scroll_up_count")
    public String scrollUpCount;

    @SerializedName("cover_id")
    public String coverId;

    @SerializedName("double_column_session_id")
    public String doubleColumnSessionId;

    @SerializedName("dislike_type")
    public String dislikeType;

    @SerializedName("dislike_tag")
    public String dislikeTag;

    /**
     * This key is camelCase and matches the field name, unlike most snake_case keys here.
     */
    @SerializedName("ctrInfo")
    public String ctrInfo;

    @SerializedName("config_str")
    public String configStr;

}
