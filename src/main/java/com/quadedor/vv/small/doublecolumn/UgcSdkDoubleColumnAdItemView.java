/*
 * Implements the ad card on top of the base playing card. It picks one of three layouts from
 * MagazineConfig, creates a DynamicAdPlayer, and tracks playback in the shared helper model.
 * Progress is saved as the resume position that getHistoryPosition feeds back into startPlay;
 * completion, or progress past 60,000 ms, marks the item completed, zeroes the position and
 * releases the player. Touch handling has two separate paths: dispatchTouchEvent sends an unlock
 * request on lift when isThird is set and UnlockManager reports not locked, and
 * onInterceptTouchEvent turns a 400 ms hold into a long-press callback.
 */
package com.quadedor.vv.small.doublecolumn;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.unlock.IUnlockResult;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerError;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DoubleColumnDynamicPlayView;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DynamicAdPlayer;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DynamicMotionHandler;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.UgcSdkDoubleColumnDynamicEntity;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.UgcSdkDoubleColumnDynamicEntityHelperModel;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.UgcSdkDoubleColumnDynamicReportHelper;

public class UgcSdkDoubleColumnAdItemView extends UgcSdkBaseDoubleColumnItemView {
    /**
     * Shown again on every resetVideoView.
     */
    private View adCoverBg;

    private boolean isThird;

    /**
     * When null, onInterceptTouchEvent falls back to the default behaviour and no long press is
     * tracked.
     */
    private ViewUtils2.LongPressListener touchListener;
    private ViewGroup touchContainer;
    /**
     * Time of the last ACTION_DOWN, compared against 400 ms on lift or cancel.
     */
    private long touchDownTime;

    public UgcSdkDoubleColumnAdItemView(Context context) {
        super(context);
    }

    public UgcSdkDoubleColumnAdItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcSdkDoubleColumnAdItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsThird(boolean isThird) {
        this.isThird = isThird;
    }

    @Override
    protected final DoubleColumnDynamicPlayView createPlayer(PlayerBean playerBean) {
        // Called once by the base startPlay, when no player exists yet.
        DynamicAdPlayer dynamicPlayer = new DynamicAdPlayer(context, playerBean);
        return dynamicPlayer;
    }

    @Override
    protected final boolean isMuted() {
        return true;
    }

    /**
     * With a coupon loaded the cover is hidden at once; otherwise it fades out over 100 ms. The
     * coupon view fades out in both cases.
     */
    @Override
    public final void onPlayStarted() {
        ViewUtils2.setViewVisibility(topPartLayout, View.VISIBLE);
        if (isCouponLoaded()) {
            ViewUtils2.setViewVisibility(videoImgCover, View.GONE);
        } else {
            ViewUtils2.fadeOutWithDuration(videoImgCover, 100L);
        }
        ViewUtils2.fadeOutDefault(adCouponView);

        ViewUtils2.setViewVisibility(videoContainer, View.VISIBLE);
    }

    @Override
    public final void onPlayPaused() {

    }

    /**
     * Zeroing the position makes the next startPlay begin from the start; the player is then
     * released.
     */
    @Override
    public final void onPlayCompleted() {
        UgcSdkDoubleColumnDynamicEntityHelperModel helperModel = this.helperModel;
        if (helperModel != null) {
            helperModel.isPlayCompleted = true;
            helperModel.setCurrentPosition(0);
        }

        stopPlay();
    }

    /**
     * Example: progress 30,000 saves 30,000 and clears the completed flag; progress 61,000 marks
     * the item completed, zeroes the position and releases the player. Exactly 60,000 takes the
     * saving branch. Without a helper model nothing is saved and the player is not stopped.
     */
    @Override
    public final void onPlayProgress(int progress) {
        // 播放超过一分钟按播放完成处理
        if (progress > 60 * 1000) {
            UgcSdkDoubleColumnDynamicEntityHelperModel helperModel = this.helperModel;
            if (helperModel != null) {
                helperModel.isPlayCompleted = true;
                helperModel.setCurrentPosition(0);
                stopPlay();
            }
        } else {
            UgcSdkDoubleColumnDynamicEntityHelperModel helperModel = this.helperModel;
            if (helperModel != null) {
                helperModel.setCurrentPosition(progress);
                helperModel.isPlayCompleted = false;
            }
        }
    }

    @Override
    public final void onPlayerEvent(PlayerError playerError) {

    }

