/*
 * Mutable per-view state for one ad. The constructor sets the context, ad item, ad id, scene id
 * and attach flag, and other code fills and reads the remaining public fields: layouts, playback
 * flags, progress, exposure and tracing ids.
 */
package com.quadedor.vv.ad.model;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;

public class AdViewHolder{
    public KxkAdNewsExtData extData;
    public AdsItem adsItem;
    public FrameLayout containerLayout ;
    public FrameLayout mediaLayout ;
    public FrameLayout coverLayout;
    public FrameLayout endingLayout;
    public Map extras;
    public View actionView;
    public View titleView;

    public String guideText;
    public boolean isFullScreen;
    public boolean isMuted;
    public boolean isPaused;
    public boolean isClickable = true;

    public int progress;
    public long exposeTime;
    /** The ad video's length in milliseconds. */
    public long duration;
    /**
     * Starts at -1 rather than 0, so a real position 0 can be told apart from the initial value;
     * isClickable and isAutoPlay also start true, while the other flags start false.
     */
    public int lastPosition = -1;
    public boolean isAutoPlay = true;

    public String adId;
    public String sceneId;
    public String traceId;
    public Context context;
    public boolean isExposed;
    public boolean isAttached;
    public AdViewHolder(Context context, AdsItem adsItem, String adId, String sceneId, boolean isAttached) {
        this.context = context;
        this.adsItem = adsItem;
        this.adId = adId;
        this.sceneId = sceneId;
        this.isAttached = isAttached;
    }
}
