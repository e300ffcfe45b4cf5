/*
 * Drives a horizontal strip of episode cards for one aggregation on a small-video detail page, and
 * keeps it in step with the episode that is playing. bindItem checks whether the card may appear,
 * inflates the view from its ViewStub once, and builds a fresh adapter, layout manager, scroller
 * and AggregationDataManager on every bind. It then fills cardList either from the two caches in
 * RecommendAggregationVideoDataManager or by a two-way load answered through EpisodeLoadCallback.
 * cardList, adapter, dataLoader, isLoading and the hasMoreUp/hasMoreDown flags are shared by the
 * area, LoadMoreListener and EpisodeLoadCallback. autoPlayNext selects the next card, posts an
 * AggregationVideoUpdateEvent and sets needReadFromCache so that the next bindItem rebuilds from
 * the caches.
 */
package com.quadedor.vv.aggregation.aggregationepisode;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.quadedor.vv.aggregation.PositionListener;
import com.quadedor.vv.aggregation.RecommendAggregationVideoDataManager;
import com.quadedor.vv.aggregation.dataloader.AggregationDataManager;
import com.quadedor.vv.aggregation.eventbus.AggregationVideoUpdateEvent;
import com.quadedor.vv.aggregation.export.AggregationExportManager;
import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.report.UgcAggregationCardBean;
import com.quadedor.vv.baselibrary.common.view.roundcorner.RoundCornerHelper;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.minor.MinorModeManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonLinearLayoutManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.HeaderAndFooterWrapper;
import com.quadedor.vv.baselibrary.utils.CastUtils;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.internal.NetGlobalState;
import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.smallvideo.SmallVideoDataRegistry;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailCallback;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.smallvideo.adapter.MultiDirectLoadMoreWrapper;
import com.quadedor.vv.online.smallvideo.adapter.UploaderSmallVideoLoadMoreWrapper;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.PlayerStateHolder;
import com.quadedor.vv.online.widget.recyclerview.AggregationEpisodeRecyclerView;
import com.quadedor.vv.report.DeviceIdProxy;
import com.quadedor.vv.report.ReportFacade;
import com.vivo.playengine.preload.CacheSlidingWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

public final class AggregationEpisodeArea implements PositionListener {
    private static final String TAG = "AggregationEpisodeArea";
    /**
     * Request ids registered with SmallVideoDataRegistry, one for each bind that has an
     * aggregationDetailDTO; nothing in this class removes them.
     */
    public final List pendingRequestIds = new ArrayList();
    /**
     * Replaced on every bind that has an aggregationDetailDTO; callbacks compare their own loader
     * with this field so that answers from an older bind are dropped.
     */
    AggregationDataManager dataLoader;
    /**
     * Raw list of OnlineVideo in display order; its indexes exclude the wrapper's header slots, so
     * adapter positions are index + getHeaderCnt().
     */
    final List cardList = new ArrayList();
    public AggregationEpisodeRecyclerView recyclerView;
    public ViewStub viewStub;
    public EpisodeActionListener stateListener;
    public View maskView;
    /**
     * Built over cardList in bindItem; scrollToCard and EpisodeLoadCallback tell it about exposed
     * positions and data changes.
     */
    CacheSlidingWindow slidingWindow;
    UploaderSmallVideoLoadMoreWrapper adapter;
    boolean isFromUploaderPage;
    int sourceType;
    private View clickView;
    /**
     * Guards against starting a second load while one is running; set when a load is started and
     * cleared by every EpisodeLoadCallback answer that passes the loader check.
     */
    boolean isLoading;
    /**
     * True when episodes exist before the first card; read by LoadMoreListener for upward
     * requests.
     */
    boolean hasMoreUp;
    /**
     * True when episodes exist after the last card; read by LoadMoreListener for downward
     * requests.
     */
    boolean hasMoreDown;
    private LinearLayoutManager layoutManager;
    private CenterSmoothScroller smoothScroller;
    /**
     * Chooses between the two sceneType values given to the next card in autoPlayNext; bindItem
     * resets it to false.
     */
    private boolean isAutoPlayScene;
    /**
     * Episode number of the video passed to autoPlayNext, sent as the event's index.
     */
    private int lastCurrentNum;
    /**
     * Copied into the event's checked flag by playCardVideo.
     */
    private boolean isFromCardList;
    private SmallVideoDetailPageItem currentItem;
    /**
     * Set by autoPlayNext and consumed once by the next bindItem, which then merges the two caches
     * instead of clearing cardList.
     */
    private boolean needReadFromCache = false;
    /**
     * Time of the last exposure report in milliseconds; starting at 0 means the first call to
     * reportCardExposure always reports.
     */
    private long lastExposeTime = 0;
    /**
     * Asks the inner adapter to report its visible items; before the first bind adapter is null
     * and this does nothing.
     */
    public final Runnable checkExposureRunnable = new Runnable() {
        @Override
        public final void run() {
            HeaderAndFooterWrapper wrapper = adapter;
            if (wrapper == null) {
                return;
            }
            // The check below skips reporting when no ExposeAdapter is obtained from the wrapper.
            ExposeAdapter exposeAdapter = (ExposeAdapter) CastUtils.castOrNull(wrapper.getInnerAdapter(),
                    ExposeAdapter.class);
            if (exposeAdapter != null) {
                exposeAdapter.reportVisibleItems();
            }
        }
    };
    private final Context context;
    /** Shows the card of the current item; posted with a delay when the page becomes visible. */
    public final Runnable showCardRunnable = this::showCard;

