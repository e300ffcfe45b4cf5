package com.quadedor.vv.report.inhouse.single;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The first frame report of one play: when the first frame showed and when the play started.
 */
@Keep
public class SinglePlayerFirstRenderBean extends SinglePlayerBean {
    @SerializedName("is_cache")
    public boolean isCache;
    @SerializedName("is_immediate")
    public boolean isImmediate;
    @SerializedName("event")
    public String event;
    @SerializedName("first_render_time")
    public String firstRenderTime;
    @SerializedName("stage_time")
    public String stageTime;

    /**
     * catonTime is reported as the cache size, as the play start report does.
     */
    public SinglePlayerFirstRenderBean(String traceId, boolean isCache, long catonTime, boolean isImmediate, String event) {
        super(null, false, catonTime, false);
        this.traceId = traceId;
        this.isCache = isCache;
        this.isImmediate = isImmediate;
        this.event = event;
    }
}
