/*
 * Shows the subscribed categories in a sidebar and swaps a child fragment into fragment_layout for
 * the selected one. onCreateView() reads the pager position and builds the sidebar adapters, the
 * no-network view and a top-margin listener. If the device is online, it then loads cached
 * categories from the database on a worker thread and also fetches fresh ones over the network.
 * Cached data applies only while the sidebar is still empty; a network response is saved to the
 * database and replaces the items, keeping a preferred or previous selection. Offline or failed
 * loads show the no-network view only while no items are shown.
 */
package com.vivo.preview_module.ui.frament;

import blur.adapter.SubscribeClassifyPagerAdapter;
import blur.adapter.SubscribeSideBarAdapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.vsidebarnavigation.VSidebarNavigationView;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.subscription.SubscriptionTypeBean;
import com.vivo.base_library.collection.CollectionHttp;
import com.vivo.base_library.collection.SubscriptionTypeDbHelper;
import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent;
import com.vivo.base_library.okhttp.OkHttpProxy;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.IntentExtras;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NetworkHelper;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ViewUtil;
import app.keyguard.KeyguardUnlockReporter;
import app.magazine.activity.ActivityStackManager;
import app.magazine2.MagazineMethodProvider;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.webview.view.VBlankViewManager;
import com.vivo.preview_module.ui.BaseFragment;
import sidebar.navigation.SidebarData;

import java.util.ArrayList;
import java.util.List;

public class SubscribeManagerClassifyFragment extends BaseFragment {
    private final static String LOG_TAG = "SubscribeManagerClassifyFragment";
    private VSidebarNavigationView sidebarView;
    private VBlankView blankView;
    private SubscribeClassifyPagerAdapter subscriptionSwitcher;
    private SubscribeSideBarAdapter pagerAdapter;
    private VBlankViewManager networkErrorView;
    /**
     * Position passed to SubscribeClassifyPagerAdapter; it stays -1 unless the arguments carry
     * key_pager_position.
     */
    private int pagerPosition;
    /**
     * Tag handed to SubscribeClassifyPagerAdapter when the fragment is built with one; it is empty
     * otherwise.
     */
    private String lastFragmentTag = "";
    /**
     * pagerPosition starts at -1 here and is replaced from the arguments in onCreateView().
     */
    public SubscribeManagerClassifyFragment(String lastFragmentTag)
    {
        pagerPosition = -1;
        this.lastFragmentTag = lastFragmentTag;
    }
    public SubscribeManagerClassifyFragment(){
        pagerPosition = -1;
    }
    /**
     * 注册事件监听器
     */
    private void registerEventListener() {
        // Asks MagazineMethodProvider asynchronously and applies the result as the top margin of
        // the sidebar and the no-network view. The result is cast, so it has to be an Integer.
        MagazineMethodProvider.invokeAsync(getContext(), 1, 
            status -> updateVisibility((Integer) status));
    }

    /**
     * 初始化无网络视图
     */
    private void initNoNetworkView(View rootView) {
        // The manager's retry and settings callbacks route to retryLoad() and openSettings().
        blankView = rootView.findViewById(R.id.no_network_view);
        networkErrorView = new VBlankViewManager(getContext());
        networkErrorView.showNoNetworkView(blankView, 
                view -> onRetryClicked(view), 
                view -> onNetworkSettingsClicked(view), 
                R.string.vv_base_origin_net_error_tips);
    }

