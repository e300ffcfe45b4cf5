/*
 * RelativeLayout that stacks a video view and a big button strip, with the strip pinned to the
 * bottom edge of the video through the video's view id. Playback, feedback, traffic-tip and mode
 * calls go to the video view, while button access and animation go to the button strip. Video
 * events are relayed to a listener set through setMediaListener. Both children are built in the
 * constructor, so the accessors can be used right after construction.
 */
package com.vivo.adsdk.ads.unified.nativead.view.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.nativead.ModeSwitch;
import com.vivo.adsdk.ads.unified.nativead.view.BigButtonView;
import com.vivo.adsdk.common.model.ADModel;

/**
 * 大按钮视频
 */
public class BigButtonVideoChildView extends RelativeLayout implements ModeSwitch {

    /**
     * Created once in initView and never reassigned, so it is non-null after construction.
     */
    private BaseNativeExpressVideoView nativeExpressVideoView;
    private BigButtonView bigButtonView;
    /**
     * Outside listener. It is null until setMediaListener is called, and the relay drops events
     * that arrive before then.
     */
    private MediaListener mediaListener;

    public BigButtonVideoChildView(Context context, ADModel adModel, boolean isMediaControl, int mediaType, boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, PlayCondition playCondition) {
        super(context);
        initView(context, adModel, isMediaControl, mediaType, isNoImageMode, mediaSceneType, isDarkMode, playCondition);
    }

    private void initView(Context context, ADModel adModel, boolean isMediaControl, int mediaType, boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, PlayCondition playCondition) {
        nativeExpressVideoView = new BaseNativeExpressVideoView(context, adModel, isMediaControl, mediaType, isNoImageMode, mediaSceneType, isDarkMode, playCondition, "");
        // The ALIGN_BOTTOM rule below needs this id; without it the button strip would have no
        // anchor.
        nativeExpressVideoView.setId(R.id.native_express_video_view);
        // These are LinearLayout params rather than RelativeLayout ones, so the video view carries
        // no relative rules and takes the default top-left position.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(nativeExpressVideoView, layoutParams);
        nativeExpressVideoView.setMediaListener(new MediaListener() {
            @Override
            public void onVideoCached() {
                if(mediaListener != null)
                    mediaListener.onVideoCached();
            }

            @Override
            public void onVideoCompletion() {
                if(mediaListener != null)
                    mediaListener.onVideoCompletion();
            }

            @Override
            public void onVideoError(AdError error) {
                if(mediaListener != null)
                    mediaListener.onVideoError(error);
            }

            @Override
            public void onVideoNoNetError(AdError error) {
                if(mediaListener != null)
                    mediaListener.onVideoNoNetError(error);
            }

            @Override
            public void onVideoPause() {
                if(mediaListener != null)
                    mediaListener.onVideoPause();
            }

            @Override
            public void onVideoPlay() {
                if(mediaListener != null)
                    mediaListener.onVideoPlay();
            }

            @Override
            public void onVideoStart() {
                if(mediaListener != null)
                    mediaListener.onVideoStart();
            }
        });

        // Added after the video view, so it is drawn above the video where the two overlap.
        bigButtonView = new BigButtonView(context, adModel);

        LayoutParams bigButtonParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bottom edges line up, so the strip covers the lower part of the video instead of
        // sitting below it.
        bigButtonParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.native_express_video_view);
        addView(bigButtonView, bigButtonParams);

    }

    public void cancelAnimation() {
        if (bigButtonView != null) {
            bigButtonView.cancelAnimation();
        }
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.changeDarkMode(isDarkMode);
        }
    }

    @Override
    public void changeNoImageMode(boolean isNoImageMode) {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.changeNoImageMode(isNoImageMode);
        }
    }

    public void closeFeedback() {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.closeFeedback();
        }
    }


    /**
     * No null check here; it relies on bigButtonView having been set by the constructor.
     */
    public TextView getButton() {
        return bigButtonView.getButton();
    }

    public int getCurrentPosition() {
        if (nativeExpressVideoView != null) {
            return nativeExpressVideoView.getCurrentPosition();
        }
        // Returns zero when there is no video view.
        return 0;
    }

    public View getDownloadView() {
        return bigButtonView.getDownloadView();
    }

    public String getPicUrl() {
        if (nativeExpressVideoView != null) {
            return nativeExpressVideoView.getPicUrl();
        }
        // Returns an empty string when there is no video view.
        return "";
    }

    public void pause() {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.pause();
        }
    }

    public void prepare() {
        // Unlike the other forwards, this one calls the video view without a null check.
        nativeExpressVideoView.prepare();
    }

    public void release() {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.release();
        }
    }

    public void resume() {
        // Resume is carried out by starting the video view.
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.start();
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops forwarding of video events.
     */
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void showFeedback() {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.showFeedback();
        }
    }

    public void showNetworkTrafficTips() {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.showNetworkTrafficTips();
        }
    }

    public void startAnimation() {

        if (bigButtonView != null) {
            bigButtonView.startAnimation();
        }

    }


}
