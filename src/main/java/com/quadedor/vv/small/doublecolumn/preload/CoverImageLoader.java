/*
 * Loads and preloads cover images for double-column feed cards through the shared ImageLoader.
 * Three static DisplayOptions, built once when the class loads, differ only in their placeholder
 * and error drawable, and each method picks one: night options when NightModeUtils reports night
 * mode for the given position, otherwise default or preload options. buildCoverRequest copies
 * coverUrl into coverUrlAppend, and loadCover, loadCoverWithOptions and preloadCovers then read
 * coverUrlAppend as the URL to load. Request sizes come from DoubleColumnSizeHelper.
 */
package com.quadedor.vv.small.doublecolumn.preload;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoadListener;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.ImageLoaderStrategy;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnOutput;
import com.quadedor.vv.small.doublecolumn.DoubleColumnSizeHelper;

import java.util.List;

public abstract class CoverImageLoader {
    private static final DisplayOptions defaultOptions;

    private static final DisplayOptions preloadOptions;

    private static final DisplayOptions nightOptions;

    static {
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        // The same drawable serves as the placeholder while loading and as the fallback on error;
        // memory caching is on in all three option sets.
        builder.errorResId = builder.placeholderResId = R.drawable.kxk_sdk_small_double_column_place_holder;
        builder.useMemoryCache = true;
        defaultOptions = builder.build();

        DisplayOptions.Builder preloadBuilder = new DisplayOptions.Builder();
        preloadBuilder.errorResId = preloadBuilder.placeholderResId = R.drawable.kxk_sdk_small_double_column_preload_place_holder;
        preloadBuilder.useMemoryCache = true;
        preloadOptions = preloadBuilder.build();


        DisplayOptions.Builder nightBuilder = new DisplayOptions.Builder();
        nightBuilder.errorResId = nightBuilder.placeholderResId = R.drawable.kxk_sdk_small_double_column_place_holder_night;
        nightBuilder.useMemoryCache = true;
        nightOptions = nightBuilder.build();
    }

    public static RequestBuilder buildCoverRequest(Context context,
              int position, UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo) {
        if (ugcSdkDoubleColumnInfo == null) {
            return null;
        }
        // Writes the URL back into the info object, so a later loadCover on the same item reads
        // the URL this request used.
        ugcSdkDoubleColumnInfo.coverUrlAppend = ugcSdkDoubleColumnInfo.coverUrl;

        boolean isNightMode = NightModeUtils.isColumnNightMode(position);

        ImageLoader imageLoader = ImageLoader.getInstance();
        String coverUrl = ugcSdkDoubleColumnInfo.coverUrlAppend;
        DisplayOptions options = isNightMode ? nightOptions : defaultOptions;
        int width = DoubleColumnSizeHelper.WIDTH;
        // Height depends on the card's video, so the size is per item; PreloadSpanLookup reports
        // the same width and height for preloading.
        int height = DoubleColumnSizeHelper.getCardHeightForVideo(ugcSdkDoubleColumnInfo.onlineVideo);
        ImageLoaderStrategy strategy = imageLoader.loader;
        // With no loader strategy set, no Glide request can be built, so null comes back just as
        // it does for a null info.
        if (strategy == null) {
            return null;
        }
        return strategy.buildRequest(context, coverUrl, options, width, height);
    }

    public static void loadCover(Context context, ImageView view, ImageLoadListener listener, int position, UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo, boolean isPreload) {
        if (ugcSdkDoubleColumnInfo == null) {
            return;
        }

        boolean isNightMode = NightModeUtils.isColumnNightMode(position);

        // Night mode wins over preload: a preload call at a night-mode position still gets the
        // night placeholder.
        ImageLoader.getInstance().displayWithListener(context, ugcSdkDoubleColumnInfo.coverUrlAppend, view, isNightMode ? nightOptions :
                isPreload ? preloadOptions : defaultOptions, listener);
    }

    public static void loadCoverWithOptions(Context context, ImageView view, ImageLoadListener listener, UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo, DisplayOptions options) {
        if (ugcSdkDoubleColumnInfo == null) {
            return;
        }

        ImageLoader.getInstance().displayWithListener(context, ugcSdkDoubleColumnInfo.coverUrlAppend, view, options, listener);
    }

    public static void preloadCovers(UgcSdkDoubleColumnOutput output) {
        if (output != null) {
            List<UgcSdkDoubleColumnInfo> datas = output.getUgcSdkDoubleColumnInfoList();
            if (!Utils.isEmpty(datas)) {
                for (UgcSdkDoubleColumnInfo data : datas) {
                    // Null entries and items without a URL are skipped; each remaining URL is
                    // preloaded with the global context.
                    if (data != null && !TextUtils.isEmpty(data.coverUrlAppend)) {
                        ImageLoader.getInstance().preload(GlobalContext.get(), data.coverUrlAppend);
                    }
                }
            }
        }
    }
}
