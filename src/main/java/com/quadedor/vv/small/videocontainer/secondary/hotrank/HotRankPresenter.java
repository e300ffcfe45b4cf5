/*
 * Drives the vertically paged video list of a hot-rank secondary page. The constructor reads the
 * starting rank, video and versions from the intent; when the from_hot_dp extra is set it first
 * fetches them from the server, falling back to the rank list, and then calls initPresenter, which
 * reuses a loader from HotRankPresenterRegistry by cacheKey or creates a HotRankDataLoader. The
 * loader reports back through onDataChanged and onLoadState, and each OnlineVideo becomes a
 * SmallVideoDetailPageItem in items, the list behind the adapter that getPagerAdapter creates.
 * Videos for earlier pages wait in pendingItems until selectPage prepends them. getPagerAdapter
 * must run before data arrives, since later steps cast and use pagerAdapter.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank;

import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.baselibrary.config.FragmentParamStore;
import com.quadedor.vv.baselibrary.event.DetailedEvent;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.VerticalViewPager;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.share.ShareBaseConfig;
import com.quadedor.vv.small.detail.containpage.viewpager.ContainPageCallbacks;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.network.ApiUrls;
import com.quadedor.vv.small.utils.VideoPlayerConverter;
import com.quadedor.vv.small.videocontainer.VideoContainerView;
import com.quadedor.vv.small.videocontainer.VideoPageController;
import com.quadedor.vv.small.videocontainer.secondary.SecondaryVideoContainerFragment;
import com.quadedor.vv.small.videocontainer.secondary.dataloader.UploaderVideoUrls;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankBean;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankListInput;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankListOutput;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankParamsInput;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankParamsOutput;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankVideoFeedsInput;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview.HotRankItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 热榜二级页面
 */
public final class HotRankPresenter implements VideoPageController, HotRankContract {


    /**
     * Allows one automatic reload per refresh: cleared after onLoadState triggers it and set again
     * by a type-0 refresh while resumed.
     */
    private boolean canLoadMore = true;

    /**
     * Loader shared through the registry; null until initPresenter runs, and most page methods
     * return early or fall back while it is null.
     */
    public HotRankPresenter2 dataSource;

    @Override
    public int getCurrentPage() {
        // The loader's rank seq serves as the current page, since onPageSelectedAt stores the page
        // index there; -1 without a loader.
        return dataSource != null ? dataSource.getRankSeq() : -1;
    }

    @Override
    public void onPageScrolled(int i) {
        if (dataSource == null) {
            return;
        }
        // While a load is in progress scrolling releases the loader; otherwise the pull layout is
        // reset with null.
        if (dataSource.isLoading()) {
            dataSource.release();
        } else {
            view.setSwipeToPullLayout(null);
        }
    }

    @Override
    public void onPageSelectedAt(int i) {
        // Resolves the selected page's video id and stores the page index in the loader, which
        // getCurrentPage and getVideoItems read back; i must be a valid index into items.
        if (dataSource != null) {
            ((SmallVideoDetailPageItem) items.get(i)).resolveVideoId();
            dataSource.setRankSeq(i);
        }
    }

    @Override
    public void onPageChanged(int i) {
        // State 0 is a refresh failure with the error page and 2 a load-more failure; 1, 4 and any
        // other state only reach the pull-layout reset, which runs for every state.
        switch (i) {
            case 0:
                view.setSwipeToLoadLayout(ResourceUtils.getString(
                        R.string.kxk_sdk_pull_to_refresh_header_fail));
                view.showErrorPageView(-1);
                break;
            case 1:
                view.setSwipeToPullLayout(null);
                break;
            case 2:
                view.setSwipeToLoadLayout(ResourceUtils.getString(
                        R.string.kxk_sdk_load_more_footer_fail));
                break;
            case 4:
                view.setSwipeToPullLayout(null);
                break;
        }
        view.setSwipeToPullLayout(null);
    }

