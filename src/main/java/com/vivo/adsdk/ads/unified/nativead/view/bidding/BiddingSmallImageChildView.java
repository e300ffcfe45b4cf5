/*
 * Builds the layered image area of a small-image ad. The layers are a blurred background as wide
 * as the screen, a translucent mask, the ad image centred at the material's aspect ratio, and a
 * placeholder shown in no-image mode. Construction derives every size from the original material
 * dimensions, then applies the starting no-image and dark modes. changeNoImageMode starts the
 * local-only bitmap loads for mImgUrl. The load callbacks cache the source, blurred and ad
 * bitmaps, so later mode toggles reuse them instead of loading again. changeDarkMode only swaps
 * the placeholder drawable and the mask tint, chosen by mediaSceneType.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bidding;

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
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.Fastblur;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

public class BiddingSmallImageChildView extends RelativeLayout implements ModeSwitch {

    private static final String TAG = "BiddingSmallImageChildView";
    private ADModel mADModel;
    private boolean isNoImageMode;
    private int mediaSceneType;
    private boolean isDarkMode;
    private int originalWidth;
    private int originalHeight;
    /**
     * Pixel height shared by all four layers, taken from DataProcessUtil.getImageHeight; it is
     * also the height requested by both bitmap loads.
     */
    private int mImageHeight;
    private int mImageWidth;
    /**
     * Width of the centred ad image, scaled so the image keeps the material's aspect ratio; it
     * stays 0 when the material height is 0.
     */
    private int mAdWidth;
    /**
     * Main-looper handler, so bitmaps loaded off the UI thread are applied to views on the main
     * thread.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    private ImageView mFastblurView;
    private ImageView mNoImageIv;
    private ImageView mAdIv;
    private ImageView mMaskIv;
    private String mImgUrl;
    /**
     * Cached unblurred source for the background; while it is set, switching out of no-image mode
     * re-blurs it instead of loading it again.
     */
    private Bitmap mBlurSourceBitmap = null;
    /**
     * Cached blurred result, reused directly on later toggles as long as it has not been recycled.
     */
    private Bitmap mBlurBitmap = null;

    /**
     * Receives the background source: it caches the bitmap first, so a failed blur can be retried
     * from memory, then blurs it and shows the result.
     */
    LoadBitmapCallable.LoadBitmapCallback mLoadBlurBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
        @Override
        public void onSuccess(final Bitmap bitmap, String url) {
            mBlurSourceBitmap = bitmap;
            Fastblur.fastBlur(bitmap, 2.0F, 100,
                    new Fastblur.FastBlurListener() {
                        @Override
                        public void onReady(Bitmap result) {
                            // A finishing Activity is about to go away, so the blurred result is
                            // dropped rather than set on its views.
                            if (isFinish(getContext())) {
                                return;
                            }
                            // With no usable result the background layer keeps its previous
                            // visibility, which is GONE if it was never shown.
                            if (result == null || result.isRecycled()) {
                                return;
                            }
                            // 保存blur bitmap
                            mBlurBitmap = result;
                            mFastblurView.setImageBitmap(result);
                            mFastblurView.setVisibility(VISIBLE);
                        }

                        @Override
                        public void onError() {
                            VADLog.e(TAG, "fastBlur error");
                        }
                    });
        }

        // On failure nothing is cached, so the next switch out of no-image mode submits the load
        // again.
        @Override
        public void onFail(String url) {
        }
    };


    /**
     * Cached ad bitmap; while it is set, toggles reuse it without another load.
     */
    private Bitmap mAdBitmap = null;
    LoadBitmapCallable.LoadBitmapCallback mAdBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
        @Override
        public void onSuccess(final Bitmap bitmap, String url) {
            // The load may complete off the main thread, so caching and the view update are posted
            // to mUIHandler and run there inside a SafeRunnable.
            mUIHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    mAdBitmap = bitmap;
                    mAdIv.setImageBitmap(bitmap);
                    mAdIv.setVisibility(VISIBLE);
                }
            }));
        }

        // As with the background, a failed load leaves mAdBitmap null so a later toggle retries
        // it.
        @Override
        public void onFail(String url) {
        }
    };


    /**
     * Fields are set before initView because it reads originalWidth and originalHeight, and the
     * changeNoImageMode call at its end reads mImgUrl.
     */
    public BiddingSmallImageChildView(Context context, ADModel adModel, String imgUrl,
                                      int scaleType, boolean isNoImageMode,
                                      int mediaSceneType, boolean isDarkMode,
                                      int screenMode, int originalWidth, int originalHeight) {
        super(context);
        this.isNoImageMode = isNoImageMode;
        this.mediaSceneType = mediaSceneType;
        this.isDarkMode = isDarkMode;
        mADModel = adModel;
        mImgUrl = imgUrl;
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
        initView(context, adModel, scaleType, screenMode);
    }

    /**
     * Layers are added bottom to top (blur, mask, ad image, placeholder); in a RelativeLayout
     * later children draw over earlier ones, so the placeholder covers everything.
     */
    private void initView(Context context, ADModel adModel, int scaleType, int screenMode) {
        //背景宽度为屏幕宽度，高度按素材尺寸计算
        mFastblurView = new ImageView(context);
        mFastblurView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The original size is turned into a size string and parsed back to [width, height]; the
        // width becomes the blur load's requested width.
        String imageScaleSize = DataProcessUtil.getMaterialDimensions(
                originalWidth, originalHeight);
        int[] imageDimensions = DataProcessUtil.getMaterialDimensions(imageScaleSize);
        mImageWidth = imageDimensions[0];
        // Reads the first material, so the model must contain at least one.
        mImageHeight = DataProcessUtil.getImageHeight(context, scaleType, (ADMaterial) adModel.getMaterials().get(0), screenMode, imageDimensions[0], imageDimensions[1]);
        RelativeLayout.LayoutParams fastLp = new RelativeLayout.LayoutParams(
                DensityUtils.getScreenWidth(context), mImageHeight);
        addView(mFastblurView, fastLp);
        mFastblurView.setVisibility(GONE);

        mMaskIv = new ImageView(context);
        RelativeLayout.LayoutParams maskLp = new RelativeLayout.LayoutParams(
                DensityUtils.getScreenWidth(context), mImageHeight);
        addView(mMaskIv, maskLp);
        mMaskIv.setVisibility(GONE);

        mAdIv = new ImageView(context);
        mAdIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mAdIv.setVisibility(GONE);
        // Guards the division below. When the material height is 0, mAdIv is never added and
        // mAdWidth stays 0. Example: mImageHeight 300 with dimensions [1280, 720] gives
        // 300*1280/720 = 533, with the integer division dropping the fraction.
        if(imageDimensions[1] != 0){
            mAdWidth = mImageHeight * imageDimensions[0] / imageDimensions[1];
            RelativeLayout.LayoutParams adLp = new RelativeLayout.LayoutParams(
                    mAdWidth, mImageHeight);
            adLp.addRule(CENTER_IN_PARENT);
            addView(mAdIv, adLp);
        }

        mNoImageIv = new ImageView(context);
        RelativeLayout.LayoutParams noImageLp = new RelativeLayout.LayoutParams(
                DensityUtils.getScreenWidth(context), mImageHeight);
        addView(mNoImageIv, noImageLp);
        mNoImageIv.setVisibility(GONE);

        // Applying the no-image mode here also starts the bitmap loads when the view begins with
        // images on.
        changeNoImageMode(isNoImageMode);
        changeDarkMode(isDarkMode);

    }


    /**
     * Only scene type 1 follows the dark flag. Any other scene type always gets the big
     * placeholder and the darker #99 mask, which is about 60% alpha, versus about 30% for #4D.
     */
    @Override
    public void changeDarkMode(boolean isDarkMode) {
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
        // Cached bitmaps are kept in no-image mode, so switching back needs no reload.
        if (isNoImageMode) { //无图模式
            //处理UI
            mNoImageIv.setVisibility(VISIBLE);
            mFastblurView.setVisibility(GONE);
            mMaskIv.setVisibility(GONE);
            mAdIv.setVisibility(GONE);
        } else {
            //处理UI
            mNoImageIv.setVisibility(GONE);
            // No source cached yet, so it is loaded from local storage only at mImageWidth by
            // mImageHeight; the callback blurs and shows it.
            if (mBlurSourceBitmap == null) {
                //重新加载blur图，又要用到mImgUrl
                LoadBitmapCallable loadBitmapCallable = new LoadBitmapCallable(mImgUrl, mLoadBlurBitmapCallback);
                loadBitmapCallable.setOnlyLocalLoad(true);
                loadBitmapCallable.setNeedAlpha(true);
                loadBitmapCallable.setReqHeight(mImageHeight);
                loadBitmapCallable.setReqWidth(mImageWidth);
                loadBitmapCallable.setSpared(false);
                loadBitmapCallable.setNativeExpress(true);
                ThreadUtils.submitOnExecutor(loadBitmapCallable);
            } else {
                // The source is present but a blurred copy is not (for example, an earlier blur
                // failed or was dropped), so it is blurred again without reloading.
                if(mBlurBitmap == null) {
                    Fastblur.fastBlur(mBlurSourceBitmap, 2.0F, 100,
                            new Fastblur.FastBlurListener() {
                                @Override
                                public void onReady(Bitmap result) {
                                    if (isFinish(getContext())) {
                                        return;
                                    }
                                    if (result == null || result.isRecycled()) {
                                        return;
                                    }
                                    // 保存blur bitmap
                                    mBlurBitmap = result;
                                    mFastblurView.setImageBitmap(result);
                                    mFastblurView.setVisibility(VISIBLE);
                                }

                                @Override
                                public void onError() {
                                    VADLog.e(TAG, "fastBlur error");
                                }
                            });
                }else{
                    // A recycled cached bitmap cannot be drawn, so the background layer is left as
                    // it is.
                    if(!mBlurBitmap.isRecycled()){
                        mFastblurView.setImageBitmap(mBlurBitmap);
                        mFastblurView.setVisibility(VISIBLE);
                    }
                }
            }


            // The mask becomes visible at once, before either image has arrived.
            mMaskIv.setVisibility(VISIBLE);
            if (mAdBitmap == null) {
                //重新加载广告图，又要用到mImgUrl
                LoadBitmapCallable loadBitmapCallable2 = new LoadBitmapCallable(mImgUrl, mAdBitmapCallback);
                loadBitmapCallable2.setOnlyLocalLoad(true);
                loadBitmapCallable2.setNeedAlpha(true);
                loadBitmapCallable2.setReqHeight(mImageHeight);
                loadBitmapCallable2.setReqWidth(mAdWidth);
                loadBitmapCallable2.setSpared(false);
                loadBitmapCallable2.setNativeExpress(true);
                ThreadUtils.submitOnExecutor(loadBitmapCallable2);
            }else{
                mAdIv.setImageBitmap(mAdBitmap);
                mAdIv.setVisibility(VISIBLE);
            }

        }


    }

    /**
     * Only an Activity can report that it is finishing; any other context counts as not finished,
     * so results are always applied.
     */
    private boolean isFinish(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing();
        }
        return false;
    }



}
