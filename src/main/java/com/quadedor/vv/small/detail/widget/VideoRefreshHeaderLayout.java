/*
 * Pull-to-refresh header that plays Lottie animations as SwipeToLoadLayout drives it. During a
 * pull it scrubs a one-shot pull animation by how far the header has been dragged, relative to
 * mRefreshPosition plus the header's top margin. It then loops a loading animation after release
 * or auto-refresh, and plays an end animation once on completion. Two flags carry state between
 * callbacks: mIsPullAnimation lets onMove scrub progress, and mIsCompleteAnimation stops a second
 * completion from replaying the end animation until onReset clears both.
 */
package com.quadedor.vv.small.detail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.small.R;

import logging.Logger;

public class VideoRefreshHeaderLayout extends FrameLayout implements SwipeToLoadLayout.SwipeTrigger, SwipeToLoadLayout.RefreshTrigger {
    private static final String TAG = "RefreshHeaderView";

    public interface VideoPrepareRefreshListener { }

    public interface VideoRefreshStatusListener { }
    private VideoPrepareRefreshListener mOnPrepareRefreshListener;

    private VideoRefreshStatusListener mOnRefreshStatusListener;

    public void setOnPrepareRefreshListener(VideoPrepareRefreshListener onPrepareRefreshListener) {
    }

    public void setOnRefreshStatusListener(VideoRefreshStatusListener onRefreshStatusListener) {
    }

    /**
     * True only between onPrepare and the next startLoading, onComplete or onReset; onMove moves
     * the pull animation only while it is set.
     */
    private boolean mIsPullAnimation;

    /**
     * Set when the end animation starts so that repeated onComplete calls do not restart it;
     * cleared only in onReset.
     */
    private boolean mIsCompleteAnimation;

    private View mRefreshingArea;

    private LottieAnimationView mLottieRefreshingView;

    /**
     * Drag distance, in pixels, at which the pull animation reaches full progress; read from the
     * refresh_position attribute, default 150.
     */
    private float mRefreshPosition;

    /**
     * Cached in onSizeChanged and read by onMove; stays null until the first size change.
     */
    private ViewGroup.MarginLayoutParams mViewMargin;

    public VideoRefreshHeaderLayout(Context context) {
        this(context, null);
    }

    public VideoRefreshHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.UgcVideoRefreshHeaderLayout);
            // A value of 0 here lets onSizeChanged replace it with the measured header height.
            mRefreshPosition = typedArray.getFloat(R.styleable.UgcVideoRefreshHeaderLayout_refresh_position, 150);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        setWillNotDraw(false);
    }

    @Override
    public void onComplete(String date) {
        mIsPullAnimation = false;
        if (mIsCompleteAnimation) {
            return;
        }
        Logger.log(TAG, "onComplete: ");
        mLottieRefreshingView.cancelAnimation();
        mLottieRefreshingView.setAnimation("end.json");
        mLottieRefreshingView.setRepeatCount(0);
        mLottieRefreshingView.playAnimation();
        mIsCompleteAnimation = true;
    }

    private void showRefreshing(boolean show) {
        if (show) {
            mRefreshingArea.setVisibility(VISIBLE);
        } else {
            mRefreshingArea.setVisibility(GONE);
        }
    }

    private void startLoading() {
        mIsPullAnimation = false;
        mLottieRefreshingView.setAnimation("vv_base_ugc_refresh.json");
        // A repeat count of -1 makes Lottie loop the loading animation until it is cancelled.
        mLottieRefreshingView.setRepeatCount(-1);
        mLottieRefreshingView.playAnimation();
    }

    @Override
    public void onAutoRefreshPrepare() {
        Logger.log(TAG, "onAutoRefreshPrepare: ");
        showRefreshing(true);
        startLoading();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every trigger callback uses these two views without a null check, so the inflated
        // children must contain both ids.
        mRefreshingArea = findViewById(R.id.refreshing_area);
        mLottieRefreshingView = findViewById(R.id.lottie_refresh_view);
    }

    @Override
    public void onMove(int yScrolled, boolean isComplete, boolean automatic) {
        // Skips the zero-distance move reported during an automatic refresh that has not
        // completed, so it cannot reset the progress.
        if (!isComplete && automatic && yScrolled == 0) {
            return;
        }
        // 下拉距离与刷新位置之比，作为下拉动画的进度
        float percent;
        try {
            if (mViewMargin != null) {
                // For example, refresh position 150, top margin 30 and 90 px scrolled gives 90 /
                // 180 = 0.5, half the pull animation.
                percent = yScrolled / (mRefreshPosition + mViewMargin.topMargin);
            } else {
                percent = yScrolled / mRefreshPosition;
            }


        } catch (ArithmeticException e) {
            Logger.logException(e);
            percent = 0;
        }

        if (mIsPullAnimation) {
            mLottieRefreshingView.setProgress(percent);
        }
    }

    @Override
    public void onPrepare() {
        Logger.log(TAG, "onPrepare: ");
        showRefreshing(true);
        mLottieRefreshingView.setAnimation("vv_base_ugc_pull.json");
        // The pull animation is only loaded here, not played; onMove then sets its progress frame
        // by frame.
        mLottieRefreshingView.setRepeatCount(0);
        mIsPullAnimation = true;
        mRefreshingArea.setVisibility(VISIBLE);
    }

    @Override
    public void onRefresh() {
        Logger.log(TAG, "onRefresh: ");
        showRefreshing(true);
    }

    @Override
    public void onRelease() {
        Logger.log(TAG, "onRelease: ");
        startLoading();
    }

    @Override
    public void onReset() {
        Logger.log(TAG, "onReset: ");
        showRefreshing(true);
        mLottieRefreshingView.cancelAnimation();
        mLottieRefreshingView.setAnimation("vv_base_ugc_pull.json");
        mIsPullAnimation = false;
        mIsCompleteAnimation = false;
        // Whatever showRefreshing set above, the header area ends up hidden after a reset.
        mRefreshingArea.setVisibility(GONE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 下拉刷新时，头部的高度
        if ((mViewMargin = (ViewGroup.MarginLayoutParams) getLayoutParams()) != null) {
            h = getHeight() + mViewMargin.topMargin + mViewMargin.bottomMargin;
        } else {
            h = getHeight();
        }

        // Only an unset position, 0, falls back to the header height, so an explicit attribute or
        // setRefreshPosition value is kept.
        if (mRefreshPosition == 0) {
            mRefreshPosition = h;
        }
    }

    public void setRefreshPosition(int refreshPosition) {
        this.mRefreshPosition = refreshPosition;

        if (mRefreshingArea != null) {
            FrameLayout.LayoutParams layoutParams = (LayoutParams) mRefreshingArea.getLayoutParams();
            if (layoutParams != null) {
                // Clears any margins the layout gave the refreshing area; has no effect if called
                // before inflation finishes.
                layoutParams.setMargins(0, 0, 0, 0);
                mRefreshingArea.setLayoutParams(layoutParams);
            }
        }
    }
}
