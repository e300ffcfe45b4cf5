/*
 * Holds two display configurations for a cover image, one for day and one for night, built in an
 * instance initializer that runs before each constructor body. Both center-crop and use the memory
 * cache, and each has its own placeholder drawable. Only the option objects are prepared here;
 * choosing one for an image load is left to callers.
 */
package com.quadedor.vv.note.ui.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.view.SafeImageView;
import com.quadedor.vv.export.R;

/**
 * 视频封面图，居中裁剪
 */
public class KxkBottomAdCoverView extends SafeImageView {
    final DisplayOptions dayOptions;

    final DisplayOptions nightOptions;

    // 日间和夜间的占位图配置
    {
        DisplayOptions.Builder dayBuilder = new DisplayOptions.Builder();
        // The chained assignment gives error and placeholder the same drawable, so a failed load
        // keeps showing the placeholder.
        dayBuilder.errorResId = dayBuilder.placeholderResId = R.drawable.kxk_sdk_small_double_column_place_holder_no_radius;
        dayBuilder.useMemoryCache = true;
        dayBuilder.scaleType = ImageView.ScaleType.CENTER_CROP;
        dayOptions = dayBuilder.build();

        DisplayOptions.Builder nightBuilder = new DisplayOptions.Builder();
        nightBuilder.errorResId = nightBuilder.placeholderResId = R.drawable.kxk_sdk_small_double_column_place_holder_no_radius_night;
        nightBuilder.useMemoryCache = true;
        nightBuilder.scaleType = ImageView.ScaleType.CENTER_CROP;
        nightOptions = nightBuilder.build();
    }

    public KxkBottomAdCoverView(Context context) {
        super(context);
    }

    public KxkBottomAdCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KxkBottomAdCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
