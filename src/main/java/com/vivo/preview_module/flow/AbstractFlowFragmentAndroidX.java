/*
 * Runs a base fragment that shows a feed in a staggered grid. A FlowDataManager loads and pages
 * the item list, and the RecyclerView adapter built in onCreateView renders that same list object.
 * Loading starts in onCreate, before any view exists, so every data callback checks for a null
 * adapter. On each scroll, when ad checking is enabled, the last visible positions trigger ad
 * requests for items flagged to request one, and cached ads are inserted after items flagged to
 * precede one. Ad clicks, exposures and dislikes are reported through AdReporter and
 * BuriedDataHelper, and a confirmed dislike removes the item from the list and the ad from the
 * AdManager.
 */
package com.vivo.preview_module.flow;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.AdRequest;
import com.vivo.base_library.beans.FlowAdInfo;
import com.vivo.base_library.beans.FlowBaseInfo;
import com.vivo.base_library.beans.interfaces.AdInfoAdapter;
import com.vivo.base_library.beans.interfaces.Adapter;
import com.vivo.base_library.beans.interfaces.IFlowResponseChecker;
import com.vivo.base_library.beans.interfaces.ViewTypeChecker;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.base_library.utils.DialogUtils;
import com.quadedor.vv.ad.baselibrary.utils.CollectionUtils;
import com.vivo.base_library.utils.LogUtils;
import com.vivo.base_library.utils.ScrollStateUtils;
import com.vivo.base_library.utils.NetworkUtils;
import com.vivo.magazine.classloader.util.DimenUtil;
import com.vivo.preview_module.R;
import com.vivo.preview_module.adapter.CustomRecyclerViewAdapter;
import com.vivo.preview_module.adapter.ItemOffsetProvider;
import com.vivo.preview_module.column.MainPageActivityForPreview;
import com.vivo.preview_module.ui.dialogs.DislikeDialogAndroidX;
import com.vivo.preview_module.ui.dialogs.NoNetworkDialog;
import com.vivo.magazine.classloader.wallpaper.MagazineWallpaperWrapper;
import com.vivo.preview_module.view.LoadStateView;
import com.vivo.preview_module.view.NoNetworkView;
import com.vivo.preview_module.view.ScrollRecycleView;
import com.vivo.preview_module.view.WaterFlowItemDecoration;

import java.util.List;

import adaction.AdActionTracker;
import admanager.AdManager;
import adreport.AdReporter;
import app.buried.BuriedDataHelper;
import deeplink.DeepLinkUtil2;
import dislike.DislikePopup;
import keyguard.KeyguardHelper;

/**
 * Subclasses supply the layout, the data class, item URLs and both adapters. The boolean hooks
 * default to false, so ad checking, ad preloading and the network check stay off unless a subclass
 * overrides them.
 */
public abstract class AbstractFlowFragmentAndroidX<M extends FlowBaseInfo, T extends IFlowResponseChecker> extends Fragment {
    /**
     * Owns the feed list. The recycler adapter is built on the same list from getDataList, so any
     * insertion or removal made here is what the adapter draws once it is notified.
     */
    protected FlowDataManager flowDataManager;
    /**
     * Stays null from onCreate, where loading starts, until initRecyclerView runs in onCreateView.
     */
    protected CustomRecyclerViewAdapter adapter;

    private AdManager adManager;
    /**
     * Read only once, in the constructor, so a subclass cannot switch it through isAdCheckEnabled
     * after the fragment is built.
     */
    protected boolean adCheckEnabled = false;
    protected StatsHelper statsHelper;
    protected AdReporter adReporter;
    /**
     * Holds the index checked by the most recent insertAdItem call, so repeated scroll events at
     * the same last visible index do not run the insertion check again.
     */
    private int lastAdCheckIndex = -1;
    protected ScrollRecycleView recyclerView;
    protected LoadStateView loadStateView;
    protected MainPageActivityForPreview.ColumnDetailCallback scrollListener;

