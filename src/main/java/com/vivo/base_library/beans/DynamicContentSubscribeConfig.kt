/*
 * Carries three nullable string fields, all defaulting to null, as an IMagazineBean.
 */
package com.vivo.base_library.beans

data class DynamicContentSubscribeConfig(
    var tempSwitch: String? = null,
    var content: String? = null,
    var actionContent: String? = null
) : IMagazineBean
