/*
 * Shows the user's locally added wallpapers in a three-column grid, lets them import more through
 * a picker and delete a multi-selection in an edit mode driven by taps, select-all and slide
 * gestures. A MagazineServiceDelegate2 supplies the list, and each list change or service
 * connection starts a LoadWallpapersTask. That task filters entries on a background thread and
 * hands the result to the adapter and WallpaperListHolder. Imports and deletions go as messages to
 * a HandlerThread, whose static MessageHandler reaches the service through a static field set in
 * onCreate and cleared in onDestroy. Broadcasts close the page on storage or locale changes and
 * show or hide progress dialogs, and finish returns whether the caller should refresh.
 */
package com.vivo.preview_module.ui;

import blur.adapter.BlurAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.keyguard.KeyguardUnlockReporter;
import app.magazine.ui.MagazineThemeHelper;
import app.magazine2.MethodInvoker;
import app.permission.MSStoragePermissionChecker;
import app.storage.MagazineDataProvider;
import app.storage.PreviewSourceManager;

import blur.adapter.BlurAdapterBuilder;

import database.CursorColumnReader;

import icon.IconDrawer;

import ui.edge.EdgeInsetsType;

import ui.widget.TitleBarDividerToggle;

import com.torviria.core.utils.VResUtils;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.vlinearmenu.LinearMenuItem;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent;
import com.vivo.base_library.utils.ClickFilterListener;
import com.vivo.base_library.utils.IoUtils;
import com.vivo.base_library.utils.ComponentUtil;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MagazineUiUtils;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.TextStyleUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.preview_module.R;
import com.vivo.preview_module.activity.ShownWhenLockedActivity;
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperListHolder;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperViewState;
import com.vivo.preview_module.pager.view.wallpaper.PreviewWallpaperList;
import com.vivo.preview_module.ui.adapter.LocalWallpaperAdapter;
import com.vivo.preview_module.ui.dialogs.RemoveLocalImageDialog;
import com.vivo.preview_module.ui.slideselect.SlideSelectStartDetectHelper;
import com.vivo.preview_module.ui.slideselect.SlideSelectTouchListener;
import com.vivo.preview_module.ui.slideselect.SlideSelectionProcessor;
import com.vivo.preview_module.util.SettingsReporter;
import com.vivo.preview_module.view.TitleBar;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout3;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.Consumer;

/**
 * Other objects call back into this page through invokeMethod with integer ids instead of direct
 * method references.
 */
@EdgeInsetsType(2)
public class WallUsingLocalActivity extends ShownWhenLockedActivity implements MethodInvoker {

    // 静态成员变量
    private static final String TAG = "WallUsingLocalActivity";
    /**
     * Request code passed with the storage permission request that startPickImages makes when
     * permission is missing.
     */
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 7080;
    /**
     * Only for this request code is a returned need_refresh extra copied into needRefresh.
     */
    private static final int REQUEST_CODE_IMG_SPECIALTY_DETAIL = 1102;
    /**
     * Request code whose result carries the picked image URIs in EXTRA_STREAM; any other code ends
     * onActivityResult after the refresh check.
     */
    private static final int PICK_IMG_REQUEST = 1101;
    // 标题栏编辑菜单项 id
    private static final int MENU_EDIT_ID = 3878;
    // 未记录滚动偏移时的占位值
    private static final int NO_SCROLL_OFFSET = -999999;

    // 文件权限帮助类
    private final MSStoragePermissionChecker permissionHelper = new MSStoragePermissionChecker();

    /**
     * Held in a field so onResume can remove an earlier pending post before posting again, and
     * onDestroy can remove it when the page closes.
     */
    private final Runnable showDialogTask = () -> showDeleteConfirm();


    /**
     * Static so the static MessageHandler on the worker thread can reach the service without an
     * activity reference; once onDestroy resets it to null, queued messages find no service and do
     * nothing.
     */
    private static MagazineServiceDelegate2 sharedService;
    /**
     * Returned as need_refresh by finish; set by an import, by a list change that shrinks the
     * list, or copied from the detail page result.
     */
    private boolean needRefresh = false;
    //TitleBar标题栏
    private TitleBar titleBar;
    //添加图片的按钮
    private VButton addButton;
    //底部tab主体控件
    private VLinearMenuView bottomMenu;
    //适配器
    private LocalWallpaperAdapter adapter;
    /**
     * Started at the end of onCreate; workerHandler is null before that and after releaseWorker,
     * so every send checks it first.
     */
    private HandlerThread workerThread;
    private Handler workerHandler;
    /**
     * Only the latest pick task is kept; a new pick and onDestroy both cancel it.
     */
    private GalleryPickTask pickTask;
    private MagazineServiceDelegate2 wallpaperService;
    private NestedScrollLayout3 scrollLayout;
    private RecyclerView recyclerView;
    private VBlankView blankView;

    /**
     * Filled through the adapter's callback and joined into one string for a click report in
     * onDestroy.
     */
    private List selectedIds = new ArrayList();
    private long startTime; // 页面进入时间
    private int pageFrom;

