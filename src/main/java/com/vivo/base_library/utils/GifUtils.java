/*
 * Stops Glide GIF animation on an ImageView whose current drawable is a GifDrawable; a null view
 * and any other drawable are left alone.
 */
package com.vivo.base_library.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public abstract class GifUtils {

    /**
     * 停止gif播放
     * @param imageView 展示gifView，如果是Gif需要停止
     */
    public static void stopGifIfNeeded(ImageView imageView) {
        if (imageView == null) {
            return;
        }

        Drawable imageView_drawable = imageView.getDrawable();
        if (imageView_drawable instanceof GifDrawable) {
            LogUtils2.debug("GifUtils", "stopGifIfNeed...........");
            GifDrawable gifDrawable = (GifDrawable)imageView_drawable;
            // Any Throwable from stop, even an Error, is caught and logged, so this method never
            // throws from here.
            try {
                gifDrawable.stop();
            } catch (Throwable e) {
                LogUtils2.error("GifUtils", "stopGifIfNeed :e " + e);
            }
        }
    }
}
