/*
 * Placeholder item for the double-column list, shown only for feedback entries. The static
 * bindPlaceHolder fills a recycled AdapterViewHolder from UgcSdkDoubleColumnInfo. For other
 * entries it hides the placeholder. Otherwise it shows the placeholder with the cover layout
 * hidden and loads coverUrl into the blur image, using options built once in the static
 * initializer. A failed load hides the whole placeholder, and a successful one reveals the cover
 * layout after a short delay.
 */
package com.quadedor.vv.small.doublecolumn;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.baselibrary.common.view.KxkFrameLayout;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoadListener;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;

/**
 * Ugc sdk double column place holder layout view.
 */
public class KxkSdkCollectionV2DoublePlaceHolderItemView extends KxkFrameLayout {

    /**
     * Built once and shared by every bind. The placeholder and error images are both the
     * transparent color, so a pending or failed load draws nothing in the blur view.
     */
    private static DisplayOptions placeholderOptions;

    static {
        DisplayOptions.Builder builder = new DisplayOptions.Builder();

        builder.placeholderResId = R.color.kxk_sdk_bg_transparent;
        builder.errorResId = builder.placeholderResId;

        builder.useMemoryCache = true;
        builder.useDiskCache = true;

        builder.height = 85;
        placeholderOptions = builder.build();
    }

    public KxkSdkCollectionV2DoublePlaceHolderItemView(Context context) {
        this(context, null);
    }

    public KxkSdkCollectionV2DoublePlaceHolderItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KxkSdkCollectionV2DoublePlaceHolderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext())
                .inflate(R.layout.kxk_sdk_collection_v2_double_place_holder_item, this, true);
    }

    public static void bindPlaceHolder(AdapterViewHolder placeHolder, UgcSdkDoubleColumnInfo info) {
        // Any missing input returns early and leaves the holder's views as they were.
        if (null == placeHolder || null == info || null == placeholderOptions) {
            return;
        }
        KxkSdkCollectionV2DoublePlaceHolderItemView placeholderView = (KxkSdkCollectionV2DoublePlaceHolderItemView) placeHolder.getView(R.id.kxk_sdk_collection_double_place_holder_item_view_id);
        ImageView coverBlurView = (ImageView) placeHolder.getView(R.id.kxk_sdk_collection_double_place_holder_item_cover_blur_id);
        TextView textView = (TextView) placeHolder.getView(R.id.kxk_sdk_collection_double_place_holder_item_text_id);
        View coverLayout = placeHolder.getView(R.id.kxk_sdk_collection_double_place_holder_item_cover_layout_id);
        // Only these two views are required; the text view and cover layout are optional lookups.
        if (null == placeholderView || null == coverBlurView) {
            return;
        }
        // Holders are reused, so non-feedback entries must hide the placeholder explicitly;
        // otherwise a view shown for an earlier feedback entry would stay visible.
        if (!info.isFeedback) {
            ViewUtils2.setViewVisibility(placeholderView, GONE);
            return;
        }
        ViewUtils2.setViewVisibility(placeholderView, VISIBLE);
        // The cover layout is reset to hidden on every bind, and only a successful image load
        // shows it again.
        ViewUtils2.setViewVisibility(coverLayout, GONE);
        if (null != textView) {
            FontTypeFaceUtils.applyWeight(textView, FontTypeFaceUtils.FontWeight.REGULAR_400);
        }
        ImageLoader.getInstance().displayWithListener(placeholderView.getContext(), info.coverUrl, coverBlurView,
                placeholderOptions, new ImageLoadListener() {
                    @Override
                    public void onLoadStart() {
                    }

                    @Override
                    public void onLoadFailed() {
                        // On failure the whole placeholder is hidden, not just the cover layout.
                        ViewUtils2.setViewVisibility(placeholderView, GONE);
                    }

                    @Override
                    public void onLoadSuccess(final ImageView imageView, Drawable result) {
                        // A null image view skips the delayed reveal and leaves the cover layout
                        // hidden.
                        if (null == imageView) {
                            return;
                        }
                        // 延迟 50ms 再显示封面布局
                        imageView.postDelayed(() -> showView(coverLayout), 50);
                    }
                });
    }

    private static void showView(final View view) {
        ViewUtils2.setViewVisibility(view, VISIBLE);
    }
}
