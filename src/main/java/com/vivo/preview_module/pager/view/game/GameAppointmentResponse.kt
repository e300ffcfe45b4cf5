/*
 * Holds a nullable status code and message as an IMagazineBean.
 */
package com.vivo.preview_module.pager.view.game

import com.vivo.base_library.beans.IMagazineBean

data class GameAppointmentResponse(
    var stat: Int?,
    var msg: String?
) : IMagazineBean {
}
