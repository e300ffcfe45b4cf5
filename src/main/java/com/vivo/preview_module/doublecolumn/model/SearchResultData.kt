/*
 * Paged search result payload: whether more pages follow, page size, the result items and the
 * total count.
 */
package com.vivo.preview_module.doublecolumn.model

import com.vivo.base_library.beans.IMagazineBean
import com.vivo.preview_module.doublecolumn.bean.DoubleColumnBean

data class SearchResultData(
    val hasNext: Boolean,
    val pageSize: Int,
    val resList: List<DoubleColumnBean>,
    val total: Int
) : IMagazineBean
