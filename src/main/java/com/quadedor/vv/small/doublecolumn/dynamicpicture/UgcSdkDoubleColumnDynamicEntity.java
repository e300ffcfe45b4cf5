/*
 * Mutable holder for one double-column list item: its OnlineVideo, cover and player views, list
 * position, ad flags, host entrance and view centre.
 */
package com.quadedor.vv.small.doublecolumn.dynamicpicture;

import android.view.View;

import androidx.annotation.Keep;

import com.quadedor.vv.online.storage.OnlineVideo;

@Keep
public class UgcSdkDoubleColumnDynamicEntity {
    public OnlineVideo onlineVideo;
    public View coverView;
    public PlayerItemView itemView;
    public int position;
    public boolean isAd;
    public boolean isCouponLoadSucceed;
    /**
     * 宿主入口
     */
    public String hostEntrance;

    public int viewCenterX;
    public int viewCenterY;
}