    @Override
    public void setPageIndex(int pageIndex) {
        if (dataSource == null) {
            return;
        }
        // Page 0 only enables the loader; any other index asks it for more, or starts an automatic
        // reload when it has none left.
        if (pageIndex == 0) {
            dataSource.setEnabled(true);
        } else {
            if (dataSource.hasMore()) {
                dataSource.loadMore();
            } else {
                if (shouldAutoLoad()) {
                    // The reload asks for a specific rank (nextType 3) starting from the first
                    // row's rankSeq, or 0 when there is no first rank; the casts require the
                    // loader to be a HotRankDataLoader.
                    HotRankVideoFeedsInput mainInput = new HotRankVideoFeedsInput();
                    mainInput.listType = listType;
                    mainInput.nextType = 3;
                    HotRankBean hotRankBean =
                            firstRankItem == null ? null : firstRankItem.getHotRankBean();
                    mainInput.specifyRankSeq =
                            hotRankBean != null && hotRankBean.rankSeq != null
                                    ? hotRankBean.rankSeq : 0;
                    ((HotRankDataLoader) dataSource).refreshInput = mainInput;
                    ((HotRankDataLoader) dataSource).reload(true, 1);
                } else {
                    view.setSwipeToLoadLayout(ResourceUtils.getString(
                            R.string.kxk_sdk_load_more_footer_no_data_ugc));
                }
            }
        }
    }

    @Override
    public void refreshPage() {
        // Clears the shown pages and registers this presenter with the loader, which a loader
        // reused from the registry needs because initPresenter only sets the callback on loaders
        // it creates.
        if (items != null) {
            items.clear();
        }
        if (pagerAdapter != null) {
            ((ContainPageCallbacks) pagerAdapter).clearAll();
        }
        if (dataSource != null) {
            dataSource.addLoadCallback(this);
        }
    }

    private boolean shouldAutoLoad() {
        // Auto-load needs the page resumed and visible, the current rank equal to the last rank
        // row, and the one-shot canLoadMore still set.
        return isResumed && isCurrentRank() && canLoadMore && isVisible;
    }

    private boolean isCurrentRank() {
        // TextUtils.equals treats two nulls as equal, so a null lastRankId only matches a null
        // currentRankId.
        return TextUtils.equals(currentRankId, lastRankId);
    }

    @Override
    public String getPageTitle() {
        // The no-more-data text is returned only when a loader and view exist and the loader has
        // nothing more; null otherwise.
        if (dataSource == null) {
            return null;
        } else if (dataSource.hasMore()) {
            return null;
        } else if (view == null) {
            return null;
        }
        return ResourceUtils.getString(
                R.string.kxk_sdk_load_more_footer_no_data_ugc);
    }

    @Override
    public void bindPageItem(DetailedEvent detailedEvent, int position) {

    }

    @Override
    public PagerAdapter getPagerAdapter() {
        // The activity comes from the view being an activity or a fragment; any other view passes
        // null.
        FragmentActivity fragmentActivity = null;
        if (view instanceof FragmentActivity) {
            fragmentActivity = (FragmentActivity) view;
        } else if (view instanceof Fragment) {
            Fragment fragment = (Fragment) view;
            fragmentActivity = fragment.getActivity();
        }
        // Each call makes a new adapter over the shared items list and replaces pagerAdapter, so
        // later edits to items show after notifyDataSetChanged.
        pagerAdapter = new SmallVideoDetailViewAdapter(fragmentActivity, items);
        return pagerAdapter;
    }


    @Override
    public void onVideoDeleted(ShareBaseConfig config) {

    }

    @Override
    public void onDataChanged() {

    }


    /**
     * rankId of the last row from the latest rank list, compared with currentRankId before
     * auto-loading.
     */
    private String lastRankId;
    private String categoryId;
    private int fromSource;

    // 热榜列表类型
    public int listType;

    // 当前榜单信息
    public String currentRankId;
    /**
     * Starting video id, from the intent or the resolved parameters; empty when unknown.
     */
    String currentVideoParam;
    /**
     * 1-based position of the starting video within its rank; 0 when absent.
     */
    int currentVideoSeq;
    public int currentRankSeq;
    public long rankVersion;
    public long risingRankVersion;

    /**
     * Forces the first request to rank 1 in initPresenter.
     */
    private boolean alwaysTopRank;

    /**
     * First row of the latest rank list; its rankSeq seeds the automatic reload.
     */
    private HotRankItemBean firstRankItem;
    private PagerAdapter pagerAdapter;
    /**
     * Page items backing the adapter, in pager order.
     */
    private List items = new ArrayList();

    public boolean isResumed = false;
    public boolean pendingLoad;
    private boolean isVisible = false;
    private boolean hideHotBottom = false;

