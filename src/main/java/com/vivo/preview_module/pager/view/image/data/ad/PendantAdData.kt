/*
 * Holds one ad placed in the image stream: its position, its AdInfo, the request id, the ad-slot
 * id and an interval. It has value equality over all five fields. The class could be replaced by a
 * data class, but it is written out by hand.
 */
package com.vivo.preview_module.pager.view.image.data.ad

import com.vivo.magazine.service_module.ad.parcelable.AdInfo

class PendantAdData constructor(
    // 广告在图片流中的位置
    var adPosition: Int,
    // 广告信息
    private val adInfo: AdInfo,
    // 请求id
    private val requestId: String?,
    // 广告位id
    private val adPositionId: String?,
    val interval: Int,
) {
    fun getAdInfo(): AdInfo {
        return this.adInfo
    }

    fun getRequestId(): String? {
        return this.requestId
    }

    fun getAdPositionId(): String? {
        return this.adPositionId
    }

    /**
     * Two objects are equal only when all five fields match. AdInfo is compared with its own
     * equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PendantAdData) return false

        if (adPosition != other.adPosition) return false
        if (adInfo != other.adInfo) return false
        if (requestId != other.requestId) return false
        if (adPositionId != other.adPositionId) return false
        if (interval != other.interval) return false

        return true
    }

    /**
     * Uses the same five fields as equals, combined with the multiplier 31, with null ids counted
     * as 0. Keep it in step with equals when adding fields.
     */
    override fun hashCode(): Int {
        var result = adPosition.hashCode()
        result = 31 * result + adInfo.hashCode()
        result = 31 * result + (requestId?.hashCode() ?: 0)
        result = 31 * result + (adPositionId?.hashCode() ?: 0)
        result = 31 * result + interval.hashCode()
        return result
    }

    override fun toString(): String {
        return ("PendantAdData(adPosition=" + this.adPosition + ", adInfo=" + this.adInfo +
                ", requestId=" + this.requestId + ", adPositionId=" + this.adPositionId +
                ", interval=" + this.interval + ")")
    }
}
