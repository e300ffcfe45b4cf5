/*
 * Declares the contract for a barrage view: repeat count, interval, cached item views and item
 * adding.
 */
package com.vivo.adsdk.ads.unified.nativead.view.barrage;

import android.view.View;

/**
 * 弹幕视图接口
 */
public interface IBarrageView {

    int getRepeat();

    long getInterval();

    View getCacheView(int index);

    void addBarrageItem(View view);
}
