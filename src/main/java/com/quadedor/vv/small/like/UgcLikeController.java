/*
 * Drives the like button of one online video: it shows the liked state and count, handles taps,
 * and keeps the video object, a shared InterestManager record and other listeners in step. init
 * shows the stored state through reload and then attaches the click listener. A tap first syncs
 * the video from the InterestManager record, then setLiked flips the state optimistically and
 * hands the video to a LikeController. onLikeSet and onLikeCancelled clear the in-progress flag
 * that setLiked raised, write the final state to the video and post a SizedEvent on the default
 * EventBus. When the video forbids likes, a tap only shows a short popup tip beside the icon.
 */
package com.quadedor.vv.small.like;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import com.quadedor.vv.baselibrary.event.SizedEvent;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.interest.InterestInfo;
import com.quadedor.vv.online.interest.InterestManager;
import com.quadedor.vv.online.manager.DelegatingPlayingStateProvider;
import com.quadedor.vv.online.storage.AnimInfo;
import com.quadedor.vv.online.storage.AnimInfoCache;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.detail.detailpage.view.DetailLikeAnimHelper;

import java.util.List;

/**
 * Like Controller
 */
public final class UgcLikeController extends LikePresenter implements LikeCallback, LikeModel {
    /**
     * Used to inflate the forbidden-like popup and to load the remote liked icon.
     */
    private Context context;
    /**
     * Receives the click listener in loadLikeState; when it is null, taps are never handled.
     */
    private ViewGroup likeContainer;
    /**
     * Shows the like state and anchors the popup tip; most UI steps stop early when it is null.
     */
    private ImageView likeIcon;
    /**
     * Shared video object; its userLiked (1 liked, 0 not) and likedCount are read and written
     * directly.
     */
    private OnlineVideo video;
    /**
     * Built with this controller; setLiked hands it the video after each optimistic change.
     */
    private LikeListener likeAction;
    /**
     * When true, a forbidden-like tap shows no popup and the animated liked icon is skipped; the
     * flag is also carried in each SizedEvent.
     */
    private boolean isNoTip;
    /**
     * Image options for loading the remote liked icon in updateLikeIcon.
     */
    private DisplayOptions likeImageOptions;

    // 是否正在点赞操作中
    private boolean isLikeChanging = false;
    // 是否已经销毁
    public boolean isDestroyed = false;
    // 禁止点赞时的toast
    public PopupWindow likeTipPopup;

    /**
     * Runnable posted to the main handler to close likeTipPopup 2000 ms after it appears.
     */
    public Runnable dismissTipTask;

    /**
     * Builds the icon options and points the inherited model at this object, so model calls come
     * back here, then sets the alpha of the icon and text. With no video, text view or icon it
     * returns before touching alpha. With forbidLike == 1 it also zeroes likedCount and userLiked
     * on the shared video and dims both views to 50%.
     */
    public UgcLikeController(Context context, OnlineVideo video, ViewGroup likeContainer,
            ImageView likeIcon, TextView likeView, boolean isNoTip, LikeView2 likeView2) {
        super(likeView2);
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.useMemoryCache = true;
        builder.useDiskCache = true;
        builder.placeholderResId = R.color.kxk_sdk_bg_transparent;
        // A failed load falls back to the resource used for the unliked state.
        builder.errorResId = queryCurrentIndex(false);
        builder.skipDiskCache = true;
        this.likeImageOptions = builder.build();
        model = this;
        this.context = context;
        this.video = video;
        this.likeContainer = likeContainer;
        this.likeIcon = likeIcon;
        this.isNoTip = isNoTip;
        likeAction = new LikeController(this);

        if (video == null || likeView == null) {
            return;
        }

        if (likeIcon == null) {
            return;
        }

        // 禁止点赞
        if (video.forbidLike == 1) {
            video.likedCount = 0;
            video.userLiked = 0;
            likeIcon.setAlpha(0.5f);
            likeView.setAlpha(0.5f);
            return;
        }

        likeIcon.setAlpha(1f);
        likeView.setAlpha(1f);
    }