    /**
     * 初始化侧边栏
     */
    private void initSidebar(View rootView) {
        sidebarView = rootView.findViewById(R.id.magazine_left_sidebar_navigation_view);
        // pagerPosition must already have been read from the arguments, which onCreateView() does
        // before calling this method.
        subscriptionSwitcher = new SubscribeClassifyPagerAdapter(lastFragmentTag, pagerPosition);

        pagerAdapter = new SubscribeSideBarAdapter();

        // Gives the pager adapter access to neighbouring sidebar items and lets it step the
        // selection in sidebar order.
        subscriptionSwitcher.setListener(new SubscribeClassifyPagerAdapter.ClassifyTitleProvider() {
            // Returns the name of the item after type in the sidebar, or an empty string when type
            // is absent or that item has no data. For example, with items A, B, C and type A, it
            // returns B.
            @Override
            public String getTitleFor(SubscriptionTypeBean type) {
                int position = pagerAdapter.indexOfType(type);
                if (position == -1) {
                    return "";
                }
                SidebarData next = pagerAdapter.getItem(position + 1);
                return (next != null && next.getCustomData() != null)
                    ? ((SubscriptionTypeBean) next.getCustomData()).getName() : "";
            }

            // Same lookup one position earlier: with items A, B, C and type B, it returns A.
            @Override
            public String getTagFor(SubscriptionTypeBean type) {
                int position = pagerAdapter.indexOfType(type);
                if (position == -1) {
                    return "";
                }
                SidebarData prev = pagerAdapter.getItem(position - 1);
                return (prev != null && prev.getCustomData() != null)
                    ? ((SubscriptionTypeBean) prev.getCustomData()).getName() : "";
            }

            // Advances the sidebar selection by one and switches the child fragment to that item
            // with mode 0. It returns false, switching nothing, when nothing is selected or when
            // selectNext() returns the same item.
            @Override
            public boolean isLoadable() {
                SidebarData current = pagerAdapter.getSelectedItem();
                if (current == null) {
                    return false;
                }
                SidebarData next = pagerAdapter.selectNext();
                if (current == next) {
                    return false;
                }
                subscriptionSwitcher.switchFragment(pagerAdapter.getItems(), 0, next, getChildFragmentManagerSafe(), R.id.fragment_layout);
                pagerAdapter.getAdapter().selectItem(next);
                LogUtils2.infoRomDev(LOG_TAG, "onSwitchNext");
                return true;
            }
            // Mirror of isLoadable() that steps to the previous item instead.
            @Override
            public boolean isPreloadable() {
                SidebarData current = pagerAdapter.getSelectedItem();
                if (current == null) {
                    return false;
                }
                SidebarData prev = pagerAdapter.selectPrevious();
                if(current == prev){
                    return false;
                }
                subscriptionSwitcher.switchFragment(pagerAdapter.getItems(), 0, prev, getChildFragmentManagerSafe(), R.id.fragment_layout);
                pagerAdapter.getAdapter().selectItem(prev);
                return true;
            }
        });
        // Selections made in the sidebar switch the child fragment with mode 1.
        pagerAdapter.setSelectListener(this::onSidebarItemSelected);
        sidebarView.setAdapter(pagerAdapter.getAdapter());
        if (BuildFeatures.isRomAtLeast15()) {
            sidebarView.itemSelectColor(R.color.vivo_magazine_page_color).updateSideBar();
        }
    }

    /**
     * 更新视图可见性
     */
    private void updateVisibility(Integer statusBarVisibility) {
        ViewUtil.setTopMargin(sidebarView, statusBarVisibility);
        ViewUtil.setTopMargin(blankView, statusBarVisibility);
    }

    /**
     * 处理重试按钮点击
     */
    private void onRetryClicked(View view) {
        retryLoad();
    }
    /**
     * 处理网络设置按钮点击
     */
    private void onNetworkSettingsClicked(View view) {
        openSettings();
    }

    /**
     * 处理侧边栏项目选择
     */
    private void onSidebarItemSelected(int index, SidebarData sidebarData) {
        subscriptionSwitcher.switchFragment(
                pagerAdapter.getItems(), 
                1, 
                sidebarData, 
                getChildFragmentManagerSafe(), 
                R.id.fragment_layout);
    }
    /**
     * 检查并应用最后选择的类型
     */
    private void applyCachedSubscriptions(List<SubscriptionTypeBean> typeBeans) {
        // Does nothing once the sidebar has items, so cached data never overwrites a network
        // result that arrived first. The selection is the item whose type id equals the id from
        // invokeSync(…, 4); with no match, setItems() receives null.
        if (ListUtils.isEmpty(pagerAdapter.getItems())) {
            String selectedType = (String) MagazineMethodProvider.invokeSync(getContext(), 4);
            List<SidebarData> sidebarItems = convertToTypeItems(typeBeans);
            SidebarData selectedItem = null;
            if (!TextUtils.isEmpty(selectedType)) {
                for (int i = 0; i < sidebarItems.size(); i++) {
                    if (sidebarItems.get(i) != null && sidebarItems.get(i).getCustomData() != null 
                            && selectedType.equals(((SubscriptionTypeBean) sidebarItems.get(i).getCustomData()).getId())) {
                        selectedItem = sidebarItems.get(i);
                        break;
                    }
                }
            }

            // Reached only while the adapter is empty; the first switch uses mode 1, like a
            // sidebar tap.
            pagerAdapter.setItems(sidebarItems, selectedItem);
            subscriptionSwitcher.switchFragment(
                    pagerAdapter.getItems(), 
                    1, 
                    pagerAdapter.getSelectedItem(), 
                    getChildFragmentManagerSafe(), 
                    R.id.fragment_layout);
        }
    }
    /**
     * 加载订阅数据
     */
    private void loadCachedSubscriptions() {

        // Runs on the worker thread posted by refreshInBackground(); only a non-empty list is
        // handed to the main thread.
        List<SubscriptionTypeBean> typeBeans = SubscriptionTypeDbHelper.INSTANCE.getSubscribedCollection(getContext());
        if (!ListUtils.isEmpty(typeBeans)) {
            ThreadDispatcher.getInstance().postMain(() -> {
                applyCachedSubscriptions(typeBeans);
            });
        }
    }

