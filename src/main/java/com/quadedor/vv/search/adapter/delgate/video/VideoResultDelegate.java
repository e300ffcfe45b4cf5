/*
 * Delegate for horizontal video results in the search list. It claims items whose viewType is 13,
 * reads the video from horizontalVideo, and tags bound videos with searchVideoType 6 and page
 * source "4". Binding the crop layout decides from the play size whether the video is wide, crops
 * to the full frame, and moves the auto-play tips view so it stays inside the visible picture. The
 * author name gets a formatted accessibility description built from the title string.
 */
package com.quadedor.vv.search.adapter.delgate.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.adapter.delgate.SearchResultSinglePlayVideoDelegate;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.fragment.presenterlistener.VideoItemActionListener;
import com.quadedor.vv.search.listener.OnPopupActionListener;
import com.quadedor.vv.search.listener.VideoActionListener;
import com.quadedor.vv.search.player.view.SearchVideoCropLayout;
import com.quadedor.vv.search.utils.SearchResultUtils;

/**
 * 搜索结果中横版视频 item 的委托
 */
public final class VideoResultDelegate extends SearchResultSinglePlayVideoDelegate {

    @Override
    public boolean isVideoViewType(UgcSearchResultBean model) {
        // isForViewType relies on this check, so changing 13 changes which items this delegate
        // claims.
        return model.viewType == 13;
    }

    @Override
    public Videos getVideos(UgcSearchResultBean md3) {
        return md3.horizontalVideo;
    }

    @Override
    public final String getPageSource() {
        return "4";
    }

    public VideoResultDelegate(Context context, RequestHost requestHost,
                               VideoItemActionListener presenterScrollListener,
                               VideoActionListener videoActionListener,
                               OnPopupActionListener onPopupActionListener) {
        super(context, requestHost, presenterScrollListener,
                videoActionListener, onPopupActionListener);
    }

    @Override
    public void onVideoBound(OnlineVideo onlineVideo) {
        onlineVideo.searchVideoType = 6;
    }

    @Override
    public void onNicknameBound(TextView authorName, String title) {
        AccessibilityUtils.setContentDescriptionFormatted(authorName,
                R.string.ugc_search_aggregation_author_name_talk_back, title);
    }

    @Override
    public void bindCropLayout(AdapterViewHolder holder, OnlineVideo onlineVideo) {
        SearchVideoCropLayout cropLayout = (SearchVideoCropLayout) holder.getView(R.id.search_video_crop_layout);
        View tipsView = holder.getView(R.id.video_auto_play_tips);

        int rawWidth = onlineVideo.getPlayWidth();
        int rawHeight = onlineVideo.getPlayHeight();
        // A video counts as wide when its width exceeds its height times midCropRatio; for
        // example, 1920x1080 is wide exactly when 1920 > 1080 * midCropRatio. The result goes to
        // setVideoLayoutWide before the crop is applied.
        boolean isWideScreen = rawWidth > rawHeight * SearchVideoCropLayout.midCropRatio;
        setVideoLayoutWide(isWideScreen);
        // The crop rectangle starts at 0,0 and spans the full play size.
        cropLayout.setVideoCrop(onlineVideo, 0, 0, rawWidth, rawHeight);

        boolean tallVideo = SearchResultUtils.isTallVideo(onlineVideo);
        boolean wideVideo = SearchResultUtils.isWideVideo(onlineVideo);
        ViewGroup.LayoutParams params = tipsView.getLayoutParams();
        // Margins are changed only for FrameLayout params; under any other parent the tips view
        // keeps its current margins.
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;
            // Wide is checked before tall, so a video matching both gets the letterbox bottom
            // offset. Tall videos get equal side margins from the crop offset at wideCropRatio.
            // All others are reset to zero so a recycled view drops margins from an earlier item.
            if (wideVideo) {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                layoutParams.bottomMargin = SearchResultUtils.getLetterboxOffset(onlineVideo);
            } else if (tallVideo) {
                int margin = SearchResultUtils.getVerticalCropOffset(onlineVideo, SearchVideoCropLayout.wideCropRatio);
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
                layoutParams.bottomMargin = 0;
            } else {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                layoutParams.bottomMargin = 0;
            }
            // Setting the params back makes the view lay out again with the changed margins.
            tipsView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // The cast assumes only UgcSearchResultBean items reach this delegate; anything else
        // throws ClassCastException.
        UgcSearchResultBean searchResultBean = (UgcSearchResultBean) item;
        return isVideoViewType(searchResultBean);
    }
}