    /**
     * createFlowAdapter, getAdInfoAdapter and isAdCheckEnabled run here, before the subclass
     * constructor body, so overrides of them must not depend on subclass fields.
     */
    public AbstractFlowFragmentAndroidX() {
        (flowDataManager = new FlowDataManager() {
            public ActivityRequestBuilder.UrlRequest getUrl(int nextIndex) {
                return AbstractFlowFragmentAndroidX.this.getItemUrl(nextIndex);
            }

            public void onDataLoaded() {
                AbstractFlowFragmentAndroidX.this.onListLoaded(this.dataList);
            }

            protected void onItemsUpdated(int positionStart, int itemCount) {
                super.onItemsUpdated(positionStart, itemCount);
                // The second argument is used as an end position: start 10 with itemCount 25 gives
                // 15 changed items, and a result of zero or less sends no notification.
                int size = itemCount - positionStart;
                LogUtils.d("FlowFragmentNormal", "data refresh: " + size);
                if (adapter != null && size > 0) {
                    adapter.notifyItemRangeChanged(positionStart, size);
                }
                AbstractFlowFragmentAndroidX.this.onDataRangeChanged(positionStart, itemCount);
            }

            protected void onLoadFailed(int statusCode, String message) {
                super.onLoadFailed(statusCode, message);
                AbstractFlowFragmentAndroidX.this.onDataError(statusCode, message);
            }

            protected void onResponse(IFlowResponseChecker responseChecker) {
                super.onResponse(responseChecker);
                // Response checking is passed on only when ad preloading is enabled, which matches
                // the onPrepareAd call in onCreate.
                if (shouldPreloadAd()) {
                    AbstractFlowFragmentAndroidX.this.onResponseChecked(responseChecker);
                }
            }
        }).setAdapter(createFlowAdapter());
        adManager = new AdManager(getAdInfoAdapter());
        adCheckEnabled = this.isAdCheckEnabled();
        statsHelper = new StatsHelper();
        adReporter = new AdReporter();
    }

    /**
     * Items without a FlowAdInfo cannot be disliked and return at once. ScrollStateUtils decides
     * between a fragment dialog and a popup, and both paths end the same way on confirm.
     */
    protected void showAdDislike(final FlowBaseInfo baseInfo) {
        final FlowAdInfo adInfo = baseInfo.getFlowAdInfo();
        if (adInfo == null) {
            return;
        }
        if (!ScrollStateUtils.shouldUsePopupDislike()) {
            final DislikeDialogAndroidX dislikeDialog = new DislikeDialogAndroidX();
            dislikeDialog.setAdInfo(adInfo);
            dislikeDialog.setListener(new DislikeDialogAndroidX.DislikeCallback() {
                public void onCancel() {
                    AbstractFlowFragmentAndroidX.this.updateDislikeDialog(dislikeDialog, false);
                }

                public void onDislikeConfirmed() {
                    AbstractFlowFragmentAndroidX.this.updateDislikeDialog(dislikeDialog, false);
                    ToastUtil2.showToastDuration(AbstractFlowFragmentAndroidX.this.getContext(), AbstractFlowFragmentAndroidX.this.getStringSafe(R.string.vivo_magazine_ad_dislike_toast), 2000);
                    // The item leaves the data list and the ad leaves the AdManager, and a full
                    // data set refresh follows because the removed position is not tracked here.
                    AbstractFlowFragmentAndroidX.this.flowDataManager.removeItem(baseInfo);
                    AbstractFlowFragmentAndroidX.this.adManager.removeAd(adInfo);
                    AbstractFlowFragmentAndroidX.this.adapter.notifyDataSetChanged();
                }

                public void onReportDislike(String feedId, String channelInfo) {
                    AbstractFlowFragmentAndroidX.this.adReporter.reportAdDislike(feedId, channelInfo);
                }
            });
            // Goes through updateDislikeDialog so that any fragment already tagged "dialog" is
            // removed before the new one is shown.
            updateDislikeDialog(dislikeDialog, true);
        } else {
            final DislikePopup dislikePopupView = new DislikePopup(getContext());
            dislikePopupView.setAdInfo(adInfo);
            dislikePopupView.setListener(new DislikePopup.Listener() {
                @Override
                public void onCancel() {
                    dislikePopupView.dismiss();
                }

                public void onDislikeConfirmed() {
                    dislikePopupView.dismiss();
                    ToastUtil2.showToastDuration(AbstractFlowFragmentAndroidX.this.getContext(), AbstractFlowFragmentAndroidX.this.getStringSafe(R.string.vivo_magazine_ad_dislike_toast), 2000);
                    AbstractFlowFragmentAndroidX.this.flowDataManager.removeItem(baseInfo);
                    AbstractFlowFragmentAndroidX.this.adManager.removeAd(adInfo);
                    AbstractFlowFragmentAndroidX.this.adapter.notifyDataSetChanged();
                }

                @Override
                public void onReportDislike(String feedId, String channelInfo) {
                    AbstractFlowFragmentAndroidX.this.adReporter.reportAdDislike(feedId, channelInfo);
                }
            });
            dislikePopupView.show();
        }
    }

