/*
 * Shows one collection's detail page as a RecyclerView list. The list has a profile row followed
 * by the collection's videos, and it can load more pages both upward and downward. The currently
 * playing video is highlighted, and a floating location button reloads the list at that video's
 * cursor. getIntentData reads the id and cursor from the arguments or from the host activity's
 * intent, and initContentView wires the views and wraps the adapter in the load-more wrapper.
 * initData creates the data loader, registers it in DataLoaderRegistry and attaches an
 * AggregationLoadCallback, which writes results back into this fragment's package-visible fields.
 * Until results arrive a skeleton adapter stands in, and each result path puts loadMoreWrapper
 * back on the list.
 */
package com.quadedor.vv.aggregation.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.aggregation.AggregationIdHolder;
import com.quadedor.vv.aggregation.AggregationReportBean;
import com.quadedor.vv.aggregation.AggregationReporter;
import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.aggregation.dataloader.AggregationDetailListDataLoader;
import com.quadedor.vv.aggregation.dataloader.DataLoaderRegistry;
import com.quadedor.vv.aggregation.eventbus.AggregationBaseEvent;
import com.quadedor.vv.aggregation.export.AggregationExportManager;
import com.quadedor.vv.aggregation.net.AggregationDetailModel;
import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.recycleview.AggregationDetailAdapter;
import com.quadedor.vv.aggregation.recycleview.AggregationVideoDelegate;
import com.quadedor.vv.aggregation.recycleview.SameAggregationAdapter;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment2;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonLinearLayoutManager;
import com.quadedor.vv.baselibrary.utils.ActivityUtils;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StatusBarUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.adapter.MultiDirectLoadMoreWrapper;
import com.quadedor.vv.online.smallvideo.adapter.UploaderSmallVideoLoadMoreWrapper;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.widget.recyclerview.SkeletonAdapter;
import com.quadedor.vv.online.widget.recyclerview.SkeletonItem;
import com.quadedor.vv.player.progress.PlayerProgressCache;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.share.ShareController;
import com.quadedor.vv.share.UgcShareReportBean;
import com.quadedor.vv.share.base.ShareEventListener;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.share.base.utils.ShareUtils;
import com.quadedor.vv.swipebacklayout.activity.SwipeBackLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 合辑详情页
 */
public final class AggregationDetailFragment extends BaseFragment2 {

