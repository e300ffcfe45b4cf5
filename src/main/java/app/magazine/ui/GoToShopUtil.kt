/*
 * Opens an app store details page for a short-video app. openShop builds query parameters from the
 * shared download model. When they exist, startShopIntent sends a market details intent with the
 * returned action and package name, restricted to one store package and carrying a map of caller
 * info. Nothing is launched when the parameters are null.
 */
package app.magazine.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.vivo.base_library.utils.ActivityStarter2
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.preview_module.pager.view.wallpaper.download.AppDownloadUtils
import com.vivo.preview_module.pager.view.wallpaper.download.bean.DownLoadShortVideoAPKModel

abstract class GoToShopUtil {
    companion object {
        private fun startShopIntent(
            context: Context, action: String?, uri: String?,
            shop_page_id: String?, module_id: String?
        ) {
            val intent = Intent()
            intent.action = action
            val data = Uri.Builder().scheme("market").authority("details")
                .appendQueryParameter("id", uri).build()
            intent.setPackage("com.evmerel.appstore")
            intent.data = data
            val param = HashMap<String, String>()
            param["is_auto_down"] = false.toString()
            param["th_name"] = "com.vivo.magazine"
            param["th_version"] = CommonUtil2.getVersionCode().toString()
            intent.putExtra("param", param)
            // Starting an activity from a non-Activity context needs a new task, so the flag is
            // added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ActivityStarter2.startActivitySafely(context, intent)
        }

        fun openShop(context: Context) {
            val params = AppDownloadUtils.buildShortVideoQueryParams(DownLoadShortVideoAPKModel.INSTANCE.bean)
            LogUtils2.info("GoToShopUtil", "request:$params")
            if (params != null) {
                startShopIntent(context, params.action, params.packageName, null, null)
            }
        }
    }
}
