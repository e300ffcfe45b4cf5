/*
 * Static helpers for online search videos: measuring views, preloading covers and video data,
 * starting an activity with a clip-reveal animation, building a retry model that writes fresh play
 * info back into an OnlineVideo, and deciding whether an ad item should autoplay.
 * createPlayerModel routes its success callback into applyPlayInfo, which is the path here that
 * updates a video's play URLs and timeout.
 */
package com.quadedor.vv.search.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.AppSwitch;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.model.ListenerCallback;
import com.quadedor.vv.baselibrary.model.UgcSdkConfigAdBean;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.AdConfigUtils;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.model.OnlineVideoRetryModel;
import com.quadedor.vv.player.model.RetryModel;
import com.quadedor.vv.small.preload.PreloadUtils;
import com.quadedor.vv.small.utils.VideoPlayerConverter;

import java.util.ArrayList;
import java.util.List;

public abstract class OnlineVideoUtils {
    /**
     * Measures with an UNSPECIFIED spec in both directions, so the view reports its natural
     * content width; a null view yields 1, not 0.
     */
    public static int measureViewWidth(View view) {
        if (view == null) {
            return 1;
        }
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(measureSpec, measureSpec);
        return view.getMeasuredWidth();
    }

    public static RetryModel createPlayerModel(OnlineVideo input) {
        // The success callback casts the result to PlayerBean and hands it to applyPlayInfo for
        // this same input. The failure callback does nothing, and the third callback always
        // returns true.
        return new OnlineVideoRetryModel(
                new ListenerCallback((result, code) -> applyPlayInfo(input, (PlayerBean) result, code),
                        (code, exception) -> { }, () -> true));
    }

    public static void preloadFrameCover(Context context, OnlineVideo onlineVideo) {
        if (context == null || onlineVideo == null) {
            return;
        }
        ImageLoader.getInstance().preload(context, onlineVideo.getFrameCoverUrl());
    }

    public static void startRevealActivity(View view, Activity activity, Intent intent, int x, int y) {
        // The reveal starts as a zero-size clip at (x, y) relative to view and expands into the
        // started activity.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeClipRevealAnimation(view, 0, 0, x, y);
        ContextCompat.startActivity(activity, intent, options.toBundle());
    }

    private static void applyPlayInfo(OnlineVideo input, PlayerBean bean, int err) {
        if (input == null) {
            return;
        }
        // Only a positive availability time replaces the stored timeout; zero or a negative value
        // leaves the old one.
        if (bean.urlAvailableTime > 0) {
            input.setTimeout(bean.urlAvailableTime);
        }
        // Without a usable URI, the existing play URLs are left untouched.
        if (bean.videoUri == null || TextUtils.isEmpty(bean.videoUri.toString())) {
            return;
        }
        // The play URLs are replaced wholesale by a one-element list, so any earlier entries are
        // dropped.
        List<String> playUrls = new ArrayList<>();
        playUrls.add(bean.videoUri.toString());
        input.setPlayUrls(playUrls);
    }

    public static void preloadSmallVideo(OnlineVideo onlineVideo) {
        if (onlineVideo == null) {
            return;
        }
        PreloadUtils.preloadVideo(VideoPlayerConverter.toPlayerBean(onlineVideo));
    }

    public static boolean enabled = false;

    public static boolean shouldPlayAd(OnlineVideo videoBean) {
        // Read before the null check; a null config is treated below as permission to autoplay.
        UgcSdkConfigAdBean searchMultipleConfig = AdConfigUtils.getSearchMultipleConfig();
        if (videoBean == null) {
            return false;
        }
        AdsHelper.getInstance();
        // When the ad has a playable video and the AppSwitch flag is on, autoplay is on unless the
        // config's needAdAutoPlay equals 1. In every other case the answer is UnlockManager's lock
        // state.
        if (AdsHelper.hasPlayableVideo(videoBean.getAd()) && AppSwitch.isVivoMagazine()) {
            if (searchMultipleConfig == null) {//接口没有返回控制标识，默认自动播放
                return true;
            } else {//接口有返回控制标识
                return searchMultipleConfig.needAdAutoPlay != 1;
            }
        } else {
            return UnlockManager.isLocked();
        }
    }
}
