/*
 * Shows the user's subscribed collections in a three-column grid, loading them from the collection
 * database on a background thread and reloading whenever the database observer fires or the
 * "key_local_num" setting changes. queryCollections sorts the rows, splits them into valid and
 * expired groups around header beans, and passes the list to onDataLoaded on the UI thread.
 * onDataLoaded updates the adapter, the empty view, the blur state and a throttled
 * header-animation flag. Scroll idling and becoming visible call scheduleReport, which reports the
 * tab and, 800 ms later, the item clicks gathered since the last report. onCreateView must run
 * initData before initViews and initBlurAndScroll, because they use the adapter and views created
 * there.
 */
package com.vivo.preview_module.ui.frament;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.ScrollBlurCallback;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.base_library.collection.CollectionDbHelper;
import com.vivo.base_library.utils.ActivityUtils;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.CollectionBeanUtils;
import com.vivo.base_library.utils.CompareUtils;
import com.vivo.base_library.utils.DisplayUtils;
import com.vivo.base_library.utils.GlobalSettings;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.TaskRunner;
import com.vivo.base_library.utils.LogUtils;
import com.vivo.base_library.utils.ScrollStateUtils;
import com.vivo.base_library.utils.ViewUtils;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperReportHelper;
import com.vivo.preview_module.ui.BaseFragment;
import com.vivo.preview_module.ui.DailyRecommendActivity;
import com.vivo.preview_module.ui.WallUsingLocalActivity;
import com.vivo.preview_module.ui.adapter.SubScribeMineItemAdapter;
import com.vivo.preview_module.util.ReportUtils;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout3;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import blur.BlurHelper;

import task.ThrottleTask;
import task.ValueCallback;

import host.PageHost;
import host.PageHostHelper;

