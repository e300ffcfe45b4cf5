/*
 * Picks where a game deep link goes: the game's own package if installed, else the game space
 * package with the link's scheme replaced, provided that package's manifest meta-data allows it.
 * The jump itself is left to the callback.
 */
package app.evrivex

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import jump.JumpCallback
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.PackageUtils

class EvriVexHelper {

    private var callback: JumpCallback? = null

    /**
     * 跳转到游戏空间
     *
     * @param pkgName 包名
     */
    fun jumpToGameSpace(context: Context?, deepLink: String?, pkgName: String?): Boolean {
        // Returns true here even when no callback is set, so true means a target was found, not
        // that a jump happened.
        if (PackageUtils.isPackageInstalled(context, pkgName)) {
            callback?.invoke(deepLink)
            return true
        }
        if (PackageUtils.isPackageInstalled(context, "com.vivo.gamespace")) {
            val gameSpaceDpLink = replaceWithVivoGameScheme(deepLink)
            LogUtils2.debug(TAG, "gameSpaceDpLink: $gameSpaceDpLink")
            // An unchanged link means it was empty or null, parsing failed, or it already had the
            // game space scheme.
            if (gameSpaceDpLink == deepLink) {
                LogUtils2.info(TAG, "Deeplink is same because of replace failure.")
                return false
            }
            // context must be non-null on this path or the assertion throws.
            val applicationInfo = context!!.packageManager.getApplicationInfo(
                "com.vivo.gamespace", PackageManager.GET_META_DATA
            )
            // A missing key reads as 0 and missing meta-data as null; both fail the check.
            if (applicationInfo.metaData?.getInt("SUPPORT_SPACE_DP") == 1) {
                callback?.invoke(gameSpaceDpLink)
                return true
            }
            LogUtils2.info(TAG, "Don't support jumping game space.")
        }
        return false
    }

    private fun replaceWithVivoGameScheme(deepLink: String?): String? {
        if (TextUtils.isEmpty(deepLink)) {
            return deepLink
        }
        return try {
            Uri.parse(deepLink).buildUpon().scheme("vivogamespace").build().toString()
        } catch (t: Throwable) {
            LogUtils2.warnWithThrowable(TAG, "replaceVivoGame", t)
            deepLink
        }
    }

    fun setCallback(callback: JumpCallback?) {
        this.callback = callback
    }

    companion object {
        private const val TAG = "EvriVexHelper"
    }
}
