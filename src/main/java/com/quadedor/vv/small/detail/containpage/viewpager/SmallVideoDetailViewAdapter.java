/*
 * Supplies the pages of a vertical video pager and tracks which page the user sees. createItemView
 * builds or reuses a view for each item and tags it with its item and position. findViewByPosition
 * and getItemPosition later read those tags. setPrimaryItem and the page-change listener move the
 * visible hint between views. A hidden page whose video reports an id is checked by
 * removeInvalidVideo, which may drop that item from the shared pageItems list and rebuild the
 * pager. After each data change, getItemPosition decides which views stay by consulting the
 * keep-position id, the removal check position and positionType, in that order.
 */
package com.quadedor.vv.small.detail.containpage.viewpager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.baselibrary.ui.view.RecyclingPagerAdapter;
import com.quadedor.vv.baselibrary.ui.view.VerticalViewPager;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.online.listener.ActionCallback;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.preload.PreloadPlayerManager;
import com.quadedor.vv.report.trace.SlideTracer;
import com.quadedor.vv.small.ads.AdInsertManager;
import com.quadedor.vv.small.detail.detailpage.controller.AggregationViewController;
import com.quadedor.vv.small.detail.detailpage.view.CommonVerticalVideoDetailComponentDelegate;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageDelegate;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailListener;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailView2;
import com.quadedor.vv.small.fullplayer.CommonVideoFullScreenViewDelegate;
import com.quadedor.vv.small.fullplayer.VideoFullScreenView;
import com.quadedor.vv.small.videocontainer.VideoContainerListener;
import com.quadedor.vv.small.videocontainer.secondary.detailview.EmptyViewFragment;
import com.vivo.playengine.engine.VivoVideoEngineShareData;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.CacheControlFactory;
import com.vivo.playengine.preload.CacheSlidingWindow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