    // 当前视频
    private String currentVideoId;

    private VideoContainerView view;

    private boolean fromHotDp;
    /**
     * Videos loaded for pages before the current one, held until selectPage inserts them at the
     * front of items.
     */
    private List pendingItems = new ArrayList();

    private int sourceType;
    private String sourceTag;
    private String cacheKey;
    private HotRankCache rankCache;
    private int featureFlag;


    /**
     * Intent values are read first so that the from_hot_dp path can override them with the
     * server's before the loader is built.
     */
    public HotRankPresenter(
            VideoContainerView view, Intent intent,
            String cacheKey, int listType, HotRankCache rankCache,
            int sourceType, String sourceTag, int featureFlag
    ) {
        this.view = view;
        this.listType = listType;
        this.sourceType = sourceType;
        this.sourceTag = sourceTag;
        this.cacheKey = cacheKey;
        this.rankCache = rankCache;
        this.featureFlag = featureFlag;
        BaseBundle bundle = intent.getExtras();
        if (bundle != null) {
            fromSource = bundle.getInt("from", 0);
            categoryId = bundle.getString("CATEGORY_ID", "");
            currentRankId = bundle.getString("current_rank_id", "");
            currentVideoParam = bundle.getString("current_video_id", "");
            String videoSeq = bundle.getString("current_video_seq");
            // Numeric extras that are present must parse, or parseInt and parseLong throw
            // NumberFormatException.
            currentVideoSeq = TextUtils.isEmpty(videoSeq) ? 0 : Integer.parseInt(videoSeq);
            String rankSeq = bundle.getString("current_rank_seq");
            currentRankSeq = TextUtils.isEmpty(rankSeq) ? 0 : Integer.parseInt(rankSeq);
            hideHotBottom = bundle.getBoolean("current_need_hidden_hot_bottom");
            String rankVersionString = bundle.getString("current_rank_version", "");
            rankVersion =
                    TextUtils.isEmpty(rankVersionString) ? 0L
                            : Long.parseLong(rankVersionString);

            String risingRankVersionString
                    = bundle.getString("current_rising_rank_version", "");
            risingRankVersion = TextUtils.isEmpty(risingRankVersionString) ? 0L
                    : Long.parseLong(risingRankVersionString);
            alwaysTopRank = bundle.getBoolean("always_top_rank");
            fromHotDp = bundle.getBoolean("from_hot_dp");
        }
        // Without from_hot_dp the loader is set up at once from the intent values; with it, setup
        // waits for the network.
        if (fromHotDp) {
            String videoId = currentVideoParam;
            // An empty video id sends no request and skips initPresenter, leaving dataSource null.
            if (!TextUtils.isEmpty(videoId)) {
                HotRankParamsInput input = new HotRankParamsInput(videoId);
                input.listType = listType;
                EasyNet.startRequest(
                        ApiUrls.hotRankVideoDetailUrl, input,
                        new INetCallback<HotRankParamsOutput>() {
                            @Override
                            public void onSuccess(NetResponse<HotRankParamsOutput> response) {
                                if (response != null) {
                                    HotRankParamsOutput data = response.getData();
                                    if (data != null) {
                                        currentRankId = data.rankId;
                                        currentRankSeq = data.rankSeq;
                                        currentVideoSeq = data.videoSeq;
                                        // videoSeq is 1-based: with videoList [a, b, c], seq 2
                                        // picks b, while 0 or 4 give an empty id.
                                        currentVideoParam = Utils.isEmpty(data.videoList)
                                                || currentVideoSeq < 1 ? ""
                                                : currentVideoSeq > data.videoList.size() ? ""
                                                        : data.videoList.get(
                                                                data.videoSeq - 1);
                                        rankVersion = data.hotRankVersion;
                                        risingRankVersion = data.hotRisingRankVersion;
                                        // initPresenter must come before getVideoItems, which
                                        // reads from the loader it sets up.
                                        initPresenter();
                                        getVideoItems(); //数据初始化
                                        return;
                                    }
                                }

                                // 参数获取失败时，改为请求热榜列表
                                EasyNet.startRequest(
                                        UploaderVideoUrls.hotrankListUrl,
                                        new HotRankListInput(null, 0L, listType),
                                        new INetCallback<HotRankListOutput>() {
                                            @Override
                                            public void onSuccess(NetResponse<HotRankListOutput> response) {
                                                if (response != null) {
                                                    HotRankListOutput output = response.getData();
                                                    if (output != null) {
                                                        final List<HotRankBean> newRankInfoList =
                                                                output.hotRankInfos;
                                                        List<HotRankBean> risingRanks =
                                                                output.risingRankInfos;
                                                        if (!Utils.isEmpty(risingRanks)) {
                                                            HotRankBean risingRank = risingRanks.get(0);
                                                            risingRankVersion =
                                                                    risingRank.risingHotRankVersion;

                                                        }

                                                        if (!Utils.isEmpty(newRankInfoList)) {
                                                            HotRankBean mainRankBean = newRankInfoList.get(0);
                                                            rankVersion = mainRankBean.hotRankVersion;
                                                            initPresenter();
                                                            getVideoItems(); //数据初始化
                                                        }
                                                    }
                                                }

                                            }

                                            @Override
                                            public void onFailure(NetException e) {
                                                view.showErrorPageView(-1);
                                            }
                                        }
                                );
                            }

                            // On failure the presenter stays without a loader and shows the error page.
                            @Override
                            public void onFailure(NetException e) {
                                view.showErrorPageView(-1);
                            }
                        });
            }
        } else {
            initPresenter();
        }
    }

