/*
 * Builds and hosts the uploader's small-video list. showDetail converts the detail's latest videos
 * into the videos list, packs uploader and request fields from the delegate's userDetail into
 * fragment arguments, attaches a new UploaderSmallVideoFragment to works_container and sends a
 * page exposure event. Visibility changes, background refreshes, data refreshes and scroll
 * requests are then forwarded to that fragment or its recycler view. The fragment field is null
 * until showDetail runs, so most later methods check it first, and bindViews must run before
 * updateBackground, which reads videoContainer without a check.
 */
package com.quadedor.vv.uploader.ugcuploader.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.online.smallvideo.UgcUploaderDetailVideoListOutput;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.uploader.ugcuploader.bean.PersonalDetailBean;
import com.quadedor.vv.uploader.ugcuploader.bean.UgcUploaderExposeBean;
import com.quadedor.vv.uploader.ugcuploader.delegate.UploaderDetailDelegate;
import com.quadedor.vv.uploader.uploaderdetail.view.UploaderSmallVideoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 作者视频列表
 */
public final class UgcUploaderVideoPresenter implements UploaderVideoContract {
    private View videoContainer;
    private final List videos = new ArrayList();
    private UploaderSmallVideoFragment fragment;
    /**
     * Last value given to onVisibilityChanged; VideoListCallback reads it to restore the exposure
     * state before a refresh.
     */
    boolean visible = false;

    private Context context;
    /**
     * Package-private so VideoListCallback can reach the loading mask, page controller and header
     * views through the presenter.
     */
    UploaderDetailDelegate delegate;

    @Override
    public final void bindViews(View view) {
        videoContainer = view.findViewById(R.id.uploader_video_container);
    }

