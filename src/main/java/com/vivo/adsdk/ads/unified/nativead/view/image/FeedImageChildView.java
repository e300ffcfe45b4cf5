/*
 * Builds an ad card that shows the first material's picture at full screen width, with a Lottie
 * label view of the same size laid over it to play a motion effect. While it is being built, a
 * worker thread looks up the motion file in the cache or downloads it, then on the main looper
 * loads it into the label view and sets mMotionLoaded. The picture loads through
 * LoadBitmapCallable and is cached in mImageViewBitmap. changeNoImageMode both swaps the picture
 * and hides or shows the motion layer. playAnimation only starts playback once the motion file has
 * loaded, and it reports whether it did, so callers can tell when there is nothing to play yet.
 */
package com.vivo.adsdk.ads.unified.nativead.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.list.view.LabelLottieAnimationView;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.ModeSwitch;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.request.AdFileRequest;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.MD5Util;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.adsdk.vivohttp.RequestCallback;

import java.io.File;

/**
 * [Image]
 * sub-class type- feed image
 */

public class FeedImageChildView extends RelativeLayout implements ModeSwitch {

    private static final String TAG = "FeedImageChildView";

    private ADModel adModel;
    private boolean isNoImageMode;


    private int mediaSceneType;
    private boolean isDarkMode;

    private ImageView imageView;

    private int mImageWidth;
    private int mImageHeight;


    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * Created in initView after the motion task is submitted, so the main-thread steps of that
     * task check it for null before use.
     */
    private LabelLottieAnimationView mLabelLottieAnimationView;

    /**
     * Cache of the last decoded picture, set only on the main thread by mLoadBitmapCallback.
     */
    private Bitmap mImageViewBitmap = null;

    /**
     * Set true only on the main thread, after setAnimationFromLocal returns without throwing;
     * until then playAnimation refuses to play.
     */
    private boolean mMotionLoaded = false;

