/*
 * Grid screen of daily recommended wallpapers. A MagazineServiceDelegate2 signals list changes,
 * which submit loadLocalWallpapers to a background pool. That load keeps only entries whose local
 * file exists, and the result is posted to the main thread into DailyRecommendItemAdapter. A user
 * action from the adapter starts an update through InstantUpdateController, and a bus event 1004
 * starts one through refreshData; completion of the downloads is reported. IDs exposed while
 * scrolling are collected and reported once in onDestroy, where the delegate, bus subscription and
 * pending load are also released.
 */
package com.vivo.preview_module.ui;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blur.adapter.BlurAdapter;
import blur.adapter.BlurAdapterBuilder;

import ui.widget.TitleBarDividerToggle;

import app.eventbus.EventBus;
import app.magazine.ui.MagazineThemeHelper;

import preload.pool.MagazinePreloadThreadPool;

import ui.edge.EdgeInsetsType;

import app.callback.ResultCallback;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.IDownloader;
import com.vivo.preview_module.R;
import com.vivo.preview_module.activity.ShownWhenLockedActivity;
import com.vivo.preview_module.pager.view.controller.InstantUpdateController;
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2;
import com.vivo.preview_module.pager.view.wallpaper.PreviewState;
import com.vivo.preview_module.pager.view.wallpaper.PreviewWallpaperList;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;
import com.vivo.preview_module.ui.adapter.DailyRecommendItemAdapter;
import com.vivo.preview_module.util.SettingsReporter;
import com.vivo.preview_module.view.TitleBar;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout3;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

@EdgeInsetsType(2)
public class DailyRecommendActivity extends ShownWhenLockedActivity {
    private static final String TAG = "DailyRecommendActivity";
    private TitleBar titleBar;
    private NestedScrollLayout3 nestedScrollLayout;
    private VRecyclerView recyclerView;
    private DailyRecommendItemAdapter adapter;
    private String compFrom;
    private Bundle reportData;
    private MagazineServiceDelegate2 wallpaperPage;
    private int from;
    /**
     * Wallpaper IDs in the order the adapter reported them, with repeats kept; the whole list is
     * reported as one string in onDestroy.
     */
    private final List<String> exposedItems = new ArrayList();
    private InstantUpdateController updateController;
    /**
     * Only the most recent load is held, so onDestroy can cancel only that one; earlier
     * submissions are not tracked.
     */
    private Future loadTask;

    /**
     * Held as a field so the subscriber lives as long as the activity; it is registered for event
     * 1004 in initArgsAndAdapter.
     */
    private final EventBus.EventSubscriber messageCallback = message -> handleMessage(message);

    // --- 初始化辅助方法 ---