    @Override
    public void onRankListLoaded(List rankDatas) {
        // Bounds are updated before the list is shown so auto-load checks see this list; the cast
        // requires the view to be a SecondaryVideoContainerFragment.
        updateRankBounds(rankDatas);
        ((SecondaryVideoContainerFragment) view).updateVideoList(rankDatas);
    }

    private void updateRankBounds(List rankDatas) {
        if (Utils.isEmpty(rankDatas)) {
            firstRankItem = null;
            return;
        }
        // A null last row keeps the previous lastRankId; a last row without a hot-rank bean sets
        // it to null.
        HotRankItemBean lastRank = (HotRankItemBean) rankDatas.get(rankDatas.size() - 1);
        if (lastRank != null) {
            lastRankId = lastRank.getHotRankBean() != null
                    ? lastRank.getHotRankBean().rankId : null;
        }
        firstRankItem = (HotRankItemBean) rankDatas.get(0);
    }

    @Override
    public void onDataChanged(List newData, int nextType, boolean focusOnLastItem) {
        // newData must not be null, as size() is read before any check; an empty list leads to the
        // empty-state handling below.
        int size = newData.size();
        if (view == null) {
            return;
        } else {
            view.showContentView();
            if (Utils.isEmpty(newData)) {
                VideoLog.d("HotRankPresenter", "onDataChanged: list is empty");
                if (Utils.isEmpty(items)) {
                    view.onPageRefresh();
                } else {
                    view.setSwipeToLoadLayout(ResourceUtils.getString(
                            R.string.kxk_sdk_load_more_footer_no_data_ugc
                    ));
                }
                return;
            }
            // nextType 0 replaces all pages, 4 and 1 queue videos for the front, 2 appends at the
            // end; other values only reach the footer reset and reselection below.
            switch (nextType) {
                case 0: {
                    if (isResumed) {
                        canLoadMore = true;
                    }
                    ContainPageCallbacks callbacks = (ContainPageCallbacks) pagerAdapter;
                    // Pages are deselected with -2 while items is rebuilt, and selected again with
                    // -1 after the switch.
                    callbacks.selectPage(-2);
                    items.clear();
                    for (int i = 0; i < newData.size(); i++) {
                        OnlineVideo onlineVideo = (OnlineVideo) newData.get(i);
                        SmallVideoDetailPageItem pageItem =
                                VideoPlayerConverter.toDetailPageItem(
                                        onlineVideo, i, null, fromSource);
                        pageItem.pageType = 10;
                        items.add(pageItem);
                    }
                    VerticalViewPager viewPager =
                            ((SecondaryVideoContainerFragment) view).delegate.viewPager;
                    if (viewPager != null) {
                        // 刷新时强制回到第0项
                        viewPager.setForceResetZero(true);
                    }
                    pagerAdapter.notifyDataSetChanged();
                    view.onSmallVideoSelectCallback(dataSource.getRankSeq(), true, false);
                    view.setSwipeToLoadLayout(null);
                    if (viewPager != null) {
                        viewPager.setForceResetZero(false);
                    }
                }
                break;
                case 4: {
                    // Adding at index 0 keeps the new batch ahead of anything already queued;
                    // selectPage then merges the whole queue.
                    pendingItems.addAll(0, newData);
                    view.setSwipeToPullLayout(null);
                    selectPage(-1, true);
                    // Pull-to-refresh stays enabled only when focusOnLastItem is set.
                    if (view.getSwipeToPullLayout() != null && !focusOnLastItem) {
                        view.getSwipeToPullLayout().setRefreshEnabled(false);
                    }
                    pagerAdapter.notifyDataSetChanged();
                    view.onSmallVideoSelectCallback(dataSource.getRankSeq(), true, false);
                }
                break;
                case 1: {
                    // These videos stay queued and reach items on a later selectPage call.
                    pendingItems.addAll(0, newData);
                    pagerAdapter.notifyDataSetChanged();
                }
                break;
                case 2: {
                    // Indices continue the loader's list: if it now holds 25 videos after adding
                    // 5, the new pages get indices 20 to 24; a null video is skipped but still
                    // uses its index.
                    int startIndex = dataSource.getItems().size() - size;
                    for (int i = 0; i < size; i++) {
                        OnlineVideo onlineVideo = (OnlineVideo) newData.get(i);
                        if (onlineVideo != null) {
                            SmallVideoDetailPageItem pageItem =
                                    VideoPlayerConverter.toDetailPageItem(
                                            onlineVideo, startIndex + i, null, fromSource);
                            pageItem.pageType = 10;
                            items.add(pageItem);
                        }
                    }
                    pagerAdapter.notifyDataSetChanged();
                }
                break;

            }
            view.setSwipeToLoadLayout(null);

            // 选择当前页面
            ((ContainPageCallbacks) pagerAdapter).selectPage(-1);
        }
    }

