/*
 * Shows one of two tips under a small-video detail page: a hot-rank tip or a related-search tip.
 * Each tip's view is inflated on first use from a ViewStub that the owner assigns. canShowTip
 * decides whether the hot-rank tip applies, and showHotRank fills it and wires its click to open
 * the detail route and send a report. RelatedWordCallback re-checks shouldShowRelatedSearch when
 * posted, then either shows the related-search view or hides it. Its content is inflated on a pool
 * thread and attached on the main thread. The owner-set fields currentVideo, searchPageFrom and
 * positionProvider are read when reports are sent and clicks are handled.
 */
package com.quadedor.vv.small.detail.detailpage.view.bottomtiparea;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.quadedor.vv.ad.utils.AdCacheConfig;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.CommonConfig;
import com.quadedor.vv.baselibrary.config.FragmentParamStore;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.minor.MinorModeManager;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.PostCallbackUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.HotRankInfo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.view.carouselview.CarouselView;
import com.quadedor.vv.player.PlayerManager;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.thirdparty.ThirdPartyErrorMapper;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.report.hotrank.HotRankReportBean;

/**
 * Views stay null until their stub is inflated, so most view accesses here check for null first.
 */
public final class BottomTipArea {

    /* ------------------------ view properties ------------------------*/

    private Context context;

    /**
     * Assigned only when the inflated stub root is a LinearLayout; while it is null, showHotRank
     * returns early.
     */
    public View hotRankView;
    private TextView hotRankTitle;
    private ImageView hotRankIcon;
    private CarouselView rankQueue;

    /**
     * Set to null right after inflation, because a ViewStub can be inflated only once and this
     * field doubles as the "not yet inflated" flag.
     */
    public ViewStub hotRankStub;
    public View relatedSearchView;
    public ViewStub relatedStub;

    /**
     * These cached visibilities are what applyVisibility writes back to the hot-rank views.
     */
    public int hotRankVisibility = View.GONE;
    private int hotRankTitleVisibility = View.GONE;
    private int rankQueueVisibility = View.GONE;
    private boolean enabled = false;
    /**
     * Written by showRelatedSearch and by RelatedWordCallback when it hides the related-search
     * view.
     */
    int relatedVisibility = View.GONE;

    public OnlineVideo currentVideo;
    /**
     * Passed to the search page as search_page_from; when it equals 8, reportSearchJump uses
     * report type 3, otherwise 15.
     */
    public int searchPageFrom = 0;
    public FrameLayout tipContainer;
    /**
     * Read only in reportSearchJump; the position divided by 1000 gives the time tag, e.g. 12500
     * gives 12.
     */
    public PositionProvider positionProvider;

    public boolean shown;

    private TextView relatedTipText;
    private TextView relatedTitleView;

    public interface PositionProvider {
        int getCurrentPosition();
    }

    public BottomTipArea(Context context) {
        this.context = context;
    }

    /**
     * Scene type -6 is rejected first. After that the item needs a scene type other than 17,
     * hot-rank info, a video whose status is not 2, 3 or 4, an enabled rank type, and a pageFrom
     * that isPage916 rejects. A null item.video already fails inside isVideoAvailable, before the
     * later item.video check is reached.
     */
    public static boolean canShowTip(SmallVideoDetailPageItem item) {
        if (item != null && item.getSceneType() == -6) {
            return false;
        }
        return item != null
                && item.getSceneType() != 17
                && item.getHotRankInfo() != null
                && isVideoAvailable(item)
                && isHotRankEnabled(item)
                && item.video != null
                && !FragmentParamStore.isPage916(item.video.pageFrom);
    }

    /**
     * Reads the rank info from item.video, not from item.getHotRankInfo(). Rank type 6 depends on
     * AdCacheConfig.isShowRisingHot(); any other rank type is enabled.
     */
    private static boolean isHotRankEnabled(SmallVideoDetailPageItem item) {
        if (item != null
                && item.video != null
                && item.video.getHotRankInfo() != null) {
            if (item.video.getHotRankInfo().rankType == 6) {
                return AdCacheConfig.getInstance().isShowRisingHot();
            }
            return true;
        }
        return false;
    }

    /**
     * Only statuses 2, 3 and 4 block the video; every other value, including 0, counts as
     * available.
     */
    private static boolean isVideoAvailable(SmallVideoDetailPageItem item) {
        if (item == null) {
            return false;
        }
        OnlineVideo onlineVideo = item.video;
        if (onlineVideo == null) {
            return false;
        }
        int videoStatus = onlineVideo.status;
        if (videoStatus == 2
                || videoStatus == 3
                || videoStatus == 4) {
            return false;
        }
        return true;
    }

