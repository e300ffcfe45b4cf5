/*
 * Provides the shared base for double-column feed cards that play a muted dynamic preview inside a
 * container laid over a cover image. Subclasses supply the layout, the player view and the play
 * hooks. startPlay builds a PlayerBean from the entity's OnlineVideo, creates or rebinds a
 * DynamicPlayerWrapper2 around that view, and attaches it to videoContainer. The shared
 * playerListener routes player events to the abstract hooks and to the JS SDK listener. Completion
 * and detaching from the window both call resetVideoView, which restores the cover or coupon views
 * and removes the player view on a later frame.
 */
package com.quadedor.vv.small.doublecolumn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.PlayerBeanConverter;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerError;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DoubleColumnDynamicHelper;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DoubleColumnDynamicPlayView;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DynamicMotionHandler;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DynamicPlayer;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DynamicPlayerListener;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DynamicPlayerWrapper2;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.PlayerItemView;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.UgcSdkDoubleColumnDynamicEntity;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.UgcSdkDoubleColumnDynamicEntityHelperModel;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.UgcSdkDoubleColumnJsSdkListener;
import com.quadedor.vv.small.doublecolumn.report.UgcSdkExposeRelativeLayout;

public abstract class UgcSdkBaseDoubleColumnItemView extends UgcSdkExposeRelativeLayout implements PlayerItemView {

    protected Context context;

    /**
     * Assigned only by startPlay, after every guard has passed; resetVideoView and isCouponLoaded
     * read its coupon flag.
     */
    protected UgcSdkDoubleColumnDynamicEntity dynamicEntity;

    /**
     * 图片
     */
    protected ImageView videoImgCover;

    /**
     * 视频容器
     */
    protected ViewGroup videoContainer;

    protected View topPartLayout;

    /**
     * 广告券节点View
     */
    protected View adCouponView;

    /**
     * Created once by createPlayer on the first successful startPlay and wrapped in player; later
     * starts reuse it.
     */
    protected DoubleColumnDynamicPlayView dynamicPlayer;

    /**
     * Created lazily in onAttachedToWindow and kept across detach; holds the completed flag and
     * the resume position.
     */
    protected UgcSdkDoubleColumnDynamicEntityHelperModel helperModel;

    private View exposureView;

    /**
     * When true, startPlay returns before touching any state.
     */
    private boolean pageBackground;

    protected int pageHashCode;

    protected UgcSdkDoubleColumnJsSdkListener jsSdkListener;

    /**
     * Stays null until the first successful startPlay; stopPlay releases it but keeps the
     * reference, so later starts rebind the same wrapper.
     */
    protected DynamicPlayer player;

    public UgcSdkBaseDoubleColumnItemView(Context context) {
        super(context);
        init(context);
    }

    public UgcSdkBaseDoubleColumnItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UgcSdkBaseDoubleColumnItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from the superclass constructor, so the subclass getLayoutId executes before the
     * subclass's own field initializers and must not depend on them.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
    }

    protected abstract int getLayoutId();

    /**
     * Default supplies no motion handler; startPlay passes this result to setMotionHandler on
     * every start.
     */
    public DynamicMotionHandler getDoubleColumnDynamicPlayerReportHandler() {
        return null;
    }

    protected abstract DoubleColumnDynamicPlayView createPlayer(PlayerBean playerBean);

    protected abstract boolean isMuted();

    public abstract void onPlayStarted();

    public abstract void onPlayPaused();

    public abstract void onPlayCompleted();

    public abstract void onPlayProgress(int progress);

    public abstract void onPlayerEvent(PlayerError e);

    /**
     * With a loaded coupon it shows the coupon and hides the top part, leaving the cover and
     * container as they are; otherwise it shows the cover, hides the container and shows the top
     * part. Exceptions are logged and swallowed.
     */
    public void resetVideoView() {
        try {
            if (videoContainer == null) {
                return;
            }
            if (dynamicEntity != null && dynamicEntity.isCouponLoadSucceed) {
                ViewUtils2.setViewVisibility(adCouponView, View.VISIBLE);
                ViewUtils2.setViewVisibility(topPartLayout, View.GONE);
            } else {
                ViewUtils2.setViewVisibility(videoImgCover, View.VISIBLE);
                ViewUtils2.setViewVisibility(videoContainer, View.GONE);
                ViewUtils2.setViewVisibility(topPartLayout, View.VISIBLE);

                // The coupon view is hidden only once an entity has been bound.
                if (dynamicEntity != null) {
                    ViewUtils2.setViewVisibility(adCouponView, View.GONE);
                }
            }

            // An empty container has no player view to detach, so nothing is posted.
            if (videoContainer.getChildCount() == 0) {
                return;
            }
            // Removal is posted rather than done inline because this runs from the player's own
            // completion callback and from detach; removeVideoView rechecks the container because
            // it may change before the runnable runs.
            videoContainer.post(() -> removeVideoView());

        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    /**
     * Removes only the child at index 0, so the player view is expected to be the container's sole
     * child.
     */
    private void removeVideoView() {
        ViewGroup container = videoContainer;
        if (container == null) {
            return;
        }
        if (container.getChildCount() == 0) {
            return;
        }
        View view = container.getChildAt(0);
        container.removeView(view);
    }

    @Override
    public ImageView getVideoImgCover() {
        return videoImgCover;
    }

    /**
     * Returns null when no entity is bound or it has no OnlineVideo.
     */
    public AdsItem getAdsItem() {
        if (dynamicEntity == null) {
            return null;
        }
        OnlineVideo onlineVideo = dynamicEntity.onlineVideo;
        if (onlineVideo == null) {
            return null;
        }
        return onlineVideo.getAd();
    }

    @Override
    public UgcSdkDoubleColumnDynamicEntityHelperModel getUgcSdkDoubleColumnDynamicEntityHelperModel() {
        return helperModel;
    }

    @Override
    public void setUgcSdkDoubleColumnJsSdkListener(
            UgcSdkDoubleColumnJsSdkListener ugcSdkJsSdkListener) {
        this.jsSdkListener = ugcSdkJsSdkListener;
    }

    public int getCurrentPosition() {
        if (player != null) {
            return player.getState();
        }
        return 0;
    }

    public void setPageHashCode(int hashCode) {
        this.pageHashCode = hashCode;
    }

    /**
     * True only when an entity is bound, its ad item is a bidding ad according to AdsHelper, and
     * its coupon load succeeded.
     */
    public final boolean isCouponLoaded() {
        if (dynamicEntity == null) {
            return false;
        }
        AdsItem adsItem = getAdsItem();
        if (!AdsHelper.isBiddingAd(adsItem)) {
            return false;
        }
        return dynamicEntity.isCouponLoadSucceed;
    }

    /**
     * Registered once, when startPlay creates the wrapper. First frame reports true to the JS
     * listener before onPlayStarted. Completion calls onPlayPaused, reports false and resets the
     * views. The pause event is routed to onPlayCompleted.
     */
    public DynamicPlayerListener playerListener = new DynamicPlayerListener() {
        @Override
        public void onFirstFrame() {
            if (jsSdkListener != null) {
                jsSdkListener.onPlayStatusChanged(true);
            }
            onPlayStarted();
        }

        @Override
        public void onStateChanged(PlayerError playerError) {
            onPlayerEvent(playerError);
        }

        @Override
        public void onPositionChanged(int progress) {
            onPlayProgress(progress);
        }

        @Override
        public void onComplete() {
            onPlayPaused();
            if (jsSdkListener != null) {
                jsSdkListener.onPlayStatusChanged(false);
            }
            resetVideoView();
        }

        @Override
        public void onPause() {
            onPlayCompleted();
        }
    };

    /**
     * Supplier handed to createPlayerBeanIfEmpty for ad videos; non-ad videos call the same
     * converter directly on each start.
     */
    private static PlayerBean resolvePlayerBean(OnlineVideo onlineVideo) {
        PlayerBean playerBean = PlayerBeanConverter.toAdPlayerBean(onlineVideo);
        return playerBean;
    }

    @Override
    public final void startPlay(UgcSdkDoubleColumnDynamicEntity entity) {
        // Guards run in order: background page, null entity, null video, empty dynamic cover URL,
        // then already playing.
        if (pageBackground) {
            VideoLog.info("UgcSdkDoubleColumnBaseView", "playVideo:,isPageBackground is true");
            return;
        }

        if (entity == null) {
            return;
        }
        final OnlineVideo onlineVideo = entity.onlineVideo;
        if (onlineVideo == null) {
            return;
        }
        DoubleColumnDynamicHelper.InstanceHolder.getInstance();
        String dynamicCoverUrl = DoubleColumnDynamicHelper.getDynamicCoverUrl(onlineVideo);
        if (StringUtils2.isEmpty(dynamicCoverUrl)) {
            return;
        }
        // A running player is left alone, so a repeated call while playing neither rebinds nor
        // restarts it.
        if (player != null && player.isPlaying()) {
            return;
        }
        dynamicEntity = entity;
        ViewUtils2.setViewVisibility(topPartLayout, View.VISIBLE);
        ViewUtils2.setViewVisibility(videoContainer, View.VISIBLE);
        PlayerBean playerBean = null;
        if (onlineVideo.isAdsType()) {
            playerBean = onlineVideo.createPlayerBeanIfEmpty(() -> resolvePlayerBean(onlineVideo));
        } else {
            playerBean = PlayerBeanConverter.toAdPlayerBean(onlineVideo);
        }
        if (playerBean == null) {
            return;
        }
        // Resume position comes from getHistoryPosition, which is 0 here; the ad subclass returns
        // the position saved in helperModel.
        playerBean.currentPosition = getHistoryPosition();
        // The first start creates the view and wrapper and registers the listener, so createPlayer
        // runs once per item view; later starts only rebind the bean.
        if (player == null) {
            dynamicPlayer = createPlayer(playerBean);
            player = new DynamicPlayerWrapper2(dynamicPlayer);
            player.setListener(playerListener);

        } else {
            player.bindData(playerBean);
        }
        // Refreshed on every start because a subclass may build the handler from the entity just
        // stored.
        player.setMotionHandler(getDoubleColumnDynamicPlayerReportHandler());
        player.setMuted(!isMuted());
        // Attached last, after the bean, listener and handler are configured.
        player.attach(videoContainer, playerBean);
    }

    public int getHistoryPosition() {
        return 0;
    }

    @Override
    public View getUgcSdkPlayItemView() {
        return this;
    }

    @Override
    public final boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    /**
     * helperModel is created only once, so a saved position survives reattachment; each attach
     * clears only the completed flag.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (helperModel == null) {
            helperModel = new UgcSdkDoubleColumnDynamicEntityHelperModel();
        }
        helperModel.isPlayCompleted = false;
    }

    /**
     * Detaching restores the cover state and removes the player view, but does not release the
     * player.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resetVideoView();
    }

    public void setVideoImgCover(ImageView videoImgCover1) {
        this.videoImgCover = videoImgCover1;
    }

    public void setVideoContainer(ViewGroup videoContainer1) {
        this.videoContainer = videoContainer1;
    }

    public void setExposureView(View view) {
        this.exposureView = view;
    }

    @Override
    public View getExposureView() {
        return exposureView;
    }

    /**
     * Auto play is allowed when no player exists yet, or when the existing wrapper reports it has
     * been released, for example after stopPlay.
     */
    @Override
    public final boolean isAutoPlayEnabled() {
        if (player != null) {
            return player.isReleased();
        }
        return true;
    }

    /**
     * Clears the completed flag, zeroes the saved position, then releases the player.
     */
    @Override
    public final void onPageSelected(int visibleAutoPlayPosition) {
        VideoLog.debug("UgcSdkDoubleColumnBaseView",
                "onVisibleDoubleColumnAutoPlay:,false,position:" + visibleAutoPlayPosition);
        onVisibilityChanged(true);
        stopPlay();
    }

    @Override
    public void setPageBackground(boolean isBackground) {
        this.pageBackground = isBackground;
    }

    /**
     * Releases the player but keeps the reference, so the next startPlay calls bindData instead of
     * creating a new view.
     */
    @Override
    public final void stopPlay() {
        if (player != null) {
            player.release();
        }
    }

    /**
     * Reads helperModel through the getter; the saved position is zeroed only when the argument is
     * true.
     */
    @Override
    public final void onVisibilityChanged(boolean changedView) {
        UgcSdkDoubleColumnDynamicEntityHelperModel helperModel
                = getUgcSdkDoubleColumnDynamicEntityHelperModel();
        if (helperModel == null) {
            return;
        }
        helperModel.isPlayCompleted = false;
        if (changedView) {
            helperModel.setCurrentPosition(0);
        }
    }
}