    @Override
    public void selectPage(int pageIndex, boolean fromRefreshForward) {
        // Nothing to merge without queued videos; items must hold a page at the pager's current
        // position.
        if (Utils.isEmpty(pendingItems)) {
            return;
        }
        VerticalViewPager vvp = ((SecondaryVideoContainerFragment) view).delegate.viewPager;
        int currentIndex = vvp == null ? 0 : vvp.getCurrentItem();
        // The current page is captured before insertion so the adapter can be told its new
        // position by video id.
        SmallVideoDetailPageItem currentItem = (SmallVideoDetailPageItem) items.get(currentIndex);
        ContainPageCallbacks callbacks = (ContainPageCallbacks) pagerAdapter;
        callbacks.selectPage(-2);

        int incremental = pendingItems.size();
        // Inserting at 0 in reverse keeps queue order: queue [a, b] and items [x, y] give [a, b,
        // x, y].
        for (int i = incremental - 1; i >= 0; i--) {
            OnlineVideo onlineVideo = (OnlineVideo) pendingItems.get(i);
            SmallVideoDetailPageItem pageItem =
                    VideoPlayerConverter.toDetailPageItem(
                            onlineVideo, 0, null, fromSource);
            pageItem.pageType = 10;
            items.add(0, pageItem);
        }

        // Every page is renumbered, since the insertion shifted all old positions.
        for (int i = 0; i < items.size(); i++) {
            SmallVideoDetailPageItem pageItem = (SmallVideoDetailPageItem) items.get(i);
            pageItem.index = i;
        }

        callbacks.updateVideoPosition(currentItem.resolveVideoId(), -1);

        pagerAdapter.notifyDataSetChanged();
        // The target is shifted by the inserted count: with two queued videos, pageIndex -1 lands
        // on position 1, the last inserted video.
        view.setViewPagerCurrentItem(incremental + pageIndex, fromRefreshForward);

        callbacks.selectPage(-1);
        pendingItems.clear();
    }

    @Override
    public void onLoadState(int state) {
        // 0 shows the no-data header, 2 means the loader has no more videos, 4 resets the pull
        // layout.
        switch (state) {
            case 0: {
                view.setSwipeToLoadLayout(ResourceUtils.getString(
                        R.string.kxk_sdk_pull_to_refresh_header_no_data));
            }
            break;

            case 2: {
                if (shouldAutoLoad()) {
                    // setPageIndex runs while canLoadMore is still true, so its own shouldAutoLoad
                    // check passes; clearing the flag afterwards limits this to one reload until
                    // the next refresh.
                    setPageIndex(2);
                    canLoadMore = false;
                } else {
                    view.setSwipeToLoadLayout(ResourceUtils.getString(
                            R.string.kxk_sdk_load_more_footer_no_data_ugc));

                }
            }
            break;

            case 4: {
                view.setSwipeToPullLayout(null);
            }
            break;

            default:
                break;
        }
    }

