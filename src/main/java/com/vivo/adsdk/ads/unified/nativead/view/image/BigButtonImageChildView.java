/*
 * Builds an ad card that shows the first material's picture at full screen width, with a big
 * button view laid over the picture's bottom edge. The constructor stores the model and the two
 * modes, then initView sizes and adds the image, applies no-image mode and dark mode, and adds the
 * button last so it draws above the image. The picture is decoded off the main thread and
 * delivered through mLoadBitmapCallback, which caches it in mImageViewBitmap. changeNoImageMode
 * later reuses that cache instead of loading again, and the animation calls and getters pass
 * through to the button view.
 */
package com.vivo.adsdk.ads.unified.nativead.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.ModeSwitch;
import com.vivo.adsdk.ads.unified.nativead.view.BigButtonView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

/**
 * [Image Big Button]
 * sub-class type - image with a big button aligned to its bottom
 */

public class BigButtonImageChildView extends RelativeLayout implements ModeSwitch {

    /**
     * Must be assigned before initView runs, because changeNoImageMode, which initView calls,
     * reads the picture URL from this model.
     */
    private ADModel adModel;
    private boolean isNoImageMode; //是否是省流量模式

    /**
     * Only the value 1 makes changeDarkMode depend on the dark flag; any other value gets one
     * fixed background.
     */
    private int mediaSceneType;
    private boolean isDarkMode;

    private ImageView imageView;
    private BigButtonView bigButtonView;

    /**
     * Width is the first entry of the first material's parsed dimensions and height comes from
     * DataProcessUtil; both are passed to the bitmap load as the requested size, and the height
     * also sets the image view's height.
     */
    private int mImageWidth;
    private int mImageHeight;

    /**
     * Bound to the main looper so that bitmaps decoded on an executor thread are applied on the
     * thread that may touch views.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until a load succeeds, so each switch out of no-image mode before then submits a
     * fresh load.
     */
    private Bitmap mImageViewBitmap = null;

    LoadBitmapCallable.LoadBitmapCallback mLoadBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
        @Override
        public void onSuccess(final Bitmap bitmap, String requestUrl) {
            // The load finishes off the main thread, so the bitmap and the cached field are
            // applied on the main looper. A result that arrives after no-image mode was switched
            // on is only cached, not shown.
            mUIHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    mImageViewBitmap = bitmap;
                    if (!isNoImageMode) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }));
        }

        // Failures are ignored: the image keeps only its background and the cache stays null, so a
        // later changeNoImageMode(false) tries again.
        @Override
        public void onFail(String errorInfo) {
        }
    };


    public BigButtonImageChildView(Context context, ADModel adModel, int RenderType,
                                   boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, int actualImageHeightDp) {
        super(context);
        this.adModel = adModel;
        this.isNoImageMode = isNoImageMode;
        this.mediaSceneType = mediaSceneType;
        this.isDarkMode = isDarkMode;
        initView(context, adModel, RenderType, actualImageHeightDp);
    }


    private void initView(Context context, final ADModel adModel, int RenderType, int actualImageHeightDp) {

        imageView = new ImageView(context);
        imageView.setId(R.id.native_express_image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The first material is read with no size check, so the model must hold at least one
        // material.
        mImageWidth = DataProcessUtil.getMaterialDimensions(adModel.getMaterials().get(0).getMaterialDimensions())[0];
        mImageHeight = DataProcessUtil.getImageHeight(context, RenderType, adModel.getMaterials().get(0), actualImageHeightDp);

        // The width is the screen width in pixels, not the parent's width; the id set above is the
        // anchor the button aligns to.
        LayoutParams imageViewLayoutParams = new LayoutParams(DensityUtils.getScreenWidth(context), mImageHeight);
        this.addView(imageView, imageViewLayoutParams);

        // Both calls touch imageView, so they must follow its creation; no-image mode goes first
        // so the first load is only submitted when pictures are allowed.
        changeNoImageMode(isNoImageMode);
        changeDarkMode(isDarkMode);

        bigButtonView = new BigButtonView(context, adModel);
        LayoutParams bigButtonLayoutParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligning the bottoms lays the wrap-content button over the lower edge of the picture,
        // and because it is added after the image it draws on top.
        bigButtonLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.native_express_image);
        this.addView(bigButtonView, bigButtonLayoutParams);
    }

    public void cancelAnimation() {
        if (bigButtonView != null) {
            bigButtonView.cancelAnimation();
        }
    }

    public void startAnimation() {
        if (bigButtonView != null) {
            bigButtonView.startAnimation();
        }
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        // Example: scene type 1 with dark mode on picks the dark drawable, and 1 with dark mode
        // off picks the light one. Scene type 0 picks the big drawable whatever the flag is. The
        // background sits behind the bitmap, so it is what shows while no bitmap is set.
        if (mediaSceneType == 1) {
            if (isDarkMode) {
                imageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_big_no_image_background_dark_mode_drawable));
            } else {
                imageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_no_image_background_drawable));
            }
        } else {
            imageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_big_no_image_background_drawable));
        }
    }

    @Override
    public void changeNoImageMode(boolean isNoImageMode) {
        // Stored before anything else so that a load already in flight sees the new value when its
        // result reaches the main thread.
        this.isNoImageMode = isNoImageMode;
        if (isNoImageMode) {
            // Only the view is cleared; mImageViewBitmap is kept so that switching back shows it
            // at once without loading.
            imageView.setImageBitmap(null);
        } else {
            String imageUrl = this.adModel.getMaterials().get(0).getPicUrl();
            if (mImageViewBitmap == null) {
                // The load is configured here and handed to an executor; its result comes back
                // later through mLoadBitmapCallback, not to this method.
                LoadBitmapCallable loadBitmapCallable = new LoadBitmapCallable(imageUrl, mLoadBitmapCallback);
                loadBitmapCallable.setOnlyLocalLoad(true);
                loadBitmapCallable.setNeedAlpha(true);
                loadBitmapCallable.setReqHeight(mImageHeight);
                loadBitmapCallable.setReqWidth(mImageWidth);
                loadBitmapCallable.setSpared(false);
                loadBitmapCallable.setNativeExpress(true);
                ThreadUtils.submitOnExecutor(loadBitmapCallable);
            } else {
                imageView.setImageBitmap(mImageViewBitmap);
            }
        }
    }

    /**
     * bigButtonView is set in initView, so these getters can be used as soon as construction
     * finishes.
     */
    public TextView getButton() {
        return bigButtonView.getButton();
    }

    public View getDownloadView() {
        return bigButtonView.getDownloadView();
    }
}
