/*
 * Shows a horizontal strip of episode cards for the current video's aggregation, with a "more"
 * button beside it. initViews must run first, after anchorView is set, to find the views and size
 * the width budget. initAggregationCard then builds the adapter, the layout manager and an
 * AggregationDataManager, and starts a two-way load around the current episode. DataLoadCallback
 * puts the loaded cards into the adapter and calls showCardView, which grows cardLayout to 52dp
 * and shows the "more" image when the show rules allow it. A tapped card goes through
 * notifyVideoChanged, which posts an EventBus event 300 ms later; onIndexChanged moves the
 * selection highlight when the playing episode changes.
 */
package com.quadedor.vv.aggregation.aggregationcard;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;

import com.quadedor.vv.aggregation.PositionListener;
import com.quadedor.vv.aggregation.dataloader.AggregationDataManager;
import com.quadedor.vv.aggregation.eventbus.AggregationVideoEvent;
import com.quadedor.vv.aggregation.eventbus.AggregationVideoUpdateEvent;
import com.quadedor.vv.aggregation.export.AggregationExportManager;
import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.report.UgcAggregationCardBean;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.HeaderAndFooterWrapper;
import com.quadedor.vv.baselibrary.utils.DeviceUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.EdgeFadeDecoration;
import com.quadedor.vv.baselibrary.utils.EdgeFadeScrollListener;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.internal.NetGlobalState;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.smallvideo.adapter.UploaderSmallVideoLoadMoreWrapper;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.PlayerStateHolder;
import com.quadedor.vv.online.widget.CubicBezierInterpolator;
import com.quadedor.vv.online.widget.recyclerview.OnlineVideoRecyclerView;
import com.quadedor.vv.player.search.RealPlayerSearchManager;
import com.quadedor.vv.player.search.SearchPlayerUtils;
import com.quadedor.vv.player.utils.ScreenOrientationUtils;
import com.quadedor.vv.report.DeviceIdProxy;
import com.quadedor.vv.report.ReportFacade;
import com.vivo.playengine.preload.CacheSlidingWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

public final class AggregationCardArea implements PositionListener {

    static final String TAG = "AggregationCardArea";

    /**
     * Set by initAggregationCard; when true, the page-type filter is bypassed and an aggregation
     * with latestUpdateNum of 1 or less hides the card.
     */
    public boolean isFromAggregation;

    /**
     * Compared with 40 in shouldShowFor and with three values in isPageTypeAllowed.
     */
    public int pageType;

    public boolean isCardShowing;

    /**
     * Built over cardList in initAggregationCard. It is told the exposed index on jumps and taps,
     * and is told after each successful load that the data changed.
     */
    public CacheSlidingWindow slidingWindow;

    /**
     * Starts true from the constructor. It chooses which event notifyVideoChanged posts and
     * whether ScrollStateListener posts scroll states. initViews reads orientation into a local
     * variable of the same name and leaves this field alone.
     */
    public boolean isLandscape;

    /**
     * Root in which initViews looks up the list, the "more" image and the card layout, so it must
     * be set before initViews.
     */
    public View anchorView;

    /**
     * Episode number of the selected card; SnapScroller reads it, so it is updated before each
     * smooth scroll starts.
     */
    public int currentNum;

    /**
     * When null, taps on the "more" image do nothing and report nothing.
     */
    public ItemClickCallback clickCallback;

    /**
     * Cleared by onDestroyLayout, after which LoadMoreListener ignores every request.
     */
    public AggregationDataManager dataLoader;

    /**
     * Wraps SlideUploaderAdapter with header and footer rows, so a cardList index i maps to
     * adapter position getHeaderCnt() + i.
     */
    public UploaderSmallVideoLoadMoreWrapper cardAdapter;

    /**
     * Raw list; every reader casts its elements to OnlineVideo.
     */
    public List cardList = new ArrayList<>();

    public List cachedList = new ArrayList<>();

    public OnlineVideoRecyclerView recyclerView;

    public ImageView moreImage;

    public RelativeLayout cardLayout;

