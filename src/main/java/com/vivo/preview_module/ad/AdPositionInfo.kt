/*
 * Holds one ad slot's fixed original position, its movable expected and computed absolute
 * positions, and its timeout and exposure limits; reset() clears the computed positions so they
 * must be worked out again.
 */
package com.vivo.preview_module.ad

data class AdPositionInfo(
    val originPos: Int,           //原始位置, 只保存，一旦分配不会变化
    var expectPos: Int,           //期望插入广告的位置
    val positionId: String = "",
    val timeOut: Long = 800,      //超时时间 毫秒
    val maxExposeTimes: Int = 10,    //最大曝光次数
    var exposePosAbsolute: Int = -1,         //实际广告位绝对位置
    var validState: Int = STATE_NORMAL,     //用以标记计算是否可用
    val groupNum: Int = 1,       //3+1 评述广告每个段占多少条,3为3条资讯后接1条广告,1为每条资讯后接 一条广告
    var predicatePosAbsolute: Int = -1,
    var predicatePosAbsoluteLeft: Int = -1
) {

    //置为共用状态
    fun reset() {
        // After this, isValid() returns false until validState is set back to STATE_NORMAL.
        validState = STATE_INITIAL
        expectPos = -1
        exposePosAbsolute = -1
        predicatePosAbsolute = -1
        predicatePosAbsoluteLeft = -1
    }

    //曝光位置是否计算
    fun hasExposePosAbsolute(): Boolean {
        // -1 means unset, both by default and after reset(), so position 0 counts as computed.
        return exposePosAbsolute >= 0
    }

    //当前的位置是否可用
    fun isValid(): Boolean {
        return validState == STATE_NORMAL
    }

    companion object {

        //表示该位分配后，还未计算好实际曝光位置, 用初始状态标记一下状态
        val STATE_NORMAL = 0  //正常标记
        /**
         * A new slot starts at STATE_NORMAL by default; only reset() sets this value.
         */
        val STATE_INITIAL = 1  //初始标记
    }
}