    /**
     * 刷新数据
     */
    private void refreshInBackground() {
        ThreadDispatcher.getInstance().postWork(this::loadCachedSubscriptions);
    }

    private void fetchSubscriptions() {
        // onResponse and onFailure are not assumed to arrive on the main thread, so all view work
        // is posted to it.
        CollectionHttp.INSTANCE.fetchSubscriptions(new OkHttpProxy.Callback<CollectionHttp.SubscriptionResponse>() {
            @Override
            public void onResponse(CollectionHttp.SubscriptionResponse subscriptionResponse) {
                onSubscriptionsLoaded(subscriptionResponse);
            }

            @Override
            public void onFailure(String errorMessage) {
                ThreadDispatcher.getInstance().postMain(() -> {
                    onLoadFailed();
                });
            }

            private void onSubscriptionsLoaded(CollectionHttp.SubscriptionResponse response) {
                if(response != null && response.getData() != null){
                    // The fresh list is saved to the database before it is shown, so the next
                    // cached load reads it.
                    SubscriptionTypeDbHelper.INSTANCE.updateSubscriptionTypeList(getContext(), response.getData());
                }
                ThreadDispatcher.getInstance().postMain(() -> processResponse(response));
            }

            private void processResponse(CollectionHttp.SubscriptionResponse response) {
                // Hides the no-network view for any response, including one with no data.
                showLoading(false);
                
                if (response == null || response.getData() == null) {
                    return;
                }
                
                // A response whose types are all filtered out leaves the current sidebar
                // untouched.
                List<SidebarData> items = convertToTypeItems(response.getData());
                if (ListUtils.isEmpty(items)) {
                    return;
                }

                SidebarData selectedItem = pagerAdapter.getSelectedItem();
                SidebarData matchingItem = null;
                // The selection is chosen in this order: first the item whose id equals the id
                // from invokeSync(…, 4), then the item with the current selection's id, and
                // otherwise the first item. For example, with no preferred id and a current
                // selection of id 7 that is still in the list, item 7 stays selected.
                String selectedType = (String) MagazineMethodProvider.invokeSync(getContext(), 4);
                if (!TextUtils.isEmpty(selectedType)) {
                    for (int i = 0; i < items.size(); i++) {
                        String id = "";
                        SidebarData curItem = items.get(i);
                        if (curItem != null && curItem.getCustomData() != null) {
                            id = ((SubscriptionTypeBean) curItem.getCustomData()).getId();
                        }
                        if (!TextUtils.isEmpty(id) && selectedType.equals(id)) {
                            matchingItem = items.get(i);
                            break;
                        }
                    };
                }
                if (selectedItem != null && matchingItem == null) {
                    for (int i = 0; i < items.size(); i++) {
                        String id = "";
                        SidebarData curItem = items.get(i);
                        if (curItem != null && curItem.getCustomData() != null) {
                            id = ((SubscriptionTypeBean) curItem.getCustomData()).getId();
                        }

                        if (!TextUtils.isEmpty(id) && selectedItem.getCustomData() != null && id.equals(((SubscriptionTypeBean) selectedItem.getCustomData()).getId())) {
                            matchingItem = items.get(i);
                            break;
                        }
                    }
                }

                if (matchingItem == null && !ListUtils.isEmpty(items)) {
                    matchingItem = items.get(0);
                }
                pagerAdapter.setItems(items, matchingItem);
                // Set again after setItems() so that the adapter's selected item is exactly
                // matchingItem.
                pagerAdapter.setSelectedItem(matchingItem);

                Runnable switchFragment = ()->{
                    if (CommonUtil2.isActivityDestroyed(getActivity())) {
                        return;
                    }
                    try {
                        subscriptionSwitcher.switchFragment(pagerAdapter.getItems(), 1, pagerAdapter.getSelectedItem(), getChildFragmentManagerSafe(), R.id.fragment_layout);
                    } catch (Exception e) {
                        LogUtils2.error(LOG_TAG, "switchFragment :e " + e);
                    }
                };

                // Without a host, the switch is deferred once by 500 ms instead of running now.
                // The destroyed-activity check and the try block cover that later run.
                if (getHost() == null) {
                    ThreadDispatcher.getInstance().postMainDelayed(switchFragment, 500);
                } else {
                    switchFragment.run();
                }
            }

            private void onLoadFailed() {
                // showLoading(true) shows the no-network view only while the sidebar has no items;
                // when items are already shown, a failure hides it.
                showLoading(true);
            }
        });
    }