    /**
     * Set when the first fade-in ends; later showCardView calls set the 52dp height at once
     * instead of animating.
     */
    public boolean isExpandFinished;

    /**
     * Episode number of the last tapped card, sent as the index of AggregationVideoUpdateEvent.
     */
    public int lastSelectedNum;

    /**
     * Copied into the checked field of every event notifyVideoChanged posts.
     */
    public boolean eventFlag;

    /**
     * Called when a load at the current position (mode 5) ends without usable data.
     */
    public CloseCallback closeCallback;
    /**
     * Written by DataLoadCallback.onListAppended and read by LoadMoreListener to decide whether an
     * edge load may start.
     */
    public boolean hasPreviousPage;
    public boolean hasMoreNext;
    /**
     * Width budget for the cards plus the "more" button: 260dp in landscape, or screen width minus
     * 136dp in portrait.
     */
    private int maxAllowedWidth;

    public Context context;

    public LinearLayoutManager layoutManager;

    public SnapScroller smoothScroller;

    /**
     * Only assigned in landscape, so it stays 0 in portrait unless an earlier landscape call set
     * it.
     */
    private int moreWidth;

    private int itemWidth;

    /**
     * Chooses the sceneType that WorksClickListener writes onto a tapped video.
     */
    public boolean isHorizontalLayout;

    /**
     * Set to true by WorksClickListener whenever a different episode is tapped.
     */
    public boolean isDataChanged = false;

    /**
     * Asks the inner adapter, which must be an ExposeAdapter, to report its visible items;
     * onDestroyLayout removes it from the list's queue.
     */
    public Runnable exposeRunnable = new Runnable() {
        @Override
        public final void run() {
            HeaderAndFooterWrapper wrapper = cardAdapter;
            if (wrapper == null) {
                return;
            }
            ((ExposeAdapter) wrapper.getInnerAdapter()).reportVisibleItems();
        }
    };

    /**
     * Blocks a second load while one is running. It is set when a load starts and cleared by every
     * DataLoadCallback path and by onDestroyLayout.
     */
    public boolean isLoading;

    /**
     * Adapter count cached by checkCardVisible just before updateCardWidth reads it.
     */
    private int realCount;

    /**
     * Shared with CardClickListener, which drops taps that come within 100 ms of the last accepted
     * one.
     */
    long lastClickTime;

    public AggregationCardArea(Context context) {
        this.context = context;
        this.isLandscape = true;
    }

    /**
     * Needs context to be an Activity. The scan for an existing EdgeFadeDecoration keeps repeated
     * calls from adding a second fade and scroll listener.
     */
    public final void initViews() {
        recyclerView = anchorView.findViewById(R.id.aggregation_card_recyclerView);
        moreImage = anchorView.findViewById(R.id.aggregation_card_more_image);
        cardLayout = anchorView.findViewById(R.id.aggregation_card_layout);
        NightModeUtils.resetViewNightMode(moreImage);
        boolean isLandscape = ScreenOrientationUtils.isLandscape((Activity) context);
        // The fade is half this width: 25dp in landscape, 23dp in portrait.
        int edgeWidth = ResourceUtils.dpToPx(isLandscape ? 50 : 46);

        if (recyclerView != null) {
            boolean hasDecoration = false;
            for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
                if (recyclerView.getItemDecorationAt(i) instanceof EdgeFadeDecoration) {
                    hasDecoration = true;
                    break;
                }
            }
            if (!hasDecoration) {
                EdgeFadeDecoration decoration = new EdgeFadeDecoration(edgeWidth / 2);
                recyclerView.addItemDecoration(decoration);

                EdgeFadeScrollListener scrollListener = new EdgeFadeScrollListener(decoration);
                // Seeds the right-edge fade from whether the list can scroll right now, so it is
                // correct before the first scroll event.
                scrollListener.decoration.showRightFade = recyclerView.canScrollHorizontally(1); // 初始化状态
                recyclerView.addOnScrollListener(scrollListener);
            }
        }

