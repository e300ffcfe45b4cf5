/*
 * Glide request listener that, when a loaded image's width-to-height ratio differs from the
 * expected one, fills the ImageView background with a diagonal gradient of two Palette colours;
 * otherwise it clears the background. Colours are cached per image key, so later loads apply the
 * gradient at once, while a first load generates the palette asynchronously. A shared weak map
 * records the key each view last received, so a late palette applies only to a view still showing
 * that image. Both callbacks then notify the optional ImageLoadListener.
 */
package com.quadedor.vv.baselibrary.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.palette.graphics.Palette;

import java.util.Map;
import java.util.WeakHashMap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.GradientUtils;

public final class PaletteBlurListener implements RequestListener<Drawable> {
    private static int blurCacheEntrySize = 8;
    /**
     * Each entry counts as 8 against a maximum of 8000, so the cache holds at most 1000 colour
     * pairs.
     */
    private static int maxCacheSize = 8000;
    /**
     * 缓存主色调和辅助色（两个颜色打包为一个 long），key为图片标识
     */
    private static LruCache paletteCache = new LruCache(maxCacheSize) {
        @Override
        protected final int sizeOf(Object key, Object value) {
            return blurCacheEntrySize;
        }
    };
    /**
     * 每个视图当前显示的图片标识
     */
    private static final Map<ImageView, String> boundKeys = new WeakHashMap<>();
    /**
     * 图片加载监听
     */
    private ImageLoadListener listener;
    /**
     * 图片标识
     */
    private final String imageKey;
    /**
     * 目标视图
     */
    private final ImageView imageView;
    /**
     * 期望宽高比，图片宽高比与之不同时生成渐变背景
     */
    private final float aspectRatio;
    /**
     * 日志标签
     */
    private String tag = "BlurProportionLoadingListener";

    public PaletteBlurListener(ImageLoadListener imageLoadListener, String imageKey, ImageView imageView, float aspectRatio) {
        this.listener = imageLoadListener;
        this.imageKey = imageKey;
        this.imageView = imageView;
        this.aspectRatio = aspectRatio;
    }

    /**
     * 将 palette 提取的两个颜色写入缓存，并据此创建渐变背景
     */
    private static void applyPalette(String key, ImageView view, Palette palette) {
        int[] colors = GradientUtils.getPaletteColors(palette);
        // Packs colour 0 into the low 32 bits and colour 1 into the high 32 bits; the low mask
        // stops the sign extension of a negative int from filling the high half. Example:
        // 0xFF112233 and 0xFF445566 pack to 0xFF445566FF112233.
        paletteCache.put(key, ((((long) colors[0])) & 4294967295L) | 0xFFFFFFFF00000000L & (((long) colors[1]) << 0x20));
        // The colours are cached even when the view has moved on to another key, but the
        // background is set only if the view still shows this key.
        if (!key.equals(boundKeys.get(view))) {
            return;
        }
        int[] gradientColors = GradientUtils.getPaletteColors(palette);
        Drawable background = GradientUtils.createDiagonalGradient(gradientColors[0], gradientColors[1]);
        view.setBackground(background);
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object m, Target<Drawable> target, boolean isFirstResoure) {
        if (e != null) {
            e.getMessage();
        }

        ImageLoadListener listener = this.listener;
        if (listener != null) {
            listener.onLoadFailed();
        }

        // Returning false lets Glide continue with the target's own failure handling, such as an
        // error drawable.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object m, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        String key = this.imageKey;
        ImageView view = this.imageView;
        // Recorded before any palette work, so the asynchronous callback for this key can check
        // the binding.
        boundKeys.put(view, key);

        if (resource instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
            // A missing or empty bitmap clears the background and avoids dividing by a zero
            // height.
            if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                view.setBackground(null);
            } else {
                float ratio = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
                // Example: a 1080x1920 image has ratio 0.5625; with aspectRatio 0.5625 the
                // background is cleared, while with 1.0 a gradient is shown.
                if (Math.abs(ratio - this.aspectRatio) >= 0.01f) {
                    Object cached = paletteCache.get(key);
                    if (((Long) cached) != null) {
                        long packed = ((Long) cached).longValue();
                        int[] colors = new int[]{((int) (packed & 4294967295L)), ((int) ((packed & 0xFFFFFFFF00000000L) >> 0x20))};
                        Drawable background = GradientUtils.createDiagonalGradient(colors[0], colors[1]);
                        view.setBackground(background);
                    } else {
                        VideoLog.info(this.tag, "Palette: " + key);
                        // Palette generation runs asynchronously, so the background is set later
                        // from the callback if the view still shows this image; a copy of the
                        // bitmap is passed to the generator.
                        view.setBackground(null);
                        Palette.from(Bitmap.createBitmap(bitmap)).generate(palette -> applyPalette(key, view, palette));
                    }
                } else {
                    view.setBackground(null);
                }
            }
        }

        ImageLoadListener listener = this.listener;
        if (listener != null) {
            listener.onLoadSuccess(this.imageView, drawable);
        }

        // Returning false lets Glide still deliver the drawable to the target; a result that is
        // not a BitmapDrawable leaves the background unchanged.
        return false;
    }
}
