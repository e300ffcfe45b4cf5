/*
 * Creates the launcher shortcut by broadcasting the legacy INSTALL_SHORTCUT intent. The intent
 * carries the shared shortcut title, an icon resource and an explicit launch intent for one fixed
 * activity. isPlaying and isMuted both call installShortcut, so they behave the same: true once
 * the broadcast is sent, false if building or sending it throws.
 */
package playback

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.vivo.base_library.R
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.LogUtils2

class LegacyPlaybackController(context: Context?) : AbstractShortcutWorker(context) {

    /**
     * Returns true as soon as the broadcast is sent; a broadcast gives no acknowledgement, so true
     * does not show that a launcher created the shortcut.
     */
    private fun installShortcut(): Boolean {
        val shortCutIntent = Intent("com.android.launcher.action.INSTALL_SHORTCUT")
        // Setting duplicate to false asks receivers not to add a second copy under the same name.
        shortCutIntent.putExtra("duplicate", false)
        shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, CommonUtil2.getShortcutTitle())
        val iconRes = Intent.ShortcutIconResource.fromContext(
            getContext(),
            R.drawable.vivo_magazine_app_icon
        )
        shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes)
        val launchIntent = Intent()
        launchIntent.setComponent(
            ComponentName(
                "com.vivo.magazine",
                "com.vivo.preview_module.column.MainPageActivityForLauncher"
            )
        )
        shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent)
        // getContext()!! throws when the context is null; both callers catch this and return
        // false.
        getContext()!!.sendBroadcast(shortCutIntent)
        return true
    }

    override fun isPlaying(): Boolean {
        return try {
            installShortcut()
        } catch (e: Exception) {
            LogUtils2.warn(TAG, "updateShortCut err, $e")
            return false
        }
    }

    override fun isMuted(): Boolean {
        return try {
            installShortcut()
        } catch (e: Exception) {
            LogUtils2.warn(TAG, "createShortCut err, $e")
            return false
        }
    }

    public companion object {
        private const val TAG = "ShortCutWorkerCompatN"
    }
}
