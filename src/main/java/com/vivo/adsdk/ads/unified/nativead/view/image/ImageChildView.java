/*
 * Shows the first material's picture at a width given by the caller or, for 0 or less, the screen
 * width, with a height kept to the material's ratio. The bitmap is loaded from the local cache on
 * an executor and set on the main thread through mLoadBitmapCallback. It is kept in
 * mImageViewBitmap, so no-image mode can drop it and restore it without another load. Subclasses
 * place overlays against the image by its id native_express_image.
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
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

/**
 * The picture of the image templates: material 0 across the screen width, its height scaled from
 * the material size; no-image mode drops the picture and keeps the loaded bitmap for the way back.
 */
class ImageChildView extends RelativeLayout implements ModeSwitch {
    protected final ADModel adModel;
    protected final int mediaSceneType;
    protected final ImageView imageView;
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    private final int mImageWidth;
    private final int mImageHeight;
    private Bitmap mImageViewBitmap;
    private boolean mIsNoImageMode;

    /**
     * The load runs on an executor, so the result is posted to the main looper. The bitmap is
     * stored even in no-image mode, and it is shown only if the mode is off when the post runs. A
     * failed load leaves the view empty.
     */
    private final LoadBitmapCallable.LoadBitmapCallback mLoadBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
        @Override
        public void onSuccess(final Bitmap bitmap, String url) {
            mUIHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    mImageViewBitmap = bitmap;
                    if (!mIsNoImageMode) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }));
        }

        @Override
        public void onFail(String msg) {
        }
    };

    ImageChildView(Context context, ADModel adModel, boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, int width) {
        super(context);
        this.adModel = adModel;
        this.mediaSceneType = mediaSceneType;
        imageView = new ImageView(context);
        imageView.setId(R.id.native_express_image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Needs at least one material; get(0) throws on an empty list.
        int[] size = DataProcessUtil.getMaterialDimensions(adModel.getMaterials().get(0).getMaterialDimensions());
        mImageWidth = width > 0 ? width : DensityUtils.getScreenWidth(context);
        // Scales the material height by image width over material width. Example: 1280x720 on a
        // 1080px width gives 720 * 0.84375 = 607 after truncation. A zero material width leaves
        // the raw material height unscaled.
        mImageHeight = size[0] != 0 ? (int) (size[1] * (mImageWidth * 1.0f / size[0])) : size[1];
        addView(imageView, new LayoutParams(mImageWidth, mImageHeight));
        changeDarkMode(isDarkMode);
        // Comes last because it uses the size fields for the load request; in normal mode it
        // starts the first load.
        changeNoImageMode(isNoImageMode);
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        // As the feed image: only scene type 1 follows dark mode.
        if (mediaSceneType == 1) {
            imageView.setBackgroundResource(isDarkMode ? R.drawable.vivo_ad_feed_big_no_image_background_dark_mode_drawable
                    : R.drawable.vivo_ad_feed_no_image_background_drawable);
        } else {
            imageView.setBackgroundResource(R.drawable.vivo_ad_feed_big_no_image_background_drawable);
        }
    }

    @Override
    public void changeNoImageMode(boolean isNoImageMode) {
        mIsNoImageMode = isNoImageMode;
        // With no bitmap set, the background chosen in changeDarkMode is what stays visible.
        if (isNoImageMode) {
            imageView.setImageBitmap(null);
        } else if (mImageViewBitmap != null) {
            imageView.setImageBitmap(mImageViewBitmap);
        } else {
            // No bitmap yet, so a new load is submitted; repeated calls before the first load
            // finishes each submit one.
            LoadBitmapCallable callable = new LoadBitmapCallable(adModel.getMaterials().get(0).getPicUrl(), mLoadBitmapCallback);
            callable.setOnlyLocalLoad(true);
            callable.setNeedAlpha(true);
            callable.setReqHeight(mImageHeight);
            callable.setReqWidth(mImageWidth);
            callable.setSpared(false);
            callable.setNativeExpress(true);
            ThreadUtils.submitOnExecutor(callable);
        }
    }
}