    private void initArgsAndAdapter() {
        // comp_from falls back to "2-5" and page_from to "1" when the intent lacks them.
        compFrom = IntentUtil.getStringWithDefault(getIntent(), "comp_from", "2-5");
        reportData = IntentUtil.getBundleExtra(getIntent(), "report_data");
        // The adapter must exist before initViews, because the span lookup and setAdapter there
        // read it.
        adapter = new DailyRecommendItemAdapter(this::handleAdapterAction, this::recordExposedItem,
                IntentUtil.getStringWithDefault(getIntent(), "page_from", "1"));
        EventBus.register(1004, this, messageCallback);
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleDividerVisibility(false);
        titleBar.setTitle(getResources().getString(R.string.vivo_magazine_recommend_wallpaper_title));
        titleBar.setNavigationOnClickListener(this::onNavigationClick);
        nestedScrollLayout = findViewById(R.id.nested_scroll);
        titleBar.setOnTitleClickListener(this::onTitleClick);

        recyclerView = findViewById(R.id.magazine_recycler_view);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Three columns: items of view type 2 take all three spans, a full row each, while every
        // other item takes one span, so three of them share a row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == 2) {
                    return 3;
                }
                return 1;
            }
        });
        // Turns off the cross-fade on item change notifications, so a rebound cell redraws in
        // place instead of animating.
        if (recyclerView.getItemAnimator() instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                    RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                try {
                    int childAdapterPosition = parent.getChildAdapterPosition(view);
                    // Only items that ViewUtil.isLastRow places on the last row get a 36 dp bottom
                    // gap, and every other item gets none; a failure is logged and leaves the
                    // default offsets.
                    if (ViewUtil.isLastRow(childAdapterPosition, layoutManager, layoutManager.getSpanCount() - 1)) {
                        outRect.bottom = DimenUtil2.dpToPx(DailyRecommendActivity.this, 36.0F);
                    } else {
                        outRect.bottom = 0;
                    }
                } catch (Exception e) {
                    LogUtils2.error(TAG, "getItemOffsets :e " + e);
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    // 列表顶部留出标题栏高度
    private void adjustRecyclerPadding() {
        // Lets items draw into the top padding, so they can scroll up under the title bar instead
        // of being cut off at the padding edge.
        recyclerView.setClipToPadding(false);
        ViewUtil.setPaddingTop(recyclerView, titleBar.getHeight());
    }

    // --- 用户交互回调 ---

    private Object handleAdapterAction(int actionCode, Object[] args) {
        // Only action code 3 is handled: it forces an update as a user request and reports the
        // click with the bundle from buildReportBundle. The return value is always null.
        if (actionCode == 3) {
            updateWallpaperInfo(true);
            SettingsReporter.reportFunctionBtnClickDetail(48,
                    buildReportBundle(), false);
        }
        return null;
    }

    private void recordExposedItem(String wallpaperId) {
        exposedItems.add(wallpaperId);
    }

    private void onNavigationClick(View view) {
        finish();
    }

    private void onTitleClick(View view) {
        handleCustomKey();
    }

    // --- 数据加载与刷新 ---

    private void updateAdapterData(List wrappers) {
        adapter.setWrappers(wrappers);
    }

    private void postUpdateList(List wrappers) {
        // Loads finish on a pool thread, so the adapter is touched only from the main thread; a
        // null result is passed through as is.
        ThreadDispatcher.getInstance().postMain(() -> updateAdapterData(wrappers));
    }

    private void loadLocalWallpapers(ResultCallback callback) {
        // Every failure path, whether a missing service, an empty list or an exception, reports
        // null rather than an empty list, so callers must handle null.
        if (wallpaperPage == null || wallpaperPage.getMagazineService() == null) {
            callback.onResult(null);
            return;
        }
        try {
            List<BaseWallpaperInfo> allRecommendList = wallpaperPage.getListInfo(5, false);
            if (ListUtils.isEmpty(allRecommendList)) {
                callback.onResult(null);
                return;
            }
            List wrappers = new ArrayList();
            for (BaseWallpaperInfo infoBean : allRecommendList) {
                if (infoBean == null) {
                    continue;
                }
                // Entries whose local file is gone are dropped, and null entries are skipped as
                // well; for example, five entries with two missing files give three wrappers.
                if (!new File(infoBean.getUrlLocal()).exists()) {
                    continue;
                }
                wrappers.add(new WallpaperInfo(infoBean));
            }
            callback.onResult(wrappers);
        } catch (Exception e) {
            LogUtils2.error(TAG, "loadData :e " + e);
            callback.onResult(null);
        }
    }

    private void refreshData() {
        updateWallpaperInfo(true);
    }

    private void handleMessage(Message event) {
        if (event.what == 1004) {
            // The refresh is posted to the main thread 50 ms later instead of running on the
            // thread that delivered the event.
            ThreadDispatcher.getInstance().postMainDelayed(() -> refreshData(), 50L);
        }
    }

    private void requestLoad() {
        // The untyped callback result is cast back to a list, and a null result stays null.
        submitLoad(resultObj -> postUpdateList((List) resultObj));
    }

    private void submitLoad(ResultCallback callback) {
        loadTask = MagazinePreloadThreadPool.getInstance().submit(() -> loadLocalWallpapers(callback));
    }

    // --- 更新逻辑 ---

    private void updateWallpaperInfo(boolean isByUser) {
        // Non-user calls stop when the stored last update time falls on today, with 0 read when
        // nothing is saved; user-triggered calls always continue.
        if (!isByUser && DateUtils2.isSameDay(SettingGlobalHolder.getSystemSettingsManager()
                .getLong(this, "daily_recommend_last_update_time", 0L))) {
            LogUtils2.info(TAG,"updateWallpaperInfo !isByUser already update before.");
            return;
        }
        // Created once and reused for later updates.
        if (updateController == null) {
            updateController = new InstantUpdateController(this);
        }
        updateController.checkUpdateWallpaperViaSetting(new IDownloader.DownloaderStub() {
            @Override
            public void onAllDownloadCompleted(int source) {
                // Only completion of all downloads is reported, with the source derived from the
                // from value; the other callbacks do nothing.
                SettingsReporter.reportStateChange(1, null,
                    ReportDataConverter.getInstance().converterFrom(from));
            }

            @Override
            public void onDownloadFailed() {}

            @Override
            public void onDownloadStart(int source) {}

            @Override
            public void onOneDownloadCompleted() {}

            @Override
            public void onTaskCancel() {}
        });
    }

    // --- 滑动与布局适配 ---
    private void setupScrollBehavior() {
        // Posted so the title bar has been laid out and its height is known before that height
        // becomes the top padding.
        titleBar.post(() -> adjustRecyclerPadding());
        BlurAdapterBuilder builder = new BlurAdapterBuilder();
        builder.setRecyclerView(recyclerView)
                .setLayoutId(R.id.nested_scroll)
                .setScrollListener(new TitleBarDividerToggle(titleBar))
                .setTopView(titleBar);
        BlurAdapter.adapt(builder);
        // On ROM 15 and later, when blur is off, the title bar gets a solid page-colour
        // background.
        if (VersionUtils.isRomAtLeast15() && !BlurAdapter.isBlurEnabled(this)) {
            titleBar.setCustomVToolBarBackground(new ColorDrawable(getResources().getColor(R.color.vivo_magazine_page_color)));
        }
    }

    private void initWallpaperPage() {
        wallpaperPage = new MagazineServiceDelegate2(this, true, false, null, false);
        wallpaperPage.addListener(new MagazineServiceDelegate2.ServiceReadyListener() {
            @Override
            public void onWallpaperListChanged(PreviewWallpaperList wallpaperList, boolean isChanged, int result) {
                // Each list change reloads the local wallpapers.
                requestLoad();
            }

            @Override
            public void onSettingsUpdate(Bundle result) {}

            @Override
            public void onAdConfigChanged(Bundle config) {}

            @Override
            public void onAdDataChanged(Bundle result) {}

            @Override
            public void onServiceConnected() {}
        });
    }

    private Bundle buildReportBundle() {
        // The from == 2 flag is passed with page code "78"; source is then overwritten and
        // page_title removed from the bundle.
        Bundle bundle = ReportDataConverter.getInstance().getNullReportDataBundle(
            PreviewState.instance.getReportBundle(), from == 2, "78");
        bundle.putInt("source", ReportDataConverter.getInstance().converterFrom(from));
        bundle.remove("page_title");
        return bundle;
    }

    @Override
    protected boolean handleCustomKey() {
        if(recyclerView != null){
            // Both a title click and the custom key scroll back to the top, and the key is always
            // reported as handled.
            recyclerView.smoothScrollToPosition(0);
        }
        return true;
    }

    // --- Activity 生命周期 ---

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // from defaults to 2 and is read first, because the report bundles and the download
        // callback use it.
        from = IntentUtil.getIntFromIntent(getIntent(), "from", 2);
        MagazineThemeHelper.applySettingsTheme(this);
        setContentView(R.layout.vivo_magazine_daily_recommend_activity);
        // Init order matters: the adapter comes before the views that use it, and the views come
        // before setupScrollBehavior reads titleBar and recyclerView.
        initArgsAndAdapter();
        initViews();
        initWallpaperPage();
        setupScrollBehavior();
        LogUtils2.infoRomDev(TAG, "onCreate success");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Exposure is reported only when something was exposed. The count is one less than the
        // adapter's item count, clamped at zero: 10 items report 9, and 0 items report 0.
        if (adapter != null && !exposedItems.isEmpty()) {
            int size = adapter.getItemCount();
            String items = exposedItems.toString();
            SettingsReporter.reportCollectionClickWithCount(items, "17", size == 0 ? 0 : size - 1, 2,
                IntentUtil.getStringWithDefault(getIntent(), "page_from", "1"));
        }
        if (wallpaperPage != null) {
            wallpaperPage.release();
            wallpaperPage = null;
        }
        EventBus.unregister(1004, this);
        if(loadTask != null){
            // cancel(true) may interrupt a load that is still running on the pool thread.
            loadTask.cancel(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause reports loop status for page code "78".
        SettingsReporter.reportLoopStatus("78");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only once the delegate's service is available; until then, loading waits for
        // onWallpaperListChanged.
        if (wallpaperPage != null && wallpaperPage.getMagazineService() != null) {
            requestLoad();
        }
        setSystemUiVisibility();
    }
}
