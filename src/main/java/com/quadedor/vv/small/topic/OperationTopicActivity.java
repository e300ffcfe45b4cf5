/*
 * Runs a topic detail screen. It reads the topic and start video from the launching intent, then
 * creates a TopicDataLoader tagged with this activity's toString() and registers it with
 * DataLoaderRegistry. The loader reports back through callbacks. onDetailLoaded fills the header
 * and picks either one video grid or a tabbed ViewPager of TopicVideoFragment pages. onDataChanged
 * fills or extends the grid and mirrors the list into DetailCacheManager. EventBus events patch
 * like and topic data in the loaded videos, and a timer counts the seconds between onResume and
 * onPause, which onPause reports.
 */
package com.quadedor.vv.small.topic;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.common.view.roundcorner.ImageLoadHelper;
import com.quadedor.vv.baselibrary.config.CommonConfig;
import com.quadedor.vv.baselibrary.event.SizedEvent;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.ExpandableTextView;
import com.quadedor.vv.baselibrary.ui.view.RefreshableView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonGridLayoutManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeListener;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.LoadMoreAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ReadyCallback;
import com.quadedor.vv.baselibrary.utils.CastUtils;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.EdgeToEdgeUtils;
import com.quadedor.vv.baselibrary.utils.NavigationBarUtils;
import com.quadedor.vv.baselibrary.utils.NavigationBarUtils2;
import com.quadedor.vv.baselibrary.utils.NetErrorViewUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StatusBarUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.SymbolImageUtils;
import com.quadedor.vv.baselibrary.utils.TextViewUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVBlankView;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.baselibrary.view.os.CommonVToolbar;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.CenteredImageSpan;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.report.TopicDateReportBean;
import com.quadedor.vv.online.report.TopicReportHelper;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.storage.VisionTopicTag;
import com.quadedor.vv.online.widget.CommonTabsScrollView;
import com.quadedor.vv.online.widget.UgcUploaderAppBarLayoutBehavior;
import com.quadedor.vv.online.widget.recyclerview.OnlineVideoRecyclerView;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.trace.PageTracer;
import com.quadedor.vv.report.trace.SlideTracer;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.eventbus.VideoEvent;
import com.quadedor.vv.small.manager.DetailCacheManager;
import com.quadedor.vv.small.report.utils.UgcLightLoadManager;
import com.quadedor.vv.small.topic.view.GridSpacingDecoration;
import com.quadedor.vv.small.topic.view.TopicTagAdapter;
import com.quadedor.vv.small.topic.view.ThreeColumnDividerDecoration;
import com.quadedor.vv.small.utils.ScrollUtils;
import com.quadedor.vv.small.utils.VideoListDeduper;
import com.quadedor.vv.small.videocontainer.secondary.base.DataCallback;
import com.quadedor.vv.small.videocontainer.secondary.base.DataLoaderRegistry;
import com.quadedor.vv.small.videocontainer.secondary.topic.TopicDetailListener;
import com.quadedor.vv.small.videocontainer.secondary.topic.VideoTopicDetailOutput;
import com.torviria.core.utils.VViewUtils;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.components.progress.VProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the loader's data and detail callback, the grid's exposure listener and the tag strip's
 * index listener, so the one instance sees every load result, click and exposure.
 */
public class OperationTopicActivity extends BaseActivity implements ExposeListener, TopicIndexListener, DataCallback, TopicDetailListener {

    private static final String TAG = "OperationTopicActivity";

    /**
     * Shown while a load is in flight and hidden by each result, error or no-data path.
     */
    private View loadingView;
    private View noDataView;
    private CommonVNetErrorPageView networkErrorView2;
    /**
     * Parent of the header and lists; hidden while loading, on a network error and on the no-data
     * page.
     */
    private View dataLayout;
    private LinearLayout topicInfoLayout;
    /**
     * Shown only when a load returns no videos and nothing has been loaded before.
     */
    private CommonVBlankView blankView;
    /**
     * Wraps the grid adapter to add a load-more footer; it stays null until onDetailLoaded picks
     * the single-grid layout, so callers check it for null.
     */
    private LoadMoreAdapter videoWrapper;
    OnlineVideoRecyclerView videoRecyclerView;
    ImageView coverImage;
    private TextView titleText;
    private TextView playCountText;
    private ExpandableTextView descriptionView;
    private RecyclerView tagRecyclerView;
    private TopicTagAdapter tagAdapter;
    private RelativeLayout topicBackLayout;
    private FrameLayout singlePagerLayout;
    private RelativeLayout viewPagerLayout;
    private CommonTabsScrollView tabsScrollView;
    private ViewPager viewPager;
    private View dividerView;
    AppBarLayout appBarLayout;
    CommonVToolbar titleToolbar;

    /**
     * Adapter position of the last clicked video; -1 means none, and onIndexChanged resets it to
     * -1 on a tag switch.
     */
    int playingPosition = -1;
    /**
     * Latest hasMore flag from the loader; loadMoreVideos uses it to choose between requesting a
     * page and showing the no-more footer.
     */
    private boolean hasMore;
    /**
     * Raw "type" extra; only value 10 changes behaviour, by passing the intent's video id to
     * loadTopic.
     */
    private int entryType;
    private String initialVideoId;
    /**
     * Stays "" if there is no intent; when the intent lacks the extra, getStringExtra sets it to
     * null.
     */
    String topicId = "";
    TopicDataLoader dataLoader;
    /**
     * Local copy of the grid's videos, replaced on loadType 0 and appended on loadType 2; it is
     * also what DetailCacheManager receives.
     */
    private final List<OnlineVideo> videoList = new ArrayList<>();
    /**
     * Ids already sent to reportTopicContent, so each video is reported at most once for the
     * activity's lifetime.
     */
    private final List<String> exposedVideoIds = new ArrayList<>();