    protected boolean isAdCheckEnabled() {
        return false;
    }

    protected boolean shouldPreloadAd() {
        return false;
    }

    public void setScrollListener(MainPageActivityForPreview.ColumnDetailCallback listener) {
        scrollListener = listener;
    }

    /**
     * canScrollVertically(-1) is true while the list can still scroll up, meaning it is not at the
     * top. That value is what the callback receives.
     */
    public void notifyScrollListener() {
        if (scrollListener != null && recyclerView != null) {
            scrollListener.onDetailVisibilityChanged(recyclerView.canScrollVertically(-1));
        }
    }

    protected void onListLoaded(List list) {

    }

    protected void onItemOffset(View view, Rect rect, int index, int total) {

    }

    protected void onResponseChecked(IFlowResponseChecker checker) {
    }

    /**
     * The recycler view must be set up before updateNoNetworkState, which reads the load state
     * view and the list the adapter shares.
     */
    protected void setupViews(View rootView) {
        initRecyclerView(rootView);
        initLoadStateView(rootView);
        updateNoNetworkState();
    }

    protected abstract Adapter createFlowAdapter();

    /**
     * Runs on every scroll event when adCheckEnabled is true. For each last visible position, it
     * requests an ad first and then tries to insert a cached ad after that item.
     */
    protected void checkAdsInVisibleRange() {

        int[] lastV = this.getLastVisibleItemPositions();
        if (hasValidData(lastV)) {
            List<FlowBaseInfo> itemList = this.flowDataManager.getDataList();

            int[] positions = lastV;
            int count = lastV.length;
            for (int i = 0; i < count; ++i) {
                int itemIndex = positions[i];
                // StaggeredGridLayoutManager reports RecyclerView.NO_POSITION (-1) for a span with
                // no visible item, and the loop stops at the first such out-of-range index.
                if (itemIndex < 0 || itemIndex >= itemList.size()) {
                    break;
                }
                this.requestAdIfNeeded(itemList, itemIndex);
                this.insertAdItem(itemList, itemIndex);
            }
        } else {
            LogUtils.w("FlowFragmentNormal", "illegalAdCondition return");
        }

    }

    protected abstract int getLayoutId();

    public String getStringSafe(int resId) {
        Context context = getContext();
        // Returns an empty string when there is no context or resources, so the toast text never
        // comes back null.
        return context != null && context.getResources() != null ? context.getResources().getString(resId) : "";
    }

    protected abstract ActivityRequestBuilder.UrlRequest getItemUrl(int itemIndex);

    protected AdInfoAdapter getAdInfoAdapter() {
        return null;
    }

    // Falls back to the application context while the fragment is detached
    public Context getContext() {
        Context context = super.getContext();
        if (context == null) {
            context = AppContextHolder.getContext();
            LogUtils.w("FlowFragmentNormal", "use application context: " + context);
        }

        return context;
    }

    protected int getHorizontalPadding() {
        return DimenUtil.dp2px(getContext(), 14.0F);
    }

    protected int getFirstItemTopPadding() {
        return 16;
    }

    protected boolean needsNetworkCheck() {
        return false;
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new WaterFlowItemDecoration();
    }

