/*
 * Holds three nullable strings and two nullable Ints, each null unless a caller sets it.
 */
package com.vivo.base_library.beans

data class DynamicGuideWordConfig(
    var tempSwitch: String? = null,
    var guideWord: String? = null,
    var recommendGuideWord: String? = null,
    var publishDays: Int? = null,
    var rank: Int? = null
) : IMagazineBean
