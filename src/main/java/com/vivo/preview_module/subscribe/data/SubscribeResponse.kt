/*
 * Immutable pair of a status code and a message, typed as IMagazineBean.
 */
package com.vivo.preview_module.subscribe.data

import com.vivo.base_library.beans.IMagazineBean

data class SubscribeResponse(
    val stat: Int,
    val msg: String
) : IMagazineBean