    /**
     * Handles a tap. For a forbidden video it only shows the tip. Offline, it shows a network
     * error toast and changes nothing. Otherwise stop() first pulls any InterestManager record
     * into the video, so the state read next includes a like made elsewhere, and isLikedResult
     * gates the toggle.
     */
    private void onLikeClick(View v) {
        if (video != null && video.forbidLike == 1) {
            if (isNoTip) {
                return;
            }

            // Keeps a second popup from stacking on one that is already showing.
            if (likeTipPopup != null && likeTipPopup.isShowing()) {
                return;
            }

            if (likeIcon == null) {
                return;
            }

            View toastView = LayoutInflater.from(context).inflate(R.layout.toast_forbid_like_ugc, null);
            NightModeUtils.resetViewNightMode(toastView);
            likeTipPopup = new PopupWindow(toastView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            likeTipPopup.setOutsideTouchable(true);
            likeTipPopup.setAnimationStyle(R.style.forbid_like_toast_anim_style);
            // measure(0, 0) passes unspecified specs, so the content reports its natural width
            // before it is shown.
            likeTipPopup.getContentView().measure(0, 0);
            int toastWidth = likeTipPopup.getContentView().getMeasuredWidth() + ResourceUtils.dpToPx(5.0f);
            // Places the tip to the left of the icon: the x offset is minus the width plus 5 dp,
            // and the y offset lifts it by 35 dp. A 100 px wide toast at 3x density gives x =
            // -(100 + 15) = -115.
            likeTipPopup.showAsDropDown(likeIcon, -toastWidth, -ResourceUtils.dpToPx(35.0f));
            dismissTipTask = () -> dismissTip();
            ExecutorUtils.getMainHandler().postDelayed(dismissTipTask, 2000L);

            return;
        }

        if (!NetworkUtils2.isNetworkConnected()) {
            model.cancelLoad();
            return;
        }
        model.stop();
        boolean liked = isAvailable();
        getItemTotal();
        // The current state is passed in; if it still matches the video, setLiked flips it, so
        // liked = true leads to an unlike.
        if (model.isLikedResult(liked)) {
            model.setLiked(isAvailable());
        }
    }

    private void dismissTip() {
        likeTipPopup.dismiss();
    }

    /**
     * Shows the state without a network call. An InterestManager record for this video id
     * overrides userLiked and, when its count is not negative, likedCount. In the detail page the
     * icon may be the remote animated image; elsewhere the presenter view gets setLoading and the
     * icon gets a static resource.
     */
    @Override
    public void reload() {
        if (video == null) {
            return;
        }
        boolean isLiked = video.getUserLiked() == 1;

        if (InterestManager.getInstance().hasRecord(video.videoId)) {
            InterestInfo item = InterestManager.getInstance().getRecord(video.videoId);
            // A negative record count keeps the video's own count; a record of status 1 and count
            // -1 marks the video liked and still shows 20 when the video had 20.
            if (item.count >= 0) {
                video.setLikedCount(item.count);
            }
            video.setUserLiked(item.status);
            isLiked = (item.status == 1);
        }

        if (likeIcon != null) {
            if (inDetailPage) {
                updateLikeIcon(isLiked);
            } else {
                if (view != null) {
                    view.setLoading(isLiked);
                }
                likeIcon.setImageResource(queryCurrentIndex(isLiked));
            }
        }

        // 有禁止点赞在禁止点赞的时候不显示赞数
        applyCurrentIndex(video.forbidLike == 1 ? 0 : video.getLikedCount());
    }

    /**
     * Returns false without side effects when liked disagrees with video.userLiked, for example
     * liked = true while userLiked is 0. Otherwise it passes the inverse of liked to
     * applyLikeEnabled and returns true. A null video also gives false.
     */
    @Override
    public boolean isLikedResult(boolean liked) {
        if (video == null) {
            VideoLog.info("UgcLikeController", "Online video is null.");
            return false;
        }
        if (liked) {
            if (video.getUserLiked() == 0) {
                return false;
            }
            applyLikeEnabled(false);
        } else {
            if (video.getUserLiked() == 1) {
                return false;
            }
            applyLikeEnabled(true);
        }
        return true;
    }

    /**
     * Clears the in-progress flag first, even after destruction, so later taps are not blocked. It
     * then writes the liked state, refreshes the count and posts a SizedEvent with the id, count,
     * state and isNoTip.
     */
    @Override
    public void onLikeSet() {
        VideoLog.info("UgcLikeController", "Login, set like succeed.");
        isLikeChanging = false;
        if (isDestroyed) {
            VideoLog.info("UgcLikeController", "onLike return for mIsDestroyed");
            return;
        }
        if (video == null) {
            VideoLog.info("UgcLikeController", "Set like on a invalid video.");
            return;
        }
        DelegatingPlayingStateProvider.getInstance();

        video.setUserLiked(1);
        int likeCount = video.getLikedCount();
        applyCurrentIndex(likeCount);
        applyLoading(true);
        SizedEvent likeEvent = new SizedEvent(video.getVideoId(), video.getLikedCount(), video.getUserLiked(), isNoTip);
        EventBus.getDefault().post(likeEvent);
        applyIndexVisible(true, likeCount);
    }

    /**
     * Works like onLikeSet for the unliked state, except that a negative count is clamped to 0
     * before it is shown and posted, so -1 becomes 0.
     */
    @Override
    public void onLikeCancelled() {
        isLikeChanging = false;
        if (isDestroyed) {
            VideoLog.info("UgcLikeController", "onCancelLike return for mIsDestroyed");
            return;
        }
        if (video == null) {
            VideoLog.info("UgcLikeController", "Cancel like on a invalid video.");
            return;
        }
        DelegatingPlayingStateProvider.getInstance();
        video.setUserLiked(0);
        if (video.getLikedCount() < 0) {
            video.setLikedCount(0);
        }
        applyCurrentIndex(video.getLikedCount());
        applyLoading(false);
        SizedEvent likeEvent = new SizedEvent(video.getVideoId(), video.getLikedCount(), video.getUserLiked(), isNoTip);
        EventBus.getDefault().post(likeEvent);
        applyIndexVisible(false, video.getLikedCount());
    }

    /**
     * Optimistic toggle from oldLiked: flips userLiked, moves likedCount by one, records the new
     * pair in InterestManager, tells SmallVideoFacade, then hands the video to likeAction. Calls
     * are ignored while isLikeChanging is set, and only onLikeSet and onLikeCancelled clear it.
     * Example: unliked with 10 likes becomes liked with 11, recorded as status 1, count 11.
     */
    @Override
    public void setLiked(boolean oldLiked) {
        if (isLikeChanging) {
            VideoLog.info("UgcLikeController", "Like state is changing now.");
            return;
        }

        if (video == null) {
            VideoLog.info("UgcLikeController", "Online video is null.");
            return;
        }

        isLikeChanging = true;
        if (oldLiked) {
            video.setUserLiked(0);
            video.setLikedCount(video.getLikedCount() - 1);
            // getItemTotal here reads the count just changed.
            InterestManager.getInstance().putRecord(getVideoId(), video.getUserLiked(), getItemTotal());
            SmallVideoFacade.getInstance().ugcUpdateLikeState(getVideoId(), getItemTotal(), video.getUserLiked());
            likeAction.onVideoUnliked(video);
        } else {
            video.setUserLiked(1);
            video.setLikedCount(video.getLikedCount() + 1);
            InterestManager.getInstance().putRecord(getVideoId(), video.getUserLiked(), getItemTotal());
            SmallVideoFacade.getInstance().ugcUpdateLikeState(getVideoId(), getItemTotal(), video.getUserLiked());
            likeAction.onVideoLiked(video);
        }
    }

    /** Shows the video's like state and count and takes the like clicks. */
    public void init() {
        reload();
        loadLikeState();
    }

    /**
     * Each call replaces the container's click listener, so a repeated call adds no second
     * handler.
     */
    @Override
    public void loadLikeState() {
        if (likeContainer == null) {
            return;
        }

        likeContainer.setOnClickListener((v) -> onLikeClick(v));
    }

    /**
     * Reached from onLikeClick when there is no network connection.
     */
    @Override
    public void cancelLoad() {
        ToastUtils.showResourceToast(R.string.kxk_sdk_online_lib_network_error);
    }

    /**
     * Pulls the InterestManager record, if there is one, into the video the same way reload does,
     * but leaves the views alone; onLikeClick runs it before reading the state.
     */
    @Override
    public void stop() {
        if (video == null) {
            return;
        }
        if (InterestManager.getInstance().hasRecord(video.videoId)) {
            InterestInfo item = InterestManager.getInstance().getRecord(video.videoId);

            if (item.count >= 0) {
                video.setLikedCount(item.count);
            }

            video.setUserLiked(item.status);
        }
    }

    @Override
    public boolean isAvailable() {
        if (video == null) {
            return false;
        }
        return video.getUserLiked() == 1;
    }

    @Override
    public int getItemTotal() {
        return video == null ? 0 : video.getLikedCount();
    }

    /**
     * Uses the remote select icon only when the state is liked, DetailLikeAnimHelper reports the
     * animation available for location 1, and isNoTip is false. The URL comes from the first
     * cached AnimInfo with location 1. Every other case sets the static resource.
     */
    public void updateLikeIcon(boolean isLiked) {
        if (likeIcon == null) {
            return;
        }

        if (isLiked && DetailLikeAnimHelper.isAnimAvailable(1) && !isNoTip) {
            List<AnimInfo> animInfos = AnimInfoCache.getInstance().items;
            String url = "";
            for (AnimInfo animInfo : animInfos) {
                if (animInfo.getLocation() == 1) {
                    url = animInfo.getSelectIcon();
                    break;
                }
            }
            ImageLoader.getInstance().displayWithCallback(context, url, likeIcon, likeImageOptions);
            return;
        }
        likeIcon.setImageResource(queryCurrentIndex(isLiked));
    }

    /**
     * 刷新点赞信息
     */
    public void updateLikeState(boolean liked, int likeCount) {
        if (video == null) {
            return;
        }
        // 仅在点赞状态与刷新时点赞状态不相符时调用 applyLoading
        if (video.getUserLiked() != (liked ? 1 : 0)) {
            applyLoading(liked);
        }
        video.setUserLiked(liked ? 1 : 0);

        // A negative likeCount means no count was given: the state is still set, but the stored
        // and shown count stay as they were, so (true, -1) marks the video liked and keeps 20 at
        // 20.
        if (likeCount >= 0) {
            video.setLikedCount(likeCount);
            applyCurrentIndex(likeCount);
        }

        VideoLog.debug("UgcLikeController", "refreshLikeState : videoTitle : " + video.getTitle()
                + " liked : " + liked + " likeCount : " + likeCount);
    }

    public String getVideoId() {
        return video == null ? "" : video.getVideoId();
    }

}
