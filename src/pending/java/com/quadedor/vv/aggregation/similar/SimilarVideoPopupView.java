/*
 * Shows a bottom popup with a two-column staggered grid of videos similar to the OnlineVideo it
 * was opened for, paged from SimilarRepository. The constructor builds a SimilarInput from that
 * video's id and ugc ids, and initPopupContent builds the views and then calls initData. On first
 * show initData creates two request models: one whose results replace the list and one whose
 * results append to it. The second runs from onLoadMoreRequested while mHasMore is true. After
 * each successful page, the offset, has-more flag, ids and list are stored in SimilarDataManager
 * under the video id. Tapping a card reports the click and starts a drag-back transition into the
 * similar detail page, and a DialogDismissEvent dismisses the popup while it is attached.
 */
package com.quadedor.vv.aggregation.similar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quadedor.vv.aggregation.R;
import com.quadedor.vv.baselibrary.model.DefaultRequestModel;
import com.quadedor.vv.baselibrary.model.ModelCallbacks;
import com.quadedor.vv.baselibrary.model.RequestModel;
import com.quadedor.vv.baselibrary.ui.view.popupview.BottomPopupView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.dragbacklayout.DragBackHelper;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.storage.OnlineVideo;

import com.quadedor.vv.baselibrary.event.DialogDismissEvent;
import logging.Logger;
import router.RouteConstants;
import router.Router;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SimilarVideoPopupView extends BottomPopupView implements DefaultLoadMoreWrapper.LoadMoreListener {

    private static final String TAG = "SimilarVideoPopupView";

    /**
     * Accumulates the beans of every loaded page, and later shows rebuild the grid from this list
     * alone.
     */
    private List<SimilarBean> mData = new ArrayList<>();

    /**
     * True until the first initData, which sends the first request; later shows only re-display
     * the data already held.
     */
    private boolean mIsFirstShow = true;

    /**
     * Taken from the last successful page; onLoadMoreRequested checks mHasMore and updateInput
     * copies mOffset into the next request. initInput resets mOffset to 0 but leaves mHasMore as
     * it was.
     */
    private boolean mHasMore;
    private int mOffset;

    private CommonVNetErrorPageView mErrorView;

    private OnlineVideo mOnlineVideo;

    private View mLoadingView;

    private View mNoDataView;

    private RecyclerView mRecyclerView;

    private SwipeToLoadLayout mRefreshLayout;

    private SimilarInput mSimilarInput;

    private StaggeredGridLayoutManager mLayoutManager;

    private DefaultLoadMoreWrapper mWrapper;

    private RequestModel mPreModel;

    private RequestModel mLoadMoreModel;

    private View mTopMarginLayout;

    private String mVideoId;

    private FragmentActivity mFragmentActivity;

    public SimilarVideoPopupView(@NonNull Context context, FragmentActivity fragmentActivity, OnlineVideo onlineVideo) {
        super(context);
        mOnlineVideo = onlineVideo;
        mVideoId = onlineVideo.getVideoId();
        mFragmentActivity = fragmentActivity;
        initInput();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.similar_video_pop_layout;
    }

    private void initCommonView() {
        mTopMarginLayout = findViewById(R.id.similar_top_layout);
        // Any touch on the area above the sheet, including the first down event, dismisses the
        // popup and is consumed.
        mTopMarginLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SimilarVideoPopupView.this.dismiss();
                return true;
            }
        });
        ImageView titleImage = findViewById(R.id.similar_video_title_image);
        titleImage.setOnClickListener(v -> dismiss());
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setRefreshEnabled(false);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        // Two vertical spans; GAP_HANDLING_NONE keeps the layout manager from moving items between
        // columns to fill gaps.
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(null);
        // Adds the decoration only once, even if this method runs again for the same RecyclerView.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new SimilarHorizontalDecoration(
                    ResourceUtils.getDimensionPixelSize(R.dimen.ugc_similar_space),
                    ResourceUtils.getDimensionPixelSize(R.dimen.ugc_similar_margin),
                    ResourceUtils.getDimensionPixelSize(R.dimen.ugc_similar_bottom)));
        }
        RequestHost activityWrapper = new RequestHost(mFragmentActivity);
        // The click is reported first, then the jump passes the popup's source video id as the
        // first id and the tapped video's id as the current one.
        SimilarDetailAdapter similarAdapter = new SimilarDetailAdapter(getContext(), new ItemClickListener() {
            @Override
            public void onItemClick(View view, OnlineVideo onlineVideo, int position) {
                String videoId = onlineVideo.getVideoId();
                similarDialogClick(onlineVideo, position);
                jumpSimilarSingle(mFragmentActivity, view, mVideoId, videoId, onlineVideo.getCoverUrl());
            }
        });
        mWrapper = new DefaultLoadMoreWrapper(getContext(), similarAdapter, activityWrapper);
        mWrapper.setLoadMoreListener(this);
        mRecyclerView.setAdapter(mWrapper);
        // On every scroll state change the span assignments are recomputed. When scrolling stops
        // with item 1 first fully visible in either column, the decorations are recomputed; for
        // example, positions {0, 1} match on the second entry.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mLayoutManager.invalidateSpanAssignments();
                // Holds one entry per span, matching the span count of 2 set above.
                int[] firstCompletelyVisibleItemPosition = new int[2];
                mLayoutManager.findFirstCompletelyVisibleItemPositions(firstCompletelyVisibleItemPosition);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (firstCompletelyVisibleItemPosition[0] == 1 || firstCompletelyVisibleItemPosition[1] == 1) {
                        recyclerView.invalidateItemDecorations();
                    }
                }
            }
        });
    }

    private void initInput() {
        // Offset 0 makes the next load request the first page, with the request and session ids
        // taken from the opened video.
        mOffset = 0;
        mSimilarInput = new SimilarInput(mVideoId);
        mSimilarInput.mReqId = mOnlineVideo.ugcReqId;
        mSimilarInput.mSessionId = mOnlineVideo.ugcSessionId;
    }

    private void initSpecialView() {
        mLoadingView = findViewById(R.id.similar_detail_loading_layout);
        mNoDataView = findViewById(R.id.similar_detail_no_data_layout);
        mErrorView = findViewById(R.id.similar_detail_error_layout);
        mErrorView.setOnRefreshListener(() -> onErrorRefresh());
    }

    private boolean isActive() {
        return true;
    }

    private void jumpSimilarSingle(FragmentActivity fragmentActivity, View view, String videoId, String currentVideoId, String imageUrl) {
        // currentVideoId is the tapped video's id; when it is empty no transition starts.
        if (TextUtils.isEmpty(currentVideoId)) {
            Logger.d(TAG, "jumpSimilarSingle videoId empty. ");
            return;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        int[] position = new int[2];
        view.getLocationOnScreen(position);
        // Describes the tapped card's on-screen rectangle and cover URL, and is put into the
        // bundle under imageBean.
        ImageBean imageBean = new ImageBean();
        imageBean.x = position[0];
        imageBean.y = position[1];
        imageBean.width = width;
        imageBean.height = height;
        imageBean.imageUrl = imageUrl;

        Bundle bundle = new Bundle();
        bundle.putString("video_detail_page_from", String.valueOf(11));
        bundle.putBoolean("similar_single", true);
        bundle.putString("similar_videoId", videoId);
        bundle.putString("similar_current_videoId", currentVideoId);
        bundle.putParcelable("imageBean", imageBean);
        DragBackHelper dragBackHelper = new DragBackHelper();
        // The route opens only when the helper calls onDragBack, not at the moment of the tap;
        // overridePendingTransition(0,0) turns off the default activity animation.
        dragBackHelper.setListener(new DragBackHelper.Listener() {
            @Override
            public void onDragBack() {
                Router.open(fragmentActivity, RouteConstants.SIMILAR_DETAIL_PAGE, bundle);
                fragmentActivity.overridePendingTransition(0,0);
            }
        });
        dragBackHelper.start(view, fragmentActivity);
    }

    protected void initContentView() {
        initCommonView();
        initSpecialView();
        initData();
    }

    protected void initData() {
        if (mIsFirstShow) {
            // Both models report through ModelCallbacks: the first-page model to onPreSuccess and
            // onPreFail, the load-more model to onLoadMoreSuccess and onLoadMoreFail.
            mPreModel = new DefaultRequestModel(new ModelCallbacks((output, loadMode) -> onPreSuccess((SimilarOutput) output, loadMode),
                    (loadMode, e) -> onPreFail(loadMode, e), () -> isActive()), SimilarRepository.getInstance());
            mLoadMoreModel = new DefaultRequestModel(new ModelCallbacks((output, loadMode) -> onLoadMoreSuccess((SimilarOutput) output, loadMode),
                    (loadMode, e) -> onLoadMoreFail(loadMode, e), () -> isActive()), SimilarRepository.getInstance());
            // loadMode -1 marks the first-page request and 1 marks a load-more request; the value
            // is passed back to the callbacks and logged.
            mPreModel.load(mSimilarInput, -1);
            mIsFirstShow = false;
            showRefreshPage();
        } else {
            // A later show with no network gets a toast and the error page; with network but no
            // data it gets the error page alone; otherwise mData is bound again.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.show(R.string.online_lib_network_error);
                showErrorPage(-1);
                return;
            }
            if (ListUtils.isEmpty(mData)) {
                showErrorPage(-1);
                return;
            }
            notifyData();
            showContent();
        }
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initContentView();
    }

    /**
     * Retry from the error view: does nothing without a network, otherwise resets the input to
     * offset 0 and sends the first-page request again, creating its model if none exists yet.
     */
    protected void onErrorRefresh() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(R.string.online_lib_network_error);
            return;
        }
        showRefreshPage();
        initInput();

        if (mPreModel == null) {
            mPreModel = new DefaultRequestModel(new ModelCallbacks((output, loadMode) -> onPreSuccess((SimilarOutput) output, loadMode),
                    (loadMode, e) -> onPreFail(loadMode, e), () -> isActive()), SimilarRepository.getInstance());
        }
        mPreModel.load(mSimilarInput, -1);
    }

    private void notifyData() {
        Logger.d(TAG, "notifyData mData: " + mData.size());
        // Rebinds the whole list and ends any pending load state on the wrapper.
        mWrapper.setData(mData);
        mWrapper.finishLoad(null);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Multi-window can only be checked through an Activity context; entering multi-window
        // closes the popup.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        if (WindowUtils.isInMultiWindowMode((Activity) getContext())) {
            dismiss();
        }
    }

    // 展示刷新页面
    private void showRefreshPage() {
        mLoadingView.setVisibility(VISIBLE);
        mErrorView.setVisibility(GONE);
        mNoDataView.setVisibility(GONE);
        mRefreshLayout.setVisibility(GONE);
    }

    protected void showErrorPage(int state) {
        mLoadingView.setVisibility(GONE);
        mErrorView.setVisibility(VISIBLE);
        mNoDataView.setVisibility(GONE);
        mRefreshLayout.setVisibility(GONE);
    }

    // 展示正常页面
    protected void showContent() {
        mLoadingView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        mNoDataView.setVisibility(GONE);
        mRefreshLayout.setVisibility(VISIBLE);
    }

    /**
     * Shows the content first, then replaces it with the error page on null or empty output.
     * Otherwise mData is cleared before filling, so a retry that returns 20 beans leaves exactly
     * 20, not 40.
     */
    private void onPreSuccess(SimilarOutput output, int loadMode) {
        Logger.d(TAG, "onPreSuccess output : " + output + " loadMode : " + loadMode);
        showContent();
        // 空数据
        if (output == null) {
            showErrorPage(-1);
            return;
        }

        List<SimilarBean> similarBeans = SimilarOutputConverter.convert(output, mSimilarInput);
        if (ListUtils.isEmpty(similarBeans)) { // 空数据
            showErrorPage(-1);
            return;
        }
        mData.clear();
        mData.addAll(similarBeans);
        mOffset = output.mOffset;
        mHasMore = output.mHasMore;
        // The wrapper gets the converted list, while mData holds the same elements in its own
        // list.
        mWrapper.setData(similarBeans);
        mWrapper.finishLoad(null);
        setSimilarDataManager();
    }

    /**
     * Keyed by mVideoId; the mData list object itself is handed to setData.
     */
    private void setSimilarDataManager() {
        SimilarDataManager.getInstance().setHasMore(mVideoId, mHasMore);
        SimilarDataManager.getInstance().setOffset(mVideoId, mOffset);
        SimilarDataManager.getInstance().setSessionId(mVideoId, mSimilarInput.mSessionId);
        SimilarDataManager.getInstance().setReqId(mVideoId, mSimilarInput.mReqId);
        SimilarDataManager.getInstance().setData(mVideoId, mData);
    }

    private void onPreFail(int loadMode, NetException e) {
        Logger.d(TAG, "onPreFail : " + e + " loadMode : " + loadMode);
        showErrorPage(-1);
    }

    /**
     * A null page only ends the load state. A non-null page is appended to both mData and the
     * wrapper, and the new offset and has-more flag are stored.
     */
    private void onLoadMoreSuccess(SimilarOutput output, int loadMode) {
        Logger.d(TAG, "onLoadMoreSuccess output : " + output + " loadMode : " + loadMode);
        showContent();
        // A null page keeps the existing list and only ends the current load.
        if (output == null) {
            Logger.d(TAG, "output == return ");
            mWrapper.finishLoad(null);
            return;
        }
        List<SimilarBean> similarBeans = SimilarOutputConverter.convert(output, mSimilarInput);
        mData.addAll(similarBeans);
        mOffset = output.mOffset;
        mHasMore = output.mHasMore;
        mWrapper.appendData(similarBeans);
        mWrapper.finishLoad(null);
        setSimilarDataManager();
    }

    /**
     * mOffset stays unchanged, so the next load-more asks for the same page again.
     */
    private void onLoadMoreFail(int loadMode, NetException e) {
        Logger.d(TAG, "onLoadMoreFail exception : " + e.toString() + " loadMode : " + loadMode);
        mWrapper.showLoadFailed();
    }

    @Override
    public void onLoadMoreRequested(int loadMode) {
        // The loadMode from the wrapper is not forwarded; load-more requests always use 1.
        if (mHasMore) {
            updateInput();
            mLoadMoreModel.load(mSimilarInput, 1);
        } else {
            mWrapper.showNoMoreData(ResourceUtils.getString(R.string.vv_base_not_more));
        }
    }

    private void similarDialogClick(OnlineVideo onlineVideo, int position) {
        SimilarReporter.report(String.valueOf(onlineVideo.sceneType), onlineVideo.userId, onlineVideo.videoId, onlineVideo.source, String.valueOf(position), onlineVideo.ugcReqId);
    }

    /**
     * A missing input is rebuilt from the opened video the same way as initInput, and it returns
     * without copying mOffset.
     */
    private void updateInput() {
        if (mSimilarInput == null) {
            mSimilarInput = new SimilarInput(mVideoId);
            mSimilarInput.mReqId = mOnlineVideo.ugcReqId;
            mSimilarInput.mSessionId = mOnlineVideo.ugcSessionId;
            return;
        }
        // Only the video id and offset change; the request and session ids set by initInput are
        // kept.
        mSimilarInput.mVideoId = mVideoId;
        mSimilarInput.mOffset = mOffset;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered checks keep repeated attach and detach from registering or
        // unregistering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread; it dismisses only while the popup is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(DialogDismissEvent event) {
        if (isShowing()) {
            dismiss();
        }
    }

}