    /**
     * newInstance sets this to null; VideoItemClickListener copies it into its exposure and click
     * reports.
     */
    String moduleName;
    private RelativeLayout titleLayout;
    TextView titleTextView;
    View loadingView;
    CommonVNetErrorPageView errorView;
    View noDataView;
    SwipeBackLayout refreshLayout;
    RecyclerView recyclerView;
    CommonLinearLayoutManager layoutManager;
    AggregationDetailAdapter videoAdapter;
    AggregationDetailListDataLoader dataLoader;
    AggregationInput aggregationInput;
    UploaderSmallVideoLoadMoreWrapper loadMoreWrapper;
    /**
     * Holds the loaded rows without the header, in wrapper order. Downward pages are appended,
     * upward pages are prepended, and onDetailLoaded replaces the whole list; the state-5 branch
     * of the callback searches it to find the scroll target.
     */
    List dataList = new LinkedList();
    /**
     * 合辑ID
     */
    String aggregationId;
    /**
     * 合辑名称
     */
    String aggregationName;
    /**
     * 下一页需要传的游标信息
     */
    int pageCursor = 1;
    /**
     * 合辑是否已收藏
     */
    boolean isStore;
    /**
     * Set from every load result and every detail response. When false, a downward load-more
     * request only shows the "no more" footer and never reaches the loader.
     */
    boolean hasMoreDown;
    String shareUrl;
    /**
     * Same role as hasMoreDown for the upward direction (load-more direction 405).
     */
    boolean hasMoreUp;
    /**
     * Number (currentNum) of the video being watched, taken from the intent. A video row whose
     * currentNum equals it becomes the playing video, it seeds the loader and the location reload,
     * and showLocationGuide does nothing while it is 5 or below.
     */
    int currentCursor;
    /**
     * 合辑内是否有横版视频
     */
    boolean isLandscape = false;
    /**
     * True only when the arguments carry extra_is_in_fragment. In that case the arguments replace
     * the intent as the data source, the status bar is adapted, and goBack is blocked while the
     * export manager is enabled.
     */
    private boolean isInFragment = false;
    /**
     * Index into the wrapper's data list, which excludes the header; -1 means no row is
     * highlighted.
     */
    private int playingIndex = -1;
    /**
     * 标识从哪个入口页面 点击进入。
     */
    private int fromPosition = -1;
    /**
     * newInstance stores 1, the only value that makes initData start loading. A page that is
     * neither style 1 nor embedded shows the status-bar spacer.
     */
    private int enterStyle;
    private String channelId = "";
    /**
     * While true, VideoItemClickListener reports each exposure at once; otherwise it queues the
     * row in pendingItems.
     */
    boolean isVisibleToUser = true;
    ArrayList pendingItems = new ArrayList();
    private boolean canShowLocation = true;
    /**
     * Latch for the scroll listener. Once the playing row has scrolled into view, the location
     * button is hidden and the check is skipped on later scrolls.
     */
    boolean anchorReached = false;
    /**
     * 合辑的状态
     */
    int status;
    private SameAggregationAdapter.OnSameItemActionListener sameAggregationListener;
    /**
     * A new controller is built on every share tap; onConfigurationChanged dismisses its sheet if
     * it is showing.
     */
    private ShareController shareHelper;
    private AggregationVideoDelegate.VideoItemActionListener videoItemListener;
    LinearLayout locationView;
    TextView locationTextView;
    /**
     * Row view of the current video, handed over by the adapter's attached callback. The scroll
     * listener compares its on-screen rectangle with the list's.
     */
    View anchorView;
    /**
     * Every key under which a loader was registered; onDestroy unregisters each of them.
     */
    private List cacheKeys = new ArrayList();
    /**
     * 合辑列表关联的当前播放视频Id
     */
    String playingVideoId;
    private ImageView shareView;
    /**
     * 合辑封面 url
     */
    String coverUrl;
    private static final int DEFAULT_LOCATION_MARGIN_PX = ResourceUtils.dpToPx(120.0F);
    /**
     * Subtracted from both location-button margins so that the button keeps this gap from the
     * right edge.
     */
    static final int LOCATION_OFFSET_PX = ResourceUtils.dpToPx(17.0F);

    int initialLocationMargin;
    /**
     * Left margin for the expanded button (label showing); locationMarginEnd is the margin for the
     * collapsed button. Both are recomputed by updateLocationMargins.
     */
    int locationMarginStart;
    int locationMarginEnd;
    /**
     * One-shot timer that collapses the guide after 3 s. At most one is pending at a time;
     * showLocationGuide and onDestroy cancel it and set it to null.
     */
    private Timer guideTimer;
    /**
     * The timer task reads this flag and skips the animation when it is true. Cancelling a timer
     * does not stop a run() that is already executing, so the flag also covers that case.
     */
    private boolean guideCancelled;
    boolean locationShown;