    void initPresenter() {
        HotRankVideoFeedsInput input = new HotRankVideoFeedsInput();
        // With the hot bottom hidden the request targets the current rank by sequence (nextType
        // 3); otherwise it continues after the current video (nextType 1).
        if (hideHotBottom) {
            input.nextType = 3;
            input.specifyRankSeq = currentRankSeq;
        } else {
            input.nextType = 1;
            input.lastVideoId = currentVideoParam;
        }
        input.lastVideoSeq = currentVideoSeq;
        input.lastRankSeq = currentRankSeq;
        input.forward = 1;
        input.returnLastVideo = true;
        input.hotRankVersion = rankVersion;
        input.risingHotRankVersion = risingRankVersion;
        input.listType = listType;

        // alwaysTopRank or the page flag overrides both choices and targets rank 1.
        if (alwaysTopRank || FragmentParamStore.isPage916(featureFlag)) {
            input.nextType = 3;
            input.specifyRankSeq = 1;
        }

        // A loader kept under the same cacheKey is reused with its own input and data, so the
        // input built above only reaches a new loader.
        dataSource = HotRankPresenterRegistry.getInstance().getPresenter(cacheKey);
        if (dataSource == null) {
            dataSource = new HotRankDataLoader(input, fromSource, categoryId,
                    currentRankId, rankVersion, risingRankVersion, listType,
                    sourceType, sourceTag, rankCache);
            dataSource.setLoadCallback(this);
            HotRankPresenterRegistry.getInstance().putPresenter(cacheKey, dataSource);
        }
    }

    @Override
    public List getVideoItems() {
        if (dataSource == null) {
            return items;
        }
        List rawData = dataSource.getItems();
        // An empty loader shows the refresh view and is enabled unless the hot bottom is hidden.
        if (Utils.isEmpty(rawData)) {
            this.view.showRefreshView();
            dataSource.setEnabled(!hideHotBottom);
        }
        int size = rawData.size();
        // Each call appends to items; null videos are skipped but keep their index, so an item's
        // index follows its loader position.
        for (int i = 0; i < size; i++) {
            OnlineVideo onlineVideo = (OnlineVideo) rawData.get(i);
            if (onlineVideo != null) {
                SmallVideoDetailPageItem pageItem = VideoPlayerConverter.toDetailPageItem(
                        onlineVideo, i, null, fromSource);
                pageItem.pageType = 10;
                items.add(pageItem);
            }
        }
        // cache current video id
        try {
            // The loader's rank seq is used as an index into its videos; an out-of-range index or
            // null video is caught and logged, leaving currentVideoId unchanged.
            OnlineVideo currentVideo = (OnlineVideo)
                    dataSource.getItems().get(dataSource.getRankSeq());
            currentVideoId = currentVideo.getVideoId();
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        return items;
    }


    /**
     * Reports whether the loader is loading; false without a loader.
     */
    public boolean hasMoreData() {
        if (dataSource != null) {
            return dataSource.isLoading();
        }
        return false;
    }

    /**
     * Same conversion as getVideoItems, but an empty loader is not enabled here.
     */
    public List getItems() {
        if (dataSource == null) {
            return items;
        }
        List rawData = dataSource.getItems();
        if (Utils.isEmpty(rawData)) {
            this.view.showRefreshView();
        }
        int size = rawData.size();
        for (int i = 0; i < size; i++) {
            OnlineVideo onlineVideo = (OnlineVideo) rawData.get(i);
            if (onlineVideo != null) {
                SmallVideoDetailPageItem pageItem = VideoPlayerConverter.toDetailPageItem(
                        onlineVideo, i, null, fromSource);
                pageItem.pageType = 10;
                items.add(pageItem);
            }
        }
        // cache current video id
        try {
            OnlineVideo currentVideo = (OnlineVideo)
                    dataSource.getItems().get(dataSource.getRankSeq());
            currentVideoId = currentVideo.getVideoId();
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        return items;
    }
}
