/*
 * Video version of the playback-history screen. It supplies the video delete endpoint, the trace
 * ids, the grid adapter and a presenter over the shared network source, and it renders each loaded
 * page. showOutput chooses between the empty view, the no-more footer, or a converted page merged
 * into the shared list.
 */
package com.quadedor.vv.uploader.playbackhistory.video;

import android.os.Bundle;

import api.ApiUrls;

import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.model.RequestInfo;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.small.R;
import com.quadedor.vv.uploader.playbackhistory.HistoryListAdapter;
import com.quadedor.vv.uploader.playbackhistory.PlaybackHistoryPresenter;
import com.quadedor.vv.uploader.playbackhistory.PlaybackHistoryFragment;

import java.util.List;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;

public class VideoPlaybackHistoryFragment extends PlaybackHistoryFragment<PlaybackVideoHistoryQueryOutput> {

    private VideoPlaybackHistoryFragment() {
    }

    /**
     * The constructor is private, so instances come only from here, each with an empty arguments
     * bundle.
     */
    public static VideoPlaybackHistoryFragment newInstance() {
        VideoPlaybackHistoryFragment videoFragment = new VideoPlaybackHistoryFragment();
        videoFragment.setArguments(new Bundle());
        return videoFragment;
    }

    @Override
    protected UrlConfig getUrlConfig() {
        return ApiUrls.VIDEO_PLAYBACK_HISTORY_DELETE;
    }

    @Override
    protected String getJumpTraceId() {
        return "255|002|01|156";
    }

    @Override
    protected String getClearEventId() {
        return "255|004|01|156";
    }

    @Override
    protected HistoryListAdapter createAdapter() {
        // Called from initContentView after mTimeInterval and mDivideLine have been found, so the
        // adapter receives the real views.
        RequestHost activityWrapper = new RequestHost(this);
        return new VideoHistoryListAdapter(getContext(), activityWrapper, mTimeInterval,
            mDivideLine);
    }

    @Override
    protected PlaybackHistoryPresenter<PlaybackVideoHistoryQueryOutput> createPresenter() {
        // The presenter is built around the shared input object, so later page numbers written to
        // input reach the request.
        return new PlaybackHistoryPresenter<>(PlaybackVideoHistoryNetSource.getInstance(), input);
    }

    @Override
    public void onDataLoaded(PlaybackVideoHistoryQueryOutput output, int pageNum) {
        showOutput(output, pageNum);
    }

    private void showOutput(PlaybackVideoHistoryQueryOutput output, int pageNum) {
        if (output == null) {
            showErrorView();
            return;
        }
        // An empty page with hasMore false ends paging. With no rows at all the empty view is
        // shown; otherwise the footer says there is nothing more. An empty page with hasMore true
        // still takes the else branch.
        if (ListUtils.isEmpty(output.videos) && !output.hasMore) {
            if (mLoadMoreWrapper.getRealCount() == 0) {
                mLoadMoreWrapper.notifyDataSetChanged();
                showNoDataView();
            } else {
                mLoadMoreWrapper.showNoMoreData(
                    ResourceUtils.getString(R.string.vv_base_not_more));
            }
        } else {
            RequestInfo info = new RequestInfo();
            info.type = 2;
            List list = VideoConverter.convert(output.videos, info);

            // buildTimeItems fills mDataList, which the wrapper reads, so the wrapper is notified
            // afterwards rather than mAdapter.
            mAdapter.buildTimeItems(list, mDataList);
            mLoadMoreWrapper.finishLoad(ResourceUtils.getString(R.string.load_more_footer_success));
            mLoadMoreWrapper.notifyDataSetChanged();
            showContent();
            mAdapter.updateEmptyView();

            // Exposure tracking is resumed only for the first page, and only while the tab is
            // visible.
            if (pageNum == 0 && mUserVisible) {
                mRecyclerView.onExposeResume();
            }
        }
    }
}
