/*
 * Routing screen that first makes sure a shared MagazineServiceDelegate2 is held in WallpaperHost.
 * It then opens WallpaperTabActivity directly when NetPermissionHelper reports permission, or
 * shows the privacy dialog when it does not. Confirming the dialog reports the agreement to the
 * held delegate, stores the permission, saves privacy info and opens the tab. Cancelling only
 * finishes the screen. Opening the tab always finishes this activity too, so the router does not
 * stay behind it in the back stack.
 */
package com.vivo.preview_module.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Window
import com.vivo.base_library.utils.ActivityStarter2
import com.vivo.base_library.utils.PrivacyInfoReporter
import com.vivo.preview_module.pager.view.WallpaperHost
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2
import com.vivo.preview_module.pager.view.wallpaper.PreviewWallpaperList
import permission.NetPermissionHelper
import service.router.BundleBuilder
import app.privacy.PrivacyDialogCallback
import app.privacy.PrivacyDialogManager

/**
 * 路由页：未授权时先弹隐私确认弹窗，授权后跳转到壁纸 tab。
 */
class MagazineRouterActivity : Activity() {

    // 服务监听器（空实现）。
    private val serviceListener: MagazineServiceDelegate2.ServiceListener = RouterListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before any content is set. This activity sets no
        // content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 确保 service 实例就绪
        ensureService()

        if (!permission.NetPermissionHelper.hasPermission()) {
            showSubscribeDialog()
        } else {
            openWallpaperTab()
        }
    }

    /** 展示订阅确认弹窗。 */
    private fun showSubscribeDialog() {
        PrivacyDialogManager().showDialog(
            this,
            2,
            1,
            object : PrivacyDialogCallback {
                override fun onConfirm() {
                    // Runs before the permission is stored. It only acts when WallpaperHost holds
                    // a delegate.
                    reportSubscribe()
                    permission.NetPermissionHelper.updateSpPermission(
                        this@MagazineRouterActivity,
                        true,
                        true,
                        "MagazineRouterActivity.onPositiveButtonClick"
                    )
                    PrivacyInfoReporter.savePrivacyInfo(this@MagazineRouterActivity, "setting")
                    openWallpaperTab()
                }

                override fun onCancel() {
                    // Cancelling leaves without opening the wallpaper tab.
                    finish()
                }

                override fun onDismiss() {
                }
            }
        )
    }

    /**
     * 确保 [MagazineServiceDelegate2] 实例存在，不存在时创建并通过
     * [WallpaperHost.setWallpaper] 静态持有。
     */
    private fun ensureService() {
        // An existing delegate is reused as is, and this activity's listener is not added to it.
        if (WallpaperHost.getWallpaper() == null) {
            val svc = MagazineServiceDelegate2(this, true, false, null, false)
            WallpaperHost.setWallpaper(svc)
            svc.addListener(serviceListener)
        }
    }

    /** 跳转到壁纸 tab。来源为 theme 时携带 from=89。 */
    private fun openWallpaperTab() {
        // Read from the activity's own launch intent; the local Intent declared next shadows that
        // name.
        val key = intent?.getStringExtra("comp_from")
        val intent = Intent(this, WallpaperTabActivity::class.java)
        if ("theme" == key) {
            // Only the exact value "theme" adds the extra. A null or any other value adds nothing.
            intent.putExtra("from", "89")
        }
        ActivityStarter2.startActivitySafely(this, intent)
        finish()
    }

    /** 上报订阅。 */
    private fun reportSubscribe() {
        // The getter is called again for each use below, so every call relies on the holder still
        // returning the delegate checked here.
        if (WallpaperHost.getWallpaper() != null) {
            val bundle = BundleBuilder(5110)
                .putInt("value", 1)
                .build()
            WallpaperHost.getWallpaper().updatePermission(bundle)
            val args = Bundle()
            args.putInt("operation", 6802)
            WallpaperHost.getWallpaper().notifyPrivacyAgree(args)
        }
    }

    /**
     * 服务监听：暂未展示 UI。
     */
    private class RouterListener : MagazineServiceDelegate2.ServiceListener {
        /**
         * Every callback is empty. The listener is attached only to a delegate this activity
         * creates itself.
         */
        override fun onSettingsUpdate(data: Bundle?) {
        }

        /**
         * 广告配置变化回调。
         */
        override fun onAdConfigChanged(configBundle: Bundle?) {
        }

        /**
         * 广告数据变化回调。
         */
        override fun onAdDataChanged(adListBundle: Bundle?) {
        }

        /**
         * 列表变化回调。
         */
        override fun onWallpaperListChanged(
            list: PreviewWallpaperList?,
            requestByUser: Boolean,
            errCode: Int
        ) {
        }
    }
}
