/*
 * Drives a side panel that slides in beside a vertical video pager and lists either the current
 * uploader's other works or the episodes of the current aggregation, along with a bottom bar
 * showing that uploader or aggregation. onPageSelected records the video being shown and binds the
 * bottom bar. Scroll callbacks from MainPageScrollLayout move and fade the panel. At the fully
 * open and fully closed ends they swap the pager's item list between the loaded works
 * (currentItems) and the saved recommend list (originItems). Works arrive through
 * EpisodeDataLoader callbacks, which are accepted only for the current load identifier and feed
 * both the works RecyclerView wrapper and the pager. initViews must run before the scroll, data
 * and click paths, and setAdapter must supply a pager adapter that also implements
 * ContainPageCallbacks.
 */
package com.quadedor.vv.small.slideworks;

import com.quadedor.vv.small.eventbus.SlideStyleEvent;
import com.quadedor.vv.small.eventbus.FragmentVisibilityEvent;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.aggregation.AggregationReportBean;
import com.quadedor.vv.aggregation.dialog.AggregationDialogHelper;
import com.quadedor.vv.aggregation.eventbus.AggregationPlayCountEvent;
import com.quadedor.vv.aggregation.net.AggregationStoreRepository;
import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.net.output.AggregationStoreOutput;
import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.baselibrary.ui.view.VerticalViewPager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeListener;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.baselibrary.utils.CastUtils;
import com.quadedor.vv.baselibrary.utils.ImageUrlUtils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.utils.NotchUtils;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.ClearScreenHelper;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils;
import com.quadedor.vv.baselibrary.utils.TextSizeUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import com.quadedor.vv.online.UgcResourceConfig;
import com.quadedor.vv.online.event.PersonInfoChangedEvent;
import com.quadedor.vv.online.event.UserProtocolOpenEvent;
import com.quadedor.vv.online.interest.InterestStateCache;
import com.quadedor.vv.online.interest.InterestUpData;
import com.quadedor.vv.online.interest.widget.CommonInterestView;
import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.model.VideoFilter;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.smallvideo.EpisodeCallback;
import com.quadedor.vv.online.smallvideo.EpisodeDataLoader;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.smallvideo.SmallVideoRequestManager;
import com.quadedor.vv.online.smallvideo.UgcUploaderDetailVideoListOutput;
import com.quadedor.vv.online.smallvideo.adapter.MultiDirectLoadMoreWrapper;
import com.quadedor.vv.online.smallvideo.adapter.UploaderSmallVideoLoadMoreWrapper;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.RequestIdUtils;
import com.quadedor.vv.online.widget.AggregationStoreChangedEvent;
import com.quadedor.vv.online.widget.CollectAnimHelper;
import com.quadedor.vv.online.widget.UgcCollectionButton;
import com.quadedor.vv.online.widget.MainPageScrollLayout;
import com.quadedor.vv.online.widget.UgcTabsScrollView;
import com.quadedor.vv.online.widget.recyclerview.OnlineVideoRecyclerView;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.R;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailDelegate;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailView2;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.eventbus.FragmentUploaderEvent;
import com.quadedor.vv.small.eventbus.SdkFadeInAndOutEvent;
import com.quadedor.vv.small.eventbus.SlidePlayStateChangeEvent;
import com.quadedor.vv.small.report.bean.VideoPageUploaderSlideBean;
import com.quadedor.vv.small.ugcsdk.view.AutoScrollHintPopup;
import com.quadedor.vv.small.utils.VideoPlayerConverter;
import com.quadedor.vv.small.videocontainer.recommend.MainVideoContainerFragment;
import com.quadedor.vv.small.videocontainer.secondary.SecondaryVideoContainerFragment;
import com.quadedor.vv.small.videocontainer.secondary.dataloader.SecondaryDataLoader;
import com.quadedor.vv.small.videocontainer.secondary.dataloader.UgcUploaderDetailInput;
import com.quadedor.vv.small.videocontainer.secondary.dataloader.UgcVideoSmallVideoListInput;

import java.util.ArrayList;
import java.util.List;

import account.AvatarFrameHolder;
import com.quadedor.vv.baselibrary.account.AccountFacade;

import aggregationstore.AggregationStoreHelper;

import api.ApiUrls;

import com.quadedor.vv.report.DeviceIdProxy;

import org.greenrobot.eventbus.EventBus;

import episode.EpisodeRequest;

import com.quadedor.vv.small.SmallVideoFacade;

import fold.DeviceFoldUtils;

import com.quadedor.vv.baselibrary.font.FontManager;

import guide.GuideClickEvent;

import com.quadedor.vv.baselibrary.imageloader.ImageLoadListener;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;

import live.ConfigFlagManager;
import live.LiveStateListener;

import logging.Logger;

import pager.WorksOpenFlag;

import record.VideoViewRecorder;

import event.CollectChangedEvent;
import slideevent.ExitSlideEvent;

import storeevent.AggregationStoreEvent;
import storeevent.StatusEvent;

import tips.ImageSelector;

import com.quadedor.vv.small.detail.containpage.viewpager.ContainPageCallbacks;

/**
 * Implements the listener interfaces so that the works list wrapper, the scroll layout and the
 * data loaders call straight back into this presenter. One instance serves one container fragment,
 * and the load identifiers it records are released in onDestroy.
 */
