/*
 * Runs one launcher tab's image flow on top of the inherited flow fragment. setArguments and
 * updateTabInfo set the tab name, launcher type and image type id. getItemUrl builds each page
 * request, and the adapters turn responses and ad info into FlowImage items. The pull-to-refresh
 * header and load-more footer call refreshFlowData or loadFlowData after a network check, and
 * results come back through onDataRangeChanged, onDataError and the load listener to update those
 * views. Item binds record exposed images for a batched report. Clicks are reported, then open an
 * ad, the special column page or the image detail. The first checked response is saved to cache,
 * and with DB cache enabled the cache is loaded in onPrepareAd.
 */
package com.vivo.preview_module.flow;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.FlowAdInfo;
import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.beans.interfaces.AdInfoAdapter;
import com.vivo.base_library.beans.interfaces.Adapter;
import com.vivo.base_library.beans.interfaces.IFlowResponseChecker;
import com.vivo.base_library.beans.interfaces.ViewTypeChecker;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.base_library.utils.LogUtils;
import com.vivo.base_library.utils.NetworkUtils;
import com.vivo.base_library.utils.ScrollStateUtils;
import com.vivo.preview_module.R;
import com.vivo.preview_module.adapter.CustomRecyclerViewAdapter;
import com.vivo.preview_module.column.MainPageActivityForPreview;
import com.vivo.preview_module.column.bean.ColumnImageParcelData;
import com.vivo.preview_module.column.bean.FlowDataResponse;
import com.vivo.preview_module.column.bean.FlowDataResponse.FlowDataBody;
import com.vivo.preview_module.column.bean.FlowDataResponse.FlowImage;
import com.vivo.preview_module.column.model.MainPageInfo;
import com.vivo.preview_module.view.refresh.MagazineLoadMoreFooterView;
import com.vivo.preview_module.view.refresh.MagazineRefreshHeaderView;
import com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;

import java.util.ArrayList;
import java.util.List;

import app.magazine.WebLauncher2;
import app.web.callback.PreviewWebCallback;
import app.buried.BuriedDataHelper;
import dd.SpecialColumnNavigator;
import com.quadedor.vv.baselibrary.handler.MainThreadHandler;

public class LauncherFlowFragment extends AbstractFlowFragmentAndroidX<FlowImage, FlowDataResponse> {
    private static final String TAG = "LauncherFlowFragment";
    /**
     * Static, so every instance shares one value. It is written by setArguments and
     * setReComEnabled and read when opening the special column.
     */
    private static volatile boolean reComEnabled = false;
    private String tabName;
    private int imageTypeId;
    private boolean supportDbCache;
    private NestedScrollRefreshLoadMoreLayout refreshLayout;
    private MagazineRefreshHeaderView refreshHeader;
    private MagazineLoadMoreFooterView loadMoreFooter;
    /**
     * Makes sure only the first response that carries an image list is saved to cache by this
     * instance.
     */
    private boolean cacheSaved;
    private String requestId;
    /**
     * Value 1 selects the default request and request_type 2. Any other value selects the typed
     * request and request_type 1.
     */
    private int launcherType = 1;

    /**
     * Kept parallel with reportedContentTypes: the same index pairs an image id with its content
     * type. Both are appended together and cleared together.
     */
    private List<String> reportedImgIds = new ArrayList<>();
    private List<Integer> reportedContentTypes = new ArrayList<>();
    /**
     * Only a value of 5 is passed on to the special column page. Any other value, including this
     * default, is sent as 2.
     */
    private int startFrom = -1;
    /**
     * Reported as exp_type, so it is -1 unless setExposeType is called first.
     */
    private int exposeType = -1;


    @Override
    protected boolean isAdCheckEnabled() {
        return true;
    }

    /**
     * Ad preloading and cache loading are tied to the DB cache argument.
     */
    @Override
    protected boolean shouldPreloadAd() {
        return supportDbCache;
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        // The refresh views are looked up in the same root view after the superclass has set up
        // its own.
        initRefreshViews(view);
    }

    @Override
    public Adapter createFlowAdapter() {
        return new Adapter<FlowImage, FlowDataResponse>() {
            @Override
            public List<FlowImage> adapt(FlowDataResponse flowDataResponse, int page) {
                List<FlowImage> flowImages = new ArrayList<>();
                if (flowDataResponse == null) {
                    LogUtils.info(TAG, "adapt flowDataResponse null");
                    return flowImages;
                }
                FlowDataBody body = flowDataResponse.getData();
                if (body == null) {
                    LogUtils.info(TAG, "adapt body null");
                    return flowImages;
                }
                List<FlowImage> imgs = body.getImgs();
                if (imgs != null) {
                    flowImages = imgs;
                }
                applyAdInfo(flowImages, body);
                return flowImages;
            }
        };
    }