    /**
     * Does nothing until initContentView has found the title layout.
     */
    private void setTitleBarVisibility(int visibility) {
        RelativeLayout relativeLayout = this.titleLayout;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(visibility);
        }
    }

    /**
     * 根据传入的videoid，在数据列表中找到该视频，将其标记为当前播放项
     *
     * @param videoId 视频ID
     */
    void highlightPlayingVideo(String videoId) {
        // The old mark is cleared before the search, so a null or unmatched id leaves no row
        // highlighted and playingIndex at -1. Example: a match at list index 3 refreshes adapter
        // position 4.
        List videos = loadMoreWrapper.getDataList();
        if (playingIndex >= 0 && playingIndex < videos.size()) {
            OnlineVideo lastPlay = ((AggregationDetailItemBean) videos.get(playingIndex)).getOnlineVideo();
            if (lastPlay != null) {
                lastPlay.isCurrentPlay = false;
            }

            loadMoreWrapper.notifyItemChanged(playingIndex + 1);
        }
        playingIndex = -1;
        for (int i = 0; i < videos.size(); i++) {
            AggregationDetailItemBean bean = (AggregationDetailItemBean) videos.get(i);
            // Only type-0 rows carry a playable video. The loop stops at the first match.
            if (bean.getAggregationType() == 0) {
                OnlineVideo video = bean.getOnlineVideo();
                if (video != null && video.getVideoId().equals(videoId)) {
                    video.isCurrentPlay = true;
                    // 这里要+1，因为RecyclerView中第一个位置是Header！
                    loadMoreWrapper.notifyItemChanged(i + 1);
                    playingIndex = i;
                    break;
                }
            }
        }
    }

    private void onBackClick(View v) {
        goBack();
    }

    /**
     * enter_style 1 makes initData start the first load itself.
     */
    public static AggregationDetailFragment newInstance() {
        AggregationDetailFragment fragment = new AggregationDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("enter_style", 1);
        fragment.moduleName = null;
        fragment.setArguments(bundle);
        return fragment;
    }

    /** The page embedded in another page (beside the feed): the collection's id and name. */
    public static AggregationDetailFragment newInstanceWithIds(int fromPosition, String aggregationId,
            String aggregationName) {
        // No enter_style is stored here, so getIntentData reads 0 and initData does not start the
        // load. The name set below is replaced when the detail response arrives.
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_is_in_fragment", true);
        bundle.putString("aggregation_id", aggregationId);
        bundle.putInt("from_position", fromPosition);
        AggregationDetailFragment fragment = newInstance(bundle);
        fragment.aggregationName = aggregationName;
        return fragment;
    }

    public static AggregationDetailFragment newInstance(Bundle bundle) {
        AggregationDetailFragment fragment = new AggregationDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Hides the title before smooth-scrolling to the top. The scroll listener raises its alpha
     * again as rows move past.
     */
    private void scrollToTop(View v) {
        titleTextView.setAlpha(0.0F);
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * The skeleton goes up before the refresh is requested, so it stays visible until
     * AggregationLoadCallback sets loadMoreWrapper back.
     */
    private void reloadData() {
        showPlaceholderList();
        dataLoader.refresh();
    }

    final void showLoadingLayout() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
    }

    /**
     * Builds one header skeleton (type -8) and six row skeletons (type -9). Because this swaps the
     * RecyclerView adapter, every result path must set loadMoreWrapper again.
     */
    final void showPlaceholderList() {
        showContent();
        List phList = new ArrayList();
        SkeletonItem module = new SkeletonItem();
        module.type = -8;
        phList.add(module);

        for (int i = 0; i < 6; i++) {
            SkeletonItem phItem = new SkeletonItem();
            phItem.type = -9;
            phList.add(phItem);
        }

        SkeletonAdapter adapter = new SkeletonAdapter(mActivity, phList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void retryLoad() {
        onErrorRefresh();
    }

    private void updateLocationMargins() {
        // Example: activity width 1080, max width 360, min width 120 and offset 51 give start =
        // 1080-360-51 = 669 and end = 1080-120-51 = 909. Width depends on orientation, so
        // onConfigurationChanged calls this again.
        int rightThreshold = ResourceUtils.getActivityWidth(getActivity()) - ResourceUtils.getDimensionPixelOffset(R.dimen.aggregation_location_max_width);
        locationMarginStart = rightThreshold - LOCATION_OFFSET_PX;
        locationMarginEnd = ResourceUtils.getActivityWidth(getActivity()) - ResourceUtils.getDimensionPixelOffset(R.dimen.aggregation_location_min_width) - LOCATION_OFFSET_PX;
    }

    final void showLocationGuide() {
        // Example: cursor 5 shows nothing, cursor 6 shows the button.
        if (locationView == null || currentCursor <= 5) {
            return;
        }

        // Any pending collapse is cancelled first, so a repeat call restarts the guide instead of
        // stacking a second timer.
        guideCancelled = true;
        if (guideTimer != null) {
            guideTimer.cancel();
            guideTimer = null;
        }
        // The count persists through SpUtils across page visits. With count 0 or 1 the button
        // appears expanded with its label and the count goes up; from count 2 it appears collapsed
        // with no label and no timer.
        int guideCount = SpUtils.getInt("aggregation_find_video_location_guide_count", 0);
        if (guideCount >= 2) {
            setLeftMargin(locationView, locationMarginEnd);
            locationTextView.setVisibility(View.GONE);
        } else {
            setLeftMargin(locationView, locationMarginStart);
            locationTextView.setVisibility(View.VISIBLE);
            // 展示时透明度为 1
            locationTextView.setAlpha(1.0f);
            SpUtils.putInt("aggregation_find_video_location_guide_count", guideCount + 1);
            scheduleGuideHide();
        }

        showLocationView();
    }

    @Override
    public int getContentLayout() {
        return R.layout.aggregation_detail_fragment;
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            isInFragment = bundle.getBoolean("extra_is_in_fragment", false);
            if (isInFragment) {
                aggregationId = bundle.getString("aggregation_id");
                fromPosition = bundle.getInt("from_position", 0);
                enterStyle = bundle.getInt("enter_style");
                return;
            }
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        aggregationId = extras.getString("aggregation_id");
        fromPosition = extras.getInt("from_position", -1);
        currentCursor = extras.getInt("aggregation_cerrent_cursor");
        if (null != bundle) {
            enterStyle = bundle.getInt("enter_style");
            // -1 means the intent carried no from_position, so the argument value is used; when
            // the arguments have none either, it stays -1 and no entry report is sent.
            if (fromPosition == -1) {
                this.fromPosition = bundle.getInt("from_position", -1);
            }
        }
    }

    @Override
    public void initContentView() {
        super.initContentView();
        // The status-bar spacer shows for embedded pages and for any style other than 1.
        if (enterStyle != 1 || isInFragment) {
            findViewById(R.id.view_status_bar).setVisibility(View.VISIBLE);
            if (isInFragment) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    ActivityUtils.adaptStatusBar(activity);
                }
            }
        }
        this.titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        // Offline, the title bar is hidden; onErrorRefresh shows it again once the network is
        // back.
        if (!NetworkUtils2.isNetworkConnected()) {
            setTitleBarVisibility(View.GONE);
        }
        final int statusBarHeight = StatusBarUtils.getStatusBarHeight();
        ImageView backBtn = (ImageView) findViewById(R.id.aggregation_back_btn);
        ViewUtils2.setPressFadeClickListener(backBtn, backBtn, new BaseClickListener() {
            @Override
            public void onSingleClick(View v) {
                AggregationDetailFragment.this.goBack();
            }
        });
        this.findViewById(R.id.aggregation_back_btn).setOnClickListener(v -> AggregationDetailFragment.this.onBackClick(v));
        titleTextView = (TextView) findViewById(R.id.aggregation_top_title);
        // Leaves 200 dp for the buttons beside the title, floored at 0 on very narrow screens.
        titleTextView.setMaxWidth(Math.max(ScreenUtils.getScreenWidth() - ResourceUtils.dpToPx(200.0F), 0));
        titleTextView.setOnClickListener(v -> scrollToTop(v));
        titleTextView.setAlpha(0.0F);
        refreshLayout = (SwipeBackLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.aggregation_video_list);
        loadingView = findViewById(R.id.aggregation_detail_loading_layout);
        noDataView = findViewById(R.id.aggregation_detail_no_data_layout);
        errorView = (CommonVNetErrorPageView) findViewById(R.id.aggregation_detail_error_layout);
        errorView.setOnRefreshListener(() -> retryLoad());
        // Top padding equals the status bar height plus the title bar height, so the first row
        // starts below the overlaid title bar.
        refreshLayout.setPadding(0, (int) (statusBarHeight + ResourceUtils.getDimension(R.dimen.aggregation_fragment_title_layout_height)), 0, 0);
        layoutManager = new CommonLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!AggregationDetailFragment.this.anchorReached && AggregationDetailFragment.this.anchorView != null) {
                    if (AggregationDetailFragment.this.recyclerView != null) {
                        Rect anchorRect = new Rect();
                        AggregationDetailFragment.this.anchorView.getGlobalVisibleRect(anchorRect);
                        Rect recycleRect = new Rect();
                        AggregationDetailFragment.this.recyclerView.getGlobalVisibleRect(recycleRect);
                        // The anchor counts as reached when its top lies between the screen top
                        // and the list's visible bottom. A view with no visible part yields a
                        // rectangle that fails these checks.
                        if (anchorRect.left >= 0 && anchorRect.top <= recycleRect.bottom && anchorRect.top > 0) {
                            if (AggregationDetailFragment.this.locationView != null) {
                                locationShown = false;
                                locationView.setVisibility(View.GONE);
                            }

                            AggregationDetailFragment.this.anchorReached = true;
                        }
                    }

                }
                // The title fades in while position 1 (view type 2, right after the header)
                // scrolls off. Alpha is |top| / 45 dp; for example, a top of -22.5 dp gives 0.5.
                // At position 0 with view type 0 the alpha is left unchanged, and any other state
                // sets it to 1.
                int firstPos = layoutManager.findFirstVisibleItemPosition();
                int vType = loadMoreWrapper.getItemViewType(firstPos);
                if (firstPos == 1 && 2 == vType) {
                    int first = layoutManager.findFirstVisibleItemPosition();
                    View firstVisibleChild = layoutManager.findViewByPosition(first);
                    int itemHeight = firstVisibleChild == null ? 0 : firstVisibleChild.getTop();
                    float alpha = (float) Math.abs(itemHeight) / ResourceUtils.dpToPx(45.0F);
                    titleTextView.setAlpha(alpha);
                } else if (firstPos != 0 || vType != 0) {
                    titleTextView.setAlpha(1.0F);
                }
            }
        });
        sameAggregationListener = new SameAggregationClickListener(this);
        videoItemListener = new VideoItemClickListener(this);
        videoAdapter = new AggregationDetailAdapter(getContext(), sameAggregationListener, videoItemListener, null, 100, false);
        RequestHost requestHost = new RequestHost(this);
        videoAdapter.attachedListener = new AggregationDetailAdapter.OnCurrentVideoAttachedListener() {
            @Override
            public void onCurrentVideoAttached(View view) {
                anchorView = view;
            }
        };
        loadMoreWrapper = new UploaderSmallVideoLoadMoreWrapper(getContext(), videoAdapter, requestHost);
        loadMoreWrapper.setWithoutUpLoading(false);
        loadMoreWrapper.setOnLoadMoreListener(new MultiDirectLoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int direction, int currentCursor) {
                if (AggregationDetailFragment.this.dataLoader != null) {
                    // Direction 405 loads upward from loader.minCursor with pull type 1; any other
                    // direction loads downward from loader.upCursor with pull type 2. Both request
                    // 10 items and do nothing while the loader is already loading.
                    if (direction == 405) {
                        if (AggregationDetailFragment.this.hasMoreUp) {
                            AggregationDetailListDataLoader loader = AggregationDetailFragment.this.dataLoader;
                            if (!loader.loading) {
                                loader.setLoading(true);
                                loader.input.mCount = 10;
                                loader.input.setCursor(loader.minCursor);
                                loader.input.mPullType = 1;
                                loader.loadMoreLoader.load(loader.input, 1);
                            }
                        } else {
                            loadMoreWrapper.setLoadUpMoreFinishedInvisible(ResourceUtils.getString(R.string.load_more_no_more));
                        }

                    } else if (AggregationDetailFragment.this.hasMoreDown) {
                        AggregationDetailListDataLoader loader = AggregationDetailFragment.this.dataLoader;
                        if (!loader.loading) {
                            loader.setLoading(true);
                            loader.input.mCount = 10;
                            loader.input.setCursor(loader.upCursor);
                            loader.input.mPullType = 2;
                            loader.loadMoreLoader.load(loader.input, 1);
                        }
                    } else {
                        loadMoreWrapper.setLoadMoreFinishedInvisible(ResourceUtils.getString(R.string.load_more_no_more));
                    }

                }
            }
        });
        recyclerView.setAdapter(loadMoreWrapper);
        // An entry report is sent only when the entry position is known, meaning it is not -1.
        if (-1 != fromPosition) {
            AggregationReportBean reportBean = new AggregationReportBean();
            reportBean.aggregationId = aggregationId;
            reportBean.fromPosition = String.valueOf(fromPosition);
            if (!StringUtils2.isEmpty(channelId)) {
                reportBean.channelId = channelId;
            }
            ReportFacade.onTraceImmediateEvent("014|001|28|203", reportBean);
        }
        shareView = (ImageView) findViewById(R.id.share_area);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All share data comes from fields filled by the detail response. The screenshot
                // is a bitmap of the cover drawable when the cover view has one.
                ShareData shareData = new ShareData();
                shareData.aggregationId = aggregationId;
                shareData.aggregationName = aggregationName;
                shareData.mUrl = shareUrl;
                shareData.mShareType = 114;
                shareData.serverTraceId = AggregationDetailModel.getInstance().serverTraceId;
                shareData.reqUrl = AggregationDetailModel.getInstance().url;
                ImageView imageView = videoAdapter.profileDelegate.coverView;
                shareData.mScreenshot = (imageView != null && imageView.getDrawable() != null) ? ResourceUtils.drawableToBitmap(imageView.getDrawable()) : null;
                shareHelper = new ShareController(getContext());
                shareHelper.pageId = "014";
                // The popup opens only after checkShareTargets reports which targets to show.
                ShareUtils.checkShareTargets((isShowWechatShare, isShowSinaShare) -> showSharePopup(shareData, isShowWechatShare, isShowSinaShare));
                UgcShareReportBean reportBean = new UgcShareReportBean();
                reportBean.shareInPage = "014";
                ReportFacade.onTraceImmediateEvent("096|001|01|203", reportBean);
            }

            private void showSharePopup(ShareData shareData, boolean isShowWechatShare, boolean isShowSinaShare) {
                shareData.isShowWechatShare = isShowWechatShare;
                shareData.isShowSinaShare = isShowSinaShare;
                shareHelper.showUgcPopup(shareData, new ShareEventListener() {
                });
            }
        });
        // The margins need the activity width, so they are computed here after the view exists.
        initialLocationMargin = DEFAULT_LOCATION_MARGIN_PX;
        updateLocationMargins();
        locationView = (LinearLayout) findViewById(R.id.find_current_video_location);
        locationTextView = (TextView) findViewById(R.id.find_current_video_location_tv);
        locationView.setOnClickListener(new FindLocationClickListener(this));
    }

    @Override
    public void initData() {
        super.initData();
        String cacheKey = String.valueOf(System.currentTimeMillis());
        aggregationInput = new AggregationInput(aggregationId, pageCursor, 2);
        dataLoader = new AggregationDetailListDataLoader(aggregationInput, currentCursor);
        DataLoaderRegistry.getInstance();
        DataLoaderRegistry.register(cacheKey, dataLoader);
        if (!TextUtils.isEmpty(cacheKey)) {
            cacheKeys.add(cacheKey);
        }

        AggregationDetailListDataLoader loader = dataLoader;
        AggregationLoadCallback callback = new AggregationLoadCallback(this);
        List listeners = loader.listeners;
        // The listener list is checked and changed under its own lock.
        synchronized (listeners) {
            if (!loader.listeners.contains(callback)) {
                loader.listeners.add(callback);
            }
        }
        // Only style 1 starts the first load here; other styles rely on something else calling
        // reloadData or onErrorRefresh.
        if (1 == enterStyle) {
            reloadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAggregationVisibleChange(AggregationBaseEvent event) {
        FragmentActivity activity = getActivity();
        if (null != activity) {
            // 此处始终以 NullPointerException 结束
            activity.hashCode();
            throw null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The share sheet is dismissed rather than kept across the configuration change. The
        // margins are recomputed for the new width.
        super.onConfigurationChanged(newConfig);
        if (null != shareHelper) {
            DialogFragment shareFragment = shareHelper.shareSheet;
            if (null != shareFragment && shareFragment.getShowsDialog()) {
                shareHelper.shareSheet.dismiss();
            }
        }
        updateLocationMargins();
        if (null != loadMoreWrapper && 0 < loadMoreWrapper.getItemCount()) {
            // Only a button already on screen is moved to the new margins.
            if (null != locationView && View.VISIBLE == locationView.getVisibility()) {
                // Reapplies the new margins. This call may also count as another guide showing.
                showLocationGuide();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StatusBarUtils.setTransparentStatusBar(this.mActivity, false);
        // The isRegistered check keeps a repeated onCreate from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        guideCancelled = true;
        if (guideTimer != null) {
            guideTimer.cancel();
            guideTimer = null;
        }
        PlayerProgressCache.clearSceneCache();
        if (!Utils.isEmpty(cacheKeys)) {
            for (String cacheKey : (List<String>) cacheKeys) {
                DataLoaderRegistry.getInstance();
                DataLoaderRegistry.unregister(cacheKey);
            }
        }
        if (null != videoAdapter) {
            if (null != videoAdapter.relativeDelegate) {
                videoAdapter.relativeDelegate.listener = null;
            }
            if (null != videoAdapter.videoDelegate) {
                videoAdapter.videoDelegate.itemListener = null;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (dataList != null) {
            dataList.clear();
        }

        if (null != this.loadMoreWrapper) {
            loadMoreWrapper.clearData();
        }

    }

    @Override
    public void onErrorRefresh() {
        super.onErrorRefresh();
        if (NetworkUtils2.isNetworkConnected()) {
            setTitleBarVisibility(View.VISIBLE);
            showLoadingLayout();
            reloadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayingVideoChangeEvent(AggregationIdHolder holder) {
        playingVideoId = holder.aggregationId;
        if (!StringUtils2.isEmpty(playingVideoId)) {
            videoAdapter.currentVideoId = playingVideoId;
            highlightPlayingVideo(videoAdapter.currentVideoId);
            loadMoreWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showContent() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorPage(int error) {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
    }

    /**
     * An embedded page does nothing on back while the export manager is enabled. Otherwise the
     * press goes to the activity unless it is already finishing.
     */
    private void goBack() {
        if (isInFragment && AggregationExportManager.getInstance().isEnabled()) {
            return;
        }

        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.onBackPressed();
        }
    }

    /**
     * Only views whose layout params are RelativeLayout.LayoutParams are moved; any other view is
     * left as is.
     */
    static void setLeftMargin(View view, int leftMargin) {
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = leftMargin;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Clearing the flag lets a pending timer animate again. An existing timer is kept rather than
     * replaced, so at most one collapse is scheduled.
     */
    final void scheduleGuideHide() {
        guideCancelled = false;
        if (guideTimer != null) {
            return;
        }
        guideTimer = new Timer();
        guideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (guideCancelled) {
                    return;
                }

                // Timer tasks run on a background thread, so the animation is posted to the main
                // thread.
                ExecutorUtils.getMainThreadExecutor().execute(this::startLocationAnimation);
            }

            private void startLocationAnimation() {
                // Animates the left margin from the expanded position to the collapsed one over
                // 300 ms; LocationAnimatorListener applies each frame.
                ValueAnimator widthAnim = ValueAnimator.ofInt(locationMarginStart, locationMarginEnd)
                        .setDuration(300L);
                widthAnim.addUpdateListener(new LocationAnimatorListener(AggregationDetailFragment.this));
                widthAnim.start();
            }
        }, 3000L);
    }

    /**
     * A report is sent each time the button is made visible, and only while canShowLocation is
     * true.
     */
    final void showLocationView() {
        if (locationView != null && canShowLocation) {
            AggregationReporter.reportAggregationClick(aggregationId);
            locationView.setVisibility(View.VISIBLE);
        }
    }
}
