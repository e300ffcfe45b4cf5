/*
 * Callbacks a caller gives ImageLoader to hear when a load starts, succeeds with its drawable, or
 * fails.
 */
package com.quadedor.vv.baselibrary.imageloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 图片加载事件监听器
 *
 */

public interface ImageLoadListener {
    /**
     * 开始加载
     */
    void onLoadStart();

    void onLoadSuccess(ImageView imageView, Drawable drawable);

    void onLoadFailed();
}
