/*
 * Shows one ad image in a RelativeLayout and switches between showing it, hiding it (no-image
 * mode) and themed backgrounds (dark mode). The constructor stores its settings, then initView
 * builds and sizes the ImageView and applies both modes; applying no-image mode off starts the
 * first bitmap load on an executor. The load callback posts back to the main thread, caches the
 * bitmap in mImageViewBitmap and shows it only if no-image mode is still off. Later toggles reuse
 * the cached bitmap instead of loading again.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bidding;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.ModeSwitch;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

public class BiddingBigImageChildView extends RelativeLayout implements ModeSwitch {
    private static final String TAG = BiddingBigImageChildView.class.getSimpleName();
    private ImageView imageView;
    private boolean isNoImageMode;
    private boolean isDarkMode;
    private int mediaSceneType;
    private int mImageWidth;
    private int mImageHeight;
    private int originalWidth;
    private int originalHeight;
    private ADModel adModel;
    private String mImgUrl;
    /**
     * Bound to the main looper so the load callback only touches the ImageView on the UI thread.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until a load succeeds; while it is null, each switch out of no-image mode submits
     * a new load.
     */
    private Bitmap mImageViewBitmap = null;
    LoadBitmapCallable.LoadBitmapCallback mLoadBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
        @Override
        public void onSuccess(final Bitmap bitmap, String s) {
            // Posting defers the view update to the main thread, wrapped in SafeRunnable.
            mUIHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    // The bitmap is cached even in no-image mode, so turning that mode off later
                    // shows it without reloading; isNoImageMode is read when the post runs, not
                    // when the load finished.
                    mImageViewBitmap = bitmap;
                    if (!isNoImageMode) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }));
        }

        @Override
        public void onFail(String s) {
            // A failure only logs; the cache stays null, so the next switch out of no-image mode
            // tries the load again.
            VOpenLog.d(TAG, "fail: " + s);
        }
    };

    public BiddingBigImageChildView(Context context, ADModel adModel, String imgUrl, int imageCount, boolean isNoImageMode, int mediaSceneType, boolean isDarkMode,
                                    int imageSize, int originalWidth, int originalHeight) {
        super(context);
        this.isNoImageMode = isNoImageMode;
        this.mediaSceneType = mediaSceneType;
        this.isDarkMode = isDarkMode;
        this.adModel = adModel;
        this.mImgUrl = imgUrl;
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
        // The fields must be set before this call, because initView reads originalWidth and
        // originalHeight and the load it starts reads mImgUrl, mImageWidth and mImageHeight.
        initView(context, adModel, imageCount, imageSize);
    }

    private void initView(Context context, ADModel adModel, int imageCount, int imageSize) {
        imageView = new ImageView(context);
        imageView.setId(R.id.native_express_image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The width requested from the loader is the original width, while the view itself is laid
        // out at full screen width.
        mImageWidth = originalWidth;
        ADMaterial material = adModel.getMaterials().get(0);
        // Only the first material is used to derive the height; getMaterials() must hold at least
        // one entry.
        mImageHeight = DataProcessUtil.getImageHeight(context, imageCount, material, imageSize, this.originalWidth, this.originalHeight);
        LayoutParams layoutParams = new LayoutParams(DensityUtils.getScreenWidth(context), mImageHeight);
        this.addView(imageView, layoutParams);
        // With no-image mode off, this call starts the first bitmap load.
        changeNoImageMode(isNoImageMode);
        changeDarkMode(isDarkMode);
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        // Only scene type 1 distinguishes dark and light backgrounds; any other scene type uses
        // one background whatever isDarkMode is.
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
        // Stored before branching so that a load callback still pending reads the new mode.
        this.isNoImageMode = isNoImageMode;
        if (isNoImageMode) {
            // Clears only what is displayed; the cached bitmap is kept for when the mode is turned
            // off.
            imageView.setImageBitmap(null);
        } else {
            if (mImageViewBitmap == null) {
                // The loader is asked for a local-only load at mImageWidth by mImageHeight;
                // switching several times before the first callback lands submits one load per
                // switch.
                LoadBitmapCallable callable = new LoadBitmapCallable(mImgUrl, mLoadBitmapCallback);
                callable.setOnlyLocalLoad(true);
                callable.setNeedAlpha(true);
                callable.setReqHeight(mImageHeight);
                callable.setReqWidth(mImageWidth);
                callable.setSpared(false);
                callable.setNativeExpress(true);
                ThreadUtils.submitOnExecutor(callable);
            } else {
                imageView.setImageBitmap(mImageViewBitmap);
            }
        }
    }
}