    /**
     * Stays -1 until the first list-change callback records the starting count, which onDestroy
     * reports together with the added and removed totals.
     */
    private int initialCount = -1;
    private int addedCount;
    /**
     * Counts shrink events, not items: each list change with fewer entries adds one, however many
     * entries left.
     */
    private int removedCount;
    /**
     * Count seen at the previous list change, compared with the new count to update addedCount and
     * removedCount.
     */
    private int lastWallpaperCount;
    /**
     * Built lazily by updateLoadingDialog on the first show request and dismissed in onPause.
     */
    private VDialog loadingDialog;
    /**
     * Built lazily by updateRemovingDialog on the first show request.
     */
    private VDialog removingDialog;
    /**
     * 后台加载壁纸列表的任务
     */
    private LoadWallpapersTask loadTask;
    /**
     * Attached to the RecyclerView only while edit mode is on, together with startDetectHelper.
     */
    private SlideSelectTouchListener touchListener;
    private SlideSelectionProcessor selectionProcessor;
    private SlideSelectStartDetectHelper startDetectHelper;
    /**
     * Drawable resource for the remove menu icon, chosen by ROM version in initViews before
     * addRemoveMenu reads it.
     */
    private int deleteIcon;
    private GridLayoutManager gridLayoutManager;
    /**
     * Set from saved state in onRestoreInstanceState and consumed once in onResume to reopen the
     * delete confirmation.
     */
    private boolean removeDialogShowing = false;
    private RemoveLocalImageDialog deleteDialog;
    /**
     * For update-count broadcasts, isDeleteScene picks which progress dialog isShow shows or
     * hides; both extras default to false, so an intent without them hides the loading dialog.
     */
    private BroadcastReceiver updateCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                LogUtils2.debug(TAG, "mLocalBroadcastReceiver,intent is null,return");
                return;
            }
            String action = intent.getAction();
            LogUtils2.info(TAG, "LocalBroadcastReceiver action: " + action);
            if ("com.vivo.magazine.action.UPDATE_COUNT".equals(action)) {
                boolean isShow = intent.getBooleanExtra("isShow", false);
                boolean isDeleteScene = intent.getBooleanExtra("isDeleteScene", false);
                if (isDeleteScene) {
                    updateRemovingDialog(isShow);
                } else {
                    updateLoadingDialog(isShow);
                }
            }
        }
    };
    /**
     * Per-item delete descriptions collected during deleteSelectedWallpapers, sent as one joined
     * string, then cleared.
     */
    private List reportEntries = new ArrayList();
    /**
     * Finishes the page whenever external storage is not reported as mounted at delivery time, and
     * also on a media-mounted broadcast even when it is.
     */
    private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.equals(Environment.getExternalStorageState(), "mounted")) {
                finish();
            }
            if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
                finish();
            }
        }
    };
    /**
     * Vertical offset recorded just before a deletion; onBlurApply consumes it once, and any
     * scroll-state change resets it to the sentinel.
     */
    private int scrollOffset = NO_SCROLL_OFFSET;
    /**
     * The onCreate bundle, kept until the first completed load restores selection and scroll from
     * it, then cleared so later loads do not restore again.
     */
    private Bundle savedState = null;
    /**
     * Created on the first click report and reused; each report rewrites page_position before
     * sending.
     */
    private Bundle reportBundle;
    /**
     * 系统语言变化时关闭页面
     */
    private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                LogUtils2.debug(TAG, "mReceiver,intent is null,return");
                return;
            }
            if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
                finish();
            }
        }
    };


    /**
     * 刷新编辑菜单状态（用于列表变化时）
     */
    private void refreshMenuState() {
        // When the edit item view is not available, nothing on the page is changed.
        View menuItem = titleBar.getTitleView().getMenuItemView(MENU_EDIT_ID);
        if (menuItem == null) {
            return;
        }

        if (ListUtils.isEmpty(adapter.getWallpapers())) {
            menuItem.setEnabled(false);
            // The GONE check makes the scroll reset and blank display happen only on the change to
            // empty, not on every refresh of an already empty list.
            if (blankView.getVisibility() == View.GONE) {
                if (null != scrollLayout) {
                    scrollLayout.setScrollY(0);
                }
                blankView.show();
                setScrollLayoutVisible(false);
            }
        } else {
            menuItem.setEnabled(true);
            blankView.dismiss();
            setScrollLayoutVisible(true);
        }

        // An emptied list also leaves edit mode and clears every selection flag.
        if (ListUtils.isEmpty(adapter.getWallpapers())) {
            setEditMode(false, true);
        }
    }

    /**
     * 启动图片选择流程，带权限检查
     */
    private void startPickImages() {
        // Without storage permission this only requests it and returns without starting a pick.
        if (!permissionHelper.hasStoragePermission(this)) {
            permissionHelper.requestStoragePermission(this, REQUEST_CODE_STORAGE_PERMISSION, null, null);
            return;
        }
        // Cancels an earlier pick task so at most one is tracked and running from here.
        if (pickTask != null) {
            pickTask.cancel(true);
        }
        pickTask = new GalleryPickTask(this);
        pickTask.execute("");
    }

    /**
     * 释放后台线程
     */
    private void releaseWorker() {
        if (workerHandler != null) {
            // Pending messages are dropped before the looper quits, so queued imports or deletions
            // are discarded rather than run later.
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler = null;
        }
        if (workerThread != null) {
            workerThread.quit();
            workerThread = null;
        }
    }

    /**
     * 上报按钮点击
     */
    private void reportClick(int fromId) {
        if (reportBundle == null) {
            reportBundle = ReportDataConverter.getInstance().getNullReportDataBundle(null, PreviewSourceManager.INSTANCE.isSettingsRoot(), "18");
        }
        reportBundle.putString("page_position", "81");
        SettingsReporter.reportFunctionBtnClickDetail(fromId, reportBundle, false);
    }

    /**
     * 上报页面事件
     */
    private void reportPageEvent(String eventId) {
        SettingsReporter.reportButtonPress(eventId, "81");
    }

    /**
     * 恢复之前的状态
     */
    private void restoreState(Bundle state) {
        if (state == null) {
            return;
        }
        // State 1 is the adapter's edit mode, saved only while editing; selection is matched by
        // key id, so items absent from the new list simply stay unselected.
        if (state.getInt("currentState") == 1) {
            try {
                List selection = state.getIntegerArrayList("selectionList");
                if (!ListUtils.isEmpty(selection)) {
                    ListUtils.forEachItem(adapter.getWallpapers(), (Consumer<WallpaperViewState>) info -> {
                        restoreSelection(selection, info);
                    });
                }
                // isRefresh false keeps the restored flags instead of clearing them.
                setEditMode(true, false);
            } catch (Exception e) {
                LogUtils2.error(TAG, "restoreState :e " + e);
            }
        }
        // scrollBy is relative to the current position, which right after a fresh load is the top;
        // a bundle without the key yields 0 and no scroll.
        recyclerView.scrollBy(0, state.getInt("currentPosition"));
    }

    private static void setSharedService(MagazineServiceDelegate2 service) {
        sharedService = service;
    }

    private void addRemoveMenu(VLinearMenuView menuView) {
        Drawable drawable = IconDrawer.createMenuIcon(this, 1060956, 500, 16.0F, deleteIcon);
        LinearMenuItem item = new LinearMenuItem(drawable, getString(R.string.cm_remove), 0);
        menuView.addMenu(item);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the scroll layout keeps its space while the blank view
     * shows.
     */
    private void setScrollLayoutVisible(boolean visible) {
        if (null != scrollLayout) {
            scrollLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 更新删除弹框对象
     */
    private void updateRemovingDialog(boolean show) {
        // A hide request before any dialog exists is ignored instead of building one just to
        // dismiss it.
        if (removingDialog == null) {
            if (!show) {
                LogUtils2.debug(TAG, "mRemovingDialog not exist!");
                return;
            }
            removingDialog = buildProgressDialog(getString(R.string.vivo_magazine_local_wallpaper_remove));
        }
        if (show) {
            removingDialog.show();
        } else {
            removingDialog.dismiss();
        }
    }

    /**
     * 更新添加弹框对象
     */
    private void updateLoadingDialog(boolean show) {
        if (loadingDialog == null) {
            if (!show) {
                LogUtils2.debug(TAG, "mLoadingDialog not exist!");
                return;
            }
            loadingDialog = buildProgressDialog(getString(R.string.vivo_magazine_local_wallpaper__add));
        }
        if (show) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    private void showDeleteConfirm() {
        // One dialog instance is reused; a request while it already shows returns early, so
        // repeated menu taps or a restored post do not stack dialogs.
        if (deleteDialog == null) {
            deleteDialog = new RemoveLocalImageDialog();
        }
        if (deleteDialog.isShowing()) {
            return;
        }
        // The count shown is countSelected at opening time; the positive button deletes and
        // reports event 9, the negative one only reports event 2.
        deleteDialog.show(this, countSelected(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteSelected();
                reportPageEvent("9");
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                reportPageEvent("2");
            }
        });
        // Exposure is reported only when the dialog is actually opened, not when the early return
        // skips it.
        SettingsReporter.reportDeleteDialogExposure("81");
    }

    /**
     * 全选/取消全选
     */
    private void setAllSelected(boolean selected) {
        // Guards calls made before initViews has created the adapter.
        if (adapter == null) {
            return;
        }
        // Sets the flag on every non-null item, then updates the title and rebinds all rows so the
        // checkmarks redraw.
        ListUtils.forEachItem(adapter.getWallpapers(), (Consumer<WallpaperViewState>) item -> setItemSelected(selected, item));
        updateTitle();
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    private void setAdapterMode(int mode) {
        adapter.setMode(mode);
    }

    /**
     * 更新列表数据
     */
    private void loadWallpapers(PreviewWallpaperList service) {
        if (service == null) {
            LogUtils2.info(TAG, "updateData: failed wallpaperList == null ");
            return;
        }
        // Cancelling the previous task means only the newest list reaches the adapter; a cancelled
        // AsyncTask skips onPostExecute, and onLoaded checks cancellation again.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadWallpapersTask();
        loadTask.execute(service.getShowingInfos());
    }

    /**
     * 更新标题信息
     */
    private void updateTitle() {
        // Mode 1 is edit mode; outside it the center title is blanked. A null adapter falls
        // through to the edit branch.
        if (adapter != null && adapter.getMode() != 1) {
            // 非编辑模式
            titleBar.getTitleView().setCenterTitleText("");
            return;
        }

        boolean isAllSelected = isAllSelected();
        int selected = countSelected();

        // Example: 3 selected gives the plural title with count 3 and an enabled remove item; 0
        // selected gives the default title and a disabled remove item.
        if (selected == 0) {
            titleBar.getTitleView().setCenterTitleText(getResources().getString(com.vivo.preview_module.R.string.vivo_magazine_local_wallpaper));
            bottomMenu.getMenuItemByPos(0).setEnabled(false);
        } else {
            titleBar.getTitleView().setCenterTitleText(getResources().getQuantityString(com.vivo.preview_module.R.plurals.vivo_magazine_local_wallpaper_select_count_title, selected, selected));
            bottomMenu.getMenuItemByPos(0).setEnabled(true);
        }

        // The left button offers select none when every item is selected, otherwise select all,
        // matching what its click listener does.
        titleBar.getTitleView().setLeftButtonText(isAllSelected ? getResources().getString(com.vivo.preview_module.R.string.vivo_magazine_button_select_none) : getResources().getString(com.vivo.preview_module.R.string.vivo_magazine_button_select_all));
    }

    private void setupScrollEffects() {
        // Posted so the title bar has been laid out; its height before layout is 0 and would give
        // the list no top padding.
        titleBar.post(() -> setupListPadding());
        //初始化模糊适配器
        BlurAdapterBuilder builder = new BlurAdapterBuilder();
        // The blur adapter uses onBlurApply as its scroll condition, and a TitleBarDividerToggle
        // reacts to scrolling on the title bar.
        builder.setRecyclerView(recyclerView).setLayoutId(R.id.nested_layout).setTopView(titleBar).setScrollCondition(() -> onBlurApply()).setScrollListener(new TitleBarDividerToggle(titleBar));
        BlurAdapter.adapt(builder);
        // On ROM 15 or later with blur turned off, the title bar gets a solid page-colored
        // background instead.
        if (VersionUtils.isRomAtLeast15() && !BlurAdapter.isBlurEnabled(this)) {
            titleBar.setCustomVToolBarBackground(new ColorDrawable(getResources().getColor(com.vivo.preview_module.R.color.vivo_magazine_page_color)));
        }
    }

    /**
     * 收集删除上报信息
     */
    private void collectDeleteReport(WallpaperViewState state) {
        // Entries without wallpaper data add nothing to the report.
        if (state == null || state.wallpaper == null) {
            return;
        }
        BaseWallpaperInfo wallpaper = state.wallpaper;
        StringBuilder reportInfo = new StringBuilder();

        // Each entry is fixed text around imageId, ending in one suffix for local wallpapers and
        // another for all others.
        reportInfo.append(getApplicationContext().getString(com.vivo.preview_module.R.string.vivo_magazine_report_delete_part1)).append(wallpaper.imageId).append(getApplicationContext().getString(com.vivo.preview_module.R.string.vivo_magazine_report_delete_part2));

        if (wallpaper.isLocalWallpaper()) {
            reportInfo.append(getApplicationContext().getString(com.vivo.preview_module.R.string.vivo_magazine_report_delete_part3));
        } else {
            reportInfo.append(getApplicationContext().getString(com.vivo.preview_module.R.string.vivo_magazine_report_delete_part4));
        }

        reportEntries.add(reportInfo.toString());
    }

    /**
     * 设置编辑模式
     */
    private void setEditMode(boolean isEditMode, boolean isRefresh) {
        // Halts any running scroll before the mode switch and the change of touch listeners.
        recyclerView.stopScroll();

        // Entering edit hides the add button, shows the bottom menu, switches the adapter to mode
        // 1 and attaches the start-detect helper before the slide listener, so it comes first in
        // the RecyclerView's listener order.
        if (isEditMode) {
            // 进入编辑模式
            titleBar.getTitleView().setEditMode(true, true);
            bottomMenu.setEnabled(true);
            bottomMenu.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);

            setAdapterMode(1);
            updateTitle();
            reportClick(60);

            // 设置滑动选择监听
            recyclerView.addOnItemTouchListener(startDetectHelper);
            recyclerView.addOnItemTouchListener(touchListener);
        } else {
            // 退出编辑模式
            titleBar.getTitleView().setEditMode(false, true);
            bottomMenu.setVisibility(View.INVISIBLE);
            addButton.setVisibility(View.VISIBLE);
            bottomMenu.setEnabled(false);

            setAdapterMode(0);

            // isRefresh true also clears every selection flag; false keeps them, which
            // deleteSelected relies on.
            if (isRefresh) {
                setAllSelected(false);
            }

            // 移除滑动选择监听
            recyclerView.removeOnItemTouchListener(startDetectHelper);
            recyclerView.removeOnItemTouchListener(touchListener);
        }
    }

    /**
     * 创建进度对话框
     */
    private VDialog buildProgressDialog(String title) {
        // Builds a progress dialog with the given title, the themed progress color and the theme
        // helper's text color.
        VDialog.Builder builder = new VDialog.Builder(this, -2);
        int progressColor = VResUtils.getColor(this, com.torviria.widget.components.R.color.torviria_progressbar_circle_color_rom14_0);
        int textColor = MagazineThemeHelper.getInstance(this).getTextColor();
        builder.setProgressMessage(title, progressColor, textColor);
        return builder.create();
    }

    /**
     * 删除选中项并更新列表
     */
    private void deleteSelected() {
        // The empty list is filled later by deleteSelectedWallpapers and then handed to the worker
        // thread.
        List list = new ArrayList();
        if (ListUtils.isEmpty(adapter.getWallpapers())) {
            return;
        }
        // Leaves edit mode with isRefresh false so the selection flags survive until the
        // collection step, posted 100 ms later on the main thread, reads them.
        setEditMode(false, false);

        // 延迟执行删除操作
        ThreadDispatcher.getInstance().postMainDelayed(() -> deleteSelectedWallpapers(list), 100L);
    }

    /**
     * Returns img_id values of type 1 or 5, not flagged deleted, whose create_time equals the
     * argument; on a query error it logs and returns whatever was collected.
     */
    private static ArrayList queryIdsByCreateTime(Context context, String createTime) {
        ArrayList ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MagazineDataProvider.INSTANCE.getImgsUri(), new String[]{"img_id"}, "(img_type = 1 or img_type = 5) and del_flag <> 1 and create_time = '" + createTime + "'", null, "create_time DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ids.add(CursorColumnReader.getString(cursor, "img_id"));
                }
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, " " + e);
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return ids;
    }

    /**
     * 查询最近一张已下载图片的创建时间
     */
    private static String queryLastCreateTime(Context context) {
        // Returns create_time of the newest downloaded type 1 or 5 row, or an empty string when
        // the cursor is null, no row matches or the query fails.
        Cursor cursor = null;
        try {
            // The limit is appended to the sort order, so at most the newest row is read.
            cursor = context.getContentResolver().query(MagazineDataProvider.INSTANCE.getImgsUri(), new String[]{"id", "create_time"}, "(img_type = 1 or img_type = 5) and down_status = 1", null, "create_time desc limit 1");
            if (cursor == null) {
                return "";
            }
            if (cursor.moveToNext()) {
                String oid = CursorColumnReader.getString(cursor, "id");
                String create_time = CursorColumnReader.getString(cursor, "create_time");
                LogUtils2.debug(TAG, "getLastImgCreateTime, last, id:" + oid + ", time:" + create_time);
                return create_time;
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, " " + e);
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return "";
    }

    /**
     * 计算选中的项目数
     */
    private int countSelected() {
        if (adapter == null) {
            return 0;
        }

        int count = 0;
        List<WallpaperViewState> wallpapers = adapter.getWallpapers();
        for (WallpaperViewState state : wallpapers) {
            // Counts only selected items, matching the items that deletion removes.
            if (state != null && state.isDataReady()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Read by MessageHandler on the worker thread before each service call.
     */
    public static MagazineServiceDelegate2 getSharedService() {
        return sharedService;
    }

    /**
     * 添加编辑菜单项
     */
    private void addEditMenuItem() {
        titleBar.getTitleView().addMenuItem(MENU_EDIT_ID, MENU_EDIT_ID);
    }

    /**
     * 初始化所有视图
     */
    private void initViews() {
        // 初始化标题栏
        titleBar = (TitleBar) findViewById(R.id.header);
        titleBar.setTitle(getResources().getString(com.vivo.preview_module.R.string.vivo_magazine_local_wallpaper));
        titleBar.setNavigationOnClickListener(v -> onNavigationClick(v));
        titleBar.getTitleView().setCenterTitleText(getResources().getString(com.vivo.preview_module.R.string.vivo_magazine_local_wallpaper));
        titleBar.getTitleView().setLeftButtonText(getResources().getString(com.vivo.preview_module.R.string.vivo_magazine_button_select_all));
        titleBar.getTitleView().setLeftButtonEnable(true);
        // Filtered to one click per 300 ms; toggles between selecting all and none based on the
        // current state.
        titleBar.getTitleView().setLeftButtonClickListener(new ClickFilterListener(300L) {
            @Override
            public void onFilterClick(View v) {
                if (isAllSelected()) {
                    setAllSelected(false);
                } else {
                    setAllSelected(true);
                }
            }
        });
        titleBar.getTitleView().setRightButtonText(getResources().getString(com.vivo.preview_module.R.string.vivo_magazine_personality_settings_dialog_cancel));
        titleBar.getTitleView().setRightButtonEnable(true);
        // Cancel leaves edit mode and clears every selection flag.
        titleBar.getTitleView().setRightButtonClickListener(new ClickFilterListener() {
            @Override
            public void onFilterClick(View v) {
                setEditMode(false, true);
            }
        });
        addEditMenuItem();
        titleBar.getTitleView().setMenuItemClickListener(item -> onMenuItemClick(item));
        titleBar.getTitleView().getMenuItem(MENU_EDIT_ID).setContentDescription(getString(com.vivo.preview_module.R.string.vivo_magazine_edited));
        titleBar.setOnTitleClickListener(v -> onTitleClick(v));
        titleBar.getTitleView().setCenterTitleClickListener(v -> onCenterTitleClick(v));

        // 设置标题文字样式
        TextView leftTitle = titleBar.getTitleView().getLeftButton();
        // Both title buttons scroll their text as a marquee that repeats indefinitely.
        if (leftTitle != null) {
            leftTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            leftTitle.setMarqueeRepeatLimit(-1);
            TextStyleUtils.applyStyle(this, leftTitle, 2);
        }

        TextView rightTitle = titleBar.getTitleView().getRightButton();
        if (rightTitle != null) {
            rightTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            rightTitle.setMarqueeRepeatLimit(-1);
            TextStyleUtils.applyStyle(this, rightTitle, 2);
        }

        // 添加按钮
        addButton = (VButton) findViewById(R.id.bt_add_local_wallpaper);

        // 底部菜单
        bottomMenu = (VLinearMenuView) findViewById(R.id.bottom_menu_view);
        bottomMenu.setEnabled(false);

        // 主体控件
        scrollLayout = (NestedScrollLayout3) findViewById(R.id.nested_layout);
        recyclerView = (RecyclerView) findViewById(R.id.grid);

        // 空状态block
        blankView = (VBlankView) findViewById(R.id.empty_blank_view);
        // Rebuilds the blank view with the no-image icon and, on ROM 16 or later, a single SVG
        // path entry.
        blankView = new VBlankView.Builder(blankView)
                .setBlankIconResource(MagazineUiUtils.getNoImageRes())
                .setSvgPaths2(VersionUtils.isRomAtLeast16() ? Collections.singletonList("_R_G_L_2_G_D_0_P_0") : null).build();
        // 设置列表适配器
        adapter = new LocalWallpaperAdapter(this, idStr -> addItemId(idStr),
                IntentUtil.getStringWithDefault(getIntent(), "page_from", "1"), pageFrom);

        // 设置网格布局管理器
        gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 类型 1003 占满一行，其余占一列
                int viewType = adapter.getItemViewType(position);
                if (viewType == 1003) {
                    return 3;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        // 禁用changed动画
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Turning off change animations keeps rebinds caused by selection changes from
        // crossfading.
        if (animator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        // 设置适配器来源类型
        adapter.setFromType(2);
        recyclerView.setAdapter(adapter);

        // 滚动状态变化时重置记录的偏移，用于模糊效果
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollOffset = NO_SCROLL_OFFSET;
            }
        });

        // 底部菜单设置
        bottomMenu.setShowPopItemIcon(true);
        // The icon must be chosen here because addRemoveMenu reads deleteIcon when building the
        // item.
        if (VersionUtils.isRomAtLeast14()) {
            deleteIcon = com.vivo.preview_module.R.drawable.vivo_preview_magazine_delete_normal_os14;
        } else {
            deleteIcon = com.vivo.preview_module.R.drawable.vivo_preview_magazine_delete_normal_os12;
        }

        // The remove item is the only one added here; updateTitle addresses it as position 0.
        addRemoveMenu(bottomMenu);
        bottomMenu.setItemClickListener(new VLinearMenuView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(LinearMenuItem item) {
                // Reports click 61, then asks for confirmation instead of deleting at once.
                reportClick(61);
                showDeleteConfirm();
            }
        });

        bottomMenu.setMode(3);

        if (VersionUtils.isAndroid12x()) {
            bottomMenu.setCustomBackgroundSolidStroke(getResources().getColor(com.vivo.preview_module.R.color.vivo_magazine_menu_corner_os12), getResources().getColor(com.vivo.preview_module.R.color.vivo_magazine_menu_corner_stroke_color));
        }

        bottomMenu.init();
        bottomMenu.setClickable(true);

        // 设置底部菜单RecyclerView无动画
        RecyclerView menuRecyclerView = bottomMenu.getRecyclerView();
        if (menuRecyclerView != null) {
            // Removing the animator stops the menu's own list from animating item state changes.
            menuRecyclerView.setItemAnimator(null);
        }

        // 添加按钮点击事件
        addButton.setOnClickListener(new ClickFilterListener() {
            @Override
            public void onFilterClick(View v) {
                // The limit compares the item count less one; e.g. 1001 items give 1000 and a
                // toast, while 1000 items give 999 and allow picking.
                if (adapter.getItemCount() - 1 >= 1000) {
                    ToastUtil2.showShortToastText(WallUsingLocalActivity.this, getResources().getString(com.vivo.preview_module.R.string.msg_local_img_limit, 1000));
                } else {
                    // The pick and its report run inside a keyguard unlock event rather than
                    // directly on click.
                    KeyguardUnlockReporter.getInstance().startUnlock(new BaseLimitUnlockEvent(34) {
                        @Override
                        public void run() {
                            startPickImages();
                            reportClick(53);
                        }
                    });
                }
            }
        });

        // 初始化滑动选择处理器
        SlideSelectionProcessor.SelectionCallback selectionCallback = new SlideSelectionProcessor.SelectionCallback() {
            // Bridges the slide processor to the adapter: queries, range selection and the current
            // selection set all come from adapter state.
            @Override
            public boolean isPositionSelected(int position) {
                return adapter.isSelected(position);
            }

            @Override
            public void setRangeSelected(int start, int end, boolean selected, boolean isToggle) {
                adapter.setRangeChecked(start, end, selected);
            }

            @Override
            public HashSet getSelection() {
                return adapter.getSelectedPositions();
            }
        };

        SlideSelectionProcessor.PositionListener positionListener = new SlideSelectionProcessor.PositionListener() {
            @Override
            public void onSelectionStarted(int position) {
                // Start detection is switched on only for the duration of a slide selection and
                // off again when it ends.
                startDetectHelper.setDetectEnabled(true);
            }

            @Override
            public void onSelectionEnded(int position, boolean isToggle) {
                startDetectHelper.setDetectEnabled(false);
            }
        };

        selectionProcessor = new SlideSelectionProcessor(selectionCallback).setListener(positionListener).setMode(SlideSelectionProcessor.Mode.FirstItemDependentToggleAndUndo);

        touchListener = new SlideSelectTouchListener().setSelectionProcessor(selectionProcessor);
        // The helper forwards a detected start position to touchListener.onSelectPosition.
        startDetectHelper = new SlideSelectStartDetectHelper(this, position -> onSelectPosition(position));

        UiHelper.mirrorBackIcon((ImageView) findViewById(R.id.back));

        // Scroll effects are set up last, once the title bar and RecyclerView exist.
        setupScrollEffects();
    }

    /**
     * Returns false only for a null adapter or list, or when some non-null item is unselected; an
     * empty list therefore yields true.
     */
    private boolean isAllSelected() {
        if (adapter == null) {
            return false;
        }

        List<WallpaperViewState> wallpapers = adapter.getWallpapers();
        if (wallpapers == null) {
            return false;
        }

        boolean allSelected = true;
        for (WallpaperViewState state : wallpapers) {
            if (state != null && !state.isDataReady()) {
                allSelected = false;
                break;
            }
        }
        return allSelected;
    }

    private boolean onBlurApply() {
        // Always returns false; it acts only when a deletion recorded a non-zero offset, and
        // consumes that value.
        if (scrollOffset == NO_SCROLL_OFFSET || scrollOffset == 0) {
            return false;
        }

        int currentOffset = recyclerView.computeVerticalScrollOffset();
        LogUtils2.debug(TAG, "setOnBlurApplyListener: ,currentOffset:" + currentOffset + ",mComputeVerticalScrollOffset:" + scrollOffset);
        scrollOffset = NO_SCROLL_OFFSET;

        // Example: offset 640 recorded before a delete and 0 now gives the title bar the page
        // color, cleared to transparent 300 ms later.
        if (currentOffset == 0) {
            titleBar.setBackground(new ColorDrawable(getResources().getColor(com.vivo.preview_module.R.color.vivo_magazine_page_color)));
            ThreadDispatcher.getInstance().postMainDelayed(() -> clearTitleBackground(), 300L);
        }
        return false;
    }

    private void setupListPadding() {
        // With clipping off, rows draw inside the top padding and can scroll under the title bar.
        recyclerView.setClipToPadding(false);
        ViewUtil.setPaddingTop(recyclerView, titleBar.getHeight());
    }

    private void clearTitleBackground() {
        titleBar.setBackground(new ColorDrawable(0));
    }

    private void deleteSelectedWallpapers(List targetList) {
        // Records the offset before the list changes, for onBlurApply to compare with later.
        scrollOffset = recyclerView.computeVerticalScrollOffset();

        // Walks backwards, so targetList holds the selected items from last to first.
        for (int i = adapter.getWallpapers().size() - 1; i >= 0; i--) {
            WallpaperViewState state = (WallpaperViewState) adapter.getWallpapers().get(i);
            if (state == null) {
                continue;
            }
            if (!state.isDataReady()) {
                continue;
            }
            targetList.add(state);
            collectDeleteReport(state);
        }

        refreshMenuState();
        updateTitle();

        // Message 0 carries the list to the worker, which calls deleteWallpapers; nothing is sent
        // without a worker or with no selection.
        if (workerHandler != null && !ListUtils.isEmpty(targetList)) {
            Message msg = workerHandler.obtainMessage(0, targetList);
            msg.sendToTarget();
        }

        // All delete descriptions go in one report together with the converted page source, then
        // the buffer is cleared.
        if (!reportEntries.isEmpty()) {
            SettingsReporter.reportStateChange(3, reportEntries.toString(), ReportDataConverter.getInstance().converterFrom(pageFrom));
            reportEntries.clear();
        }
    }

    private void onNavigationClick(View v) {
        finish();
    }

    private boolean onMenuItemClick(MenuItem item) {
        // Only the edit entry is handled; other items return false so they are not consumed.
        if (item.getItemId() != MENU_EDIT_ID) {
            return false;
        }
        setEditMode(true, true);
        return true;
    }

    private void onTitleClick(View v) {
        // Tapping the title scrolls the grid back to the top.
        handleCustomKey();
    }

    private void onCenterTitleClick(View v) {
        handleCustomKey();
    }

    private void addItemId(String identifier) {
        selectedIds.add(identifier);
    }

    private void onSelectPosition(int position) {
        touchListener.onSelectPosition(position);
    }

    private void reloadFromService() {
        if (wallpaperService != null) {
            loadWallpapers(wallpaperService.getLocalWallpapers());
        }
    }

    /**
     * The int key id is boxed for contains, so it matches the Integer values saved in
     * onSaveInstanceState.
     */
    private static void restoreSelection(List savedSelection, WallpaperViewState state) {
        int keyId = state.getKeyId();
        state.setDataReady(savedSelection.contains(keyId));
    }

    private static void setItemSelected(boolean selected, WallpaperViewState state) {
        if (state != null) {
            state.setDataReady(selected);
        }
    }

    @Override
    public Object invokeMethod(int methodId, Object... params) {
        // Id 2 refreshes the title, 3 enters edit mode and may select a position, 4 returns a
        // height, 5 only selects a position; unknown ids and all but id 4 return null.
        switch (methodId) {
            case 2:
                updateTitle();
                break;
            case 3:
                setEditMode(true, true);
                int position = NumberUtil.intOrDefault((Integer) NumberUtil.getArg(0, params), -1);
                // When the first argument resolves to -1, no position is selected.
                if (position != -1) {
                    touchListener.onSelectPosition(position);
                }
                break;
            case 4:
                // Bottom menu height plus twice the margin ViewUtil reports for value 80.
                return bottomMenu.getHeight() + ViewUtil.getMarginByGravity(bottomMenu, 80) * 2;
            case 5:
                int pos = NumberUtil.intOrDefault((Integer) NumberUtil.getArg(0, params), -1);
                if (pos != -1) {
                    touchListener.onSelectPosition(pos);
                }
                break;
        }
        return null;
    }


    @Override
    public void finish() {
        // The guard makes the result and super.finish run once, though receivers, navigation and
        // back may each call finish.
        if (!isFinishing()) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("need_refresh", needRefresh);
            setResult(RESULT_OK, resultIntent);
            super.finish();
        }
    }

    @Override
    protected boolean handleCustomKey() {
        // Returns true even when the RecyclerView does not exist yet.
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
        return true;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils2.verbose(TAG, "Result: " + resultCode);

        // 处理刷新回调
        if (REQUEST_CODE_IMG_SPECIALTY_DETAIL == requestCode && resultCode == RESULT_OK && data != null) {
            needRefresh = data.getBooleanExtra("need_refresh", false);
        }

        // 检查是否是系统图片选择返回
        if (PICK_IMG_REQUEST != requestCode) {
            LogUtils2.verbose(TAG, "Not PICK_IMG_REQUEST");
            return;
        }

        if (null == data) {
            LogUtils2.verbose(TAG, "Nothing returned");
            return;
        }

        // 获取选中的图片
        ArrayList imageUris = IntentUtil.getParcelableArrayListExtra(data, Intent.EXTRA_STREAM);

        if (imageUris == null) {
            LogUtils2.debug(TAG, "imgs is null");
            return;
        }

        if (imageUris.isEmpty()) {
            LogUtils2.debug(TAG, "imgs is empty");
            return;
        }

        // Joins each URI's last path segment with commas; URIs with no segments are skipped.
        // Example: two URIs ending in 12 and 34 give "12,34".
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < imageUris.size(); i++) {
            Uri uri = (Uri) imageUris.get(i);
            List pathSegments = uri.getPathSegments();
            if (pathSegments == null || pathSegments.isEmpty()) {
                continue;
            }

            if (i == 0) {
                ids.append(pathSegments.get(pathSegments.size() - 1));
            } else {
                ids.append(",");
                ids.append(pathSegments.get(pathSegments.size() - 1));
            }
        }

        Bundle bundle = new Bundle();
        // size counts every returned URI.
        bundle.putInt("size", imageUris.size());
        bundle.putString("ids", ids.toString());

        // Refresh is flagged even when no worker can take the import.
        needRefresh = true;

        // Message 1 makes the worker call importLocalImages; the state-change report is sent only
        // when the message is.
        if (workerHandler != null) {
            Message msg = workerHandler.obtainMessage(1, bundle);
            msg.sendToTarget();
            SettingsReporter.reportStateChange(2, null, ReportDataConverter.getInstance().converterFrom(pageFrom));
        }
    }

    public void onBackPressed() {
        // In edit mode back only leaves edit mode and clears selection.
        if (adapter != null && adapter.getMode() == 1) {
            setEditMode(false, true);
        } else {
            super.onBackPressed();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for restoreState, which runs after the first completed load rather than here.
        this.savedState = savedInstanceState;
        LogUtils2.debug(TAG, "onCreate");
        MagazineThemeHelper.applySettingsTheme(this);
        startTime = System.currentTimeMillis();

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 2 when absent; read before initViews, which passes pageFrom to the
            // adapter.
            pageFrom = IntentUtil.getIntFromIntent(intent, "from", 2);
        }

        setContentView(R.layout.wall_using_activity_for_local);
        // pick_immediately opens the picker right away, before the views are built.
        if (IntentUtil.getBooleanFromIntent(intent, "pick_immediately", false)) {
            new GalleryPickTask().launchGalleryPicker(this, 1000);
        }

        initViews();

        // 注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNSHARED);
        filter.addAction(Intent.ACTION_MEDIA_SHARED);
        // Media broadcasts carry file-scheme data, so the filter must list the scheme to receive
        // them.
        filter.addDataScheme("file");
        ComponentUtil.registerBroadcastExported(this, mediaReceiver, filter);

        IntentFilter localeFilter = new IntentFilter();
        localeFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        ComponentUtil.registerBroadcastExported(this, localeReceiver, localeFilter);

        IntentFilter updateFilter = new IntentFilter();
        updateFilter.addAction("com.vivo.magazine.action.UPDATE_COUNT");
        // Registered with a permission, so only senders holding it can deliver update-count
        // broadcasts.
        ComponentUtil.registerBroadcastExportedWithPermission(this, updateCountReceiver, updateFilter, "com.vivo.magazine.permission.INTER_BROADCAST", null);
        // 初始化服务
        wallpaperService = new MagazineServiceDelegate2(this, true, false, null, false);
        // Publishing the service statically is what lets MessageHandler reach it.
        setSharedService(wallpaperService);
        wallpaperService.pauseFirstListUpdate();

        // 设置服务监听器
        wallpaperService.addListener(new MagazineServiceDelegate2.ServiceListener() {
            @Override
            public void onWallpaperListChanged(PreviewWallpaperList activeList, boolean usingEffect, int oldWallpaperId) {
                LogUtils2.info(TAG, "onListChanged...");

                PreviewWallpaperList localWallpapers = wallpaperService.getLocalWallpapers();
                int currentCount = 0;

                if (localWallpapers != null) {
                    loadWallpapers(localWallpapers);
                    currentCount = localWallpapers.getShowingInfos().size();
                }

                // Example: first callback with 5 sets both counts to 5; then 8 adds 3 to
                // addedCount; then 6 adds 1 to removedCount and sets needRefresh.
                if (initialCount == -1) {
                    initialCount = currentCount;
                    lastWallpaperCount = currentCount;
                }

                if (lastWallpaperCount > currentCount) {
                    removedCount += 1;
                    needRefresh = true;
                } else if (lastWallpaperCount < currentCount) {
                    addedCount = addedCount + currentCount - lastWallpaperCount;
                }

                lastWallpaperCount = currentCount;

            }

            @Override
            public void onSettingsUpdate(Bundle b) {
            }

            @Override
            public void onAdConfigChanged(Bundle b) {
            }

            @Override
            public void onAdDataChanged(Bundle b) {
            }
        });

        wallpaperService.addConnectionListener(new MagazineServiceDelegate2.EmptyServiceListener() {
            @Override
            public void onServiceConnected() {
                // On connection the service checks files first, then its local list is loaded.
                if (wallpaperService != null) {
                    wallpaperService.checkFiles();
                    PreviewWallpaperList localWallpapers = wallpaperService.getLocalWallpapers();
                    loadWallpapers(localWallpapers);
                }
            }
        });
        // 初始化工作线程
        workerThread = new HandlerThread("wallusing");
        workerThread.start();
        workerHandler = new MessageHandler(workerThread.getLooper());
    }

    protected void onDestroy() {
        super.onDestroy();

        // 上报页面离开
        SettingsReporter.reportPageLeave(this, startTime, "com.vivo.preview_module.ui.WallUsingLocalActivity", R.string.vivo_magazine_local_wallpaper_title, pageFrom);
        SettingsReporter.reportWpChange(pageFrom, initialCount, addedCount, removedCount);
        if (adapter != null && !selectedIds.isEmpty()) {
            int itemCount = adapter.getItemCount();
            // Reports the item count less one, floored at 0 for an empty adapter.
            SettingsReporter.reportCollectionClickWithCount(selectedIds.toString(), "18", itemCount == 0 ? 0 : itemCount - 1, 3, IntentUtil.getStringWithDefault(getIntent(), "page_from", "1"));
        }

        LogUtils2.debug(TAG, "onDestroy");

        // 移除任务
        ThreadDispatcher.getInstance().removeMainCallbacks(showDialogTask);

        // 清理资源
        CommonUtil2.clearActivityViews(this);
        CommonUtil2.fixInputMethodLeak(this);

        // 清理对话框
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }

        if (pickTask != null) {
            pickTask.cancel(true);
            pickTask = null;
        }

        // 注销广播接收器
        try {
            unregisterReceiver(mediaReceiver);
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "onDestroy", e);
        }

        try {
            unregisterReceiver(localeReceiver);
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "onDestroy", e);
        }

        try {
            unregisterReceiver(updateCountReceiver);
        } catch (Exception e) {
            LogUtils2.error(TAG, "onDestroy " + e);
        }

        // Releasing the service and clearing the static field makes later worker messages no-ops.
        if (wallpaperService != null) {
            wallpaperService.release();
            wallpaperService = null;
            setSharedService(null);
        }
        releaseWorker();

        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    protected void onPause() {
        super.onPause();
        LogUtils2.debug(TAG, "onPause");

        // Dismissing the loading dialog on pause keeps it from staying up over the next screen.
        VDialog loading = loadingDialog;
        if (loading != null) {
            loading.dismiss();
        }

        SettingsReporter.reportPageExposureAsync("81");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only the flag is read here; onResume acts on it.
        removeDialogShowing = savedInstanceState.getBoolean("REMOVE_LOCAL_IMG_DIALOG_SHOWING");
    }

    protected void onResume() {
        LogUtils2.info(TAG, "onResume: ");
        super.onResume();
        // The list reloads from the service through the permission check's callback.
        permissionHelper.checkStoragePermission(this, () -> {
            reloadFromService();
        });

        // 处理对话框恢复
        if (removeDialogShowing) {
            ThreadDispatcher.getInstance().removeMainCallbacks(showDialogTask);
            ThreadDispatcher.getInstance().postMainDelayed(showDialogTask, 200L);
            removeDialogShowing = false;
        }
        setSystemUiVisibility();
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (adapter != null) {
            try {
                // Mode and selection are saved only in edit mode, by key id rather than position.
                if (adapter.getMode() == 1) {
                    outState.putInt("currentState", adapter.getMode());
                    ArrayList selection = new ArrayList();

                    if (!ListUtils.isEmpty(adapter.getWallpapers())) {
                        for (int i = 0; i < adapter.getWallpapers().size(); i++) {
                            WallpaperViewState state = (WallpaperViewState) adapter.getWallpapers().get(i);
                            if (state == null) {
                                continue;
                            }
                            if (state.isDataReady()) {
                                selection.add(state.getKeyId());
                            }
                        }
                    }
                    outState.putIntegerArrayList("selectionList", selection);
                }
            } catch (Exception e) {
                LogUtils2.error(TAG, "onSaveInstanceState :e " + e);
            }
        }

        if (recyclerView != null) {
            // The scroll offset is saved in any mode and restored with scrollBy after the next
            // load.
            outState.putInt("currentPosition", recyclerView.computeVerticalScrollOffset());
        }

        // Records whether the delete confirmation was showing, for onResume to reopen it.
        outState.putBoolean("REMOVE_LOCAL_IMG_DIALOG_SHOWING", deleteDialog != null && deleteDialog.isDialogShowing());
        LogUtils2.debug(TAG, "onSaveInstanceState:,KEY_REMOVE_LOCAL_IMG_DIALOG_SHOW:" + (deleteDialog != null && deleteDialog.isDialogShowing()));
    }

    /**
     * 在工作线程中处理删除、导入和刷新消息
     */
    private static class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        /**
         * Asks the service to refresh its wallpapers when one is published.
         */
        private void dispatchRefresh() {
            MagazineServiceDelegate2 service = WallUsingLocalActivity.getSharedService();
            if (service != null) {
                service.refreshWallpapers();
            }
        }

        /**
         * Passes the collected states to deleteWallpapers with mode argument 2.
         */
        private void dispatchList(Message message) {
            MagazineServiceDelegate2 service = WallUsingLocalActivity.getSharedService();
            if (service != null) {
                ArrayList items = (ArrayList) message.obj;
                service.deleteWallpapers(items, 2);
            }
        }


        /**
         * Hands the comma-joined ids and the URI count from the bundle to importLocalImages.
         */
        private void dispatchIds(Message message) {
            MagazineServiceDelegate2 service = WallUsingLocalActivity.getSharedService();
            if (service != null) {
                Bundle b = (Bundle) message.obj;
                service.importLocalImages(b.getString("ids"), b.getInt("size"));
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 0 deletes, 1 imports, 2 refreshes; other values are ignored.
            switch (msg.what) {
                case 0:
                    dispatchList(msg);
                    break;
                case 1:
                    dispatchIds(msg);
                    break;
                case 2:
                    dispatchRefresh();
                    break;
            }
        }
    }

    /**
     * 异步加载本地壁纸列表
     */
    private class LoadWallpapersTask extends AsyncTask<List, Object, List> {
        protected List doInBackground(List[] serviceList) {
            // Returns an empty list when cancelled or when the service list is null or empty.
            if (isCancelled()) {
                return new ArrayList();
            }

            List serviceList2 = serviceList[0];
            if (serviceList2 == null || serviceList2.isEmpty()) {
                return new ArrayList();
            }

            ArrayList<WallpaperViewState> wallpaperList = new ArrayList<>(serviceList2.size());

            LogUtils2.debug(TAG, "try to query last img download time");
            // Items whose imageId shares the newest download time are marked for preload and
            // logged as new.
            String lastCreateTime = queryLastCreateTime(WallUsingLocalActivity.this);
            LogUtils2.debug(TAG, "last img time : " + lastCreateTime);

            ArrayList lastCreateImgIdList = queryIdsByCreateTime(WallUsingLocalActivity.this, lastCreateTime);
            LogUtils2.debug(TAG, "last imgs count : " + lastCreateImgIdList.size());
            // 遍历服务壁纸列表
            for (WallpaperInfo wallpaperInfo : (List<WallpaperInfo>) serviceList2) {
                if (isCancelled()) {
                    return new ArrayList();
                }

                // Skips key id -3, entries without a local path or file, entries with an ad id,
                // and sub videos.
                if (wallpaperInfo.keyId == -3) {
                    continue;
                }

                String urlLocal = wallpaperInfo.urlLocal;
                if (urlLocal == null) {
                    LogUtils2.debug(TAG, "urlLocal == null");
                    continue;
                }

                if (!new File(urlLocal).exists()) {
                    LogUtils2.debug(TAG, "file missed, " + wallpaperInfo.urlLocal);
                    continue;
                }

                if (!TextUtils.isEmpty(wallpaperInfo.adId)) {
                    LogUtils2.debug(TAG, "skip ad imgs, " + "adId = " + wallpaperInfo.adId + ", " + "title = " + wallpaperInfo.title);
                    continue;
                }
                if (wallpaperInfo.isSubVideo()) {
                    LogUtils2.debug(TAG, "sub video not show!");
                    continue;
                }

                WallpaperViewState wallpaper = new WallpaperViewState(wallpaperInfo);
                wallpaper.setPreloadEnabled(lastCreateImgIdList.contains(wallpaperInfo.imageId));
                // Video wallpapers and normal videos pass true to updateAllowed; all others pass
                // false.
                wallpaper.updateAllowed(wallpaperInfo.isVideoWallpaper() || wallpaperInfo.isNormalVideo(), WallUsingLocalActivity.this);
                wallpaperList.add(wallpaper);
                LogUtils2.debug(TAG, "WallpaperItemLoader, add one item, " + "is new ? " + wallpaper.isPreloadEnabled());
            }

            return filterLocal(wallpaperList);
        }

        /**
         * Keeps only sourceType 1 items and wraps them as one group; with none, the outer list is
         * empty.
         */
        private List filterLocal(ArrayList wallpaperList) {
            List resultList = new ArrayList();
            List localVideos = new ArrayList();
            // 只保留 sourceType 为 1 的项
            for (int i = 0; i < wallpaperList.size(); i++) {
                WallpaperViewState viewStates = (WallpaperViewState) wallpaperList.get(i);
                if (viewStates.sourceType == 1) {
                    localVideos.add(viewStates);
                }
            }
            if (!localVideos.isEmpty()) {
                resultList.add(localVideos);
            }

            LogUtils2.debug(TAG, "sort using wallpapers over.");
            return resultList;
        }

        protected void onPostExecute(List sortedList) {
            onLoaded(sortedList);
        }

        protected void onLoaded(List sortedList) {
            // A cancelled task leaves the adapter untouched.
            if (isCancelled()) {
                return;
            }

            List loadWallpapers = new ArrayList();
            List autoSetList = new ArrayList();

            // Flattens the groups; the adapter and WallpaperListHolder receive the same items in
            // the same order.
            for (List list : (List<List>) sortedList) {
                loadWallpapers.addAll(list);
                autoSetList.addAll(list);
            }

            // 更新适配器数据
            adapter.setWrappers(loadWallpapers);
            WallpaperListHolder.getInstance().replaceWallpapers(autoSetList);

            // 刷新菜单状态
            refreshMenuState();

            // 恢复之前的状态
            if (savedState != null) {
                restoreState(savedState);
                savedState = null;
            }
        }
    }
}
