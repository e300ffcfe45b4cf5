/*
 * The LikeView2 methods are used by role, not by name. getCurrentIndex returns the icon for a
 * state, and setCurrentIndex renders the count. showIndex writes the liked state and count back
 * into the video, and setLoading plays the press animation. setLikeEnabled reports the click.
 * Display and report use the views and bind-time position captured at construction.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.search.SearchRequestSingleton;
import com.quadedor.vv.search.utils.SearchReportUtils;
import com.quadedor.vv.small.like.LikeView2;

/**
 * The like view of a single-play row that UgcLikeController drives: the liked state and count go
 * back into the video, the count and icon show on the row, and a like click is reported.
 */
final class LikeClickCallback implements LikeView2 {
    final SearchResultSinglePlayVideoDelegate delegate;
    final Videos videos;
    final OnlineVideo video;
    final ImageView likeImg;
    final int position;
    final TextView likeCount;
    final LinearLayout likeLayout;

    LikeClickCallback(SearchResultSinglePlayVideoDelegate delegate, Videos videos, OnlineVideo video,
            ImageView likeImg, int position, TextView likeCount, LinearLayout likeLayout) {
        this.delegate = delegate;
        this.videos = videos;
        this.video = video;
        this.likeImg = likeImg;
        this.position = position;
        this.likeCount = likeCount;
        this.likeLayout = likeLayout;
    }

    @Override
    public int getCurrentIndex(boolean liked) {
        if (liked) {
            // Returns drawable ids, not an index: the checked heart when liked, otherwise the dark
            // or light heart by night mode.
            return R.drawable.kxk_search_ic_like_checked;
        }
        return NightModeUtils.isNightModeEnabled() ? R.drawable.kxk_search_ic_like_drak : R.drawable.kxk_search_ic_like;
    }

    @Override
    public void setCurrentIndex(int count) {
        String likeText;
        // A zero count shows the plain like label in place of "0".
        if (count != 0) {
            // The formatted count also fills the accessibility description, so screen readers hear
            // the same number the row shows.
            likeText = CountFormatUtils.formatCount(count, true);
            AccessibilityUtils.setContentDescriptionFormatted(likeLayout, R.string.ugc_talk_back_give_like, likeText);
        } else {
            likeText = ResourceUtils.getString(R.string.vv_base_like);
            AccessibilityUtils.setContentDescription(likeLayout, likeText);
        }
        likeCount.setText(likeText);
    }

    @Override
    public void showIndex(boolean liked, int count) {
        // The liked state is stored as 1 or 0 on the video, with the count beside it.
        video.setUserLiked(liked ? 1 : 0);
        video.setLikedCount(count);
    }

    @Override
    public void setLoading(boolean liked) {
        SearchResultSinglePlayVideoDelegate.playLikeAnimation(delegate, likeImg, liked);
    }

    @Override
    public void setLikeEnabled(boolean liked) {
        // A new page id is set on the shared SearchRequestSingleton on every like click before
        // reporting, so later reports that read it see this id.
        SearchRequestSingleton.getInstance().pageId = AlgDataManager.getInstance().newUuid();
        // A video without a comment reports the literal string "null" as its comment id.
        String commentId = video.comment == null ? "null" : video.comment.commentId;
        SearchReportUtils.reportItemClickWithComment(video.videoId, video.userId, video.source, position, "3", "0",
                delegate.getPageSource(), "1", "null", commentId);
    }
}
