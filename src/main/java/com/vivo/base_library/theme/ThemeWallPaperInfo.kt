/*
 * Mutable wallpaper-apply record of service, package, nested resource identifiers and apply scene,
 * with null or zero defaults.
 */
package com.vivo.base_library.theme

import com.vivo.base_library.beans.IMagazineBean

data class ThemeWallPaperInfo(var service: String? = null, var packageName: String? = null, var id: IdBean? = null, var applyScene: Int? = null):IMagazineBean {
    data class IdBean(var resId: String? = null, var innerId: Int = 0):IMagazineBean
}