public class SlideWorksPresenter implements ExposeListener, MultiDirectLoadMoreWrapper.OnLoadMoreListener,
        MainPageScrollLayout.OnScrollListener, MultiItemTypeAdapter.OnItemClickListener, EpisodeCallback {

    private static final String TAG = "SlideWorksPresenter";
    private RelativeLayout bottomUploaderLayout;
    private RelativeLayout bottomAggregationLayout;
    private ImageView uploaderIcon;
    private TextView uploaderName;
    private MainPageScrollLayout scrollLayout;
    private Activity activity;
    private Fragment fragment;
    private SlideContainerHost containerHost;
    private CommonInterestView interestView;
    /**
     * Key of the loader whose callbacks are accepted. A new value is taken from the clock each
     * time the works of a different uploader start loading, so answers to older requests are
     * dropped in onDataChanged and onFailed.
     */
    private String loadIdentify;
    private RelativeLayout rightWorksLayout;
    private OnlineVideoRecyclerView worksRecycler;
    private SwipeToLoadLayout refreshLayout;
    private ImageView aggregationIcon;
    private TextView aggregationName;
    private TextView slideWorksNum;
    private TextView fansNum;
    private TextView aggregationNum;
    private TextView slideAggregationNum;
    private RelativeLayout topLayout;
    private EpisodeDataLoader dataLoader;

    /**
     * Index of the playing page in currentItems. The same index is used for the works list data,
     * and the two line up while the pager shows the list built from that data.
     */
    private int currentPosition;
    /**
     * currentPosition at the moment the panel opened. On close it marks the slot in originItems
     * that receives the video then being played.
     */
    private int savedPosition;
    /**
     * Uploader whose works were last requested. A null or empty value makes the next drag count as
     * a user change, so the works are requested again.
     */
    private String lastLoadUserId;
    private boolean hasPrevious;
    private boolean hasMore;
    private boolean dataLoaded;
    /**
     * Whether the current aggregation is collected. The collect button is hidden while this is
     * true.
     */
    private boolean isStored;
    private int entryType;
    /**
     * True only for entry type 400, which turns off the panel's play icon updates and the delayed
     * close on visibility events.
     */
    private boolean isEntry400;
    /**
     * Set for entry types 300 and 400 by setPageType, or directly by setSpecialEntry, whichever
     * runs last. In the main container it disables sliding.
     */
    private boolean isEntry300Or400;
    private int ugcTypeCurrent;

    /**
     * Key under which SmallVideoRequestManager may already hold a loader with the uploader's
     * works. hasCacheData needs it non-empty.
     */
    private String uploaderLoadIdentify;
    /**
     * Last visibility reported by FragmentVisibilityEvent. While it is true and specialMode is
     * off, setBottomAlpha leaves the uploader bar alone.
     */
    private boolean expanded;
    /**
     * While false, setBottomTabAlpha forwards alpha changes to the bottom tab layout. The live
     * state listener set in setLiveListener flips it.
     */
    private boolean liveStateVisible;
    private UgcCollectionButton collectButton;
    private boolean specialMode;
    private boolean isAggregationMode;

    private OnlineVideo currentVideo;
    private SmallVideoDetailPageItem currentPageItem;

    /**
     * Set when the panel reaches fully open and cleared, with a single report, the next time it
     * reaches fully closed.
     */
    private boolean reportPending = false;
    private String requestId;
    private String videoId;

    private String userId;
    private String upSource;
    private boolean isImageSet;
    /**
     * Video whose works have been requested. When it equals videoId, the list already belongs to
     * the current video. onPageSelected clears it while the panel is closed.
     */
    private String loadedVideoId;

    private ViewGroup playerMusk;
    private SlideCallback slideCallback;

    /**
     * Previous state passed to onWorksScrollStateChanged.
     */
    private int lastScrollState;
    private String lastUserId;
    /**
     * Aggregation the collect button was last bound to, so bindAggregation resets the button only
     * when the aggregation changes.
     */
    private String lastAggregationId;
    /**
     * Aggregation of the item last seen by definiteDirectionUseDataSize. It also switches on
     * aggregation cards in onDataChanged for scene type 1303.
     */
    private String lastAggregationIdLocal;
    /**
     * Lets a drag with cached data rebuild the pager once. It is set back to true when the panel
     * reaches fully closed.
     */
    private boolean needInitialLoad = true;
    /**
     * Video the works list was last scrolled to, so onCurrentChanged scrolls only once per video.
     * Emptied when the panel closes.
     */
    private String lastScrollVideoId;
    /**
     * Every identifier used for a load. onDestroy removes each of them from
     * SmallVideoRequestManager.
     */
    private List loadIdentifiers = new ArrayList<>();
    /**
     * Play icon of the item view last attached or bound.
     */
    private ImageView playStatusIcon;
    private String currentVideoId;
    /**
     * URL of an uploader icon that failed to load. Empty means there is nothing to retry.
     */
    private String pendingIconUrl = "";
    private boolean iconRetried = false;
    private PagerAdapter pagerAdapter;
    private LinearLayoutManager layoutManager;
    private VerticalViewPager viewPager;
    private String hostEntrance;
    private SlideUploaderSmallVideoAdapter slideAdapter;
    private LinearSmoothScroller smoothScroller;
    private int sceneType;

    /**
     * Page list shared with the pager adapter. It is changed in place, so the adapter sees new
     * contents after notifyDataSetChanged; setAdapter replaces the reference itself.
     */
    private List currentItems;
    /**
     * Copy of the pager's pages, taken by syncOriginList while the panel is closed and put back
     * into currentItems when the panel closes again.
     */
    private List originItems = new ArrayList<>();

    private UploaderSmallVideoLoadMoreWrapper loadMoreWrapper;
    private LinearLayout aggregationNameContainer;
    private ConstraintLayout uploaderNameContainer;

    /**
     * Direction of the last page change, as worked out by definiteDirectionUseDataSize and passed
     * to the host in notifyHostVisibility.
     */
    private boolean moveDown = true;
    private String stateKey;
    private LinearLayout worksNumArea;
    private LinearLayout aggregationNumArea;
    private AggregationInput aggregationInput;
    private AggregationStoreRepository storeRepository;
    /**
     * Page item seen on the previous call of definiteDirectionUseDataSize.
     */
    private SmallVideoDetailPageItem lastItem;

    /**
     * Uploader icons show the default user icon both while loading and on error, and skip the
     * memory cache.
     */
    private DisplayOptions imageOptions = new DisplayOptions.Builder()
        .setPlaceholderResId(R.drawable.vv_comment_default_user_icon)
        .setErrorResId(R.drawable.vv_comment_default_user_icon)
        .useMemoryCache(false)
        .build();

    /**
     * Posted one second after a full list reset so exposure counting starts only after the new
     * items have had time to lay out. onDestroy removes it.
     */
    private Runnable exposeRunnable = new Runnable() {
        @Override
        public void run() {
            if (loadMoreWrapper == null) {
                return;
            }
            CommonExposeAdapter adapter = (CommonExposeAdapter) CastUtils.castOrNull(loadMoreWrapper.getInnerAdapter(),
                    CommonExposeAdapter.class);
            if (adapter != null) {
                adapter.startExpose();
            }
        }
    };

    /**
     * Only a fragment that implements SlideContainerHost provides a host. Without one,
     * getActivityHash returns -1 and every event handler that checks it returns at once.
     */
    public SlideWorksPresenter(Fragment fragment, Activity activity, List pagerItems, SlideCallback slideCallback) {
        this.activity = activity;
        this.fragment = fragment;
        if (fragment instanceof SlideContainerHost) {
            containerHost = (SlideContainerHost) fragment;
        }
        currentItems = pagerItems;
        this.slideCallback = slideCallback;
    }

    /**
     * Resets currentPosition to 0 and replaces the shared list reference, so later swaps mutate
     * the recommendList the adapter was given.
     */
    public void setAdapter(PagerAdapter pagerAdapter, List recommendList) {
        currentPosition = 0;
        this.pagerAdapter = pagerAdapter;
        this.currentItems = recommendList;
    }

    /**
     * An animated change always shows the slide bar, whatever visible says. Otherwise the host
     * gets the last page direction together with visible and forceRefresh.
     */
    private void notifyHostVisibility(boolean visible, boolean animated, boolean forceRefresh) {
        if (containerHost != null) {
            if (animated) {
                containerHost.setSlideBarVisible(true);
            } else {
                containerHost.updateSlideState(moveDown, visible, forceRefresh);
            }
        }
    }

    /**
     * The flag is passed straight to setCanLoadMore, so true turns loading more on.
     */
    private void setGroupLoadMoreFinished(boolean isFinished) {
        if (loadMoreWrapper != null) {
            loadMoreWrapper.setCanLoadMore(isFinished);
        }
    }

    /**
     * Sets moveDown for a page change and must run before currentVideoId is updated, because it
     * compares against the old value. A different uploader or aggregation counts as moving down.
     * For the same one, the indices of the previous and new items in currentItems decide: previous
     * at 3 and new at 2 gives false, new at 0 gives true, and equal indices leave the flag as it
     * was. Afterwards it records the item and its ids for the next call.
     */
    private void definiteDirectionUseDataSize(int position, SmallVideoDetailPageItem item, String videoId) {
        if (ListUtils.isEmpty(currentItems) || position >= currentItems.size()) {
            return;
        }
        String moveId = ((SmallVideoDetailPageItem) currentItems.get(position)).getVideo().getUserId();
        String moveAggregationId = ((SmallVideoDetailPageItem) currentItems.get(position)).getVideo().aggregationId;
        // A repeated call for the video already current leaves moveDown unchanged but still
        // records the item.
        if (!TextUtils.isEmpty(videoId) && !videoId.equals(currentVideoId)) {
            if ((!TextUtils.isEmpty(moveId) && !moveId.equals(lastUserId))
                    || !TextUtils.isEmpty(moveAggregationId) && !moveAggregationId.equals(lastAggregationIdLocal)) {
                moveDown = true;
            } else {
                // indexOf returns -1 when lastItem is no longer in the list (for example after a
                // swap), so any new index above 0 then counts as moving down.
                int position1 = currentItems.indexOf(lastItem);
                int position2 = currentItems.indexOf(item);
                if (position2 == 0) {
                    moveDown = true;
                } else if (position2 < position1) {
                    moveDown = false;
                } else if (position2 > position1) {
                    moveDown = true;
                }
            }
        }
        Logger.d(TAG, "definiteDirection  mMoveDown: " + moveDown);
        lastItem = item;
        lastUserId = ((SmallVideoDetailPageItem) currentItems.get(position)).getVideo().getUserId();
        lastAggregationIdLocal = ((SmallVideoDetailPageItem) currentItems.get(position)).getVideo().aggregationId;
    }

    /**
     * Handles only events aimed at this presenter's host activity. Outside specialMode, a hidden
     * fragment hides the bottom bar and a shown one clears the bottom tab. In either mode, an open
     * panel is closed half a second later.
     */
    public void onVisibilityEvent(FragmentVisibilityEvent event) {
        int activityHash = getActivityHash();
        if (activityHash == -1 || activityHash != event.getTargetId()) {
            return;
        }

        expanded = event.visible;
        // In specialMode the bottom bar is left as it is and only the delayed close below can run.
        if (!specialMode) {
            if (!expanded) {
                hideBottomBar();
                return;
            }
            setBottomTabAlpha(0.0F);
        }
        // The close is posted 500 ms later rather than run at once. Entry type 400 and a closed
        // panel skip it.
        if (!isEntry400 && scrollLayout != null && isSlideOpen()) {
            scrollLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollLayout.directClose(true);
                }
            }, 500L);
        }
    }

    /**
     * Mirrors the player's state onto the panel: the start icon while playing and the pause icon
     * otherwise. It also sets isPlaying on the works list entry at currentPosition.
     */
    public void onPlayStateEvent(SlidePlayStateChangeEvent event) {
        int activityHash = getActivityHash();
        if (activityHash == -1 || activityHash != event.getTargetId()) {
            return;
        }
        Logger.d(TAG, "onSlidePlayStateChangeEvent," + currentPosition + "----" + event.isPlaying());
        // Entry type 400 and a panel whose views or icon are not ready get no icon update.
        if (isEntry400 || scrollLayout == null || playStatusIcon == null) {
            return;
        }
        if (event.isPlaying()) {
            playStatusIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.slide_works_video_start));
            // Guards the index, because currentPosition counts pages and the works list can be
            // shorter.
            if (currentPosition < loadMoreWrapper.getInnerAdapter().getDataList().size()) {
                ((OnlineVideo) loadMoreWrapper.getInnerAdapter().getDataList().get(currentPosition)).setIsPlaying(true);
            }
        } else {
            playStatusIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.slide_works_video_pause));
            if (currentPosition < loadMoreWrapper.getInnerAdapter().getDataList().size()) {
                ((OnlineVideo) loadMoreWrapper.getInnerAdapter().getDataList().get(currentPosition)).setIsPlaying(false);
            }
        }
    }

    /**
     * Only a SecondaryVideoContainerFragment has the player flag. Other hosts ignore the call.
     */
    private void setSecondaryPlayerFlag(boolean enable) {
        if (fragment instanceof SecondaryVideoContainerFragment) {
            ((SecondaryVideoContainerFragment) fragment).setPlayerFlag(enable);
        }
    }

    /**
     * Closes the panel through the scroll layout, passing false where the delayed close in
     * onVisibilityEvent passes true.
     */
    public void closeSlide() {
        if (scrollLayout != null) {
            scrollLayout.directClose(false);
        }
    }

    /**
     * Reads the player state before onItemBind passes the tap on to the control view, and shows
     * the opposite: a playing video gets the pause icon and isPlaying false, a paused one gets the
     * start icon and isPlaying true.
     */
    public void playOrPause() {
        if (playStatusIcon == null) {
            return;
        }
        if (ListUtils.isEmpty(loadMoreWrapper.getInnerAdapter().getDataList()) || currentPosition >= loadMoreWrapper.getInnerAdapter().getDataList().size()) {
            return;
        }
        SmallVideoDetailDelegate delegate = getDetailDelegate();
        if (hasPlayerItem(delegate) && delegate.getPlayControlHolder().isPlaying()) {
            playStatusIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.slide_works_video_pause));
            ((OnlineVideo) loadMoreWrapper.getInnerAdapter().getDataList().get(currentPosition)).setIsPlaying(false);
        } else {
            playStatusIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.slide_works_video_start));
            ((OnlineVideo) loadMoreWrapper.getInnerAdapter().getDataList().get(currentPosition)).setIsPlaying(true);
        }
    }

    /**
     * First routes the tap by host: the main container posts an uploader event, the secondary
     * container refreshes its detail, and the uploader fragment closes the panel and posts an exit
     * event. Then it reports the tap, with uploader fields for the uploader views and the
     * aggregation id for the aggregation views.
     */
    private void onBottomViewClick(int viewId) {
        if (isMainContainer()) {
            EventBus.getDefault().post(new FragmentUploaderEvent(activity));
        } else if (isSecondaryContainer()) {
            ((SecondaryVideoContainerFragment) fragment).refreshDetail();
        } else if (isUploaderFragment()) {
            closeSlide();
            EventBus.getDefault().post(new ExitSlideEvent());
        }

        // String.valueOf turns a null id into the text "null" rather than leaving the field null.
        VideoPageUploaderSlideBean reportBean = new VideoPageUploaderSlideBean();
        reportBean.requestId = String.valueOf(requestId);

        if (viewId == R.id.bottom_uploader_icon || viewId == R.id.bottom_uploader_name_tv) {
            reportBean.contentId = String.valueOf(videoId);
            reportBean.upId = String.valueOf(userId);
            reportBean.upSource = String.valueOf(upSource);
            ReportFacade.onTraceImmediateEvent("004|054|01|156", reportBean);
        } else if (viewId == R.id.bottom_aggregation_icon || viewId == R.id.bottom_aggregation_name_tv) {
            // Without a current video the aggregation id is reported as the text "null".
            reportBean.aggregationId = currentVideo == null ? "null" : currentVideo.aggregationId;
            ReportFacade.onTraceImmediateEvent("051|003|01|156", reportBean);
        }
    }

    /**
     * Called when the pager settles on a page. It updates the direction, position and current id.
     * When the panel is open and the video differs from the one last scrolled to, it centres the
     * works list on the matching entry and moves the selected mark from the old entry to the new
     * one.
     */
    public void onCurrentChanged(int changedPosition, SmallVideoDetailPageItem item) {
        if (item == null || changedPosition < 0) {
            return;
        }

        OnlineVideo video = item.getVideo();
        if (video == null) {
            return;
        }

        String videoId = video.getVideoId();
        // Runs before currentVideoId changes, since the direction check compares against the
        // previous id.
        definiteDirectionUseDataSize(changedPosition, item, videoId);

        currentPosition = changedPosition;
        currentVideoId = videoId;
        if (!isSlideClose() && loadMoreWrapper != null) {
            Logger.d(TAG, "smoothScrollToPosition: " + currentPosition + "**" + currentVideoId + "**" + lastScrollVideoId);
            // The same video is not scrolled to twice. The id is recorded only once a matching
            // page is found.
            if (!TextUtils.equals(currentVideoId, lastScrollVideoId)) {
                if (!ListUtils.isEmpty(currentItems)) {
                    // Looks the video up by id in currentItems and smooth-scrolls the works list
                    // to that index with the centring scroller.
                    for (int i = 0; i < currentItems.size(); i++) {
                        String id = ((SmallVideoDetailPageItem) currentItems.get(i)).getVideo().getVideoId();
                        if (currentVideoId != null && currentVideoId.equals(id)) {
                            smoothScroller.setTargetPosition(i);
                            layoutManager.startSmoothScroll(smoothScroller);

                            lastScrollVideoId = currentVideoId;
                            break;
                        }
                    }
                }
                // Clears the first entry marked selected. Only one entry is expected to carry the
                // mark.
                if (!ListUtils.isEmpty(loadMoreWrapper.getInnerAdapter().getDataList())) {
                    for (int j = 0; j < loadMoreWrapper.getInnerAdapter().getDataList().size(); j++) {
                        if (((OnlineVideo) loadMoreWrapper.getInnerAdapter().getDataList().get(j)).isSelected()) {
                            ((OnlineVideo) loadMoreWrapper.getInnerAdapter().getDataList().get(j)).setIsSelected(false);
                            // The wrapper counts its header rows, so data index j sits at adapter
                            // position j plus the header count.
                            loadMoreWrapper.notifyItemChanged(j + loadMoreWrapper.getHeaderCnt());
                            break;
                        }
                    }
                }
                // Marks the entry at currentPosition as both selected and playing, but only if it
                // has a video id, so placeholder beans stay unmarked.
                if (currentPosition < loadMoreWrapper.getInnerAdapter().getDataList().size()) {
                    OnlineVideo bean = (OnlineVideo) loadMoreWrapper.getInnerAdapter().getDataList().get(currentPosition);
                    if (bean != null && !StringUtils.isEmpty(bean.getVideoId())) {
                        bean.setIsSelected(true);
                        bean.setIsPlaying(true);
                        loadMoreWrapper.notifyItemChanged(currentPosition + loadMoreWrapper.getHeaderCnt());
                    }
                }
            }
        }
    }

    /**
     * Called on every step of the panel's slide. It turns topScroll and bottomScroll into right
     * margins for the panel and the list, fades the bars, and acts at the two ends. marginRight 0
     * with top set means fully open; marginRight equal to -bottomScroll means fully closed. A drag
     * that starts from closed (top false) also triggers loading of the works.
     */
    @Override
    public void onScrollChanged(float topScroll, boolean top, float bottomScroll, boolean bottom) {
        // Until the user protocol is accepted, the slide only asks for the protocol page and
        // nothing moves.
        if (NetWorkManager.getInstance().protocolUnAccess()) {
            EventBus.getDefault().post(new UserProtocolOpenEvent(1));
            return;
        }
        // videoId is set by onPageSelected, so an empty value means no page has been bound yet.
        if (TextUtils.isEmpty(videoId)) {
            Logger.d(TAG, "onScroll return for videoId : " + videoId);
            return;
        }
        // While a push request id is set, the panel does not react to sliding.
        if (!TextUtils.isEmpty(RequestIdUtils.getPushRequestId())) {
            Logger.d(TAG, "onScroll return for push");
            return;
        }
        SmallVideoDetailDelegate delegate = getDetailDelegate();
        if (delegate != null) {
            delegate.imageSetController.setUserVisibleHint(true);
        }

        float marginRight;
        float innerMarginRight;

        // For bottomScroll 200 with top false and topScroll -100, marginRight is -200 + 100 = -100
        // and innerMarginRight is 100. With top true and topScroll 0, marginRight is 0 and
        // innerMarginRight is 200, the fully open layout.
        if (!top) {
            marginRight = -bottomScroll - topScroll;
            innerMarginRight = -topScroll;
        } else {
            marginRight = -topScroll;
            innerMarginRight = bottomScroll - topScroll;
        }
        // The main container posts a style event at each end: true when fully open, false when
        // fully closed.
        if (isMainContainer()) {
            if (marginRight == 0.0F) {
                EventBus.getDefault().post(new SlideStyleEvent(true));
            }
            if (marginRight == -bottomScroll) {
                EventBus.getDefault().post(new SlideStyleEvent(false));
            }
        }
        // The secondary container and the uploader fragment hold the panel in a RelativeLayout and
        // share applyMargins. The main container uses FrameLayout parameters inline.
        if (isSecondaryContainer()) {
            applyMargins(marginRight, innerMarginRight);
        } else if (isMainContainer()) {
            if (rightWorksLayout != null && rightWorksLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rightWorksLayout.getLayoutParams();
                params.rightMargin = (int) marginRight;
                rightWorksLayout.setLayoutParams(params);
            }

            if (refreshLayout != null && refreshLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
                if (!DeviceFoldUtils.isInFoldState()) {
                    // The list's top margin grows in the ratio 37.7 to 58.7 with its right margin,
                    // so innerMarginRight 200 gives a top margin of 128. Fold state keeps the
                    // existing top margin.
                    int topMargin = (int) (37.7f * innerMarginRight / 58.7f);
                    params.topMargin = topMargin;
                }

                params.rightMargin = (int) innerMarginRight;
                refreshLayout.setLayoutParams(params);
            }
        } else if (isUploaderFragment()) {
            applyMargins(marginRight, innerMarginRight);
        }
        // Any movement makes the panel, the follow view and, when not collected, the collect
        // button visible. State 2 marks the list as moving until one of the ends below overrides
        // it.
        ViewUtils.setVisibility(rightWorksLayout, View.VISIBLE);

        int collectButtonVisibility = isStored ? View.GONE : View.VISIBLE;
        ViewUtils.setVisibility(collectButton, collectButtonVisibility);
        ViewUtils.setVisibility(interestView, View.VISIBLE);
        scrollLayout.setSlideListState(2, isMainContainer());

        ToastUtils.cancelAllToasts();
        // Fully open: detail images lose their visible hint, the secondary player is paused
        // through its flag, the bottom bar takes taps, loading more from the refresh layout stops,
        // and the tap confirm timeout drops to 300 ms.
        if (top && marginRight == 0.0) {
            if (delegate != null) {
                delegate.imageSetController.setUserVisibleHint(false);
            }
            reportPending = true;
            setSecondaryPlayerFlag(false);
            notifySecondarySlide(false);

            setBottomClickable(true);
            scrollLayout.setSlideListState(1, isMainContainer());

            refreshLayout.setLoadingMore(false, null);
            refreshLayout.setLoadMoreEnabled(false);
            // The tap confirm timeout is 300 ms while open and 500 ms while closed.
            SmallVideoDetailDelegate delegate1 = getDetailDelegate();
            if (delegate1 != null && hasControllerView(delegate1)) {
                ((SmallPlayControlView) delegate1.getPlayControlHolder().getPlayerContainer()).setSingleTapConfirmTimeout(300);
            }
            // An empty list in aggregation mode gets up to 15 placeholder beans of type 2. With 40
            // latest updates, 15 placeholders are shown and the list jumps to index 7. At 15 or
            // fewer there is no jump.
            if (currentVideo.aggregationDetailDTO != null) {
                List<OnlineVideo> fakeList = new ArrayList<>();
                int latestUpdateNum = Math.min(currentVideo.aggregationDetailDTO.latestUpdateNum, 15);
                for (int i = 0; i < latestUpdateNum; i++) {
                    OnlineVideo bean = new OnlineVideo();
                    bean.setVideoType(2);
                    fakeList.add(bean);
                }
                if (loadMoreWrapper.getInnerAdapter().getDataList() != null && loadMoreWrapper.getInnerAdapter().getDataList().size() == 0) {
                    loadMoreWrapper.setData(fakeList);
                    if (currentVideo.aggregationDetailDTO.latestUpdateNum > 15) {
                        worksRecycler.scrollToPosition(latestUpdateNum / 2);
                    }
                }
            }
            // Lets the facade start loading the right page, with -1 and null as position and data.
            SmallVideoFacade.getInstance().onLazyLoadVideoRightPage(activity, -1, null);
        }
        // Fully closed: the next drag may rebuild from cache again, the secondary player and
        // autoplay resume, bar taps stop, the mask is cleared and the last scrolled video is
        // forgotten.
        if (top && marginRight == -bottomScroll) {
            needInitialLoad = true;
            if (delegate != null) {
                delegate.imageSetController.setUserVisibleHint(false);
            }
            notifySecondarySlide(true);
            setBottomClickable(false);
            setSecondaryPlayerFlag(true);
            scrollLayout.setSlideListState(0, isMainContainer());
            refreshLayout.setLoadMoreEnabled(true);
            ViewUtils.setAlpha(playerMusk, 0.0f);
            lastScrollVideoId = "";
            SmallVideoDetailDelegate delegate1 = getDetailDelegate();
            if (delegate1 != null && hasControllerView(delegate1)) {
                ((SmallPlayControlView) delegate1.getPlayControlHolder().getPlayerContainer()).setSingleTapConfirmTimeout(500);
            }
            if (slideCallback != null) {
                slideCallback.onSlideLoaded(true);
            }
            // Sends the report held since the last open, once per open and close pair.
            if (reportPending) {
                reportPending = false;

                ReportFacade.onTraceImmediateEvent("004|051|48|156", null);
            }
        }

        // First arrival at fully open after works were requested. It swaps the pager to the works
        // list: the loader's items if it has any, otherwise just the current origin item. It then
        // reports the opening, with the aggregation id in aggregation mode.
        if (top && marginRight == 0.0 && !TextUtils.isEmpty(loadedVideoId) && !scrollLayout.isWorksOpened()) {
            scrollLayout.setWorksOpened(true);
            savedPosition = currentPosition;

            EpisodeDataLoader loader = SmallVideoRequestManager.getInstance().getLoader(loadIdentify);
            if (loader != null) {
                List tempList = loader.getItems();
                // An empty loader list falls back to the origin item at the current index, so the
                // pager keeps exactly one page.
                boolean isReset = ListUtils.isEmpty(tempList);
                if (!ListUtils.isEmpty(currentItems)) {
                    SmallVideoDetailPageItem item;
                    if (isReset) {
                        item = getOriginItemAt(currentPosition);
                    } else {
                        item = getItemAt(currentPosition);
                    }
                    String id = item == null ? null : item.getVideoId();
                    Logger.d(TAG, "set open status  " + id + "---mCurrentPlayPosition" + currentPosition);
                    ((ContainPageCallbacks) pagerAdapter).selectPage(-2);

                    currentItems.clear();
                    if (isReset) {
                        currentItems.add(item);
                    } else {
                        currentItems.addAll(buildItems(tempList, item));
                    }

                    ((ContainPageCallbacks) pagerAdapter).updateVideoPosition(id, -1);
                    // Flags the pager refresh that follows as the one caused by opening the works.
                    WorksOpenFlag.justOpened = true;
                    pagerAdapter.notifyDataSetChanged();
                    ((ContainPageCallbacks) pagerAdapter).selectPage(-1);
                }

                // Page ids are wrapped with String.valueOf, so a missing id is reported as "null".
                String currentPageId = String.valueOf(DeviceIdProxy.getInstance().getCurrentPageId(activity));
                String pageSource = String.valueOf(DeviceIdProxy.getInstance().getSourcePageId(activity));

                VideoPageUploaderSlideBean reportBean = new VideoPageUploaderSlideBean();
                reportBean.requestId = String.valueOf(requestId);
                reportBean.upId = String.valueOf(userId);
                reportBean.upSource = String.valueOf(upSource);
                reportBean.contentId = String.valueOf(videoId);
                reportBean.currentPageId = currentPageId;
                reportBean.pageSourceId = pageSource;
                reportBean.detailPageSource = String.valueOf(sceneType);

                if (currentVideo != null && isAggregationMode) {
                    reportBean.aggregationId = String.valueOf(currentVideo.aggregationId);
                    ReportFacade.onTraceImmediateEvent("004|001|374|156", reportBean);
                } else {
                    ReportFacade.onTraceImmediateEvent("004|001|169|156", reportBean);
                }

            }
        }
        // First arrival at fully closed after the works were opened. It puts the recommend list
        // back, placing the video being played at the slot where the panel was opened.
        if (top && marginRight == -bottomScroll && !TextUtils.isEmpty(loadedVideoId) && scrollLayout.isWorksOpened()) {
            scrollLayout.setWorksOpened(false);

            Logger.d(TAG, "set close status " + loadedVideoId + "---mCurrentPlayPosition =" + currentPosition);
            ((ContainPageCallbacks) pagerAdapter).selectPage(-2);

            // Needs a valid current index in currentItems and a saved index inside originItems.
            // Otherwise only the pager refresh below is skipped, while the worksOpened flag is
            // still cleared.
            if (!ListUtils.isEmpty(currentItems) && currentPosition < currentItems.size()
                    && savedPosition >= 0 && !ListUtils.isEmpty(originItems) && savedPosition < originItems.size()) {
                // Every page, current and origin, takes the scene type saved when the panel
                // opened, and every origin item loses its located mark.
                for (SmallVideoDetailPageItem pageItem : (List<SmallVideoDetailPageItem>) currentItems) {
                    if (pageItem.getVideo() != null) {
                        pageItem.video.sceneType = sceneType;
                    }
                }

                SmallVideoDetailPageItem item = (SmallVideoDetailPageItem) currentItems.get(currentPosition);
                String id = item.getVideoId();
                String tag = item.tag;
                int fromType = item.from;
                int ugcType = item.ugcType;
                OnlineVideo video = item.video;
                video.sceneType = sceneType;

                for (SmallVideoDetailPageItem originItem : (List<SmallVideoDetailPageItem>) originItems) {
                    originItem.isLocated = false;
                    if (originItem.getVideo() != null) {
                        originItem.video.sceneType = sceneType;
                    }
                }
                // Rebuilds the playing video as a page item for the saved slot, carrying over its
                // from, ugcType and tag.
                SmallVideoDetailPageItem toChangeItem = VideoPlayerConverter.toDetailPageItem(video, savedPosition, null, 3);
                toChangeItem.isLocated = true;
                toChangeItem.from = fromType;
                toChangeItem.video.sceneType = sceneType;
                toChangeItem.ugcType = ugcType;
                toChangeItem.tag = tag;
                SmallVideoDetailPageItem originItem = getOriginItemAt(savedPosition);
                // If the video now playing differs from the one at the saved slot, the user moved
                // to another work, and that work replaces the slot.
                boolean needLocate = originItem != null && id != null && !id.equals(originItem.getVideoId());
                Logger.d(TAG, "toChangeItem from " + toChangeItem.from + " toChangeItem ugcTypeFrom " + toChangeItem.ugcType);

                // For ugcType 1 or 3, or from types 201, 52 and 53, the works list stays in the
                // pager and originItems is not touched.
                if (!isTypeOneOrThree(ugcType) && !isPlayerType(fromType)) {
                    if (needLocate) {
                        // After the replacement, removeItemFrom drops any other copy of the same
                        // video from the list.
                        originItems.set(savedPosition, toChangeItem);
                        removeItemFrom(savedPosition, toChangeItem);
                    } else if (originItem != null) {
                        originItem.isLocated = true;
                        originItem.from = fromType;
                        originItem.video.sceneType = sceneType;
                        originItem.ugcType = ugcType;
                        originItem.tag = tag;
                    }
                    currentItems.clear();
                    currentItems.addAll(originItems);
                }
                // The callback learns whether the playing video was moved into the recommend list.
                if (slideCallback != null) {
                    slideCallback.onSlideCloseChanged(needLocate);
                }
                ((ContainPageCallbacks) pagerAdapter).selectPage(-2);
                ((ContainPageCallbacks) pagerAdapter).updateVideoPosition(id, -1);
                pagerAdapter.notifyDataSetChanged();
                ((ContainPageCallbacks) pagerAdapter).selectPage(-1);
            }
        }

        // A drag that starts from closed, before the works are open, loads the works for the
        // current video. The same video reuses what is loaded. The same uploader keeps the list. A
        // new uploader starts a fresh request with a new identifier.
        if (!top && !scrollLayout.isWorksOpened()) {
            Logger.d(TAG, "loadCurrentData  mVideoId:" + videoId
                    + "---mCurrentPlayPosition" + currentPosition + " mLastLoadUserId " + lastLoadUserId + " mUserId " + userId);
            boolean hasCacheData = hasCacheData();
            // An empty lastLoadUserId counts as a change, so after a failure or a page change to
            // another uploader the works are fetched again.
            boolean isUserChanged = StringUtils.isEmpty(lastLoadUserId) || !lastLoadUserId.equals(userId);

            // Same video as last time: only a cached loader may rebuild the pager, once per close.
            if (TextUtils.equals(videoId, loadedVideoId)) {
                if (hasCacheData && needInitialLoad) {
                    needInitialLoad = false;
                    loadUploaderData(false);
                }
            } else {
                loadedVideoId = videoId;

                // Same uploader with another video: the list is kept. Only the pending tag, the
                // load-more footers and the loaded callback are refreshed.
                if (!isUserChanged) {
                    if (hasCacheData && needInitialLoad) {
                        needInitialLoad = false;
                        loadUploaderData(false);
                    }
                    dataLoaded = true;
                    slideAdapter.setPendingTag(loadedVideoId);
                    loadMoreWrapper.setLoadMoreFinished(null);
                    loadMoreWrapper.setLoadUpMoreFinished(null);
                    slideCallback.onSlideLoaded(true);
                } else {
                    // The clock gives a new identifier, so callbacks from the previous loader no
                    // longer match.
                    loadIdentify = String.valueOf(System.currentTimeMillis());
                    dataLoaded = false;

                    // Uploader mode fetches the uploader's counts and then either attaches to a
                    // cached loader or starts a new one.
                    if (hasCurrentData() && !isAggregationMode) {
                        UgcUploaderDetailInput input = new UgcUploaderDetailInput(userId, upSource, videoId);
                        // The user info reply fills the works and fan counts and, if the list is
                        // still empty, placeholders. A failed reply is ignored.
                        EasyNet.startRequest(ApiUrls.UPLOADER_DETAIL_URL, input,
                                new INetCallback<UgcUploaderDetailVideoListOutput.UserInfoVO>() {
                                    @Override
                                    public void onSuccess(NetResponse<UgcUploaderDetailVideoListOutput.UserInfoVO> response) {
                                        if (response != null && response.getData() != null) {
                                            updateUserInfo(response.getData());
                                        }
                                    }

                                    @Override
                                    public void onFailure(NetException e) {
                                    }
                                });

                        // A request id carried by the video replaces the stored one for later
                        // reports.
                        if (!TextUtils.isEmpty(currentVideo.ugcReqId)) {
                            requestId = currentVideo.ugcReqId;
                        }

                        if (hasCacheData) {
                            loadUploaderData(true);
                        } else if (!TextUtils.isEmpty(loadedVideoId)) {
                            // A new loader asks for page 1 with 15 items for this uploader. It is
                            // registered under loadIdentify, so the open and close paths can find
                            // it.
                            lastLoadUserId = userId;
                            UgcVideoSmallVideoListInput beanNew =
                                    new UgcVideoSmallVideoListInput(lastLoadUserId, upSource, 1, 15, null);
                            dataLoader = new SecondaryDataLoader(beanNew, 5, loadIdentify);
                            SmallVideoRequestManager.getInstance().addLoader(loadIdentify, dataLoader);
                            ((SecondaryDataLoader) dataLoader).setAutoRequest(true);
                            dataLoader.addCallback(SlideWorksPresenter.this);
                            // The counts show "-" until updateUserInfo sets them.
                            ViewUtils.setText(slideWorksNum, "-");
                            ViewUtils.setText(fansNum, "-");

                            beanNew.mSourceVideoId = loadedVideoId;
                            slideAdapter.setPendingTag(loadedVideoId);
                            dataLoader.setSourceId(loadedVideoId);
                            // The host hears that loading is pending. onDataChanged with load type
                            // 5 reports it as done.
                            slideCallback.onSlideLoaded(false);
                        }
                    } else if (currentVideo != null && currentVideo.aggregationDetailDTO != null) {
                        AggregationInput aggregationInput = new AggregationInput(
                                currentVideo.aggregationId, currentVideo.aggregationName,
                                currentVideo.currentNum, 15, 2, 1, 1, currentVideo.aggregationDetailDTO.playCount
                        );

                        if (!TextUtils.isEmpty(currentVideo.ugcReqId)) {
                            requestId = currentVideo.ugcReqId;
                        }
                        dataLoader = new EpisodeRequest(
                                aggregationInput,
                                loadedVideoId,
                                currentVideo.currentNum,
                                1, 1, "-1", false,
                                loadIdentify);

                        SmallVideoRequestManager.getInstance().addLoader(loadIdentify, dataLoader);
                        dataLoader.addCallback(SlideWorksPresenter.this);
                        if (!TextUtils.isEmpty(loadedVideoId)) {
                            slideAdapter.setPendingTag(loadedVideoId);
                            dataLoader.setSourceId(loadedVideoId);
                        }
                        slideCallback.onSlideLoaded(false);
                    }
                }
            }
            // Every identifier is recorded so onDestroy can remove its loader.
            if (!TextUtils.isEmpty(loadIdentify)) {
                loadIdentifiers.add(loadIdentify);
            }
        }

        // Both directions turn the position into a 0 to 1 value that is 1 when fully open. With
        // top false and topScroll -100 of 200, alpha is 0.5, and the bottom bar and the detail
        // both get about 0.29 as they cross-fade.
        if (!top) {
            float alpha = -topScroll / bottomScroll;
            setBottomAlpha(getAlphaIn(alpha));
            applyDetailAlpha(getAlphaOut(alpha));

            EventBus.getDefault().post(new SdkFadeInAndOutEvent(getAlphaOut(alpha)));

        } else {
            float alpha = topScroll / bottomScroll;
            setBottomAlpha(getAlphaOut(alpha));
            applyDetailAlpha(getAlphaIn(alpha));

            EventBus.getDefault().post(new SdkFadeInAndOutEvent(getAlphaIn(alpha)));
        }
    }

    /**
     * Same margins as the main container, for a panel held in a RelativeLayout. A panel with other
     * layout parameters is not moved.
     */
    private void applyMargins(float marginRight, float innerMarginRight) {
        if (rightWorksLayout != null && rightWorksLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightWorksLayout.getLayoutParams();
            params.rightMargin = (int) marginRight;
            rightWorksLayout.setLayoutParams(params);
        }

        if (refreshLayout != null && refreshLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
            if (!DeviceFoldUtils.isInFoldState()) {
                // Same 37.7 to 58.7 ratio as in onScrollChanged.
                int topMargin = (int) (37.7f * innerMarginRight / 58.7f);
                params.topMargin = topMargin;
            }

            params.rightMargin = (int) innerMarginRight;
            refreshLayout.setLayoutParams(params);
        }
    }

    /**
     * Fades the video detail in step with the panel and dismisses any auto-scroll hint.
     */
    private void applyDetailAlpha(float alpha) {
        AutoScrollHintPopup.dismissHint();
        UgcSeekBarRelativeLayout seekBarLayout = SeekBarManager.getInstance().getLayout();
        if (seekBarLayout != null) {
            // The seek bar views show only at full alpha 1, so they disappear as soon as a slide
            // starts.
            seekBarLayout.setSeekViewsVisible(alpha == 1.0F);
        }
        // The bottom tab follows the detail alpha only outside specialMode and while the fragment
        // is not expanded.
        if (!specialMode && !expanded) {
            setBottomTabAlpha(alpha);
        }
        SmallVideoDetailDelegate delegate = getDetailDelegate();
        if (delegate != null) {
            delegate.changePageDetailAlpha(alpha);
        }
        // With clear screen enabled, the control view is refreshed after each alpha change.
        if (delegate != null && ClearScreenHelper.getInstance().enabled) {
            delegate.updateControlView(false, false);
        }
    }

    /**
     * Adds newly loaded works to the pager while the works are open. Load type 4 prepends and load
     * type 2 appends. Other types add nothing while a current item exists.
     */
    private void appendToList(List pagerItems, int loadType) {
        if (!scrollLayout.isWorksOpened() || ListUtils.isEmpty(currentItems)) {
            return;
        }
        ((ContainPageCallbacks) pagerAdapter).selectPage(-2);
        String nowPlayId;
        SmallVideoDetailPageItem currentItem = getItemAt(currentPosition);

        // New pages copy the playing item's from, ugcType and tag through buildItems.
        if (currentItem != null) {
            nowPlayId = currentItem.getVideoId();
            if (loadType == 4) {
                currentItems.addAll(0, buildItems(pagerItems, currentItem));
            } else if (loadType == 2) {
                currentItems.addAll(buildItems(pagerItems, currentItem));
            }
        } else {
            // With no current item, the pages are appended whatever the load type.
            nowPlayId = null;
            currentItems.addAll(buildItems(pagerItems, null));
        }

        ((ContainPageCallbacks) pagerAdapter).updateVideoPosition(nowPlayId, -1);
        pagerAdapter.notifyDataSetChanged();
        ((ContainPageCallbacks) pagerAdapter).selectPage(-1);

    }

    /**
     * Returns null for an empty list or an index out of range, so callers can pass currentPosition
     * unchecked.
     */
    private SmallVideoDetailPageItem getItemAt(int position) {
        if (ListUtils.isEmpty(currentItems) || position < 0 || position >= currentItems.size()) {
            return null;
        }

        return (SmallVideoDetailPageItem) currentItems.get(position);
    }

    private SmallVideoDetailPageItem getOriginItemAt(int position) {
        if (ListUtils.isEmpty(originItems) || position < 0 || position >= originItems.size()) {
            return null;
        }

        return (SmallVideoDetailPageItem) originItems.get(position);
    }

    /**
     * Turns loaded videos into pager pages. Invalid videos are dropped, and each kept bean is
     * marked with the scene type and a slide source and fills a missing nickname or icons from the
     * playing video. The beans in pagerItems are changed in place.
     */
    private List buildItems(List pagerItems,
            SmallVideoDetailPageItem playingItem) {
        List tempList = new ArrayList<>();
        int size = pagerItems.size();

        int filterSize = 0;
        int fromType = playingItem == null ? 0 : playingItem.from;
        int ugcType = playingItem == null ? 0 : playingItem.ugcType;
        String tag = playingItem == null ? "" : playingItem.tag;

        OnlineVideo bean = playingItem == null ? null : playingItem.video;
        String nickName = bean == null ? null : bean.getNickname();
        String userIconsStr = bean == null ? null : bean.getUserIconsStr();
        List<Videos.User.UserIcons> userIcons = bean == null ? null : bean.getUserIcons();
        boolean mineWork = bean != null && bean.isMineWorkFromRecommendUploader;

        // Page positions skip filtered entries: for [valid, invalid, valid] the kept items get
        // positions 0 and 1.
        for (int i = 0; i < size; i++) {
            OnlineVideo oldBean = (OnlineVideo) pagerItems.get(i);
            if (!VideoFilter.isValid(oldBean)) {
                filterSize++;
                continue;
            }
            oldBean.sceneType = sceneType;
            if (isAggregationMode) {
                oldBean.videoFrom = "slide_aggregation";
            } else {
                oldBean.videoFrom = "slide_work";
            }
            oldBean.isMineWorkFromRecommendUploader = mineWork;
            if (StringUtils.isEmpty(oldBean.getNickname())) {
                oldBean.setNickname(nickName);
            }
            if (StringUtils.isEmpty(oldBean.getUserIconsStr())) {
                oldBean.setUserIconsStr(userIconsStr);
            }
            if (ListUtils.isEmpty(oldBean.getUserIcons())) {
                oldBean.setUserIcons(userIcons);
            }
            // The 3 passed here is the same value used when the close path rebuilds the playing
            // item.
            SmallVideoDetailPageItem item = VideoPlayerConverter.toDetailPageItem(oldBean, i - filterSize, null, 3);
            item.from = fromType;
            item.ugcType = ugcType;
            item.tag = tag;
            tempList.add(item);
        }
        return tempList;
    }

    /**
     * Without a scroll layout the panel counts as closed, and isSlideOpen below returns false.
     */
    public boolean isSlideClose() {
        Logger.d(TAG, "uploaderBackVideo isSlideClose mMainLeftPage " + (scrollLayout == null));
        if (scrollLayout != null) {
            return scrollLayout.isSlideClose();
        } else {
            return true;
        }
    }

    public boolean isSlideOpen() {
        Logger.d("TAG", "mISmallVideoCallBack mMainLeftPage " + (scrollLayout == null));
        if (scrollLayout != null) {
            return scrollLayout.isSlideOpen();
        } else {
            return false;
        }

    }

    /**
     * Rebuilds the pager and the works list from the loader's items. With cached true it first
     * attaches to the loader stored under uploaderLoadIdentify and clears the counts. dataLoader
     * must be set before the non-cached call.
     */
    private void loadUploaderData(boolean cached) {
        if (cached) {
            lastLoadUserId = userId;
            if (dataLoader == null) {
                dataLoader = SmallVideoRequestManager.getInstance().getLoader(uploaderLoadIdentify);
            }
            dataLoader.addCallback(SlideWorksPresenter.this);
            ViewUtils.setText(slideWorksNum, "-");
            ViewUtils.setText(fansNum, "-");
        }
        slideAdapter.setPendingTag(loadedVideoId);

        ((ContainPageCallbacks) pagerAdapter).selectPage(-2);
        // An empty loader returns early, leaving the works list as it was.
        List data = dataLoader.getItems();

        if (ListUtils.isEmpty(data)) {
            Logger.d(TAG, "onLoadUploaderSlideData data is isEmpty ");
            return;
        } else {
            Logger.d(TAG, "onLoadUploaderSlideData data.size = " + data.size());
        }

        boolean isReset = ListUtils.isEmpty(data);
        SmallVideoDetailPageItem item;
        if (isReset) {
            item = getOriginItemAt(currentPosition);
        } else {
            item = getItemAt(currentPosition);
        }
        String currentItemId = item == null ? null : item.getVideoId();
        currentItems.clear();
        if (isReset) {
            currentItems.add(item);
        } else {
            currentItems.addAll(buildItems(data, item));
        }

        // Marks the playing video selected and loads its aggregation cover and play count. Every
        // other bean is cleared of both the selected and playing marks.
        int size = data.size();
        for (int i = 0; i < size; i++) {
            OnlineVideo bean = (OnlineVideo) data.get(i);
            if (bean == null) {
                continue;
            }
            if (TextUtils.equals(bean.getVideoId(), currentItemId)) {
                bean.setIsSelected(true);
                loadAggregationCover(bean);
                if (bean.aggregationDetailDTO != null) {
                    setNumText(aggregationNum, bean.aggregationDetailDTO.playCount);
                }
            } else {
                bean.setIsSelected(false);
                bean.setIsPlaying(false);
            }
        }

        ((ContainPageCallbacks) pagerAdapter).updateVideoPosition(currentItemId, -1);
        pagerAdapter.notifyDataSetChanged();
        ((ContainPageCallbacks) pagerAdapter).selectPage(-1);

        // The works list takes the loader's beans as they are, after buildItems has changed them.
        this.loadMoreWrapper.setData(data);
        this.dataLoaded = true;
        this.hasMore = dataLoader.hasMore();

        // Scrolls so the playing entry sits two rows below the top of the list.
        scrollToPosition(layoutManager, worksRecycler, currentPosition);
    }

    /**
     * Receives loaded works. It drops replies for other identifiers, stores the paging flags, tags
     * each bean with the host entrance, and then acts on the load type: 2 appends, 0 replaces and
     * schedules exposure, 4 prepends, and 5 is the first load around the source video.
     */
    @Override
    public void onDataChanged(List arrayList, int loadType,
            boolean hasMore, boolean hasPrevious, String identify) {
        Logger.d(TAG, "onDataChanged: " + loadType + "----" + arrayList.size() + "--" + arrayList.toString());

        // Both the current load and the cached uploader load are accepted.
        if (!TextUtils.equals(loadIdentify, identify) && !TextUtils.equals(uploaderLoadIdentify, identify)) {
            Logger.d(TAG, "onDataChanged exit for error identify " + loadIdentify + ", mUploaderLoadIdentify : "
                    + uploaderLoadIdentify);
            return;
        }
        // The paging flags are stored even for an empty reply, so onLoadMore sees the latest
        // hasMore and hasPrevious.
        this.hasMore = hasMore;
        this.hasPrevious = hasPrevious;
        this.dataLoaded = true;
        if (ListUtils.isEmpty(arrayList)) {
            return;
        }

        for (Object o : arrayList) {
            ((OnlineVideo) o).hostEntrance = hostEntrance;
        }

        // With no more below, more above and fewer than 15 items, load-more is turned off through
        // setGroupLoadMoreFinished(false). For example, hasMore false, hasPrevious true and 10
        // items. Any other reply keeps it on.
        if (!hasMore && hasPrevious && arrayList.size() < 15) {
            setGroupLoadMoreFinished(false);
        } else {
            setGroupLoadMoreFinished(true);
        }
        if (ListUtils.isEmpty(arrayList)) {
            return;
        }

        // Without more data, the last bean of this reply is marked as the last item of the list.
        if (!this.hasMore && arrayList.get(arrayList.size() - 1) != null) {
            ((OnlineVideo) arrayList.get(arrayList.size() - 1)).mIsLastItem = true;
        }
        // Scene type 1303 with a known aggregation shows each bean as an aggregation card.
        if (sceneType == 1303 && !TextUtils.isEmpty(lastAggregationIdLocal)) {
            for (Object o : arrayList) {
                ((OnlineVideo) o).isAggregationCard = true;
            }
        }

        if (loadType == 2) {
            loadMoreWrapper.addData(arrayList);
            loadMoreWrapper.setLoadMoreFinished(null);
            appendToList(arrayList, 2);
        } else if (loadType == 0) {
            // A full reset schedules exposure one second later. The earlier post is removed first,
            // so back-to-back resets start it only once.
            loadMoreWrapper.setData(arrayList);

            if (worksRecycler != null) {
                worksRecycler.removeCallbacks(exposeRunnable);
                worksRecycler.postDelayed(exposeRunnable, 1000L);
            }
        } else if (loadType == 4) {
            // Prepending into an empty list is a plain add. Otherwise the beans go in at index 0
            // and the wrapper is told a range was inserted at the top.
            if (ListUtils.isEmpty(loadMoreWrapper.getInnerAdapter().getDataList())) {
                loadMoreWrapper.addData(arrayList);
            } else {
                loadMoreWrapper.addData(arrayList, 0);
            }
            loadMoreWrapper.notifyItemRangeInserted(0, arrayList.size());
            loadMoreWrapper.setLoadUpMoreFinished(null);
            appendToList(arrayList, 4);
        } else if (loadType == 5) {
            // The first load closes both footers, selects the source video, shows its cover and
            // play count, tells the host loading is done, and rebuilds the pager from the loader.
            loadMoreWrapper.setLoadMoreFinished(null);
            loadMoreWrapper.setLoadUpMoreFinished(null);

            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                OnlineVideo bean = (OnlineVideo) arrayList.get(i);
                if (TextUtils.equals(bean.getVideoId(), loadedVideoId)) {
                    bean.setIsSelected(true);
                    loadAggregationCover(bean);
                    if (bean.aggregationDetailDTO != null) {
                        setNumText(aggregationNum, bean.aggregationDetailDTO.playCount);
                    }
                    break;
                }
            }
            slideCallback.onSlideLoaded(true);
            loadMoreWrapper.setData(arrayList);

            refreshWorksList(loadIdentify);
        }
    }

    @Override
    public void onError(int loadType, NetException exception) {
    }

    /**
     * Handles a failed load for the current identifiers. A non-empty list shows a no-more footer,
     * at the top for load type 4 and at the bottom otherwise. An empty list instead resets for
     * type 5 or closes the footer for types 4 and 2.
     */
    @Override
    public void onFailed(int loadType, NetException exception, String identify) {
        boolean isError = !TextUtils.isEmpty(loadIdentify) && loadIdentify.equals(identify);
        isError = isError || !TextUtils.isEmpty(uploaderLoadIdentify) && uploaderLoadIdentify.equals(identify);
        if (!isError) {
            Logger.d(TAG, "onFailed exit for error identify "
                    + loadIdentify + ", mUploaderLoadIdentify : " + uploaderLoadIdentify);
            return;
        }

        // Load-more stays on after a failure.
        setGroupLoadMoreFinished(true);
        if (loadMoreWrapper.getRealCount() > 0) {
            if (loadType == 4) {
                loadMoreWrapper.setLoadUpMoreFinished(ResourceUtils.getString(R.string.load_more_no_more));
            } else {
                loadMoreWrapper.setNoMoreData(ResourceUtils.getString(R.string.load_more_no_more));
            }
        } else {
            if (loadType == 5) {
                // Clearing lastLoadUserId makes the next drag treat the uploader as changed and
                // request the works again.
                lastLoadUserId = null;
                refreshWorksList(loadIdentify);
            } else if (loadType == 4) {
                loadMoreWrapper.setUpNoMoreData(null);
            } else if (loadType == 2) {
                loadMoreWrapper.setLoadMoreFinished(null);
            }
        }
    }

    /**
     * Rebuilds the pager from the loader registered under identify, only while the works are open.
     * An empty loader leaves just the origin item at the current index. It ends by scrolling the
     * works list to the playing entry.
     */
    private void refreshWorksList(String identify) {
        if (!scrollLayout.isWorksOpened() || ListUtils.isEmpty(currentItems)) {
            return;
        }

        EpisodeDataLoader loader = SmallVideoRequestManager.getInstance().getLoader(identify);
        if (loader == null) {
            return;
        }
        // switch the pager to the loaded data source
        ((ContainPageCallbacks) pagerAdapter).selectPage(-2);
        List data = loader.getItems();

        Logger.d(TAG, "data.size = " + data.size());

        SmallVideoDetailPageItem currentItem;
        boolean isReset = ListUtils.isEmpty(data);
        if (isReset) {
            currentItem = getOriginItemAt(currentPosition);
        } else {
            currentItem = getItemAt(currentPosition);
        }
        String nowPlayId = currentItem == null ? null : currentItem.getVideoId();
        currentItems.clear();
        if (isReset) {
            currentItems.add(currentItem);
        } else {
            currentItems.addAll(buildItems(data, currentItem));
        }

        ((ContainPageCallbacks) pagerAdapter).updateVideoPosition(nowPlayId, -1);
        pagerAdapter.notifyDataSetChanged();
        ((ContainPageCallbacks) pagerAdapter).selectPage(-1);
        scrollToPosition(layoutManager, worksRecycler, currentPosition);
    }

    /**
     * Loads the aggregation cover into the bottom bar icon, with the same "7" size argument as the
     * uploader icon. A missing cover or URL leaves the previous image.
     */
    private void loadAggregationCover(OnlineVideo video) {
        if (aggregationIcon == null) {
            return;
        }

        Aggregation aggregationDetailDTO = video.aggregationDetailDTO;
        if (aggregationDetailDTO != null
                && aggregationDetailDTO.getAggregationCover() != null
                && !TextUtils.isEmpty(video.aggregationDetailDTO.getAggregationCover().getUrl())) {
            String url = ImageUrlUtils.toImageUrl(
                    video.aggregationDetailDTO.getAggregationCover().getUrl(), "7");
            ImageLoader.getInstance().load(activity, new RequestHost(fragment), url, aggregationIcon);
        }
    }

    /**
     * Shows or hides the aggregation bar together with the episode count area.
     */
    private void setAggregationVisible(boolean b) {
        int visibility = b ? View.VISIBLE : View.GONE;
        ViewUtils.setVisibility(bottomAggregationLayout, visibility);
        ViewUtils.setVisibility(aggregationNumArea, visibility);
    }

    /**
     * Switches the bottom bar to the aggregation: it hides the uploader count area and shows the
     * name, cover, play count and episode count. The collect button is reset only when the
     * aggregation changes. storeRepository is set here and is needed by onCollectClick.
     */
    private void bindAggregation() {
        setUploaderNameVisible(false);
        setAggregationVisible(true);
        String name = currentVideo.aggregationName;
        if (!TextUtils.isEmpty(name)) {
            ViewUtils.setText(aggregationName, name);
            ViewUtils.setVisibility(aggregationName, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(aggregationName, View.GONE);
        }
        loadAggregationCover(currentVideo);
        if (slideAggregationNum != null && currentVideo.aggregationDetailDTO != null) {
            // Rebinding the same aggregation keeps the button's state and animation. A change sets
            // the play count, stops the animation unless stored, binds the stored state and hides
            // the button until the panel opens.
            if (collectButton != null && !TextUtils.equals(currentVideo.aggregationId, lastAggregationId)) {
                setNumText(aggregationNum, currentVideo.aggregationDetailDTO.playCount);
                if (currentVideo.isStore != 1) {
                    collectButton.cancelAnim();
                }
                isStored = currentVideo.isStore == 1;
                lastAggregationId = currentVideo.aggregationId;
                collectButton.setData(lastAggregationId, isStored);
                ViewUtils.setVisibility(collectButton, View.GONE);
            }
            // The panel's count shows the latest update number, refreshed on every bind.
            setNumText(slideAggregationNum, currentVideo.aggregationDetailDTO.latestUpdateNum);
        }
        storeRepository = AggregationStoreRepository.getInstance();
    }

    /**
     * Type 405 asks for earlier items, which are loaded only when hasPrevious is set. Any other
     * type asks for later items, which need both hasMore and a finished first load. Otherwise a
     * no-more footer is shown.
     */
    @Override
    public void onLoadMore(int type, int position) {
        if (dataLoader == null) {
            return;
        }
        if (type == 405) {
            if (hasPrevious) {
                dataLoader.loadPrevious(4);
            } else {
                loadMoreWrapper.setLoadUpMoreFinished(ResourceUtils.getString(R.string.load_more_no_more));
            }
        } else {
            if (hasMore && dataLoaded) {
                dataLoader.loadMoreData();
            } else {
                loadMoreWrapper.setNoMoreData(ResourceUtils.getString(R.string.load_more_no_more));
            }
        }
    }

    @Override
    public void onItemClick(View view, AdapterViewHolder holder, Object bean, int pos) {
    }

    @Override
    public void onItemRemoved(int position) {
    }

    @Override
    public void onLoadStateChanged(int state) {
    }

    /**
     * Lays the bars and lists out for fold or normal screens. Fold screens get transparent bars
     * and no list bottom margin. In the main container, the panel and the top layout get the notch
     * height as top margin on fold screens or a pad in landscape. An open panel's list top margin
     * is set from the panel width.
     */
    public void adjustLayoutMargins(boolean isFoldDevice) {
        if (isFoldDevice) {
            if (bottomUploaderLayout != null) {
                bottomUploaderLayout.setBackground(null);
            }
            if (bottomAggregationLayout != null) {
                bottomAggregationLayout.setBackground(null);
            }
        } else {
            if (bottomUploaderLayout != null) {
                bottomUploaderLayout.setBackgroundColor(ResourceUtils.getColor(R.color.lib_black));
            }
            if (bottomAggregationLayout != null) {
                bottomAggregationLayout.setBackgroundColor(ResourceUtils.getColor(R.color.lib_black));
            }
        }

        if (worksRecycler != null) {
            // The cast assumes the works list sits in a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) worksRecycler.getLayoutParams();
            params.bottomMargin = isFoldDevice ? 0 : (int) ResourceUtils.getDimension(R.dimen.vv_online_slide_work_recycler_view_margin_bottom);
            worksRecycler.setLayoutParams(params);
        }
        if (isMainContainer()) {
            // A pad in landscape takes the same notch offset as a fold screen.
            boolean isMultiWindow = ScreenUtils.isPad() && ScreenUtils.isLandscape(activity);
            int detailTopMargin = 0;
            if (isFoldDevice) {
                detailTopMargin = NotchUtils.getNotchHeight();
            }
            if (isMultiWindow) {
                detailTopMargin = NotchUtils.getNotchHeight();
            }
            if (rightWorksLayout != null) {
                ViewGroup.LayoutParams layoutParams = rightWorksLayout.getLayoutParams();
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) layoutParams).topMargin = detailTopMargin;
                } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) layoutParams).topMargin = detailTopMargin;
                }
                rightWorksLayout.setLayoutParams(layoutParams);
            }

            if (topLayout != null) {
                ViewGroup.LayoutParams layoutParams = topLayout.getLayoutParams();
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) layoutParams).topMargin = detailTopMargin;
                } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) layoutParams).topMargin = detailTopMargin;
                }
                topLayout.setLayoutParams(layoutParams);
            }
        }

        if (isSlideOpen() && refreshLayout != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
            if (!isFoldDevice) {
                int width = (int) ResourceUtils.getDimension(R.dimen.small_immersive_slide_works_right_width);
                // Applies the 37.7 to 58.7 ratio to the full panel width, which is the top margin
                // onScrollChanged reaches at fully open.
                params.topMargin = (int) (width * 37.7f / 58.7f);
            } else {
                params.topMargin = 0;
            }
            refreshLayout.setLayoutParams(params);
        }
        // Layout changes can rebind item views, so the play icon is refreshed afterwards.
        updatePlayIcon();
    }

    private boolean isMainContainer() {
        return fragment instanceof MainVideoContainerFragment;
    }

    /**
     * A player item exists once the current page's delegate has a play control holder.
     */
    private boolean hasPlayerItem(SmallVideoDetailDelegate delegate) {
        return delegate != null
                && delegate.getPlayControlHolder() != null;
    }

    // report for the follow button click
    private void reportFollowClick() {
        VideoPageUploaderSlideBean reportBean = new VideoPageUploaderSlideBean();
        reportBean.upSource = String.valueOf(upSource);
        reportBean.upId = String.valueOf(userId);
        reportBean.contentId = String.valueOf(videoId);
        reportBean.requestId = String.valueOf(requestId);
        reportBean.contentType = isImageSet ? "2" : "1";
        ReportFacade.onTraceImmediateEvent("004|052|01|156", reportBean);
    }

    /**
     * Rewrites originItems, keeping the entry at position and every entry whose id differs from
     * item's, so other copies of the same video are removed. For ids [a, b, c, b] and position 1
     * holding b, the result is [a, b, c].
     */
    private void removeItemFrom(int position, SmallVideoDetailPageItem item) {
        if (ListUtils.isEmpty(originItems) || item == null || item.getVideoId() == null) {
            return;
        }
        List<SmallVideoDetailPageItem> list = new ArrayList<>(originItems.size());
        for (int i = 0; i < originItems.size(); i++) {
            if (position == i || !TextUtils.equals(item.getVideoId(),
                    ((SmallVideoDetailPageItem) originItems.get(i)).getVideoId())) {
                list.add((SmallVideoDetailPageItem) originItems.get(i));
            }
        }
        originItems.clear();
        originItems.addAll(list);
    }

    /**
     * While the panel is closed, copies the pager's pages into originItems, so the close path can
     * restore the recommend list as it was before opening.
     */
    public void syncOriginList() {
        Logger.d(TAG, "syncOriginList, isSlideClose = " + isSlideClose());
        if (isSlideClose() && originItems != null && pagerAdapter != null) {
            originItems.clear();
            originItems.addAll(((ContainPageCallbacks) pagerAdapter).getPages());
            Logger.d(TAG, "syncOriginList, mSmallVideoListRecommend.size = " + originItems.size());
        }
    }

    /**
     * Stops pending exposure, detaches from the loader and removes every loader this presenter
     * registered.
     */
    public void onDestroy() {
        if (worksRecycler != null) {
            worksRecycler.removeCallbacks(exposeRunnable);
        }
        if (dataLoader != null) {
            dataLoader.removeCallback(this);
        }
        clearLoadIdentifiers();
    }

    private void clearLoadIdentifiers() {
        if (!ListUtils.isEmpty(loadIdentifiers)) {
            for (String identify : (List<String>) loadIdentifiers) {
                SmallVideoRequestManager.getInstance().remove(identify);
            }
        }
    }

    /**
     * When the works list comes to rest (new state 0) while open, after a state other than 2 and
     * away from the first page, a no-more toast is shown if the current episode number equals the
     * latest update count.
     */
    public void onWorksScrollStateChanged(int newState) {
        if (isSlideOpen() && lastScrollState != 2 && newState == 0 && currentPosition != 0) {
            if (currentVideo != null) {
                int currentNum = currentVideo.currentNum;
                // A current episode number of 0 shows no toast.
                if (currentNum != 0 && currentNum == currentVideo.aggregationDetailDTO.latestUpdateNum) {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.load_more_no_more));
                }
            }
        }
        lastScrollState = newState;
    }

    /**
     * Finds the panel and bar views, sets fonts and click handlers, builds the works adapter,
     * wrapper and scroller, and applies the starting layout. A layout without the bottom uploader
     * view stops after the first lookups, leaving most views null. updateSlideEnable and the
     * bottom height read the entry flags and stateKey, so setPageType, setSpecialEntry and
     * setLiveListener must run first to take effect.
     */
    public void initViews(View root) {
        scrollLayout = (MainPageScrollLayout) root.findViewById(R.id.main_left_page);
        refreshLayout = (SwipeToLoadLayout) root.findViewById(R.id.refresh_layout);
        viewPager = (VerticalViewPager) root.findViewById(R.id.small_video_immersive_view_pager);
        bottomUploaderLayout = (RelativeLayout) root.findViewById(R.id.bottom_uploader_detail);
        if (bottomUploaderLayout == null) {
            return;
        }

        playerMusk = (ViewGroup) root.findViewById(R.id.small_immersive_slide_works_player_musk);
        uploaderIcon = (ImageView) root.findViewById(R.id.bottom_uploader_icon);
        uploaderName = (TextView) root.findViewById(R.id.bottom_uploader_name);
        interestView = (CommonInterestView) root.findViewById(R.id.bottom_uploader_interest_view);

        if (interestView != null) {
            // A follow tap only sends the follow report. Following itself is handled inside
            // CommonInterestView.
            interestView.setFollowIconClick(() -> SlideWorksPresenter.this.reportFollowClick());
        }
        collectButton = (UgcCollectionButton) root.findViewById(R.id.aggregation_bottom_collect);
        if (collectButton != null) {
            collectButton.setAnimJson(UgcResourceConfig.getInstance().getCollectAnimJson());
            collectButton.setUserClickCollection(new UgcCollectionButton.CollectionClickListener() {
                @Override
                public void onCollect() {
                    onCollectClick();
                }

                @Override
                public void onCollectedStateChanged() {
                    // A state change from the button updates the stored flag and the video's
                    // isStore. The button hides again if the panel has closed in the meantime.
                    isStored = collectButton.isCollected();
                    currentVideo.isStore = isStored ? 1 : 0;
                    if (isSlideClose()) {
                        collectButton.setVisibility(View.GONE);
                    }
                }
            });
        }
        aggregationIcon = (ImageView) root.findViewById(R.id.bottom_aggregation_icon);
        aggregationName = (TextView) root.findViewById(R.id.bottom_aggregation_name);
        TextView slideAggregationTitle = (TextView) root.findViewById(R.id.slide_aggregation_num_title);
        TextView slideAggregationTag = (TextView) root.findViewById(R.id.slide_aggregation_num_tag);
        if (slideAggregationTitle != null) {
            slideAggregationTitle.setTypeface(FontManager.getTypeface());
        }
        if (slideAggregationTag != null) {
            slideAggregationTag.setTypeface(FontManager.getTypeface());
        }

        TextView fansAccount = (TextView) root.findViewById(R.id.bottom_uploader_fans_num_title);
        if (fansAccount != null) {
            fansAccount.setTypeface(FontManager.getTypeface());
        }
        TextView workNum = (TextView) root.findViewById(R.id.slide_works_num_title);
        if (workNum != null) {
            workNum.setTypeface(FontManager.getTypeface());
        }
        TextView aggregationAccount = (TextView) root.findViewById(R.id.bottom_aggregation_num_title);
        if (aggregationAccount != null) {
            aggregationAccount.setTypeface(FontManager.getTypeface());
        }
        // Count numbers use a font loaded from the app's assets. Titles use the FontManager
        // default.
        Typeface typeface = FontManager.loadAssetTypeface(activity.getAssets(), "Rom9Medium.ttf");
        fansNum = (TextView) root.findViewById(R.id.bottom_uploader_fans_num);
        slideWorksNum = (TextView) root.findViewById(R.id.slide_works_num);
        if (fansNum != null) {
            fansNum.setTypeface(typeface);
        }
        if (slideWorksNum != null) {
            slideWorksNum.setTypeface(typeface);
        }
        slideAggregationNum = (TextView) root.findViewById(R.id.slide_aggregation_num);
        if (slideAggregationNum != null) {
            slideAggregationNum.setTypeface(typeface);
        }
        aggregationNum = (TextView) root.findViewById(R.id.bottom_aggregation_num);
        if (aggregationNum != null) {
            aggregationNum.setTypeface(typeface);
        }

        // All bar texts are scaled by the same factor 1.05, with the number variant for counts.
        TextSizeUtils.scaleText(uploaderName, 1.05f);
        TextSizeUtils.scaleText(fansAccount, 1.05f);
        TextSizeUtils.scaleText(workNum, 1.05f);
        TextSizeUtils.scaleTextNumber(fansNum, 1.05f);
        TextSizeUtils.scaleTextNumber(slideWorksNum, 1.05f);
        TextSizeUtils.scaleText(aggregationName, 1.05f);
        TextSizeUtils.scaleText(aggregationAccount, 1.05f);
        TextSizeUtils.scaleTextNumber(aggregationNum, 1.05f);
        TextSizeUtils.scaleText(slideAggregationTitle, 1.05f);
        TextSizeUtils.scaleText(slideAggregationTag, 1.05f);
        TextSizeUtils.scaleTextNumber(slideAggregationNum, 1.05f);

        // Every bar view shares one click handler that routes by view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBottomViewClick(v.getId());
            }
        };

        uploaderNameContainer = (ConstraintLayout) root.findViewById(R.id.bottom_uploader_name_tv);
        aggregationNameContainer = (LinearLayout) root.findViewById(R.id.bottom_aggregation_name_tv);
        if (uploaderIcon != null) {
            uploaderIcon.setOnClickListener(listener);
        }
        if (uploaderNameContainer != null) {
            uploaderNameContainer.setOnClickListener(listener);
        }
        if (aggregationIcon != null) {
            aggregationIcon.setOnClickListener(listener);
        }
        if (aggregationNameContainer != null) {
            aggregationNameContainer.setOnClickListener(listener);
        }

        // The bar starts untappable, with the follow and collect views hidden.
        setBottomClickable(false);
        updateSlideEnable();
        scrollLayout.setOnScrollListener(this);
        rightWorksLayout = (RelativeLayout) root.findViewById(R.id.right_uploader_works_layout);

        worksRecycler = (OnlineVideoRecyclerView) root.findViewById(R.id.works_recycler);

        // When the live state flag is on, the bottom uploader bar takes its height from the
        // facade.
        if (ConfigFlagManager.getInstance().isEnabled(stateKey)) {
            if (bottomUploaderLayout != null) {
                ViewGroup.LayoutParams params = bottomUploaderLayout.getLayoutParams();
                if (params != null) {
                    params.height = SmallVideoFacade.getInstance().getImmersiveBottomViewHeight(stateKey);
                    bottomUploaderLayout.setLayoutParams(params);
                }
            }
        }

        bottomAggregationLayout = (RelativeLayout) root.findViewById(R.id.bottom_aggregation_detail);
        topLayout = (RelativeLayout) root.findViewById(R.id.small_immersive_slide_top);
        worksNumArea = (LinearLayout) root.findViewById(R.id.slide_works_num_area);
        aggregationNumArea = (LinearLayout) root.findViewById(R.id.slide_aggregation_num_area);

        // Starts with the aggregation bar transparent, the panel gone, the bottom bars at alpha 0
        // and both count areas hidden.
        ViewUtils.setAlpha(bottomAggregationLayout, 0.0f);
        ViewUtils.setVisibility(rightWorksLayout, View.GONE);
        setBottomAlpha(0.0F);
        setAggregationVisible(false);
        setUploaderNameVisible(false);

        RequestHost imageLoaderHolder = new RequestHost(fragment);
        // Works list item callbacks. onItemBind is invoked with the tapped item. It reports the
        // tap, toggles play when the tapped entry is the current one, and moves the pager to the
        // matching page.
        slideAdapter = new SlideUploaderSmallVideoAdapter(activity, new SlideUploaderSmallVideoAdapter.ItemListener() {
            @Override
            public void onAttach(RecyclerView.ViewHolder holder) {
                playStatusIcon = (ImageView) holder.itemView.findViewById(R.id.slide_video_play_status);
                updatePlayIcon();
            }

            @Override
            public void onItemBind(AdapterViewHolder holder, OnlineVideo bean) {
                // Subtracting the header count turns the adapter position into an index into the
                // works data.
                int position = holder.getAdapterPosition() - loadMoreWrapper.getHeaderCnt();
                int tmpPos = -1;
                // Finds the page whose video id matches the tapped bean. It stays -1 when the
                // pager has no such page, and the pager then does not move.
                for (int i = 0; i < currentItems.size(); i++) {
                    if (bean != null && currentItems.get(i) != null
                            && TextUtils.equals(bean.videoId, ((SmallVideoDetailPageItem) currentItems.get(i)).getVideoId())) {
                        tmpPos = i;
                        break;
                    }
                }
                if (bean != null) {
                    VideoPageUploaderSlideBean reportBean = new VideoPageUploaderSlideBean();
                    reportBean.requestId = requestId;
                    reportBean.upId = bean.userId;
                    reportBean.upSource = bean.source;
                    reportBean.contentId = bean.getVideoId();
                    if (currentVideo != null && isAggregationMode) {
                        reportBean.aggregationId = currentVideo.aggregationId;
                        ReportFacade.onTraceImmediateEvent("051|001|01|156", reportBean);
                    } else {
                        ReportFacade.onTraceImmediateEvent("049|001|01|156", reportBean);
                    }
                }
                playStatusIcon = (ImageView) holder.itemView.findViewById(R.id.slide_video_play_status);
                // Tapping the playing entry toggles play, except for image sets. The icon is set
                // first, then the tap is passed to the control view.
                if (position == currentPosition) {
                    if (bean.isImageSet) {
                        return;
                    }
                    playOrPause();
                    SmallVideoDetailDelegate delegate = getDetailDelegate();
                    if (delegate != null && hasControllerView(delegate)) {
                        SmallPlayControlView controlHolder = (SmallPlayControlView) delegate.getPlayControlHolder().getPlayerContainer();
                        controlHolder.afterSingleTapped();
                    }
                } else {
                    // Any other entry shows the start icon at once.
                    playStatusIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.slide_works_video_start));
                }

                if (tmpPos >= 0) {
                    // A jump of more than one page, such as from 2 to 5, is instant and hidden
                    // behind a 300 ms mask fade. A neighbouring page is reached with a smooth
                    // pager scroll.
                    if (currentPosition != position && Math.abs(currentPosition - position) > 1) {
                        ObjectAnimator oa = ObjectAnimator.ofFloat(playerMusk, "alpha", 1.0f, 0.0f);
                        oa.setDuration(300L);
                        oa.start();
                        viewPager.setCurrentItem(tmpPos, false);
                    } else {
                        viewPager.setCurrentItem(tmpPos, true);
                    }
                }
            }
        });
        // An attached view becomes the source of the play icon, which is then synced with the
        // player.
        slideAdapter.setAttachListener(new SlideUploaderSmallVideoAdapter.AttachListener() {
            @Override
            public void onAttached(RecyclerView.ViewHolder holder) {
                Logger.d(TAG, "onGetPlayingItemView: " + holder);
                playStatusIcon = (ImageView) holder.itemView.findViewById(R.id.slide_video_play_status);
                updatePlayIcon();
            }
        });
        slideAdapter.setExposeListener(this);
        loadMoreWrapper = new UploaderSmallVideoLoadMoreWrapper(activity, slideAdapter, imageLoaderHolder);
        // Load-more starts enabled, and this presenter handles load requests and item clicks.
        loadMoreWrapper.setCanLoadMore(true);
        loadMoreWrapper.setOnLoadMoreListener(this);
        loadMoreWrapper.setOnItemClickListener(this);

        // The centring scroller is reused by onCurrentChanged for each smooth scroll.
        smoothScroller = new CenterSmoothScroller(activity);
        layoutManager = new LinearLayoutManager(activity);
        if (worksRecycler != null) {
            worksRecycler.setLayoutManager(layoutManager);
            ((SimpleItemAnimator) worksRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
            worksRecycler.setAdapter(loadMoreWrapper);
        }

        // Applies the fold or normal layout once all views are found.
        adjustLayoutMargins(DeviceFoldUtils.isFoldDevice(activity));
    }

    /**
     * Fills the works and fan counts and the avatar frame from the uploader info.
     */
    public void updateUserInfo(UgcUploaderDetailVideoListOutput.UserInfoVO userInfo) {
        if (userInfo != null) {
            setNumText(slideWorksNum, userInfo.mVideoNum);
            setNumText(fansNum, userInfo.mFansNum);
            AvatarFrameHolder.avatarFrame = userInfo.avatarFrame;
            if (userInfo.mVideoNum > 0) {
                List<OnlineVideo> fakeList = new ArrayList<>();
                // An empty list gets up to 15 placeholder beans of type 2 while the works load. An
                // uploader with 40 works gets 15.
                int videoNum = Math.min(userInfo.mVideoNum, 15);
                for (int i = 0; i < videoNum; i++) {
                    OnlineVideo bean = new OnlineVideo();
                    bean.setVideoType(2);
                    fakeList.add(bean);
                }
                if (loadMoreWrapper.getInnerAdapter().getDataList() != null && loadMoreWrapper.getInnerAdapter().getDataList().size() == 0) {
                    loadMoreWrapper.setData(fakeList);
                }
            }
        }

    }

    /**
     * Sliding is off in the main container for entry types 300 and 400, off in the secondary
     * container for the types in isSpecialType, and always off in the uploader fragment. Hosts of
     * other types keep the scroll layout's own setting.
     */
    private void updateSlideEnable() {
        if (isMainContainer()) {
            if (isEntry400 || isEntry300Or400) {
                scrollLayout.enableSlide(false);
            } else {
                scrollLayout.enableSlide(true);
            }
        } else if (isSecondaryContainer()) {
            if (isSpecialType()) {
                scrollLayout.enableSlide(false);
            } else {
                scrollLayout.enableSlide(true);
            }
        } else if (isUploaderFragment()) {
            scrollLayout.enableSlide(false);
        }
    }

    /**
     * Shows the start icon and sets isPlaying while the player plays, and the pause icon
     * otherwise. No icon, an empty list or an index past its end leaves things as they are.
     */
    public void updatePlayIcon() {
        if (playStatusIcon == null) {
            return;
        }
        if (ListUtils.isEmpty(loadMoreWrapper.getInnerAdapter().getDataList()) || currentPosition >= loadMoreWrapper.getInnerAdapter().getDataList().size()) {
            return;
        }
        SmallVideoDetailDelegate delegate = getDetailDelegate();
        if (hasPlayerItem(delegate) && delegate.getPlayControlHolder().isPlaying()) {
            playStatusIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.slide_works_video_start));
            ((OnlineVideo) loadMoreWrapper.getInnerAdapter().getDataList().get(currentPosition)).setIsPlaying(true);
        } else {
            playStatusIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.slide_works_video_pause));
            ((OnlineVideo) loadMoreWrapper.getInnerAdapter().getDataList().get(currentPosition)).setIsPlaying(false);
        }
    }

    /**
     * Switches the bottom bar to the uploader. It resets the icon retry, shows the nickname and
     * icon and binds the follow view. The follow view is visible only while the panel is open.
     */
    private void bindUploaderInfo() {
        pendingIconUrl = "";
        iconRetried = false;
        setAggregationVisible(false);
        setUploaderNameVisible(true);
        String nickName = currentVideo.getNickname();
        if (!TextUtils.isEmpty(nickName)) {
            ViewUtils.setText(uploaderName, nickName);
            ViewUtils.setVisibility(uploaderName, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(uploaderName, View.GONE);
        }
        String iconUrl = currentVideo.getUserIconUrl();
        // The signed-in user's own videos show the account's avatar instead of the one on the
        // video.
        boolean isNeedCachedIcon = TextUtils.equals(currentVideo.userId, AccountFacade.getAccountInfo().openId);
        String icon = ImageUrlUtils.toImageUrl(
                isNeedCachedIcon ? AccountFacade.getAccountInfo().getAvatar() : iconUrl, "7");
        if (uploaderIcon != null) {
            if (TextUtils.isEmpty(icon)) {
                uploaderIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.vv_comment_default_user_icon));
            } else {
                loadIcon(icon);
            }
        }

        if (interestView != null) {
            // The follow state comes from the shared cache first, and from the video's followed
            // flag only when the cache has no entry.
            if (currentVideo.getCanFollow() == 1) {
                boolean follow = true;
                if (InterestStateCache.getInstance().hasFlag(userId)) {
                    follow = InterestStateCache.getInstance().getFlag(userId);
                } else if (currentVideo.followed != 1) {
                    follow = false;
                }
                InterestUpData p = new InterestUpData(userId, false, upSource);
                p.reportType = String.valueOf(13);
                p.pageType = String.valueOf(8);
                p.upAvatar = icon;
                // The follow view is rebound only when the uploader id or source changes, so a
                // follow made in the view is not overwritten by a rebind for the same uploader.
                InterestUpData upData = interestView.getUpData();
                if (upData != null) {
                    if (!TextUtils.equals(upData.upId, p.upId)
                            || !TextUtils.equals(upData.source, p.source)) {
                        interestView.setUpData(p);
                        interestView.setInterested(follow);
                    }
                } else {
                    interestView.setUpData(p);
                    interestView.setInterested(follow);
                }
            }
            int interestState = isSlideOpen() ? View.VISIBLE : View.GONE;
            ViewUtils.setVisibility(interestView, interestState);
        }
    }

    /**
     * Loads the uploader icon. A failure stores the URL and clears the retry flag, so
     * setBottomAlpha retries once when the bar is shown.
     */
    private void loadIcon(String newIcon) {
        if (uploaderIcon == null) {
            return;
        }

        ImageLoader.getInstance().loadWithListener(fragment.getContext(), new RequestHost(fragment), newIcon,
                uploaderIcon, imageOptions, new ImageLoadListener() {

            @Override
            public void onLoadSuccess(ImageView view, Drawable drawable) {
                pendingIconUrl = "";
            }

            @Override
            public void onLoadFailed() {
                // remembered so the icon is loaded again once the bottom bar shows
                pendingIconUrl = newIcon;
                iconRetried = false;
            }

            @Override
            public void onLoadStart() {
            }
        });
    }

    private boolean hasControllerView(SmallVideoDetailDelegate delegate) {
        return hasPlayerItem(delegate)
            && delegate.getPlayControlHolder().getPlayerContainer() != null;
    }

    /**
     * Reports each exposed works entry, with the aggregation id in aggregation mode. The request
     * id comes from the current video.
     */
    @Override
    public void onExpose(List videoList) {
        if (!ListUtils.isEmpty(videoList)) {
            for (int i = 0; i < videoList.size(); i++) {
                VideoPageUploaderSlideBean bean = new VideoPageUploaderSlideBean();
                bean.upId = ((OnlineVideo) videoList.get(i)).userId;
                bean.upSource = ((OnlineVideo) videoList.get(i)).source;
                bean.contentId = ((OnlineVideo) videoList.get(i)).getVideoId();
                bean.requestId = currentVideo.ugcReqId;
                if (currentVideo != null && isAggregationMode) {
                    bean.aggregationId = currentVideo.aggregationId;
                    ReportFacade.onTraceImmediateEvent("051|001|02|156", bean);
                } else {
                    ReportFacade.onTraceImmediateEvent("049|001|02|156", bean);
                }
            }
        }
    }

    /**
     * Fade-out curve: 1 at 0, reaching 0 at 0.7 and staying there. For 0.35 it returns 0.5.
     */
    private float getAlphaOut(float innerRange) {
        float out = 0.7f - innerRange;
        if (out >= 0.0f) {
            return out / 0.7f;
        } else {
            return 0.0f;
        }
    }

    /**
     * Fade-in curve: 0 up to 0.3, then rising to 1 at 1.0. For 0.65 it returns 0.5. Between 0.3
     * and 0.7 the two curves overlap, so one view fades out as the other fades in.
     */
    private float getAlphaIn(float innerRange) {
        float in = innerRange - 0.3f;
        if (in >= 0.0f) {
            return in / 0.7f;
        } else {
            return 0.0f;
        }
    }

    /**
     * Makes the bar's icons and names tappable or not. The follow view is shown only when
     * tappable, and the collect button only when tappable and not collected.
     */
    private void setBottomClickable(boolean clickable) {
        if (aggregationIcon != null) {
            aggregationIcon.setClickable(clickable);
        }
        if (aggregationNameContainer != null) {
            aggregationNameContainer.setClickable(clickable);
        }
        if (uploaderIcon != null) {
            uploaderIcon.setClickable(clickable);
        }
        if (uploaderNameContainer != null) {
            uploaderNameContainer.setClickable(clickable);
        }
        int interestState = clickable ? View.VISIBLE : View.GONE;
        int collectState = clickable && !isStored ? View.VISIBLE : View.GONE;
        ViewUtils.setVisibility(collectButton, collectState);
        ViewUtils.setVisibility(interestView, interestState);
    }

    /**
     * Restores the bottom tab and hides the uploader bar without changing the aggregation bar.
     */
    private void hideBottomBar() {
        setBottomTabAlpha(1.0f);
        ViewUtils.setAlpha(bottomUploaderLayout, 0.0f);
        ViewUtils.setVisibility(bottomUploaderLayout, View.INVISIBLE);
    }

    /**
     * Sets the alpha of the bars and the top layout. The uploader bar changes only while the
     * fragment is not expanded or in specialMode, and becomes INVISIBLE at alpha 0 so it takes no
     * taps.
     */
    private void setBottomAlpha(float alpha) {
        if (!expanded || specialMode) {
            ViewUtils.setAlpha(bottomUploaderLayout, alpha);

            ViewUtils.setVisibility(bottomUploaderLayout, 0.0F == alpha ? View.INVISIBLE : View.VISIBLE);
        }

        ViewUtils.setAlpha(bottomAggregationLayout, alpha);
        ViewUtils.setAlpha(topLayout, alpha);

        // Once the bar is more than half visible, a failed icon is loaded again a single time.
        if (!iconRetried && alpha > 0.5F && !TextUtils.isEmpty(pendingIconUrl)) {
            iconRetried = true;
            loadIcon(pendingIconUrl);
        }
    }

    private void setBottomTabAlpha(float alpha) {
        if (!liveStateVisible) {
            SmallVideoFacade.getInstance().changeBottomTabLayoutAlpha(alpha);
        }
    }

    /**
     * Collects the current aggregation, only when it is not collected yet. On success it flips the
     * stored flag, plays the collect animation and posts the store change events. The tap is
     * reported whatever the outcome.
     */
    private void onCollectClick() {
        if (currentVideo != null && !isStored) {
            aggregationInput = new AggregationInput(currentVideo.aggregationId);
            storeRepository.load(new DataSource2.LoadCallback<AggregationStoreOutput>() {
                @Override
                public void onDataNotAvailable(NetException e) {
                    ToastUtils.show(ImageSelector.getInstance().getDefaultMessage());
                }

                @Override
                public void onLoaded(AggregationStoreOutput aggregationStoreOutput) {
                    // Only an answer with isSuccess 1 changes state. Other answers and failures
                    // leave the button as it was, and failures show a message.
                    if (aggregationStoreOutput.isSuccess == 1) {
                        isStored = !isStored;
                        Window window = activity.getWindow();
                        if (window != null) {
                            View decorView = window.getDecorView();
                            if (decorView != null) {
                                // The lambda passed to the animation helper cancels the
                                // aggregation in the store helper and shows the aggregation
                                // dialog.
                                CollectAnimHelper.play(activity, decorView, isStored, () -> {
                                    AggregationStoreHelper.cancel(currentVideo.aggregationId);
                                    AggregationDialogHelper.show(activity, 2);
                                });
                            }
                        }
                        aggregationInput.mIsStore = isStored;

                        EventBus.getDefault().post(new AggregationStoreChangedEvent(currentVideo.aggregationId, isStored));

                        AggregationStoreEvent event = new AggregationStoreEvent();
                        event.aggregationId = currentVideo.aggregationId;
                        event.isStore = isStored;
                        EventBus.getDefault().post(event);

                        CollectChangedEvent changedEvent = new CollectChangedEvent(currentVideo.aggregationId, isStored);
                        changedEvent.tag = toString();
                        EventBus.getDefault().post(changedEvent);
                        EventBus.getDefault().post(new StatusEvent(10002));
                        EventBus.getDefault().post(new PersonInfoChangedEvent());
                    }
                }
            }, 1, aggregationInput);

            AggregationReportBean reportBean = new AggregationReportBean();
            reportBean.aggregationId = currentVideo.aggregationId;
            reportBean.store = String.valueOf(isStored ? 0 : 1);
            reportBean.requestId = currentVideo.ugcReqId;
            ReportFacade.onTraceImmediateEvent("051|002|01|156", reportBean);
        }
    }

    /**
     * Entry types that keep sliding off in the secondary container.
     */
    private boolean isSpecialType() {
        return entryType == 7
                || entryType == 10
                || entryType == 19
                || entryType == 202
                || entryType == 201
                || entryType == 52
                || entryType == 23
                || entryType == 22
                || entryType == 203
                || entryType == 32;
    }

    private boolean isSecondaryContainer() {
        return fragment instanceof SecondaryVideoContainerFragment;
    }

    private boolean isUploaderFragment() {
        if (fragment != null) {
            return SmallVideoFacade.getInstance().isUploaderFragment(fragment);
        }
        return false;
    }

    private void setUploaderNameVisible(boolean b) {
        int visibility = b ? View.VISIBLE : View.GONE;
        ViewUtils.setVisibility(worksNumArea, visibility);
    }

    private void notifySecondarySlide(boolean enable) {
        if (isSecondaryContainer()) {
            ((SecondaryVideoContainerFragment) fragment).setAutoPlayEnabled(enable);
        }
    }

    /**
     * A cached loader counts only when its key is set, the loader is still registered and the
     * current page's ugcType is 1 or 3.
     */
    private boolean hasCacheData() {
        return !StringUtils.isEmpty(uploaderLoadIdentify)
                && SmallVideoRequestManager.getInstance().getLoader(uploaderLoadIdentify) != null
                && isTypeOneOrThree(ugcTypeCurrent);
    }

    private boolean isTypeOneOrThree(int ugcType) {
        return ugcType == 1 || ugcType == 3;
    }

    /**
     * Records a view of the current video for its uploader. With no current video nothing is
     * recorded.
     */
    public void recordVideoView() {
        if (currentVideo == null) {
            return;
        }
        VideoViewRecorder.getInstance().report(currentVideo.userId, currentVideo.videoId);
    }

    private boolean isPlayerType(int fromType) {
        return fromType == 201 || fromType == 52 || fromType == 53;
    }

    /**
     * Shows a count formatted by CountFormatUtils. Values under 10000 are plain text. Larger
     * values draw the last character at 13.3 dp, and values of 100000000 or more also shift that
     * character with an offset span.
     */
    private void setNumText(TextView entry, long num) {
        String playCountText = CountFormatUtils.formatCount(num, true);

        AbsoluteSizeSpan ageSizeRelativeSpan = new AbsoluteSizeSpan(ResourceUtils.dp2px(13.3f), false);
        SpannableStringBuilder numberSpanStr = new SpannableStringBuilder(playCountText);
        int length = numberSpanStr.length();
        if (num < 10000L) {
            ViewUtils.setText(entry, playCountText);
        } else if (num < 100000000L) {
            numberSpanStr.setSpan(ageSizeRelativeSpan, length - 1, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            if (entry != null) {
                entry.setText(numberSpanStr);
            }
        } else {
            UgcTabsScrollView.OffsetSpan raise = new UgcTabsScrollView.OffsetSpan(ResourceUtils.dp2px(15.0f), 0,
                    -ResourceUtils.dp2px(1.3f));
            numberSpanStr.setSpan(ageSizeRelativeSpan, length - 1, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            numberSpanStr.setSpan(raise, length - 1, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            if (entry != null) {
                entry.setText(numberSpanStr);
            }
        }
    }

    /**
     * Needs initViews to have found the scroll layout.
     */
    public void setSlideEnabled(boolean enabled) {
        scrollLayout.enableSlide(enabled);
    }

    /**
     * Overrides the 300 or 400 flag that setPageType set, so the later of the two calls wins.
     */
    public void setSpecialEntry(boolean isSpecialEntry) {
        this.isEntry300Or400 = isSpecialEntry;
    }

    /**
     * Type 400 sets both flags, and type 300 sets only the second one.
     */
    public void setPageType(int entryType) {
        this.entryType = entryType;
        this.isEntry400 = entryType == 400;
        isEntry300Or400 = entryType == 400 || entryType == 300;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    /** Shows the uploader and aggregation bars at the bottom of the page, or hides them. */
    public void setBottomTabVisible(boolean visible) {
        setBottomAlpha(visible ? 1.0F : 0.0F);
    }

    /** The bottom bars take taps only while the pager is at rest, so a tap acts on the shown video. */
    public void onPageScrollStateChanged(int state) {
        setBottomClickable(state == ViewPager.SCROLL_STATE_IDLE && isSlideOpen());
    }

    /** A turn of the screen lays the bars and the works list out again. */
    public void onOrientationChanged(boolean isLandscape) {
        adjustLayoutMargins(DeviceFoldUtils.isFoldDevice(activity));
    }

    public void setHostEntrance(String hostEntrance) {
        this.hostEntrance = hostEntrance;
    }

    /**
     * True once onPageSelected has stored both the page item and its video. Otherwise the error is
     * logged.
     */
    private boolean hasCurrentData() {
        if (currentPageItem == null || currentVideo == null) {
            Logger.e(TAG, "isSlideAggregation error for current data is null");
            return false;
        }

        return true;
    }

    /**
     * Turns specialMode on or off and listens on the live state key. Hiding the live state sets
     * liveStateVisible to true, which stops setBottomTabAlpha from changing the tab. Showing it
     * sets the flag back to false.
     */
    public void setLiveListener(boolean enabled, String stateKey) {
        specialMode = enabled;
        this.stateKey = stateKey;
        ConfigFlagManager.getInstance().addListener(stateKey, new LiveStateListener() {
            @Override
            public void onLiveShown() {
                liveStateVisible = false;
            }

            @Override
            public void onLiveHidden() {
                liveStateVisible = true;
            }
        });
    }

    /**
     * Binds the bottom bar to the page the pager selected. It stores the page item, ugcType and
     * video, syncs the origin list, and rebinds the uploader or aggregation for a new video. It
     * ignores selections before initViews, out of range or without a video.
     */
    public void onPageSelected(int position) {
        if (loadMoreWrapper == null) {
            return;
        }

        if (ListUtils.isEmpty(currentItems)) {
            return;
        }

        if (position >= currentItems.size()) {
            return;
        }
        SmallVideoDetailPageItem pageItem = (SmallVideoDetailPageItem) currentItems.get(position);
        if (pageItem == null) {
            return;
        }
        currentPageItem = pageItem;
        ugcTypeCurrent = currentPageItem.ugcType;

        currentVideo = pageItem.getVideo();

        if (currentVideo == null) {
            return;
        }

        syncOriginList();
        // The same video, an empty id, or a video with neither an icon URL nor an aggregation id
        // keeps the current binding.
        if (TextUtils.isEmpty(currentVideo.videoId)
                || currentVideo.videoId.equals(videoId)
                || TextUtils.isEmpty(currentVideo.getUserIconUrl()) && TextUtils.isEmpty(currentVideo.aggregationId)) {
            return;
        }

        userId = currentVideo.userId;
        // A different uploader clears lastLoadUserId, so the next drag requests that uploader's
        // works.
        boolean isUserChanged = !StringUtils.isEmpty(userId) && !userId.equals(lastLoadUserId);
        if (isUserChanged) {
            lastLoadUserId = null;
        }
        upSource = currentVideo.source;
        videoId = currentVideo.videoId;
        isImageSet = currentVideo.isImageSet;

        // A video without an aggregation id picks uploader mode over aggregation mode.
        if (hasCurrentData() && TextUtils.isEmpty(currentVideo.aggregationId)) {
            isAggregationMode = false;
            bindUploaderInfo();
        } else {
            isAggregationMode = true;
            bindAggregation();
        }

        // While closed, the scene type follows the video, a user change empties the works list and
        // turns load-more back on, and loadedVideoId is cleared so the next drag treats the video
        // as new.
        if (isSlideClose()) {
            sceneType = currentVideo.sceneType;
            if (isUserChanged) {
                loadMoreWrapper.setData(null);
                loadMoreWrapper.setCanLoadMore(true);
            }
            loadedVideoId = null;
        }
    }

    /**
     * Handles guide events for this host's activity by recording a view and passing the visibility
     * to the host. An open panel with an empty works list does not pass it on.
     */
    public void onGuideClick(GuideClickEvent event) {
        int activityHash = getActivityHash();
        if (activityHash == -1 || activityHash != event.targetId) {
            return;
        }

        recordVideoView();

        if ((slideAdapter == null || slideAdapter.getItemCount() <= 0) && isSlideOpen()) {
            return;
        }
        notifyHostVisibility(event.isVisible(), event.isAnimated(), event.forceRefresh);
    }

    /**
     * Keeps the stored flag and the works list beans in step with collect changes posted from
     * elsewhere. A bean's isStore takes the event's status field, while the stored flag takes
     * isStore.
     */
    public void onCollectChanged(CollectChangedEvent event) {
        if (currentVideo != null && TextUtils.equals(currentVideo.aggregationId, event.aggregationId)) {
            isStored = event.isStore;
        }
        if (!TextUtils.isEmpty(event.aggregationId) && slideAdapter != null && !ListUtils.isEmpty(slideAdapter.getDataList())) {
            List<OnlineVideo> data = (List<OnlineVideo>) slideAdapter.getDataList();
            for (OnlineVideo onlineVideo : data) {
                if (onlineVideo != null && TextUtils.equals(event.aggregationId, onlineVideo.aggregationId)) {
                    onlineVideo.isStore = event.status;
                }
            }
        }
    }

    /**
     * Only aggregation mode shows play counts from this event.
     */
    public void onPlayCountEvent(AggregationPlayCountEvent event) {
        if (aggregationNum != null && isAggregationMode) {
            setNumText(aggregationNum, event.playCount);
        }
    }

    /**
     * Identifies this presenter's activity for event filtering. Without a host or a host activity
     * it returns -1.
     */
    private int getActivityHash() {
        Activity activity = null;
        if (containerHost != null) {
            activity = containerHost.getHostActivity();
        }
        return activity == null ? -1 : activity.hashCode();
    }

    /**
     * Returns the current detail page's presenter only when the pager adapter is a
     * SmallVideoDetailViewAdapter whose current view is a SmallVideoDetailView2. Otherwise it
     * returns null.
     */
    public SmallVideoDetailDelegate getDetailDelegate() {
        if (pagerAdapter instanceof SmallVideoDetailViewAdapter) {
            BaseView view = ((SmallVideoDetailViewAdapter) pagerAdapter).getCurrentView();
            if (view instanceof SmallVideoDetailView2) {
                return ((SmallVideoDetailView2) view).presenter;
            }
        }
        return null;
    }

    /**
     * Smooth scroller for the works list that centres the target, slightly raised, and caps how
     * long a long scroll takes.
     */
    public class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Aligns the item's centre 280 px above the list's centre. For a list of 0 to 1000 and
            // an item at 900 to 1000, dt is 500 - 950 - 280 = -730, which moves the item to 170 to
            // 270.
            return (boxStart + (boxEnd - boxStart) / 2) -
                    (viewStart + (viewEnd - viewStart) / 2) - 280;
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // 120 divided by the density gives milliseconds per pixel. At 480 dpi that is 0.25 ms
            // per pixel.
            return 120f / displayMetrics.densityDpi;
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            // Distances over 1000 px are timed as 1000 px, so a far target takes no longer than a
            // 1000 px scroll.
            if (dx > 1000) {
                dx = 1000;
            }
            return super.calculateTimeForScrolling(dx);
        }
    }

    /**
     * Brings position pos into view with two rows above it. A target at or above the first visible
     * row jumps there. A visible target is scrolled by its child's top. A target below the visible
     * range, or a list with nothing laid out, puts pos itself at the top.
     */
    private void scrollToPosition(LinearLayoutManager mLinearLayoutManager, RecyclerView mRecyclerView, int pos) {
        if (mLinearLayoutManager == null || mRecyclerView == null) {
            return;
        }

        // keep two items above the target visible
        final int PREOFFSET = 2;
        // With pos 10 the target row is 8. If rows 3 to 12 are visible, the list scrolls by the
        // top of child 5.
        pos = pos - PREOFFSET;

        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();

        if (firstItem != -1) {
            if (pos <= firstItem) {
                // Near the start, such as pos 1 giving -1, the jump is clamped to row 0.
                mRecyclerView.scrollToPosition(Math.max(pos, 0));
            } else if (pos <= lastItem) {
                // getChildAt counts from the first visible row, so the offset from firstItem picks
                // the target's view.
                int movePosition = pos - firstItem;
                if (mRecyclerView.getChildAt(movePosition) != null) {
                    int top = mRecyclerView.getChildAt(movePosition).getTop();
                    mRecyclerView.scrollBy(0, top);
                }
            } else {
                // Below the visible range the original position goes to the top, without the
                // two-row lead.
                mLinearLayoutManager.scrollToPositionWithOffset(pos + PREOFFSET, 0);
            }
        } else {
            mLinearLayoutManager.scrollToPositionWithOffset(pos + PREOFFSET, 0);
        }

    }
}
