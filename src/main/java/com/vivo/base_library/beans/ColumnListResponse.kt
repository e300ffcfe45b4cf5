package com.vivo.base_library.beans

import com.vivo.base_library.beans.interfaces.IFlowResponseChecker

/**
 * Paging contract for the flow list: an absent or empty column list counts as empty, regardless of
 * the count already loaded.
 */
data class ColumnListResponse(
    var code: String,
    var msg: String,
    var data: DataBody
) : IFlowResponseChecker, IMagazineBean {
    // data may still be null when the bean is filled by reflection
    override fun dataEmpty(mCurrentTotalCount: Int): Boolean = data?.columns.isNullOrEmpty()
    /**
     * A missing data body reports no next page, so paging stops instead of failing.
     */
    override fun hasNextPage(): Boolean = data?.hasNext ?: false

    /**
     * @param columns	包含专栏信息的列表
     * @param hasNext	是否有下一页，true：有
     * @param preLastColumnFlag	上一页专栏的第1个专栏是否为特殊专栏，1：是，0：否
     */
    data class DataBody(
        var columns: List<ColumnData>,
        var hasNext: Boolean,
        var preLastColumnFlag: Int
    ) : IMagazineBean

    /**
     * @param title	专栏标题
     * @param synopsis	专栏摘要
     * @param backThumb	专栏背景缩略图
     * @param topicId	专栏id
     * @param specialColumnFlag	是否为特殊专栏，0：否，1：是
     */
    data class ColumnData(
        var title: String = "",
        var synopsis: String = "",
        var backThumb: String = "",
        var topicId: Int = 0,
        var specialColumnFlag: Int = 0
    ) : FlowBaseInfo(), IMagazineBean
}
