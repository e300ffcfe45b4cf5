/*
 * Base for ad components, holding the Context, position id and request id in protected fields for
 * subclasses; releaseContext drops the Context reference, after which subclasses see null.
 */
package com.vivo.adsdk.ads.group.base;

import android.content.Context;

public abstract class BaseAdComponent {
    protected Context context;
    protected String positionId;
    /** This load's request id, carried by its reports. */
    protected String requestId;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void releaseContext() {
        this.context = null;
    }

    public BaseAdComponent(Context context, String positionId) {
        this.context = context;
    }
}
