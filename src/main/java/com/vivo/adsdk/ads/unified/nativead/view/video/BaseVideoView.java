/*
 * Abstract child view for express ads that embeds one BaseNativeExpressVideoView and routes
 * playback, mode and lifecycle calls to it. The video view is created and added in initView, which
 * also installs a relay listener so that video events reach the inherited mediaListener. The
 * constructor then passes the play condition to it. Most overrides check the video view for null
 * and either do nothing or fall back to the base class when it has not been built.
 */
package com.vivo.adsdk.ads.unified.nativead.view.video;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.common.model.ADModel;

/**
 * 视频view基类
 */
public abstract class BaseVideoView extends BaseNativeExpressChildView {

    /**
     * Inner video player view. It is set in initView and is null before that call, which is why
     * most methods below guard against null.
     */
    protected BaseNativeExpressVideoView nativeExpressVideoView;
    /**
     * Stored after super() returns, so if the base constructor calls initView, this is still null
     * when the video view is built; the constructor then hands it to the video view.
     */
    protected PlayCondition mPlayCondition;

    public BaseVideoView(Context context, ADModel adModel, boolean isMediaControl, int mediaType,
                         boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, int layoutStyle, PlayCondition playCondition) {
        super(context, adModel, isMediaControl, mediaType, isNoImageMode, mediaSceneType, isDarkMode, layoutStyle);
        mPlayCondition = playCondition;
        // Assumes the video view already exists here, so initView must have run during the base
        // constructor. This call supplies the play condition that was not yet available when the
        // view was built.
        nativeExpressVideoView.setPlayCondition(playCondition);
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        super.changeDarkMode(isDarkMode);
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.changeDarkMode(isDarkMode);
        }
    }

    @Override
    public void changeNoImageMode(boolean withImageTraffic) {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.changeNoImageMode(withImageTraffic);
        }
    }

    @Override
    public void destroyNotRemoveView() {
        super.destroyNotRemoveView();
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.release();
        }
    }

    @Override
    public TextView getButton() {
        return null;
    }

    @Override
    public int getCurrentPosition() {
        if (nativeExpressVideoView != null) {
            return nativeExpressVideoView.getCurrentPosition();
        }
        return super.getCurrentPosition();
    }

    @Override
    public String getVideoUrl() {
        if (nativeExpressVideoView != null) {
            return nativeExpressVideoView.getPicUrl();
        }
        return super.getVideoUrl();
    }

    @Override
    protected void initView(Context context, ADModel adModel, int layoutStyle) {
        // The base setup runs first, so the video view is added after whatever views the base
        // class creates.
        super.initView(context, adModel, layoutStyle);
        nativeExpressVideoView = new BaseNativeExpressVideoView(context, adModel, isMediaControl, mediaType, isNoImageMode, mediaSceneType, isDarkMode, mPlayCondition, "");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(nativeExpressVideoView, layoutParams);

        // The relay reads mediaListener at event time, so a listener assigned after initView still
        // receives events. Events that arrive while it is null are dropped.
        nativeExpressVideoView.setMediaListener(new MediaListener() {
            @Override
            public void onVideoCached() {
                if (mediaListener != null)
                    mediaListener.onVideoCached();
            }

            @Override
            public void onVideoCompletion() {
                if (mediaListener != null)
                    mediaListener.onVideoCompletion();
            }

            @Override
            public void onVideoError(AdError error) {
                if (mediaListener != null)
                    mediaListener.onVideoError(error);
            }

            @Override
            public void onVideoNoNetError(AdError error) {
                if (mediaListener != null)
                    mediaListener.onVideoNoNetError(error);
            }

            @Override
            public void onVideoPause() {
                if (mediaListener != null)
                    mediaListener.onVideoPause();
            }

            @Override
            public void onVideoPlay() {
                if (mediaListener != null)
                    mediaListener.onVideoPlay();
            }

            @Override
            public void onVideoStart() {
                if (mediaListener != null)
                    mediaListener.onVideoStart();
            }
        });

    }

    @Override
    public void pause() {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.pause();
        }
    }

    @Override
    public void prepare() {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.prepare();
        }
    }

    @Override
    public void resume() {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.start();
        }
    }

    @Override
    public void showNetworkTrafficTips() {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.showNetworkTrafficTips();
        }
    }
}
