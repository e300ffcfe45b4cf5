/*
 * Shows one tab of an uploader's short videos as a grid, with type 3 used for works and 4 for
 * likes, and handles paging, empty states, exposure stats and a scroll-and-highlight back to the
 * video that was just played. getIntentData builds the request input and creates an
 * UploaderSmallVideoListDataManager, registers it in SmallVideoDataRegistry under a time-based
 * session id, and subscribes this fragment as its listener. initContentView wraps a
 * VideoListAdapter in an UploaderSmallVideoLoadMoreWrapper and wires the grid, scroll listener and
 * expose paddings. initData needs the views and wrapper that initContentView creates. The data
 * manager then drives the list through onDataChanged, onLoadMore, onPageSelected and
 * onPageReleased, while EventBus events received between onAttach and onDetach update follow
 * state, like counts and the post-playback scroll.
 */
package com.quadedor.vv.uploader.uploaderdetail.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.appbar.AppBarLayout;
import com.quadedor.vv.baselibrary.event.SizedEvent;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment2;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonGridLayoutManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeListener;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ReadyCallback;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceConfig;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.config.UgcSdkConfig;
import com.quadedor.vv.online.interest.event.UpInterestEvent;
import com.quadedor.vv.online.listener.LikeCountUpdater;
import com.quadedor.vv.online.listener.VideoUpdater;
import com.quadedor.vv.online.smallvideo.SmallVideoDataCallback;
import com.quadedor.vv.online.smallvideo.SmallVideoDataRegistry;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailCallback;
import com.quadedor.vv.online.smallvideo.UgcUploaderDetailVideoListOutput;
import com.quadedor.vv.online.smallvideo.adapter.MultiDirectLoadMoreWrapper;
import com.quadedor.vv.online.smallvideo.adapter.UploaderSmallVideoLoadMoreWrapper;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.widget.CubicBezierInterpolator;
import com.quadedor.vv.online.widget.recyclerview.GridSpacingItemDecoration;
import com.quadedor.vv.online.widget.recyclerview.OnlineVideoRecyclerView;
import com.quadedor.vv.originview.OriginImageView;
import com.quadedor.vv.report.trace.PageTracer;
import com.quadedor.vv.report.trace.SlideTracer;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DoubleColumnDynamicHelper;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.DynamicState;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.GridDynamicBizController;
import com.quadedor.vv.small.utils.ScrollUtils;
import com.quadedor.vv.small.videocontainer.recommend.DuplicateRemovalDataManager;
import com.quadedor.vv.small.videocontainer.secondary.dataloader.InvalidVideoHolder;
import com.quadedor.vv.small.videocontainer.secondary.dataloader.UgcVideoSmallVideoListInput;
import com.quadedor.vv.small.videocontainer.secondary.dataloader.UploaderSmallVideoListDataManager;
import com.quadedor.vv.uploader.listener.UploaderListener;
import com.quadedor.vv.uploader.ugcuploader.event.UploaderCodeEvent;
import com.quadedor.vv.uploader.ugcuploader.event.UploaderToggleEvent;
import com.quadedor.vv.uploader.uploaderdetail.VideoListTopDecoration;
import com.quadedor.vv.uploader.uploaderdetail.adapter.VideoListAdapter;
import com.vivo.expose.root.ExposeOption;
import com.vivo.expose.root.ExposeStats;
import com.vivo.expose.root.ExposeStatsSource;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 「公开作品」和「点赞」tab
 */
public final class UploaderSmallVideoFragment extends BaseFragment2 implements ExposeListener, MultiDirectLoadMoreWrapper.OnLoadMoreListener, SmallVideoDetailCallback
{
    /**
     * Log tag used by setUserVisibleHint.
     */
    private static final String TAG = "UploaderSmallVideoFragment";
    /**
     * Threshold for the works-tab refresh check in onDataChanged: only the first min(9, size)
     * videos are scanned, and a toggle event is posted only when all nine exist and none is the
     * playing video.
     */
    private static final int MAX_VIDEONUM_VISIBILITY_REPORT = 9;
    /**
     * Root container whose background colour onConfigurationChanged switches between the night and
     * day colours.
     */
    private RelativeLayout rootLayout;
    /**
     * Last item view reported by the adapter's OnItemAttachedListener. reportVisibility measures
     * it, and playHintAnimation animates it; the index given to the animation only picks the scale
     * pivot.
     */
    private View currentItemView;
    /**
     * Read from the "tab_count" argument and handed to VideoListTopDecoration.
     */
    private int tabCount;
    /**
     * Neither flag is reset in this class, so each UploaderToggleEvent from reportVisibility is
     * posted at most once per fragment instance, and a true top flag stops all further checks.
     */
    private boolean topVisibilityReported = false;//是否已经上报过当前项可见
    private boolean bottomVisibilityReported = false;//是否已经上报过当前项不可见
    public OnlineVideoRecyclerView recyclerView;
    /**
     * Holds the VideoListAdapter. It is the inner adapter of loadMoreWrapper, so positions in its
     * data list are not wrapper positions.
     */
    public ExposeAdapter adapter;
    /**
     * ExposeStats whose top padding follows the host header offset from stateListener; the other
     * paddings are 0.
     */
    public ExposeStatsSource exposeProvider;
    /**
     * When set before initData runs on the works tab, initData passes it to the data manager
     * through applyUploaderOutput.
     */
    public UgcUploaderDetailVideoListOutput ugcOutputLocal = null;

    private UploaderSmallVideoLoadMoreWrapper loadMoreWrapper;

