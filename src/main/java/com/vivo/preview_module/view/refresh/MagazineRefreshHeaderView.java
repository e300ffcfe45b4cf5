/*
 * Header shown above content during pull-to-refresh. While the user drags, onMove fills the ring
 * in proportion to the drag distance over mMaxDistance. Once refreshing starts, a progress bar
 * replaces the ring. On completion or network error a text line appears, with a retry button for
 * errors. The state callbacks use views found in onFinishInflate without null checks, so inflation
 * must finish first, and setMaxDistance supplies the distance that fills the ring.
 */
package com.vivo.preview_module.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.magazine.ui.MagazineThemeHelper;

import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.preview_module.R;
import com.vivo.preview_module.view.progress.MagazineCircleProgress;
import com.vivo.springkit.nestedScroll.nestedrefresh.OnRefreshListener;
import com.vivo.springkit.nestedScroll.nestedrefresh.RefreshHeaderLayoutAdapter;

/**
 * 刷新样式UI
 */
public class MagazineRefreshHeaderView extends RefreshHeaderLayoutAdapter {

    private static final String TAG = "MagazineRefreshHeaderView";
    private TextView tvRefresh; // 刷新文字
    private TextView tvComplete; // 刷新完成文字
    private VProgressBar progressBar; // 正在刷新进度条
    private TextView tvRetry; // 重试
    private MagazineCircleProgress mProgress; // 圆环刷新控件
    private OnRefreshListener mOnNestedScrollRefreshListener;
    private int mMaxDistance;

    public MagazineRefreshHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public MagazineRefreshHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagazineRefreshHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Uses a fixed color resource when BuildFeatures.isRomAtLeast15 is true, and otherwise the
     * theme helper's add-icon text color.
     */
    private int getTextColor() {
        if (BuildFeatures.isRomAtLeast15()) {
            return getContext().getColor(R.color.vivo_magazine_refresh_tips_color);
        } else {
            return MagazineThemeHelper.getInstance(getContext()).getAddIconTextColor();
        }
    }

    @Override
    public void onComplete() {
        LogUtils2.debug(TAG, "onComplete");
        // Only the completion text remains visible; it shows whatever seCompleteText last set, or
        // the layout's own text.
        mProgress.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        tvRefresh.setVisibility(View.GONE);
        tvComplete.setVisibility(View.VISIBLE);
        tvRetry.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        tvRefresh = findViewById(R.id.loading_progress_prompt);
        tvComplete = findViewById(R.id.loading_complete_prompt);
        progressBar = findViewById(R.id.loading_progress_view);
        tvRetry = findViewById(R.id.retry_refresh);
        mProgress = findViewById(R.id.refresh_progress);

        ViewAlphaUtil.setTouchAlphaListener(tvRetry);

        // Retry calls this view's own onRefresh, which only switches the header to its refreshing
        // look.
        tvRetry.setOnClickListener(v -> onRefresh());
    }


    @Override
    public void onMove(int distance, boolean isReachMaxDistance, boolean automatic, boolean isNeedChangeStyle) {
        if (mProgress != null) {
            // The drag is turned into a percentage for the ring's default maximum of 100: distance
            // 150 with mMaxDistance 300 gives 15000 / 300 = 50, half a ring. The int cast drops
            // fractions, and values above the maximum are clamped by setProgress. With
            // mMaxDistance still 0, any positive drag gives infinity and then a full ring, while
            // distance 0 gives NaN and then 0.
            mProgress.setProgress((int) ((float) (distance * 100) / mMaxDistance));
        }
    }

    public void onNetError() {
        // seCompleteText sets the ROM-dependent color, and the line after it then replaces that
        // with the fixed tips color.
        seCompleteText(getContext().getString(R.string.vivo_magazine_net_exception) + "·");
        Context context = getContext();
        if (context != null) {
            tvComplete.setTextColor(context.getColor(R.color.vivo_magazine_refresh_tips_color));
        }
        progressBar.setVisibility(View.GONE);
        tvRefresh.setVisibility(View.GONE);
        tvComplete.setVisibility(View.VISIBLE);
        tvRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPrepare() {
        LogUtils2.debug(TAG, "onPrepare");
        mProgress.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        tvRefresh.setVisibility(View.GONE);
        tvComplete.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);

        // The colors are applied again at each pull's start, which also restores the completion
        // text color that onNetError may have replaced.
        if (getContext() != null) {
            tvComplete.setTextColor(getTextColor());
            tvRetry.setTextColor(MagazineThemeHelper.getInstance(getContext()).getAddIconTextColor());
        }
    }

    @Override
    public void onReboundAnimationEnd() {
        LogUtils2.debug(TAG, "onReboundAnimationEnd");
    }

    @Override
    public void onRefresh() {
        LogUtils2.debug(TAG, "onRefresh");
        progressBar.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
        tvRefresh.setVisibility(View.GONE);
        tvComplete.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
    }

    @Override
    public void onRelease() {
        LogUtils2.debug(TAG, "onRelease");
    }

    @Override
    public void onReset() {
        LogUtils2.debug(TAG, "onReset");
        mProgress.setVisibility(View.VISIBLE);
        // Clears the ring so the next pull starts from empty.
        mProgress.setProgress(0);
        progressBar.setVisibility(View.GONE);
        tvRefresh.setVisibility(View.GONE);
        tvComplete.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
    }

    public void seCompleteText(String string) {
        // The null check lets this run before inflation has finished; the text is then dropped.
        if (tvComplete != null) {
            Context context = getContext();
            if (context != null) {
                tvComplete.setTextColor(getTextColor());
            }

            tvComplete.setText(string);
        }
    }

    public void setMaxDistance(int mMaxDistance) {
        // The drag distance in pixels at which the ring is full, as used by onMove.
        this.mMaxDistance = mMaxDistance;
    }

    public void setOnNestedScrollRefreshListener(@Nullable OnRefreshListener refreshListener) {

    }
}