public class SubscribeManagerMineFragment extends BaseFragment implements GlobalSettings.OnSettingChangeListener {
    private VBlankView emptyView;
    private NestedScrollLayout3 scrollLayout;
    private SubScribeMineItemAdapter adapter;
    private VRecyclerView recyclerView;
    private int fromType;
    private String compFrom;
    /**
     * Filled by recordClick and emptied by reportExposure. Copy-on-write lists let toString
     * iterate them while another thread appends, without a ConcurrentModificationException.
     */
    private List clickedPositions = new CopyOnWriteArrayList();
    private List clickedIds = new CopyOnWriteArrayList();
    /**
     * Stays true until the first reportExposure call, so that first report is sent even when
     * nothing was clicked.
     */
    private boolean firstReport = true;
    private Bundle reportParams;
    private PageHost pageHost;
    /**
     * Posted by onDataLoaded 150 ms after a load. Its isPending check means a burst of loads posts
     * it only once. It applies the Boolean read from the host with code 5 only while the page is
     * visible.
     */
    private final ThrottleTask throttleTask = new ThrottleTask(
            new Runnable() {
                @Override
                public void run() {
                    if (isVisibleToUser) {
                        adapter.setHeaderAnimFlag((Boolean) PageHostHelper.invoke(pageHost, 5));
                    }
                }
            });
    /**
     * Built with a null handler. Any change reloads the list. It is registered in onCreateView and
     * unregistered in onDestroy.
     */
    private final ContentObserver settingsObserver =
            new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    loadData("ContentObserver");
                }
            };

    /**
     * Only ever dismisses the empty view and never shows it. With zero items or no adapter yet,
     * the view is left as it is.
     */
    private void hideEmptyView() {
        if (adapter == null) {
            return;
        }
        if (adapter.getItemCount() != 0) {
            emptyView.dismiss();
        }
    }

    /**
     * Returns early when the context is not a PageHost, leaving pageHost null. Otherwise it
     * registers a callback with host code 1 that feeds onSpanCountChanged, then wires
     * scroll-driven updates either through BlurHelper or directly on the nested layout.
     */
    private void initBlurAndScroll() {
        Context context = getContext();
        if (!(context instanceof PageHost)) {
            return;
        }
        pageHost = (PageHost) context;
        // The host later calls this callback with an Integer, which becomes the recycler's bottom
        // padding.
        PageHostHelper.invoke(pageHost, 1,
                (ValueCallback) value -> onSpanCountChanged((Integer) value));
        // With blur on, BlurHelper drives the scroll view, and the calculator forwards the top
        // progress to host code 3. The nested listener forwards anything only if blur has been
        // turned off by the time it is called.
        if (BlurHelper.isBlurEnabled(getContext())) {
            BlurHelper.bind(
                    new blur.BlurConfig()
                            .setScrollView(recyclerView)
                            .setNestedLayoutId(R.id.nsv_layout)
                            .setBlurView((View) PageHostHelper.invoke(pageHost, 2))
                            .setBackground(new ColorDrawable(getContext().getResources().getColor(R.color.vivo_magazine_white)))
                            .setSkipCondition(() -> shouldSkipRefresh())
                            .setNestedListener(new com.vivo.preview_module.view.refresh.NestedScrollListener() {
                                @Override
                                public void onScrollProgress(float f) {
                                    super.onScrollProgress(f);
                                    if (!BlurHelper.isBlurEnabled(getContext())) {
                                        // Negative progress maps to 1 and any other value to 0, so
                                        // the host receives only those two values here.
                                        PageHostHelper.invoke(pageHost, 3, 1, f < 0 ? 1f : 0f);
                                    }
                                }
                            })
                            .setScrollCalculator(new ScrollBlurCallback() {
                                @Override
                                public void onScrollTopCalculated(float progress) {
                                    PageHostHelper.invoke(pageHost, 3, 1, progress);
                                }

                                @Override
                                public void onScrollBottomCalculated(float progress) {
                                }
                            })
            );
        } else {
            // Without blur, only this nested listener sends the 1-or-0 value to host code 3.
            scrollLayout.setNestedListener(
                    new com.vivo.preview_module.view.refresh.NestedScrollListener() {
                        @Override
                        public void onScrollProgress(float f) {
                            if (!BlurHelper.isBlurEnabled(getContext())) {
                                PageHostHelper.invoke(pageHost, 3, 1, f < 0 ? 1f : 0f);
                            }
                        }
                    });
        }
    }

    /**
     * Missing arguments fall back to -1 for "from" and "2-5" for "comp_from". In the adapter's
     * action callback, action 0 opens local wallpapers and reports event 24, action 1 opens the
     * daily recommendation page, and any other action is ignored.
     */
    private void initData() {
        fromType = IntentUtil.getInt(getArguments(), "from", -1);
        compFrom = IntentUtil.getString(getArguments(), "comp_from", "2-5");
        reportParams = WallpaperReportHelper.Companion.getReportBundle();
        adapter = new SubScribeMineItemAdapter(compFrom,
                (position, id) -> recordClick(position, id),
                (action, param) -> {
                    if (action == 0) {
                        openLocalWallpaper();
                        ReportUtils.reportEvent(24, reportParams);
                    } else if (action == 1) {
                        openDailyRecommend();
                    }
                    return null;
                });
    }

    /**
     * Runs the check right away and, when needDoubleCheck is set, once more after 20 ms. Nothing
     * runs while the fragment is hidden or not visible to the user.
     */
    private void checkBlurDelayed(final boolean needDoubleCheck, final String caller) {
        if (isHidden()) {
            return;
        }
        if (!isVisibleToUser) {
            return;
        }
        if (recyclerView != null) {
            Runnable checkTask = () -> checkBlur(needDoubleCheck, caller);
            checkTask.run();
            // Check again once layout has settled
            if (needDoubleCheck) {
                recyclerView.postDelayed(checkTask, 20);
            }
        }
    }

    private void initViews(final View view) {
        scrollLayout = view.findViewById(R.id.nsv_layout);
        emptyView = view.findViewById(R.id.empty_blank_view);
        recyclerView = view.findViewById(R.id.magazine_mine_recycler_view);
        // 2 is View.OVER_SCROLL_NEVER.
        recyclerView.setOverScrollMode(2);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        // View types 1 and 2 fill all three spans as full-width rows. Every other row takes one
        // cell, so ordinary collections sit three to a row.
        layoutManager.setSpanSizeLookup(
                new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(final int i) {
                        final int itemViewType = adapter.getItemViewType(i);
                        if (itemViewType == 1 || itemViewType == 2) {
                            return 3;
                        }
                        return 1;
                    }
                });
        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // 0 is SCROLL_STATE_IDLE, so a report is scheduled each time scrolling
                        // settles.
                        if (newState == 0) {
                            scheduleReport();
                        }
                    }

                    @Override
                    public void onScrolled(final RecyclerView recyclerView, final int i, final int i2) {
                        super.onScrolled(recyclerView, i, i2);
                    }
                });
        // Turns off change animations so item-change updates, such as onResume's refresh of row 0,
        // redraw without a cross-fade.
        if (recyclerView.getItemAnimator() instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        recyclerView.addItemDecoration(
                new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(final Rect rect, final View view, final RecyclerView recyclerView, final RecyclerView.State state) {
                        super.getItemOffsets(rect, view, recyclerView, state);
                        try {
                            final int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
                            // The last row gets 36 dp of bottom space and every other row gets
                            // none. A failure is only logged, so the layout pass continues.
                            if (ViewUtils.isLastRow(
                                    childAdapterPosition, layoutManager, layoutManager.getSpanCount() - 1)) {
                                rect.bottom = DisplayUtils.dpToPx(getContext(), 36.0f);
                            } else {
                                rect.bottom = 0;
                            }
                        } catch (Exception e) {
                            LogUtils.error("SubscribeManagerMineFragment", "getItemOffsets :e " + e);
                        }
                    }
                });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Passes the fragment's "from" value and "page_from", which defaults to "1", on to the opened
     * activity.
     */
    private void openDailyRecommend() {
        Intent intent = new Intent();
        intent.putExtra("from", fromType);
        intent.putExtra("page_from", IntentUtil.getString(getArguments(), "page_from", "1"));
        intent.setClass(getContext(), DailyRecommendActivity.class);
        ActivityUtils.startActivity(getActivity(), intent);
    }

    private void openLocalWallpaper() {
        Intent intent = new Intent();
        intent.putExtra("from", fromType);
        intent.putExtra("page_from", IntentUtil.getString(getArguments(), "page_from", "1"));
        intent.setClass(getContext(), WallUsingLocalActivity.class);
        ActivityUtils.startActivity(getContext(), intent);
    }

    /**
     * The host-supplied value becomes the bottom padding. clipToPadding false lets items scroll
     * through that padding, and the list jumps back to the top after the change.
     */
    private void onSpanCountChanged(final Integer num) {
        ViewUtils.setBottomPadding(recyclerView, num);
        recyclerView.setClipToPadding(false);
        ViewUtils.setBottomInset(emptyView, num);
        recyclerView.scrollToPosition(0);
    }

    /**
     * Serves as the blur skip condition. It returns true when the fragment is hidden, not visible
     * to the user, or pageState is anything but 0.
     */
    private boolean shouldSkipRefresh() {
        if (isHidden()) {
            return true;
        }
        if (!isVisibleToUser) {
            return true;
        }
        if (pageState != 0) {
            return true;
        }
        return false;
    }

    /**
     * Treats any positive scroll offset as scrolled. At offset 0 both the blur alpha and the host
     * code 3 value are 0. At offset 12 both are 1. The material alpha is set only when blur is
     * enabled, but host code 3 is updated every time.
     */
    private void checkBlur(final boolean needDoubleCheck, final String caller) {
        final int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
        LogUtils.debug(
                "SubscribeManagerMineFragment",
                "checkBlur: ,isNeedDoubleCheck:"
                        + needDoubleCheck
                        + ",caller:"
                        + caller
                        + ",computeVerticalScrollOffset:"
                        + computeVerticalScrollOffset);
        final View view = (View) PageHostHelper.invokeWithContext(getContext(), 2);
        if (view != null) {
            if (BlurHelper.isBlurEnabled(getContext())) {
                VBlurUtils.setMaterialAlpha(view, computeVerticalScrollOffset > 0 ? 1.0f : 0.0f);
            }
        }
        PageHostHelper.invokeWithContext(
                getContext(),
                3,
                1,
                computeVerticalScrollOffset > 0 ? 1.0f : 0.0f);
    }

    /**
     * The arguments are passed in swapped order, which reverses CompareUtils.compare's order for
     * the sort below.
     */
    private static int compareSubscribedTime(final CollectionBean collectionBean, final CollectionBean collectionBean2) {
        return CompareUtils.compare(collectionBean2.getSubscribedTime(), collectionBean.getSubscribedTime());
    }

    /**
     * Runs on the UI thread. The blur check is doubled so it sees the layout after the adapter
     * change.
     */
    private void onDataLoaded(final List list) {
        adapter.setCollections(list);
        hideEmptyView();
        checkBlurDelayed(true, "loadData");
        if (!throttleTask.isPending()) {
            TaskRunner.getInstance().postOnUiThreadDelayed(throttleTask, 150L);
        }
    }

    /**
     * Runs on a background thread and sorts the database result in place.
     */
    private void queryCollections() {
        final Application application = com.vivo.base_library.AppContextHolder.getApplication();
        final List<CollectionBean> collections = CollectionDbHelper.INSTANCE.getAllCollections(application);
        // Newest subscriptions first
        collections.sort(
                (Comparator<CollectionBean>) (collectionBean, collectionBean2) -> compareSubscribedTime(collectionBean, collectionBean2));
        final ArrayList validList = new ArrayList();
        final ArrayList expiredList = new ArrayList();
        final int localNum = GlobalSettings.getInstance().getInt(application, "key_local_num", 0);
        for (final CollectionBean collectionBean : collections) {
            // The entry with id -4 is dropped when the "key_local_num" count is 0. Otherwise its
            // name, cover and image count are filled in from resources and settings before it is
            // classified.
            if (collectionBean.getId() == -4) {
                if (localNum == 0) {
                    continue;
                }
                collectionBean.setName(getHostContext().getString(R.string.vivo_magazine_local_wallpaper));
                collectionBean.setCoverUrl(GlobalSettings.getInstance().getString(application, "key_local_cover"));
                collectionBean.setCollectionImgNum(localNum);
            }
            // Expired state 0 goes to the valid list and states 1 and 2 go to the expired list.
            // Every other state is dropped.
            final int expiredState = collectionBean.getExpiredState();
            if (expiredState != 0) {
                if (expiredState != 1 && expiredState != 2) {
                    continue;
                }
                // At most 100 expired entries are shown
                if (expiredList.size() >= 100) {
                    continue;
                }
                expiredList.add(collectionBean);
            } else {
                validList.add(collectionBean);
            }
        }
        // If nothing is valid, a bean with id -5 carrying the recommend title and cover is added,
        // so the valid section always has at least one row.
        if (ListUtils.isEmpty(validList)) {
            final CollectionBean recommendBean = CollectionBeanUtils.create(-5);
            recommendBean.setName(getHostContext().getString(R.string.vivo_magazine_recommend_wallpaper_title));
            recommendBean.setCoverUrl(GlobalSettings.getInstance().getString(application, "key_recommend_cover"));
            validList.add(recommendBean);
        }
        // The final order is a header bean (-2), the valid rows, then a second header (-3) and the
        // expired rows when any exist. For example, two valid and one expired entry give five
        // rows: -2, v1, v2, -3, e1.
        final ArrayList<CollectionBean> displayList = new ArrayList<CollectionBean>();
        displayList.add(CollectionBeanUtils.create(-2));
        displayList.addAll(validList);
        if (!ListUtils.isEmpty(expiredList)) {
            displayList.add(CollectionBeanUtils.create(-3));
            displayList.addAll(expiredList);
        }
        TaskRunner.getInstance().runOnUiThread(() -> onDataLoaded(displayList));
    }

    /**
     * Only messages with what 1003 that carry a CollectionBean are written back to the database.
     * Anything else is ignored.
     */
    private void handleMessage(final Message message) {
        if (message.what == 1003
                && message.obj instanceof CollectionBean) {
            CollectionDbHelper.Companion.update(getContext(), (CollectionBean) message.obj);
        }
    }

    private void reportTabShown() {
        ReportUtils.reportTabExposure(getContext().getString(R.string.vivo_magazine_tab_mine_report));
    }

    /**
     * Sends when both lists hold clicks, or unconditionally on the first call. The lists are
     * cleared after every call, whether or not anything was sent.
     */
    private void reportExposure() {
        if (!clickedIds.isEmpty() && !clickedPositions.isEmpty() || firstReport) {
            ReportUtils.reportItemExposure(
                    clickedIds.toString(),
                    compFrom,
                    "-100",
                    clickedPositions.toString(),
                    getContext().getString(R.string.vivo_magazine_tab_mine_report));
        }
        firstReport = false;
        clickedIds.clear();
        clickedPositions.clear();
    }

    /**
     * The caller string is used only in the log line. The query runs in the background and posts
     * its result back to the UI thread.
     */
    private void loadData(final String caller) {
        LogUtils.info("SubscribeManagerMineFragment", "loadData: ,caller:" + caller + ",this:" + this);
        TaskRunner.getInstance().runInBackground(() -> queryCollections());
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.onKeyScrollTopBack();
        }
    }

    /**
     * Becoming visible may dismiss the empty view and schedules a report. Becoming hidden stops
     * any fling in progress.
     */
    @Override
    public void onVisibleChanged(final boolean b) {
        super.onVisibleChanged(b);
        if (b) {
            if (ScrollStateUtils.shouldRefreshEmptyState()) {
                hideEmptyView();
            }
            scheduleReport();
        } else {
            if (recyclerView != null) {
                recyclerView.stopScroll();
            }
        }
    }


    /**
     * Called through the adapter's click callback. Each click appends one position and one id, so
     * the two lists stay aligned.
     */
    public void recordClick(final int position, final int id) {
        clickedPositions.add(position);
        clickedIds.add(id);
    }

    /**
     * initData must come first, because initViews sets the adapter it creates and
     * initBlurAndScroll uses the views from initViews. The observers and listener are registered
     * here and released in onDestroy.
     */
    @Override
    public View onCreateView(
            final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate =
                LayoutInflater.from(getContext())
                        .inflate(R.layout.magazine_fragment_subscribe_mine, viewGroup, false);
        initData();
        initViews(inflate);
        initBlurAndScroll();
        CollectionDbHelper.INSTANCE.registerObserver(getContext(), settingsObserver);
        bus.MessageBus.register(this, message -> handleMessage(message), 1003);
        loadData("onCreateView");
        GlobalSettings.getInstance().addListener(this);
        return inflate;
    }

    /**
     * Removes the global-settings listener, releases "key_local_num", unregisters the database
     * observer, and unregisters from the message bus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalSettings.getInstance().removeListener(this);
        GlobalSettings.getInstance().release(getContext(), "key_local_num");
        CollectionDbHelper.INSTANCE.unregisterObserver(getContext(), settingsObserver);
        bus.MessageBus.unregister(this);
    }

    /**
     * Rechecks blur and redraws row 0, the -2 header, whenever the list is not empty.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkBlurDelayed(true, "loadData");
        if (adapter.getItemCount() > 0) {
            adapter.notifyItemChanged(0);
        }
    }

    /**
     * Only a change to "key_local_num" reloads the list. Other keys are ignored.
     */
    @Override
    public void onSettingGlobalChange(final String s) {
        if (Objects.equals(s, "key_local_num")) {
            loadData("ContentObserver");
        }
    }

    /**
     * The tab exposure is queued immediately on the serial runner. The item exposure is queued 800
     * ms later, giving clicks time to accumulate before they are reported and cleared.
     */
    public void scheduleReport() {
        TaskRunner.getInstance().postSerial(() -> reportTabShown());
        TaskRunner.getInstance().postSerialDelayed(() -> reportExposure(), 800);
    }
}
