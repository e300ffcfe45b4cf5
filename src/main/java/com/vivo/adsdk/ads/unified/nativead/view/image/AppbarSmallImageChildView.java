/*
 * Builds a layered ad image. A blurred, full-width copy of the picture sits at the back, then a
 * tinted mask, then the sharp picture centered at its own aspect ratio, and on top a placeholder
 * shown only in no-image mode. The same URL is loaded twice with different request widths. One
 * load feeds Fastblur for the background; the other feeds the centered image through a main-thread
 * post. Finished bitmaps are kept in fields, so switching back from no-image mode reuses them and
 * only redoes the work whose result is still missing.
 */
package com.vivo.adsdk.ads.unified.nativead.view.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.ModeSwitch;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.Fastblur;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

public class AppbarSmallImageChildView extends RelativeLayout implements ModeSwitch {
    private static final String TAG = "AppbarSmallImageChildView";
    private Handler mUIHandler;
    private ADModel mADModel;
    private boolean isNoImageMode;
    private int mediaSceneType;
    private boolean isDarkMode;

    public AppbarSmallImageChildView(Context context, ADModel adModel, int videoWidth, int maxHeight) {
        // Uses image mode, scene type 0 and dark mode on. With scene type 0, changeDarkMode uses
        // its fixed branch, so the dark flag changes nothing.
        this(context, adModel, videoWidth, false, 0, true, maxHeight);
    }

    public AppbarSmallImageChildView(Context context, ADModel adModel, int videoWidth, boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, int maxHeight) {
        super(context);
        mUIHandler = new Handler(Looper.getMainLooper());
        this.isNoImageMode = isNoImageMode;
        this.mediaSceneType = mediaSceneType;
        this.isDarkMode = isDarkMode;
        this.mADModel = adModel;
        initView(context, adModel, videoWidth, maxHeight);
    }

    /**
     * Children are added in this order: blur, mask, ad, placeholder. RelativeLayout draws later
     * children over earlier ones, so the placeholder covers everything when visible.
     */
    private ImageView mFastblurView;
    private ImageView mAdIv;
    private ImageView mMaskIv;
    private ImageView mNoImageIv;

    private int mAdWidth;
    private int mImageWidth;
    private int mImageHeight;

    private void initView(Context context, ADModel adModel, int videoWidth, int maxHeight) {
        mFastblurView = new ImageView(context);
        mFastblurView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int[] size = DataProcessUtil.getMaterialDimensions(adModel.getMaterials().get(0).getMaterialDimensions());
        mImageWidth = size[0];
        int imageHeight = DataProcessUtil.getImageHeight(context, videoWidth, adModel.getMaterials().get(0), maxHeight);
        mImageHeight = imageHeight;
        LayoutParams params = new LayoutParams(DensityUtils.getScreenWidth(context), imageHeight);
        addView(mFastblurView, params);
        // Every layer starts hidden; changeNoImageMode at the end of initView decides which ones
        // become visible.
        mFastblurView.setVisibility(GONE);
        mMaskIv = new ImageView(context);
        int screenWidth = DensityUtils.getScreenWidth(context);
        LayoutParams maskIvLayoutParams = new LayoutParams(screenWidth, imageHeight);
        addView(mMaskIv, maskIvLayoutParams);
        mMaskIv.setVisibility(GONE);

        mAdIv = new ImageView(context);
        mAdIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mAdIv.setVisibility(GONE);
        int adHeight = size[1];
        // With a zero material height the ad view is never added, so later visibility changes on
        // it have no on-screen effect.
        if (adHeight !=0) {
            // The ad keeps the material's aspect ratio at the row height. Example: a 640x480
            // material in a 300 px tall row gives 300*640/480 = 400 px. The multiplication comes
            // before the integer division, so precision is kept.
            mAdWidth = imageHeight * size[0] / adHeight;
            LayoutParams adIvLayoutParams = new LayoutParams(mAdWidth,imageHeight);
            adIvLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(mAdIv, adIvLayoutParams);
        }

        mNoImageIv = new ImageView(context);
        LayoutParams noImageIvLayoutParams = new LayoutParams(DensityUtils.getScreenWidth(context), imageHeight);
        addView(mNoImageIv, noImageIvLayoutParams);
        mNoImageIv.setVisibility(GONE);

        // Runs after every layer exists, because the mode methods touch all four views.
        changeNoImageMode(this.isNoImageMode);
        changeDarkMode(isDarkMode);
    }

    private Bitmap mBlurSourceBitmap = null;
    private Bitmap mBlurBitmap = null;
    LoadBitmapCallable.LoadBitmapCallback mLoadBlurBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
        @Override
        public void onFail(String msg) {

        }

