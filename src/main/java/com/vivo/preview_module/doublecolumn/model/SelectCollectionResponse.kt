/*
 * Wraps the outer response of the collection request: status code, message, total count, a paging
 * flag and a nullable, reassignable list of SelectCollectionData. Its helpers judge whether the
 * request succeeded and whether the first collection has images.
 */
package com.vivo.preview_module.doublecolumn.model

import com.vivo.base_library.beans.IMagazineBean
import com.vivo.base_library.utils.ListUtils

/**
 *@Description: 收藏夹-接口返回 字段最外层解析
 */
data class SelectCollectionResponse(
    val stat: Int,
    val msg: String,
    val total: Int,
    val hasNext: Boolean,
    var data: List<SelectCollectionData>?
) : IMagazineBean {

    /**
     * Success needs all three: stat 200, a positive total and a non-empty data list; e.g. stat 200
     * with total 0 counts as a failure.
     */
    fun isRequestSuccess() =
        stat == 200 && total > 0 && ListUtils.isNotEmpty(data)

    /**
     * Looks only at the first collection: true when data is null or empty, or when
     * data[0].showImgs is empty.
     */
    fun isShowImgsEmpty(): Boolean =
        ListUtils.isEmpty(data) || ListUtils.isEmpty(data?.get(0)?.showImgs)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectCollectionResponse) return false

        if (stat != other.stat) return false
        if (msg != other.msg) return false
        if (total != other.total) return false
        if (hasNext != other.hasNext) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        var result = stat.hashCode()
        result = 31 * result + msg.hashCode()
        result = 31 * result + total.hashCode()
        result = 31 * result + (if (hasNext) 1 else 0)
        // A null data list hashes as 0, matching equals, where two null lists are equal.
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }
}