        if (isLandscape) {
            // Example in landscape: 260dp budget with 50dp per card and 50dp for the button, which
            // showMoreView uses to compute the button's margin.
            this.maxAllowedWidth = ResourceUtils.dpToPx(260);
            this.itemWidth = ResourceUtils.dpToPx(50);
            this.moreWidth = ResourceUtils.dpToPx(50);
        } else {
            this.maxAllowedWidth = ResourceUtils.getScreenWidth() - ResourceUtils.dpToPx(136);
            this.itemWidth = ResourceUtils.dpToPx(46);
        }
    }

    /**
     * Jumps without animation. Index 0 sits flush with the start edge; any other index sits 33dp
     * past it, the same offset SnapScroller uses for episodes other than 1.
     */
    public final void moveToPosition(LinearLayoutManager layoutManager, int index) {
        VideoLog.debug(TAG, "moveToPosition===" + index);
        if (index == 0) {
            layoutManager.scrollToPositionWithOffset(index, 0);
        } else {
            layoutManager.scrollToPositionWithOffset(index, -ResourceUtils.dpToPx(33));
        }
        if (slidingWindow != null) {
            slidingWindow.exposedItem(index);
        }
    }

    /**
     * The card opens when either test passes. cardVisible needs the show rules plus at least one
     * real adapter item and also reveals the list; checkCard only governs the "more" button.
     */
    public final void showCardView(SmallVideoDetailPageItem data) {
        VideoLog.debug(TAG, "showAggregationCardView");
        boolean cardVisible = shouldShowFor(data, pageType, isFromAggregation) && cardAdapter != null && cardAdapter.getRealCount() > 0;
        // Evaluated for its side effects too: it refreshes realCount and the card width and
        // re-anchors the "more" image.
        boolean checkCard = checkCardVisible(data);
        if (cardVisible || checkCard) {
            if (isExpandAllowed()) {
                if (isExpandFinished) {
                    setViewHeight(cardLayout, ResourceUtils.dpToPx(52));
                } else {
                    // Height grows 0 to 52dp over 300 ms, while the alpha fade runs 200 ms after a
                    // 150 ms delay, so the fade ends at 350 ms, 50 ms after the height.
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, ResourceUtils.dpToPx(52));
                    valueAnimator.addUpdateListener(animation -> updateCardHeight(animation));
                    valueAnimator.setDuration(300);
                    valueAnimator.setInterpolator(new CubicBezierInterpolator(0.26f, 0.6f, 0.2f, 1.0f));
                    valueAnimator.start();
                    ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
                    alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float alpha = (float) animation.getAnimatedValue();
                            cardLayout.setAlpha(alpha);
                        }
                    });
                    alphaAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Only the alpha animator's end flips the flag, so the next
                            // showCardView sets the height directly.
                            isExpandFinished = true;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    alphaAnimator.setDuration(200);
                    float mControlX1 = 0.25f;
                    float mControlY1 = 0.45f;
                    float mControlX2 = 0.3f;
                    float mControlY2 = 1.0f;
                    alphaAnimator.setInterpolator(new CubicBezierInterpolator(mControlX1, mControlY1, mControlX2, mControlY2));
                    alphaAnimator.setStartDelay(150);
                    alphaAnimator.start();
                    // Hides the layout right away so nothing shows during the 150 ms before the
                    // delayed fade begins.
                    cardLayout.setAlpha(0f);
                }
            } else {
                setViewHeight(cardLayout, ResourceUtils.dpToPx(52));
            }
        }

        if (cardVisible && recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAlpha(1f);
        }

        if (checkCard) {
            showMoreView(data, true);
        }
    }

    /**
     * Applies the animated integer as the layout height on each frame.
     */
    private void updateCardHeight(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        setViewHeight(cardLayout, value);
    }

    /**
     * A null view is ignored; a non-null view must already have layout params.
     */
    public static void setViewHeight(View view, int height) {
        if (view == null) {
            return;
        }
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * checkCardVisible runs first, so its side effects happen even when visible is false. When
     * shown, a trace is reported, and with 1 to 4 cards the button is pushed toward the strip by
     * the unused width. Example in landscape with 3 cards: 260 - 50 - 150 = 60dp right margin. A
     * negative result leaves the margin unchanged.
     */
    public final void showMoreView(SmallVideoDetailPageItem data, boolean visible) {
        VideoLog.debug(TAG, "showAggregationCardMoreView");
        if (moreImage == null) {
            return;
        }

        if (checkCardVisible(data) && visible) {
            moreImage.setVisibility(View.VISIBLE);
            moreImage.setAlpha(1f);
            // Sends nothing unless the page's video is in cardList (see reportTrace).
            reportTrace("004|092|02|203", data);
            if (!Utils.isEmpty(cardList) && cardList.size() < 5) {
                int widthLeft = maxAllowedWidth - moreWidth - itemWidth * cardList.size();
                if (widthLeft >= 0) {
                    final ViewGroup.LayoutParams layoutParams = moreImage.getLayoutParams();
                    if (layoutParams instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                        params.rightMargin = widthLeft;
                        moreImage.setLayoutParams(params);
                    }
                }
            }

        } else {
            moreImage.setVisibility(View.GONE);
            moreImage.setAlpha(0f);
        }
    }

    /**
     * Runs 300 ms later on the list's handler, and only if recyclerView exists now; a null video
     * is dropped at run time. Events carry the context's hash code as position and eventFlag as
     * checked. Landscape posts AggregationVideoEvent; portrait posts AggregationVideoUpdateEvent
     * with lastSelectedNum and this area as source.
     */
    public final void notifyVideoChanged(final OnlineVideo video) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (video == null) {
                    return;
                }
                // Recorded before either event is posted.
                PlayerStateHolder.referrer = video.videoId;
                VideoLog.debug(TAG, "notifyAggregationCardVideoChangeEvent##mIsLandscape++" + isLandscape);
                if (isLandscape) {
                    AggregationVideoEvent event = new AggregationVideoEvent(video);
                    if (context != null) {
                        event.position = context.hashCode();
                    }
                    event.checked = eventFlag;
                    EventBus.getDefault().post(event);
                } else {
                    AggregationVideoUpdateEvent event = new AggregationVideoUpdateEvent(video);
                    if (context != null) {
                        event.position = context.hashCode();
                    }
                    event.index = lastSelectedNum;
                    event.source = AggregationCardArea.this;

                    if (video != null) {
                        String searchingId = RealPlayerSearchManager.getInstance().currentVideoId;
                        if (!TextUtils.isEmpty(searchingId) && !video.videoId.equals(searchingId)) {
                            // 切换视频时，若搜索浮窗未消失，消失搜索浮窗
                            SearchPlayerUtils.releaseIfActive();
                        }
                    }

                    event.checked = eventFlag;
                    EventBus.getDefault().post(event);
                }
            }
        }, 300);
    }

    /**
     * Logs the episode numbers in order, plus the aggregationId of the last element, e.g.
     * "load_more,id= …,---[3, 4, 5]"; every element must be an OnlineVideo.
     */
    public static void logCardList(List onlineVideos, String tags) {
        if (Utils.isEmpty(onlineVideos)) {
            return;
        }
        List<String> tagList = new ArrayList<>();
        String aggregationId = null;
        for (int j = 0; j < onlineVideos.size(); j++) {
            OnlineVideo onlineVideo = (OnlineVideo) onlineVideos.get(j);
            tagList.add(String.valueOf(onlineVideo.currentNum));
            aggregationId = onlineVideo.aggregationId;
        }
        VideoLog.debug(TAG, tags + ",id= " + aggregationId + ",---" + tagList.toString());
    }

    /**
     * Produces a JSON object with aggregation_card true, aggregation_id and current_num; returns
     * an empty string if building it throws.
     */
    public static String buildTraceId(OnlineVideo onlineVideo) {
        JSONObject traceObj = new JSONObject();
        try {
            traceObj.put("aggregation_card", true);
            traceObj.put("aggregation_id", onlineVideo.aggregationId);
            traceObj.put("current_num", onlineVideo.currentNum);
            return traceObj.toString();
        } catch (JSONException e) {
            VideoLog.printStackTrace(e);
            return "";
        }
    }

    /**
     * Returns false without an adapter or "more" image. If the image's params are not
     * RelativeLayout params, only the show rules decide. Otherwise, when showable, the image is
     * anchored to the parent's end and its START_OF rule is dropped before returning true.
     */
    private boolean checkCardVisible(SmallVideoDetailPageItem data) {
        if (cardAdapter == null || moreImage == null) {
            return false;
        }
        realCount = cardAdapter.getRealCount();
        updateCardWidth();
        boolean isShowCondition = canShowCard(data, isFromAggregation);
        ViewGroup.LayoutParams layoutParams = moreImage.getLayoutParams();

        if (!(layoutParams instanceof RelativeLayout.LayoutParams)) {
            return isShowCondition;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;

        if (!isShowCondition) {
            return false;
        }

        params.removeRule(RelativeLayout.START_OF);
        params.removeRule(RelativeLayout.ALIGN_PARENT_END);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        moreImage.setLayoutParams(params);
        return true;
    }

    /**
     * Same rules as shouldShowFor but without the page type 40 check.
     */
    private boolean canShowCard(SmallVideoDetailPageItem data, boolean isFromAggregation) {
        if (data == null) {
            return false;
        }

        return checkShowCondition(data, isFromAggregation);
    }

    /**
     * Rejects three page types; checkShowCondition consults it only when the card is not opened
     * from an aggregation.
     */
    private boolean isPageTypeAllowed() {
        return pageType != 52
                && pageType != 201
                && pageType != 202;
    }

    /**
     * True only from an aggregation whose detail reports latestUpdateNum of 1 or less; every link
     * in the chain must be non-null.
     */
    private static boolean isSingleUpdate(SmallVideoDetailPageItem data, boolean isFromAggregation) {
        return isFromAggregation
                && data != null
                && data.video != null
                && data.video.aggregationDetailDTO != null
                && data.video.aggregationDetailDTO.latestUpdateNum <= 1;
    }

    /**
     * Acts only when both large-screen checks pass. Width = (46dp + card padding) × min(realCount,
     * 7). Example: 10 cards give 7 slots, 3 give 3, and 0 gives width 0.
     */
    private void updateCardWidth() {
        if (cardLayout == null) {
            return;
        }
        if (!DeviceUtils.isLargeScreenDevice() || !ScreenUtils.isLargeScreen()) {
            return;
        }
        final ViewGroup.LayoutParams layoutParams = cardLayout.getLayoutParams();
        int showCount = Math.min(realCount, 7);
        layoutParams.width = (ResourceUtils.dpToPx(46) + ResourceUtils.getDimensionPixelOffset(R.dimen.ugc_aggregation_card_padding))
                * showCount;
        cardLayout.setLayoutParams(layoutParams);
    }

    /**
     * Sends one trace for the first cardList entry whose id matches the page's video, and nothing
     * if none matches. data and data.video must be non-null.
     */
    final void reportTrace(String position, SmallVideoDetailPageItem data) {
        for (int i = 0; i < cardList.size(); i++) {
            if (!TextUtils.isEmpty(data.video.videoId) && data.video.videoId.equals(((OnlineVideo) cardList.get(i)).videoId)) {
                UgcAggregationCardBean ugcAggregationCardBean = new UgcAggregationCardBean();
                ugcAggregationCardBean.aggregationId = String.valueOf(((OnlineVideo) cardList.get(i)).aggregationId);
                ugcAggregationCardBean.contentId = String.valueOf(((OnlineVideo) cardList.get(i)).videoId);
                ugcAggregationCardBean.pageSourceId = String.valueOf(DeviceIdProxy.getInstance().getDeviceId(context));
                ugcAggregationCardBean.currentPageId = String.valueOf(DeviceIdProxy.getInstance().getOaid(context));
                ReportFacade.onTraceImmediateEvent(position, ugcAggregationCardBean);
                return;
            }
        }
    }

    /**
     * Page type 40 never shows the card; otherwise the shared checkShowCondition decides.
     */
    public final boolean shouldShowFor(SmallVideoDetailPageItem data, int pageType, boolean isFromAggregation) {
        if (data == null) {
            return false;
        }
        if (pageType == 40) {
            return false;
        }
        NetGlobalState.getInstance();
        return checkShowCondition(data, isFromAggregation);
    }

    /**
     * Checks run in order: single-update aggregation, then preload eligibility, then page type
     * unless opened from an aggregation.
     */
    private boolean checkShowCondition(SmallVideoDetailPageItem data, boolean isFromAggregation) {
        if (isSingleUpdate(data, isFromAggregation)) {
            return false;
        }

        if (!AggregationExportManager.getInstance().isPreloadable(data)) {
            return false;
        }

        return isFromAggregation || isPageTypeAllowed();
    }

    /**
     * Gates the animated expand in showCardView and exposure through PlayableChecker; it returns
     * true unconditionally.
     */
    final boolean isExpandAllowed() {
        return true;
    }

    /** Whether the page shows a single video (not an image set); set by the full-screen info before initAggregationCard. */
    public boolean isSingleVideo;

    /**
     * Binds the card to the item's aggregation: a strip of its episodes loaded around the item's
     * episode through DataLoadCallback, a tap on an episode switching to it and the "more" button
     * opening the whole list; hidden when the card may not show.
     */
    public final void initAggregationCard(SmallVideoDetailPageItem data, boolean showCard, boolean isHorizontal,
            boolean isFromAggregation, int pageType, boolean singleVideo) {
        this.isFromAggregation = isFromAggregation;
        this.pageType = pageType;
        this.isHorizontalLayout = isHorizontal;
        OnlineVideo video = data == null ? null : data.video;
        // Any missing precondition only hides the "more" button; the list keeps whatever adapter
        // it had.
        if (!showCard || recyclerView == null || video == null || video.aggregationDetailDTO == null) {
            showMoreView(data, false);
            return;
        }
        // A card tap records the tapped episode number before notifyVideoChanged reads it for the
        // portrait event.
        SlideUploaderAdapter cardItems = new SlideUploaderAdapter(context, (card, position) -> {
            lastSelectedNum = card.currentNum;
            notifyVideoChanged(card);
        }, isLandscape);
        cardItems.mExposeListener = new CardExposeListener(this);
        cardItems.mExposeChecker = new PlayableChecker(this);
        // context must be a FragmentActivity here.
        cardAdapter = new UploaderSmallVideoLoadMoreWrapper(context, cardItems, new RequestHost((FragmentActivity) context), true);
        cardAdapter.setOnLoadMoreListener(new LoadMoreListener(this));
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(cardAdapter);
        recyclerView.addOnScrollListener(new ScrollStateListener(this));
        smoothScroller = new SnapScroller(context);
        if (moreImage != null) {
            moreImage.setOnClickListener(new CardClickListener(this, data, isFromAggregation, video.currentNum));
        }
        // The starting episode is clamped to at least 1, so an item with currentNum 0 asks from
        // episode 1.
        AggregationInput input = new AggregationInput(video.aggregationId, video.aggregationName, Math.max(video.currentNum, 1),
                15, 2, 1, 1, video.aggregationDetailDTO.playCount);
        dataLoader = new AggregationDataManager(input, video.videoId, video.currentNum, video.sceneType, 3, "-1");
        dataLoader.addListener(new DataLoadCallback(this, video.hostEntrance, video.src, video, data));
        slidingWindow = AggregationExportManager.getInstance().createSlidingWindow(cardList);
        // Raised before the load starts so LoadMoreListener cannot start another until a callback
        // clears it.
        isLoading = true;
        dataLoader.loadTwoWayAt(video.currentNum);
    }

    /** Takes the card's list off the screen when the page's layout goes; a load still running finds no loader to continue. */
    public final void onDestroyLayout() {
        if (recyclerView != null) {
            recyclerView.removeCallbacks(exposeRunnable);
            recyclerView.setAdapter(null);
        }
        dataLoader = null;
        isLoading = false;
    }

    /**
     * index is an episode number, not a list position. Empty lists, negative numbers or a missing
     * adapter are ignored. Every selected card is cleared, and the card whose currentNum equals
     * index is selected and scrolled to with SnapScroller. Its adapter row is refreshed at the
     * header-offset position.
     */
    @Override
    public final void onIndexChanged(int index) {
        if (Utils.isEmpty(cardList) || index < 0 || cardAdapter == null) {
            return;
        }
        for (int i = 0; i < cardList.size(); i++) {
            if ((OnlineVideo) cardList.get(i) != null) {
                if (((OnlineVideo) cardList.get(i)).isCardSelected) {
                    ((OnlineVideo) cardList.get(i)).isCardSelected = false;
                    cardAdapter.notifyItemChanged(cardAdapter.getHeaderCnt() + i);
                }
                if (index == ((OnlineVideo) cardList.get(i)).currentNum) {
                    OnlineVideo onlineVideo = (OnlineVideo) cardList.get(i);
                    if (onlineVideo.videoId != null && onlineVideo.videoId.equals(((OnlineVideo) cardList.get(i)).videoId)) {
                        // Set before startSmoothScroll because SnapScroller reads currentNum to
                        // choose the offset.
                        currentNum = onlineVideo.currentNum;
                        smoothScroller.setTargetPosition(i);
                        layoutManager.startSmoothScroll(smoothScroller);
                        ((OnlineVideo) cardList.get(i)).isCardSelected = true;
                        cardAdapter.notifyItemChanged(cardAdapter.getHeaderCnt() + i);
                    }
                }
            }
        }
    }

    /**
     * Returns the first cardList index with the same video id, or -1. The argument and its id must
     * be non-null.
     */
    public final int findItemPosition(OnlineVideo onlineVideo) {
        for (int index = 0; index < cardList.size(); index++) {
            if (onlineVideo.getVideoId().equals(((OnlineVideo) cardList.get(index)).getVideoId())) {
                VideoLog.debug(TAG, "findItemPosition===" + index);
                return index;
            }
        }
        return -1;
    }

    public interface ItemClickCallback {
        /**
         * CardClickListener passes the page item, the aggregation flag and the episode number
         * captured in initAggregationCard.
         */
        void onMoreItemClick(SmallVideoDetailPageItem data, boolean isFromAggregation, int moreSrc);
    }

    public interface CloseCallback {
        void onClose();
    }

    /**
     * Scrolls with a fixed 100 ms step time regardless of distance, and snaps the target to the
     * start edge.
     */
    public final class SnapScroller extends LinearSmoothScroller {

        public SnapScroller(Context context) {
            super(context);
        }

        @Override
        protected final int calculateTimeForScrolling(int dx) {
            return 100;
        }

        @Override
        protected final int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            switch (snapPreference) {
                case SNAP_TO_START:
                    // Episode 1 aligns flush; others stop 33dp further along. Example: a view
                    // starting at 120px with the box at 0 moves by -120px minus 33dp.
                    if (currentNum == 1) {
                        return boxStart - viewStart;
                    }
                    return (boxStart - viewStart) - ResourceUtils.dpToPx(33);
                case SNAP_TO_ANY:
                    // item 的 left 小于 recyclerView 的 left, 说明 item left 不在展示范围内
                    final int dtStart = boxStart - viewStart;
                    if (dtStart > 0) {
                        return dtStart;
                    }
                    // item 的 right 大于 recyclerView 的 right, 说明 item right 不在展示范围内
                    final int dtEnd = boxEnd - viewEnd;
                    if (dtEnd < 0) {
                        return dtEnd;
                    }
                    // 如果 item 在展示范围内, 则不偏移
                    return 0;
                case SNAP_TO_END:
                    return boxEnd - viewEnd;
            }
            throw new IllegalArgumentException("snap preference should be one of the"
                    + " constants defined in SmoothScroller, starting with SNAP_");
        }

    }
}
