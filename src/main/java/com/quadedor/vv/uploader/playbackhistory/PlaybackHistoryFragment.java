/*
 * Base screen for a paged playback-history list. Subclasses supply the adapter, presenter, delete
 * endpoint and trace ids. This class wires the views, switches between the loading, empty, error
 * and list views, and reacts to presenter callbacks. initContentView builds the adapter and wraps
 * it in a DefaultLoadMoreWrapper that shares mDataList. initData then creates the query input and
 * presenter, attaches this view and issues the first request. Scrolling to the end asks the
 * presenter for more, and failures go by code to the error page or the load-more footer. The host
 * activity's clear button is shown only while the list is on screen and the host is active.
 */
package com.quadedor.vv.uploader.playbackhistory;

import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.model.PageView;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.widget.recyclerview.OnlineVideoRecyclerView;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.R;

import java.util.ArrayList;
import java.util.List;

public abstract class PlaybackHistoryFragment<E> extends BaseFragment
    implements DefaultLoadMoreWrapper.LoadMoreListener, PageView, PlaybackHistoryView<E>,
    LoadErrorListener {

    protected OnlineVideoRecyclerView mRecyclerView;
    protected HistoryListAdapter mAdapter;
    protected DefaultLoadMoreWrapper mLoadMoreWrapper;
    protected PlaybackHistoryQueryInput input;
    
    /**
     * Returns 0 before initContentView has created the adapter, or while the adapter holds no
     * list.
     */
    public int getItemCount() {
        if (mAdapter == null || mAdapter.getDataList() == null) {
            return 0;
        }
        return mAdapter.getDataList().size();
    }

    private PlaybackHistoryPresenter<E> presenter;

    private View mRefreshView;
    private View mNoDataView;
    private CommonVNetErrorPageView mErrorView;
    private boolean mIsHostActive;//宿主是否是激活状态

    protected TextView mTimeInterval;

    protected View mDivideLine;
    protected boolean mUserVisible;

    /**
     * Shared by reference with mLoadMoreWrapper through setData, so code changes what is shown by
     * editing this list and then notifying the wrapper.
     */
    protected List mDataList = new ArrayList();
    private int mPageNum = 0;

    private void retry() {
        onErrorRefresh();
    }

    /**
     * Writes the page number into the shared input before loading, because the presenter was built
     * around the same input object. Needs initData to have created both input and presenter.
     */
    private void requestData() {
        input.pageNum = mPageNum;
        showLoadingView();
        presenter.loadData(getActivity());
    }

    /**
     * Changes the clear button only when the host is a PlaybackHistoryActivity and
     * setHostActive(true) was called; otherwise the call does nothing.
     */
    private void updateHostState(boolean isActive) {
        FragmentActivity activity = getActivity();
        if (activity instanceof PlaybackHistoryActivity && mIsHostActive) {
            ((PlaybackHistoryActivity) activity).setClearButtonVisible(isActive);
        }
    }

    @Override
    protected void showContent() {
        mRefreshView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        updateHostState(true);
    }

    protected abstract String getJumpTraceId();

    /**
     * Reports the jump trace, then shows a delete-confirmation dialog bound to the subclass's
     * endpoint and event id. A confirmed clear calls onListCleared. No dialog is shown when the
     * host isn't a PlaybackHistoryActivity.
     */
    public void showClearConfirmDialog() {
        ReportFacade.onTraceJumpImmediateEvent(getJumpTraceId(), null);

        FragmentActivity activity = getActivity();
        if (activity instanceof PlaybackHistoryActivity) {
            PlaybackHistoryActivity historyActivity = (PlaybackHistoryActivity) activity;
            HistoryClearConfirmDialog confirmDialog;
            confirmDialog = new HistoryClearConfirmDialog(historyActivity, getUrlConfig(),
                getClearEventId());
            confirmDialog.setClearListener(this::onListCleared);
            // The dialog is skipped on a finishing or destroyed activity, where showing a window
            // would fail.
            if (!historyActivity.isFinishing() && !historyActivity.isDestroyed()) {
                confirmDialog.show();
            }
        }
    }

    protected abstract UrlConfig getUrlConfig();

    protected abstract String getClearEventId();

    protected abstract HistoryListAdapter createAdapter();

    protected abstract PlaybackHistoryPresenter<E> createPresenter();

    @Override
    protected int getContentLayout() {
        return R.layout.layout_video_history_fragment;
    }

    public void setHostActive(boolean active) {
        mIsHostActive = active;
    }

    /**
     * Unlike showLoadingView, the error and empty views also hide the clear button and the
     * time-interval label.
     */
    protected void showErrorView() {
        mRefreshView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        updateHostState(false);
        mTimeInterval.setVisibility(View.GONE);
    }

    protected void showNoDataView() {
        mRefreshView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        updateHostState(false);
        mTimeInterval.setVisibility(View.GONE);
    }

    protected void showLoadingView() {
        mRefreshView.setVisibility(View.VISIBLE);
        mNoDataView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onListCleared() {
        mDataList.clear();
        mLoadMoreWrapper.notifyDataSetChanged();
        showNoDataView();
    }

    @Override
    public void onLoadFailed(int errorCode, NetException e) {
        // 0: show the error page, 2: report the failure on the load-more footer
        switch (errorCode) {
            // Codes other than 0 and 2 leave the views unchanged.
            case 0:
                showErrorView();
                break;
            case 2:
                // The wrapper is still null if a failure arrives before initContentView has run.
                if (mLoadMoreWrapper != null) {
                    mLoadMoreWrapper.showLoadFailed();
                }
                break;
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        mRefreshView = findViewById(R.id.refresh_view);
        mNoDataView = findViewById(R.id.no_data_view);
        mErrorView = (CommonVNetErrorPageView) findViewById(R.id.error_view);
        // The error page's refresh button goes through onErrorRefresh, which requests again only
        // when the network is connected.
        mErrorView.setOnRefreshListener(() -> retry());
        mTimeInterval = (TextView) findViewById(R.id.tv_time_interval);
        mDivideLine = findViewById(R.id.divide_line);
        mRecyclerView = (OnlineVideoRecyclerView) findViewById(R.id.video_history_recycler_view);
        mAdapter = createAdapter();

        // The RecyclerView gets the wrapper, not mAdapter, so the load-more footer follows the
        // real items and change notifications must go to the wrapper.
        mLoadMoreWrapper = new DefaultLoadMoreWrapper(getContext(), mAdapter);
        mLoadMoreWrapper.setData(mDataList);
        mLoadMoreWrapper.setLoadMoreListener(this);

        mRecyclerView.setAdapter(mLoadMoreWrapper);
    }

    @Override
    public void onNoData() {
        showNoDataView();
    }

    @Override
    protected void initData() {
        super.initData();
        // Input and presenter are created only once, so a repeated initData reuses them and keeps
        // the presenter tied to the same input.
        if (input == null) {
            input = new PlaybackHistoryQueryInput();
        }
        if (presenter == null) {
            presenter = createPresenter();
        }
        presenter.attachView(this);
        requestData();
    }

    @Override
    public void onNoMoreData() {
        mLoadMoreWrapper.showNoMoreData(
            ResourceUtils.getString(R.string.load_more_no_more));
    }

    @Override
    public void hideLoading() {
        showContent();
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is added, not detached and not being removed.
        return !isDetached() && isAdded() && !isRemoving();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // lastUiMode comes from the base class; rebinding every row lets the rows redraw for the
        // new mode.
        if (lastUiMode != newConfig.uiMode && mAdapter != null) {//夜间模式改变
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Either may still be null here if initData or initContentView never ran.
        if (presenter != null) {
            presenter.detachView(this);
        }
        if (mRecyclerView != null) {
            mRecyclerView.onExposePause();
        }
    }

    @Override
    public void onLoadMoreRequested(int position) {
        presenter.loadMoreData();
    }

    @Override
    protected void onErrorRefresh() {
        super.onErrorRefresh();
        // Without a connection no request is made.
        if (NetworkUtils.isConnected()) {
            requestData();
            showLoadingView();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before the null check, so a visibility change that arrives before the views exist
        // still reaches the subclass's first-page exposure check.
        mUserVisible = isVisibleToUser;

        // The hint can arrive before initContentView, when there is no RecyclerView yet.
        if (mRecyclerView == null) {
            return;
        }

        if (isVisibleToUser) {
            mRecyclerView.onExposeResume();
        } else {
            mRecyclerView.onExposePause();
        }
    }
}
