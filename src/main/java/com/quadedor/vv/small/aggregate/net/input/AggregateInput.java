/*
 * Request body for aggregate queries, written by Gson under the SerializedName keys, with page and
 * cursor fields carrying paging state between calls. isCollect is transient, so Gson leaves it
 * out. clone makes a shallow copy of every field, so a caller can change one request without
 * touching the original.
 */
package com.quadedor.vv.small.aggregate.net.input;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.log.VideoLog;

@Keep
public class AggregateInput implements Cloneable {
    @SerializedName("sessionId")
    public String sessionId;
    @SerializedName("aggregateId")
    public String aggregateId;

    @SerializedName("reqId")
    public String reqId;

    @SerializedName("aggregateType")
    public int aggregateType;

    @SerializedName("pageNo")
    public int pageNo;
    @SerializedName("pageSize")
    public int pageSize;

    @SerializedName("cursor")
    public int cursor;
    @SerializedName("pcursor")
    public String pcursor;

    /** Picks the collect (true) or uncollect (false) request; not sent in the body. */
    public transient boolean isCollect;

    /**
     * Object.clone copies each field as-is; the String fields end up shared, which cannot leak
     * changes since strings are immutable.
     */
    @NonNull
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            VideoLog.printStackTrace(e);
        }
        return this;
    }
}