    protected ItemOffsetProvider createOffsetProvider() {
        return new ItemOffsetProvider() {

            // Positions 0 and 1 get getFirstItemTopPadding in dp (16 by default), and all other
            // positions get 16 dp. The subclass hook onItemOffset then runs last and can overwrite
            // the rect.
            public void getItemOffsets(View itemView, Rect rect, int position, int state) {
                if (rect != null) {
                    if (position != 0 && position != 1) {
                        rect.top = (int) DimenUtil.dp2Px(itemView.getResources(), 16.0F);
                    } else {
                        rect.top = (int) DimenUtil.dp2Px(itemView.getResources(), AbstractFlowFragmentAndroidX.this.getFirstItemTopPadding());
                    }

                    AbstractFlowFragmentAndroidX.this.onItemOffset(itemView, rect, position, state);
                }
            }
        };
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new SafeStaggeredGridLayoutManager(2, 1);
    }

    protected abstract CustomRecyclerViewAdapter createRecyclerAdapter(List list, ViewTypeChecker checker);

    protected abstract Class getDataClass();

    /**
     * Passes a fresh view type checker along with the data class. refreshFlowData passes only the
     * data class.
     */
    public void loadFlowData() {
        flowDataManager.loadData(getDataClass(), createViewTypeChecker());
    }

    protected void onPrepareAd() {
    }

    /**
     * Only ad items are acted on. The back button label and back URL are set before reporting, so
     * the reports and AdActionTracker see them, and itemIndex is reported one-based as "no".
     */
    protected void onFlowItemClick(FlowBaseInfo baseInfo, int itemIndex, int position) {
        if (LogUtils.DEBUG) {
            LogUtils.d("FlowFragmentNormal", "onFlowItemExposed: " + baseInfo);
        }

        FlowAdInfo adInfo = baseInfo.getFlowAdInfo();
        if (adInfo != null) {
            adInfo.setFrom(position);
            adInfo.setBackBtnName(getContext().getString(R.string.vivo_magazine_back_to_magazine));
            adInfo.setBackUrl(DeepLinkUtil2.getPreviewUrl());
            reportAdClick(adInfo);
            trackAdClick(adInfo, itemIndex);
            trackAdAction(adInfo);
        }

    }

    protected void onFlowItemExposed(FlowBaseInfo baseInfo, int position) {
        if (LogUtils.DEBUG) {
            LogUtils.d("FlowFragmentNormal", "onFlowItemExposed: " + baseInfo);
        }

        reportAdExposure(baseInfo, position);
    }

    /**
     * The ad preload hook runs before the first load, and loading starts here, before onCreateView
     * has built the adapter.
     */
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.d("FlowFragmentNormal", "onCreate");
        super.onCreate(savedInstanceState);
        if (shouldPreloadAd()) {
            onPrepareAd();
        }

