/*
 * Server reply for a search result page that tells the network layer which JSON fields hold the
 * status code, message and data. A reply counts as successful when stat is 0 or 200.
 */
package com.vivo.preview_module.doublecolumn.model

import com.quadedor.vv.netlibrary.IServerResponse
import com.vivo.base_library.beans.IMagazineBean

data class SearchResultListResponse(
    val data: SearchResultData,
    val msg: String,
    val stat: Int
) : IServerResponse, IMagazineBean {
    override fun getCodeFieldName(): String = "stat"

    override fun getCodeFieldName2(): String = "retcode"

    override fun getMessageFieldName(): String = "msg"

    override fun getDataFieldName(): String = "data"

    override fun isDataUnchanged(): Boolean = false

    /**
     * Both values count as success, e.g. stat 200 passes and stat 500 fails.
     */
    override fun isSuccess(): Boolean = stat == 0 || stat == 200
}
