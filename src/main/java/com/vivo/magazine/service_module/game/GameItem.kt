/*
 * Holds one game ad item as received, plus a locally assigned urlLocal, and decides whether its
 * start and end times bracket the present moment.
 */
package com.vivo.magazine.service_module.game

import android.text.TextUtils
import com.vivo.base_library.beans.IMagazineBean
import com.vivo.base_library.utils.LogUtils
import com.vivo.base_library.utils.TimeUtils

data class GameItem
(
    val gameId: String?,
    val title: String?,
    val content: String?,
    val pkgName: String?,
    val click: String?,
    val aptUrl: String?,
    val beforeTip: String?,
    val afterTip: String?,
    val adType: String?,
    val imgUrl: String?,
    val gameps: String?,
    val showScene: Int?,
    val startTime: String?,
    val endTime: String?
) : IMagazineBean {

    // Declared outside the constructor, so the data class copy, equals and hashCode ignore it.
    var urlLocal: String? = null

    // A null or empty bound counts as open on that side, so no startTime with an endTime later
    // than now gives true; the result is logged together with both partial results.
    fun gameValid(): Boolean {
        var ret = true
        val startValid = TextUtils.isEmpty(startTime)
                || TimeUtils.isBeforeNow(startTime, "yyyy-MM-dd HH:mm:ss")
        val endValid = TextUtils.isEmpty(endTime)
                || TimeUtils.isAfterNow(endTime, "yyyy-MM-dd HH:mm:ss")
        ret = startValid && endValid

        LogUtils.i(
            "GameItem", "gameValid:" +
                    ",startValid:" + startValid +
                    ",endValid:" + endValid +
                    ",result:" + ret +
                    ",gameId:" + gameId +
                    ",title:" + title +
                    ",startTime:" + startTime +
                    ",endTime:" + endTime
        )
        return ret
    }

}
