/*
 * Binds list items of type 4: a cover image that reports exposure, load details and taps. convert
 * picks one of three prebuilt image options. Night mode for the page comes first, then the preload
 * placeholder allowed for that position, then the default. It then loads the cover and attaches a
 * tap handler. Taps are forwarded to the adapter's IViewListener through
 * ManualOperationClickListener, which reads the binder's current listener at click time.
 */
package com.quadedor.vv.small.doublecolumn;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.color.ColorModeDispatcher;
import com.quadedor.vv.baselibrary.common.view.roundcorner.ImageLoadHelper;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ThrottleUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.report.image.ImageLoadReportBean;
import com.quadedor.vv.report.image.ImageLoadReportHelper;
import com.quadedor.vv.small.doublecolumn.report.UgcSdkDoubleColumnExposeReportHelper;
import com.quadedor.vv.small.doublecolumn.report.UgcSdkExposeRelativeLayout;
import com.quadedor.vv.small.utils.UgcDoubleColumnUtils;

public final class ManualOperationBinder implements FooterDelegate {

    private Context context;
    /**
     * The three option sets differ only in the drawable used as both the placeholder and the error
     * image; all use the memory cache.
     */
    private DisplayOptions placeholderOptions;
    private DisplayOptions preloadOptions;
    private DisplayOptions nightOptions;
    private int pageType;

    /**
     * Package-private and read by each click handler when it fires, so replacing it changes the
     * target for handlers that are already bound.
     */
    UgcSdkDoubleColumnAdapter.IViewListener listener;

    /**
     * sceneType is kept as pageType and used for the layout lookup, night-mode check, placeholder
     * policy, host entrance and color mode.
     */
    public ManualOperationBinder(Context context, int sceneType, UgcSdkDoubleColumnAdapter.IViewListener listener) {
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        // The chained assignment gives the error image and the placeholder the same drawable.
        builder.errorResId = builder.placeholderResId = R.drawable.kxk_sdk_small_double_column_place_holder;
        builder.useMemoryCache = true;
        placeholderOptions = builder.build();

        DisplayOptions.Builder builder1 = new DisplayOptions.Builder();
        builder1.errorResId = builder1.placeholderResId = R.drawable.kxk_sdk_small_double_column_preload_place_holder;
        builder1.useMemoryCache = true;
        preloadOptions = builder1.build();

        DisplayOptions.Builder builder2 = new DisplayOptions.Builder();
        builder2.errorResId = builder2.placeholderResId = R.drawable.kxk_sdk_small_double_column_place_holder_night;
        builder2.useMemoryCache = true;
        nightOptions = builder2.build();

        this.context = context;
        this.pageType = sceneType;
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        UgcSdkDoubleColumnInfo itemInfo = (UgcSdkDoubleColumnInfo) item;
        // A null item is rejected; an item of any other class throws ClassCastException at the
        // cast above.
        return itemInfo != null
                && itemInfo.itemType == 4;
    }

    @Override
    public int getFooterLayoutId() {
        return UgcSdkDoubleColumnConfigManager.getInstance().getItemTypeLayout(pageType, 4);
    }

    @Override
    public void convert(AdapterViewHolder holder, final Object item, final int position) {
        final UgcSdkDoubleColumnInfo info = (UgcSdkDoubleColumnInfo) item;
        View rootView = holder.getView(R.id.kxk_sdk_double_manual_operation_root);
        ImageView imageView = (ImageView) holder.getView(R.id.kxk_sdk_double_manual_operation_cover);

        // Exposure tracking and the size listener are bound only when the root view is the
        // exposure-aware layout.
        if (rootView instanceof UgcSdkExposeRelativeLayout) {
            UgcSdkExposeRelativeLayout rl = (UgcSdkExposeRelativeLayout) rootView;
            rl.bindExposeItem(UgcSdkDoubleColumnExposeReportHelper.createExposeItem(info, UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(pageType)));

            UgcSdkDoubleColumnExposeReportHelper.bindSizeListener(info, imageView, rootView);
        }

        boolean isPlaceHolderAllowed = UgcDoubleColumnUtils.isPlaceHolderAllowed(position, pageType);
        DisplayOptions options = placeholderOptions;
        // Night mode takes precedence even where a preload placeholder is allowed.
        if(NightModeUtils.isColumnNightMode(pageType)){
            options = nightOptions;
        }else if (isPlaceHolderAllowed) {
            options = preloadOptions;
        }

        // Without a cover view, both the load report and the image load are skipped; the tap
        // handler and color mode are still applied.
        if (imageView != null) {
            ImageLoadReportBean imageLoadReportBean = new ImageLoadReportBean(info.coverUrl,
                    UgcSdkDoubleColumnReportHelper.getContentId(info),
                    UgcSdkDoubleColumnReportHelper.getMagazineType(info), null, null, null, null, "1");
            // The report bean is registered under the cover URL before the load starts.
            ImageLoadReportHelper.getInstance().addImageLoadBaseInfo(info.coverUrl, imageLoadReportBean);

            ImageLoadHelper.load(context, info.coverUrl, 2, imageView, options);
        }

        // A new handler is created on every bind and captures the position passed to this convert
        // call.
        ViewUtils2.setSimpleTapListener(context, rootView, new ManualOperationClickListener(this, position, info, imageView, rootView), null);

        ColorModeDispatcher.dispatchColorMode(holder.itemView, pageType);
    }

    /**
     * A static nested class holding an explicit binder reference, so it reads the binder's
     * listener field when a click happens.
     */
    static final class ManualOperationClickListener extends BaseClickListener {

        final ManualOperationBinder binder;
        final int index;
        final UgcSdkDoubleColumnInfo info;
        final ImageView coverView;
        final View rootView;

        ManualOperationClickListener(ManualOperationBinder binder, int index,
                                     UgcSdkDoubleColumnInfo info, ImageView coverView, View rootView) {
            this.binder = binder;
            this.index = index;
            this.info = info;
            this.coverView = coverView;
            this.rootView = rootView;
        }

        @Override
        public final void onSingleClick(View v) {
            // The click is dropped whenever the throttle check for this key returns true.
            if ((ThrottleUtils.isAllowed("UgcSdkDoubleColumnManualOperationItem"))) {
                return;
            }

            UgcSdkDoubleColumnAdapter.IViewListener listener = this.binder.listener;
            if (listener != null) {
                // Passes item type 4 together with the cover and root views so the listener can
                // tell which kind of card was tapped.
                listener.onViewClick(index, info, v.getId(), coverView, 4, rootView);
            }
        }
    }
}