    /**
     * Image request host bound to this fragment and shared by the adapter and the load-more
     * wrapper.
     */
    private RequestHost imageLoader;
    /**
     * Dynamic-cover controller for the grid. It is notified on scroll idle, gets its scrolled flag
     * set during any other scroll state, and its currentEntity is read in setUserVisibleHint.
     */
    private GridDynamicBizController exposeHelper;
    private String userId; //当前个人主页的用户userId
    /**
     * 0 means the tab does not exist, and getIntentData then creates no data manager. 3 and 4 are
     * the works and likes tabs, and other values request video sources [2,3] with an empty user
     * id.
     */
    private int ugcVideoType; //smallVideoType
    private int uploaderType; // 个人主页的用户类型，为1时直接显示空界面
    private String upPageAggregationId; //作品接口所使用的字段
    private boolean useSearchRequestData;//作品接口所使用的字段
    /**
     * Sent as the request's source video id. It is searched for in the list to scroll back and
     * highlight, and it is removed from the data manager when absent.
     */
    private String playingVideoId;
    /**
     * From "user_draft_num". When non-zero, an empty refresh skips the early-return empty branch
     * in onDataChanged.
     */
    private int userDraftNum = 0;
    public boolean initialized = false;
    /**
     * Raw list that grows by the invalidVideos of each likes-tab page whose extra is an
     * InvalidVideoHolder. Only initData clears it. A non-empty list blocks the empty layout and
     * makes updateFooter show its size instead of "no more".
     */
    private List likedVideos = new ArrayList<String>(); // 已失效视频
    /**
     * Every session id registered in getIntentData is appended here so onDestroy can unregister
     * each one from SmallVideoDataRegistry.
     */
    private List requestIds = new ArrayList(); // 缓存的delegate id
    /**
     * Makes applyUploaderOutput one-shot. It becomes true only once a data manager has actually
     * received the output or the error.
     */
    boolean hasRequestedData = false;
    /**
     * Hash of the host activity, captured in initContentView and attached to the
     * UploaderToggleEvent and IntHolder posts. Incoming UploaderCodeEvent codes are compared with
     * the live activity's hash instead.
     */
    private int activityHash;
    /**
     * Read by onLoadMore to choose between asking the data manager to reload and updating the
     * footer.
     */
    private boolean hasMore; //接口返回字段,是否有下一页数据
    /**
     * Set only for the works tab. It gates upward loading when onLoadMore receives dataId 405.
     */
    private boolean hasMoreWorks;
    private String requestId;
    private String requestTime;
    private String algId;
    /**
     * Passed to the adapter and VideoSourceConfig. A fixed source string also turns on item
     * exposure and suppresses the nine-video toggle event.
     */
    public String source;
    /**
     * Captured once at construction. It is returned as the page hash and carried in each
     * DynamicState post.
     */
    private int instanceHash = hashCode();
    private boolean loadEventHandled = false; //是否处理过重载事件
    /**
     * Host callback that is told about empty, hidden, pull-refresh and before-refresh moments, and
     * that supplies the header offset for exposure.
     */
    public ContentStateListener stateListener;
    /**
     * Flushes pending exposure on the wrapper's inner adapter. onDataChanged posts it one second
     * after a refresh, and onDestroy removes it.
     */
    public Runnable refreshRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // The wrapper exists only after initContentView, so an early post does nothing.
            if (loadMoreWrapper == null)
            {
                return;
            }
            MultiItemTypeAdapter adapter = loadMoreWrapper.getInnerAdapter();