    @Override
    public final void showDetail(PersonalDetailBean detailBean, boolean useSearchData, UgcUploaderDetailVideoListOutput output) {
        // Cleared first so a repeated showDetail does not keep entries from an earlier detail.
        videos.clear();
        List allVideo = detailBean.getNewLatestVideo();
        if (!Utils.isEmpty(allVideo)) {

            // One meta object, stamped with the current time, is shared by every conversion in
            // this call.
            VideoMeta meta = new VideoMeta();
            meta.timestamp = System.currentTimeMillis();
            meta.sourceType = 0;
            meta.pageIndex = 2;
            meta.channelType = -5;

            for (Object video1 : allVideo) {
                com.quadedor.vv.online.model.Videos video = (com.quadedor.vv.online.model.Videos) video1;
                OnlineVideo video3 = OnlineVideoConverter.convertToOnlineVideo(video, meta);
                // Null conversions are dropped, so videos can end up shorter than allVideo, for
                // example 3 of 5 entries.
                if (video3 != null) {
                    videos.add(video3);
                }
            }
        }

        Bundle args = new Bundle();
        args.putString("uploader_id", detailBean.getUserId());
        args.putInt("tab_count", 0);
        args.putInt("user_draft_num", 0);
        args.putInt("user_ugc_video_type", 3);
        {
            args.putInt("uploader_type", delegate.userDetail.mUserType);
            args.putString("userId", delegate.userDetail.mUploaderId);

            args.putBoolean("use_search_request_data_key", useSearchData);

            args.putString("source", delegate.userDetail.mSource);
            args.putString("request_id", delegate.userDetail.mRequestId);
            args.putString("request_time", delegate.userDetail.mRequestTime);
            args.putString("alg_id", delegate.userDetail.mAlgId);
            args.putString("playingVideoId", delegate.userDetail.mPlayingVideoId);
            args.putString("upPageAggregationId", delegate.userDetail.mFromAggregationId);
            args.putString("upPageVisitId", delegate.userDetail.mPageVisitId);
            args.putBoolean("block_low_quality_works", delegate.userDetail.mBlockLowQualityWorks);
        }

        // Each call creates and adds a new fragment, and the field then refers only to the newest
        // one.
        fragment = new UploaderSmallVideoFragment();
        fragment.setArguments(args);
        // The output is set directly on the fragment before it is attached, alongside the
        // arguments bundle.
        fragment.ugcOutputLocal = output;
        fragment.stateListener = new VideoListCallback(this);
        // The fragment is attached only when the context is a FragmentActivity; otherwise it stays
        // in the field but is never added. commitAllowingStateLoss lets the commit run even after
        // the activity has saved its state.
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.works_container, fragment)
                    .commitAllowingStateLoss();
        }

        // 当前页面曝光埋点上报
        UgcUploaderExposeBean extraBean = new UgcUploaderExposeBean();
        extraBean.upId = delegate.userDetail.mUploaderId;
        extraBean.upSource = delegate.userDetail.mSource;
        extraBean.algId = delegate.userDetail.mAlgId;
        extraBean.requestId = delegate.userDetail.mRequestId;
        extraBean.upPageVisitId = delegate.userDetail.mPageVisitId;
        ReportFacade.onTraceImmediateEvent("011|003|02|203", extraBean);
    }

    /**
     * 切换视频列表的曝光上报状态
     */
    final void setExposeActive(boolean isActive) {
        // Does nothing before showDetail runs or while the fragment has no recycler view yet.
        if (null != fragment && null != fragment.recyclerView) {
            // onPause和onResume中包含曝光上报操作
            if (isActive) {
                fragment.recyclerView.onExposeResume(fragment.exposeProvider);
            } else {
                fragment.recyclerView.onExposePause();
            }
        }
    }

    @Override
    public final void onDestroyView() {
        if (null != fragment) {
            // Lets the fragment report its visibility before its view goes away.
            fragment.reportVisibility();
        }
    }

    @Override
    public final void onVisibilityChanged(boolean isVisible) {
        visible = isVisible;
        // The DOUYINOXYGEN source gets extra work, but only when the page becomes visible.
        if (visible && "DOUYINOXYGEN".equals(delegate.userDetail.mSource)) {
            if (fragment != null) {
                if ("DOUYINOXYGEN".equals(fragment.source) && fragment.adapter != null) {
                    fragment.adapter.resetReportedFlags();
                }
                // refresh fragment adapter with delay
                if (fragment.recyclerView != null && (!fragment.initialized || "DOUYINOXYGEN".equals(fragment.source))) {
                    // Removing before posting keeps at most one refresh pending, so quick
                    // visibility toggles run it once, 1000 ms after the latest toggle.
                    fragment.recyclerView.removeCallbacks(fragment.refreshRunnable);
                    fragment.recyclerView.postDelayed(fragment.refreshRunnable, 1000L);
                }
            }
        }
        if (null != fragment) {
            // Runs on every change, visible or hidden, unlike the block above.
            fragment.reloadIfEnabled(isVisible);
        }
        setExposeActive(isVisible);
    }

    @Override
    public final void updateBackground() {
        if (NightModeUtils.isNightModeEnabled()) {
            // The color is picked from the current night-mode setting on each call, so calling
            // this again after a mode switch updates the container.
            videoContainer.setBackgroundColor(context.getResources().getColor(R.color.vv_uploader_bg_color_night));
        } else {
            videoContainer.setBackgroundColor(context.getResources().getColor(R.color.vv_uploader_bg_color));
        }
    }

    @Override
    public final void refreshVideos(UgcUploaderDetailVideoListOutput output, boolean flag) {
        if (null != fragment) {
            // Kept for the fragment's initData too, as showDetail hands it: a fragment not yet created has no data manager.
            fragment.ugcOutputLocal = output;
            fragment.applyUploaderOutput(output, flag);
        }
    }

    @Override
    public final void scrollToTop() {
        if (null != fragment && null != fragment.recyclerView) {
            // Jumps straight to the first item, without a smooth scroll.
            fragment.recyclerView.scrollToPosition(0);
        }
    }

    /**
     * The context is kept for the fragment manager lookup in showDetail and for resources in
     * updateBackground.
     */
    public UgcUploaderVideoPresenter(Context context, UploaderDetailDelegate delegate) {
        this.context = context;
        this.delegate = delegate;
    }
}
