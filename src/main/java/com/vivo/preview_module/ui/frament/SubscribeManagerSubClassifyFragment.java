/*
 * Shows one subscription category's collections as a paged three-column grid and lets a long pull
 * past the top or bottom switch to the neighbouring tab. onCreateView reads the category from the
 * arguments, builds the loader and adapter, wires the views, registers a content observer on the
 * collection database and starts loading. Pages come back through CollectionLoadCallback, which
 * uses the package-private pageLoader, classifyAdapter and pendingSubscribed; scrolling, showing
 * the fragment and the adapter's listener all go through triggerLoadMore for further pages.
 * nestedScrollListener turns the pull distance into the fade of the switch tips, and onSwitchTouch
 * asks the tab provider to switch when the finger lifts far enough. When the context is a
 * MethodInvoker, the top inset and blur state are exchanged with it.
 */
package com.vivo.preview_module.ui.frament;

import blur.adapter.BlurAdapter;
import blur.adapter.BlurAdapterBuilder;
import blur.adapter.SubscribeClassifyPagerAdapter;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ResultCallback;
import app.keyguard.KeyguardUnlockReporter;
import app.magazine.activity.ActivityStackManager;
import app.magazine2.MagazineMethodProvider;
import app.magazine2.MethodInvoker;

import com.torviria.core.blur.ScrollBlurCallback;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.base_library.beans.subscription.SubscriptionTypeBean;
import com.vivo.base_library.collection.CollectionDbHelper;
import com.vivo.base_library.collection.CollectionHttp;
import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent;
import com.vivo.base_library.okhttp.loader.PageDataLoader;
import com.vivo.base_library.okhttp.req.JsonParams;
import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MagazineUiUtils;
import com.vivo.base_library.utils.MathUtils2;
import com.vivo.base_library.utils.NetworkUtils2;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.webview.view.VBlankViewManager;
import com.vivo.preview_module.ui.BaseFragment;
import com.vivo.preview_module.ui.adapter.EmptyHolderAdapter;
import com.vivo.preview_module.ui.adapter.SubScribeClassifyItemAdapter;
import com.vivo.preview_module.util.SettingsReporter;
import com.vivo.preview_module.view.LoadingView;
import com.vivo.preview_module.view.refresh.MagazineNestedScrollLayout3;
import com.vivo.sybenix.nestedScroll.NestedScrollCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class SubscribeManagerSubClassifyFragment extends BaseFragment {
    private MagazineNestedScrollLayout3 nestedScrollTop;
    private MagazineNestedScrollLayout3 nestedScrollEmpty;
    private VRecyclerView emptyRecyclerView;
    private VRecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    SubScribeClassifyItemAdapter classifyAdapter;
    private LoadingView loadingView;
    private VBlankViewManager netErrorHelper;
    private VBlankView noNetworkView;
    private View switchPreTips;
    private TextView switchPreTipText;
    private View switchNextTips;
    private TextView switchNextTipText;
    private SubscriptionTypeBean subscriptionType;
    PageDataLoader pageLoader;
    /**
     * Pull distance needed to switch tabs; initData replaces this default with 12% of the second
     * value from CommonUtil2.getScreenSize, e.g. 2400 gives 288.
     */
    private float switchDistance = 300f;
    /**
     * Last translation from the nested scroll layouts: positive when pulled down toward the
     * previous tab, negative when pulled up toward the next, 0 at rest.
     */
    private float contentTrans;
    /**
     * Subscribed items taken out of loaded pages; CollectionLoadCallback appends them after the
     * last page.
     */
    final List<CollectionBean> pendingSubscribed = new ArrayList<>();
    private String sourceName = "";
    private SubscribeClassifyPagerAdapter.ClassifyTitleProvider tabSwitchCallback;
    /**
     * Set only when the context implements MethodInvoker; stays null otherwise.
     */
    private MethodInvoker host;

    private final NestedScrollCallback nestedScrollListener = new NestedScrollCallback() {
        @Override
        public void onScrollStart() {
        }

        // Tips stay invisible for the first half of switchDistance, then fade in linearly: with
        // 300, a pull of 150 gives alpha 0, 225 gives 0.5, and 300 or more gives 1. Each tip moves
        // by half the pull, down for the previous-tab tip and up for the next-tab tip.
        @Override
        public void onFling(float translation) {
            SubscribeManagerSubClassifyFragment.this.contentTrans = translation;
            float distance;
            float alpha;
            if (SubscribeManagerSubClassifyFragment.this.contentTrans > 0.0f) {
                distance = SubscribeManagerSubClassifyFragment.this.contentTrans;
                alpha = (distance - SubscribeManagerSubClassifyFragment.this.switchDistance * 0.5f) / (SubscribeManagerSubClassifyFragment.this.switchDistance * 0.5f);
                alpha = MathUtils2.clampFloat(alpha, 0.0f, 1.0f);
                SubscribeManagerSubClassifyFragment.this.switchPreTips.setTranslationY(distance * 0.5f);
                SubscribeManagerSubClassifyFragment.this.switchPreTips.setAlpha(alpha);
            } else if (SubscribeManagerSubClassifyFragment.this.contentTrans < 0.0f) {
                distance = (-1.0f) * SubscribeManagerSubClassifyFragment.this.contentTrans;
                alpha = (distance - SubscribeManagerSubClassifyFragment.this.switchDistance * 0.5f) / (SubscribeManagerSubClassifyFragment.this.switchDistance * 0.5f);
                alpha = MathUtils2.clampFloat(alpha, 0.0f, 1.0f);
                SubscribeManagerSubClassifyFragment.this.switchNextTips.setTranslationY(-1.0f * (distance * 0.5f));
                SubscribeManagerSubClassifyFragment.this.switchNextTips.setAlpha(alpha);
            } else {
                SubscribeManagerSubClassifyFragment.this.resetSwitchTips();
            }

            // Without blur the host gets 1 while the content is pulled up and 0 otherwise; with
            // blur, the value comes from onScrollTopCalculated set up in initScene.
            if (!BlurAdapter.isBlurEnabled(SubscribeManagerSubClassifyFragment.this.getContext())) {
                MagazineMethodProvider.invokeSyncWithInvoker(SubscribeManagerSubClassifyFragment.this.host, 3, 0, translation < 0.0f ? 1.0f : 0.0f);
            }

        }

        @Override
        public void onScrollEnd() {
        }

        @Override
        public void onOverScrollReset() {
        }

        @Override
        public void onNestedScrollChanged(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        }
    };

    public SubscribeManagerSubClassifyFragment() {
    }

    /**
     * Keeps the source name passed on to the adapter and reports; the no-arg constructor leaves it
     * empty.
     */
    public SubscribeManagerSubClassifyFragment(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * Result listener of the adapter: any result, whatever its value, leads to a load-more check.
     */
    private void onLoadMoreListenerSet(Boolean loaded) {
        this.triggerLoadMore("setLoadMoreListener");
    }

    /**
     * Acts only when a gesture ends (up, cancel, pointer up or outside) and the last pull reached
     * switchDistance. A downward pull asks isPreloadable; an upward pull asks isLoadable only once
     * no pages remain. When the provider agrees, the pull state, both layouts, the scroll position
     * and the tips are reset. Returns false in every case, so the touch still reaches the views.
     */
    private boolean onSwitchTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_POINTER_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_UP) {
            float trans = this.contentTrans;
            LogUtils2.debug("SubscribeManagerSubClassifyFragment", "onTouch: ,v:" + view + ",mContentTrans:" + this.contentTrans);
            if (this.tabSwitchCallback != null && Math.abs(trans) >= this.switchDistance) {
                boolean switched;
                if (trans > 0.0f) {
                    switched = this.tabSwitchCallback.isPreloadable();
                } else {
                    if (this.pageLoader.isHasMore()) {
                        return false;
                    }

                    switched = this.tabSwitchCallback.isLoadable();
                }

                if (switched) {
                    this.contentTrans = 0.0f;
                    this.nestedScrollTop.reset();
                    this.nestedScrollEmpty.reset();
                    this.recyclerView.scrollToPosition(0);
                    this.resetSwitchTips();
                    return false;
                }
            }
        }

        return false;
    }

    final void loadData(boolean showLoading) {
        // The spinner appears only for the first page and only when the caller asks; later pages
        // load without it.
        if (this.pageLoader.getCurrentPageNo() == 1 && showLoading) {
            this.setLoadingVisible(true);
        }

        // Each request gets its own CollectionLoadCallback carrying showLoading.
        this.pageLoader.loadData(JsonParams.create().put("categoryId", this.subscriptionType.getId()), CollectionHttp.CollectionResponse.class, new CollectionLoadCallback(this, showLoading));
    }

    private void postBlurCheck(boolean doubleCheck, String caller) {
        // Skipped while hidden, not visible or before the grid exists.
        if (this.isHidden()) {
            return;
        }
        if (!this.visible) {
            return;
        }

        if (this.recyclerView != null) {
            Runnable check = () -> {
                this.checkBlur(doubleCheck, caller);
            };
            // Check now and, when asked, once more shortly after
            check.run();
            if (doubleCheck) {
                this.recyclerView.postDelayed(check, 20L);
            }

        }
    }

    /**
     * The null checks allow calls before initViews has bound the tips.
     */
    private void resetSwitchTips() {
        if (this.switchPreTips != null) {
            this.switchPreTips.setAlpha(0.0f);
            this.switchPreTips.setTranslationY(0.0f);
        }

        if (this.switchNextTips != null) {
            this.switchNextTips.setAlpha(0.0f);
            this.switchNextTips.setTranslationY(0.0f);
        }

    }

    private void refreshData() {
        // Retry path: the spinner is not forced on, and without a network the error view stays.
        if (NetworkUtils2.isNetworkAvailable(AppContextHolder.getApplication())) {
            this.loadData(false);
        } else {
            this.setStatusView(true);
        }
    }

    private void openNetworkSettings() {
        // The network settings screen opens only through the keyguard unlock flow, via the event's
        // run.
        KeyguardUnlockReporter.getInstance().startUnlock(new BaseLimitUnlockEvent(19) {
            @Override
            public void run() {
                ActivityStackManager.gotoNetworkSettings(SubscribeManagerSubClassifyFragment.this.getActivity());
            }
        });
    }

    final void triggerLoadMore(String caller) {
        // Bottom over-scroll is off while pages remain and back on once there are none or the
        // fragment is hidden.
        if (this.pageLoader.isHasMore() && !this.isHidden()) {
            this.nestedScrollTop.setBottomOverScrollEnable(false);
            int lastPosition;
            lastPosition = this.gridLayoutManager.findLastVisibleItemPosition();
            // Nothing laid out yet: assume a default position
            if (lastPosition == -1) {
                lastPosition = 12;
            }

            LogUtils2.debug("SubscribeManagerSubClassifyFragment", "triggerLoadMore: ,lastPosition:" + lastPosition + ",caller:" + caller + ",getItemCount:" + this.classifyAdapter.getItemCount() + ",mSubscriptionTypeBean:" + this.subscriptionType);
            // Loads when the last visible item is the first one or in the second half of the list:
            // with 20 items, position 10 and up loads and 9 does not; the fallback 12 loads for 20
            // items but not for 30.
            if (lastPosition == 0 || lastPosition >= this.classifyAdapter.getItemCount() / 2) {
                LogUtils2.debug("SubscribeManagerSubClassifyFragment", "triggerLoadMore load.");
                this.loadData(false);
            }
        } else {
            this.nestedScrollTop.setBottomOverScrollEnable(true);
        }
    }

    final void updateEmptyView() {
        LogUtils2.debug("SubscribeManagerSubClassifyFragment", "updateEmptyView: ,getItemCount:" + this.classifyAdapter.getItemCount());
        // An empty adapter shows a one-item placeholder list with the no-data text and image;
        // otherwise the placeholder adapter is dropped.
        if (this.classifyAdapter.getItemCount() == 0) {
            this.nestedScrollEmpty.setVisibility(View.VISIBLE);
            this.emptyRecyclerView.setAdapter(new EmptyHolderAdapter(this.getContext().getResources().getString(R.string.vivo_magazine_subscribe_no_data), MagazineUiUtils.getNoImageRes()));
        } else {
            this.nestedScrollEmpty.setVisibility(View.GONE);
            this.emptyRecyclerView.setAdapter(null);
        }

    }

    private void onRetryNetwork(View view) {
        this.refreshData();
    }

    private void onNoNetworkAction(View view) {
        this.openNetworkSettings();
    }

    final void setLoadingVisible(boolean show) {
        if (show) {
            this.loadingView.setVisibility(View.VISIBLE);
        } else {
            this.loadingView.setVisibility(View.GONE);
        }

    }

    final void setStatusView(boolean showError) {
        // The error view appears only when no page has loaded; a failure with data already on
        // screen just hides it.
        if (showError && ListUtils.isEmpty(this.pageLoader.getDataList())) {
            this.netErrorHelper.postShowNoNetworkView();
        } else {
            this.netErrorHelper.hideNoNetworkView();
        }

    }

    private void initData() {
        this.switchDistance = 0.12f * (float) CommonUtil2.getScreenSize(this.getContext())[1];
        LogUtils2.debug("SubscribeManagerSubClassifyFragment", "initData: ,mSwitchNextOrPreDistance:" + this.switchDistance + ",85dp:" + DimenUtil2.dpToPx(this.getContext(), 85.0f));
        this.pageLoader = new PageDataLoader(new ActivityRequestBuilder(this.getContext()).getQueryCategoryByCollectionUrl());
        // The adapter reads from the same PageDataLoader, so items appended by the callback are
        // what it shows; subscriptionType must already be read from the arguments.
        this.classifyAdapter = new SubScribeClassifyItemAdapter(this.pageLoader, this.sourceName, this.subscriptionType.getId());
    }

    private void initScene() {
        Context context = this.getContext();
        if (context instanceof MethodInvoker) {
            this.host = (MethodInvoker) context;
            // The spinner stays transparent until applyTheme receives the top inset from the host.
            this.loadingView.setAlpha(0.0f);
            MagazineMethodProvider.invokeSyncWithInvoker(this.host, 1, (ResultCallback) (inset) -> {
                this.applyTheme((Integer) inset);
            });
            // With blur, the builder ties the grid, the nsv_layout scroll layout, the host's top
            // view and nestedScrollListener together; scrolling is ignored while shouldSkipScroll
            // holds, and top-scroll progress is forwarded to the host.
            if (BlurAdapter.isBlurEnabled(context)) {
                BlurAdapterBuilder builder = new BlurAdapterBuilder();
                builder.setRecyclerView(this.recyclerView).setLayoutId(R.id.nsv_layout).setTopView((View) MagazineMethodProvider.invokeSyncWithInvoker(this.host, 2)).setNestedListener(this.nestedScrollListener).setScrollCondition(() -> {
                    return this.shouldSkipScroll();
                }).setBlurScrollListener(new ScrollBlurCallback() {
                    @Override
                    public void onScrollTopCalculated(float progress) {
                        MagazineMethodProvider.invokeSyncWithInvoker(SubscribeManagerSubClassifyFragment.this.host, 3, 0, progress);
                    }

                    @Override
                    public void onScrollBottomCalculated(float progress) {
                    }
                });
                BlurAdapter.adaptBlur(builder);
            }
        }

    }

    private void applyTheme(Integer topInset) {
        // Padding on the grid with clipToPadding off lets items scroll through the inset area
        // while the first row starts below it.
        ViewUtil.setPaddingTop(this.recyclerView, topInset);
        this.recyclerView.setClipToPadding(false);
        ViewUtil.setTopMargin(this.nestedScrollEmpty, topInset);
        ViewUtil.setTopMargin(this.noNetworkView, topInset);
        ViewUtil.setTopMargin(this.loadingView, topInset);
        ViewUtil.setTopMargin(this.switchPreTips, topInset);
        // Reveals the spinner that initScene made transparent, now that it sits below the inset.
        this.loadingView.setAlpha(1.0f);
    }

    private boolean shouldSkipScroll() {
        // True while hidden, not visible or not on page index 0.
        return this.isHidden() || !this.visible || this.pageIndex != 0;
    }

    private void checkBlur(boolean doubleCheck, String caller) {
        // Any offset above 0 means the grid has left the top: the top view's material alpha and
        // the host value become 1; at the very top both become 0.
        int scrollOffset = this.recyclerView.computeVerticalScrollOffset();
        LogUtils2.debug("SubscribeManagerSubClassifyFragment", "checkBlur: ,isNeedDoubleCheck:" + doubleCheck + ",caller:" + caller + ",computeVerticalScrollOffset:" + scrollOffset);
        View topView = (View) MagazineMethodProvider.invokeSync(this.getContext(), 2);
        if (topView != null && BlurAdapter.isBlurEnabled(this.getContext())) {
            VBlurUtils.setMaterialAlpha(topView, scrollOffset > 0 ? 1.0f : 0.0f);
        }

        MagazineMethodProvider.invokeSync(this.getContext(), 3, 0, scrollOffset > 0 ? 1.0f : 0.0f);
    }

    private void bindLoadingView(View root) {
        this.loadingView = root.findViewById(R.id.loading_view);
    }

    private void initNoNetworkView(View root) {
        this.noNetworkView = root.findViewById(R.id.no_network_view);
        this.netErrorHelper = new VBlankViewManager(this.getContext());
        // The first action retries loading, the second opens network settings.
        this.netErrorHelper.showNoNetworkView(this.noNetworkView, clicked -> {
            this.onRetryNetwork(clicked);
        }, clicked -> {
            this.onNoNetworkAction(clicked);
        }, R.string.vv_base_origin_net_error_tips);
    }

    /**
     * Must run after initData, since it attaches classifyAdapter; the tip texts are filled only if
     * setTabSwitchCallback was called before the view is created.
     */
    private void initViews(View root) {
        this.nestedScrollTop = root.findViewById(R.id.nsv_layout);
        this.nestedScrollEmpty = root.findViewById(R.id.empty_blank_view_scroll_layout);
        this.switchPreTips = root.findViewById(R.id.switch_pre_tips);
        this.switchPreTipText = root.findViewById(R.id.switch_pre_tip_text);
        this.switchNextTips = root.findViewById(R.id.switch_next_tips);
        this.switchNextTipText = root.findViewById(R.id.switch_next_tip_text);
        NightModeUtil.resetNightMode(root.findViewById(R.id.switch_pre_tip_text_icon));
        NightModeUtil.resetNightMode(root.findViewById(R.id.switch_next_tip_text_icon));
        String tabTitle;
        if (this.tabSwitchCallback != null) {
            tabTitle = this.tabSwitchCallback.getTitleFor(this.subscriptionType);
            // An empty title removes the tip from the layout.
            if (TextUtils.isEmpty(tabTitle)) {
                this.switchPreTips.setAlpha(0.0f);
                this.switchPreTips.setVisibility(View.GONE);
            } else {
                this.switchPreTips.setAlpha(0.0f);
                this.switchPreTipText.setText(this.getResourcesSafe().getString(R.string.vivo_magazine_switch_pre_tab_tip, tabTitle));
                this.switchPreTips.setVisibility(View.VISIBLE);
            }

            // The next-tab text comes from getTagFor, not getTitleFor.
            tabTitle = this.tabSwitchCallback.getTagFor(this.subscriptionType);
            if (TextUtils.isEmpty(tabTitle)) {
                this.switchNextTips.setAlpha(0.0f);
                this.switchNextTips.setVisibility(View.GONE);
            } else {
                this.switchNextTips.setAlpha(0.0f);
                this.switchNextTipText.setText(this.getResourcesSafe().getString(R.string.vivo_magazine_switch_next_tab_tip, tabTitle));
                this.switchNextTips.setVisibility(View.VISIBLE);
            }
        }

        this.gridLayoutManager = new GridLayoutManager(this.getContext(), 3);
        this.recyclerView = root.findViewById(R.id.magazine_recycler_view);
        // 2 is View.OVER_SCROLL_NEVER, so the grid shows no edge effect of its own.
        this.recyclerView.setOverScrollMode(2);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // Every scroll state change rechecks paging; only state 0, SCROLL_STATE_IDLE,
                // sends a report.
                SubscribeManagerSubClassifyFragment.this.triggerLoadMore("onScrollStateChanged");
                if (newState == 0) {
                    SubscribeManagerSubClassifyFragment.this.reportClassify();
                }

            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
            }
        });
        this.classifyAdapter.setResultListener((loaded) -> {
            this.onLoadMoreListenerSet((Boolean) loaded);
        });
        this.recyclerView.setLayoutManager(this.gridLayoutManager);
        this.recyclerView.setAdapter(this.classifyAdapter);
        this.reportClassify();
        this.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 1 takes the whole row of 3 spans; other items take one column each.
                if (SubscribeManagerSubClassifyFragment.this.classifyAdapter.getItemViewType(position) == 1) {
                    return 3;
                }
                return 1;
            }
        });
        this.emptyRecyclerView = root.findViewById(R.id.magazine_empty_recycler_view);
        this.emptyRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // One listener on the placeholder list, the grid and the root, so a switch is checked
        // whichever of them ends the gesture.
        View.OnTouchListener touchListener = (touched, event) -> {
            return this.onSwitchTouch(touched, event);
        };
        this.emptyRecyclerView.setOnTouchListener(touchListener);
        this.recyclerView.setOnTouchListener(touchListener);
        root.setOnTouchListener(touchListener);
        this.nestedScrollTop.setNestedListener(this.nestedScrollListener);
        this.nestedScrollEmpty.setNestedListener(this.nestedScrollListener);
    }

    /**
     * Waits 500 ms on the main thread, then asks the adapter for positions not yet reported; a
     * null pair means nothing to send, otherwise its second and first values go into the report
     * with the source name and category id.
     */
    public void reportClassify() {
        ThreadDispatcher.getInstance().postMainDelayed(new Runnable() {
            @Override
            public void run() {
                Pair positions = SubscribeManagerSubClassifyFragment.this.classifyAdapter.collectUnreportedPositions();
                if (positions != null) {
                    SettingsReporter.reportCompClickTabMine((String) positions.second, SubscribeManagerSubClassifyFragment.this.sourceName, SubscribeManagerSubClassifyFragment.this.subscriptionType.getId(), (String) positions.first, SubscribeManagerSubClassifyFragment.this.getContext().getString(R.string.vivo_magazine_tab_classify_report));
                }

            }
        }, 500L);
    }

    public void setTabSwitchCallback(SubscribeClassifyPagerAdapter.ClassifyTitleProvider callback) {
        this.tabSwitchCallback = callback;
    }

    @Override
    public boolean isBackInterceptEnabled() {
        // Back scrolls the grid smoothly to the top and is always reported as handled.
        if (this.recyclerView != null) {
            this.recyclerView.smoothScrollToPosition(0);
        }

        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
        View root = layoutInflater.inflate(R.layout.magazine_fragment_subscribe_sub_classify, container, false);
        // Without the category bean no view is created and nothing is loaded.
        this.subscriptionType = (SubscriptionTypeBean) IntentUtil.getParcelable(this.getArguments(), "key_parcelable");
        if (this.subscriptionType == null) {
            return null;
        } else {
            // Order matters: initData creates the adapter used by initViews, bindLoadingView must
            // come before initScene, which changes the spinner's alpha, and applyTheme needs the
            // no-network view bound.
            this.initData();
            this.initViews(root);
            this.bindLoadingView(root);
            this.initNoNetworkView(root);
            this.initScene();
            // Stays registered for the fragment's lifetime and is removed in onDestroy.
            CollectionDbHelper.instance.registerObserver(this.getContext(), this.collectionObserver);
            if (NetworkUtils2.isNetworkAvailable(this.getContext())) {
                this.loadData(true);
            } else {
                this.setStatusView(true);
            }

            return root;
        }
    }

    /**
     * With a null Handler, onChange arrives on a binder thread, so only the adapter refresh is
     * posted to the main thread.
     */
    private final ContentObserver collectionObserver = new ContentObserver((Handler) null) {
        private void refreshAdapter() {
            SubscribeManagerSubClassifyFragment.this.classifyAdapter.notifyDataSetChanged();
            // The blur check runs at once and again 20 ms later.
            SubscribeManagerSubClassifyFragment.this.postBlurCheck(true, "mContentObserver.onChange");
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Nothing to update before the first page; an empty database means every loaded item
            // is unsubscribed, otherwise states are matched by id.
            if (!ListUtils.isEmpty(SubscribeManagerSubClassifyFragment.this.pageLoader.getDataList())) {
                List collections = CollectionDbHelper.instance.getAllCollections(SubscribeManagerSubClassifyFragment.this.getContext());
                if (ListUtils.isEmpty(collections)) {
                    ListUtils.forEachItem(SubscribeManagerSubClassifyFragment.this.pageLoader.getDataList(), (Consumer<CollectionBean>) (bean) -> {
                        resetSubscribeState(bean);
                    });
                } else {
                    ListUtils.scanPairsReverse(SubscribeManagerSubClassifyFragment.this.pageLoader.getDataList(), collections, (item, subscribed) -> {
                        return matchSubscribed((CollectionBean) item, (CollectionBean) subscribed);
                    });
                }

                ThreadDispatcher.getInstance().postMain(() -> {
                    this.refreshAdapter();
                });
            }
        }

        // Unlike markSubscribed in CollectionLoadCallback, this updates items in place and moves
        // nothing; a mismatch clears the subscribe state.
        private static boolean matchSubscribed(CollectionBean item, CollectionBean subscribed) {
            try {
                if (item.getId() == subscribed.getId()) {
                    LogUtils2.debug("SubscribeManagerSubClassifyFragment", "onChange iterate subscribed: ,first:" + item + ",second:" + subscribed);
                    item.setSubscribeState(true);
                    item.setSubscribedTime(subscribed.getSubscribedTime());
                    item.setExpiredState(subscribed.getExpiredState());
                    return true;
                }
                item.setSubscribeState(false);
            } catch (Exception e) {
                LogUtils2.error("SubscribeManagerSubClassifyFragment", "iterate :e " + e);
            }
            return false;
        }

        private static void resetSubscribeState(CollectionBean item) {
            try {
                item.setSubscribeState(false);
            } catch (Exception e) {
                LogUtils2.error("SubscribeManagerSubClassifyFragment", "forEach :e " + e);
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        CollectionDbHelper.instance.unregisterObserver(this.getContext(), this.collectionObserver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils2.debug("SubscribeManagerSubClassifyFragment", "onHiddenChanged: ,hidden:" + hidden);
        // Showing or hiding drops any pull in progress, so tips and layouts start from rest.
        this.contentTrans = 0.0f;
        if (this.nestedScrollTop != null) {
            this.nestedScrollTop.reset();
        }

        if (this.nestedScrollEmpty != null) {
            this.nestedScrollEmpty.reset();
        }

        this.resetSwitchTips();
        // A visible error view with the network back means a fresh load with the spinner;
        // otherwise, when shown with a network, only further pages are checked.
        if (!hidden && this.noNetworkView != null && this.noNetworkView.getVisibility() == View.VISIBLE && NetworkUtils2.isNetworkAvailable(this.getContext())) {
            this.loadData(true);
        } else if (!hidden && NetworkUtils2.isNetworkAvailable(this.getContext())) {
            this.triggerLoadMore("onHiddenChanged");
        }

        // postBlurCheck returns early when the fragment is hidden.
        this.postBlurCheck(true, "onHiddenChanged");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming rechecks blur at once and again 20 ms later.
        this.postBlurCheck(true, "onResume");
    }
}