    /**
     * Decoding finishes off the main thread, so the result is posted to the main looper, cached,
     * and shown only if no-image mode is still off.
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

        @Override
        public void onFail(String errorInfo) {
        }
    };


    public FeedImageChildView(Context context, ADModel adModel, int RenderType,
                              boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, int actualImageHeightDp) {
        super(context);
        this.isNoImageMode = isNoImageMode;
        this.mediaSceneType = mediaSceneType;
        this.isDarkMode = isDarkMode;
        this.adModel = adModel;
        initView(context, adModel, RenderType, actualImageHeightDp);
    }


    private void initView(Context context, ADModel adModel, int RenderType, int actualImageHeightDp) {
        imageView = new ImageView(context);
        imageView.setId(R.id.native_express_image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Both sizes go to the bitmap load as the requested size, and the height also sizes both
        // the image and the motion layer.
        mImageWidth = DataProcessUtil.getMaterialDimensions(adModel.getMaterials().get(0).getMaterialDimensions())[0];
        mImageHeight = DataProcessUtil.getImageHeight(context, RenderType, adModel.getMaterials().get(0), actualImageHeightDp);

        LayoutParams imageViewLayoutParams = new LayoutParams(DensityUtils.getScreenWidth(context), mImageHeight);
        this.addView(imageView, imageViewLayoutParams);

        //请求动效动画资源
        final String downloadGIFUrl = ADModelUtil.getMotionUrl(adModel);
        // The cache lookup and any download run on a worker thread; only the results are posted
        // back to the main looper.
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                //先在缓存中找,找不到再下载
                final String gifPath = MaterialDownload.getPath(downloadGIFUrl,false,true);
                // A non-empty path means a local copy exists, so the download is skipped.
                if (!TextUtils.isEmpty(gifPath)){
                    // Posted at the front of the queue so the motion file is loaded before other
                    // pending main-thread work.
                    mUIHandler.postAtFrontOfQueue(new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mLabelLottieAnimationView != null) {
                                    mLabelLottieAnimationView.setAnimationFromLocal(gifPath, downloadGIFUrl);
                                    mMotionLoaded = true;
                                }
                            }catch (Throwable e){
                                // Concatenating an empty string turns a null message into the text
                                // "null" rather than passing null to the logger.
                                VOpenLog.e(TAG,e.getMessage()+"");
                            }
                        }
                    }));
                }else {
                    // Saves the download under the MD5 of the URL; the success and failure
                    // callbacks come back on a thread that is not assumed to be the main one, so
                    // both post to the main looper.
                    AdFileRequest.from(true).
                            setIsSpareAd(false).
                            setFileName(MD5Util.md5Encode(downloadGIFUrl)).
                            setIsNativeExpress(true).
                            requestGet().
                            setRequestedPriority(2).
                            setUrl(downloadGIFUrl).
                            setRequestCallback(new RequestCallback<File>() {
                                @Override
                                public void onSuccess(final File file) {
                                    mUIHandler.postAtFrontOfQueue(new SafeRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // A null file leaves mMotionLoaded false, so
                                                // playAnimation keeps returning false.
                                                if (file != null) {
                                                    final String gifPath= file.getPath();
                                                    if (mLabelLottieAnimationView != null) {
                                                        mLabelLottieAnimationView.setAnimationFromLocal(gifPath, downloadGIFUrl);
                                                        mMotionLoaded = true;
                                                    }
                                                }
                                            }catch (Throwable e){
                                                VOpenLog.e(TAG,e.getMessage()+"");
                                            }
                                        }
                                    }));
                                }

                                @Override
                                public void onFailed(int errorCode, long requestTime, String requestAddress) {
                                    VOpenLog.e(TAG,errorCode+"");
                                    // On failure any running animation is stopped; mMotionLoaded
                                    // stays false.
                                    mUIHandler.post(new SafeRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mLabelLottieAnimationView != null) {
                                                mLabelLottieAnimationView.cancelAnimation();
                                            }
                                        }
                                    }));
                                }
                            }).
                            submit();
                }
            }
        });


        // Same size as the image and added after it, so it covers the picture; it starts hidden
        // until changeNoImageMode decides.
        mLabelLottieAnimationView = new LabelLottieAnimationView(getContext());
        LayoutParams lottieLayoutParams = new LayoutParams(DensityUtils.getScreenWidth(context), mImageHeight);
        this.addView(mLabelLottieAnimationView, lottieLayoutParams);
        mLabelLottieAnimationView.setVisibility(View.GONE);


        // Must run after the motion view exists, because changeNoImageMode changes its visibility;
        // with no-image mode off it becomes visible here.
        changeNoImageMode(isNoImageMode);
        changeDarkMode(isDarkMode);
    }


    /**
     * Hides the motion layer as well as stopping it, so the picture underneath shows again.
     */
    public void cancelAnimation() {
        if (mLabelLottieAnimationView != null) {
            mLabelLottieAnimationView.setVisibility(View.GONE);

            mLabelLottieAnimationView.cancelAnimation();
        }
    }

    /**
     * Resume and pause both leave the layer visible, so a paused animation still covers the
     * picture at its current frame.
     */
    public void resumeAnimation() {
        if (mLabelLottieAnimationView != null) {
            mLabelLottieAnimationView.setVisibility(View.VISIBLE);

            mLabelLottieAnimationView.resumeAnimation();
        }
    }

    public void pauseAnimation() {
        if (mLabelLottieAnimationView != null) {
            mLabelLottieAnimationView.setVisibility(View.VISIBLE);

            mLabelLottieAnimationView.pauseAnimation();
        }
    }

    /**
     * Returns false until the motion file has loaded, and then leaves visibility untouched so
     * callers can choose another display.
     */
    public boolean playAnimation() {
        if (mLabelLottieAnimationView != null && mMotionLoaded) {
            mLabelLottieAnimationView.setVisibility(View.VISIBLE);

            mLabelLottieAnimationView.playAnimation();
            return true;
        }
        return false;
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        // Scene type 1 follows the dark flag; any other type ignores the flag and uses the big
        // drawable.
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
            imageView.setImageBitmap(null);
            // No-image mode also hides and stops the motion layer, because it sits over the
            // picture area.
            mLabelLottieAnimationView.setVisibility(View.GONE);
            mLabelLottieAnimationView.cancelAnimation();
        } else {
            String imageUrl = this.adModel.getMaterials().get(0).getPicUrl();
            // While the cache is empty, each call submits a new load; once a bitmap is cached it
            // is reused directly.
            if (mImageViewBitmap == null) {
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
            // The layer becomes visible even if no motion file has loaded yet; playback still
            // waits for playAnimation to see mMotionLoaded set.
            mLabelLottieAnimationView.setVisibility(View.VISIBLE);
        }
    }

}