    /**
     * Stamps each item with the body's ad client id and ad frequency, and copies imgId into id.
     */
    private void applyAdInfo(List<FlowImage> flowImages, FlowDataBody body) {
        if (body == null || flowImages == null) {
            return;
        }
        for (FlowImage flowImage : flowImages) {
            flowImage.setAdPositionId(body.getAdClientId());
            flowImage.setAdfrequency(body.getFrequency());
            flowImage.setId(flowImage.getImgId());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vivo_magazine_launcher_flow_refresh_fragment;
    }

    @Override
    protected int getFirstItemTopPadding() {
        // Under OS5 style the first item gets no top padding.
        if (ScrollStateUtils.isOs5Style()) {
            return 0;
        }
        return super.getFirstItemTopPadding();
    }

    @Override
    protected AdInfoAdapter getAdInfoAdapter() {
        // Ad info becomes an ad-marked FlowImage placed by the ad's page and position-in-page. It
        // keeps the ad info for later click handling.
        return new AdInfoAdapter<FlowImage, FlowAdInfo>() {
            @Override
            public FlowImage adapt(FlowAdInfo flowAdInfo) {
                return toFlowImage(flowAdInfo);
            }

            public FlowImage toFlowImage(FlowAdInfo adInfo) {
                FlowImage imgObj = new FlowImage();
                imgObj.markItAd(true);
                imgObj.setPage(adInfo.getPage());
                imgObj.setPositionInPage(adInfo.getAdPosition());
                imgObj.setImageUrl(adInfo.getImageUrl());
                imgObj.setTitle(adInfo.getTitle());
                imgObj.setFlowAdInfo(adInfo);
                return imgObj;
            }
        };
    }

    @Override
    public CustomRecyclerViewAdapter createRecyclerAdapter(List items, ViewTypeChecker viewTypeListener) {
        // One listener serves both the generic item callbacks (bind and image click) and the
        // launcher-specific info-area and ad-delete callbacks.
        LauncherFlowAdapter.LauncherItemListener clickListener = new LauncherFlowAdapter.LauncherItemListener() {
            public void handleItemExpose(View imageView, int position, FlowImage image) {
                if (image == null) {
                    return;
                }
                recordExposedImage(image, position);
                onFlowItemExposed(image, position);
            }

            // An image click is reported with clickPos 0. Ads then go to onFlowItemClick with code
            // 5, and other items open the special column page.
            public void handleItemClick(View imageView, int position, FlowImage image) {
                if (image == null) {
                    return;
                }
                reportImageClick(image, position, 0);
                if (image.isAd()) {
                    onFlowItemClick(image, position, 5);
                } else {
                    openSpecialColumn(image);
                }
            }

            @Override
            public void onUnlocked() {
            }

            @Override
            public void onItemClick(View imageView, int position, Object element) {
                this.handleItemClick(imageView, position, (FlowImage) element);
            }

            @Override
            public void onItemBound(View imageView, int position, Object element) {
                this.handleItemExpose(imageView, position, (FlowImage) element);
            }

            // A click on the info area sends ads down the same ad path. Any other item opens the
            // image detail and is reported with clickPos 1. Both of those calls ignore a null
            // image.
            @Override
            public void onItemClick(FlowImage image, int position) {
                if (image != null && image.isAd()) {
                    onFlowItemClick(image, position, 5);
                } else {
                    jumpToImageDetail(image);
                    reportImageClick(image, position, 1);
                }
            }

            @Override
            public void onAdDeleteClick(FlowImage element) {

                showAdDislike(element);
            }
        };
        return new LauncherFlowAdapter(getContext(), items, clickListener, viewTypeListener);
    }

    /**
     * Records each image id at most once per batch, and skips null or empty ids. Binding the same
     * item twice records it once, with type 2 for video wallpapers and 0 otherwise.
     */
    private void recordExposedImage(FlowImage element, int position) {
        if (element == null || TextUtils.isEmpty(element.getImgId())) {
            return;
        }
        String imgId = element.getImgId();
        if (this.reportedImgIds.contains(imgId)) {
            return;
        }
        this.reportedImgIds.add(imgId);
        int dataType = element.isVideoWallpaper() ? 2 : 0;
        this.reportedContentTypes.add(dataType);
    }


    @Override
    public Class getDataClass() {
        return FlowDataResponse.class;
    }

    /**
     * Launcher type 1 always asks for the default request with argument 1, whatever page is
     * passed. Other types send the image type id, the page and the current item's image flag.
     */
    @Override
    public ActivityRequestBuilder.UrlRequest getItemUrl(int page) {
        if (launcherType == 1) {
            return new ActivityRequestBuilder(getContext()).buildDefaultRequest(1);
        }
        return new ActivityRequestBuilder(getContext()).buildTypeRequest(imageTypeId, page, getCurrentImgFlag());
    }

    @Override
    protected boolean needsNetworkCheck() {
        return true;
    }

    @Override
    protected void onPrepareAd() {
        super.onPrepareAd();
        if (!shouldPreloadAd()) {
            return;
        }
        // Loaded cache items are appended, and the parent page is notified, by a runnable posted
        // to the main thread handler.
        statsHelper.loadCache(new FlowCacheHelper.CacheCallback() {
            @Override
            public void onCacheLoaded(final List<FlowImage> list) {
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.debug(TAG, "cache load success." + list);
                        appendItems(list);
                        notifyParentPage();
                    }
                });
            }
        });
    }

    /**
     * Sends all recorded exposures in one report, with ids and content types each joined by "|".
     * It then clears both lists, so the next call sends only images exposed since, and an image
     * can appear again in a later batch. Nothing is sent when the list is empty.
     */
    public void reportPageExpose() {
        if (this.reportedImgIds.size() == 0) {
            LogUtils.info(TAG, "reportTabPageExpose size 0");
            return;
        }
        BuriedDataHelper.getInstance().newReportParam("028|001|02|008")
                .putString("tab", tabName)
                .putString("pic_list", joinIds(this.reportedImgIds))
                .putString("wpcontent_type_list", joinIds(this.reportedContentTypes))
                .putInt("exp_type", this.exposeType)
                .report();
        this.reportedImgIds.clear();
        this.reportedContentTypes.clear();
    }


    /**
     * Joins the list with "|" between elements: [a, b, c] gives "a|b|c", one element gives "a",
     * and an empty list gives "".
     */
    private String joinIds(List<?> ids) {
        StringBuilder host = new StringBuilder();
        final int size = ids.size();
        for (int i = 0; i < size; i++) {
            host.append(ids.get(i));
            if (i != size - 1) {
                host.append("|");
            }
        }
        return host.toString();
    }

    /**
     * Returns the image flag of the data manager's current item, or 0 when there is none.
     */
    private int getCurrentImgFlag() {
        FlowImage flowImage = (FlowImage) flowDataManager.getCurrentItem();
        return flowImage == null ? 0 : flowImage.getImgFlag();
    }


    private void jumpToImageDetail(@Nullable FlowImage image) {
        if (image == null) {
            return;
        }
        // Fills the click parameters from the image and the fragment's request id, then hands them
        // to WebLauncher2. The ImageDetailInfo carries only the title.
        WebLauncher2 column = new WebLauncher2(getContext(), new PreviewWebCallback());
        WebLauncher2.ClickParams params = new WebLauncher2.ClickParams();
        params.linkUrl = image.getClick();
        params.guideContent1 = image.getTitle();
        params.guideContent2 = image.getContent();
        params.wallpaperId = image.getImgId();
        params.intentMode = 3;
        params.clickPos = 6;
        params.requestId = requestId;
        ImageDetailInfo info = new ImageDetailInfo();
        info.setTitle(image.getTitle());
        params.imageDetail = info;
        column.onWallpaperInfoAreaClicked(params);
    }

    private void notifyParentPage() {
        FragmentActivity act = getActivity();
        // Only a MainPageActivityForPreview host is told that flow data has loaded.
        if (act instanceof MainPageActivityForPreview) {
            ((MainPageActivityForPreview) act).onFlowDataLoaded();
        }
    }

    private void initRefreshViews(View view) {
        refreshLayout = view.findViewById(R.id.nsv_layout);
        // The layout's header offset and the header's max distance both use the same 96 dp,
        // converted to pixels, so they match.
        refreshLayout.setRefreshHeaderMaxOffset(DensityUtils.dp2px(getContext(), 96.0F));
        refreshHeader = view.findViewById(R.id.swipe_refresh_header);
        refreshHeader.setMaxDistance(DensityUtils.dp2px(getContext(), 96.0F));
        refreshHeader.setOnNestedScrollRefreshListener(() -> handlePullRefresh());
        loadMoreFooter = view.findViewById(R.id.swipe_load_more_footer);
        loadMoreFooter.setOnNestedScrollLoadMoreListener(() -> handleLoadMore());
    }

    private void handlePullRefresh() {
        LogUtils.info(TAG, "onRefresh " + tabName);
        // The network check uses the application context, not the fragment's.
        Context context = AppContextHolder.getContext();
        if (NetworkUtils.isNetworkAvailable(context)) {
            refreshFlowData();
        } else {
            showRefreshError();
        }
    }

    private void handleLoadMore() {
        LogUtils.info(TAG, "onLoadMore " + tabName);
        Context context = AppContextHolder.getContext();
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadFlowData();
        } else {
            showLoadMoreError();
        }
    }

    /**
     * 跳转到专题页列表
     *
     * @param item 主题信息
     */
    private void openSpecialColumn(FlowImage item) {
        // 打开专题列表页
        if (item == null) {
            LogUtils.info(TAG, "launchSpecialColumnActivity item is null return");
            return;
        }
        Bundle args = new Bundle();
        // Launcher type 1 maps to request_type 2, and every other type maps to 1.
        if (launcherType == 1) {
            args.putInt("request_type", 2);
        } else {
            args.putInt("request_type", 1);
        }
        args.putString("image_type", String.valueOf(imageTypeId));
        args.putInt("exp_type", 4);
        args.putParcelable("curr_column_image", ColumnImageParcelData.createFrom(item));
        // For example, a startFrom of -1 is sent as 2, while 5 is sent as 5.
        args.putInt("KEY_START_FROM", startFrom == 5 ? startFrom : 2);
        args.putBoolean("reComState", reComEnabled);
        SpecialColumnNavigator launcher = new SpecialColumnNavigator(getContext());
        launcher.navigate(getActivity(), args, 7401);
    }

    private void showRefreshComplete(String tips) {
        if (refreshHeader != null) {
            refreshHeader.seCompleteText(tips);
            refreshHeader.onComplete();
        }

        // The header shows the tip and completes at once. The layout leaves the refreshing state
        // 500 ms later on the main thread, which gives the tip time to be seen.
        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    refreshLayout.requestRefreshing(false, true);
                }
            }
        }, 500);
    }

    private void showLoadMoreError() {
        // Acts only while a load-more is running. If the bottom of the list is visible, loading is
        // stopped with state 4; otherwise the footer shows its network error.
        if (refreshLayout != null && refreshLayout.isLoadingMore()) {
            if (scrollListener != null && scrollListener.isBottomVisible()) {
                refreshLayout.requestLoadingMore(false, 4);
            } else {
                loadMoreFooter.onNetError();
            }
        }
    }

    private void showRefreshError() {
        // The network error shows only while a refresh is running.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshHeader.onNetError();
        }
    }

    private void showLoadMoreResult(int oldDataSize, int newDataSize) {
        if (refreshLayout != null) {
            String tips = "";
            // For example, going from 20 to 30 items gives 10 in the "loaded" tip, while zero or a
            // drop gives the "no more" tip.
            int newCount = newDataSize - oldDataSize;
            if (newCount > 0) {
                tips = String.format(getStringSafe(R.string.vivo_magazine_load_more_imgs), newCount);
            } else {
                tips = getStringSafe(R.string.vivo_magazine_no_more_recommand_imgs);
            }

            // The tip is shown only when the change came from a refresh. Otherwise the footer is
            // completed only when both counts are 0 during a load-more.
            if (refreshLayout.isRefreshing()) {
                showRefreshComplete(tips);
            } else {
                if (oldDataSize == 0 && newDataSize == 0 && refreshLayout.isLoadingMore()) {
                    loadMoreFooter.onLoadMoreComplete();
                }
            }
        }
    }

    private void appendItems(List<FlowImage> list) {
        flowDataManager.appendData(list);
    }

    // clickPos: 0 点击图片，1 点击信息区
    private void reportImageClick(FlowImage image, int position, int clickPos) {
        // Nothing is reported before a tab name is set.
        if (image == null || TextUtils.isEmpty(this.tabName)) {
            LogUtils.info(TAG, "reportTabImgClick null: " + image);
            return;
        }
        // Content type 2 here comes from getDataType, while exposure records use isVideoWallpaper.
        int dataType = image.getDataType() == 2 ? 2 : 0;
        BuriedDataHelper.getInstance().newReportParam("028|001|01|008").putString("tab", tabName)
                .putString("wpid", image.getImgId())
                .putInt("pic_position", position + 1)
                .putInt("click_pos", clickPos)
                .putInt("wpcontent_type", dataType)
                .report();
    }

    @Override
    protected void onDataError(int page, String message) {
        super.onDataError(page, message);
        LogUtils.info(TAG, "onLoadDataError page " + page);
        // A failure on page 1 counts as a refresh error, and a failure on any later page counts as
        // a load-more error.
        if (page == 1) {
            showRefreshError();
        } else {
            showLoadMoreError();
        }
    }

    public void triggerRefresh() {
        // No refresh starts while the no-network view is showing. Otherwise the list is scrolled
        // to the top before the refresh is requested.
        if (loadStateView != null && loadStateView.isNoNetWorkShowing()) {
            return;
        }
        scrollToTop();
        if (refreshLayout != null) {
            refreshLayout.requestRefreshing(true);
        }
    }

    @Override
    protected void onDataRangeChanged(int oldCount, int newCount) {
        super.onDataRangeChanged(oldCount, newCount);
        showLoadMoreResult(oldCount, newCount);
    }

    public void setExposeType(int exposeType) {
        this.exposeType = exposeType;
    }

    public void setStartFrom(int startFrom) {
        this.startFrom = startFrom;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The load listener is set before super.onCreateView builds the view.
        flowDataManager.setLoadListener(new FlowDataManager.LoadListener() {
            @Override
            public void onDataLoaded(boolean noMoreData) {
                notifyParentPage();
            }

            @Override
            public void onLoadMoreStateChanged(boolean hasMore) {
                if (refreshLayout != null) {
                    // With more data, load-more is enabled. Without it, the layout stops loading
                    // further, and either way the running load-more is ended with state 0 or 1.
                    if (hasMore) {
                        refreshLayout.setLoadMoreEnabled(hasMore);
                    } else {
                        refreshLayout.setNeedContinueLoadWhileNoMoreData(false);
                    }
                    refreshLayout.requestLoadingMore(false, hasMore ? 0 : 1, false);

                }
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    /**
     * Saves the first response's image list to cache. A null response, body or list leaves
     * cacheSaved false, so a later response can still be saved.
     */
    @Override
    protected void onResponseChecked(IFlowResponseChecker checker) {
        super.onResponseChecked(checker);
        FlowDataResponse dataBag = (FlowDataResponse) checker;
        if (dataBag == null) {
            LogUtils.info(TAG, "adapt flowDataResponse null");
            return;
        }
        FlowDataBody body = dataBag.getData();
        if (body == null) {
            LogUtils.info(TAG, "adapt body null");
            return;
        }
        List<FlowImage> imgs = body.getImgs();
        if (imgs == null) {
            return;
        }
        LogUtils.debug(TAG, "try save in cache." + cacheSaved);
        if (!cacheSaved) {
            statsHelper.saveCache(imgs);
            cacheSaved = true;
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args == null) {
            return;
        }
        // Defaults are launcher type 1, image type 0 and no DB cache. The reComState value
        // overwrites the static flag shared by all instances.
        this.launcherType = args.getInt("LAUNCHER_TYPE_KEY", 1);
        this.imageTypeId = args.getInt("LAUNCHER_TYPE_ID_OF_IMAGE_KEY");
        this.supportDbCache = args.getBoolean("LAUNCHER_SUPPORT_DB_CACHE_KEY", false);
        this.tabName = args.getString("LAUNCHER_TAB_NAME_KEY");
        reComEnabled = args.getBoolean("reComState", false);
        this.requestId = args.getString("request_id");
    }

    /**
     * Changes the flag for every instance, because the field is static.
     */
    public void setReComEnabled(boolean active) {
        LogUtils.info(TAG, "updateReComArgs:" + active);
        reComEnabled = active;
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration config) {
        super.onConfigurationChanged(config);
        // After a configuration change every item is bound again, so the sizes read from resources
        // during binding are refreshed.
        if (recyclerView != null) {
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    public void updateTabInfo(MainPageInfo columnItem) {
        // A null item or an empty name leaves both the tab name and the image type id unchanged.
        if (columnItem != null && !TextUtils.isEmpty(columnItem.getName())) {
            this.tabName = columnItem.getName();
            this.imageTypeId = columnItem.getId();
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "updateTitleInfo， " + tabName + "< " + imageTypeId);
            }
        }
    }

}
