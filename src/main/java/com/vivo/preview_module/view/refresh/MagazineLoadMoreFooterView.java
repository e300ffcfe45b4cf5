/*
 * Footer shown under a list during pull-up loading. It switches among three child layouts: a
 * loading indicator, an all-loaded notice, and a network-error row with a retry button. The state
 * callbacks of the load-more adapter and the extra methods onLoadFeeding and onNetError select
 * which one is visible. onFinishInflate looks up these views, and the state methods use them
 * without null checks, so inflation must finish before any state call. Several callbacks only log.
 */
package com.vivo.preview_module.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.magazine.ui.MagazineThemeHelper;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.preview_module.R;
import com.vivo.springkit.nestedScroll.nestedrefresh.LoadMoreFooterLayoutAdapter;
import com.vivo.springkit.nestedScroll.nestedrefresh.OnLoadMoreListener;

/**
 * 上拉加载更多UI
 */
public class MagazineLoadMoreFooterView extends LoadMoreFooterLayoutAdapter {
    private static final String TAG = "MagazineLoadMoreFooterView";

    private View loadingLayout; // 加载中layout
    private View loadingOver; // 加载完成layout
    private TextView mNerErrorText; // 网络错误提示
    private View mRetryLayout; // 重试layout
    private TextView mRetry; // 重试
    private OnLoadMoreListener mOnNestedScrollLoadMoreListener;

    public MagazineLoadMoreFooterView(@NonNull Context context) {
        this(context, null);
    }

    public MagazineLoadMoreFooterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagazineLoadMoreFooterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onComplete() {
        LogUtils2.debug(TAG, "onComplete");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // If an id is missing from the inflated layout, its field stays null and the first state
        // method that touches it throws.
        loadingLayout =  findViewById(R.id.loading_layout);
        loadingOver =  findViewById(R.id.loadding_over);
        mRetryLayout = findViewById(R.id.retry_layout);
        mNerErrorText =  findViewById(R.id.net_error_tip);

        mRetry = findViewById(R.id.retry_refresh);
        ViewAlphaUtil.setTouchAlphaListener(mRetry);

        if (getContext() != null) {
            // Adds a middle dot after the localized network-error message.
            mNerErrorText.setText(getContext().getString(R.string.vivo_magazine_net_exception) + "·");
            mRetry.setTextColor(MagazineThemeHelper.getInstance(getContext()).getAddIconTextColor());
        }

        // Retry calls this view's own onLoadMore, which returns the footer to the loading state.
        mRetry.setOnClickListener(v -> onLoadMore());
    }

    public void onLoadFeeding() {
        // The loading layout is made INVISIBLE rather than GONE, so it keeps its space while
        // nothing shows; onPrepare collapses it with GONE instead.
        loadingLayout.setVisibility(View.INVISIBLE);
        loadingOver.setVisibility(View.GONE);
        mRetryLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore() {
        LogUtils2.debug(TAG, "onLoadMore");
        loadingLayout.setVisibility(View.VISIBLE);
        loadingOver.setVisibility(View.GONE);
        mRetryLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMoreComplete() {
        LogUtils2.debug(TAG, "onLoadMoreComplete");
        loadingLayout.setVisibility(View.GONE);
        loadingOver.setVisibility(View.VISIBLE);
        mRetryLayout.setVisibility(View.GONE);
    }

    @Override
    public void onMove(int distance, boolean isReachMaxDistance, boolean automatic, boolean isNeedChangeStyle) {
        LogUtils2.debug(TAG, "onMove:,dis:" + distance + ",isReachMaxDistance:" + isReachMaxDistance
                + ",automatic:" + automatic + ",isNeedChangeStyle:" + isNeedChangeStyle);
    }

    /**
     * Not an adapter callback; callers invoke it when a load fails, and it leaves only the retry
     * row visible.
     */
    public void onNetError() {
        loadingLayout.setVisibility(View.GONE);
        loadingOver.setVisibility(View.GONE);
        mRetryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPrepare() {
        LogUtils2.debug(TAG, "onPrepare");
        loadingLayout.setVisibility(View.GONE);
        loadingOver.setVisibility(View.GONE);
        mRetryLayout.setVisibility(View.GONE);
    }

    @Override
    public void onReboundAnimationEnd() {
        LogUtils2.debug(TAG, "onReboundAnimationEnd");
    }

    @Override
    public void onRelease() {
        LogUtils2.debug(TAG, "onRelease");
    }

    @Override
    public void onReset() {
        LogUtils2.debug(TAG, "onReset");
        // Reset leaves the same views visible as onLoadMore, so the footer shows the loading
        // indicator again afterwards.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingOver.setVisibility(View.GONE);
        mRetryLayout.setVisibility(View.GONE);
    }

    public void setOnNestedScrollLoadMoreListener(OnLoadMoreListener loadMoreListener) {

    }
}