        @Override
        public void onSuccess(final Bitmap bitmap, String url) {
            // Unlike the ad callback, this one does not post to the UI handler. The blur starts on
            // whatever thread delivers the load result, and the view is updated from Fastblur's
            // onReady.
            mBlurSourceBitmap = bitmap;
            Fastblur.fastBlur(mBlurSourceBitmap, 2.0f, 100, new Fastblur.FastBlurListener() {
                @Override
                public void onError() {
                    VADLog.e(TAG, "fastBlur error");

                }

                @Override
                public void onReady(Bitmap blurBitmap) {
                    // Skips the view update once the hosting Activity is finishing.
                    if (isFinish(getContext())) {
                        return;
                    }
                    // Recycled or missing blur results are ignored, which leaves the blur layer
                    // hidden.
                    if (blurBitmap != null && !blurBitmap.isRecycled()){
                        mBlurBitmap = blurBitmap;
                        mFastblurView.setImageBitmap(blurBitmap);
                        mFastblurView.setVisibility(VISIBLE);
                    }
                }
            });
        }
    };
    /**
     * Only an Activity context can report finishing. Any other context returns false, so updates
     * go ahead.
     */
    private boolean isFinish(Context context){
        if (context instanceof  Activity){
            return ((Activity) context).isFinishing();
        }
        return false;
    }

    private Bitmap mAdBitmap = null;
    LoadBitmapCallable.LoadBitmapCallback mAdBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
        @Override
        public void onFail(String msg) {

        }

        @Override
        public void onSuccess(final Bitmap bitmap, String url) {
            // The post moves the view changes to the main thread. The bitmap is cached in the same
            // step, so a later reuse finds it.
            mUIHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    mAdBitmap = bitmap;
                    mAdIv.setImageBitmap(bitmap);
                    mAdIv.setVisibility(VISIBLE);
                }
            }));
        }
    };

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        // The mask color and the placeholder drawable are both chosen here. Scene type 1 has a
        // dark and a light pair; other scene types get one pair regardless of the flag.
        if (mediaSceneType == 1) {
            if (isDarkMode) {
                mNoImageIv.setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_big_no_image_background_dark_mode_drawable));
                mMaskIv.setBackgroundColor(Color.parseColor("#4D000000"));
            } else {
                mNoImageIv.setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_no_image_background_drawable));
                mMaskIv.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
            }
        } else {
            mNoImageIv.setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_big_no_image_background_drawable));
            mMaskIv.setBackgroundColor(Color.parseColor("#99000000"));
        }
    }

    @Override
    public void changeNoImageMode(boolean isNoImageMode) {
        // Hides all picture layers under the placeholder; the cached bitmaps are kept for the next
        // switch back.
        if (isNoImageMode) {
            mNoImageIv.setVisibility(VISIBLE);
            mFastblurView.setVisibility(GONE);
            mMaskIv.setVisibility(GONE);
            mAdIv.setVisibility(GONE);
        } else {
            mNoImageIv.setVisibility(GONE);
            final String url = mADModel.getMaterials().get(0).getPicUrl();
            // There are three cases for the background. With no source bitmap yet, it loads one,
            // and the callback then blurs it. With a source but no blur yet, it blurs again. With
            // a usable blur, it is shown directly.
            if (mBlurSourceBitmap == null) {
                LoadBitmapCallable callable1 = new LoadBitmapCallable(url, mLoadBlurBitmapCallback);
                callable1.setOnlyLocalLoad(true);
                callable1.setNeedAlpha(true);
                callable1.setReqHeight(mImageHeight);
                callable1.setReqWidth(mImageWidth);
                callable1.setSpared(false);
                callable1.setNativeExpress(true);
                ThreadUtils.submitOnExecutor(callable1);
            } else {
                if (mBlurBitmap == null) {
                    Fastblur.fastBlur(mBlurSourceBitmap, 2.0f, 100, new Fastblur.FastBlurListener() {
                        @Override
                        public void onError() {
                            VADLog.e(TAG, "fastBlur error");

                        }

                        @Override
                        public void onReady(Bitmap blurBitmap) {
                            if (isFinish(getContext())){
                                return;
                            }
                            if (blurBitmap != null && !blurBitmap.isRecycled()) {
                                mBlurBitmap = blurBitmap;
                                mFastblurView.setImageBitmap(blurBitmap);
                                mFastblurView.setVisibility(VISIBLE);
                            }
                        }
                    });
                } else if (!mBlurBitmap.isRecycled()) {
                    mFastblurView.setImageBitmap(mBlurBitmap);
                    mFastblurView.setVisibility(VISIBLE);
                }
            }
            // The mask is shown even while the blur is still loading, so it tints whatever lies
            // behind it.
            mMaskIv.setVisibility(VISIBLE);

            if (mAdBitmap == null){
                LoadBitmapCallable callable1 = new LoadBitmapCallable(url, mAdBitmapCallback);
                callable1.setOnlyLocalLoad(true);
                callable1.setNeedAlpha(true);
                callable1.setReqHeight(mImageHeight);
                // The request uses the computed ad width, not the material width used for the blur
                // source.
                callable1.setReqWidth(mAdWidth);
                callable1.setSpared(false);
                callable1.setNativeExpress(true);
                ThreadUtils.submitOnExecutor(callable1);
            } else {
                mAdIv.setImageBitmap(mAdBitmap);
                mAdIv.setVisibility(VISIBLE);
            }
        }
    }
}