            if (adapter instanceof ExposeAdapter)
            {
                ((ExposeAdapter)adapter).flushExpose();
            }
        }
    };

    /**
     * Time-based session key shared by the registry, the data manager and the adapter.
     * getIntentData replaces it with a fresh value, so each call registers under a new key.
     */
    private String requestSessionId = String.valueOf(System.currentTimeMillis());
    /**
     * Stores the last visibility value, not a one-time flag. It is false until the first visible
     * hint, so adapter exposure starts disabled in initContentView.
     */
    private boolean hasBeenVisible;
    /**
     * Set to true in onCreate, so the first setUserVisibleHint(false) counts as a change and can
     * post a DynamicState.
     */
    private boolean isVisibleToUser;
    private LinearLayout noDataLayout;
    private OriginImageView noDataImage;
    /**
     * Source of list pages. Its concrete type is UploaderSmallVideoListDataManager, which
     * reloadIfEnabled relies on when it casts. It stays null when ugcVideoType is 0.
     */
    private SmallVideoDataCallback dataLoader;
    private Runnable pendingRunnable;

    @Override
    public int getContentLayout()
    {
        return R.layout.fragment_uploader_tab_ugc;
    }

    @Override
    public void getIntentData()
    {
        // Reads the arguments, builds the list request and creates and registers the data manager.
        // Views are not touched here.
        super.getIntentData();
        Bundle data = getArguments();
        if (data != null)
        {
            tabCount = data.getInt("tab_count");
        }
        // A new session id on every call, so the data manager and registry entry created below
        // never reuse an older key.
        requestSessionId = String.valueOf(System.currentTimeMillis());
        if (data != null)
        {
            ugcVideoType = data.getInt("user_ugc_video_type");
            userId = data.getString("userId");
            source = data.getString("source");
            uploaderType = data.getInt("uploader_type");
            requestId = data.getString("request_id");
            requestTime = data.getString("request_time");
            algId = data.getString("alg_id");
            upPageAggregationId = data.getString("upPageAggregationId", "");
            playingVideoId = data.getString("playingVideoId");
            useSearchRequestData = data.getBoolean("use_search_request_data_key", false);
        }
        //不存在的tab
        if (ugcVideoType == 0)
        {
            // With no data manager, every later null-guarded path (initData, onLoadMore, the event
            // handlers) does nothing for this tab.
            return;
        }
        UgcVideoSmallVideoListInput input = null;
        // Works and likes request by user id and source, and also carry the playing video id and
        // aggregation id. Other tab types send empty ids plus mVideoSources.
        if (ugcVideoType == 3 || ugcVideoType == 4)
        {
            input = new UgcVideoSmallVideoListInput(userId, source, 1, 15, null);
            input.mSourceVideoId = playingVideoId;
            input.mFromAggregationId = upPageAggregationId;
        }
        else
        {
            input = new UgcVideoSmallVideoListInput("", "", 1, 15, null);
            List videoTypes = new ArrayList();
            videoTypes.add(2);
            videoTypes.add(3);
            // JSONArray of the integers 2 and 3, so mVideoSources becomes the string "[2,3]".
            JSONArray videoTypesArray = new JSONArray(videoTypes);
            input.mVideoSources = videoTypesArray.toString();
        }
        userDraftNum = data.getInt("user_draft_num");
        input.mFrom = 3;
        // A true "block_low_quality_works" flag sets mScenesType to 1; otherwise it is explicitly
        // null.
        if (data.getBoolean("block_low_quality_works"))
        {
            input.mScenesType = 1;
        }
        else
        {
            input.mScenesType = null;
        }

        dataLoader = new UploaderSmallVideoListDataManager(input, ugcVideoType, requestSessionId);
        // Registration under the session id lets other screens find this loader. onDestroy
        // unregisters every id in requestIds.
        SmallVideoDataRegistry.getInstance().register(requestSessionId, dataLoader);

        if (!TextUtils.isEmpty(requestSessionId))
        {
            requestIds.add(requestSessionId);
        }
        // Subscribing makes this fragment receive onDataChanged and the other
        // SmallVideoDetailCallback calls. onDestroy removes it.
        dataLoader.addListener(this);

        // Passes true to setLimitersPaused when reloadIfEnabled's source and tab conditions hold.
        reloadIfEnabled(true);
    }

    @Override
    public boolean hasErrorPage()
    {
        return true;
    }

    @Override
    public void initContentView()
    {
        // Builds the views, adapter chain, grid and listeners. Without an activity it returns
        // before any field below is set, and later calls that use these views then meet nulls.
        super.initContentView();
        FragmentActivity activity = getActivity();
        if (activity == null)
        {
            return;
        }
        activityHash = activity.hashCode();
        recyclerView = (OnlineVideoRecyclerView)findViewById(R.id.recycler);

        //无数据界面
        noDataImage = (OriginImageView)findViewById(R.id.uploader_video_no_data_iv);

        // The empty-state drawable is chosen by the current night mode; onConfigurationChanged
        // repeats this choice later.
        NightModeUtils.resetViewNightMode(noDataImage);
        if (NightModeUtils.isNightModeEnabled())
        {
            noDataImage.setResourceIds(R.drawable.vv_uploader_origin_no_data_night, 1);
            noDataImage.refreshDrawable();
        }
        else
        {
            noDataImage.setResourceIds(R.drawable.vv_base_origin_no_data_light, 1);
            noDataImage.refreshDrawable();
        }

        rootLayout = (RelativeLayout)findViewById(R.id.uploader_tab_root_layout);
        imageLoader = new RequestHost(this);
        TextView noDataText = (TextView)findViewById(R.id.no_data_tv);
        // Only the works and likes tabs replace the empty-state text; other types keep the
        // layout's text.
        if (ugcVideoType == 3) // 博主作品
        {
            noDataText.setText(ResourceUtils.getString(R.string.vv_base_user_not_post_works));
        }
        else if (ugcVideoType == 4) // 博主喜欢
        {
            noDataText.setText(ResourceUtils.getString(R.string.no_likes));
        }
        // Gives the adapter the session id and request metadata, plus a listener that reaches back
        // into this fragment for async view state, dynamic covers and cover-animation data.
        VideoListAdapter videoListAdapter = new VideoListAdapter(
                getContext(), userId, ugcVideoType, requestSessionId, imageLoader, requestId, source, playingVideoId, requestTime, upPageAggregationId, useSearchRequestData, new UploaderListener()
        {
            @Override
            public int getPageHash()
            {
                return instanceHash;
            }

            @Override
            public void updateAsyncViewState(String videoId)
            {
                //仅在异步View开启时更新各视频的加载状态
				if(dataLoader!=null && UgcSdkConfig.getInstance().isAsyncView()) {
					List<OnlineVideo> videoList_ = dataLoader.getVideos();
					if (!Utils.isEmpty(videoList_)) {
						for (OnlineVideo o : videoList_) {
							if (o != null) {
								if(!StringUtils2.isEmpty(videoId) && TextUtils.equals(videoId, o.videoId)) {
									o.mLoadUiType = 1;
								}
								else
								{
									o.mLoadUiType = 2;
								}
							}
						}
					}
				}
                // Passes false to setLimitersPaused, the reverse of the true passed on creation
                // and when the tab becomes visible.
                reloadIfEnabled(false);
            }

            @Override
            public void refreshDynamicCover()
            {
                if (exposeHelper != null)
                {
                    exposeHelper.onScrollIdle();
                }
            }

            /**
             * 生成封面动画数据，并在之后将列表滚动到该视图处
             * @return 返回封装动画数据类
             * @param img
             * @param videoItem
             */
            @Override
            public ImageBean getImageBean(View img, OnlineVideo videoItem)
            {
                // Finds the nearest CoordinatorLayout ancestor of the list, looks up toolbar_fake
                // under its parent, and builds the cover bean from the toolbar's on-screen bottom
                // edge. A missing link in this chain returns null and schedules no scroll.
                if (UploaderSmallVideoFragment.this.adapter == null || UploaderSmallVideoFragment.this.recyclerView == null)
                {
                    return null;
                }
                if (img == null)
                {
                    return null;
                }
                ViewParent parent = UploaderSmallVideoFragment.this.recyclerView.getParent();

                while (!(parent instanceof CoordinatorLayout))
                {
                    if (parent == null)
                    {
                        return null;
                    }
                    parent = parent.getParent();
                }
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout)parent;
                ViewGroup parent1 = (ViewGroup)coordinatorLayout.getParent();
                if (parent1 == null)
                {
                    return null;
                }

                View viewFakeToolBar = parent1.findViewById(R.id.toolbar_fake);
                if (viewFakeToolBar == null)
                {
                    return null;
                }
                //toolbar
                Rect toolbarRect = new Rect();
                viewFakeToolBar.getGlobalVisibleRect(toolbarRect);
                int toolbarBottom = toolbarRect.bottom;
                // A null video item still yields a bean, with an empty cover URL.
                ImageBean animInfo = ScrollUtils.createCoverBean(img, videoItem == null ? "" : videoItem.getCoverUrl(), toolbarBottom);
                if (animInfo != null)
                {
                    // Half a second after a bean is produced, the list is scrolled so the tapped
                    // item sits below the toolbar.
                    recyclerView.postDelayed(() -> scrollToView(img), 500);
                }
                return animInfo;
            }

            /**
             * 寻找滚动封装参数，根据当前View位置进行滚动
             * @param childView
             */
            private void scrollToView(View childView)
            {
                // Repeats getImageBean's ancestor walk because the view tree can change during the
                // delay; any missing ancestor or toolbar cancels the scroll.
                ViewParent parent = UploaderSmallVideoFragment.this.recyclerView.getParent();
                while (!(parent instanceof CoordinatorLayout))
                {
                    if (parent == null)
                    {
                        return;
                    }
                    parent = parent.getParent();
                }
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout)parent;
				/* 获取头部View节点获取其高度及其顶部距离*/
                ViewGroup parentView = (ViewGroup)coordinatorLayout.getParent();
                if (parentView == null)
                {
                    return;
                }
                View viewFakeToolBar = parentView.findViewById(R.id.toolbar_fake);
                if (viewFakeToolBar == null)
                {
                    return;
                }
                Rect toolBarRect = new Rect();
                viewFakeToolBar.getGlobalVisibleRect(toolBarRect);
                int toolbarHeight = viewFakeToolBar.getHeight();
                int toolBarBottom = toolBarRect.bottom;

				/* 获取包裹滚动View的AppBarLayout的组件*/
                AppBarLayout mAppBarLayout = findAppBarLayout(coordinatorLayout);

                if (mAppBarLayout != null)
                {
                    ScrollUtils.adjustScrollForView(childView, recyclerView, mAppBarLayout, toolBarBottom, toolbarHeight, new ScrollUtils.ScrollCallback()
                    {
                        @Override
                        public boolean canScrollList()
                        {
                            return true;
                        }

                        @Override
                        public void onOffsetApplied(int verticalOffset)
                        {
                            //标题
                            View centerTitleView = parentView.findViewById(R.id.uploader_title_view);
                            //返回按钮
                            View backTitleView = parentView.findViewById(R.id.frame_back_btn);
                            if (centerTitleView == null || backTitleView == null)
                            {
                                return;
                            }
                            // Cross-fades the title and back button by app-bar offset. If
                            // totalScrollRange is 600 and dpToPx(60) returns 180, alphaRange = 600
                            // - 72 = 528, and an offset of 540 gives title alpha (540-528)*2.5/72
                            // ≈ 0.42 and back-button alpha ≈ 0.58.
                            int absOffset = Math.abs(verticalOffset);
                            //处理文字的显现渐变

                            //偏移超过阈值时开始显示title，返回按钮逐渐消失
                            int alphaRange = (int)(mAppBarLayout.getTotalScrollRange() - ResourceUtils.dpToPx(60) / 2.5f);
                            // Below alphaRange the back button is shown and clickable and the
                            // title is hidden. At exactly alphaRange neither branch runs, so both
                            // alphas keep their previous values.
                            if (Math.abs(absOffset) >= 0 && Math.abs(absOffset) < alphaRange)
                            {
                                //处理返回按钮和标题的显示
                                centerTitleView.setAlpha(0);
                                backTitleView.setAlpha(1);
                                backTitleView.setClickable(true);
                            }
                            if (Math.abs(absOffset) > alphaRange)
                            {
                                float alphaPercent = (Math.abs(absOffset) - alphaRange) * 2.5f / (mAppBarLayout.getTotalScrollRange() - alphaRange);
                                centerTitleView.setAlpha(alphaPercent);
                                ViewUtils2.setViewVisibility(centerTitleView, View.VISIBLE);

                                backTitleView.setAlpha(1 - alphaPercent);
                                backTitleView.setClickable(false);
                            }
                        }

                        @Override
                        public int getExtraOffset()
                        {
                            // Adds 1dp to the computed scroll.
                            return ResourceUtils.dpToPx(1);
                        }

                        @Override
                        public int getMinBottom()
                        {
                            // The toolbar's height is the lowest allowed bottom, or 0 when the
                            // toolbar is missing.
                            View viewFake = parentView.findViewById(R.id.toolbar_fake);
                            if (viewFake == null)
                            {
                                return 0;
                            }
                            return viewFake.getHeight();
                        }
                    });
                }
            }
        });
        adapter = videoListAdapter;
        // 记录当前 item 视图
        videoListAdapter.listener = new VideoListAdapter.OnItemAttachedListener()
        {
            @Override
            public void onItemAttached(View itemView)
            {
                currentItemView = itemView;
            }
        };
        // Exposure stays off until the tab has been visible; setUserVisibleHint enables it.
        if (!hasBeenVisible)
        {
            adapter.mExposeEnabled = false;
        }
        // For this fixed source string, per-item exposure is switched on as well.
        if ("DOUYINOXYGEN".equals(source))
        {
            adapter.enableItemExpose();
        }
        adapter.mExposeListener = this;
        // The wrapper adds header and footer states around the adapter and reports load-more
        // requests back to onLoadMore.
        loadMoreWrapper = new UploaderSmallVideoLoadMoreWrapper(getContext(), adapter,imageLoader);
        loadMoreWrapper.setShowHeaderNoData(true);
        loadMoreWrapper.setOnLoadMoreListener(this);
        loadMoreWrapper.setForceShowFooter(true);
        loadMoreWrapper.setMarginTop(ResourceUtils.dpToPx(22));
        loadMoreWrapper.setMarginBottom(ResourceUtils.dpToPx(29));
        loadMoreWrapper.setCustomText(true);
        // The likes tab starts with load-more off; the first vertical scroll in onScrolled turns
        // it on.
        if (ugcVideoType == 4)
        {
            loadMoreWrapper.setCanLoadMore(false);
        }
        // Reports the page-load end to PageTracer once the layout manager signals it is ready.
        CommonGridLayoutManager layoutManager = new CommonGridLayoutManager(getContext(), new ReadyCallback()
        {
            @Override
            public void onReady()
            {
                PageTracer.getInstance().reportLoadEnd("uploader_page");
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new VideoListTopDecoration(tabCount));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration());
        recyclerView.setInterceptInterestRefresh(true);
        // Without change animations, notifyItemChanged, for example from onLikeRefresh, redraws
        // the item without a crossfade.
        RecyclerView.ItemAnimator ia = recyclerView.getItemAnimator();
        if (ia instanceof SimpleItemAnimator)
        {
            SimpleItemAnimator sia = (SimpleItemAnimator)ia;
            sia.setSupportsChangeAnimations(false);
        }
        recyclerView.setAdapter(loadMoreWrapper);

        noDataLayout = (LinearLayout)findViewById(R.id.uploader_video_no_data);

        //动态双列图片业务对接
        exposeHelper = new GridDynamicBizController(recyclerView, loadMoreWrapper, "");

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // Slide tracing runs from drag start until idle. Idle also refreshes dynamic
                // covers, and every non-idle state marks the controller as scrolled.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                {
                    SlideTracer.getInstance().startTracing(mActivity, "scene_uploader");
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    if (exposeHelper != null)
                    {
                        exposeHelper.onScrollIdle();
                    }
                    SlideTracer.getInstance().stopTracing();
                }
                else
                {
                    if (exposeHelper != null)
                    {
                        exposeHelper.scrolled = true;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // Only vertical movement triggers the visibility check and the likes-tab load-more
                // unlock.
                if (dy != 0)
                {
                    reportVisibility();
                }
                if (ugcVideoType == 4 && loadMoreWrapper != null && (dy != 0))
                {
                    loadMoreWrapper.setCanLoadMore(true);
                }
            }
        });

        exposeProvider = new ExposeStats()
        {
            @Override
            public int getPaddingLeft()
            {
                return 0;
            }

            @Override
            public int getPaddingTop()
            {
                if (stateListener != null)
                {
                    return stateListener.getHeaderOffset();
                }
                return 0;
            }

            @Override
            public ExposeOption getOption()
            {
                return null;
            }

            @Override
            public int getPaddingRight()
            {
                return 0;
            }

            @Override
            public int getPaddingBottom()
            {
                return 0;
            }
        };
    }

    @Override
    public void initData()
    {
        // Uploader type 1 shows only the empty layout and never touches the data manager.
        if (uploaderType == 1)
        {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        else if (dataLoader != null)
        {
            // Resets the wrapper and the invalid-video list. Non-works tabs clear the data
            // manager, while the works tab instead applies a stored output if one was provided.
            loadMoreWrapper.reset();
            likedVideos.clear();
           if(ugcVideoType != 3)
           {
               getActivity();
               dataLoader.clear();
           }
           else if(ugcVideoType==3 && ugcOutputLocal!=null)
           {
               // Goes through applyUploaderOutput, so it has no effect if an output or error was
               // already delivered.
               applyUploaderOutput(ugcOutputLocal,true);
           }

        }

    }

    @Override
    public void onAttach(Context c)
    {
        super.onAttach(c);
        // Registration here pairs with unregister in onDetach, so the @Subscribe handlers run only
        // while the fragment is attached.
        EventBus.getDefault().register(this);
    }

    /**
     * 配置变化（如夜间模式切换）时刷新背景和空界面图片
     * @param newConfig 新的配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Unlike initContentView, this also recolours the root background, keeping it in step with
        // the empty-state image.
        if (NightModeUtils.isNightModeEnabled())
        {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.vv_uploader_bg_color_night));
            noDataImage.setResourceIds(R.drawable.vv_uploader_origin_no_data_night, 1);
            noDataImage.refreshDrawable();
        }
        else
        {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.vv_uploader_bg_color));
            noDataImage.setResourceIds(R.drawable.vv_base_origin_no_data_light, 1);
            noDataImage.refreshDrawable();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Starting as visible means a first hidden hint is seen as a change.
        isVisibleToUser = true;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Detaches from the data manager first so no callbacks arrive during teardown, then clears
        // the list returned by getVideos.
        if (dataLoader != null)
        {
            dataLoader.removeListener(this);
            if(!Utils.isEmpty(dataLoader.getVideos()))
            {
                dataLoader.getVideos().clear();
            }
        }
        if (recyclerView != null)
        {
            // Pauses exposure and removes the pending refresh and hint callbacks so none of them
            // run against a destroyed fragment.
            recyclerView.onExposePause();
            recyclerView.removeCallbacks(refreshRunnable);
            recyclerView.clearAnimation();
            if (pendingRunnable != null)
            {
                recyclerView.removeCallbacks(pendingRunnable);
            }
        }
        // Unregisters every session id this instance registered.
        if (!Utils.isEmpty(requestIds))
        {
            for (String rid : (List<String>)requestIds)
            {
                SmallVideoDataRegistry.getInstance().unregister(rid);
            }
        }
        if (loadMoreWrapper != null)
        {
            loadMoreWrapper.clearData();
        }
        // Clears DuplicateRemovalDataManager's detail caches through a static call, so the effect
        // is not limited to this instance.
        DuplicateRemovalDataManager.clearDetailCaches();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onExpose(List videoList)
    {
    }

    /**
     * 关注或取消关注后
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowedStateChange(UpInterestEvent event)
    {
        SmallVideoDataCallback dataCallback = dataLoader;
        if (dataCallback == null)
        {
            return;
        }
        // Failed follow operations are ignored. On success the uploader's videos are marked 1 for
        // interested and 0 otherwise.
        if (event.opSuccess == false)
        {
            return;
        }
        dataCallback.setVideoStatus(event.upId, event.interested ? 1 : 0);
    }

    /**
     * 当点赞状态发生变化时，刷新item
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeRefresh(SizedEvent event)
    {
        // The event text is the video id, and its width and height feed the LikeCountUpdater.
        String videoId = event.text;
        VideoUpdater updater = new LikeCountUpdater(event.width, event.height);
        FragmentActivity activity = getActivity();
        if (activity == null || isDetached())
        {
            return;
        }

        RecyclerView recyclerView = this.recyclerView;
        UploaderSmallVideoLoadMoreWrapper loadMoreWrapper = this.loadMoreWrapper;
        if (TextUtils.isEmpty(videoId))
        {
            VideoLog.error("VideoHelper", "videoId is empty");
            return;
        }
        if (recyclerView == null)
        {
            VideoLog.error("VideoHelper", "recyclerView is empty");
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        if (layoutManager == null)
        {
            VideoLog.error("VideoHelper", "getLayoutManager is empty");
            return;
        }
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

        // Only on-screen positions are scanned, and only while the wrapper is attached and not
        // empty; off-screen items are left as they are.
        if (recyclerView.getAdapter() != null && recyclerView.getAdapter() == loadMoreWrapper && loadMoreWrapper.getRealCount() > 0 && lastVisiblePosition != -1 && firstVisiblePosition != -1 && lastVisiblePosition >= firstVisiblePosition)
        {
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++)
            {
                OnlineVideo o = (OnlineVideo)loadMoreWrapper.getData(i);
                if (o == null)
                {
                    continue;
                }
                if (TextUtils.isEmpty(o.getVideoId()))
                {
                    VideoLog.error("VideoHelper", "o.getVideoId() is empty");
                    continue;
                }
                if (o.getVideoId().equals(videoId))
                {
                    updater.update(o);
                    loadMoreWrapper.notifyItemChanged(i);
                    // Stops at the first match, so only one item is updated and re-bound.
                    break;
                }
            }
        }
    }

    @Override
    public void onListUpdated(List list, int dataId, boolean rebuild)
    {

    }

    /**
     * 重新加载后滚到播放过的视频处
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploaderVideoLoadEvent(UploaderCodeEvent event)
    {
        // Runs only for the works tab and only when the event code equals the current activity's
        // hash, so other uploader pages ignore it.
        if (dataLoader == null)
        {
            return;
        }
        if (ugcVideoType != 3)
        {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null)
        {
            return;
        }
        if (activity.hashCode() != event.code)
        {
            return;
        }
        //滚到播放过的视频处
        int index = findPlayingVideoIndex();
        // A played video that is no longer in the list is dropped from the data manager and
        // nothing scrolls.
        if (index == -1)
        {
            dataLoader.removeById(playingVideoId);
        }
        else
        {
            // playingFlag keeps the raw data index for the animation, while index is shifted by 2
            // when the first item is special, for the column test.
            int playingFlag = index;
            //首项为特殊卡片时调整下标
            if (isFirstItemSpecial())
            {
                index = index + 2;
            }
            // If the shifted index falls in column 0, the scroll goes to the next item when it
            // exists. Example: raw index 4 with a special first item gives 6 % 3 = 0, so the
            // scroll goes to 5; with no special item, 4 % 3 = 1 and the scroll stays at 4.
            int cutIndex = index % 3;
            int pos = playingFlag;
            if (cutIndex == 0)
            {
                //存在下一项时滚到下一项
                if (adapter != null && adapter.getItemCount() > pos + 1)
                {
                    pos = pos + 1;
                }
            }
            final int scrollPos = pos;
            // IntHolder is posted with this page's activity hash before the scroll is queued.
            EventBus.getDefault().post(new IntHolder(activityHash));
            if (recyclerView != null)
            {
                //滚到播放过的视频处
                recyclerView.post(() -> scrollToIndex(scrollPos));
                //播放动画
                recyclerView.postDelayed(() -> playHintAtIndex(playingFlag), 500);
            }
        }
        loadEventHandled = true;
    }

    @Override
    public void onPlayStateChanged()
    {
        // Forwards play-state changes to the host as a pull refresh.
        stateListener.onPullRefresh();
    }


    /**
     * 如果本tab未有视频，则展示无内容空界面
     */
    @Override
    public void onDataChanged(List videoList, int dataId, boolean hasMore, boolean hasMoreWorks, Object extra)
    {
        // dataId 0 is treated as a refresh: each non-null item is tagged with it before the
        // dispatch on dataId below.
        this.hasMore = hasMore;
        boolean isRefresh = dataId == 0;
        for (Object o: videoList)
        {
            if (o != null)
            {
                // 标记是否为刷新得到的数据
                OnlineVideo video = (OnlineVideo) o;
                video.isFirstRefresh = isRefresh;
            }
        }

        if (ugcVideoType == 3) //作品
        {
            this.hasMoreWorks = hasMoreWorks;
        }

        if (ugcVideoType == 4) //点赞
        {
            if (likedVideos != null)
            {
                // Only likes-tab pages carrying an InvalidVideoHolder add to the invalid-video
                // list.
                if (extra instanceof InvalidVideoHolder)
                {
                    InvalidVideoHolder holder = (InvalidVideoHolder)extra;
                    this.likedVideos.addAll(holder.invalidVideos);
                }
            }
        }
        //刷新结果为空：无失效视频时显示空界面，否则更新底部提示
        if (userDraftNum == 0 && videoList.size() == 0 && (dataId == 0))
        {
            if (Utils.isEmpty(likedVideos))
            {
                showEmptyState();
            }
            else if (!hasMore)
            {
                updateFooter();
            }
            return;
        }
        else if (videoList.size() == 0 && Utils.isEmpty(likedVideos) && dataId != 6)
        {
            showEmptyState();
        }
        // From here on the empty layout, if visible, is switched to INVISIBLE and the list is kept
        // visible.
        if (noDataLayout != null && noDataLayout.getVisibility() == View.VISIBLE)
        {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.INVISIBLE);
        }
        showContent();
        // dataId 2 updates the changed range in place and marks the load as finished.
        if (dataId == 2)
        {
            loadMoreWrapper.notifyDataRangeChanged(videoList);
            loadMoreWrapper.setLoadMoreFinished(null);
            return;
        }
        if (dataId == 0)
        {
            // The host is told before the wrapper's data is replaced.
            ContentStateListener listener = this.stateListener;
            if (listener!= null)
            {
                listener.onBeforeRefresh();
            }
            loadMoreWrapper.notifyDataSetChangedWithClear(videoList);

            // 视频列表有9个及以上时触发可视性上报
            boolean beyondMaxCount = false;

            // 视频列表前9个视频包含当前播放的视频时不上报
            boolean includePlayingVideo = false;

            if (ugcVideoType == 3)
            {
                // Example: with 12 works and the playing video at index 10, the first 9 do not
                // include it, so count is 9 and UploaderToggleEvent(true) is posted. With only 7
                // works, count is 7 and nothing is posted.
                int count = Math.min(MAX_VIDEONUM_VISIBILITY_REPORT, videoList.size());
                for (int i = 0; i < count; i++)
                {
                    OnlineVideo video = (OnlineVideo)videoList.get(i);
                    if (playingVideoId != null && video != null && playingVideoId.equals(video.getVideoId()))
                    {
                        includePlayingVideo = true;
                        break;
                    }
                }
                // 抖音来源则不上报
                if ("DOUYINOXYGEN".equals(source))
                {
                    includePlayingVideo = true;
                }
                if (count >= MAX_VIDEONUM_VISIBILITY_REPORT && !includePlayingVideo)
                {
                    beyondMaxCount = true;
                }
            }

            if (beyondMaxCount && ugcVideoType == 3)
            {
                EventBus.getDefault().post(new UploaderToggleEvent(true, activityHash));//作品达到9个时发送
            }
            //延迟刷新曝光
            if (recyclerView != null)
            {
                // Removing before posting keeps a single pending exposure flush, however many
                // refreshes arrive within one second.
                recyclerView.removeCallbacks(refreshRunnable);
                recyclerView.postDelayed(refreshRunnable, 1000);
            }
            return;
        }
        if (dataId == 4)
        {
            // dataId 4 prepends a page. Inserting at 0 with the page size keeps existing items in
            // place. The top indicator is hidden while more pages remain; otherwise it shows "no
            // more".
            loadMoreWrapper.addData(videoList, 0);
            loadMoreWrapper.notifyItemRangeInserted(0, videoList.size());
            if (hasMore)
            {
                loadMoreWrapper.setLoadUpMoreFinishedInvisible(null);
            }
            else
            {
                loadMoreWrapper.setLoadMoreFinished(null, getString(R.string.vv_base_not_more));
            }

            EventBus.getDefault().post(new UploaderToggleEvent(false, activityHash));
            return;
        }
        //重载作品列表至首页
        if (dataId == 5)
        {
            // dataId 5 replaces the list and returns to the top. Top loading is forbidden until
            // the posted scroll has run, so the indicator does not flash during the jump.
            EventBus.getDefault().post(new IntHolder(activityHash));
            loadMoreWrapper.setLoadUpMoreFinishedInvisible(null);
            loadMoreWrapper.forbidShowTopLoading(true);
            loadMoreWrapper.notifyDataSetChangedWithClear(videoList);
            if (recyclerView != null)
            {
                //滚到顶部
                recyclerView.post(() -> scrollToTopAndAllowLoading());
                // The playing index is looked up after the data is replaced, so the highlight
                // targets the new list; -1 makes the animation do nothing.
                int playingIndex = findPlayingVideoIndex();
                //播放动画
                recyclerView.postDelayed(() -> playHintAtIndexDelayed(playingIndex), 500);
            }
            else
            {
                // Without a recycler view the posted re-enable never runs, so top loading is
                // allowed again here.
                loadMoreWrapper.forbidShowTopLoading(false);
            }
        }
    }

    @Override
    public void onLoadMore(int dataId, int total)
    {
        SmallVideoDataCallback dataCallback = dataLoader;
        if (dataCallback == null)
        {
            return;
        }
        // dataId 405 asks for earlier works. selectIndex(4) runs only while hasMoreWorks is true;
        // otherwise the top shows "no more". Every other dataId pages downward using hasMore.
        if (dataId == 405)
        {
            if (hasMoreWorks)
            {
                dataLoader.selectIndex(4);
            }
            else
            {
                loadMoreWrapper.setLoadUpMoreFinishedInvisible(ResourceUtils.getString(R.string.vv_base_not_more));
            }
        }
        else
        {
            if (hasMore)
            {
                dataLoader.reload();
            }
            else
            {
                updateFooter();
            }
        }
    }

    @Override
    public void onPageSelected(int state)
    {
        // State 2 refreshes the bottom footer and state 4 shows "no more" at the top; other states
        // change nothing.
        switch (state)
        {
            case 2:
                updateFooter();
                break;
            case 4:
                loadMoreWrapper.setLoadUpMoreFinishedInvisible(getString(R.string.vv_base_not_more));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageReleased(int state)
    {
        // With items present, state 4 ends top loading with a "no more" text, and any other state
        // marks load-more as failed.
        if (loadMoreWrapper.getRealCount() > 0)
        {
            if (state != 4)
            {
                loadMoreWrapper.setLoadMoreFailed();
            }
            else
            {
                String content = ResourceUtils.getString(R.string.load_more_no_more);
                loadMoreWrapper.setLoadUpMoreFinishedInvisible(content);
            }
        }
        else
        {
            // With no items, state 0 hides the host content and shows the empty state; state 2
            // shows "no more"; other states do nothing.
            if (state == 0)
            {
                if (stateListener != null)
                {
                    stateListener.onContentHidden();
                }
                showEmptyState();
                return;
            }

            if (state == 2)
            {
                loadMoreWrapper.setLoadMoreFinished(null, getString(R.string.vv_base_not_more));
            }
        }
    }

    public void applyUploaderOutput(UgcUploaderDetailVideoListOutput output, boolean isSuccess)
    {
        // One-shot: after one successful or failed delivery, later calls are ignored. Without a
        // data manager the flag stays false, so a later call can still deliver.
        if (hasRequestedData)
        {
            return;
        }
        if (dataLoader != null)
        {
            if (isSuccess)
            {
                dataLoader.onUploaderVideosLoaded(output);
            }
            else
            {
                dataLoader.onError();
            }
            hasRequestedData = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        // On a real change, posts a DynamicState with this page's hash, the new visibility and the
        // current entity's position, but only when that entity has a dynamic cover URL.
        if (this.isVisibleToUser != isVisibleToUser)
        {
            if (exposeHelper != null)
            {
                DoubleColumnDynamicHelper.InstanceHolder.getInstance();
                if (exposeHelper.currentEntity != null)
                {
                    if (exposeHelper.currentEntity.onlineVideo != null && !StringUtils2.isEmpty(exposeHelper.currentEntity.onlineVideo.getDoubleColumnDynamicCoverUrl()))
                    {
                        EventBus.getDefault().post(
                                new DynamicState(
                                        instanceHash,
                                        isVisibleToUser,
                                        exposeHelper.currentEntity != null
                                                ? exposeHelper.currentEntity.position : -1)
                        );
                    }
                }
            }
        }

        this.isVisibleToUser = isVisibleToUser;
        // firstRequest is true on every hidden-to-visible change, since hasBeenVisible follows the
        // latest value: false then true gives true; true then false resets it; true again gives
        // true.
        boolean firstRequest = !hasBeenVisible && isVisibleToUser;
        hasBeenVisible = isVisibleToUser;

        VideoLog.info(TAG, "setUserVisibleHint: isVisibleToUser:" + isVisibleToUser);

        // Before initContentView there is no adapter, so the visibility state is stored and
        // nothing else happens.
        if (adapter == null)
        {
            VideoLog.warn(TAG, "setUserVisibleHint: mAdapter == null");
            return;
        }

        if (isVisibleToUser)
        {
            // Becoming visible enables exposure, flushes it on the first request, and passes true
            // to reloadIfEnabled; becoming hidden only disables exposure.
            adapter.setExposeEnabled(true);
            if (firstRequest)
            {
                adapter.flushExpose();
            }
            reloadIfEnabled(true);
        }
        else
        {
            adapter.setExposeEnabled(false);
        }
    }

    /**
     * 列表内容状态回调
     */
    public interface ContentStateListener
    {
        /**
         * Called by showEmptyState before the empty layout appears.
         */
        void onEmptyLoaded();
        /**
         * Called by onPageReleased just before the empty state when state is 0 and the list is
         * empty.
         */
        void onContentHidden();
        /**
         * Called by onPlayStateChanged.
         */
        void onPullRefresh();
        /**
         * Called on a refresh before the wrapper's data is replaced.
         */
        void onBeforeRefresh();
        /**
         * Used as the top padding of exposeProvider.
         */
        int getHeaderOffset();
    }

    public void reportVisibility()
    {
        // Works tab only. It compares the last attached item's on-screen rect with the list's rect
        // and posts a toggle event.
        if (ugcVideoType == 3)//作品才可以进行上报
        {
            if (!topVisibilityReported && currentItemView != null && recyclerView != null)
            {
                //当前项可视区域
                Rect videoRect = new Rect();
                boolean videoVisible = false;
                currentItemView.getGlobalVisibleRect(videoRect);

                //列表可视区域
                Rect recyclerRect = new Rect();
                recyclerView.getGlobalVisibleRect(recyclerRect);

                // A negative left edge ends the check with no event and no flag change.
                if (videoRect.left < 0)
                {
                    return;
                }
                // The item counts as visible when its top is inside (0, list bottom]. With a list
                // bottom of 2000, a top of 1500 is visible, while a top of 0 is not.
                if (videoRect.top <= recyclerRect.bottom && videoRect.top > 0)
                {
                    videoVisible = true;
                }

                if (videoVisible)
                {
                    // A visible item posts UploaderToggleEvent(false) and sets the top flag, which
                    // stops all later checks.
                    EventBus.getDefault().post(new UploaderToggleEvent(false, activityHash));
                    topVisibilityReported = true;
                    return;
                }

                if (!bottomVisibilityReported && ugcVideoType == 3)
                {
                    // When the item is not visible, UploaderToggleEvent(true) is posted once.
                    EventBus.getDefault().post(new UploaderToggleEvent(true, activityHash));
                    bottomVisibilityReported = true;
                }
            }
        }
    }

    /**
     * 直接滚动到指定位置
     */
    private void scrollToIndex(int position)
    {
        // The position is a wrapper position, taken as given without any header offset.
        recyclerView.scrollToPosition(position);
    }

    /**
     * 动画播放指定位置的视频
     */
    private void playHintAtIndex(int position)
    {
        // The 500 ms delay comes from the caller's postDelayed; this only forwards.
        playHintAnimation(position);
    }

    /**
     * 动画播放指定位置的视频 延迟版本
     */
    private void playHintAtIndexDelayed(int position)
    {
        playHintAnimation(position);
    }

    /**
     * 滚动到顶部，并允许加载
     */
    private void scrollToTopAndAllowLoading()
    {
        recyclerView.scrollToPosition(0);
        // Undoes the forbidShowTopLoading(true) set in onDataChanged's dataId 5 branch.
        if (loadMoreWrapper != null)
        {
            loadMoreWrapper.forbidShowTopLoading(false);
        }
    }

    /**
     * 寻找当前播放过的视频id所在的下标
     */
    private int findPlayingVideoIndex()
    {
        // Searches the adapter's data list, so the index is a data index. It returns -1 when the
        // adapter is missing, the list is empty or nothing matches. A null playingVideoId matches
        // a video whose videoId is also null.
        if (adapter != null && !Utils.isEmpty(adapter.getDataList()))
        {
            List<OnlineVideo> videoList = (List<OnlineVideo>)adapter.getDataList();
            // 遍历列表查找
            for (int i = 0; i < videoList.size(); i++)
            {
                OnlineVideo video = videoList.get(i);
                if (video != null && TextUtils.equals(video.videoId, playingVideoId))
                {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 判断第一个视频是否为特殊视频，是的话要调整数据下标
     */
    private boolean isFirstItemSpecial()
    {
        if (adapter == null)
        {
            return false;
        }
        List<OnlineVideo> videoList = (List<OnlineVideo>)adapter.getDataList();
        if (Utils.isEmpty(videoList))
        {
            return false;
        }
        OnlineVideo firstVideo = videoList.get(0);
        // Only a non-null first item with videoType 8 counts as special; isFirstItemSpecial shifts
        // indexes in both the scroll and the animation.
        return firstVideo != null && firstVideo.videoType == 8;
    }

    private void playHintAnimation(int videoIndex)
    {
        // Needs an attached item view and a found index; otherwise no animation starts.
        if (currentItemView == null || videoIndex == -1)
        {
            return;
        }
        // 首项为特殊卡片时需要调整下标
        int targetIndex = videoIndex;
        if (isFirstItemSpecial() && videoIndex > 1)
        {
            targetIndex = videoIndex - 1;
        }
        // The column (0, 1 or 2) sets the horizontal pivot at count/2 of the width, so a
        // left-column item grows rightward, a middle one from its centre and a right one leftward.
        // Example: data index 5 with a special first item becomes 4, and 4 % 3 = 1, giving pivot
        // 0.5.
        int count = targetIndex % 3;
        CardView cv = currentItemView.findViewById(R.id.ugc_small_video_card_view);
        // 圆角 0 -> 最大 -> 0，同时放大至1.2倍再缩回
        ValueAnimator.AnimatorUpdateListener updateListener = it -> applyCardRadius(cv, it);
        // The peak corner radius comes from a dimension resource. The radius rises over 150 ms
        // while scaling up for 250 ms, then falls over 250 ms after a 100 ms delay, while scaling
        // back over 350 ms.
        float maxRadius = ResourceUtils.getDimensionPixelOffset(R.dimen.uploader_detail_small_video_recycle_padding_top);
        ValueAnimator radius = (ValueAnimator)ValueAnimator.ofFloat(0f, maxRadius);
        radius.setDuration(150);
        radius.setInterpolator(new CubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
        radius.addUpdateListener(updateListener);
        ValueAnimator radiusBack = (ValueAnimator)ValueAnimator.ofFloat(maxRadius, 0f);
        radiusBack.setDuration(250);
        radiusBack.setStartDelay(100);
        radiusBack.setInterpolator(new CubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
        radiusBack.addUpdateListener(updateListener);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, (float)count / 2, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(250);
        scaleAnimation.setInterpolator(new CubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
        // 缩放回去的动画
        ScaleAnimation scaleAnimationBack = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f,
                Animation.RELATIVE_TO_SELF, (float)count / 2, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimationBack.setDuration(350);
        scaleAnimationBack.setInterpolator(new CubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
        // Chains the two halves: the radius starts with the scale-up, and when it ends the reverse
        // radius and the scale-down start.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                radius.start();
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                radius.cancel();
                radiusBack.start();
                if (currentItemView != null)
                {
                    currentItemView.startAnimation(scaleAnimationBack);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
        currentItemView.startAnimation(scaleAnimation);
    }

    private static void applyCardRadius(CardView cv, ValueAnimator it)
    {
        // Reads the animated float. A missing card view, when findViewById found none, is skipped.
        float radius = (float)it.getAnimatedValue();
        if (cv != null)
        {
            cv.setRadius(radius);
        }
    }

    /**
     * 设置底部空界面
     */
    private void showEmptyState()
    {
        // Notifies the host, then shows the empty layout while the list stays visible and its
        // footer is hidden. Needs the views from initContentView.
        if (stateListener != null)
        {
            stateListener.onEmptyLoaded();
        }
        recyclerView.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.VISIBLE);
        loadMoreWrapper.setFooterHide();
    }

    /**
     * 更新底部状态
     */
    private void updateFooter()
    {
        // A non-empty invalid-video list takes precedence and shows its count. Otherwise the
        // footer is hidden when the adapter is empty and shows "no more" when it is not.
        if (likedVideos != null && likedVideos.size() != 0)
        {
            loadMoreWrapper.setOtherLikeInvalidText(likedVideos.size(), getActivity());
        }
        else if (loadMoreWrapper != null)
        {
            if (adapter.getItemCount() == 0)
            {
                loadMoreWrapper.setFooterHide();
            }
            else
            {
                loadMoreWrapper.setNoMoreData(ResourceUtils.getString(R.string.vv_base_not_more));
            }
        }
    }

    /**
     * Returns the first direct child that is an AppBarLayout, or null; nested children are not
     * searched.
     */
    private static AppBarLayout findAppBarLayout(CoordinatorLayout coordinatorLayout)
    {
        for (int index = 0; index < coordinatorLayout.getChildCount(); index++)
        {
            View view = coordinatorLayout.getChildAt(index);
            if (view instanceof AppBarLayout)
            {
                return ((AppBarLayout)coordinatorLayout.getChildAt(index));
            }
        }
        return null;
    }

    public void reloadIfEnabled(boolean delayed)
    {
        // Acts only on the works tab when VideoSourceConfig.isNonOxygenSource accepts the source,
        // and casts the loader to UploaderSmallVideoListDataManager to pass the flag to
        // setLimitersPaused.
        VideoSourceConfig config = VideoSourceConfig.getInstance();
        if (config.isNonOxygenSource(source) && ugcVideoType == 3)
        {
            UploaderSmallVideoListDataManager dataManager = (UploaderSmallVideoListDataManager)dataLoader;
            dataManager.setLimitersPaused(delayed);
        }
    }
}
