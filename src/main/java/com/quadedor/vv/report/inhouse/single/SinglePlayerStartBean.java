/*
 * A Gson-serialized start-of-play record: the constructor fills the trace id, cache and immediate
 * flags and event, and passes catonTime up to SinglePlayerBean; the timing and bitrate fields are
 * left null until assigned afterwards.
 */
package com.quadedor.vv.report.inhouse.single;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The start report of one play: when it started and how its bitrate was chosen.
 */
@Keep
public class SinglePlayerStartBean extends SinglePlayerBean {
    @SerializedName("is_cache")
    public boolean isCache;
    @SerializedName("is_immediate")
    public boolean isImmediate;
    @SerializedName("event")
    public String event;
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("has_multi_bitrate")
    public String hasMultiBitrate;
    @SerializedName("has_lower_bitrate")
    public String hasLowerBitrate;
    /**
     * The Java name is misspelled, but the report carries the JSON key use_multi_bitrate, so
     * renaming the field changes nothing on the wire.
     */
    @SerializedName("use_multi_bitrate")
    public String useMultiBitate;
    @SerializedName("use_lower_bitrate")
    public String useLowerBitrate;
    @SerializedName("select_index")
    public String selectIndex;
    /**
     * Sent under select_speed, not speed.
     */
    @SerializedName("select_speed")
    public String speed;
    @SerializedName("bitrate")
    public String bitrate;

    /**
     * catonTime is reported as the cache size.
     */
    public SinglePlayerStartBean(String traceId, boolean isCache, long catonTime, boolean isImmediate, String event) {
        // The parent gets null, false and false for its other arguments; traceId is set only after
        // super returns.
        super(null, false, catonTime, false);
        this.traceId = traceId;
        this.isCache = isCache;
        this.isImmediate = isImmediate;
        this.event = event;
    }
}