    /**
     * Written by the timer thread once per second and read and reset by onPause on the main
     * thread.
     */
    private long durationSeconds;
    private Timer durationTimer;
    private boolean showTypeTag;
    /**
     * Tag strip items with the synthetic "All" tag at index 0; onIndexChanged indexes into it with
     * the adapter position.
     */
    private List<VisionTopicTag> tags;
    private UgcUploaderAppBarLayoutBehavior appBarBehavior;
    /**
     * The same drawable serves as placeholder and error image, so a failed cover load looks like
     * one still loading.
     */
    final DisplayOptions coverOptions = new DisplayOptions.Builder().setErrorResId(R.drawable.explore_empty_content_shape).setPlaceholderResId(R.drawable.explore_empty_content_shape).useMemoryCache(true).useDiskCache(true).build();
    private boolean loopPlayback;
    /**
     * Kept parallel to tabFragments: entry i is the title of fragment i in TopicPagerAdapter.
     */
    private final List<String> tabTitles = new ArrayList<>();
    private final List<Fragment> tabFragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_operation_topic;
    }


    /**
     * Left empty so the base class does not restyle the status bar, which onCreate has already
     * made transparent.
     */
    @Override
    public void refreshStatusBar() {
    }

    @Override
    public void readPageKeyFromIntent() {
        // The base class reads its own keys first; the topic fields are read afterwards from the
        // same intent.
        super.readPageKeyFromIntent();
        Intent intent = getIntent();
        // With no intent, topicId keeps "", initialVideoId stays null and entryType stays 0, so
        // onInitFinished loads with an empty id.
        if (intent == null) {
            return;
        }
        topicId = intent.getStringExtra("topic_id");
        initialVideoId = intent.getStringExtra("video_id");
        // Defaults to -1 when the extra is absent, which never equals 10.
        entryType = intent.getIntExtra("type", -1);
    }

    @Override
    public void initNetworkLayout() {
        super.initNetworkLayout();
        topicInfoLayout = findViewById(R.id.topic_info_layout);
        loadingView = findViewById(R.id.small_video_immersive_loading_layout);
        VProgressBar lottieView = loadingView.findViewById(R.id.lottie_view);
        // Starts the loading animation on repeat right away, because loadingView is the first
        // thing shown while the topic loads.
        lottieView.openRepeat(lottieView.getContext(), 0);
        noDataView = findViewById(R.id.topic_no_data_view);
        blankView = findViewById(R.id.no_data_view);
        // Hidden at start; onDataChanged and onNoData show it only once a load really comes back
        // empty.
        ViewUtils2.setViewVisibility(blankView, View.GONE);
        NightModeUtils.resetViewNightMode(blankView);
        dataLayout = findViewById(R.id.cl_data_layout);
        singlePagerLayout = findViewById(R.id.fl_single_pager);
        viewPagerLayout = findViewById(R.id.rl_view_pager);
        dividerView = findViewById(R.id.v_divider_tab);
        tabsScrollView = findViewById(R.id.topic_tab);
        viewPager = findViewById(R.id.view_pager);
        appBarLayout = findViewById(R.id.operation_topic_appbar);
        ImageView backIcon = findViewById(R.id.iv_topic_back);
        SymbolImageUtils.setSymbolImage(backIcon, SymbolType.VTOOLBAR_ICON, 1073247,
                R.color.kxk_color_titlebar_page_icon_dark, R.drawable.ic_common_back);
        ImageView backIcon2 = findViewById(R.id.iv_no_data_topic_back);
        // Shared by both back icons, so the header back and the no-data page back both close the
        // activity through the overridden finish().
        BaseClickListener backClickListener = new BaseClickListener() {
            @Override
            public void onSingleClick(View view) {
                finish();
            }
        };
        topicBackLayout = findViewById(R.id.rl_topic_back);
        // Pushes the back row below the status bar, since onCreate lays the content under a
        // transparent status bar.
        VViewUtils.setMarginTop(topicBackLayout, StatusBarUtils.getStatusBarHeight());
        ViewUtils2.setPressFadeClickListener(backIcon, backIcon, backClickListener);
        ViewUtils2.setPressFadeClickListener(backIcon2, backIcon2, backClickListener);

        tagRecyclerView = findViewById(R.id.vision_topic_tag_recycler);

        titleToolbar = findViewById(R.id.tv_operation_topic_name);
        titleText = findViewById(R.id.tv_topic_main_title);
        playCountText = findViewById(R.id.tv_topic_play_count);
        coverImage = findViewById(R.id.topic_main_cover);
        descriptionView = findViewById(R.id.tv_topic_des);
        videoRecyclerView = findViewById(R.id.operation_topic_videos);

        // Starts fully transparent; updateToolbarAlpha raises its alpha as the app bar collapses.
        titleToolbar.setAlpha(0f);
        titleToolbar.forceWhiteTheme = true;
        titleToolbar.applyResource();
        titleToolbar.setNavigationViewVisiable(View.INVISIBLE);
        titleToolbar.setVToolBarHeightType(56);
        // Posted so the check runs after layout. Only a toolbar that really touches the screen top
        // gets the extra status-bar padding.
        titleToolbar.post(() -> {
            if (NavigationBarUtils.isAtScreenTop(titleToolbar.getVToolbarInternal())) {
                VViewUtils.setPaddingTop(titleToolbar, StatusBarUtils.getStatusBarHeight());
            }
        });
        // First of two offset listeners on the app bar; onDetailLoaded adds the second, which
        // drives the tab divider.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBar, offset) -> updateToolbarAlpha(appBar, offset));
        networkErrorView2 = findViewById(R.id.no_network_view);
        ViewUtils2.setViewVisibility(networkErrorView2, View.GONE);
        // The error page's refresh action goes through onNetworkRetry, which checks connectivity
        // before reloading.
        networkErrorView2.setOnRefreshListener(() -> retryLoad());

    }

    @Override
    public void onInitFinished() {
        super.onInitFinished();
        // The activity's toString() is the loader's tag. onDataChanged drops results whose
        // filterTag differs, and onDestroy unregisters the loader under the same key.
        dataLoader = new TopicDataLoader(topicId, 0, 0L, toString(), this);
        // Marked visible here; onPause clears the flag and onResume sets it again.
        dataLoader.setVisibleToUser(true);
        dataLoader.bindPresenter(OperationTopicActivity.this);
        // Entry type 10 starts from the video id passed in the intent
        String immersiveVideoId = (entryType == 10) ? initialVideoId : null;
        dataLoader.loadTopic(topicId, immersiveVideoId);

        // Registered under the same toString() key that onDestroy passes to unregisterLoader.
        DataLoaderRegistry.getInstance().registerLoader(toString(), dataLoader);
    }

    /**
     * Used as the error page's refresh action; it just defers to onNetworkRetry.
     */
    private void retryLoad() {
        OperationTopicActivity.this.onNetworkRetry();
    }


    @Override
    public void onNetworkRetry() {
        super.onNetworkRetry();
        // Without a connection nothing is reloaded and only a toast is shown, so the error page
        // stays up.
        if (NetworkUtils2.isNetworkConnected()) {
            // Returns the screen to the loading state before loadTopic; onDetailLoaded or
            // showNoData clears it again.
            ViewUtils2.setViewVisibility(networkErrorView2, View.GONE);
            hideNetworkError();
            loadingView.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
            ViewUtils2.setViewVisibility(networkErrorView2, View.GONE);
            // A retry uses the same start video as the initial load.
            dataLoader.loadTopic(topicId, (entryType == 10) ? initialVideoId : null);
        } else {
            ToastUtils.showResourceToast(R.string.kxk_sdk_online_lib_network_error);
        }
    }

    /**
     * Divider shows once the app bar has scrolled 400 px or more; for example an offset of -300
     * keeps it invisible and -401 shows it.
     */
    private void updateTitleVisibility(AppBarLayout appBar, int offset) {
        dividerView.setVisibility(offset > -400 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Alpha stays 0 until the collapse passes 60 dp, then jumps to offset divided by threshold.
     * With a 180 px threshold, an offset of -200 gives about 1.11 and -360 gives 2.0.
     */
    private void updateToolbarAlpha(AppBarLayout appBarLayout, int verticalOffset) {

        int abHeight = ResourceUtils.dpToPx(60f);
        if (Math.abs(verticalOffset) > abHeight) {
            float alpha = (float) Math.abs(verticalOffset) / abHeight;
            titleToolbar.setAlpha(alpha);
        } else {
            titleToolbar.setAlpha(0);
        }
    }

    /**
     * Shared entry point for network failures; it only shows the error page.
     */
    public void onNetworkError() {
        showNetworkError();
    }

    @Override
    public void showNetworkError() {
        // Hides every other state view first, so only the error page is visible.
        ViewUtils2.setViewVisibility(loadingView, View.GONE);
        ViewUtils2.setViewVisibility(dataLayout, View.GONE);
        ViewUtils2.setViewVisibility(blankView, View.GONE);
        ViewUtils2.setViewVisibility(networkErrorView2, View.VISIBLE);
        networkErrorView2.show();
    }

    /**
     * Builds the horizontal tag strip from the detail's tags, keeping only tags with a name. An
     * "All" tag is prepended, selected by default.
     */
    private void bindTopicTags(VideoTopicDetailOutput data) {
        if (data == null) {
            return;
        }
        List<VisionTopicTag> tags1 = data.getTags();
        // When the detail has no tags, no strip is built and no "All" tag is added, so tags keeps
        // its earlier value.
        if (Utils.isEmpty(tags1)) {
            return;
        }
        tags = new ArrayList<>();
        for (VisionTopicTag one : tags1) {
            if (!TextUtils.isEmpty(one.tagName)) {
                tags.add(one);
            }
        }
        // Synthetic "All" entry with tagId 0. Choosing it makes onIndexChanged pass 0 to
        // setSecondTag.
        VisionTopicTag visionTopicTag = new VisionTopicTag();
        visionTopicTag.tagId = 0L;
        visionTopicTag.tagName = ResourceUtils.getString(R.string.topic_tag_all);
        visionTopicTag.topicId = topicId;
        visionTopicTag.selected = true;
        tags.add(0, visionTopicTag);
        if (Utils.isEmpty(tags)) {
            return;
        }
        // The strip is only made visible when the detail set typeTagShow to 1; otherwise its
        // visibility is left as the layout has it.
        if (showTypeTag) {
            tagRecyclerView.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        tagRecyclerView.setLayoutManager(layoutManager);
        // Adds the spacing decoration only once, so a repeated detail load does not stack spacing
        // between tags.
        if (tagRecyclerView.getItemDecorationCount() == 0) {
            tagRecyclerView.addItemDecoration(new GridSpacingDecoration(ResourceUtils.dpToPx(13.3f), ResourceUtils.dpToPx(16f), ResourceUtils.getDimensionPixelOffset(R.dimen.explore_group_item_distance)));
        }
        // The adapter gets this activity as listener, so a tag tap lands in onIndexChanged with
        // that tag's position.
        tagAdapter = new TopicTagAdapter(this, this);
        tagRecyclerView.setAdapter(tagAdapter);
        tagAdapter.setData(tags);
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * The index argument is not used. The choice rests only on hasMore from the latest data or
     * no-data callback.
     */
    private void loadMoreVideos(int index) {
        if (hasMore) {
            dataLoader.loadMoreData();
            return;
        }
        // When the loader reported no more pages, the footer shows the no-more text instead of
        // starting a request.
        videoWrapper.showNoMoreData(ResourceUtils.getString(R.string.explore_tip_no_more_data));
    }

    /**
     * Selects the tapped tag and reloads the grid filtered by it. Position 0 is always the "All"
     * tag, whose tagId 0 is passed to setSecondTag.
     */
    @Override
    public void onIndexChanged(int index) {
        if (!Utils.isEmpty(tags)) {
            // Clears all selections first, so exactly one tag ends up selected before the redraw.
            for (VisionTopicTag tag : tags) {
                tag.selected = false;
            }
            VisionTopicTag atTag = tags.get(index);
            atTag.selected = true;
            tagAdapter.notifyDataSetChanged();
            Long tagId = atTag.tagId;
            dataLoader.setSecondTag(tagId);
            // Load type 0 means onDataChanged will replace the grid's contents rather than append
            // to them.
            dataLoader.loadCurrentData(0);
            // The old clicked position no longer refers to the same video after the list is
            // replaced.
            playingPosition = -1;
        }
    }

    @Override
    public boolean hasNetworkErrorLayout() {
        return true;
    }

    @Override
    public RefreshableView createNetworkErrorView() {
        CommonVNetErrorPageView blankView1 = NetErrorViewUtils.createBlankView(this);
        if (null != blankView1) {
            int blackIcon = NetErrorViewUtils.getBlankIcon(true);
            blankView1.setIconRes(blackIcon);
        }
        return blankView1;
    }

    @Override
    public void onLoadFailed(int loadType) {
        // Collapses the app bar without animation only for load types 3 and above, and only when
        // that value differs from playingPosition.
        if (loadType >= 3 && playingPosition != loadType) {
            appBarLayout.setExpanded(false, false);
        }
    }

    @Override
    public void onRequestFailed(int loadType, String msg) {
        // Only types 0 and 2, the replace and append loads handled in onDataChanged, show the
        // no-more footer on failure; it is skipped until the grid adapter exists.
        if ((loadType == 0 || loadType == 2) && videoWrapper != null) {
            videoWrapper.showNoMoreData(ResourceUtils.getString(R.string.explore_tip_no_more_data));
        }
    }

    @Override
    public void onNoData(int loadType, String filterTag, boolean hasMore) {
        // Both views are checked because the callback can arrive before initNetworkLayout has
        // assigned them.
        if (loadingView != null && blankView != null) {
            loadingView.setVisibility(View.GONE);
            this.hasMore = hasMore;
            // Records hasMore, so later load-more requests in loadMoreVideos stop once it is
            // false.
            if (!hasMore) {
                videoWrapper.showNoMoreData(ResourceUtils.getString(R.string.explore_tip_no_more_data));
            }
            // The blank page appears only when nothing has ever been loaded; an empty page after
            // earlier pages leaves the grid visible.
            if (Utils.isEmpty(videoList)) {
                blankView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows a page of loaded videos that belongs to this screen.
     */
    @Override
    public void onDataChanged(List videoList, int loadType, String filterTag, boolean hasMore) {
        // Drops results meant for another listener. Only data tagged with this activity's
        // toString(), as given to the loader, is shown.
        if (filterTag == null || !filterTag.equals(toString())) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        if (Utils.isEmpty(videoList)) {
            // An empty result shows the blank page only when the grid is empty too, so an empty
            // later page keeps the shown videos.
            if (Utils.isEmpty(this.videoList)) {
                blankView.setVisibility(View.VISIBLE);
                blankView.show();
            }
        } else {
            blankView.setVisibility(View.GONE);
            videoRecyclerView.setVisibility(View.VISIBLE);
            if (!Utils.isEmpty(videoList)) {
                switch (loadType) {
                    // Type 0 replaces the list. The exposure flush is re-posted 1 s later, and the
                    // earlier post is removed so repeated reloads queue only one.
                    case 0:
                        this.videoList.clear();
                        this.videoList.addAll(videoList);
                        if (videoWrapper != null) {
                            videoWrapper.notifyDataSetChangedWithClear(this.videoList);
                        }
                        videoRecyclerView.removeCallbacks(refreshRunnable);
                        videoRecyclerView.postDelayed(refreshRunnable, 1000);
                        break;
                    // Type 2 appends a page; deduplication runs on the local list that
                    // DetailCacheManager receives.
                    case 2:
                        this.videoList.addAll(videoList);
                        VideoListDeduper.removeDuplicateVideos(this.videoList);
                        if (videoWrapper != null) {
                            // Insert range comes from the wrapper's counts: 11 items before and 5
                            // added gives startPosition 10, endPosition 15 and a range of 5 items.
                            int startPosition = videoWrapper.getItemCount() > 0 ? videoWrapper.getItemCount() - 1 : 0;
                            videoWrapper.addData(videoList);
                            int endPosition = videoWrapper.getItemCount() - 1;
                            videoWrapper.notifyItemRangeInserted(startPosition, endPosition - startPosition);
                        }
                        break;
                    default:
                        break;
                }
                // Only non-empty results reach here; the flag and the full local list are stored
                // under topicId, and onDestroy removes the list.
                this.hasMore = hasMore;
                DetailCacheManager.getInstance().setHasMore(topicId, this.hasMore);
                DetailCacheManager.getInstance().setLoadedVideo(topicId, this.videoList);
            }
        }
    }

    /**
     * Fills the header, then builds either the single grid or the tabbed pager. A null detail or
     * status 2 switches to the no-data page and nothing else is set up.
     */
    @Override
    public void onDetailLoaded(VideoTopicDetailOutput data) {
        if (data == null) {
            showNoData();
            return;
        }
        // Read before the status check so bindTopicTags later knows whether to reveal the tag
        // strip.
        showTypeTag = data.getTypeTagShow() == 1;
        if (2 == data.getStatus()) {
            showNoData();
            return;
        }
        // From here on the detail is usable, so the loading, error and no-data views are hidden
        // together.
        hideNetworkError();
        loadingView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        ViewUtils2.setViewVisibility(networkErrorView2, View.GONE);
        Cover topicCover = data.getTopicCover();

        String coverUrl = topicCover == null ? null : topicCover.getUrl();
        // A topic without a cover URL gets a fixed placeholder drawable and no image load is
        // started.
        if (TextUtils.isEmpty(coverUrl)) {
            coverImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.top_no_img));
        } else {
            String finalCoverUrl = coverUrl;
            // Deferred to the next main-thread pass; finalCoverUrl gives the Runnable a final copy
            // of the URL.
            coverImage.post(new Runnable() {
                @Override
                public void run() {
                    ImageLoadHelper.load(OperationTopicActivity.this, finalCoverUrl,
                            1, coverImage, coverOptions);
                }
            });
        }
        // The toolbar title, header title and play count are only set when the topic has a name,
        // so the play count also depends on a name.
        if (!TextUtils.isEmpty(data.getTopicName())) {
            final String topicName = data.getTopicName();

            titleToolbar.setTitle(topicName);
            titleToolbar.setHighlightColor(false, ContextCompat.getColor(GlobalContext.get(), R.color.ugc_color_title_shadow));
            titleToolbar.setTitleTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.relate_video_top_title_color));
            titleToolbar.setTitleTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            titleToolbar.setVToolBarHeightType(56);

            // Two leading spaces: the span over index 0 swaps the first space for the topic icon,
            // and the second keeps a gap before the name.
            String imgIcon = "  ";
            String resultStr = imgIcon + topicName;
            SpannableString spannableString = new SpannableString(resultStr);
            Drawable topicBitmap = ResourceUtils.getDrawable(R.drawable.topic_icon_white);
            if (topicBitmap != null) {
                // ImageSpan draws from the drawable's bounds, so they are set to its minimum size
                // before the span uses it.
                topicBitmap.setBounds(0, 0, topicBitmap.getMinimumWidth(), topicBitmap.getMinimumHeight());
            }
            CenteredImageSpan imageSpan = new CenteredImageSpan(topicBitmap);
            spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleText.setText(spannableString);
            TextViewUtils.applyBoldStyle(titleText, 1.3f);
            // A play count of zero or less leaves the text view unchanged.
            if (data.getPlayCount() > 0) {
                String playCount = String.format(ResourceUtils.getString(R.string.explore_ugc_video_topic_play_count), CountFormatUtils.formatCount(data.getPlayCount(), false));
                playCountText.setText(playCount);
            }
        }
        descriptionView.setContext(this);
        // Status 2 has already returned above, so the status test here never blocks the
        // description.
        if (!TextUtils.isEmpty(data.getDescription()) && 2 != data.getStatus()) {
            descriptionView.setVisibility(View.VISIBLE);
            // The last character of the expand label, a ".", is covered by the expand icon span,
            // so the icon ends the label.
            SpannableStringBuilder expendBuilder = new SpannableStringBuilder(String.format("...   %s .", ResourceUtils.getString(R.string.topic_des_expend_text)));
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.topic_expend_img);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            com.quadedor.vv.small.topic.view.CenteredImageSpan span = new com.quadedor.vv.small.topic.view.CenteredImageSpan(drawable);
            int lengthExpend = expendBuilder.toString().length();
            // The span covers only the last character, index length-1 to length.
            expendBuilder.setSpan(span, lengthExpend - 1, lengthExpend, 1);
            descriptionView.setExpendText(expendBuilder);
            SpannableStringBuilder contrBuilder = new SpannableStringBuilder(ResourceUtils.getString(R.string.topic_des_contract_text));
            Drawable drawableCont = ResourceUtils.getDrawable(R.drawable.topic_contract_img);
            // The collapse label, its icon width, the 100 limit and the text itself are applied
            // only if the collapse drawable exists.
            if (drawableCont != null) {
                drawableCont.setBounds(0, 0, drawableCont.getIntrinsicWidth(), drawableCont.getIntrinsicHeight());
                com.quadedor.vv.small.topic.view.CenteredImageSpan spanCont = new com.quadedor.vv.small.topic.view.CenteredImageSpan(drawableCont);
                int contractLength = contrBuilder.toString().length();
                contrBuilder.setSpan(spanCont, contractLength - 1, contractLength, 1);
                descriptionView.setContractText(contrBuilder);
                descriptionView.setEndSpanImageWidth(drawableCont.getIntrinsicWidth());
                descriptionView.setSource(1);
                descriptionView.setLimitedText(data.getDescription(), 100);
                AccessibilityUtils.setContentDescription(descriptionView, data.getDescription());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) descriptionView.getLayoutParams();
                // Bottom margin is 12 dp with no related topics and 17 dp when the detail lists
                // some.
                layoutParams.setMargins(0, 0, 0, Utils.isEmpty(data.getSameTopics()) ? ResourceUtils.dpToPx(12f) : ResourceUtils.dpToPx(17f));
                descriptionView.setLayoutParams(layoutParams);
            }
        } else {
            descriptionView.setVisibility(View.GONE);
        }
        bindTopicTags(data);
        // Clears the app bar background and moves the header 80 dp down, into the space under the
        // transparent toolbar.
        appBarLayout.setBackground(null);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topicInfoLayout.getLayoutParams();
        layoutParams.setMargins(0, ResourceUtils.dpToPx(80f), 0, 0);
        topicInfoLayout.setLayoutParams(layoutParams);
        // Second offset listener; it drives the tab divider through updateTitleVisibility, next to
        // the alpha listener added at startup.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) -> updateTitleVisibility(appBarLayout, offset));
        List<Integer> tabShow = data.getTabShow();
        // A missing tabShow or one holding only 0 gives the single grid. Any other list, for
        // example [0,2], gives the tabbed pager.
        if (Utils.isEmpty(tabShow) || (tabShow.size() == 1 && tabShow.get(0) == 0)) {
            singlePagerLayout.setVisibility(View.VISIBLE);
            viewPagerLayout.setVisibility(View.GONE);
            if (videoRecyclerView != null) {
                // The grid is built here and not at startup, because the layout choice depends on
                // the detail.
                RequestHost host = new RequestHost(this);
                ExposeAdapter adapter = new TopicVideoAdapter(
                        this,
                        getPageKey(),
                        toString(),
                        host,
                        topicId,
                        new TopicVideoClickListener() {
                            @Override
                            public void onItemClick(int position, OnlineVideo onlineVideo) {
                                if (onlineVideo != null) {
                                    TopicReportHelper.reportTopicJump(topicId, onlineVideo.videoId, null, onlineVideo.isImageSet);
                                }
                                playingPosition = position;
                                List<OnlineVideo> videos = dataLoader.getVideos();
                                if (!Utils.isEmpty(videos)) {
                                    for (OnlineVideo video : videos) {
                                        if (video != null) {
                                            // Matching is by non-empty videoId; a null clicked
                                            // video or one without an id leaves every loaded video
                                            // at 2.
                                            if (onlineVideo != null && !StringUtils2.isEmpty(onlineVideo.videoId) && TextUtils.equals(onlineVideo.videoId, video.videoId)) {
                                                video.mLoadUiType = 1;
                                            } else {
                                                video.mLoadUiType = 2;
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public ImageBean getImageBean(View view, OnlineVideo video, final int position) {
                                // Without a list or item view no bean is made and no alignment is
                                // scheduled.
                                if (videoRecyclerView == null || view == null) {
                                    return null;
                                }
                                Rect titleBarRect = new Rect();
                                titleToolbar.getGlobalVisibleRect(titleBarRect);
                                int titleBarBottom = titleBarRect.bottom;
                                // A null video gives an empty cover URL rather than a null one.
                                String url = video == null ? "" : video.getCoverUrl();
                                ImageBean imageBean = ScrollUtils.createCoverBean(view, url, titleBarBottom);
                                videoRecyclerView.postDelayed(() -> alignVideoCover(view, position), 500);
                                return imageBean;
                            }

                            // Scrolls the list and app bar so the item sits below the toolbar,
                            // then sets the toolbar alpha with the same rule as
                            // updateToolbarAlpha.
                            private void alignVideoCover(View view, final int position) {
                                Rect titleBarRect = new Rect();
                                titleToolbar.getGlobalVisibleRect(titleBarRect);
                                int titleBarBottom = titleBarRect.bottom;
                                ScrollUtils.adjustScrollForView(view, videoRecyclerView, appBarLayout, titleBarBottom, 0, new ScrollUtils.ScrollCallback() {
                                    @Override
                                    public void onOffsetApplied(int totalScrolled) {
                                        int abHeight = ResourceUtils.dpToPx(60f);
                                        if (Math.abs(totalScrolled) > abHeight) {
                                            float alpha = (float) Math.abs(totalScrolled) / abHeight;
                                            titleToolbar.setAlpha(alpha);
                                        } else {
                                            titleToolbar.setAlpha(0);
                                        }
                                    }

                                    @Override
                                    public boolean canScrollList() {
                                        // Items at positions 0 to 2 may not scroll the list; only
                                        // later positions can.
                                        return position >= 3;
                                    }
                                });
                            }
                        },
                        loopPlayback);
                // Exposure events from the grid go to onExpose, which reports each video once.
                adapter.mExposeListener = this;
                RecyclerView.ItemAnimator itemAnimator = videoRecyclerView.getItemAnimator();
                // Turning off change animations keeps a notifyItemChanged, such as a like update,
                // from cross-fading the cell.
                if (itemAnimator instanceof SimpleItemAnimator) {
                    ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
                }
                // Added only once, so rebuilding the grid does not stack dividers.
                if (videoRecyclerView.getItemDecorationCount() == 0) {
                    videoRecyclerView.addItemDecoration(new ThreeColumnDividerDecoration());
                }
                videoRecyclerView.setLayoutManager(new CommonGridLayoutManager(this, new ReadyCallback() {
                    @Override
                    public void onReady() {
                        // Reports the end of page loading to PageTracer once the layout manager
                        // says it is ready.
                        PageTracer.getInstance().reportLoadEnd("topic_detail_page");
                    }
                }));
                // The footer wrapper shares the request host with the inner adapter and owns the
                // load-more callbacks.
                videoWrapper = new LoadMoreAdapter(this, adapter, host);
                videoWrapper.loadMoreTextColor = ContextCompat.getColor(GlobalContext.get(), R.color.kxk_color_text_page_secondary_dark);
                videoWrapper.marginTop = ResourceUtils.dpToPx(26);
                videoWrapper.marginBottom = ResourceUtils.dpToPx(29);
                videoWrapper.useKxkTextView = true;
                videoWrapper.setLoadMoreListener(new LoadMoreAdapter.LoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested(int getIndex) {
                        loadMoreVideos(getIndex);
                    }
                });
                videoRecyclerView.setAdapter(videoWrapper);
                // Slide tracing runs from the start of a drag until the list settles at idle.
                videoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            SlideTracer.getInstance().startTracing(OperationTopicActivity.this, "scene_topic");
                        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            SlideTracer.getInstance().stopTracing();
                        }
                    }
                });
            }
            // The first page is requested only after the adapter is attached, so its result has
            // somewhere to go in onDataChanged.
            dataLoader.loadCurrentData(0);
            TopicReportHelper.reportTopicLayout(topicId, "2", null);
        } else {
            // Tabbed mode: the grid stays hidden, and the fragments load their own data through
            // setupTabs.
            singlePagerLayout.setVisibility(View.GONE);
            viewPagerLayout.setVisibility(View.VISIBLE);
            tabsScrollView.setAllBold(true);
            tabsScrollView.setNeedUnderLine(true);
            tabsScrollView.setUnSelectedFont(65);
            tabsScrollView.setSelectedFont(65);
            tabsScrollView.setTextColors(ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_lib_white),
                    ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_lib_white));
            tabsScrollView.setUnderLineColor(R.color.ugc_lib_theme_color);
            setupTabs(tabShow);
        }

        // Swaps in a custom behavior with scrolling locked; its scale listener then controls when
        // the header may collapse.
        if (appBarLayout != null) {
            CoordinatorLayout.LayoutParams appBarLayoutParams = new CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            appBarBehavior = new UgcUploaderAppBarLayoutBehavior();
            appBarBehavior.scrollLocked = true;
            appBarLayoutParams.setBehavior(appBarBehavior);
            appBarLayout.setLayoutParams(appBarLayoutParams);

            // The listener edits the first child's scroll flags, so that child is what collapses.
            View child = appBarLayout.getChildAt(0);
            if (child != null) {
                final AppBarLayout.LayoutParams layoutParams2 = (AppBarLayout.LayoutParams) child.getLayoutParams();
                CoordinatorLayout.Behavior behavior = appBarLayoutParams.getBehavior();
                if (behavior instanceof UgcUploaderAppBarLayoutBehavior) {
                    UgcUploaderAppBarLayoutBehavior barLayoutBehavior = (UgcUploaderAppBarLayoutBehavior) appBarLayoutParams.getBehavior();
                    if (barLayoutBehavior != null) {
                        barLayoutBehavior.scaleListener = new UgcUploaderAppBarLayoutBehavior.ScaleProgressListener() {
                            @Override
                            public void onScaleProgress(float scale) {
                                VideoLog.debug("OperationTopicActivity", String.valueOf(scale));
                                // At scale 0 the child gets scroll plus exit-until-collapsed flags
                                // and the toolbar is hidden; otherwise the flags are cleared on
                                // the same params object.
                                if (scale == 0) {
                                    titleToolbar.setAlpha(0f);
                                    layoutParams2.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                                    child.setLayoutParams(layoutParams2);
                                } else {
                                    layoutParams2.setScrollFlags(0);
                                }
                            }

                            @Override
                            public void onScaleStart() {
                                // Returns the grid to its first item when scaling starts.
                                if (videoRecyclerView != null) {
                                    videoRecyclerView.scrollToPosition(0);
                                }
                            }
                        };
                    }
                }
            }
        }

    }

    /**
     * Rebuilds the pager's parallel title and fragment lists. A "complex" tab of type 0 always
     * comes first, then one tab for each 1 (new) or 2 (hot) in tabShows.
     */
    private void setupTabs(List<Integer> tabShows) {
        tabTitles.clear();
        tabFragments.clear();
        String complexTabTitle = ResourceUtils.getString(R.string.topic_tab_name_complex);
        tabTitles.add(complexTabTitle);
        TopicVideoFragment complexFragment = TopicVideoFragment.newInstance(0,
                complexTabTitle, 0, topicId, loopPlayback);
        tabFragments.add(complexFragment);
        // Worked case: tabShows [0,2,1] adds nothing for 0, a hot tab with first argument 2 and
        // type 2, then a new tab with 3 and type 1. The titles are complex, hot, new.
        for (int index = 0; index < tabShows.size(); index++) {
            int tabType = tabShows.get(index);
            if (1 == tabType) {
                String newTabTitle = ResourceUtils.getString(R.string.topic_tab_name_new);
                tabTitles.add(newTabTitle);
                TopicVideoFragment newFragment = TopicVideoFragment.newInstance(index + 1,
                        newTabTitle, 1, topicId, loopPlayback);
                tabFragments.add(newFragment);
            }
            if (2 == tabType) {
                String hotTabTitle = ResourceUtils.getString(R.string.topic_tab_name_hot);
                tabTitles.add(hotTabTitle);
                TopicVideoFragment hotFragment = TopicVideoFragment.newInstance(index + 1,
                        hotTabTitle, 2, topicId, loopPlayback);
                tabFragments.add(hotFragment);
            }
        }
        // Reports the tab layout once here, and again from onPageSelected with the 1-based page
        // number.
        TopicReportHelper.reportTopicLayout(topicId, "2", "1");
        FragmentManager fragmentManager = getSupportFragmentManager();
        TopicPagerAdapter topicPagerAdapter = new TopicPagerAdapter(fragmentManager, tabFragments, tabTitles);
        viewPager.setAdapter(topicPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                TopicReportHelper.reportTopicLayout(topicId, "2", String.valueOf(position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The tab strip is bound after the adapter is set, so buildTabs sees every title.
        tabsScrollView.setViewPager(viewPager);
        tabsScrollView.buildTabs();
        // Divides the strip's width evenly between the tabs; the check skips the division when
        // there are no pages.
        if (topicPagerAdapter.getCount() > 0) {
            tabsScrollView.setChildWidthbByDivide(topicPagerAdapter.getCount());
        }
    }

    /**
     * Hides the data, loading and both error views, leaving only the no-data page with its own
     * back button.
     */
    private void showNoData() {
        noDataView.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        networkErrorContainer.setVisibility(View.GONE);
        ViewUtils2.setViewVisibility(networkErrorView2, View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the left-in, right-out slide for every exit, including the back buttons and the
        // swipe-back path.
        overridePendingTransition(R.anim.anim_left_in_without_alpha, R.anim.anim_right_out_without_alpha);
    }

    /**
     * Updates the like state and like count of the matching video in the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeRefresh(SizedEvent event) {
        // Only the single-grid layout has a wrapper; in tabbed mode the event is ignored here.
        if (videoWrapper == null) {
            return;
        }
        MultiItemTypeAdapter adapter = videoWrapper.getInnerAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            Object data = adapter.getData(i);
            if (data instanceof OnlineVideo) {
                OnlineVideo video = (OnlineVideo) data;
                String videoId = video.getVideoId();
                // The event carries the video id in text, the liked flag in height and the count
                // in width. Only the first matching item is updated and redrawn.
                if (TextUtils.equals(event.text, videoId)) {
                    video.userLiked = event.height;
                    video.setLikedCount(event.width);
                    videoWrapper.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (titleToolbar != null) {
            // Posted so the title color is reapplied after the configuration change has been
            // processed.
            titleToolbar.post(new Runnable() {
                @Override
                public void run() {
                    handleRefresh();
                }
            });
        }
    }

    /**
     * Sets the toolbar title back to its standard color; called after configuration changes.
     */
    private void handleRefresh() {
        int defaultTextColor = R.color.relate_video_top_title_color;
        if (titleToolbar != null) {
            titleToolbar.setTitleTextColor(ContextCompat.getColor(GlobalContext.get(), defaultTextColor));
        }
    }

    @Override
    public boolean isSwipeBackEnabled() {
        // Swipe-back is on unless the remote switch for it is off.
        return !CommonConfig.isSwitchOff("fun_slide_to_back");
    }

    @Override
    public boolean shouldInterceptBack() {
        // Returning true routes back presses to onBackKeyPressed.
        return true;
    }

    @Override
    public void onBackKeyPressed() {
        // After the base handling, a locked custom behavior is told to animate the header open.
        super.onBackKeyPressed();
        if (appBarLayout != null && appBarLayout.getLayoutParams() != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
            if (behavior instanceof UgcUploaderAppBarLayoutBehavior) {
                ((UgcUploaderAppBarLayoutBehavior) behavior).animateExpand();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar transparent so the header can extend under it; initNetworkLayout
        // offsets the back row to match.
        StatusBarUtils.setTransparentStatusBar(OperationTopicActivity.this, false);
        // Guarded so a second registration never happens for the two @Subscribe methods; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        UgcLightLoadManager.getInstance().requestAsyncLoad();
    }

    /**
     * Flushes exposure for the grid's inner adapter. It runs 1 s after a replacing load, and does
     * nothing before the grid exists or if the adapter is not an ExposeAdapter.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoWrapper == null) {
                return;
            }
            final ExposeAdapter exposeAdapter = (ExposeAdapter) CastUtils.castOrNull(videoWrapper.getInnerAdapter(), ExposeAdapter.class);
            if (exposeAdapter != null) {
                exposeAdapter.flushExpose();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending exposure flush so it cannot run on a destroyed screen.
        videoRecyclerView.removeCallbacks(refreshRunnable);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (dataLoader != null) {
            dataLoader.unregisterCallback(this);
        }
        // Drops the video list cached under this topic in onDataChanged and clears stored player
        // progress.
        DetailCacheManager.getInstance().removeLoadedVideo(this.topicId);
        SmallVideoFacade.getInstance().clearPlayerProgress();

        DataLoaderRegistry.getInstance().unregisterLoader(toString());
        // The behavior exists only once onDetailLoaded has run, so its listeners are removed only
        // then.
        if (appBarBehavior != null) {
            appBarBehavior.removeLayoutListeners();
        }
    }

    /**
     * Reports each exposed video once; exposedVideoIds is checked linearly, so repeat exposures on
     * scroll are skipped.
     */
    @Override
    public void onExpose(List videoList) {
        for (OnlineVideo video : (List<OnlineVideo>) videoList) {
            if (!exposedVideoIds.contains(video.videoId)) {
                TopicReportHelper.reportTopicContent(topicId, video.videoId, null, video.isImageSet);
                exposedVideoIds.add(video.videoId);
            }
        }
    }

    /**
     * Copies the current number, topics, user icons and nickname from the event's video onto every
     * loaded video with the same id; unlike onLikeRefresh, it does not stop at the first match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTopics(VideoEvent event) {
        if (event == null) {
            VideoLog.debug(TAG, "event is null ");
            return;
        }
        OnlineVideo onlineVideo = event.video;
        if (onlineVideo == null) {
            VideoLog.debug(TAG, "onlineVideo is null");
            return;
        }
        if (dataLoader == null) {
            VideoLog.debug(TAG, "mTopicDataLoader is null");
            return;
        }
        List<OnlineVideo> onlineVideos = dataLoader.getVideos();
        if (Utils.isEmpty(onlineVideos)) {
            VideoLog.debug(TAG, "onlineVideos is null");
            return;
        }
        for (OnlineVideo onlineVideo1 : onlineVideos) {
            if (TextUtils.equals(onlineVideo1.getVideoId(), onlineVideo.getVideoId())) {
                onlineVideo1.currentNum = onlineVideo.currentNum;
                onlineVideo1.topics = onlineVideo.topics;
                onlineVideo1.setUserIcons(onlineVideo.getUserIcons());
                onlineVideo1.setNickname(onlineVideo.getNickname());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the counting timer; onResume always creates a fresh one.
        if (durationTimer != null) {
            durationTimer.cancel();
            durationTimer = null;
        }

        String topicId = OperationTopicActivity.this.topicId;
        // Reports the counted seconds for this visible period, then resets the counter. The timer
        // ticks once at start, so 5.5 s visible is reported as 6.
        long duration = durationSeconds;
        TopicDateReportBean bean = new TopicDateReportBean();
        bean.topicId = topicId;
        bean.layoutMode = "2";
        bean.duration = String.valueOf(duration);
        ReportFacade.onTraceImmediateEvent("015|001|98|203", bean);
        durationSeconds = 0;
        // The loader is marked hidden and this callback is removed; onResume marks it visible and
        // calls bindPresenter again.
        if (dataLoader != null) {
            dataLoader.setVisibleToUser(false);
        }
        if (dataLoader != null) {
            dataLoader.unregisterCallback(this);
        }
        SlideTracer.getInstance().unregisterActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ticks every 1000 ms starting at once, adding one second to durationSeconds per tick on
        // the timer thread.
        durationTimer = new Timer();
        durationTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                ++durationSeconds;
            }
        }, 0, 1000);
        if (dataLoader != null) {
            dataLoader.setVisibleToUser(true);
        }
        if (dataLoader != null) {
            dataLoader.bindPresenter(OperationTopicActivity.this);
        }
        SlideTracer.getInstance().registerActivity(OperationTopicActivity.this);
        // Without gesture navigation the screen goes immersive; with it, it is laid out edge to
        // edge behind the navigation bars.
        if (!NavigationBarUtils2.isGestureNavigationEnabled(this)) {
            NavigationBarUtils.setupImmersiveMode(this);
        } else {
            EdgeToEdgeUtils.setupEdgeToEdge(this, EdgeToEdgeUtils.navigationBarsType);
        }
    }

    @Override
    public void onLoadingFinished() {
        if (videoWrapper != null) {
            videoWrapper.showLoadMore();
        }
    }
}
