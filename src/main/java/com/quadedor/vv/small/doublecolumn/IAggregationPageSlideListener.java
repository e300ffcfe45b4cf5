/*
 * Single-method callback contract that hands an ImageBean to the implementer; @Keep preserves it
 * through code shrinking.
 */
package com.quadedor.vv.small.doublecolumn;

import androidx.annotation.Keep;

import com.quadedor.vv.dragbacklayout.ImageBean;

@Keep
public interface IAggregationPageSlideListener {
    /**
     * 列表滑到底的时候
     * @param imageInfo 图片信息
     */
    void onListSlidedOver(ImageBean imageInfo);
}