    /**
     * context must be a FragmentActivity, because bindItem casts it to build the RequestHost.
     */
    public AggregationEpisodeArea(Context context) {
        this.context = context;
    }

    @Override
    public final void onIndexChanged(int episodeNum) {
        // Clears the previous selection and selects every card whose currentNum equals episodeNum.
        // Positions are offset by the wrapper's header count because cardList indexes exclude
        // headers.
        if (Utils.isEmpty(cardList) || episodeNum < 0 || adapter == null) {
            return;
        }
        // Example: cards numbered 3, 4, 5 and episodeNum 4 give index 1 selected, adapter position
        // 1 + headers refreshed, and scrollToCard(1). A card that is already selected and also
        // matches is first cleared and then selected again, so it is refreshed twice.
        for (int index = 0 ; index < cardList.size() ; index++){
            OnlineVideo onlineVideo = (OnlineVideo) cardList.get(index);

            if (onlineVideo != null) {
                if (onlineVideo.isCardSelected) {
                    onlineVideo.isCardSelected = false;
                    adapter.notifyItemChanged(index + adapter.getHeaderCnt());
                }

                if (episodeNum == onlineVideo.currentNum) {
                    ((OnlineVideo) cardList.get(index)).isCardSelected = true;
                    adapter.notifyItemChanged(index + adapter.getHeaderCnt());
                    // There is no break, so if several cards share episodeNum, each one is
                    // scrolled to and the last one wins.
                    scrollToCard(index);
                }
            }
        }
    }

    /**
     * Used as the adapter's exposure checker; with no listener attached, cards always count as
     * ready to be reported.
     */
    private boolean isStateReady() {
        EpisodeActionListener listener = stateListener;
        return listener != null ? listener.isEpisodeSelectable() : true;
    }

