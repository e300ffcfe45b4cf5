package com.vivo.adsdk.ads.group.tt.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseAdWrap {
    protected Context mContext;
    protected String positionId;
    protected String adSlotKey;
    protected String adTag;
    /** This load's request id, carried by its reports. */
    protected String requestId;
    /** The ad response's token; a third-party ad's response has none. */
    protected String responseId;

    public void setAdSlotKey(String adSlotKey) {
        this.adSlotKey = adSlotKey;
    }

    public BaseAdWrap(Context context, String positionId, IAdListener listener) {
        Map<String, Object> map = new HashMap<>();
        this.mContext = context;
        this.positionId = positionId;
        List<IAdListener> iAdListenerList = new ArrayList<>();
    }

    /**
     * After this, mContext is null, so subclasses must not rely on it.
     */
    public void releaseContext() {
        mContext = null;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Stops the request: with the context gone, a loader neither starts nor hands on its ads.
     */
    public void cancel() {
        releaseContext();
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

}
