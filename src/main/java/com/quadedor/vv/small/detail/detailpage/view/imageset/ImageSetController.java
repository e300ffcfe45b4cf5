/*
 * Binds an image-set video to a pager built inside a supplied container, then drives that pager
 * from visibility changes. bindVideo collects the source URLs, builds an ImageViewPagerManager and
 * installs a cycle-complete listener that posts an AutoPlayState and rewinds the pager.
 * setUserVisibleHint restores or saves the last real page and starts or stops auto-play. It also
 * reports the show to ImageSetReportHelper and to the shared ImageSetReporter, and on hide reports
 * the watch time. The static fields imageSetPosition, autoScrolling and firstShown are shared by
 * every controller in the process.
 */
package com.quadedor.vv.small.detail.detailpage.view.imageset;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.online.model.ImageInfo;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.thirdparty.ThirdPartyErrorMapper;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.detail.autoplay.AutoPlayState;
import com.quadedor.vv.small.detail.detailpage.controller.CommonVerticalController;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageCallback;
import com.quadedor.vv.small.report.imageset.ImageSetReportHelper;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class ImageSetController {
    private static int imageSetPosition;
    private DetailPageCallback detailPageItem;
    public int position;
    private ImageSetReporter reporter;
    public Context context;
    public OnlineVideo video;
    public List imageUrls;
    public ImageViewPagerManager pagerController;
    public ImageView pageIndicator;
    public boolean ignoreVisibility;
    public View overlayView;
    private boolean fromRecommend;
    private boolean visibleToUser = false;
    /**
     * Real page index saved on hide and restored on the next show, so returning to the item
     * resumes on the same image.
     */
    private int lastPlayedIndex = 0;
    /**
     * Shared by every controller. While true, the cycle-complete listener does not auto-advance.
     * destroyFragment resets it to false.
     */
    public static boolean autoScrolling = false;
    /**
     * Shared flag, set on the first show of any controller. Once it is set, bindVideo no longer
     * self-shows a controller inside the main activity.
     */
    private static boolean firstShown = false;
    /**
     * Set on each show. reportHide uses it to compute the watch duration.
     */
    private long visibleStartTime;

    public ImageSetController(Context context, DetailPageCallback detailPageItem) {
        this.context = context;
        this.detailPageItem = detailPageItem;
        this.reporter = ImageSetReporter.getInstance();
    }

    private void reportShow() {
        // The first report key joins uId and currentPlayTimes with an underscore, for example uId
        // "u1" and 3 plays give "u1_3". reportHide sends the same key.
        ImageSetReportHelper.reportImageSetPlay(this.context, this.video.uId + "_" + this.video.currentPlayTimes, this.video.videoFrom, String.valueOf(ThirdPartyErrorMapper.mapErrorCode(this.video.sceneType)), this.video.videoId, this.position, this.fromRecommend);
    }

    private void setIndicatorVisible(boolean z) {
        // Inverted: becoming visible hides the indicator and overlay, and hiding shows them.
        int i = z ? View.GONE : View.VISIBLE;
        if (this.overlayView != null && this.pageIndicator != null) {
            this.pageIndicator.setVisibility(i);
            this.overlayView.setVisibility(i);
        }
    }

    /**
     * Rebinding a video with the same videoId returns early, so scrolling back to an item does not
     * rebuild its pager. A null video skips the bind block and ends in the hide branch at the
     * bottom.
     */
    public final void bindVideo(ViewGroup viewGroup, OnlineVideo onlineVideo, int i) {
        if (viewGroup == null) {
            return;
        }
        if (onlineVideo != null && this.video != null && TextUtils.equals(onlineVideo.videoId, this.video.videoId)) {
            return;
        }
        this.video = onlineVideo;
        this.position = i;
        // fromRecommend is taken from the static firstPlayPending flag at bind time and then
        // reused by both the show report and the duration report.
        this.fromRecommend = CommonVerticalController.firstPlayPending;
        if (this.video != null && this.video.isImageSet) {
            AdsHelper.getInstance();
            // Videos with a special-file ad skip pager setup. They also skip the final hide, so
            // their container keeps its current visibility.
            if (!AdsHelper.hasSpecialFileAd(onlineVideo)) {
                List<ImageInfo> list = this.video.imageInfos;
                // With no images, no new pager is built and the container's visibility is not
                // changed, but the auto-show checks below still run.
                if (!Utils.isEmpty(list)) {
                    this.imageUrls = new ArrayList();
                    for (ImageInfo imageInfo : list) {
                        this.imageUrls.add(imageInfo.getSourceUrl());
                    }
                    viewGroup.setVisibility(View.VISIBLE);
                    this.pagerController = new ImageViewPagerManager(this.context, viewGroup, true);
                    this.pagerController.initViewPager();
                    ImageViewPagerManager imageViewPagerManager = this.pagerController;
                    List list2 = this.imageUrls;
                    AdsHelper.getInstance();
                    // The second argument tells the pager whether this video's type is an image-ad
                    // type.
                    imageViewPagerManager.setData(list2, AdsHelper.isImageAdType(this.video.getType()));
                    this.pagerController.listener = new ImageViewPagerManager.PageListener() {
                        @Override
                        public final void onCycleComplete() {
                            // Auto-advance happens only when no auto-scroll is already flagged and
                            // the detail page reports that auto-scroll is both possible and
                            // allowed. The AutoPlayState is keyed by the context's hash code and
                            // is sent unmuted. Any pending message with what 1 is then cancelled,
                            // the pager jumps to item 1 without animation, and the resulting real
                            // position is stored as lastPlayedIndex.
                            if (!ImageSetController.autoScrolling && ImageSetController.this.detailPageItem.canAutoScroll() && ImageSetController.this.detailPageItem.isAutoScrollAllowed()) {
                                VideoLog.debug("ImageSetController", "autoScroll");
                                AutoPlayState autoPlayState = new AutoPlayState(ImageSetController.this.context.hashCode());
                                autoPlayState.muted = false;
                                EventBus.getDefault().post(autoPlayState);
                                ImageViewPagerManager manager = ImageSetController.this.pagerController;
                                if (manager.autoPlayHandler.hasMessages(1)) {
                                    manager.autoPlayHandler.removeMessages(1);
                                }
                                ViewPager viewPager = manager.viewPager;
                                if (viewPager != null) {
                                    viewPager.setCurrentItem(1, false);
                                }
                                ImageSetController.this.lastPlayedIndex = ImageSetController.this.pagerController.getRealPosition();
                            }
                        }
                    };
                }
                // In the UGC activity using its base layout, the controller at the shared
                // imageSetPosition becomes visible immediately.
                if (i == imageSetPosition) {
                    if (this.context instanceof SmallVideoDetailUgcActivity && ((SmallVideoDetailUgcActivity) this.context).useBaseLayout()) {
                        setUserVisibleHint(true);
                    }
                }
                // In the main activity, self-show happens only while no controller has been shown
                // yet. The cast requires the context to be an Activity. Both paths return, so an
                // image set never reaches the hide step below.
                if (i == imageSetPosition && !firstShown && SmallVideoFacade.getInstance().isInMainActivity((Activity) this.context)) {
                    setUserVisibleHint(true);
                    return;
                }
                return;
            }
        }
        // Reached for a null video or a non-image-set video. The container is hidden unless that
        // video has a special-file ad.
        AdsHelper.getInstance();
        if (!AdsHelper.hasSpecialFileAd(onlineVideo)) {
            viewGroup.setVisibility(View.GONE);
        }
    }

    /**
     * The cast requires the context to be a FragmentActivity. Every ImageSetDetailFragment in its
     * manager is removed. Any exception is logged and swallowed, and in that case autoScrolling is
     * not reset.
     */
    public final void destroyFragment() {
        FragmentManager supportFragmentManager = ((FragmentActivity) this.context).getSupportFragmentManager();
        try {
            for (Fragment fragment : supportFragmentManager.getFragments()) {
                if (fragment instanceof ImageSetDetailFragment) {
                    supportFragmentManager.beginTransaction().remove(fragment).commit();
                }
            }
            VideoLog.debug("ImageSetController", "imageSetDetailFragment is destroyed.");
            autoScrolling = false;
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            VideoLog.debug("ImageSetController", "imageSetDetailFragment destroy error");
        }
    }

    /**
     * Indicator visibility is applied on every call, but the show and hide work runs only when the
     * visibility actually changes. If no pager exists, the new visibility is still recorded before
     * returning. A show restores lastPlayedIndex, reports the show, and passes this controller's
     * hash code to the reporter as its position key. A hide saves the real position, stops
     * auto-play and reports the duration.
     */
    public final void setUserVisibleHint(boolean z) {
        if (this.video == null) {
            return;
        }
        if (!this.video.isImageSet) {
            return;
        }
        setIndicatorVisible(z);
        if (this.video != null && this.video.isImageSet) {
            if (this.visibleToUser != z) {
                VideoLog.debug("ImageSetController", "setUserVisibleHint, isVisibleToUser = ".concat(String.valueOf(z)));
                this.visibleToUser = z;
                if (this.pagerController == null) {
                    return;
                }
                if (z) {
                    firstShown = true;
                    this.visibleStartTime = System.currentTimeMillis();
                    this.pagerController.setCurrentPosition(this.lastPlayedIndex);
                    reportShow();
                    this.reporter.onVideoShown(this.video, hashCode());
                    return;
                }
                this.lastPlayedIndex = this.pagerController.getRealPosition();
                this.pagerController.stopAutoPlay();
                reportHide();
            }
        }
    }

    private void reportHide() {
        // A hide always follows a show, so visibleStartTime is set. The duration is truncated to
        // whole seconds, for example 2500 ms is reported as 2.
        long currentTimeMillis = System.currentTimeMillis() - this.visibleStartTime;
        ImageSetReportHelper.reportImageSetDuration(this.context, this.video.uId + "_" + this.video.currentPlayTimes, this.video.videoFrom, String.valueOf(ThirdPartyErrorMapper.mapErrorCode(this.video.sceneType)), this.video.videoId, this.position, this.fromRecommend, (int) (currentTimeMillis / 1000));
    }
}
