/*
 * Wraps another strategy with fixed extras: a bundle from the caller is changed in place, with
 * proxyExtra's values replacing any shared keys, before delegation; with no bundle, proxyExtra
 * itself is passed.
 */
package wallpaper.data

import android.os.Bundle
import com.vivo.magazine.service_module.WallpaperInfo
import com.vivo.magazine.service_module.data.strategy.IWallpaperStrategy

class ProxyWallpaperStrategy(private val proxyExtra:Bundle, private val proxy: IWallpaperStrategy) :
    IWallpaperStrategy {
    override fun doStrategy(outList: MutableList<WallpaperInfo>?, extra: Bundle?) {
        if (extra != null) {
            extra.putAll(proxyExtra)
            proxy.doStrategy(outList, extra)
        } else {
            proxy.doStrategy(outList, proxyExtra)
        }
    }
}
