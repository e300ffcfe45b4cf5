package com.vivo.preview_module.util;

import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.small.doublecolumn.IAggregationPageSlideListener;

/**
 * Description : 加载图片
 */
public interface ImageProvider {
    /**
     * 更新新的内容
     *
     * @param position position 位置
     * @param pageSlideListener listener
     * @return ImageBean
     */
    ImageBean getImageBean(int position,
                           IAggregationPageSlideListener pageSlideListener);

    /**
     * 结束销毁
     */
    void reset();

    /**
     * 释放
     */
    void release();
}
