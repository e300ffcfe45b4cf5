/*
 * Shows the wallpapers from MagazineServiceDelegate2.customWallpapers in a three-column grid below
 * a blurred title bar. onCreate builds the views and adapter, registers the broadcast receivers
 * and creates the delegate. The delegate's connection callback starts the first load, and every
 * later onResume reloads. Loading checks the network, then storage permission, then fetches the
 * list on a worker thread and posts it to the main thread. There it either fills the adapter or
 * shows the empty state with a subscribe button. Item taps open the detail page. Clicked image ids
 * collect until onDestroy, which reports them with the page-leave event, then releases the
 * delegate and unregisters the receivers.
 */
package com.vivo.preview_module.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import blur.adapter.BlurAdapter
import blur.adapter.BlurAdapterBuilder
import app.magazine.activity.ActivityStackManager
import app.magazine.ui.MagazineThemeHelper
import app.permission.MSStoragePermissionChecker
import app.preview.ui.PageNavigator
import app.keyguard.KeyguardUnlockReporter
import com.torviria.core.utils.VViewUtils
import com.torviria.widget.blank.VBlankView
import com.torviria.widget.button.VButton
import com.torviria.widget.components.divider.VDivider
import com.torviria.widget.recyclerview.VRecyclerView
import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.ComponentUtil
import com.vivo.base_library.utils.IntentUtil
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.MagazineUiUtils
import com.vivo.base_library.utils.NetworkUtils2
import com.vivo.base_library.utils.StatusBarUtils
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.base_library.utils.ToastUtil2
import com.vivo.base_library.utils.VersionUtils
import com.vivo.base_library.utils.FileUtils
import com.vivo.preview_module.R
import com.vivo.preview_module.activity.ShownWhenLockedActivity
import com.vivo.preview_module.pager.view.webview.view.VBlankViewManager
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo
import com.vivo.preview_module.ui.adapter.LockScreenFootPrintAdapter
import com.vivo.preview_module.util.SettingsReporter
import com.vivo.preview_module.util.startWallpaperDetailActivity
import com.vivo.preview_module.view.TitleBar
import com.vivo.sybenix.nestedScroll.NestedScrollLayout3
import ui.edge.EdgeInsetsType
import java.util.ArrayList
import java.util.Collections

/**
 * 锁屏足迹 Activity：以 3 列网格展示壁纸。
 */
@EdgeInsetsType(2)
class WallLockScreenFootPrintActivity : ShownWhenLockedActivity() {

    // 页面来源，用于退出上报。
    private var fromType: Int = 0
    // 顶部标题栏。
    private var titleBar: TitleBar? = null

    // 顶部分隔线。
    private var divider: VDivider? = null

    // 嵌套滚动容器，用于列表滚动。
    private var nestedLayout: NestedScrollLayout3? = null

    // 壁纸列表 RecyclerView。
    private var recyclerView: RecyclerView? = null

    // 列表为空时，空状态。
    private var emptyBlankView: VBlankView? = null

    // 为空状态下展示的订阅更多按钮。
    private var subscribeButton: VButton? = null
    /**
     * Built in initNetworkView. Its retry click reruns loadContent, and its second click opens
     * network settings through the keyguard unlock path.
     */
    private var networkErrorView: VBlankViewManager? = null

    // LockScreenFootPrintAdapter 作为数据 provider。
    private var adapter: LockScreenFootPrintAdapter? = null

    // Magazine 数据服务代理，用于拉取列表。
    private var service: MagazineServiceDelegate2? = null
    /**
     * Set only by onServiceConnected and cleared in onDestroy. loadData drops requests while it is
     * false, and the connection callback then calls loadContent itself.
     */
    private var serviceConnected: Boolean = false
    /**
     * The first onResume skips loading because the connection callback starts the first load.
     * Later resumes refresh the list.
     */
    private var firstResume: Boolean = true

    /**
     * Start of the stay on this page. reportPageLeave gets it on destroy.
     */
    private var startTime: Long = 0
    /**
     * Full class name passed as the page tag to reportPageLeave, separate from the short TAG used
     * for logging.
     */
    private val tag = "com.vivo.preview_module.ui.WallLockScreenFootPrintActivity"
    /**
     * Filled by the adapter's image-id listener, duplicates included. On destroy it is reported as
     * a single string, such as "[a, b, a]".
     */
    private var clickedIds: MutableList<String> = ArrayList()

