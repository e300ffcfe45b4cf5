/*
 * Builds an ad card that shows the first material's picture at full screen width, with an optional
 * point-description label pinned near its bottom right. Construction stores the modes and model,
 * then initView adds the image, applies no-image and dark mode, and adds the label only when
 * DataProcessUtil.showLabelView approves the model. Picture loading runs on an executor and
 * reports to mLoadBitmapCallback, which caches the bitmap for later mode switches. The start and
 * stop animation calls reach the label only when it exists.
 */
package com.vivo.adsdk.ads.unified.nativead.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.ModeSwitch;
import com.vivo.adsdk.ads.unified.nativead.view.description.PointDescriptionView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

/**
 * [Image String]
 * sub-class type - image with description
 */

public class DescriptionImageChildView extends RelativeLayout implements ModeSwitch {

    /**
     * Read on the main thread by the load callback when a bitmap arrives, so the latest mode
     * setting decides whether the result is shown.
     */
    private boolean isNoImageMode;

    private int mediaSceneType;
    private boolean isDarkMode;

    private ImageView imageView;
    /**
     * Assigned in the constructor before initView, since changeNoImageMode takes the picture URL
     * from it.
     */
    private ADModel mADModel;
    /**
     * Null when showLabelView rejects the model, so every use checks for null first.
     */
    private PointDescriptionView pointDescriptionView;

    private int mImageWidth;
    private int mImageHeight;

    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    private Bitmap mImageViewBitmap = null;

    /**
     * onSuccess is called off the main thread; it posts to the main looper, caches the bitmap, and
     * sets it on the view only if no-image mode is off at that moment.
     */
    LoadBitmapCallable.LoadBitmapCallback mLoadBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
        @Override
        public void onSuccess(final Bitmap bitmap, String requestUrl) {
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

        // On failure nothing changes: the cache stays null and the next changeNoImageMode(false)
        // submits another load.
        @Override
        public void onFail(String errorInfo) {
        }
    };

    public DescriptionImageChildView(Context context, ADModel deModel, int RenderType,
                                     boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, int actualImageHeightDp) {
        super(context);
        this.isNoImageMode = isNoImageMode;
        this.mediaSceneType = mediaSceneType;
        this.isDarkMode = isDarkMode;
        mADModel = deModel;
        initView(context, deModel, RenderType, actualImageHeightDp);
    }

    private void initView(Context context, ADModel deModel, int RenderType, int actualImageHeightDp) {
        imageView = new ImageView(context);
        imageView.setId(R.id.native_express_image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Width and height become the requested decode size; the height also fixes the image
        // view's height, so the label's bottom alignment follows it.
        mImageWidth = DataProcessUtil.getMaterialDimensions(deModel.getMaterials().get(0).getMaterialDimensions())[0];
        mImageHeight = DataProcessUtil.getImageHeight(context, RenderType, deModel.getMaterials().get(0), actualImageHeightDp);
        LayoutParams imageViewLayoutParams = new LayoutParams(DensityUtils.getScreenWidth(context), mImageHeight);
        this.addView(imageView, imageViewLayoutParams);
        // These two calls need imageView, so they come after it is created; the label is added
        // afterwards and draws above the picture.
        changeNoImageMode(isNoImageMode);
        changeDarkMode(isDarkMode);

        if (DataProcessUtil.showLabelView(deModel)) {
            pointDescriptionView = new PointDescriptionView(context);
            pointDescriptionView.setAdData(deModel, false);
            LayoutParams labelLayoutParams = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            labelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            labelLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.native_express_image);
            // The left margin puts the label a fixed 140 dp from the right edge. Example: on a
            // 1080 px wide screen where dp2px(140) gives 420, the margin is 660, leaving 420 px
            // for the label.
            labelLayoutParams.leftMargin = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 140);
            // Lifts the label off the picture's bottom edge, which it is aligned to.
            labelLayoutParams.bottomMargin = DensityUtils.dp2px(context, 13);
            this.addView(pointDescriptionView, labelLayoutParams);
        }
    }

    /**
     * Both calls do nothing when no label was created.
     */
    public void cancelAnimation() {
        if (pointDescriptionView != null) {
            pointDescriptionView.cancelAnimation();
        }
    }

    public void startAnimation() {
        if (pointDescriptionView != null) {
            pointDescriptionView.startAnimation();
        }
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        // Only scene type 1 switches between a dark and a light drawable; every other type gets
        // the same big drawable whatever isDarkMode is.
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
        this.isNoImageMode = isNoImageMode;
        if (isNoImageMode) {
            // The cached bitmap is kept so that leaving no-image mode can show it without another
            // load.
            imageView.setImageBitmap(null);
        } else {
            String imageUrl = this.mADModel.getMaterials().get(0).getPicUrl();
            if (mImageViewBitmap == null) {
                // Each call made while the cache is empty submits a new load; the result comes
                // back through the callback on the main looper.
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
     * Returns null when the label was not shown for this model.
     */
    public PointDescriptionView getDescriptionView() {
        return this.pointDescriptionView;
    }
}
