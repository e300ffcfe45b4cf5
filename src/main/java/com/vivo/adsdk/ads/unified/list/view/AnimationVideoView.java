/*
 * Adds a full-size Lottie view, hidden at first, inside the list video's layout, then finds the
 * motion file off the main thread: the material cache path first, otherwise a GET request whose
 * file is named by the MD5 of the motion URL. Whichever path arrives goes through setMotion, which
 * loads it on the main looper and sets mMotionLoaded only if the load did not throw. That flag
 * gates playAnimation and resumeAnimation, the only calls that make the view visible.
 * cancelAnimation and the no-image switch hide it again, and pauseAnimation only pauses.
 */
package com.vivo.adsdk.ads.unified.list.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.request.AdFileRequest;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.MD5Util;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.adsdk.vivohttp.RequestCallback;

import java.io.File;

/**
 * The list video with the ad's motion (a Lottie file, taken from the material cache or fetched)
 * over the video, as the animated big image has it over its picture; the motion plays only once
 * its file has loaded and hides in no-image mode.
 */
public class AnimationVideoView extends ListVideoView {
    /**
     * Bound to the main looper, so a path found on the worker thread or in the request callback is
     * loaded on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LabelLottieAnimationView mLabelLottieAnimationView;
    /**
     * Stays false when the cache misses and the fetch fails or yields no file, so playAnimation
     * then reports that nothing played.
     */
    private boolean mMotionLoaded = false;

    public AnimationVideoView(Context context, ADModel ad, boolean app, String title, String appName, String dspName,
                              String realVideoUrl, String endingCardTitle, String endingCardDes,
                              PlayCondition playCondition, String preViewUrl) {
        super(context, ad, app, title, appName, dspName, realVideoUrl, endingCardTitle, endingCardDes, playCondition, preViewUrl);
        ViewGroup videoLayout = findViewById(R.id.list_video_layout);
        mLabelLottieAnimationView = new LabelLottieAnimationView(context);
        mLabelLottieAnimationView.setVisibility(View.GONE);
        // Match-parent inside the video layout, so the motion covers the video; it stays GONE
        // until playAnimation or resumeAnimation shows it.
        videoLayout.addView(mLabelLottieAnimationView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final String motionUrl = ADModelUtil.getMotionUrl(ad);
        // The cache lookup and the fetch both run on the common executor, not the constructor's
        // thread; results come back only through setMotion.
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                String path = MaterialDownload.getPath(motionUrl, false, true);
                // An empty path means the motion is not in the material cache, so the code falls
                // through to fetching it.
                if (!TextUtils.isEmpty(path)) {
                    setMotion(path, motionUrl);
                    return;
                }
                AdFileRequest.from(true).setIsSpareAd(false).setFileName(MD5Util.md5Encode(motionUrl))
                        .setIsNativeExpress(true).requestGet().setRequestedPriority(2).setUrl(motionUrl)
                        .setRequestCallback(new RequestCallback<File>() {
                            @Override
                            public void onSuccess(File file) {
                                // A success without a file leaves the motion unloaded, the same as
                                // a failure.
                                if (file != null) {
                                    setMotion(file.getPath(), motionUrl);
                                }
                            }

                            @Override
                            public void onFailed(int errorCode, long timeTake, String errorMsg) {
                                // A failure is only logged; mMotionLoaded stays false, so the
                                // video plays without its motion.
                                VOpenLog.e("AnimationVideoView", errorCode + "");
                            }
                        }).submit();
            }
        });
    }

    private void setMotion(final String path, final String motionUrl) {
        // Posted at the front of the main queue so the load runs ahead of other pending UI work.
        mHandler.postAtFrontOfQueue(new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    mLabelLottieAnimationView.setAnimationFromLocal(path, motionUrl);
                    mMotionLoaded = true;
                } catch (Throwable e) {
                    VOpenLog.e("AnimationVideoView", e.getMessage() + "");
                }
            }
        }));
    }

    @Override
    public boolean playAnimation() {
        // Returns false while the motion has not loaded, telling the caller that no animation
        // started.
        if (mMotionLoaded) {
            mLabelLottieAnimationView.setVisibility(View.VISIBLE);
            mLabelLottieAnimationView.playAnimation();
            return true;
        }
        return false;
    }

    @Override
    public void pauseAnimation() {
        // Not gated by mMotionLoaded, and the visibility is left as it is.
        mLabelLottieAnimationView.pauseAnimation();
    }

    @Override
    public void resumeAnimation() {
        if (mMotionLoaded) {
            mLabelLottieAnimationView.setVisibility(View.VISIBLE);
            mLabelLottieAnimationView.resumeAnimation();
        }
    }

    @Override
    public void cancelAnimation() {
        // Hidden before the cancel, so nothing of the motion stays on screen after the call.
        mLabelLottieAnimationView.setVisibility(View.GONE);
        mLabelLottieAnimationView.cancelAnimation();
    }

    @Override
    public void changeNoImageMode() {
        // After the base switch the motion is hidden and stopped; a later playAnimation shows it
        // again if it loaded.
        super.changeNoImageMode();
        cancelAnimation();
    }
}