    private void retryLoad() {
        // Uses the application context, so the check works even when getContext() is null for a
        // detached fragment.
        if (NetworkHelper.isNetworkConnected(AppContextHolder.getApplication())) {
            fetchSubscriptions();
        } else {
            showLoading(true);
        }
    }
    private void openSettings() {
        // The settings screen is opened from the unlock event's run(), so navigation is passed
        // through KeyguardUnlockReporter instead of being started directly.
        KeyguardUnlockReporter.getInstance().startUnlock(new BaseLimitUnlockEvent(19) {
            @Override
            public void run() {
                ActivityStackManager.gotoNetworkSettings(getActivity());
            }
        });
    }

    /**
     * Wraps each type as a SidebarData, with the type's name as its text and the bean as its
     * custom data, keeping list order. Types whose id NumberUtil.parseInt turns into -1 are left
     * out. typeBeans must be non-null; both callers check it first.
     */
    private List<SidebarData> convertToTypeItems(List<SubscriptionTypeBean> typeBeans) {
        List<SidebarData> typeItems = new ArrayList<>();
        LogUtils2.info(LOG_TAG, typeBeans.toString());
        for (int i = 0, len = typeBeans.size(); i < len; i++) {
            SubscriptionTypeBean type = typeBeans.get(i);
            if (NumberUtil.parseInt(type.getId()) != -1) {
                SidebarData item = new SidebarData();
                item.setText(type.getName());
                item.setCustomData(type);
                typeItems.add(item);
            }
        }
        LogUtils2.info(LOG_TAG, typeItems.toString());
        return typeItems;
    }

    /**
     * 显示或隐藏无网络视图
     */
    private void showLoading(boolean show) {
        // Toggles the no-network view: it is shown only when requested and no items are loaded,
        // and hidden in every other case.
        if(show && ListUtils.isEmpty(pagerAdapter.getItems())) {
            networkErrorView.postShowNoNetworkView();
        } else {
            networkErrorView.hideNoNetworkView();
        }
    }

    /**
     * Pauses the current child fragment and always returns true; before onCreateView() the adapter
     * is null and the pause is skipped.
     */
    @Override
    public boolean isBackInterceptEnabled() {
        if(subscriptionSwitcher != null){
            subscriptionSwitcher.pauseCurrentFragment();
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After recreation, the child fragment saved under last_fragment is removed before new
        // ones are switched in.
        if (null != savedInstanceState) {
            String lastTag = savedInstanceState.getString("last_fragment");
            removeFragmentByTag(getChildFragmentManagerSafe(), lastTag);
        }
        View rootView = LayoutInflater.from(getContext())
            .inflate(R.layout.magazine_fragment_subscribe_classify, container, false);

        // Read before initSidebar(), which passes pagerPosition to the pager adapter.
        pagerPosition = IntentExtras.getInt(getArguments(), "key_pager_position", -1);

        initSidebar(rootView);
        initNoNetworkView(rootView);
        registerEventListener();

        
        // When online, the cached load and the network fetch both start. The cache fills the
        // sidebar only if it is still empty, and a non-empty network response replaces whatever is
        // shown.
        if (NetworkHelper.isNetworkConnected(getContext())) {
            refreshInBackground();
            fetchSubscriptions();
        } else {
            showLoading(true);
        }

        LogUtils2.infoRomDev(LOG_TAG, "onCreate success");
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (subscriptionSwitcher != null) {
            LogUtils2.info(LOG_TAG, "onSaveInstanceState: ,getLastFragmentTag:" + subscriptionSwitcher.getCurrentTag());
            // Saves the current child fragment tag so that onCreateView() can remove that fragment
            // after recreation.
            outState.putString("last_fragment", subscriptionSwitcher.getCurrentTag());
        }
    }
}