    /**
     * Builds a new report helper on each call, bound to the current entity and page hash; returns
     * null before the first entity is bound.
     */
    @Override
    public DynamicMotionHandler getDoubleColumnDynamicPlayerReportHandler() {
        UgcSdkDoubleColumnDynamicEntity dynamicEntity1 = dynamicEntity;
        if (dynamicEntity1 == null) {
            return null;
        }
        return new UgcSdkDoubleColumnDynamicReportHelper(dynamicEntity1, pageHashCode);
    }

    /**
     * Returns 0 until onAttachedToWindow has created the helper model.
     */
    @Override
    public int getHistoryPosition() {
        UgcSdkDoubleColumnDynamicEntityHelperModel helperModel
                = this.helperModel;
        if (helperModel != null) {
            return helperModel.getCurrentPosition();
        }

        return 0;
    }

    /**
     * Version one is checked first, so if both flags are set the first of the three layouts wins.
     */
    @Override
    protected int getLayoutId() {
        if (MagazineConfig.getInstance().isDoubleAdUiVersionOne()) {
            return R.layout.kxk_sdk_double_column_ad_item_type_dynamic_layout_v2;
        } else if (MagazineConfig.getInstance().isDoubleAdUiVersionTwo()) {
            return R.layout.kxk_sdk_double_column_ad_item_type_dynamic_layout_v3;
        } else {
            return R.layout.kxk_sdk_double_column_ad_item_type_dynamic_layout;
        }
    }

    /**
     * Returns early on a null container, so adCoverBg is left untouched exactly when the base
     * reset would do nothing.
     */
    @Override
    public final void resetVideoView() {
        if (videoContainer == null) {
            return;
        }
        ViewUtils2.setViewVisibility(adCoverBg, View.VISIBLE);
        super.resetVideoView();
    }

    public void setAdCoverBg(View adCoverBg) {
        this.adCoverBg = adCoverBg;
    }

    /**
     * The top part and coupon views are supplied through setters rather than looked up from the
     * inflated layout.
     */
    public void setAdTopPartLayout(View topPartLayout) {
        this.topPartLayout = topPartLayout;
    }

    public void setAdCouponView(View adCouponView) {
        this.adCouponView = adCouponView;
    }

    /**
     * On ACTION_UP, when isThird is set and UnlockManager is not locked, sends an unlock event
     * with code 1001 and an empty Bundle; its callbacks only log. Every event is still dispatched
     * normally.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        if (isThird && !UnlockManager.isLocked()) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                BaseVideoManager.getInstance().unlockEvent(
                        1001,
                        new IUnlockResult() {
                            @Override
                            public void onUnlockSuccess(Bundle bundle) {
                                VideoLog.error("UgcSdkDoubleColumnAdItemView", "onUnlockSuccess");
                            }

                            @Override
                            public void onUnlockFailed() {
                                VideoLog.error("UgcSdkDoubleColumnAdItemView", "onUnlockFailed");
                            }

                            @Override
                            public void onPullUnlockPage() {
                                VideoLog.error("UgcSdkDoubleColumnAdItemView", "onPullUnlockPage");
                            }
                        },
                        new Bundle(), null);
            }

            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public final void setTouchListener(ViewUtils2.LongPressListener touchListener1,
            ViewGroup touchContainer1) {
        this.touchListener = touchListener1;
        this.touchContainer = touchContainer1;
    }

    /**
     * Bound to the main looper, so the long-press callback runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable longPressRunnable;

    /**
     * Example: DOWN at t posts the callback for t+400. UP at t+250 removes it and keeps default
     * handling. UP at t+500 comes after the callback has fired, so this returns true and children
     * do not receive the lift.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchListener == null) {
            return super.onInterceptTouchEvent(ev);
        }
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                // A pending callback from an earlier DOWN is cancelled so that only the latest
                // press can fire.
                if (longPressRunnable != null) {
                    handler.removeCallbacks(longPressRunnable);
                }
                // The runnable is rebuilt on every DOWN and reports its own copy of that event.
                final MotionEvent downEvent = MotionEvent.obtain(ev);
                longPressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        touchListener.onLongPressWithView(downEvent, touchContainer);
                    }
                };
                handler.postDelayed(longPressRunnable, 400);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                long currentTime = System.currentTimeMillis();
                if (currentTime - touchDownTime < 400) {
                    handler.removeCallbacks(longPressRunnable);
                } else {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
