/*
 * Holds per-request image display settings that the loader strategy reads: placeholder and error
 * drawables, cache use and skip flags, target size, corner radius, aspect ratio, scale type and
 * blur. Values are set on a Builder, often by assigning its public fields directly, and build()
 * copies them field by field into a new instance, so later Builder changes do not reach an
 * instance already built. The skip-cache getters consult a device-wide memory-cache-only switch in
 * DeviceUtils2 that overrides the stored flags. Preset instances are built once in a static
 * initializer.
 */
package com.quadedor.vv.baselibrary.imageloader;

import android.widget.ImageView;

import com.quadedor.vv.baselibrary.utils.DeviceUtils2;
import com.quadedor.vv.export.R;

/**
 * DisplayOptions - 图片显示配置选项
 *
 * <p>由 {@link Builder} 构建的配置类，用于配置图片加载和显示的行为。</p>
 *
 * @see ImageLoader
 * @see RequestHost
 */
public final class DisplayOptions {

    /**
     * 是否使用内存缓存（默认 true）
     */
    public boolean useMemoryCache = true;

    /**
     * 是否使用磁盘缓存（默认 true）
     */
    public boolean useDiskCache = true;

    /**
     * 是否启用预加载模式（默认 false）
     */
    public boolean preload = false;

    /**
     * 加载过程中显示的占位图资源 ID
     */
    public int placeholderResId;

    /**
     * 图片加载失败时显示的资源 ID
     */
    public int errorResId;

    /**
     * 是否启用渐显动画（Cross Fade），默认 false
     */
    public boolean useCrossFade = false;

    /**
     * 圆角半径
     */
    public float cornerRadius;

    /**
     * 图片宽高比（宽/高）
     */
    public float aspectRatio;

    /**
     * 目标宽度（像素）
     */
    public int width;

    /**
     * 目标高度（像素）
     */
    public int height;

    /**
     * ImageView 的缩放类型
     */
    public ImageView.ScaleType scaleType;

    /**
     * 模糊效果配置
     */
    private boolean blur;

    /**
     * 建造者模式的 Builder 内部类
     */
    public static final class Builder {

        /**
         * 加载中占位图资源 ID，默认 lib_no_img_cover
         */
        public int placeholderResId;

        /**
         * 加载失败错误图资源 ID，默认 lib_no_img_cover
         */
        public int errorResId;

        /**
         * 是否启用渐显动画（Cross Fade），默认 false
         */
        public boolean useCrossFade = false;

        /**
         * 是否跳过内存缓存
         */
        public boolean skipMemoryCache;

        /**
         * 是否跳过磁盘缓存
         */
        public boolean skipDiskCache;

        /**
         * 圆角半径
         */
        public float cornerRadius;

        /**
         * 图片宽高比（宽/高）
         */
        public float aspectRatio;

        /**
         * 目标高度（像素）
         */
        public int height;

        /**
         * 模糊效果配置
         */
        boolean blur;

        /**
         * 是否启用内存缓存（默认 true）
         */
        public boolean useMemoryCache = true;

        /**
         * 是否启用磁盘缓存（默认 true）
         */
        public boolean useDiskCache = true;

        /**
         * 是否启用预加载模式（默认 false）
         */
        boolean preload = false;

        /**
         * ImageView 的缩放类型
         * <p>默认为 FIT_CENTER（适配中心）</p>
         */
        public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

        /**
         * 目标宽度（像素），默认 -1
         */
        public int width = -1;

        /**
         * Builder 构造函数
         *
         * <p>初始化默认值：</p>
         * <ul>
         *   <li>占位图和错误图：lib_no_img_cover</li>
         *   <li>缓存策略：启用内存缓存和磁盘缓存</li>
         * </ul>
         */
        public Builder() {
            // Placeholder and error start as the same shared drawable, so a Builder that changes
            // neither shows that image both while loading and on failure.
            this.errorResId = placeholderResId = R.drawable.lib_no_img_cover;
            this.useMemoryCache = true;
            this.useDiskCache = true;
        }

        /**
         * Each setter returns this so calls can be chained before build(); fields without a
         * setter, such as skipMemoryCache or height, are assigned directly.
         */
        public final Builder setPlaceholderResId(int resId) {
            placeholderResId = resId;
            return this;
        }

        public final Builder setErrorResId(int resId) {
            errorResId = resId;
            return this;
        }

        public final Builder useMemoryCache(boolean use) {
            useMemoryCache = use;
            return this;
        }

