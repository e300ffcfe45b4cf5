/*
 * Plays a short preview clip inside a list cell over a static cover image on the uploader detail
 * page. The host supplies the container, cover and page hash through the setters. startPlay then
 * checks page visibility, the dynamic cover URL and current playback before creating or rebinding
 * a DynamicPlayer and attaching it to the container. While attached, the view receives
 * DynamicState events on EventBus, matches them by page hash and entity position, and starts or
 * stops playback. One shared listener reports first frames and errors, and completion restores the
 * cover.
 */
package com.quadedor.vv.uploader.uploaderdetail.delegate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.lifecycle.ForegroundMonitor;
import com.quadedor.vv.baselibrary.ui.view.AspectRatioLayout;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.PostCallbackUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.PlayerBeanConverter;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerError;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigManager;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.UgcSdkDoubleColumnDynamicEntity;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DynamicState;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DynamicPlayer;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DynamicPlayerListener;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DynamicPlayerWrapper2;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DynamicPlayerView;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DynamicReportHelper;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.PlayerItemView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description: 自媒体专区自媒体详情页播放控件
 */
public class UgcSdkUploaderPlayItemView extends AspectRatioLayout implements PlayerItemView {

    private Context context;

    private DynamicPlayerView playerParams;

    private ImageView videoImgCover;

    private ViewGroup videoContainer;

    /**
     * Identifies the owning page; DynamicState filtering and the session id lookup both key on it,
     * and it stays zero until setPageHashCode is called.
     */
    private int pageHashCode;

    private DynamicPlayer player;

    /**
     * Set only by startPlay and cleared on detach; while null, DynamicState events are ignored.
     */
    private UgcSdkDoubleColumnDynamicEntity entity;

    public UgcSdkUploaderPlayItemView(Context context) {
        super(context);
        this.context = context;
    }


    public UgcSdkUploaderPlayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public UgcSdkUploaderPlayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Removes only the container's first child; a null or empty container is left alone.
     */
    private void clearVideoContainer() {
        if (videoContainer == null) {
            return;
        }
        if (videoContainer.getChildCount() == 0) {
            return;
        }
        videoContainer.removeView(videoContainer.getChildAt(0));
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Restores the cover and hides the container at once, then clears the container's child in a
     * posted step; it does not release the player, which stopPlay does. Exceptions are logged and
     * swallowed.
     */
    public void stopPlayback() {
        try {
            if (videoContainer == null) {
                return;
            }
            ViewUtils2.setViewVisibility(videoImgCover, View.VISIBLE);
            ViewUtils2.setViewVisibility(videoContainer, GONE);
            if (videoContainer.getChildCount() == 0) {
                return;
            }
            videoContainer.post(() -> clearVideoContainer());
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void startPlay(UgcSdkDoubleColumnDynamicEntity entity) {
        if (!ForegroundMonitor.getInstance().isActivityVisible(getContext())) {
            VideoLog.info("UgcSdkDoubleColumnBaseView", "playVideo:,isPageBackground is true");
            return;
        }
        if (entity == null) {
            return;
        }
        OnlineVideo onlineVideo = entity.onlineVideo;
        if (onlineVideo == null) {
            return;
        }
        if (StringUtils2.isEmpty(onlineVideo.getDoubleColumnDynamicCoverUrl())) {
            return;
        }
        // A call while already playing leaves the current clip and stored entity unchanged.
        if (player != null && player.isPlaying()) {
            return;
        }
        this.entity = entity;
        ViewUtils2.setViewVisibility(videoContainer, VISIBLE);
        PlayerBean playerBean = PlayerBeanConverter.toPlayerBean(onlineVideo);
        // The first call builds the view and wrapper and attaches playerCallback once; later
        // calls, including after stopPlay released the player, reuse the same wrapper and only
        // bind the new data.
        if (player == null) {
            playerParams = new DynamicPlayerView(context, playerBean);
            player = new DynamicPlayerWrapper2(playerParams);
            player.setListener(playerCallback);
        } else {
            player.bindData(playerBean);
        }
        player.attach(videoContainer, playerBean);
    }


    /**
     * Created by the field initializers, so it exists before any startPlay; it reads entity and
     * pageHashCode when each callback fires, so reports follow the most recently started entity.
     */
    private DynamicPlayerListener playerCallback = new DynamicPlayerListener() {

        @Override
        public void onFirstFrame() {
            ViewUtils2.fadeOutDefault(videoImgCover);
            ViewUtils2.setViewVisibility(videoContainer, View.VISIBLE);
            DynamicReportHelper.reportDynamicExposure(entity,
                    UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(pageHashCode),
                    1);
        }

        @Override
        public void onStateChanged(PlayerError error) {
            // A null error is still reported, with empty message and detail.
            String message = error == null ? "" : error.errorMessage;
            String detail = error != null ? error.errorDetail : "";
            DynamicReportHelper.reportDynamicPlayError(entity, message, detail,
                    UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(pageHashCode),
                    1);
        }

        // On completion the cover returns and the container is cleared, but the player keeps its
        // resources until stopPlay.
        @Override
        public void onComplete() {
            stopPlayback();
        }

    };


    @Override
    public ImageView getVideoImgCover() {
        return videoImgCover;
    }


    /**
     * Releases the player but keeps the reference, so the next startPlay rebinds instead of
     * creating a new one.
     */
    @Override
    public void stopPlay() {
        if (player != null) {
            player.release();
        }
    }

    @Override
    public View getUgcSdkPlayItemView() {
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check avoids a second registration, which EventBus rejects with an exception, when
        // the view is attached again.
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
        // Clearing entity makes pending delayed start callbacks and later events return early.
        entity = null;
        stopPlayback();
    }

    /*
     *控制页面的可见性切换时停止或接收播放标志
     * */
    @Subscribe
    public void onUgcSdkDoubleColumnDynamicPlayEvent(DynamicState state) {
        if (state == null) {
            return;
        }
        // Events from other pages, or for other positions carried in state.height, are dropped.
        if (state.index != pageHashCode) {
            return;
        }
        if (entity == null) {
            return;
        }
        if (state.height != entity.position) {
            return;
        }
        if (state.playable) {
            // A start is only attempted on Wi-Fi and when the view is fully on screen (visible
            // ratio 100); a stop request goes through regardless.
            if (!NetworkUtils2.isWifiConnected()) {
                return;
            }
            if (NumberUtils2.isFloatEqual(ViewUtils2.getVisibleRatio(this), 100.0F)) {
                PostCallbackUtils.postWithDefaultDelay(new PostCallbackUtils.PostCallback() {
                    @Override
                    public void onPosted(String tag) {
                        // Rechecked after the delay because the view may have been detached or
                        // rebound to another page or entity meanwhile.
                        if (state.index != pageHashCode) {
                            return;
                        }
                        if (entity == null) {
                            return;
                        }
                        if (state.height != entity.position) {
                            return;
                        }
                        startPlay(entity);
                    }
                });
            }
        } else {
            stopPlay();
        }
    }


    public void setPageHashCode(int pageHashCode) {
        this.pageHashCode = pageHashCode;
    }

    public void setVideoContainer(ViewGroup videoContainer) {
        this.videoContainer = videoContainer;
    }

    public void setVideoImgCover(ImageView videoImgCover) {
        this.videoImgCover = videoImgCover;
    }
}
