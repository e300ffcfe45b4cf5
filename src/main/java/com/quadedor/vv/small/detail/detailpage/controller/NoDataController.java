/*
 * Runs the no-data overlay for a video page. The constructor inflates the overlay's stub, looks up
 * its countdown text, animation and next button, and calls the init hook. setVisibilityState shows
 * or hides the overlay, and on GONE clears the video id, the same-video flag, pending ticks and
 * the animation. updateCountdownState either stops everything when the same video returned or
 * starts a three-step, one-second countdown. At zero, or when next is tapped, onNextClicked posts
 * a ProgressState for the video once, until the state is reset.
 */
package com.quadedor.vv.small.detail.detailpage.controller;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.baselibrary.ui.fragment.ComponentContract;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.originview.OriginImageView;
import com.quadedor.vv.player.event.ProgressState;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public abstract class NoDataController {
    protected final ComponentContract fragment;
    protected final WeakReference contextRef;
    protected View noDataView;
    protected View nextButton;
    protected TextView countdownText;
    protected LottieAnimationView noDataAnimation;
    public String label;
    /**
     * Guards against posting ProgressState more than once; only updateCountdownState clears it.
     */
    private boolean retryPending;
    protected String videoId;
    /**
     * Seconds left in the countdown; 3 when the overlay is shown or a new countdown starts, 0
     * after it is hidden.
     */
    protected int retryCount;
    /**
     * True when setVideoId received the same non-empty id it already held.
     */
    protected boolean isSameVideo;
    protected Runnable countdownTask;
    protected ViewStub viewStub;

    public NoDataController(ComponentContract componentContract, Context context, String str) {
        retryCount = 3;
        isSameVideo = false;
        fragment = componentContract;
        contextRef = new WeakReference(context);
        videoId = str;
        viewStub = (ViewStub) componentContract.findViewByIdInternal(R.id.video_no_data_view_stub);
        if (viewStub != null) {
            // Making the stub visible inflates it, which is why the no-data view can be found
            // afterward.
            viewStub.setVisibility(View.VISIBLE);
        }
        noDataView = componentContract.findViewByIdInternal(R.id.video_no_data);

        if (noDataView != null) {
            countdownText = (TextView) componentContract.findViewByIdInternal(R.id.undercarriage_text);

            noDataAnimation = (LottieAnimationView) componentContract.findViewByIdInternal(R.id.video_no_data_lottie);
            ViewUtils2.setViewVisibility(noDataAnimation, View.VISIBLE);
            // Once the no-data view exists, the next button is expected to be present, since the
            // listener is set on it without a null check.
            nextButton = componentContract.findViewByIdInternal(R.id.video_no_data_next);
            nextButton.setOnClickListener(new BaseClickListener() {
                @Override
                public final void onSingleClick(View view) {
                    onNextClicked();
                }
            });
            NightModeUtils.resetViewNightMode((OriginImageView) componentContract.findViewByIdInternal(R.id.video_no_data_pic));
            countdownTask = () -> onCountdownTick();
        }
        // init runs inside this constructor, so a subclass override runs before the subclass's own
        // constructor body and field initializers.
        init();
    }

    /**
     * Stops early without a video id, once the context has been collected or while a retry is
     * pending; otherwise it posts the id with the context's hash code.
     */
    private void onNextClicked() {

        if (StringUtils2.isEmpty(videoId)) {
            return;
        }

        if (contextRef == null) {
            return;
        }

        Context context = (Context) contextRef.get();
        if (context == null) {
            return;
        }
        if (retryPending) {
            return;
        }
        retryPending = true;

        ProgressState progressState = new ProgressState(videoId, context.hashCode());
        EventBus.getDefault().post(progressState);
    }

    /**
     * Starting from 3, the text shows 3, then 2 and 1 a second apart, and at 0 it triggers
     * onNextClicked instead of scheduling another tick, about three seconds in all.
     */
    private void startCountdown() {
        if (countdownText != null) {
            // Nothing is shown or scheduled when the fragment has no context.
            Context context = fragment.getContext();
            if (context == null) {
                return;
            }
            Resources resources = context.getResources();
            String quantityString = resources.getQuantityString(R.plurals.vv_base_next_video, retryCount, new Object[]{Integer.valueOf(retryCount)});
            countdownText.setText(quantityString);

            if (retryCount <= 0) {
                onNextClicked();
            } else {
                countdownText.postDelayed(countdownTask, 1000);
            }
        }
    }

    private void onCountdownTick() {
        retryCount--;
        startCountdown();
    }

    public void init() {
    }

    public void setVisibilityState(int visibility) {
        ViewUtils2.setViewVisibility(noDataView, visibility);

        // Hiding resets the retry state and stops ticks and the animation, so no countdown fires
        // against a hidden overlay.
        if (visibility == View.GONE) {
            videoId = null;
            isSameVideo = false;
            retryCount = 0;
            if (countdownText != null) {
                countdownText.removeCallbacks(countdownTask);
            }
            if (noDataAnimation != null && noDataAnimation.isAnimating()) {
                noDataAnimation.cancelAnimation();
            }
        }

        if (visibility == View.VISIBLE) {
            // INVISIBLE neither resets nor restores the count; only VISIBLE and GONE do.
            retryCount = 3;
        }

        TextView countdownText = this.countdownText;
        // The countdown and the next button are hidden in every state and only appear through
        // updateCountdownState.
        ViewUtils2.setViewVisibility(countdownText, View.GONE);
        ViewUtils2.setViewVisibility(nextButton, View.GONE);
    }

    public final void setVideoId(String str) {
        // An empty or null id always gives false; "a" after "a" gives true, while "b" after "a"
        // gives false.
        isSameVideo = (!StringUtils2.isEmpty(str)) && str.equals(videoId) ? true : false;
        videoId = str;
    }


    public final boolean isNoDataHidden() {
        // Without a no-data view this returns false, as if the overlay were visible.
        if (noDataView != null && noDataView.getVisibility() == View.GONE) {
            return true;
        }
        return false;
    }

    public final void updateCountdownState() {
        // The same video came back, so the overlay controls are hidden and any countdown is
        // stopped.
        if (isSameVideo) {
            retryPending = false;
            ViewUtils2.setViewVisibility(nextButton, View.GONE);
            if (countdownText != null) {
                countdownText.setVisibility(View.GONE);
                countdownText.removeCallbacks(countdownTask);
            }
            if (noDataAnimation != null && noDataAnimation.isAnimating()) {
                noDataAnimation.cancelAnimation();
            }
        } else {
            retryPending = false;
            ViewUtils2.setViewVisibility(countdownText, View.VISIBLE);
            ViewUtils2.setViewVisibility(nextButton, View.VISIBLE);
            retryCount = 3;
            if (countdownText != null) {
                // Pending ticks are removed before the restart so only one countdown chain runs.
                countdownText.removeCallbacks(countdownTask);
            }
            startCountdown();
        }

    }

}