    /**
     * Any exception from starting the scroll is logged and swallowed, so a failed centring does
     * not break the caller.
     */
    private void smoothScrollToCenter() {
        try {
            layoutManager.startSmoothScroll(smoothScroller);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    /**
     * The clicked view is ignored; a click only tells the listener that an episode was chosen.
     */
    private void onCardClick(View view) {
        EpisodeActionListener listener = stateListener;
        if (listener != null) {
            listener.onEpisodeSelected();
        }
    }

    /**
     * Called by the adapter's expose listener with the cards that became visible; it sends one
     * trace event per card. The oaid and device id are read once per batch and shared by all its
     * events, so three visible cards produce three events with the same two ids.
     */
    private void reportCards(List list) {
        if (!Utils.isEmpty(list)) {
            int size = list.size();
            String oaid = String.valueOf(DeviceIdProxy.getInstance().getOaid(context));
            String deviceId = DeviceIdProxy.getInstance().getDeviceId(context);

            for (int i = 0; i < size; i++) {
                UgcAggregationCardBean ugcAggregationCardBean = new UgcAggregationCardBean();
                ugcAggregationCardBean.aggregationId = ((OnlineVideo) list.get(i)).aggregationId;
                ugcAggregationCardBean.num = String.valueOf(((OnlineVideo) list.get(i)).currentNum);
                ugcAggregationCardBean.requestId = String.valueOf(((OnlineVideo) list.get(i)).ugcReqId);
                ugcAggregationCardBean.contentId = String.valueOf(((OnlineVideo) list.get(i)).videoId);
                ugcAggregationCardBean.currentPageId = oaid;
                ugcAggregationCardBean.pageSourceId = deviceId;
                ReportFacade.onTraceImmediateEvent("004|047|02|203", ugcAggregationCardBean);
            }
        }
    }

    /**
     * Debug aid: logs the label, the aggregationId of the last card, and the episode numbers in
     * order, so cards 3, 4, 5 log as "label,id= X,---[3, 4, 5]".
     */
    static void logCardList(List list, String label) {
        if (Utils.isEmpty(list)) {
            return;
        }

        List currentNums = new ArrayList();
        String aggregationId = null;

        for (OnlineVideo video : (List<OnlineVideo>) list) {
            currentNums.add(String.valueOf(video.currentNum));
            aggregationId = video.aggregationId;
        }

        VideoLog.debug(TAG, label + ",id= " + aggregationId + ",---" + currentNums.toString());
    }

    /**
     * True only when the caller passed fromUploaderPage = true and the aggregation has at most one
     * episode. In that case the card is not shown from the uploader entry.
     */
    private static boolean isNoUpdate(SmallVideoDetailPageItem smallVideoDetailPageItem, boolean fromUploaderPage) {
        // Traces: fromUploaderPage false gives false; fromUploaderPage true with latestUpdateNum 1
        // or 0 gives true; latestUpdateNum 3 gives false. Any missing link in the item, video or
        // DTO chain also gives false.
        return (!fromUploaderPage || smallVideoDetailPageItem == null || smallVideoDetailPageItem.video == null || smallVideoDetailPageItem.video.aggregationDetailDTO == null || smallVideoDetailPageItem.video.aggregationDetailDTO.latestUpdateNum > 1) ? false : true;
    }

    /**
     * hasCards is checked against the item stored by the last bindItem, so the card shows only
     * after a bind has filled the adapter with real items. Alpha is reset to 1 in case it was
     * faded elsewhere.
     */
    final void showCard() {
        VideoLog.debug(TAG, "showAggregationCardView");
        ensureViewInflated();
        if (!hasCards(currentItem)) {
            return;
        }
        if (recyclerView != null) {
            ViewUtils2.setViewVisibility(recyclerView, View.VISIBLE);
            ViewUtils2.setViewVisibility(maskView, View.VISIBLE);
            recyclerView.setAlpha(1.0F);
            reportCardExposure();
        }
    }

    /**
     * Precondition: the item is non-null, which canShowCard ensures before calling here, because
     * only the video field is null-checked after isNoUpdate. Ads are excluded, the export manager
     * must consider the item preloadable, and the videoFrom check applies only outside the
     * uploader page.
     */
    private boolean shouldShowCard(SmallVideoDetailPageItem smallVideoDetailPageItem, boolean fromUploaderPage) {
        if (isNoUpdate(smallVideoDetailPageItem, fromUploaderPage)) {
            return false;
        }
        OnlineVideo onlineVideo = smallVideoDetailPageItem.video;
        return (onlineVideo == null || onlineVideo.isAdsType() || !AggregationExportManager.getInstance().isPreloadable(smallVideoDetailPageItem) || (
                !fromUploaderPage && !isValidVideoFrom(onlineVideo))) ? false : true;
    }

    /**
     * Returns false for source types 52, 201 and 202, or when the video came from either of the
     * two uploader-top entries; otherwise true.
     */
    public boolean isValidVideoFrom(OnlineVideo onlineVideo) {
        return (sourceType == 52 || sourceType == 201 || sourceType == 202 || "uploader_top".equals(
                onlineVideo.videoFrom) || "uploader_top_enter"
                .equals(onlineVideo.videoFrom)) ? false : true;
    }

    /**
     * Builds a JSON trace for a card, such as
     * {"aggregation_card":true,"aggregation_id":"a1","current_num":5}; if a JSONException occurs,
     * it logs it and returns an empty string.
     */
    private static String buildTraceId(OnlineVideo onlineVideo) {
        JSONObject json = new JSONObject();
        try {
            json.put("aggregation_card", true);
            json.put("aggregation_id", onlineVideo.aggregationId);
            json.put("current_num", onlineVideo.currentNum);

            return json.toString();
        } catch (JSONException e) {
            VideoLog.printStackTrace(e);
            return "";
        }
    }

    /**
     * Inflates at most once in practice: after a successful inflate, recyclerView is non-null and
     * the guard skips. With no ViewStub, nothing happens and recyclerView stays null, which every
     * caller checks.
     */
    private void ensureViewInflated() {
        if (viewStub != null && recyclerView == null) {
            FrameLayout frameLayout = (FrameLayout) viewStub.inflate();
            recyclerView = (AggregationEpisodeRecyclerView) frameLayout.findViewById(
                    R.id.aggregation_episode_recyclerview);
            clickView = frameLayout.findViewById(R.id.rv_aggregation_click_view);
            ResourceUtils.setViewWidth(clickView, R.dimen.ugc_full_icon_root_width);
            ResourceUtils.setViewHeight(clickView, R.dimen.ugc_full_icon_root_height);
            if (recyclerView != null) {
                // Rounded background with a 1 dp border; the two colours are ARGB hex strings.
                recyclerView.setBackground(RoundCornerHelper.createCornerDrawableByIndexWithBorder(context, 4,
                        ResourceUtils.parseColor("#4D000000"),
                        ResourceUtils.parseColor("#3DFFFFFF"),
                        ResourceUtils.dpToPx(1.0F)));
                // Links the recycler view to the separate click view it sits under.
                recyclerView.setClickView(clickView);
            }
            if (clickView != null) {
                // Clicks on the overlay go to onCardClick rather than to individual cards.
                clickView.setOnClickListener(view -> AggregationEpisodeArea.this.onCardClick(view));
            }
        }
    }

    final void scrollToCard(int position) {
        VideoLog.debug(TAG, "moveToPosition===" + position);
        // Scrolling is skipped for lists shorter than three cards. The jump puts position on screen
        // first. The smooth scroll then targets position + 1, which accounts for the single header slot
        // the wrapper is assumed to add, and centres that adapter position. It is posted to the
        // main thread so it runs after the jump has been laid out.
        if (!Utils.isEmpty(cardList) && position < cardList.size() && cardList.size() >= 3) {
                layoutManager.scrollToPosition(position);
                smoothScroller.setTargetPosition(position + 1);
                ExecutorUtils.getMainThreadExecutor().execute(() -> smoothScrollToCenter());
                // Tells the sliding window built over cardList which index is now on screen.
                CacheSlidingWindow window = slidingWindow;
                if (window != null) {
                    window.exposedItem(position);
                }
        }
    }

    /**
     * The event carries the card to play, context.hashCode() as its position, the last episode
     * number as its index, and this area as its source. It is posted on the default EventBus, so
     * whatever subscribes there performs the switch. The referrer is set to the card's videoId
     * first.
     */
    private void playCardVideo(OnlineVideo onlineVideo) {
        if (onlineVideo == null) {
            return;
        }
        PlayerStateHolder.referrer = onlineVideo.videoId;
        AggregationVideoUpdateEvent aggregationVideoUpdateEvent = new AggregationVideoUpdateEvent(onlineVideo);
        if (context != null) {
            aggregationVideoUpdateEvent.position = context.hashCode();
        }
        aggregationVideoUpdateEvent.index = lastCurrentNum;
        aggregationVideoUpdateEvent.source = this;
        aggregationVideoUpdateEvent.checked = isFromCardList;
        EventBus.getDefault().post(aggregationVideoUpdateEvent);
    }

    public final void reportCardExposure() {
        long currentTimeMillis = System.currentTimeMillis();
        // Throttled to one report per 400 ms. Example: calls at 1000 and 1300 report once; a third
        // call at 1500 reports again because 500 > 400.
        if (currentTimeMillis - lastExposeTime > 400) {
            lastExposeTime = currentTimeMillis;
            ReportFacade.onTraceImmediateEvent("004|205|02|203", null);
        }
    }

    /**
     * Only changes visibility and does not inflate, so it has an effect only when an earlier bind
     * has already inflated the view and filled the adapter.
     */
    public final void showCardForItem(SmallVideoDetailPageItem smallVideoDetailPageItem) {
        if (smallVideoDetailPageItem == null) {
            return;
        }
        VideoLog.debug(TAG, "showAggregationCard" + true);
        if (hasCards(smallVideoDetailPageItem) && recyclerView != null) {
            setCardVisibility(View.VISIBLE);
        }
    }

    public final void bindItem(SmallVideoDetailPageItem smallVideoDetailPageItem, boolean fromUploaderPage, int sourceType) {
        // Bind state is stored before the null-video check, so even a bind without a video
        // replaces currentItem and the flags used by hasCards.
        isAutoPlayScene = false;
        isFromUploaderPage = fromUploaderPage;
        this.sourceType = sourceType;
        currentItem = smallVideoDetailPageItem;
        // Precondition: the item is non-null, because its video field is read without a check.
        OnlineVideo video = smallVideoDetailPageItem.video;
        if (video == null) {
            return;
        }
        // When cards are not allowed, an already inflated strip is hidden, and nothing else is
        // rebuilt.
        if (!canShowCard(smallVideoDetailPageItem, sourceType, fromUploaderPage)) {
            if (recyclerView != null) {
                setCardVisibility(View.GONE);
                return;
            }
            return;
        }
        ensureViewInflated();
        // Marks the bound video as playing inside an aggregation card.
        video.isAggregationCard = true;
        if (recyclerView != null) {
            int currentNum = video.currentNum;
            // The accessibility description names the current episode number; the click action is
            // removed from the node so it is not offered on the list itself.
            if (currentNum > 0) {
                String formattedString = ResourceUtils.getFormattedString(R.string.ugc_aggregation_talk_back_text, currentNum);
                AccessibilityUtils.setContentDescription(recyclerView, formattedString);
                AccessibilityUtils.removeClickAction(recyclerView,
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            }
        }
        // Re-evaluated with the stored flags; the arguments equal those of the first check.
        if (canShowCard(smallVideoDetailPageItem, this.sourceType, isFromUploaderPage)) {
            if (recyclerView == null) {
                return;
            }
            OnlineVideo onlineVideo = smallVideoDetailPageItem.video;
            if (onlineVideo == null) {
                return;
            }
            // A non-positive episode number stops the bind here, leaving the old adapter and
            // cardList in place.
            if (onlineVideo.currentNum > 0) {
                VideoLog.debug(TAG, "executeShowAggregationCardList" + onlineVideo.currentNum);
                String hostEntrance = onlineVideo.hostEntrance;
                String src = onlineVideo.src;
                VideoLog.debug(TAG, "mNeedReadFromCache=" + needReadFromCache);
                boolean useCache = true;
                int maxNum = 0;
                int minNum = 0;

                if (needReadFromCache) {
                    needReadFromCache = false;

                    // Cards are cached under the aggregationId plus a suffix, and landscape
                    // episodes under the plain aggregationId; both are copied into new lists, so
                    // merging does not change the cache lists themselves.
                    ArrayList cachedCards = new ArrayList(RecommendAggregationVideoDataManager.getInstance().getVideos(onlineVideo.aggregationId + "_aggregation_card_tag"));

                    logCardList(cachedCards, "card_cache");

                    ArrayList landscapeVideos = new ArrayList(RecommendAggregationVideoDataManager.getInstance().getVideos(onlineVideo.aggregationId));

                    logCardList(landscapeVideos, "slide_landscape_cache");

                    // Extend the cached card range with landscape-cache episodes lying before or after it
                    if (landscapeVideos.size() > 0 && cachedCards.size() > 0) {
                        for (int i = 0 ; i < landscapeVideos.size() ; i++) {

                            // Walking the landscape cache from its end prepends episodes numbered
                            // below the current first card, so after the loop the smallest number
                            // sits at index 0. Each prepend changes cachedCards.get(0), so later
                            // comparisons use the new head. This assumes landscapeVideos is in
                            // ascending currentNum order.
                            if (((OnlineVideo) landscapeVideos.get(landscapeVideos.size() - i - 1)).currentNum < ((OnlineVideo) cachedCards.get(0)).currentNum) {
                                cachedCards.add(0, landscapeVideos.get(landscapeVideos.size() - i - 1));
                            }

                            // Example: card cache [5, 6] and landscape [3..8]. At i=4, 4 < 5 is
                            // prepended and 7 > 6 is appended; at i=5, 3 < 4 is prepended and 8 >
                            // 7 is appended, giving [3, 4, 5, 6, 7, 8].
                            if (((OnlineVideo) landscapeVideos.get(i)).currentNum > ((OnlineVideo) cachedCards.get(cachedCards.size() - 1)).currentNum) {
                                cachedCards.add(landscapeVideos.get(i));
                            }
                        }
                    }
                    cardList.clear();
                    cardList.addAll(cachedCards);

                    logCardList(cardList, "mCurrentCardList_cache");
                    if (!Utils.isEmpty(cardList)) {

                        for (int i = 0 ; i < cardList.size() ; i++) {
                            // Selection goes by videoId; an empty id on the bound video leaves
                            // every card unselected.
                            boolean selected = !TextUtils.isEmpty(onlineVideo.videoId) && onlineVideo.videoId.equals(((OnlineVideo) cardList.get(i)).videoId);

                            ((OnlineVideo) cardList.get(i)).isCardSelected = selected;
                        }
                        minNum = ((OnlineVideo) cardList.get(0)).currentNum;
                        maxNum = ((OnlineVideo) cardList.get(cardList.size() - 1)).currentNum;
                        VideoLog.debug(TAG, "showAggregationCard: min = " + minNum + "--- max = " + maxNum);
                        // Example: a first card numbered 3 means episodes 1 and 2 may be loaded
                        // upward; a first card numbered 1 means none.
                        if (minNum != 1) {
                            hasMoreUp = true;
                        } else {
                            hasMoreUp = false;
                        }
                        // Below the newest episode there may be more to load downward. A missing
                        // aggregationDetailDTO is treated as having nothing more below.
                        if (onlineVideo.aggregationDetailDTO != null && maxNum != onlineVideo.aggregationDetailDTO.latestUpdateNum) {
                            hasMoreDown = true;
                        } else {
                            hasMoreDown = false;
                        }
                    }
                } else {
                    // Without the flag, cardList is emptied, which forces useCache to false below
                    // and starts a fresh load.
                    cardList.clear();
                }
                // The adapter is created fresh on each bind. An earlier EpisodeLoadCallback whose
                // loader has been replaced ignores its answers, so only the current loader fills
                // area.adapter.
                ExposeAdapter aggregationEpisodeAdapter = new AggregationEpisodeAdapter(context);

                // The adapter reports exposed cards through reportCards, and only while
                // isStateReady allows it.
                aggregationEpisodeAdapter.mExposeListener = list -> reportCards(list);
                aggregationEpisodeAdapter.mExposeChecker = () -> isStateReady();
                // Throws ClassCastException unless context is a FragmentActivity.
                RequestHost requestHost = new RequestHost((FragmentActivity) context);

                adapter = new UploaderSmallVideoLoadMoreWrapper(context, aggregationEpisodeAdapter, requestHost, true);
                adapter.setWithoutUpLoading(true);
                // Upward and downward load requests from the wrapper go to LoadMoreListener, which
                // checks the flags and isLoading.
                adapter.setOnLoadMoreListener(new LoadMoreListener(this));
                layoutManager = new CommonLinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                // Turning off change animations lets the frequent notifyItemChanged calls for
                // selection rebind cards without a cross-fade.
                SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) CastUtils.castOrNull(recyclerView.getItemAnimator(), SimpleItemAnimator.class);

                if (simpleItemAnimator != null) {
                    simpleItemAnimator.setSupportsChangeAnimations(false);
                }
                recyclerView.setAdapter(adapter);
                // scrollToCard uses layoutManager and smoothScroller, so it relies on a bind
                // having reached this point.
                smoothScroller = new CenterSmoothScroller(context);
                // A millisecond timestamp serves as the registry key for this loader.
                String requestId = String.valueOf(System.currentTimeMillis());
                Aggregation aggregation = onlineVideo.aggregationDetailDTO;
                if (aggregation != null) {
                    int startNum = onlineVideo.currentNum;

                    if (startNum <= 0) {
                        startNum = 1;
                    }
                    // The input starts at the current episode number, raised to 1 if it is not
                    // positive.
                    AggregationInput aggregationInput = new AggregationInput(onlineVideo.aggregationId, onlineVideo.aggregationName, startNum, 15, 2, 1, 1, aggregation.playCount);

                    dataLoader = new AggregationDataManager(aggregationInput, onlineVideo.videoId, onlineVideo.currentNum, onlineVideo.sceneType,3, "-1");
                    isLoading = false;
                    SmallVideoDataRegistry.getInstance();
                    SmallVideoDataRegistry.register(requestId, this.dataLoader);

                    if (!TextUtils.isEmpty(requestId)) {
                        pendingRequestIds.add(requestId);
                    }
                    // The callback captures this bind's hostEntrance, src and target video, along
                    // with the loader just created.
                    dataLoader.addListener(new EpisodeLoadCallback(this, hostEntrance, src, onlineVideo));
                    slidingWindow = AggregationExportManager.getInstance().createSlidingWindow(cardList);
                    // Cache is used only when the current episode lies within the merged range.
                    // Example: cards 3..8 with currentNum 5 use the cache; currentNum 9 loads
                    // instead.
                    if (Utils.isEmpty(cardList) || (onlineVideo.currentNum < minNum || onlineVideo.currentNum > maxNum)) {
                        useCache = false;
                    }
                    if (useCache) {
                        VideoLog.debug(TAG, "cache notifyDataSetChangedWithClear," + cardList.size());
                        // realCount is read before the data is replaced, so showCard is called
                        // only when the adapter had no real items before this fill.
                        int realCount = adapter.getRealCount();

                        adapter.notifyDataSetChangedWithClear(cardList);
                        if (realCount == 0) {
                            showCard();
                        }
                        logCardList(cardList, "mCurrentCardList");

                        // Scrolls to the first card whose videoId matches the bound video, then
                        // stops.
                        for (int index = 0; index < cardList.size(); index++) {
                            if (!TextUtils.isEmpty(onlineVideo.videoId) && onlineVideo.videoId.equals(((OnlineVideo) cardList.get(index)).videoId)) {
                                scrollToCard(index);
                                break;
                            }
                        }
                    } else {
                        VideoLog.debug(TAG, "loadCurrentData : min =  " + minNum + ", max =" + maxNum + ", currentNum = " + onlineVideo.currentNum);
                        // isLoading was cleared a few lines above, so this path always starts the
                        // two-way load; EpisodeLoadCallback clears the flag again when it answers.
                        if (!isLoading) {
                            dataLoader.loadTwoWayAt(onlineVideo.currentNum);
                            isLoading = true;
                        }
                    }
                    // Without an aggregationDetailDTO no loader is created, and showCard below
                    // shows only if hasCards finds real items in the new adapter.
                    return;
                }
                showCard();
            }
        }
    }

    /**
     * Minor mode, a null item, or source type 40 always rule the card out before the per-item
     * checks in shouldShowCard.
     */
    public final boolean canShowCard(SmallVideoDetailPageItem smallVideoDetailPageItem, int sourceType, boolean fromUploaderPage) {
        if (MinorModeManager.isMinorMode() || smallVideoDetailPageItem == null || sourceType == 40) {
            return false;
        }
        NetGlobalState.getInstance();
        return shouldShowCard(smallVideoDetailPageItem, fromUploaderPage);
    }

    /**
     * Finds the position of onlineVideo in cardList, takes the next card and selects it, then
     * plays it after 300 ms. It returns false when onlineVideo is missing from the list
     * (position = -1 gives nextPlayPos = 0) or is the last card.
     */
    public final boolean autoPlayNext(OnlineVideo onlineVideo) {
        if (onlineVideo == null) {
            return false;
        }
        lastCurrentNum = onlineVideo.currentNum;
        // targetNum is used only in the log line below.
        int targetNum = lastCurrentNum + 1;
        int size = cardList.size();
        int position = 0;
        // Linear search by videoId; position ends at -1 when no card matches.
        while (true) {
            if (position >= size) {
                position = -1;
                break;
            } else if (onlineVideo.getVideoId().equals(((OnlineVideo) cardList.get(position)).getVideoId())) {
                VideoLog.debug(TAG, "findItemPosition===" + position);
                break;
            } else {
                position++;
            }
        }
        int nextPlayPos = position + 1;
        VideoLog.debug(TAG, "autoPlayNextAggregationCard==targetNum==" + targetNum);
        VideoLog.debug(TAG, "autoPlayNextAggregationCard==nextPlayPos==" + nextPlayPos);
        // Example: cards [3, 4, 5] with the playing video at position 1 give nextPlayPos 2 and
        // nextNum 5; the loop clears the old selection, selects card 5 at index 2, scrolls to it,
        // and the card is played 300 ms later.
        if (nextPlayPos > 0 && nextPlayPos < cardList.size()) {
            int nextNum = ((OnlineVideo) cardList.get(nextPlayPos)).currentNum;
            OnlineVideo nextCard = null;

            for (int i = 0; i < cardList.size(); i++) {
                VideoLog.debug(TAG, "autoPlayNextAggregationCard---" + i);

                if (((OnlineVideo) cardList.get(i)).isCardSelected) {
                    ((OnlineVideo) cardList.get(i)).isCardSelected = false;
                    adapter.notifyItemChanged(adapter.getHeaderCnt() + i);
                }
                // Matching is by episode number, so with duplicate numbers nextCard ends up as the
                // last card that matches.
                if (nextNum == ((OnlineVideo) cardList.get(i)).currentNum) {
                    nextCard = (OnlineVideo) cardList.get(i);
                    VideoLog.debug(TAG, "autoPlayNextAggregationCard#videoid" + nextCard.videoId);
                    if (nextCard.videoId != null && nextCard.videoId.equals(((OnlineVideo) cardList.get(i)).videoId)) {
                        ((OnlineVideo) cardList.get(i)).isCardSelected = true;
                        adapter.notifyItemChanged(adapter.getHeaderCnt() + i);
                        scrollToCard(i);
                    }
                }
            }
            if (nextCard != null) {
                VideoLog.debug(TAG, "aggregation card auto play " + nextCard.getTitle() + nextCard.currentNum);
                // isAutoPlayScene picks which of the two scene types the next card carries into
                // playback.
                if (isAutoPlayScene) {
                    nextCard.sceneType = 1301;
                } else {
                    nextCard.sceneType = 1303;
                }
                // Both the finished video and the next card are tagged as coming from the
                // aggregation card.
                onlineVideo.videoFrom = "aggregation_card";
                onlineVideo.isAggregationCard = true;
                nextCard.traceId = buildTraceId(nextCard);
                nextCard.isAggregationCard = true;
                nextCard.videoFrom = "aggregation_card";
                // Makes the bind that follows the switch rebuild the strip from the caches instead
                // of clearing it.
                needReadFromCache = true;
                if (recyclerView != null) {
                    OnlineVideo nextVideo = nextCard;
                    // The play is posted through the view with a 300 ms delay; without a recycler
                    // view nothing is posted, yet true is still returned.
                    recyclerView.postDelayed(() -> playCardVideo(nextVideo), 300);
                }
                return true;
            }
        }
        return false;
    }

    public final void setCardVisibility(int visibility) {
        if (recyclerView != null) {
            recyclerView.setVisibility(visibility);
        }
    }

    /**
     * Requires both the show rules and a filled adapter, so it is false before the first bind and
     * after a bind that created an empty adapter.
     */
    public final boolean hasCards(SmallVideoDetailPageItem smallVideoDetailPageItem) {
        return canShowCard(smallVideoDetailPageItem, sourceType, isFromUploaderPage) && adapter != null && adapter.getRealCount() > 0;
    }

    /** Scrolls the target item to the center of the list. */
    public static final class CenterSmoothScroller extends LinearSmoothScroller {
        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the shift that aligns the two centres, ignoring snapPreference. Example: box
            // 0..1000 (centre 500) and view 100..300 (centre 200) give 300, which moves the view
            // right by 300.
            return ((boxStart + ((boxEnd - boxStart) / 2)) - (viewStart + ((viewEnd - viewStart) / 2)));
        }

        @Override
        protected final int getHorizontalSnapPreference() {
            // SNAP_TO_START, though calculateDtToFit above does not consult it.
            return -1;
        }

        @Override
        protected final int calculateTimeForScrolling(int dx) {
            // Every scroll takes a fixed 100 ms, whatever its distance.
            return 100;
        }
    }

    /**
     * Turns the wrapper's load-more requests into loader calls, guarded by the area's isLoading
     * and hasMore flags.
     */
    final class LoadMoreListener implements MultiDirectLoadMoreWrapper.OnLoadMoreListener {
        final AggregationEpisodeArea area;

        LoadMoreListener(AggregationEpisodeArea area) {
            this.area = area;
        }

        @Override
        public final void onLoadMore(int loadType, int channelStypePosition) {
            AggregationDataManager loader = area.dataLoader;
            if (loader != null) {
                // loadType 405 is handled as an upward request; any other value is treated as
                // downward.
                if (loadType == 405) {
                    if (!area.hasMoreUp) {
                        // Nothing more above, so the upward loading footer is replaced with the
                        // "no more" text.
                        area.adapter.setLoadUpMoreFinishedInvisible(ResourceUtils.getString(R.string.load_more_no_more));
                    } else if (!area.isLoading) {
                        // selectIndex(4) starts the upward load, and isLoading blocks repeats
                        // until the callback answers.
                        loader.selectIndex(4);
                        area.isLoading = true;
                    }
                } else if (area.hasMoreDown) {
                    if (!area.isLoading) {
                        // reload() starts the downward load under the same isLoading guard.
                        loader.reload();
                        area.isLoading = true;
                    }
                } else {
                    area.adapter.setLoadMoreFinishedInvisible(ResourceUtils.getString(R.string.load_more_no_more));
                }
            }
        }
    }

    /**
     * Receives the loader's answers for one bind; the loader is captured at construction, so
     * answers for a replaced loader are ignored.
     */
    final class EpisodeLoadCallback implements SmallVideoDetailCallback {
        final AggregationEpisodeArea area;
        final String hostEntrance;
        final String src;
        final OnlineVideo targetVideo;
        final AggregationDataManager loader;

        EpisodeLoadCallback(AggregationEpisodeArea episodeArea, String hostEntrance, String src, OnlineVideo targetVideo) {
            this.area = episodeArea;
            this.loader = episodeArea.dataLoader;
            this.hostEntrance = hostEntrance;
            this.src = src;
            this.targetVideo = targetVideo;
        }

        @Override
        public final void onPageSelected(int index) {
            // Stale answer from an older bind's loader; ignored.
            if (area.dataLoader != loader) {
                return;
            }
            // Clears the loading flag and resets both load footers on the current adapter.
            area.isLoading = false;
            if (area.adapter != null) {
                area.adapter.setLoadMoreFinished(null);
                area.adapter.setLoadUpMoreFinishedInvisible(null);
            }
        }

        /**
         * hasMoreDown is more-below and hasMoreUp is more-above. loadMode selects how the list is
         * merged: 2 appends, 0 replaces, 4 prepends, and 5 replaces with the list centred on
         * targetVideo.
         */
        @Override
        public final void onListAppended(List list, int loadMode, boolean hasMoreDown, boolean hasMoreUp) {
            if (area.dataLoader != loader) {
                return;
            }
            area.isLoading = false;
            area.hasMoreDown = hasMoreDown;
            area.hasMoreUp = hasMoreUp;
            // An empty answer still updates isLoading and both hasMore flags, but leaves the list
            // and the view alone.
            if (Utils.isEmpty(list)) {
                return;
            }

            // Copies the bind's hostEntrance and src onto every loaded video.
            for (OnlineVideo onlineVideo : (List<OnlineVideo>) list) {
                if (onlineVideo != null) {
                    onlineVideo.hostEntrance = hostEntrance;
                    onlineVideo.src = src;
                }
            }
            if (loadMode == 2) {
                area.adapter.notifyDataSetChanged(list);
                area.adapter.setLoadMoreFinished(null);
                logCardList(list, "load_more");
            } else if (loadMode == 0) {
                area.adapter.notifyDataSetChangedWithClear(list);
                logCardList(list, "load_pre");
            } else if (loadMode == 4) {
                // Prepends to existing data, or fills an empty adapter, and then signals the
                // insert at position 0.
                if (Utils.isEmpty(area.adapter.getDataList())) {
                    area.adapter.addData(list);
                } else {
                    area.adapter.addData(list, 0);
                }
                area.adapter.notifyItemRangeInserted(0, list.size());
                area.adapter.setLoadUpMoreFinishedInvisible(null);
                logCardList(list, "load_up");
            } else if (loadMode == 5) {
                area.adapter.setLoadMoreFinished(null);
                area.adapter.setLoadUpMoreFinishedInvisible(null);

                // cardList takes the card cache, while the adapter is given list, so the two can
                // differ in this mode.
                ArrayList cachedCards = new ArrayList(RecommendAggregationVideoDataManager.getInstance().getVideos(targetVideo.aggregationId + "_aggregation_card_tag"));
                area.cardList.clear();
                area.cardList.addAll(cachedCards);
                logCardList(area.cardList, "load_current_mCurrentCardList");

                for (int i = 0 ; i < list.size() ; i++) {
                    OnlineVideo video = (OnlineVideo) list.get(i);
                    boolean selected = !TextUtils.isEmpty(targetVideo.videoId) && targetVideo.videoId.equals(video.videoId);
                    video.isCardSelected =  selected;
                }
                VideoLog.debug(TAG, "load data notifyDataSetChangedWithClear");
                area.adapter.notifyDataSetChangedWithClear(list);
                logCardList(list, "load_current");
                // There is no break, so every card whose videoId matches is scrolled to.
                for (int i = 0; i < list.size(); i++) {

                    if (!TextUtils.isEmpty(targetVideo.videoId) && targetVideo.videoId.equals(((OnlineVideo) list.get(i)).videoId)) {
                        area.scrollToCard(i);
                    }
                }
            }
            if (area.recyclerView != null && !Utils.isEmpty(area.adapter.getDataList())) {
                ViewGroup.LayoutParams layoutParams = area.recyclerView.getLayoutParams();
                // Exactly two items use the narrower two-card width; any other count uses the
                // normal width.
                layoutParams.width = ResourceUtils.getDimensionPxOffsetSafe(area.adapter.getDataList().size() == 2 ?
                        R.dimen.kxk_sdk_aggregation_episode_width_two :
                        R.dimen.kxk_sdk_aggregation_episode_width_normal);
                area.recyclerView.setLayoutParams(layoutParams);
                // Sets the width again together with the card-row height.
                ResourceUtils.setViewSize(area.recyclerView,
                        area.adapter.getDataList().size() == 2 ?
                                R.dimen.kxk_sdk_aggregation_episode_width_two :
                                R.dimen.kxk_sdk_aggregation_episode_width_normal,
                        R.dimen.ugc_play_model_item_height);
            }
            // Every non-empty answer ends by showing the strip, if hasCards allows it, and by
            // telling the sliding window the data changed.
            area.showCard();
            if (area.slidingWindow != null) {
                area.slidingWindow.exposedDataChanged();
            }
        }

        @Override
        public final void onPageReleased(int loadMode) {
            // Handles a failed load; the loading flag is cleared only for the current loader.
            VideoLog.debug(TAG, "load data onFailed, loadMode = " + loadMode);
            if (area.dataLoader != loader) {
                return;
            }
            area.isLoading = false;
            // With cards already shown, a failed load marks that direction as having no more; with
            // no cards, the footers are reset and the strip is hidden.
            if (area.adapter.getRealCount() > 0) {
                if (loadMode == 4) {
                    area.adapter.setLoadUpMoreFinishedInvisible(ResourceUtils.getString(R.string.load_more_no_more));
                } else {
                    area.adapter.setLoadMoreFinishedInvisible(ResourceUtils.getString(R.string.load_more_no_more));
                }
            } else {
                if (loadMode == 4) {
                    area.adapter.setLoadUpMoreFinished(null);
                } else if (loadMode == 2) {
                    area.adapter.setLoadMoreFinished(null);
                }
                if (area.recyclerView != null) {
                    area.setCardVisibility(View.GONE);
                }
            }
        }
    }
}