    // 存储权限校验。
    private val permissionRequester: MSStoragePermissionChecker = MSStoragePermissionChecker()

    // 广播接收器：外部存储状态变化时关闭页面。
    private val footPrintReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val action: String? = intent?.action
            // Finishes when storage is not mounted, or on a mounted broadcast even while mounted.
            // For example, a scanner-finished broadcast while storage is mounted keeps the page
            // open.
            if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED || Intent.ACTION_MEDIA_MOUNTED == action) {
                finish()
            }
        }
    }

    // 广播接收器：监听系统语言变化后关闭页面。
    private val localeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A null intent or a null action ends the handler here.
            val action: String? = intent?.action ?: return
            if (Intent.ACTION_LOCALE_CHANGED == action) {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils2.debug(TAG, "onCreate")
        MagazineThemeHelper.applySettingsTheme(this)
        setContentView(R.layout.wall_lock_screen_foot_print_activity)
        // Taken before views are built, so the reported stay includes setup time.
        startTime = System.currentTimeMillis()
        readFromIntent()
        initViews()
        // Views and adapter exist before the delegate is created, so its connection callback finds
        // them ready.
        registerReceivers()
        initService()
        LogUtils2.infoRomDev(TAG, "onCreate Success")
    }

    override fun onResume() {
        LogUtils2.info(TAG, "onResume: ")
        super.onResume()
        if (!firstResume) {
            loadContent()
        }
        firstResume = false
    }

    private fun loadContent() {
        // Offline, both the list and the empty state are hidden, so only the no-network view
        // shows.
        if (NetworkUtils2.isNetworkConnected(this)) {
            showNetworkError(false)
            requestStoragePermission()
        } else {
            setListVisible(false)
            showEmptyState(false)
            showNetworkError(true)
        }
    }

    /**
     * 申请或校验外部存储权限。
     */
    private fun requestStoragePermission() {
        // When this returns false, nothing loads here. Only the lambda handed to the checker can
        // start loading then.
        val permissionGranted =
            permissionRequester.checkStoragePermission(this) { loadData() }
        if (permissionGranted) {
            loadData()
        }
    }

    private fun initAdapter() {
        val footPrintAdapter = LockScreenFootPrintAdapter()
        // Null ids are ignored. Non-null ids are kept for the exit report.
        footPrintAdapter.setImageIdListener { id: String? ->
            if (id != null) {
                clickedIds.add(id)
            }
        }
        footPrintAdapter.setItemClickListener { list, wallpaperInfo ->
            onWallpaperSelected(list, wallpaperInfo)
        }
        adapter = footPrintAdapter

        val rv = recyclerView
        if (rv != null) {
            rv.layoutManager = GridLayoutManager(this, GRID_SPAN_COUNT)
            (rv.itemAnimator as? DefaultItemAnimator)?.setSupportsChangeAnimations(false)
            // The adapter starts empty. setWrappers fills it after each successful load.
            rv.adapter = adapter
        }
    }

    private fun readFromIntent() {
        intent?.let {
            // Falls back to 2 when the launch intent has no "from" extra.
            fromType = IntentUtil.getIntFromIntent(it, "from", 2)
        }
    }

    private fun initNetworkView() {
        val noNetworkView = findViewById<VBlankView>(R.id.no_network_view)
        val manager = VBlankViewManager(this)
        manager.showNoNetworkView(noNetworkView, View.OnClickListener { this.loadContent() }, View.OnClickListener { this.openLockScreenSettings() }, R.string.vv_base_origin_net_error_tips)
        networkErrorView = manager
    }

    private fun initService() {
        val delegate = MagazineServiceDelegate2(this, true, false, null, false)
        delegate.pauseFirstListUpdate()
        delegate.addListener(object : MagazineServiceDelegate2.EmptyServiceListener() {
            // The first load starts here, not in onResume.
            override fun onServiceConnected() {
                serviceConnected = true
                loadContent()
            }
        })
        service = delegate
    }

    private fun initViews() {
        UiHelper.mirrorBackIcon(findViewById<ImageView>(R.id.back))
        divider = findViewById(R.id.divider)
        titleBar = findViewById(R.id.header)
        nestedLayout = findViewById(R.id.nested_layout)
        recyclerView = findViewById(R.id.grid)
        emptyBlankView = findViewById(R.id.empty_blank_view)
        // Replaces the looked-up view with the built one. The SVG path list is set only on ROM 16
        // and later, and is null otherwise.
        emptyBlankView = VBlankView.Builder(emptyBlankView)
            .setBlankIconResource(MagazineUiUtils.getNoImageRes())
            .setSvgPaths2(
                if (VersionUtils.isRomAtLeast16()) Collections.singletonList("_R_G_L_2_G_D_0_P_0")
                else null
            )
            .build()
        subscribeButton = findViewById(R.id.btn_subscribe)
        val bar = titleBar
        if (bar != null) {
            bar.setTitle(resources.getString(R.string.vivo_magazine_lockscreen_footprint))
            bar.setNavigationOnClickListener(View.OnClickListener { finish() })
            // A title click scrolls the grid back to the top through handleCustomKey.
            bar.setOnTitleClickListener { handleCustomKey() }
        }
        subscribeButton?.setOnClickListener(View.OnClickListener { openSubscribeSettings() })

        initAdapter()
        initNetworkView()
        // Must run after the lookups above. It returns early when the grid or the divider is
        // missing.
        initDecoration()
    }

    /**
     * 壁纸选中。无网络且本地文件不存在时提示失败，否则跳转详情并上报。
     */
    private fun onWallpaperSelected(list: List<WallpaperInfo>?, selected: WallpaperInfo?) {
        if (list == null || selected == null) {
            return
        }
        // Needs either a network connection or an existing local file. For example, offline with
        // the file on disk still opens the detail page.
        if (!NetworkUtils2.isNetworkConnected(this) && !FileUtils.isFileExist(selected.urlLocal)) {
            ToastUtil2.showLongToastRes(this, R.string.vivo_magazine_subscribe_no_net_new)
            return
        }
        startWallpaperDetailActivity(list, selected, "18")
        val imageId = selected.imageId
        if (imageId != null) {
            // The click is reported only when the wallpaper has an image id.
            SettingsReporter.reportCollectionClick(
                imageId, "16", 1,
                IntentUtil.getStringWithDefault(intent, "page_from", "1")
            )
        }
    }

    private fun openSubscribeSettings() {
        PageNavigator.openWallpaperTab(this, true)
    }

    private fun loadData() {
        // Requests made before connection or after destroy are dropped silently.
        if (!serviceConnected) {
            return
        }
        val delegate = service ?: return
        // The callback runs on the worker thread, so the view updates are posted to the main
        // thread.
        runOnBackground(delegate) { list ->
            ThreadDispatcher.getInstance().postMain {
                // A null list, which also covers a failed fetch, shows the empty state the same
                // way as an empty list.
                if (list == null || list.isEmpty()) {
                    showEmptyState(true)
                } else {
                    showEmptyState(false)
                    adapter?.setWrappers(list)
                }
            }
        }
    }

    /**
     * 在后台线程拉取壁纸列表。
     */
    private fun runOnBackground(service: MagazineServiceDelegate2, callback: (List<WallpaperInfo>?) -> Unit) {
        ThreadDispatcher.getInstance().postWork {
            try {
                // Any exception here is logged and turned into a null result, so the page shows
                // the empty state instead of crashing the worker.
                val wallpapers = service.customWallpapers
                callback(wallpapers?.showingInfos)
            } catch (ex: Exception) {
                LogUtils2.error(TAG, "loadDataInThread e: $ex")
                callback(null)
            }
        }
    }

    /**
     * 注册外部存储和语言变化广播。
     */
    private fun registerReceivers() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_MEDIA_EJECT)
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED)
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED)
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED)
        filter.addAction(Intent.ACTION_MEDIA_UNSHARED)
        filter.addAction(Intent.ACTION_MEDIA_SHARED)
        // With a data scheme set, only media intents carrying a file URI match. That is why the
        // locale action, which has no data, uses its own filter below.
        filter.addDataScheme("file")
        ComponentUtil.registerBroadcastExported(this@WallLockScreenFootPrintActivity, footPrintReceiver, filter)

        val localeFilter = IntentFilter()
        localeFilter.addAction(Intent.ACTION_LOCALE_CHANGED)
        ComponentUtil.registerBroadcastExported(this@WallLockScreenFootPrintActivity, localeReceiver, localeFilter)
    }

    override fun finish() {
        // Storage and locale broadcasts and the title bar can all call finish. This guard passes
        // only the first call to the framework.
        if (!isFinishing) {
            super.finish()
        }
    }

    /**
     * 上报退出行为。
     */
    private fun reportExit() {
        SettingsReporter.reportPageLeave(
            this,
            startTime,
            tag,
            R.string.vivo_magazine_lockscreen_footprint,
            fromType
        )
        // The item count falls back to 0 when the adapter was never created.
        SettingsReporter.reportCollectionClickWithCount(
            clickedIds.toString(), "16", adapter?.itemCount ?: 0,
            1,
            IntentUtil.getStringWithDefault(intent, "page_from", "1")
        )
    }

    private fun openLockScreenSettings() {
        KeyguardUnlockReporter.getInstance().startUnlock(object : BaseLimitUnlockEvent(19) {
            public override fun run() {
                // Runs as the unlock event's action, so settings open only after the keyguard step
                // is handled.
                ActivityStackManager.gotoNetworkSettings(this@WallLockScreenFootPrintActivity)
            }
        })
    }

    /**
     * 注销广播接收器。
     */
    private fun unregisterReceivers() {
        try {
            // Each receiver is unregistered in its own try, so a failure on the first still lets
            // the second be removed.
            unregisterReceiver(this.footPrintReceiver)
        } catch (exception: Exception) {
            LogUtils2.errorWithThrowable(TAG, "onDestroy", exception)
        }
        try {
            unregisterReceiver(this.localeReceiver)
        } catch (exception2: Exception) {
            LogUtils2.errorWithThrowable(TAG, "onDestroy", exception2)
        }
    }

    /**
     * 根据列表状态切换空状态视图。
     */
    private fun showEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            setListVisible(false)
            emptyBlankView?.show()
            subscribeButton?.visibility = View.VISIBLE
        } else {
            setListVisible(true)
            emptyBlankView?.dismiss()
            subscribeButton?.visibility = View.GONE
        }
    }

    private fun showNetworkError(show: Boolean) {
        if (show) {
            networkErrorView?.postShowNoNetworkView()
        } else {
            networkErrorView?.hideNoNetworkView()
        }
    }

    /**
     * 控制列表可见性。
     */
    private fun setListVisible(visible: Boolean) {
        // INVISIBLE keeps the layout's space, so the blank and error views are not shifted.
        nestedLayout?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * RecyclerView 装饰初始化：头部偏移和模糊。
     */
    private fun initDecoration() {
        val list = recyclerView ?: return
        val div = divider ?: return
        // Posted so the title bar has been measured. The grid's top padding then equals the bar
        // height, and clipToPadding false lets items scroll under the bar.
        titleBar?.post {
            list.clipToPadding = false
            VViewUtils.setPaddingRelative(
                list, list.paddingStart,
                titleBar?.height ?: 0,
                list.paddingEnd,
                resources.getDimensionPixelSize(R.dimen.vivo_magazine_page_padding_bottom)
            )
        }
        // Links the grid's scrolling to the title bar and divider through the blur adapter.
        BlurAdapter.adapt(
            BlurAdapterBuilder()
                .setRecyclerView(list)
                .setLayoutId(R.id.nested_layout)
                .setTopView(titleBar)
                .setTargetView(div)
        )
        if (VersionUtils.isRomAtLeast15()) {
            // On ROM 15 and later, the bar gets a solid page color only when global blur is off.
            if (!StatusBarUtils.isGlobalBlurEnabled(this)) {
                titleBar?.setCustomVToolBarBackground(
                    ColorDrawable(ContextCompat.getColor(this, R.color.vivo_magazine_page_color))
                )
            }
        }
    }

    override fun handleCustomKey(): Boolean {
        val list = recyclerView
        // Scrolls only when the grid is a VRecyclerView, but always reports the key as handled.
        val vr = if (list is VRecyclerView) list else null
        vr?.smoothScrollToPosition(0)
        return true
    }

    override fun onPause() {
        super.onPause()
        LogUtils2.debug(TAG, "onPause")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy but before the adapter and delegate are cleared, so the
        // reported item count is still the loaded one.
        reportExit()
        LogUtils2.debug(TAG, "onDestroy")
        CommonUtil2.clearActivityViews(this)
        CommonUtil2.fixInputMethodLeak(this)
        service?.release()
        service = null
        // Together with the null service, this makes any load that arrives late return at once.
        serviceConnected = false
        unregisterReceivers()
    }

    companion object {
        // 日志标签。
        private const val TAG = "WallLockScreenFootPrintActivity"

        // 网格展示列数。
        private const val GRID_SPAN_COUNT: Int = 3
    }
}