@SuppressLint("RestrictedApi")
public final class SmallVideoDetailViewAdapter extends RecyclingPagerAdapter
implements ContainPageCallbacks {

    private static final String TAG = "SmallVideoDetailViewAdapter";
    /**
     * Created on the first pager observer registration and then reused, so a later registration
     * sees its own listener already installed and does not wrap it again.
     */
    private PageChangeListener pageChangeListener;

    /**
     * Only the list reference is swapped; nothing is notified here, so the pager keeps its old
     * views until notifyDataSetChanged runs.
     */
    @Override
    public void setPages(List pages) {
        pageItems = pages;
    }

    /**
     * The view last made primary by setPrimaryItem; scroll and selection callbacks compare against
     * it before moving the visible hint, and it stays set until another view becomes primary.
     */
    public View currentView;

    /** The page view the pager shows now, when it is a detail page view. */
    public BaseView getCurrentView() {
        // Null when nothing has been primary yet or the primary view is not a BaseView; the empty
        // placeholder page is a BaseView, so it is returned too.
        return currentView instanceof BaseView ? (BaseView) currentView : null;
    }

    /** The host pauses: the page shown now pauses with it. */
    public void onPause() {
        BaseView view = getCurrentView();
        if (view != null) {
            view.onPause();
        }
    }
    /**
     * Copied into the arguments of every view created or bound.
     */
    public boolean autoPlayMode;
    public int currentPosition;
    public VerticalViewPager viewPager;
    /**
     * -1 leaves each item's own from value alone; any other value is written onto items as they
     * are created or bound.
     */
    public int fromType = -1;
    public ActionCallback onlineVideoListener;
    /**
     * 4 selects full-screen views in createItemView and full-screen arguments in bindViewData; any
     * other value gives detail views.
     */
    private int displayType = 0;

    /**
     * Stores the fallback result of getItemPosition: POSITION_UNCHANGED (-1) keeps views where
     * they are, and POSITION_NONE (-2) lets the pager drop and recreate them; any value other than
     * -1 is logged as POSITION_NONE.
     */
    @Override
    public void selectPage(int positionType) {
        VideoLog.debug(TAG,"setPositionType: "+ (positionType == POSITION_UNCHANGED ? "POSITION_UNCHANGED" :
                "POSITION_NONE"));
        this.positionType = positionType;
    }
    private int sceneType = -1;
    /**
     * Also passed to the sliding window on each data change, and under POSITION_NONE
     * notifyDataSetChanged forgets the shown position.
     */
    private int positionType = POSITION_UNCHANGED;
    /**
     * Set through setScrollEnabled and passed into every detail view's arguments.
     */
    private boolean needLoadDetail = false;
    /**
     * -1 means createItemView leaves the item's source fields untouched; bindViewData copies all
     * three source fields regardless.
     */
    private int sourceType = -1;
    private String sourceFrom;
    private String sourceSub;
    @Override
    public void scrollToPage(int page) {
        // The page number is kept as the source type that createItemView and bindViewData copy
        // onto items; the pager does not move.
        this.sourceType = page;
    }
    public boolean autoPlayEnabled;
    public boolean fullScreenEnabled;
    /**
     * While true, removeInvalidVideo only remembers the view, and the removal runs once scrolling
     * becomes idle.
     */
    public boolean playNext;
    /**
     * Position last made primary; -1 before the first primary item and after a data change under
     * POSITION_NONE.
     */
    private int showPosition = -1;
    /**
     * Set in onPageSelected; tells removeInvalidVideo whether the hidden neighbour is the previous
     * or the next item.
     */
    private boolean slideForward;
    /**
     * True when the last created position was above the one created before it; only then may a new
     * view preload its player.
     */
    private boolean slideNext = true;
    /**
     * View whose removal waits for the scroll to become idle while playNext is set.
     */
    private View pendingRemoveView;
    private int lastCreatePosition = -1;
    /**
     * -1 disables the removal check in getItemPosition; releasePage sets it, and the first view
     * that is removed resets it.
     */
    private int removeCheckPosition = -1;
    private int scrollState;
    /**
     * Views created and not yet destroyed; findViewByPosition scans this set by position tag.
     */
    private Set<View> attachedViews = new HashSet<>();
    /**
     * Reused views created two pages away from the shown one; they get their arguments later, when
     * they become primary or when bindPendingViews runs.
     */
    private LinkedList<BaseView> pendingBindViews = new LinkedList<>();
    private SmallVideoDetailListener operateListener;
    /**
     * Handed to each newly created detail view; setting it neither removes nor moves anything.
     */
    private String startVideoId;
    /**
     * Video id whose view getItemPosition relocates to its new index after a data change; it is
     * cleared once that index is found.
     */
    private String videoIdNeedKeepPosition;
    private boolean fromDeepLink = false;
    private VideoContainerListener itemCallBackListener;

    public SmallVideoDetailViewAdapter(Context context, List smallVideoItemList) {
        // Same as the main constructor with autoplay off, source "other" and an empty sub-source;
        // the byte argument only gives the delegating constructor its own signature.
        this(context, smallVideoItemList, (byte) 0);
    }

    private SmallVideoDetailViewAdapter(Context context, List smallVideoItemList, byte b) {
        this(context, smallVideoItemList, false, "other", "");
    }

    /**
     * Keeps each later item's index field in step after removal by decrementing it. Example:
     * removing the item at 2 of 5 leaves 4 items, and the items that had index 3 and 4 now have 2
     * and 3. An item not in the list is ignored, and the pager is not notified.
     */
    @Override
    public void removePage(SmallVideoDetailPageItem page) {
        int pagePosition = pageItems.indexOf(page);
        if (pagePosition == -1) {
            return;
        }
        pageItems.remove(page);
        int size = pageItems.size();
        for (int i = pagePosition; i < size; i++) {
            int position = ((SmallVideoDetailPageItem) pageItems.get(i)).index;
            ((SmallVideoDetailPageItem) pageItems.get(i)).index = position - 1;
        }
    }

    /**
     * Returns the live list, not a copy, as getPages and the pageItems field do.
     */
    @Override
    public List getVideoList() {
        return pageItems;
    }

    /**
     * Builds the adapter with the default source, then sets the from value and the callback that
     * new detail views receive.
     */
    public SmallVideoDetailViewAdapter(Context context, List smallVideoItemList, int fromType, ActionCallback actionCallback) {
        this(context, smallVideoItemList, (byte) 0);
        this.fromType = fromType;
        this.onlineVideoListener = actionCallback;
    }

    @Override
    public void setVideoContainer(VideoContainerListener listener){
        // Given to detail views when they are created or reused.
        this.itemCallBackListener = listener;
    }

    @Override
    public List getPages(){
        return this.pageItems;
    }

    @Override
    public void setDetailView(SmallVideoDetailListener operateListener) {
        this.operateListener = operateListener;
    }

    /**
     * Called from setPrimaryItem only when a different view object becomes primary, not when the
     * same view's item changes.
     */
    public OnPrimaryViewChangedListener primaryViewChangeListener;

    public interface OnPrimaryViewChangedListener {
        void onPrimaryViewChanged();
    }

    /**
     * The context is cast to Activity twice, so any other Context throws ClassCastException. The
     * channel id is read from the launching intent and written back under the same key, and each
     * item gets it in createItemView.
     */
    public SmallVideoDetailViewAdapter(Context context, List smallVideoItemList, boolean autoPlay, String sourceFrom, String sourceSub) {
        super(context);
        this.channelId = ((Activity)context).getIntent().getStringExtra("ugc_channel_id_for_adapter");
        ((Activity)context).getIntent().putExtra("ugc_channel_id_for_adapter", this.channelId);
        // The caller's list is held by reference, so removals done here show up in the caller's
        // list and the other way round.
        this.pageItems = smallVideoItemList;
        this.initialized = false;
        this.autoPlayMode = autoPlay;
        this.sourceFrom = sourceFrom;
        this.sourceSub = sourceSub;
        VideoLog.debug(TAG, "SmallVideoDetailViewAdapter " + this.initialized);

        // The cache sliding window exists only outside SDK play mode; when it is null,
        // notifyDataSetChanged and setPrimaryItem skip it.
        if (!PreloadPlayerManager.isPlayModeSdk()) {
            CacheSlidingProxy cacheSlidingProxy = new CacheSlidingProxy(new GetOnlineVideoData() {
                        @Override
                        public List getCurrentVideoData() {
                            // A fresh list of the items' videos is built on every call, skipping
                            // null items, so the window always sees the current order; a null page
                            // list gives an empty list.
                            ArrayList videos = new ArrayList();
                            if (pageItems == null) {
                                return videos;
                            }
                            for (SmallVideoDetailPageItem pageItem : (List<SmallVideoDetailPageItem>) pageItems) {
                                if (pageItem != null) {
                                    videos.add(pageItem.video);
                                }
                            }
                            return videos;
                        }
                    }
            );

            slidingWindow = CacheControlFactory.create(PlayContext.getCtxByModule
                    ("com.kaixinkan.ugc.video"), cacheSlidingProxy);
        }
    }
    
    @Override
    public void setScrollEnabled(boolean scrollEnabled) {
        // The flag is stored as needLoadDetail, which only affects the arguments of views built or
        // bound later.
        this.needLoadDetail = scrollEnabled;
    }

    @Override
    public void clearAll(){
        // Clears the shared list in place, so the caller's list empties too; the pager is not
        // notified.
        if (pageItems != null) {
            this.pageItems.clear();
        }
    }

    @Override
    public void removeVideo(String videoId) {
        // Only stored as the start video id for detail views created later.
        this.startVideoId = videoId;
    }

    /**
     * Flags at most one item with needKeepPosition and stores the id that getItemPosition looks
     * for. A null id clears the stored id but leaves every flag as it was.
     */
    @Override
    public void updateVideoPosition(String videoId, int position) {
        VideoLog.debug(TAG, "setVideoIdNeedKeepPosition: "+ videoId);
        this.videoIdNeedKeepPosition = videoId;
        if (videoId == null) {
            return;
        }

        // The match is by video id. Flags are cleared while scanning and the loop stops at the
        // first match, so items after the match keep their old flags.
        if (position == POSITION_UNCHANGED) {
            for (SmallVideoDetailPageItem pageItem : (List<SmallVideoDetailPageItem>) pageItems) {
                if (pageItem == null) {
                    continue;
                }
                pageItem.needKeepPosition = false;
                if (videoId.equals(pageItem.getVideoId())) {
                    pageItem.needKeepPosition = true;
                    break;
                }
            }
        } else {
            // Here the position is a list index: every flag is cleared first, then the item at
            // that index is flagged when the index is below the list size.
            for (SmallVideoDetailPageItem pageItem : (List<SmallVideoDetailPageItem>) pageItems) {
                if (pageItem != null) {
                    pageItem.needKeepPosition = false;
                }
            }

            if (position < pageItems.size() && pageItems.get(position) != null) {
                ((SmallVideoDetailPageItem)
                        pageItems.get(position)).needKeepPosition = true;
            }
        }
    }
    @Override
    public  void  replaceVideoId(String uniqueId,String newVideoId){
        VideoLog.debug(TAG, "setVideoIdNeedKeepPosition videoId: "+ newVideoId +" , uniqueVideoId : "+uniqueId);
        // With no unique id, this works like updateVideoPosition by video id.
        if(StringUtils2.isEmpty(uniqueId)){
            updateVideoPosition(newVideoId, POSITION_UNCHANGED);
        }else{
            // The item is found by matching its playUrl against the unique id, while the stored id
            // is the new video id. For getItemPosition to relocate the view, the flagged item's
            // video id must equal the new id.
            this.videoIdNeedKeepPosition = newVideoId;
            if (newVideoId == null) {
                return;
            }
            for (SmallVideoDetailPageItem pageItem : (List<SmallVideoDetailPageItem>) pageItems) {
                if (pageItem == null) {
                    continue;
                }
                pageItem.needKeepPosition = false;
                if (uniqueId.equals(pageItem.playUrl)) {
                    pageItem.needKeepPosition = true;
                    break;
                }
            }
        }
    }

    @Override
    public void removePageAt(int position){
        // Moves the pager to the position; nothing is removed, and before a pager has registered
        // nothing happens at all.
        if(viewPager == null){
            return;
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * Binds the deferred views created at lastCreatePosition and then empties the queue, so
     * deferred views for other positions are dropped without being bound. It is skipped while page
     * 0 is shown or when the shown page is the one created last.
     */
    private void bindPendingViews() {
        if (Utils.isEmpty(pendingBindViews)) {
            return;
        }
        if (showPosition == 0 || showPosition == lastCreatePosition) {
            return;
        }
        Iterator<BaseView> iterator = pendingBindViews.iterator();
        while (iterator.hasNext()) {
            BaseView v = iterator.next();
            if (v.getCreatedPosition() == lastCreatePosition) {
                VideoLog.debug(TAG, "bindNextViewData position:" + lastCreatePosition + "***" + v);
                bindViewData(v, lastCreatePosition);
                iterator.remove();
            }
        }
        pendingBindViews.clear();
    }

    private View findViewByPosition(int position) {
        // Returns the first attached view whose position tag matches, or null when none does.
        for (View v : attachedViews) {
            if (v.getTag(TAG_POSITION) != null
                    && ((Integer) v.getTag(TAG_POSITION)) == position) {
                return v;
            }
        }
        return null;
    }
    /**
     * Bounds-checked lookup: null for a null list or an index outside it.
     */
    private SmallVideoDetailPageItem getPageItemAt(int index) {
        if (index < 0 || pageItems == null || index >= pageItems.size()) {
            return null;
        }
        return (SmallVideoDetailPageItem) pageItems.get(index);
    }

    /**
     * A view may preload its player only while sliding toward higher positions, and only if it is
     * two past the shown page or no page beyond 0 has been shown. Example: shown 3 and creating 5
     * gives true; creating 4 gives false; shown -1 or 0 gives true for any position.
     */
    private void updateViewPreload(View view, int position, boolean slideNext) {
        if (view instanceof PreloadCallback) {
            if ((showPosition + 2 == position && slideNext)
                    || ((showPosition == -1 || showPosition == 0)
                    && slideNext)) {
                VideoLog.debug(TAG, "can preload view:" + view + ",position:" + position);
                ((PreloadCallback) view).setCanPreloadVideoPlayer(true, position);
            } else {
                ((PreloadCallback) view).setCanPreloadVideoPlayer(false, position);
            }
        }
    }

    /**
     * Copies the adapter's settings onto the item (from only when fromType is set, source fields
     * always) and sets its index, then builds full-screen arguments for display type 4 and detail
     * arguments otherwise.
     */
    private void bindViewData(BaseView view, int position) {
        SmallVideoDetailPageItem pageItem = (SmallVideoDetailPageItem) pageItems.get(position);
        if (this.fromType != -1) {
            pageItem.from = this.fromType;
        }
        pageItem.sourceType = this.sourceType;
        pageItem.sourceFrom = this.sourceFrom;
        pageItem.sourceSub = this.sourceSub;
        pageItem.index = position;
        if (4 == this.displayType) {
            view.setArgument(VideoFullScreenView.createArguments(pageItem,this.displayType, this.autoPlayMode, this.fromType, this.fullScreenEnabled, this.autoPlayEnabled));
        } else {
            view.setArgument(SmallVideoDetailView2.buildArgs(pageItem, this.autoPlayMode, this.displayType, this.needLoadDetail));
        }
    }
    /**
     * Reads the id from the view's own delegate. For full-screen views this happens only while the
     * player is not ready; for detail views only while the controller is not showing. Any other
     * case returns null, so removeInvalidVideo does nothing.
     */
    private static String getVideoIdFromView(View view) {
        if (view instanceof VideoFullScreenView) {
            CommonVideoFullScreenViewDelegate delegate = ((VideoFullScreenView) view).presenter;
            if (delegate != null && !delegate.isPlayerReady()) {
                if (delegate.smallVideoItem == null) {
                    return null;
                }
                VideoLog.debug(TAG, "getVideoIdFromView CommonVideoFullScreenViewDelegate mPageItem.videoId");
                return delegate.smallVideoItem.videoId;
            }
        } else if (view instanceof CommonVerticalVideoDetailComponentDelegate) {
            DetailPageDelegate delegate = ((CommonVerticalVideoDetailComponentDelegate) view).state;
            if (delegate != null && !delegate.isControllerShowing()) {
                if (delegate.currentItem == null) {
                    return null;
                }
                VideoLog.debug(TAG, "getVideoIdFromView CommonVerticalVideoDetailComponentDelegate mPageItem.videoId");
                return delegate.currentItem.videoId;
            }
        } else {
            VideoLog.warn(TAG, "getVideoIdFromView empty mPageItem.videoId");
        }
        return null;
    }
    /**
     * An empty id becomes null, so setPrimaryItem treats missing and empty ids alike when
     * comparing.
     */
    private static String getVideoId(SmallVideoDetailPageItem pageItem) {
        if (pageItem != null) {
            String videoId = pageItem.getVideoId();
            return StringUtils2.isEmpty(videoId)
                    ? null
                    : videoId;
        }
        return null;
    }

    /**
     * Marks the page at the position as shown to the user or not, as a page change does; the
     * container calls it to select the current page again when there is no next one.
     */
    public void selectItem(int position, boolean visible) {
        // Uses the position tags of attached views; if no view carries that position, nothing
        // happens.
        setViewUserVisibleHint(findViewByPosition(position), visible);
    }

    /**
     * Null and non-BaseView views are ignored. Hiding a view also runs removeInvalidVideo on it as
     * a hidden neighbour, so every hint change to false can shrink the list.
     */
    private void setViewUserVisibleHint(View view, boolean visible) {
        if (view instanceof BaseView) {
            ((BaseView) view).setUserVisibleHintInternal(visible);
            if (!visible) {
                removeInvalidVideo(view, false);
            }
        }
    }

    /**
     * Used when only one item is left, so no page is removed. It hides the aggregation controller
     * or resets the detail page, under the same conditions getVideoIdFromView uses to report an
     * id.
     */
    private static void releasePlayer(View view) {
        if (view instanceof VideoFullScreenView) {
            CommonVideoFullScreenViewDelegate delegate = ((VideoFullScreenView) view).presenter;
            if (delegate != null && !delegate.isPlayerReady()) {
                AggregationViewController detailController = delegate.detailController;
                if (detailController != null) {
                    detailController.setVisibilityState(View.GONE);
                }
            }
        } else if (view instanceof CommonVerticalVideoDetailComponentDelegate) {
            DetailPageDelegate delegate = ((CommonVerticalVideoDetailComponentDelegate) view).state;
            if (delegate != null && !delegate.isControllerShowing()) {
                delegate.resetDetailPage(null);
            }
        }
    }
    public static void releasePlayInfo() {
        VivoVideoEngineShareData.forceClearPlayInfo();
    }

    /**
     * Only views built or bound later use the new display type; existing views keep theirs.
     */
    @Override
    public void preloadPage(int displayType) {
        this.displayType = displayType;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        VideoLog.debug("VC_TAG", "destroyItem position:" + position);
        // A destroyed view leaves attachedViews, so findViewByPosition and the scroll callbacks no
        // longer see it.
        if (object != null && object instanceof BaseView){
            ((BaseView)object).onContentReady();
            this.attachedViews.remove(object);
        }
    }

    /**
     * These have the same values as ViewPager's POSITION_UNCHANGED and POSITION_NONE, so
     * getItemPosition can return them directly.
     */
    private static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    private String channelId;
    /**
     * Keys for View.setTag: the item a view was last primary for, the item it was created for, and
     * its position.
     */
    private static final int TAG_PRIMARY_ITEM = 500584848;
    private static final int TAG_ITEM = -1467478422;
    private static final int TAG_POSITION = 1435388803;

    /**
     * Null in SDK play mode, where no window is created.
     */
    private CacheSlidingWindow slidingWindow;

    /**
     * Static, so it is read from preferences once and shared by every adapter in the process; null
     * means not read yet.
     */
    private static volatile Boolean viewAddCheckEnabled;

    /**
     * Public and shared with the caller; entries are SmallVideoDetailPageItem and may be null, and
     * most lookups skip null entries.
     */
    public List pageItems;

    private boolean initialized;
    /**
     * Position last passed to setPrimaryItem; onPageScrolled restores the hints when the pager
     * settles back on it.
     */
    private int primaryPosition = -1;
    /**
     * Both lists are handed to the ad manager each time a view is created for an item that has a
     * video.
     */
    private List adsCardList = new ArrayList();
    private List adsCardListCopy = new ArrayList();

    @Override
    public  void releasePage(int index){
        // getItemPosition then drops views whose item has left the list or is flagged needRemove;
        // the first such drop resets this to -1.
        removeCheckPosition = index;
    }

    @Override
    public void setSceneType(int scene){
        // Passed only to full-screen views.
        sceneType = scene;
    }
    
    /**
     * Handed to each new detail view so it can read the adapter's live state. Example: with 5
     * items and current position 3, the next id comes from item 4 and the second-next id is null.
     */
    private PageDataProvider pageDataProvider = new PageDataProvider() {
        @Override
        public int getItemCount() {
            return pageItems == null ? 0 : pageItems.size();
        }

        @Override
        public int getCurrentPosition() {
            return currentPosition;
        }

        @Override
        public String getNextVideoId() {
            int position = currentPosition + 1;
            // Null when the next position is past the end or holds a null item.
            if (position < pageItems.size() && pageItems.get(position) != null) {
                SmallVideoDetailPageItem nextPageItem = (SmallVideoDetailPageItem) pageItems.get(position);
                return nextPageItem.videoId;
            }
            return null;
        }

        @Override
        public String getCurrentVideoId() {
            if (currentPosition >= 0 && currentPosition < pageItems.size() && pageItems.get(currentPosition) != null) {
                return ((SmallVideoDetailPageItem) pageItems.get(currentPosition)).videoId;
            }
            return null;
        }

        @Override
        public String getSecondNextVideoId() {
            int position = currentPosition + 2;
            if (position < pageItems.size() && pageItems.get(position) != null) {
                SmallVideoDetailPageItem nextNextPageItem = (SmallVideoDetailPageItem) pageItems.get(position);
                return nextNextPageItem.videoId;
            }
            return null;
        }
        @Override
        public int getScrollState() {
            // Updated by the page-change listener before it does anything else.
            return scrollState;
        }
    };

    /** True when the page at the position was opened from an interaction message (it carries its interaction type). */
    public boolean isInteractive(int position) {
        // False for a position outside the list or an entry that is not a page item; interactType
        // 0 means not interactive.
        if (position < 0 || position >= pageItems.size()) {
            return false;
        }
        Object item = pageItems.get(position);
        return item instanceof SmallVideoDetailPageItem && ((SmallVideoDetailPageItem) item).interactType != 0;
    }

    /**
     * Type 1 marks items whose video has load UI type 2, which get the empty placeholder view;
     * null items and all other items are type 0.
     */
    @Override
    public int getItemViewType(int position) {
        SmallVideoDetailPageItem pageItem = (SmallVideoDetailPageItem) pageItems.get(position);
        if(pageItem == null){
            return 0;
        }
        OnlineVideo onlineVideo = pageItem.video;
        if(onlineVideo != null && onlineVideo.mLoadUiType == 2){
            return 1;
        }else{
            return 0;
        }
    }

    /**
     * Mirrors getItemViewType by mapping the placeholder view back to type 1 and every other view
     * to 0.
     */
    @Override
    public int getViewType(View view) {
        if(view instanceof EmptyViewFragment){
            return 1;
        }else{
            return 0;
        }
    }

    @Override
    public int getCount() {
        return pageItems.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // First rule: the view whose item has the keep-position id is moved to the index of the
        // first flagged item with that id. Both the flag and the stored id are cleared, so the
        // move happens once. Example: flagged item at index 2 returns 2.
        if (videoIdNeedKeepPosition != null) {
            Object item = ((View) object).getTag(TAG_ITEM);
            if (item instanceof SmallVideoDetailPageItem
                && videoIdNeedKeepPosition.equals(((SmallVideoDetailPageItem) item).getVideoId())) {
                String videoId = videoIdNeedKeepPosition;
                if (!Utils.isEmpty(pageItems)) {
                    for (int i = 0; i < pageItems.size(); i++) {
                        SmallVideoDetailPageItem pageItem = (SmallVideoDetailPageItem) (pageItems.get(i));
                        if (!TextUtils.isEmpty(videoId)
                                && pageItem != null
                                && videoId.equals(pageItem.getVideoId())
                                && pageItem.needKeepPosition) {
                            ((SmallVideoDetailPageItem) (pageItems.get(i))).needKeepPosition = false;
                            videoIdNeedKeepPosition = null;
                            VideoLog.debug(TAG, "real position: " + i);
                            return i;
                        }
                    }
                }
                // No flagged item with that id remains, so the view is dropped and recreated.
                return POSITION_NONE;
            }
        }
        // items no longer in the list, or flagged for removal, are dropped from the pager
        if(removeCheckPosition != -1){
            Object item = ((View) object).getTag(TAG_ITEM);
            if (item instanceof SmallVideoDetailPageItem) {
                SmallVideoDetailPageItem pageItem = (SmallVideoDetailPageItem) item;
                // An item without an id, an empty list or a check position outside the list falls
                // back to positionType, and the check stays armed.
                if (pageItem == null || TextUtils.isEmpty(pageItem.getVideoId()) || Utils.isEmpty(pageItems)
                        || removeCheckPosition < 0 || removeCheckPosition >= pageItems.size()) {
                    return positionType;
                }
                int realPage = pageItems.indexOf(pageItem);
                // Both the check position and the item's flag are reset, so only the first
                // matching view is dropped for one releasePage call.
                if(realPage == -1 || pageItem.needRemove){
                    removeCheckPosition = -1;
                    pageItem.needRemove = false;
                    return POSITION_NONE;
                }
            }
        }
        // Fallback rule: the value last set through selectPage.
        return positionType;
    }

    @Override
    public View createItemView(int position, View child) {
        VideoLog.debug("VC_TAG", "createView,show postion:" + showPosition + ",position:" + position);
        // The slide direction is worked out before the range checks, so even positions that yield
        // no view count. Example: last created 4 and now 5 gives true; now 3 gives false.
        if (position > lastCreatePosition) {
            slideNext = true;
        } else {
            slideNext = false;
        }
        lastCreatePosition = position;
        if (Utils.isEmpty(pageItems)) {
            return null;
        }

        if (position < 0 || position >= pageItems.size()) {
            return null;
        }

        SmallVideoDetailPageItem pageItem = (SmallVideoDetailPageItem) pageItems.get(position);
        if (pageItem == null) {
            return null;
        }

        // The adapter's from value overrides the item's, except when the item already carries 34
        // or 35.
        if (fromType != -1) {
            int fromType = pageItem.from;
            if (fromType != 35
                && fromType != 34) {
                pageItem.from = this.fromType;
            }
        }

        // Source fields are copied only once a source type has been set; channel id and index are
        // always written.
        if (sourceType != -1) {
            pageItem.sourceType = this.sourceType;
            pageItem.sourceFrom = this.sourceFrom;
            pageItem.sourceSub = this.sourceSub;
        }
        pageItem.channelId = this.channelId;
        pageItem.index = position;
        OnlineVideo onlineVideo = pageItem.video;
        if (onlineVideo != null) {
            onlineVideo.fromDeepLink = fromDeepLink;
            AdInsertManager.getInstance().insertAdVideo(this.adsCardList, this.adsCardListCopy,
                    onlineVideo);
        }

        View fragment;

        // No reusable view: a full-screen view for display type 4, the placeholder for load UI
        // type 2, and a detail view otherwise. Only a new detail view gets the start id, the data
        // provider and the item callback.
        if (child == null) {
            BaseView view;
            if (4 == displayType) {
                view = VideoFullScreenView.newInstance(context, pageItem, displayType,
                        autoPlayMode, fromType, fullScreenEnabled, autoPlayEnabled);
                fragment = view;
                ((VideoFullScreenView) view).setOnSmallVideoOperateListener(operateListener);
                ((VideoFullScreenView)view).setSceneType(sceneType);
            } else {
                if (onlineVideo != null && onlineVideo.mLoadUiType == 2) {
                    EmptyViewFragment emptyFragment = EmptyViewFragment.create(context);
                    view = emptyFragment;
                    fragment = emptyFragment;
                } else {
                    SmallVideoDetailView2 smallVideoDetailView = SmallVideoDetailView2.newInstance(context, pageItem, displayType
                            , needLoadDetail, onlineVideoListener);
                    fragment = smallVideoDetailView;
                    view = smallVideoDetailView;
                    smallVideoDetailView.setOnSmallVideoOperateListener(operateListener);
                    smallVideoDetailView.setStartVideoId(startVideoId);
                    smallVideoDetailView.setOnAdapterSizeCallBack(pageDataProvider);
                    smallVideoDetailView.setOnItemCallBackListener(itemCallBackListener);
                }
            }

            updateViewPreload(fragment, position, slideNext);
            // Post-prepare is turned on only around inflateContent and turned off right after, so
            // it affects only this inflation.
            if (viewPager != null && viewPager.needPostPrepare) {
                view.setShouldPostPreparePlayer(true);
            }
            view.inflateContent(context);
            view.setShouldPostPreparePlayer(false);
            // New views start hidden, and setPrimaryItem shows the one that becomes primary;
            // hiding also runs the invalid-video check.
            setViewUserVisibleHint(fragment, false);
        } else {
            fragment = child;

            // Only reused detail views get the current listeners again.
            if (child instanceof SmallVideoDetailView2) {
                ((SmallVideoDetailView2) child).setOnSmallVideoOperateListener(operateListener);
                ((SmallVideoDetailView2) child).setOnItemCallBackListener(itemCallBackListener);
            }
            setViewUserVisibleHint(fragment, false);
            updateViewPreload(fragment, position, slideNext);
            // A reused view two pages from the shown one is not bound now: it records its position
            // and waits in pendingBindViews. Example: shown 5 and creating 7 or 3 defers binding,
            // while creating 6 binds at once with detail arguments.
            if (showPosition != -1 && Math.abs(showPosition - position) == 2) {
                VideoLog.debug(TAG, "create without bindViewData" + ", mShowPosition= " + showPosition + " ---createPosition= " + position);
                ((BaseView) fragment).setCreatedPosition(position);
                pendingBindViews.add((BaseView) fragment);
            } else {
                VideoLog.debug(TAG, "create bindViewData" + ", mShowPosition= " + showPosition + " ---createPosition= " + position);
                ((BaseView) fragment).setArgument(SmallVideoDetailView2.buildArgs(pageItem, autoPlayMode,
                        displayType, needLoadDetail));
            }
        }
        // findViewByPosition reads the position tag, and getItemPosition reads the item tag.
        fragment.setTag(TAG_ITEM, pageItem);
        fragment.setTag(TAG_POSITION, position);
        attachedViews.add(fragment);
        return fragment;
    }

    /**
     * Drops a page whose view reports a video id, then rebuilds the pager with a neighbour kept in
     * place. Nothing happens when there is no id, no shown page, or a list no longer than the
     * shown position. With one item, only its player is released; with playNext set, removal waits
     * for the scroll to become idle.
     */
    public void removeInvalidVideo(View view, boolean userVisibleHint) {
        String videoId = getVideoIdFromView(view);
        if (StringUtils2.isEmpty(videoId)) {
            VideoLog.warn(TAG, "removeInvalidVideo empty videoId");
            return;
        }

        if (showPosition == -1) {
            VideoLog.warn(TAG, "removeInvalidVideo mShowPosition = -1");
        } else {
            if (pageItems == null || pageItems.size() <= showPosition) {
                VideoLog.warn(TAG, "removeInvalidVideo mSmallVideoList empty");
            } else if (pageItems.size() == 1) {
                releasePlayer(view);
                VideoLog.warn(TAG, "removeInvalidVideo mSmallVideoList = 1");
            } else {
                if (playNext) {
                    pendingRemoveView = view;
                    VideoLog.warn(TAG,  "removeInvalidVideo mPlayNext is true");
                } else {
                    SmallVideoDetailPageItem item = (SmallVideoDetailPageItem) pageItems.get(showPosition);
                    if (item == null || item.videoId == null) {
                        VideoLog.warn(TAG, "removeInvalidVideo current pageItem is null");
                    } else {
                        SmallVideoDetailPageItem preItem = getPageItemAt(showPosition - 1);
                        SmallVideoDetailPageItem nextItem = getPageItemAt(showPosition + 1);
                        // For the visible page, the id must match the shown item, which is
                        // removed; the item kept in place is the previous one when the shown
                        // position is now at or past the last index, and the next one otherwise.
                        // Example: 5 items, shown 4: after removal 4 >= 3, so the previous item is
                        // kept; shown 2 keeps the next.
                        if (userVisibleHint) {
                            VideoLog.debug(TAG,  "removeInvalidVideo isCurrent is true");
                            if (videoId.equals(item.videoId)) {
                                pageItems.remove(showPosition);
                                if (showPosition >= pageItems.size() - 1 && preItem != null) {
                                    updateVideoPosition(preItem.videoId, POSITION_UNCHANGED);
                                } else if(nextItem != null){
                                    updateVideoPosition(nextItem.videoId, POSITION_UNCHANGED);
                                }
                            } else {
                                VideoLog.warn(TAG, "removeInvalidVideo pageItem invalid");
                                return;
                            }
                        } else {
                            // For a hidden page, the neighbour on the side the user came from must
                            // carry the id; it is removed and the shown item keeps its place.
                            if (slideForward) {
                                VideoLog.debug(TAG, "removeInvalidVideo mSlideDirection is true");
                                if (preItem != null && videoId.equals(preItem.videoId)) {
                                    if (showPosition - 1 >= 0) {
                                        pageItems.remove(showPosition - 1);
                                    }
                                    updateVideoPosition(item.videoId, POSITION_UNCHANGED);
                                } else {
                                    VideoLog.warn(TAG,  "removeInvalidVideo preItem invalid");
                                    return;
                                }
                            } else {
                                VideoLog.debug(TAG,  "removeInvalidVideo mSlideDirection is false");
                                if (nextItem != null && videoId.equals(nextItem.videoId)) {
                                    if (showPosition + 1 < pageItems.size()) {
                                        pageItems.remove(showPosition + 1);
                                    }
                                    updateVideoPosition(item.videoId, POSITION_UNCHANGED);
                                } else {
                                    VideoLog.warn(TAG,  "removeInvalidVideo nextItem invalid");
                                    return;
                                }
                            }
                        }

                        // Setting POSITION_NONE before notifying makes every view without a keep
                        // rule be recreated, and it also resets showPosition in
                        // notifyDataSetChanged.
                        selectPage(POSITION_NONE);

                        notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        VideoLog.debug(TAG, "notifyDataSetChanged");
        // Forgetting the shown position makes the next setPrimaryItem count as a fresh start:
        // moveDown is false, and updateViewPreload treats -1 as nothing shown.
        if (positionType == POSITION_NONE) {
            showPosition = -1;
        }
        if (this.pageItems != null) {
            for (int i = 0; i < this.pageItems.size(); i++) {
                SmallVideoDetailPageItem pageItem = (SmallVideoDetailPageItem) this.pageItems.get(i);
                if (pageItem != null) {
                    // Every item is marked changed; setPrimaryItem clears the mark only on the
                    // item that becomes primary.
                    pageItem.dataChanged = true;
                }
            }
        }

        super.notifyDataSetChanged();
        // The window gets the same position rule the pager was given, after the pager has been
        // notified.
        if (slidingWindow != null) {
            slidingWindow.exposedDataChanged(positionType);
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Only VerticalViewPager's own observer triggers the hookup: the adapter learns its pager
        // and puts its listener in front of whatever listener the pager had, keeping that one as
        // the wrapped listener.
        super.registerDataSetObserver(observer);
        if (observer instanceof VerticalViewPager.PagerObserver) {
            viewPager = ((VerticalViewPager.PagerObserver) observer).outerPager;

            ViewPager.OnPageChangeListener innerListener = viewPager.getOnPageChangeListener();
            if (pageChangeListener == null) {
                pageChangeListener = new DefaultPageChangeListener(this);
            }
            // If the pager already holds this adapter's listener, it is left alone so the listener
            // never wraps itself.
            if (innerListener != pageChangeListener) {
                pageChangeListener.wrappedListener = innerListener;
                viewPager.setOnPageChangeListener(pageChangeListener);
            }
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this on every layout pass, so the work for a changed page is guarded and
        // only the tag and check steps run every time.
        super.setPrimaryItem(container, position, object);
        if (object == null) {
            return;
        }
        primaryPosition = position;
        View oldPrimaryView = currentView;
        // True when the new position is lower than the one shown before. Example: going from 5 to
        // 4 gives true, and from 4 to 5 gives false.
        boolean moveDown = showPosition > position;
        showPosition = position;

        SmallVideoDetailPageItem pageItem = null;
        if (pageItems != null) {
            int size = pageItems.size();
            if (position >= 0 && position < size) {
                pageItem = (SmallVideoDetailPageItem) pageItems.get(position);
            }
        }

        String videoId = getVideoId(pageItem);
        // The item this view held when it was last primary. A different id means the same view
        // object now shows another item, and that counts as a change too.
        String viewVideoId = getVideoId(((View)object).getTag(TAG_PRIMARY_ITEM) instanceof SmallVideoDetailPageItem
                                    ? (SmallVideoDetailPageItem) ((View)object).getTag(TAG_PRIMARY_ITEM) : null);

        ((View)object).setTag(TAG_POSITION, position);
        // Position tags are refreshed here because positions can shift after data changes.
        if(object != currentView || (videoId != null && viewVideoId != null && !videoId.equals(viewVideoId))) {
            VideoLog.debug(TAG, "setPrimaryItem position:" + position);
            // item changed
            if (slidingWindow != null) {
                slidingWindow.exposedItem(position);
            }
            // A deferred view created for the now-shown position is bound before it is made
            // visible.
            if (!Utils.isEmpty(pendingBindViews)) {
                Iterator<BaseView> iterator = pendingBindViews.iterator();
                while (iterator.hasNext()) {
                    BaseView v = iterator.next();
                    if (v.getCreatedPosition() == showPosition) {
                        VideoLog.debug(TAG, "bindCurrentViewData position:" + showPosition + "***" + v);
                        bindViewData(v, showPosition);
                        iterator.remove();
                    }
                }
            }

            // reset user visible hint of old primary view
            if (currentView != null && currentView instanceof BaseView) {
                // Hiding the old view can run removeInvalidVideo on it before the new view is
                // shown.
                setViewUserVisibleHint(currentView, false);
            }

            if (object instanceof BaseView) {
                setViewUserVisibleHint((View) object, true);
            }

            // Runs after the hint switch, so the view created last gets its arguments once the
            // shown position is known.
            bindPendingViews();

            if (currentView != object) {
                currentView = (View) object;
                if (primaryViewChangeListener != null) {
                    primaryViewChangeListener.onPrimaryViewChanged();
                }
            }
            // When the user moves back up, the previous primary view is asked to preload; the call
            // is queued on the main-thread executor, not run inline.
            if (moveDown && oldPrimaryView!=null && oldPrimaryView instanceof PreloadCallback) {
                final PreloadCallback preloadCallback = (PreloadCallback) oldPrimaryView;
                ExecutorUtils.getMainThreadExecutor().execute(() -> preloadCallback.preloadPlayerWhenMoveDown());
            }
        }

        // Runs on every call, so the changed mark clears and the stored item is updated even when
        // the primary view did not change.
        if (pageItem != null) {
            pageItem.dataChanged = false;
            ((View) object).setTag(TAG_PRIMARY_ITEM, pageItem);
        }

        if (viewAddCheckEnabled == null) {
            // A missing preference counts as 1, which turns the check on.
            viewAddCheckEnabled = SpUtils.getInt("key_ugc_sdk_view_add_check", 1) == 1;
            VideoLog.debug("VC_TAG", "isViewAddCheck:" + viewAddCheckEnabled);
        }
        if (viewAddCheckEnabled) {
            // make sure the primary view is attached and laid out
            if (container != null && container.indexOfChild((View) object) == -1) {
                VideoLog
                        .debug("VC_TAG", "view is not exist");
                ViewUtils2.moveViewToGroup(container, (View) object);
            } else if (((View) object).getHeight() <= 0 && position != 0) {
                VideoLog.debug("VC_TAG", "view height is " + ((View) object).getHeight() + ", position " + position);
                ((View) object).setLayoutParams(new VerticalViewPager.LayoutParams());
                ((View) object).requestLayout();
            }
        }
    }

    /**
     * Abstract and inner: its callbacks read and write the enclosing adapter's fields, and each
     * one calls the superclass version.
     */
    abstract class PageChangeListener extends VerticalViewPager.WrappedOnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Stored before anything else, so the data provider reports the new state. 1 is
            // ViewPager's dragging state and 0 its idle state.
            scrollState = state;
            super.onPageScrollStateChanged(state);
            if (state == 1) {
                SlideTracer.getInstance().startTracing(SmallVideoDetailViewAdapter.this.context, "scene_feeds");
            }
            if (state == 0) {
                if (viewPager != null) {
                    viewPager.setVelocity(0);
                }
                // playNext is cleared first, so the deferred removeInvalidVideo call runs now and
                // is not deferred again.
                if (pendingRemoveView != null && playNext) {
                    playNext = false;
                    removeInvalidVideo(pendingRemoveView, false);
                    pendingRemoveView = null;
                }
                SlideTracer.getInstance().stopTracing();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            // When the pager is more than halfway toward the next page and moving slower than
            // 1200, the visible hint moves to the next page early. Example: position 3, offset 0.6
            // and velocity 800 mark page 4 visible.
            if (viewPager != null && position == viewPager.getCurrentItem() && positionOffset > 0.5f && Math.abs(viewPager.getVelocity()) < 1200) {
                if (viewPager != null && viewPager.getAdapter() != null) {
                    int count = viewPager.getAdapter().getCount();
                    if (viewPager.getCurrentItem() < count - 1) {
                        View nextView = findViewByPosition(position + 1);
                        if (nextView instanceof BaseView) {
                            if (currentView != nextView) {
                                if (currentView instanceof BaseView) {
                                    setViewUserVisibleHint(currentView, false);
                                }
                                setViewUserVisibleHint(nextView, true);
                            }
                        }
                    }
                }
            } else if (positionOffset == 0 && position == primaryPosition) {
                if (viewPager != null && viewPager.getAdapter() != null) {
                    int count = viewPager.getAdapter().getCount();
                    if (viewPager.getCurrentItem() < count - 1) {
                        View nextView = findViewByPosition(position + 1);
                        if (nextView instanceof BaseView) {
                            if (currentView != nextView) {
                                if (currentView instanceof BaseView) {
                                    setViewUserVisibleHint(currentView, true);
                                }
                                setViewUserVisibleHint(nextView, false);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            VideoLog.debug("VC_TAG", "onPageSelected i:" + position);
            super.onPageSelected(position);
            // Compared against the previous selection before currentPosition is updated;
            // removeInvalidVideo uses it to pick which neighbour to check.
            slideForward = position > currentPosition;
            currentPosition = position;
            View nextView = findViewByPosition(position);
            if (nextView instanceof BaseView) {
                if (currentView != nextView) {
                    if (currentView instanceof BaseView) {
                        setViewUserVisibleHint(currentView, false);
                    }
                    setViewUserVisibleHint(nextView, true);
                }
            }
        }
    }

    /**
     * Read-only view of the adapter's live paging state, handed to detail views; every call reads
     * the current values.
     */
    public interface PageDataProvider {
        int getItemCount();
        int getCurrentPosition();

        String getCurrentVideoId();

        String getNextVideoId();

        String getSecondNextVideoId();

        int getScrollState();
    }
}
