/*
 * Carries the inputs for loading one ad image. The constructor copies its nine arguments, as given
 * and unchecked, into public mutable fields, so the placement, url, cache key, context, ad item,
 * start time, listener, preload flag and load type travel together as one object.
 */
package com.quadedor.vv.ad.model;

import android.content.Context;

import com.quadedor.vv.ad.listener.ImmersiveAdAdapter;

public class AdImageRequest {
    public String placementId;
    public String cacheKey;
    public String imageUrl;
    public Context context;
    public AdsItem adsItem;
    public long startTime;
    public boolean isPreload;
    public int loadType;
    public ImmersiveAdAdapter listener;

    public AdImageRequest(String placementId, String imageUrl, String cacheKey, Context context,
                          AdsItem adsItem, long startTime, ImmersiveAdAdapter listener,
                          boolean isPreload, int loadType){
        this.placementId = placementId;
        this.imageUrl = imageUrl;
        this.cacheKey = cacheKey;
        this.context = context;
        this.adsItem = adsItem;
        this.startTime = startTime;
        this.listener = listener;
        this.isPreload = isPreload;
        this.loadType = loadType;
    }
}
