/*
 * Builds and shows a bottom-sheet dialog describing an app from two JSON strings: show parses them
 * into ModalOptions and AppInfo, then showDialog builds the content inside a runOrPostMain
 * runnable. createContentView picks the body from activeItemId: "5" loads the privacy-policy URL
 * into a web view, any of "1" to "3" lists developer, version and description together, and "4"
 * lists permissions. Any builder with nothing to show returns null, and showDialog then falls back
 * to the empty-data layout with an empty title. For "5" the whole flow waits until
 * KeyguardUnlockReporter calls the event's run().
 */
package ad.info.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.keyguard.KeyguardUnlockReporter
import com.torviria.widget.blank.VBlankView
import com.torviria.widget.sheet.VBottomSheetDialog
import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.DimenUtil2
import com.vivo.base_library.utils.JsonUtil2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.ic.multiwebview.CommonWebView
import com.vivo.preview_module.R
import com.vivo.preview_module.pager.view.webview.h5.AdInfoDialogContentAdapter
import com.vivo.preview_module.pager.view.webview.h5.AppInfo
import com.vivo.preview_module.pager.view.webview.h5.ModalOptions

object AdInfoDialog {

    /**
     * Builds the rows for the list view. In the app-info case, row i takes its label from
     * appInfoItems[i] with a full-width colon appended, and its value from AppInfo. A missing
     * appInfoItems or a null name skips that row. If appInfoItems has fewer than three entries,
     * get throws, the catch logs it, and the rows added so far are returned.
     */
    private fun createAppInfoData(options: ModalOptions, info: AppInfo, isPermission: Boolean): List<DialogShowItem> {
        val infoList = ArrayList<DialogShowItem>()
        try {
            if (!isPermission) {
                options.appInfoItems?.get(0)?.name?.let { name ->
                    infoList.add(DialogShowItem("$name：", info.developer))
                }
                options.appInfoItems?.get(1)?.name?.let { name ->
                    infoList.add(DialogShowItem("$name：", info.versionName))
                }
                options.appInfoItems?.get(2)?.name?.let { name ->
                    infoList.add(DialogShowItem("$name：", info.description))
                }
            } else {
                // A permission row needs both a non-empty title and a non-empty describe, so null
                // entries and entries missing either are dropped.
                info.permission?.let { list ->
                    for (item in list) {
                        val title = item?.title
                        if (!title.isNullOrEmpty()) {
                            val describe = item?.describe
                            if (!describe.isNullOrEmpty()) {
                                infoList.add(DialogShowItem(item?.title, item?.describe))
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils2.error("H5AdInfoDialog", "createAppInfoData failed  $e")
        }
        return infoList
    }

    private fun createContentView(context: Context, options: ModalOptions?, info: AppInfo?): View? {
        LogUtils2.debug("H5AdInfoDialog", "createContentView activeItemId ${options?.activeItemId}")
        if (options == null || info == null) {
            LogUtils2.error("H5AdInfoDialog", " info == null or options == null ")
            return null
        }
        // Any other activeItemId, including null, gives null, which leads to the empty view.
        return when (options.activeItemId) {
            "5" -> createPrivacyView(context, info.privacyPolicyUrl)
            "1", "2", "3", "4" -> {
                // One builder serves both lists, and the flag is true only for "4", which switches
                // it to permission rows.
                createInfoView(context, createAppInfoData(options, info, "4" == options.activeItemId))
            }
            else -> null
        }
    }

    /**
     * Inflated with no parent, so its size comes from the params passed to setContentView in
     * showDialog.
     */
    private fun createEmptyView(context: Context): View {
        LogUtils2.debug("H5AdInfoDialog", " createEmptyView ")
        return LayoutInflater.from(context).inflate(R.layout.dialog_h5_ad_no_data_view_layout, null, false)
    }

    private fun createInfoView(context: Context, infoList: List<DialogShowItem>): View? {
        // Returning null instead of an empty list lets showDialog substitute the empty layout and
        // a blank title.
        if (infoList.isEmpty()) {
            LogUtils2.debug("H5AdInfoDialog", "createInfoView infoList isEmpty")
            return null
        }
        val container = LayoutInflater.from(context).inflate(R.layout.dialog_h5_ad_info_list_content_layout, null, false)
        val recyclerView = container.requireViewById<RecyclerView>(R.id.list_content);
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.scrollBarStyle = RecyclerView.SCROLLBARS_INSIDE_OVERLAY;
        recyclerView.isVerticalScrollBarEnabled = true;
        recyclerView.adapter = AdInfoDialogContentAdapter(infoList)
        return container
    }

    /**
     * A null or empty URL, or any exception while inflating or calling loadUrl, yields null and so
     * the empty view.
     */
    private fun createPrivacyView(context: Context, url: String?): View? {
        if (!url.isNullOrEmpty()) {
            try {
                val container = LayoutInflater.from(context).inflate(R.layout.dialog_h5_ad_info_web_content_layout, null, false)
                val nestedScrollView = container.requireViewById<NestedScrollView>(R.id.scroll_view)
                nestedScrollView.overScrollMode = View.OVER_SCROLL_NEVER
                nestedScrollView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY;
                nestedScrollView.isVerticalScrollBarEnabled = true;
                val commonWebView = container.requireViewById<CommonWebView>(R.id.common_webview);
                commonWebView.loadUrl(url)
                return container
            } catch (e: Exception) {
                LogUtils2.error("H5AdInfoDialog", "CommonWebView url $e")
            }
        } else {
            LogUtils2.debug("H5AdInfoDialog", "createPrivacyView url isNullOrEmpty")
            return null
        }
        return null
    }

    private fun showDialog(context: Context, options: ModalOptions?, info: AppInfo?, fullScreen: Boolean) {
        // All view construction and show() run inside this runnable, and an exception anywhere in
        // it is logged and no dialog appears.
        ThreadDispatcher.getInstance().runOrPostMain {
            try {
                // Built before the sheet so the title can depend on whether content exists; it is
                // a var because a null result is replaced by the empty view further down.
                var contentView = createContentView(context, options, info)
                // The title is set to options.title only when contentView is non-null, and to an
                // empty string otherwise.
                val bottomSheetLayout = VBottomSheetDialog(context).apply {
                    setImmersive()
                    // 全屏且为手势导航时，高度加上导航栏高度并隐藏导航栏
                    if (fullScreen && CommonUtil2.isGestureNavigationOn(context)) {
                        // Window height becomes screen height plus navigation bar height, e.g.
                        // 2400 + 100 = 2500 px, so the sheet can extend under the hidden bar.
                        setWindowHeight(CommonUtil2.getScreenSize(context)[1] + CommonUtil2.getNavigationBarHeight(context))
                        window?.decorView?.let { decorView ->
                            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        }
                    }
                }.apply {
                    // 设置标题，靠左显示
                    setTitleWithGravity(contentView?.let { options?.title } ?: "", Gravity.LEFT)
                }
                // Content height is 67% of the screen height minus 56 dp; e.g. a screen height of
                // 2400 px gives 1608 px, less 56 dp converted to pixels. The navigation bar height
                // added for full screen is not included here.
                val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (CommonUtil2.getScreenSize(context)[1] * 0.67F).toInt() - DimenUtil2.dpToPx(context, 56F))
                if (contentView == null) {
                    contentView = createEmptyView(context)
                }
                bottomSheetLayout.setContentView(
                        contentView,
                        params
                )
                // Looked up in whichever content view was set. When that view has no such id the
                // result is null, and the listener's ?. call then does nothing. show() on the
                // blank view waits until the dialog itself is showing.
                val blankView = contentView.findViewById<VBlankView>(R.id.empty_blank_view)
                bottomSheetLayout.setOnShowListener {
                    blankView?.show()
                }
                bottomSheetLayout.attachContent()
                bottomSheetLayout.show()
            } catch (e: Exception) {
                LogUtils2.error("H5AdInfoDialog", "showDialog failed $e")
            }
        }
    }

    /**
     * Entry point callable as a static method from Java. If fromJson gives null options,
     * activeItemId cannot equal "5", so showDialog runs directly and the empty view appears.
     */
    @JvmStatic
    fun show(context: Context, modalOptions: String, appInfo: String, fullScreen: Boolean) {
        val options = JsonUtil2.fromJson(modalOptions, ModalOptions::class.java)
        val info = JsonUtil2.fromJson(appInfo, AppInfo::class.java)
        if ("5" == options?.activeItemId) {
            // For "5" nothing is shown here; the dialog appears only when the reporter invokes
            // run() on this event.
            KeyguardUnlockReporter.getInstance().startUnlock(object : BaseLimitUnlockEvent(33) {
                override fun run() {
                    showDialog(context, options, info, fullScreen)
                }
            })
        } else {
            showDialog(context, options, info, fullScreen)
        }
    }
}
