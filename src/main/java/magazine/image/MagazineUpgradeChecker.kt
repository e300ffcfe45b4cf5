/*
 * Switches the keyguard to the default theme when the ROM version check passes and the magazine
 * theme is active.
 */
package magazine.image

import android.content.Context
import com.vivo.base_library.utils.KeyguardThemeManager2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.VersionUtils

/**
 * 系统升级到 OriginOS 后调整锁屏杂志主题
 */
object MagazineUpgradeChecker {

    fun checkAndAdjustOnUpgrade(context: Context) {
        // Both conditions must hold, otherwise nothing changes.
        if (VersionUtils.isRomAtLeast121() && KeyguardThemeManager2.isFosMagazineTheme(context)) {
            LogUtils2.debug("magazineChecker", "adjust magazine on upgrade OriginOS")
            KeyguardThemeManager2.switchToDefaultTheme(context)
        }
    }
}