    /**
     * An alpha of 0 hides the view (GONE); any other value shows it at that alpha, e.g. 0.3 gives
     * VISIBLE with alpha 0.3.
     */
    private static void setVisibilityAndAlpha(View view, float alpha) {
        if (view == null) {
            return;
        }
        ViewUtils2.setViewVisibility(view, alpha == 0.0f ? View.GONE : View.VISIBLE);
        view.setAlpha(alpha);
    }

    /**
     * The two checks cannot both pass for one item: canShowTip requires hot-rank info, and
     * shouldShowRelatedSearch rejects items that have it. So at most one tip is faded.
     */
    public void updateAlpha(float alpha, SmallVideoDetailPageItem item) {
        if (canShowTip(item)) {
            setVisibilityAndAlpha(hotRankView, alpha);
        }
        if (shouldShowRelatedSearch(item)) {
            setVisibilityAndAlpha(relatedSearchView, alpha);
        }
    }

    public void showHotRank(SmallVideoDetailPageItem item) {
        if (!canShowTip(item)) {
            return;
        }
        // Inflation is skipped in minor mode or when the view_hot_rank switch is off, which leaves
        // hotRankView null and ends the method below.
        inflateHotRankStub();
        if (hotRankView == null) {
            return;
        }
        // The cached fields are updated along with the views, so a later applyVisibility restores
        // the same state: title shown, carousel queue hidden. Alpha is reset to 1 because
        // updateAlpha may have faded the view.
        hotRankVisibility = View.VISIBLE;
        rankQueueVisibility = View.GONE;
        hotRankTitleVisibility = View.VISIBLE;
        ViewUtils2.setViewVisibility(hotRankTitle, View.VISIBLE);
        ViewUtils2.setViewVisibility(rankQueue, rankQueueVisibility);
        ViewUtils2.setViewVisibility(hotRankView, hotRankVisibility);
        ViewUtils2.setAlphaValue(hotRankView, 1.0f);
        final OnlineVideo video = item.video;
        FontManager.applyFontWeightEnum(hotRankTitle, FontManager.FontWeight.REGULAR_400);
        final HotRankInfo hotRankInfo = item.getHotRankInfo();

        if (hotRankInfo != null) {
            ViewUtils2.setTextSafe(hotRankTitle, hotRankInfo.rankTitle);
            if (hotRankIcon != null) {
                // Rank type 6 gets the rising-hot icon; every other rank type gets the default hot
                // icon.
                hotRankIcon.setImageResource(hotRankInfo.rankType == 6
                        ? R.drawable.kxk_icon_rising_hot_spots
                        : R.drawable.ic_hot_tab_icon_detail_pager);
            }
            AccessibilityUtils.setContentDescription(hotRankView,
                    ResourceUtils.getFormattedString(R.string.hot_spot_tip_talk_back, hotRankInfo.rankTitle));
        }
        AccessibilityUtils.removeClickAction(hotRankView, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        // The listener captures this call's video and rank info; a later showHotRank call replaces
        // it.
        hotRankView.setOnClickListener(v -> reportHotRankClick(video, hotRankInfo, item, v));
    }

    /**
     * Builds the route arguments, opens the small-video detail route, then sends the jump report.
     */
    private void reportHotRankClick(final OnlineVideo video, final HotRankInfo hotRankInfo,
                                           final SmallVideoDetailPageItem item, View v) {
        Bundle args = new Bundle();
        args.putString("video_detail_page_from", "10");
        if (video != null) {
            args.putString("current_video_id", video.videoId);
        }
        if (hotRankInfo != null) {
            // The hot list type comes from video.listType (0 when there is no video), not from
            // rankType. It decides which version key is written below.
            int hotListType = video == null ? 0 : video.listType;
            boolean isRisingHot = hotListType == 6;
            args.putString("current_rank_id", hotRankInfo.rankId);
            args.putString("current_rank_seq", String.valueOf(hotRankInfo.rankSeq));
            args.putString("current_video_seq", String.valueOf(hotRankInfo.videoSeq));
            args.putString("hot_list_type", String.valueOf(hotListType));
            if (isRisingHot) {
                args.putString("current_rising_rank_version", String.valueOf(hotRankInfo.hotRankVersion));
            } else {
                args.putString("current_rank_version", String.valueOf(hotRankInfo.hotRankVersion));
            }
            // enter_hot_type stays 0 unless type is 3 or rankType is 6. In that case rankSeq 0 to
            // 5 gives 1 and any other rankSeq gives 2, e.g. 3 gives 1, while 8 or -1 give 2.
            int enterHostType = 0;
            if (hotRankInfo.type == 3 || hotRankInfo.rankType == 6) {
                if (hotRankInfo.rankSeq <= 5 && hotRankInfo.rankSeq >= 0) {
                    enterHostType = 1;
                } else {
                    enterHostType = 2;
                }
            }
            args.putString("enter_hot_type", String.valueOf(enterHostType));
            args.putString("rising_hot_event_id", hotRankInfo.eventId);
        }
        RouterDispatcher.openUriWithArgs(context, RouterUrls.SMALL_VIDEO_DETAIL, args);
        // The report re-reads item.getHotRankInfo() at click time rather than using the captured
        // hotRankInfo. A bean exists only when both the video and the rank info are present.
        // pageSource here is the raw sceneType, whereas the exposure reports pass it through
        // mapErrorCode.
        OnlineVideo onlineVideo = item.video;
        HotRankReportBean bean = null;
        if (onlineVideo != null) {
            HotRankInfo currentRankInfo = item.getHotRankInfo();
            if (currentRankInfo != null) {
                int listType = onlineVideo.listType;
                bean = new HotRankReportBean();
                bean.requestId = onlineVideo.ugcReqId;
                bean.videoId = onlineVideo.videoId;
                bean.rankId = currentRankInfo.rankId;
                bean.rankName = currentRankInfo.rankTitle;
                bean.pageSource = String.valueOf(onlineVideo.sceneType);
                bean.currentPageId = String.valueOf(SmallVideoFacade.getInstance().getCurrentPageId(context));
                bean.pageSourceId = String.valueOf(SmallVideoFacade.getInstance().getOpenTraceCode(context));
                bean.hotListType = String.valueOf(listType);
            }
        }
        if (bean != null) {
            bean.posId = String.valueOf(item.index);
            ReportFacade.onTraceJumpImmediateEvent("004|030|01|203", bean);
        }
    }

    /**
     * The stub is consumed even if its root is not a LinearLayout. In that case hotRankView stays
     * null for good and the hot-rank tip never appears in this area.
     */
    private void inflateHotRankStub() {
        if (MinorModeManager.isMinorMode()
                || CommonConfig.isSwitchOff("view_hot_rank")) {
            return;
        }
        if (hotRankView == null && hotRankStub != null) {
            View view = hotRankStub.inflate();
            hotRankStub = null;
            if (view instanceof LinearLayout) {
                hotRankView = view;
                hotRankTitle = (TextView) view.findViewById(R.id.hot_spot_title);
                hotRankIcon = (ImageView) view.findViewById(R.id.hot_spot_icon);
                rankQueue = (CarouselView) view.findViewById(R.id.hot_rank_queue);
            }
        }
    }

    /**
     * Re-applies the cached visibilities, for example after the views were changed elsewhere;
     * views that were never inflated are skipped.
     */
    public void applyVisibility() {
        ViewUtils2.setViewVisibility(hotRankView, hotRankVisibility);
        if (hotRankTitle != null) {
            hotRankTitle.setVisibility(hotRankTitleVisibility);
            ViewUtils2.setViewVisibility(hotRankTitle, hotRankTitleVisibility);
        }
        if (rankQueue != null) {
            rankQueue.setVisibility(rankQueueVisibility);
            ViewUtils2.setViewVisibility(rankQueue, rankQueueVisibility);
        }
    }

    /**
     * Sends nothing unless the caller marks a hot-rank exposure and the view is actually visible.
     * The two reports are independent: one needs rank info, the other a non-empty rank info list.
     */
    public void reportTipExposure(SmallVideoDetailPageItem videoItem, boolean isHotRankViewExposure) {
        if (isHotRankViewExposure && videoItem != null && hotRankView != null
                && hotRankView.getVisibility() == View.VISIBLE) {
            HotRankInfo hotRankInfo = videoItem.getHotRankInfo();
            if (hotRankInfo != null) {
                reportHotRankShow(videoItem);
            }
            if (!Utils.isEmpty(videoItem.getHotRankInfoList())) {
                reportVideoTip(videoItem);
            }
        }
    }

    /**
     * Dereferences hotRankInfo without a check, so callers must first make sure
     * item.getHotRankInfo() is non-null, as reportTipExposure does.
     */
    private static void reportHotRankShow(SmallVideoDetailPageItem item) {
        HotRankInfo hotRankInfo = item.getHotRankInfo();
        HotRankReportBean bean = new HotRankReportBean();
        bean.rankId = hotRankInfo.rankId;
        bean.rankName = hotRankInfo.rankTitle;
        bean.posId = String.valueOf(item.index);
        OnlineVideo video = item.video;
        if (video != null) {
            bean.pageSource = String.valueOf(ThirdPartyErrorMapper.mapErrorCode(video.sceneType));
            bean.requestId = video.ugcReqId;
            bean.upId = video.userId;
            bean.upSource = video.source;
            bean.hotListType = String.valueOf(video.listType);
        }
        bean.videoId = item.resolveVideoId();
        ReportFacade.onTraceImmediateEvent("004|030|02|203", bean);
    }

    /**
     * Sends only the mapped scene type and the resolved video id, with no rank details.
     */
    private static void reportVideoTip(SmallVideoDetailPageItem item) {
        HotRankReportBean bean = new HotRankReportBean();
        OnlineVideo video = item.video;
        if (video != null) {
            bean.pageSource = String.valueOf(ThirdPartyErrorMapper.mapErrorCode(video.sceneType));
        }
        bean.videoId = item.resolveVideoId();
        ReportFacade.onTraceImmediateEvent("004|072|02|203", bean);
    }

    /**
     * Hot-rank info on the item, or a visible hot-rank view, always wins over related search. A
     * null item gives false; otherwise the video's related word must be non-empty.
     */
    public boolean shouldShowRelatedSearch(SmallVideoDetailPageItem videoItem) {
        if (videoItem != null && videoItem.getHotRankInfo() != null) {
            return false;
        }
        if (hotRankView != null && hotRankView.getVisibility() == View.VISIBLE) {
            return false;
        }
        return videoItem != null && videoItem.video != null
                && videoItem.video.getSearchRelateWord() != null
                && !TextUtils.isEmpty(videoItem.video.getSearchRelateWord().word);
    }

    /**
     * Posted through PostCallbackUtils, so the decision is made when the callback runs. By then
     * the hot-rank view may have become visible, so the check is repeated.
     */
    public static final class RelatedWordCallback implements PostCallbackUtils.PostCallback {
        private final BottomTipArea bottomTipArea;
        private final SmallVideoDetailPageItem videoItem;

        public RelatedWordCallback(BottomTipArea bottomTipArea, SmallVideoDetailPageItem videoItem) {
            this.bottomTipArea = bottomTipArea;
            this.videoItem = videoItem;
        }

        /**
         * The result string is ignored; only the item's current data and the area's view state
         * decide the outcome.
         */
        @Override
        public final void onPosted(String result) {
            if (bottomTipArea.shouldShowRelatedSearch(videoItem)) {
                bottomTipArea.showRelatedSearch(videoItem);
                return;
            }
            bottomTipArea.relatedVisibility = View.GONE;
            ViewUtils2.setViewVisibility(bottomTipArea.relatedSearchView, View.GONE);
        }
    }

    /**
     * Minor mode, the view_related_search switch, and a non-magazine bottom search type all return
     * early and leave the current view state untouched. An empty related word sets the cached
     * visibility to GONE and applies it if the view exists.
     */
    private void showRelatedSearch(SmallVideoDetailPageItem videoItem) {
        if (MinorModeManager.isMinorMode()
                || CommonConfig.isSwitchOff("view_related_search")
                || !MagazineConfig.getInstance().isBottomSearchTypeMagazine()
                || videoItem == null) {
            return;
        }
        final OnlineVideo video = videoItem.video;
        if (video == null) {
            return;
        }
        final Videos.SearchRelateWord searchRelateWord = video.getSearchRelateWord();
        if (searchRelateWord == null || TextUtils.isEmpty(searchRelateWord.word)) {
            relatedVisibility = View.GONE;
        } else {
            relatedVisibility = View.VISIBLE;
            // Like the hot-rank stub, this one is inflated once and then set to null.
            if (relatedSearchView == null && relatedStub != null) {
                relatedSearchView = relatedStub.inflate();
                relatedStub = null;
            }
            // A root that is not a ViewGroup returns here before any visibility is applied.
            if (!(relatedSearchView instanceof ViewGroup)) {
                return;
            }
            // Once content has been attached, later calls find a child and rebind directly on the
            // calling thread.
            if (((ViewGroup) relatedSearchView).getChildCount() == 0) {
                // content is inflated off the main thread, then attached on it
                ExecutorUtils.getThreadPoolExecutor().execute(() -> inflateRelatedView(searchRelateWord, video));
            } else {
                bindRelatedWord(searchRelateWord, video);
            }
            final String reportWord = searchRelateWord.word;
            // The show report uses type 3 when currentVideo.pageFrom is 8, otherwise 15. It is
            // sent on every showing that reaches this point, before the async content may be
            // attached.
            if (currentVideo != null) {
                SmallVideoFacade.getInstance().reportClick(currentVideo.pageFrom == 8 ? 3 : 15,
                        currentVideo.videoId, currentVideo.upSource, currentVideo.userId, reportWord);
            }
        }
        // Visibility is applied right away, even while the content inflation is still pending.
        if (relatedSearchView != null) {
            ViewUtils2.setViewVisibility(relatedSearchView, relatedVisibility);
        }
    }

    /**
     * Runs on the main thread. The child-count check keeps a single content child if two pool
     * inflations finish before either attaches; the word is bound in both cases.
     */
    private void attachRelatedView(View view, Videos.SearchRelateWord searchRelateWord, OnlineVideo currentVideo) {
        if (relatedSearchView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) relatedSearchView;
            if (viewGroup.getChildCount() == 0) {
                viewGroup.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            bindRelatedWord(searchRelateWord, currentVideo);
        }
    }

    /**
     * Runs on a pool thread. The content is inflated with a null parent, so attachRelatedView
     * supplies MATCH_PARENT layout params when adding it.
     */
    private void inflateRelatedView(Videos.SearchRelateWord searchRelateWord, OnlineVideo currentVideo) {
        if (relatedSearchView == null) {
            return;
        }
        final View inflate = LayoutInflater.from(relatedSearchView.getContext()).inflate(R.layout.search_relate_word_layout_content, null);
        ExecutorUtils.getMainThreadExecutor().execute(() -> attachRelatedView(inflate, searchRelateWord, currentVideo));
    }

    /**
     * Expects relatedSearchView to be inflated, as both callers ensure. The text views are looked
     * up on each bind, and both get the typeface for weight 55 and width 0. Alpha is reset to 1
     * because updateAlpha may have faded the view.
     */
    final void bindRelatedWord(final Videos.SearchRelateWord searchRelateWord, final OnlineVideo currentVideo) {
        if (searchRelateWord == null || currentVideo == null) {
            return;
        }
        relatedTipText = (TextView) relatedSearchView.findViewById(R.id.search_relate_tip_text);
        if (relatedTipText != null) {
            relatedTipText.setText(searchRelateWord.word);
            Typeface typeByWeight = FontManager.getTypefaceByWeightWidth(55, 0);
            relatedTipText.setTypeface(typeByWeight);
        }
        relatedTitleView = (TextView) relatedSearchView.findViewById(R.id.search_relate_tip_title);
        if (relatedTitleView != null) {
            Typeface typeByWeight2 = FontManager.getTypefaceByWeightWidth(55, 0);
            relatedTitleView.setTypeface(typeByWeight2);
        }
        relatedSearchView.setAlpha(1.0f);
        AccessibilityUtils.setContentDescription(relatedSearchView,
                ResourceUtils.getFormattedString(R.string.relate_search_tip_talk_back, searchRelateWord.word));
        AccessibilityUtils.removeClickAction(relatedSearchView, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);

        // currentVideo and searchPageFrom are read when the click happens, not when the word is
        // bound, so the owner's latest values are used.
        relatedSearchView.setOnClickListener(new BaseClickListener() {
            @Override
            public final void onSingleClick(View view) {
                OnlineVideo video = BottomTipArea.this.currentVideo;
                if (video != null) {
                    SmallVideoFacade.getInstance().saveState(video.videoId, video.title);
                }
                Bundle bundle = new Bundle();
                bundle.putString("searchKey", searchRelateWord.word);
                bundle.putString("relate_search", "14");
                bundle.putInt("search_page_from", BottomTipArea.this.searchPageFrom);
                PlayerManager.getInstance().release(true);
                RouterDispatcher.openUriWithArgs(GlobalContext.get(), RouterUrls.UGC_SEARCH_PAGE, bundle);
                reportSearchJump(searchRelateWord.word);
            }
        });
    }

    /**
     * Nothing is sent without currentVideo. The time tag defaults to -1 when no positionProvider
     * is set. The type is 3 when searchPageFrom is 8, otherwise 15, whereas the show report keys
     * on currentVideo.pageFrom.
     */
    private void reportSearchJump(final String reportWord) {
        if (this.currentVideo != null) {
            int timeTag = -1;
            if (positionProvider != null) {
                timeTag = positionProvider.getCurrentPosition() / 1000;
            }
            SmallVideoFacade.getInstance().reportEvent(this.searchPageFrom == 8 ? 3 : 15, currentVideo.videoId, currentVideo.upSource, currentVideo.userId, reportWord, timeTag);
        }
    }
}