        loadFlowData();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d("FlowFragmentNormal", "onCreateView");
        View rootView = inflateRootView();
        setupViews(rootView);
        return rootView;
    }

    public void onDestroy() {
        super.onDestroy();
        releaseFlowData();
    }

    protected void onDataError(int statusCode, String message) {
    }

    /**
     * After each data change the no-network view is shown or hidden again, because that choice
     * depends on whether the list is empty.
     */
    protected void onDataRangeChanged(int positionStart, int itemCount) {
        updateNoNetworkState();
    }

    public void refreshFlowData() {
        flowDataManager.refreshData(getDataClass());
    }

    /**
     * Does nothing while the list has at least one item. A null or empty list refreshes the
     * network state and then reloads from the start.
     */
    public void refreshIfEmpty() {
        List list = this.flowDataManager.dataList;
        if (list != null && list.size() > 0) {
            return;
        }
        updateNoNetworkState();
        refreshFlowData();
    }

    public void loadIfEmpty() {
        List list = this.flowDataManager.dataList;
        if (list != null && list.size() > 0) {
            return;
        }
        updateNoNetworkState();
        loadFlowData();
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }

    }

    // Inserts a cached ad right after an item that is marked to precede one
    private void insertAdItem(List<FlowBaseInfo> itemList, int itemIndex) {
        // Only a change in index triggers the check. With two columns whose last visible indices
        // alternate between calls, each call checks again.
        if (itemIndex != lastAdCheckIndex) {
            lastAdCheckIndex = itemIndex;
            FlowBaseInfo info = itemList.get(itemIndex);
            if (info == null) {
                return;
            }

            // Skipped when the next item is already an ad, so scrolling back over the same spot
            // does not stack ads.
            if (info.isAdFrontItem() && !isAdItemAt(itemList, itemIndex + 1)) {
                AdRequest request = new AdRequest(info.getPage(), info.getRequestTargetAdPos());
                FlowBaseInfo adInfo = (FlowBaseInfo) adManager.getCachedAd(request);
                // Needs a cached ad for this page and ad position, and the item must not be last
                // in the list. With size 10, a front item at index 9 gives 10, which is not less
                // than 10, so nothing is inserted.
                if (adInfo != null && itemIndex + 1 >= 0 && itemIndex + 1 < itemList.size()) {
                    LogUtils.d("FlowFragmentNormal", "insert on ad." + request.getPage() + ", " + request.getAdPosition());
                    itemList.add(itemIndex + 1, adInfo);
                    // The ad is notified as an insertion, and everything after it shifts, so that
                    // tail is notified as changed. For example, with size 11 after inserting at 5,
                    // position 5 is inserted and positions 6 to 10 (5 items) are notified.
                    if (adapter != null) {
                        adapter.notifyItemInserted(itemIndex + 1);
                    }
                    notifyRangeChanged(itemIndex + 2, itemList.size());
                }
            }
        }

    }

    /**
     * Sends at most one ad request per item. setAlreadyRequestAd(true) marks it after the first
     * request, so later scrolls past the same item skip it.
     */
    private void requestAdIfNeeded(List<FlowBaseInfo> itemList, int itemIndex) {
        FlowBaseInfo item = itemList.get(itemIndex);
        if (item == null) {
            return;
        }

        if (item.shouldRequestAd() && !item.isAlreadyRequestAd()) {
            LogUtils.d("FlowFragmentNormal", "start request ad." + item.getPage() + ", " + item.getRequestTargetAdPos());
            AdRequest request = new AdRequest(item.getPage(), item.getRequestTargetAdPos());
            request.setAdPositionId(item.getAdPositionId());
            adManager.requestAd(request);
            item.setAlreadyRequestAd(true);

        }
    }

    /**
     * Returns quietly for null items, non-ad items and ads without a FlowAdInfo. Otherwise it
     * reports the exposure to AdReporter and to BuriedDataHelper.
     */
    private void reportAdExposure(FlowBaseInfo baseInfo, int position) {
        if (baseInfo == null) {
            return;
        }

        if (!baseInfo.isAd()) {
            return;
        }

        FlowAdInfo adInfo = baseInfo.getFlowAdInfo();
        if (adInfo == null) {
            return;
        }

        adReporter.reportExpose(adInfo);
        trackAdExpose(adInfo, position);
    }

    /**
     * Any exception, such as a missing fragment manager or a commit after state is saved, is
     * logged and dropped, so the dialog may simply not appear or not close.
     */
    private void updateDislikeDialog(DialogFragment dialogFragment, boolean show) {

        try {
            FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
            Fragment prev = this.getFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                transaction.remove(prev);
            }

            if (show) {
                // show() commits the transaction itself
                dialogFragment.show(transaction, "dialog");
            } else {
                // On hide, the transaction holds only the removal of the tagged dialog, if one was
                // found.
                transaction.commit();
            }
        } catch (Exception e) {
            LogUtils.e("FlowFragmentNormal", "updateDislikeDialogStatus " + e);
        }

    }

    private void releaseFlowData() {
        flowDataManager.release();
    }

    /**
     * Has an effect only when needsNetworkCheck is true and the layout has a load state view. The
     * no-network view appears only when the device is offline and the list is null or empty.
     * Otherwise everything is hidden.
     */
    private void updateNoNetworkState() {
        if (this.needsNetworkCheck()) {
            if (loadStateView != null) {
                if (!NetworkUtils.isNetworkAvailable(this.getContext()) && CollectionUtils.isEmpty(this.flowDataManager.getDataList())) {
                    loadStateView.showNoNetWork();
                } else {
                    loadStateView.hideAll();
                }

            }
        }
    }

    private View inflateRootView() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        // Inflating with a null parent means no container layout params are applied to the root
        // view.
        return mInflater.inflate(getLayoutId(), (ViewGroup) null);
    }

    private int[] getLastVisibleItemPositions() {
        return this.findLastVisibleItemPositions();
    }

    /**
     * Returns null before the view exists. The cast requires createLayoutManager to return a
     * StaggeredGridLayoutManager, and the library rejects an array shorter than its span count, so
     * an override with more than two spans would fail here.
     */
    private int[] findLastVisibleItemPositions() {
        if (recyclerView == null) {
            return null;
        } else {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return null;
            } else {
                int[] lastV = new int[2];
                layoutManager.findLastVisibleItemPositions(lastV);
                return lastV;
            }
        }
    }

    /**
     * Compares getViewType() with fixed codes. Each Object overload casts to FlowBaseInfo and
     * delegates, so passing any other type throws ClassCastException.
     */
    private ViewTypeChecker createViewTypeChecker() {
        return new ViewTypeChecker() {
            public boolean isPortraitAd(FlowBaseInfo baseInfo) {
                return baseInfo.getViewType() == 6;
            }

            public boolean isLandAd(FlowBaseInfo baseInfo) {
                return baseInfo.getViewType() == 7;
            }

            public boolean isOneRowInfo(FlowBaseInfo baseInfo) {
                return baseInfo.getViewType() == 4;
            }

            public boolean isTwoRowInfo(FlowBaseInfo baseInfo) {
                return baseInfo.getViewType() == 5;
            }

            public boolean isFooterInfo(FlowBaseInfo baseInfo) {
                return baseInfo.getViewType() == 2;
            }

            public boolean isAdImageLand(Object object) {
                return this.isLandAd((FlowBaseInfo) object);
            }

            public boolean isAdImagePortrait(Object object) {
                return this.isPortraitAd((FlowBaseInfo) object);
            }

            public boolean isOneRowWonderful(Object object) {
                return this.isOneRowInfo((FlowBaseInfo) object);
            }

            public boolean isTwoRowWonderful(Object object) {
                return this.isTwoRowInfo((FlowBaseInfo) object);
            }

            public boolean isFooter(Object object) {
                return this.isFooterInfo((FlowBaseInfo) object);
            }
        };
    }

    /**
     * Assumes the layout has a ScrollRecycleView with id waterfall_flows, since a missing view
     * would fail at setLayoutManager. Padding is set only on left and right, and top offsets come
     * from the offset provider.
     */
    private void initRecyclerView(View view) {
        recyclerView = (ScrollRecycleView) view.findViewById(R.id.waterfall_flows);
        recyclerView.setLayoutManager(createLayoutManager());
        // The adapter is given the manager's own list, not a copy made here, which is why later
        // changes only need notify calls.
        adapter = createRecyclerAdapter(flowDataManager.getDataList(), createViewTypeChecker());
        adapter.setItemOffsetProvider(createOffsetProvider());
        recyclerView.addItemDecoration(createItemDecoration());
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        int padding = getHorizontalPadding();
        recyclerView.setPadding(padding, 0, padding, 0);
        // Every scroll change updates the top-of-list callback first and then runs the ad check
        // when adCheckEnabled is set.
        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                AbstractFlowFragmentAndroidX.this.notifyScrollListener();
                if (AbstractFlowFragmentAndroidX.this.adCheckEnabled) {
                    AbstractFlowFragmentAndroidX.this.checkAdsInVisibleRange();
                }
            }
        });
    }

    private void initLoadStateView(View view) {
        loadStateView = (LoadStateView) view.findViewById(R.id.load_state_view);
        if (loadStateView == null) {
            return;
        }
        // Auto refresh reloads only when a network is available. A retry tap while offline shows a
        // dialog instead of loading.
        loadStateView.setNoNetworkViewListener(new NoNetworkView.NoNetworkViewListener() {
            public void onAutoRefresh() {
                if (NetworkUtils.isNetworkAvailable(AbstractFlowFragmentAndroidX.this.getContext())) {
                    AbstractFlowFragmentAndroidX.this.refreshFlowData();
                }

            }

            public void onRetryClick() {
                if (!NetworkUtils.isNetworkAvailable(AbstractFlowFragmentAndroidX.this.getContext())) {
                    AbstractFlowFragmentAndroidX.this.showNoNetworkDialog();
                } else {
                    AbstractFlowFragmentAndroidX.this.refreshFlowData();
                }

            }
        });
    }

    /**
     * The keyguard is dismissed first, and the dialog is shown from the callback, using the
     * activity, which may be null if the fragment has been detached.
     */
    private void showNoNetworkDialog() {
        KeyguardHelper.getInstance().dismissKeyguard(new Runnable() {
            public void run() {
                DialogUtils.showDialogFragment(AbstractFlowFragmentAndroidX.this.getActivity(), new NoNetworkDialog());
            }
        });
    }

    /**
     * Returns false for an index outside the list or a null entry, so a front item at the end of
     * the list counts as having no ad after it.
     */
    private boolean isAdItemAt(List<FlowBaseInfo> datas, int itemIndex) {
        if (itemIndex >= 0 && itemIndex < datas.size()) {
            FlowBaseInfo baseInfo = (FlowBaseInfo) datas.get(itemIndex);
            if (baseInfo == null) {
                return false;
            } else {
                return baseInfo.isAd();
            }
        } else {
            return false;
        }
    }

    /**
     * Returns false for null positions, which means no view or layout manager yet, or for a null
     * or empty list.
     */
    private boolean hasValidData(int[] lastPositions) {
        if (lastPositions == null) {
            LogUtils.w("FlowFragmentNormal", "position is null");
            return false;
        } else {
            List<FlowBaseInfo> itemList = this.flowDataManager.getDataList();
            return itemList != null && itemList.size() >= 1;
        }
    }

    /**
     * The second argument is an exclusive end. For start 6 and end 11 it notifies 5 items, and it
     * notifies nothing when the end is not past the start.
     */
    private void notifyRangeChanged(int positionStart, int size) {
        if (adapter != null) {
            int dataSize = size - positionStart;
            if (dataSize > 0) {
                adapter.notifyItemRangeChanged(positionStart, dataSize);
            }

        }
    }

    private void reportAdClick(FlowAdInfo adInfo) {
        adReporter.reportClick(adInfo);

    }

    private void trackAdClick(FlowAdInfo baseInfo, int index) {
        // Source is 2 when the custom layout applies and 1 otherwise. "no" is the one-based index,
        // and lock_status is the wallpaper lock status as a string.
        BuriedDataHelper.getInstance().newReportParam("026|003|01|008").putInt("source", CommonUtil2.shouldUseCustomLayout(AppContextHolder.getContext()) ? 2 : 1).putInt("ad_type", 1).putString("id", baseInfo.getUUId()).putString("materialids", baseInfo.getMaterialId()).putInt("position", 1).putString("positionid", baseInfo.getPositionId()).putInt("no", index + 1).putString("token", baseInfo.getToken()).putInt("click_pos", 1).putString("content", "").putString("lock_status", String.valueOf(MagazineWallpaperWrapper.getsInstance(getContext()).getLockStatus())).report();
    }

    private void trackAdExpose(FlowAdInfo baseInfo, int position) {
        BuriedDataHelper.getInstance().newReportParam("026|003|02|008").putInt("source", CommonUtil2.shouldUseCustomLayout(AppContextHolder.getContext()) ? 2 : 1).putInt("ad_type", 1).putString("id", baseInfo.getUUId()).putString("materialids", baseInfo.getMaterialId()).putInt("position", 1).putString("positionid", baseInfo.getPositionId()).putInt("no", position + 1).putString("token", baseInfo.getToken()).putString("lock_status", String.valueOf(MagazineWallpaperWrapper.getsInstance(getContext()).getLockStatus())).report();
    }

    /**
     * Uses a new tracker instance for each click.
     */
    private void trackAdAction(FlowAdInfo adInfo) {
        AdActionTracker actionReporter = new AdActionTracker();
        actionReporter.track(adInfo);
    }
}
