/*
 * Assembles a bidding video ad card. It holds a VideoViewLayout containing a preview image and a
 * centred pause icon, followed by a bottom bar chosen by scene type and a divider line. The video
 * layout and URL are handed out through getBiddingVideoView and getVideoUrl; nothing in this class
 * starts playback, and prepare and showNetworkTrafficTips are empty. The preview is loaded from
 * imgUrl only when changeNoImageMode turns images on, and is cached in mPreviewBitmap. pause and
 * resume only stop or restart the countdown when the inherited progress bar is an
 * ImageProgressBar.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bidding;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.ads.unified.nativead.DialogShowListener;
import com.vivo.adsdk.ads.unified.nativead.PopupWindowDismissListener;
import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.ImageProgressBar;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.video.VideoViewLayout;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

public class BiddingVideoView extends BaseNativeExpressChildView {
    private VideoViewLayout mVideoLayout;
    private ImageView preImageView;
    private DefaultBottomView defaultBottomView;
    private ImageView pauseImageView;
    private String videoUrl;
    private String imgUrl;
    /**
     * Main-looper handler used to apply the preview bitmap on the UI thread.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Cached preview; switching out of no-image mode reuses it instead of loading again.
     */
    private Bitmap mPreviewBitmap = null;

    /**
     * Caching and display are posted to the main thread because the load may complete elsewhere;
     * on failure nothing is cached, so the next toggle retries.
     */
    LoadBitmapCallable.LoadBitmapCallback mLoadBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
        @Override
        public void onSuccess(final Bitmap bitmap, String url) {
            mUIHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    mPreviewBitmap = bitmap;
                    preImageView.setImageBitmap(bitmap);
                }
            }));

        }

        @Override
        public void onFail(String url) {
        }
    };


    public BiddingVideoView(Context context, ADModel adModel, boolean showAdLabel, String showAdTicket,
                            String showAdDetailLabel, String shortDesc,
                            String videoUrl, String imgUrl, String cta, boolean isSoundEnable, int soundMode,
                            boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, int screenMode,
                            PlayCondition playCondition) {
        super(context, adModel, isNoImageMode, mediaSceneType, isDarkMode, screenMode);
        // imgUrl is kept for the lazy preview load in changeNoImageMode; the constructor itself
        // starts no load.
        this.imgUrl = imgUrl;
        this.videoUrl = videoUrl;

        // Scene type 0 gets the feed-scene bottom bar; any other value gets the video-feed bar.
        if (mediaSceneType == 0) {
            defaultBottomView = new BiddingDefaultFeedSceneBottomView(context);
        } else {
            defaultBottomView = new BiddingDefaultVideoFeedBottomView(context);
        }

        defaultBottomView.setMediaSceneType(mediaSceneType);


        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mVideoLayout = new VideoViewLayout(getContext());
        addView(mVideoLayout, vlp);

        preImageView = new ImageView(context);
        preImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The preview fills the video layout; the pause icon is added after it, so it draws
        // centred on top.
        mVideoLayout.addView(preImageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        pauseImageView = new ImageView(context);
        pauseImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vivo_ad_video_pause));
        pauseImageView.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVideoLayout.addView(pauseImageView, params);

        // Both dialog listeners are registered with empty bodies, so dialog show and dismiss
        // events from the bottom bar produce no reaction here.
        defaultBottomView.setDialogShowListener(new DialogShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
            }
        });

        defaultBottomView.setDialogDismissListener(new PopupWindowDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        defaultBottomView.setAdData(adModel, showAdLabel, showAdDetailLabel);
        addView(defaultBottomView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addLineView();
    }

    @Override
    public TextView getButton() {
        return defaultBottomView.getButton();
    }

    @Override
    public View getFeedBackShowView() {
        return defaultBottomView.getFeedBackShowView();
    }

    @Override
    public void showNetworkTrafficTips() {
    }

    @Override
    public int getCurrentPosition() {
        return super.getCurrentPosition();
    }

    @Override
    public void setIsCustomFeedbackShow(boolean isShow) {

    }

    @Override
    public void pause() {
        // Only an ImageProgressBar has a countdown; any other progress bar, or none, is left
        // untouched by pause and resume.
        if(mProgressBar instanceof ImageProgressBar){
            ((ImageProgressBar)mProgressBar).stopCountDown();
        }
    }

    @Override
    public void resume() {
        if (mProgressBar instanceof ImageProgressBar) {
            ((ImageProgressBar)mProgressBar).startCountDown();
        }
    }

    @Override
    public void destroyNotRemoveView() {
        super.destroyNotRemoveView();
    }

    @Override
    public void prepare() {

    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public ViewGroup getBiddingVideoView() {
        return mVideoLayout;
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        // The background set below is what shows while the preview has no bitmap, including in
        // no-image mode. Scene type 1 follows the dark flag; other scene types always use the big
        // placeholder drawable.
        super.changeDarkMode(isDarkMode);
        if (mediaSceneType == 1) {
            if (isDarkMode) {
                preImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_big_no_image_background_dark_mode_drawable));
            } else {
                preImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_no_image_background_drawable));
            }
        } else {
            preImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_big_no_image_background_drawable));
        }

        if (defaultBottomView != null) {
            defaultBottomView.changeDarkMode(mediaSceneType, isDarkMode);
        }
    }

    @Override
    public void changeNoImageMode(boolean isNoImageMode) {
        // Clearing the image shows the placeholder background. mPreviewBitmap is kept, so turning
        // images back on does not reload.
        if (isNoImageMode) {
            preImageView.setImageBitmap(null);
        } else {
            if (mPreviewBitmap != null) {
                preImageView.setImageBitmap(mPreviewBitmap);
            } else {
                // The load is local-only, and its requested width and height are both passed as 0,
                // unlike the small-image view, which requests its layout size.
                LoadBitmapCallable loadBitmapCallable = new LoadBitmapCallable(imgUrl, mLoadBitmapCallback);
                loadBitmapCallable.setOnlyLocalLoad(true);
                loadBitmapCallable.setNeedAlpha(true);
                loadBitmapCallable.setReqHeight(0);
                loadBitmapCallable.setReqWidth(0);
                loadBitmapCallable.setSpared(false);
                loadBitmapCallable.setNativeExpress(true);
                ThreadUtils.submitOnExecutor(loadBitmapCallable);
            }
        }
    }

    @Override
    public void setCustomFeedback(boolean isShowCustomFeedback) {
        if (defaultBottomView != null) {
            defaultBottomView.setCustomFeedback(isShowCustomFeedback);
        }
    }
}