        public final Builder useDiskCache(boolean use) {
            useDiskCache = use;
            return this;
        }

        public final Builder setScaleType(ImageView.ScaleType type) {
            scaleType = type;
            return this;
        }


        /**
         * 构建最终的 DisplayOptions 对象
         *
         * @return 构建完成的 DisplayOptions 对象
         */
        public final DisplayOptions build() {
            // Every call produces a new, independent DisplayOptions, so one Builder can be reused
            // to make several variants.
            return new DisplayOptions(this, (byte) 0);
        }
    }

    private static final DisplayOptions PLACEHOLDER_OPTIONS;
    private static final DisplayOptions FIT_OPTIONS;
    private static final DisplayOptions NIGHT_OPTIONS;


    static {
        // A fresh Builder is created for each preset so that flags set for one, such as
        // skipMemoryCache on the fit preset, do not carry into the next.
        Builder builder = new Builder();
        builder.useMemoryCache = true;
        builder.useDiskCache = true;
        builder.errorResId = builder.placeholderResId = R.drawable.lib_no_img_cover;

        PLACEHOLDER_OPTIONS = builder.build();
        builder = new Builder();
        builder.useMemoryCache = true;
        builder.useDiskCache = true;
        // Stored as skipMemoryCache on the built options, but isSkipMemoryCache still reports
        // false while the device is in memory-cache-only mode.
        builder.skipMemoryCache = true;
        FIT_OPTIONS = builder.build();
        builder = new Builder();
        builder.useDiskCache = true;
        // The night preset differs from the Builder defaults only in its placeholder and error
        // drawables.
        builder.errorResId = R.drawable.kxk_sdk_small_topic_empty_shape_night;
        builder.placeholderResId = R.drawable.kxk_sdk_small_topic_empty_shape_night;
        builder.useMemoryCache = true;
        NIGHT_OPTIONS = builder.build();
    }

    public static DisplayOptions getNightOptions() {
        return NIGHT_OPTIONS;
    }



    /**
     * 供 {@link Builder#build()} 调用的构造函数
     *
     * @param builder 配置来源
     * @param unused  仅用于区分构造函数重载
     */
    DisplayOptions(Builder builder, byte unused) {
        // Delegates to the private constructor below, which does the copying.
        this(builder);
    }

    /**
     * Copies each Builder field one to one, so the Builder defaults (width -1, FIT_CENTER scale
     * type, both caches enabled) become the option defaults; the field initializers of this class
     * are overwritten here.
     */
    private DisplayOptions(Builder builder) {
        placeholderResId = builder.placeholderResId;
        errorResId = builder.errorResId;
        useCrossFade = builder.useCrossFade;
        useMemoryCache = builder.useMemoryCache;
        useDiskCache = builder.useDiskCache;
        preload = builder.preload;
        aspectRatio = builder.aspectRatio;
        skipMemoryCache = builder.skipMemoryCache;
        skipDiskCache = builder.skipDiskCache;
        cornerRadius = builder.cornerRadius;
        scaleType = builder.scaleType;
        width = builder.width;
        height = builder.height;
        blur = builder.blur;
    }

    /**
     * 跳过内存缓存的选项
     */
    private boolean skipMemoryCache;

    /**
     * 跳过磁盘缓存的选项
     */
    private boolean skipDiskCache;

    /**
     * 获取是否跳过内存缓存
     *
     * @return 全局只用内存缓存时为 false，否则为配置值
     */
    public final boolean isSkipMemoryCache() {
        // Example: FIT_OPTIONS stores skipMemoryCache true, yet this returns false whenever
        // memory-cache-only mode is on, so the memory cache is still used.
        if (DeviceUtils2.isMemoryCacheOnly()) {
            // 全局设置生效时强制不跳过内存缓存
            return false;
        }

        // 否则返回实际的配置值
        return skipMemoryCache;
    }

    /**
     * 获取是否跳过磁盘缓存
     *
     * @return 全局只用内存缓存时为 true，否则为配置值
     */
    public final boolean isSkipDiskCache() {
        // In memory-cache-only mode this reports true even when the stored skipDiskCache is false,
        // so any caller that honours the flag bypasses the disk cache.
        if (DeviceUtils2.isMemoryCacheOnly()) {
            // 全局设置生效时强制跳过磁盘缓存
            return true;
        }

        // 否则返回实际的配置值
        return skipDiskCache;
    }
}
