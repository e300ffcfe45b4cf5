/*
 * Pairs a position string with a component id and a reported flag, and gives value equality and
 * hashing over all three fields.
 */
package com.vivo.base_library.beans.subscription

data class CollectionReportBean(
    val position: String? = null,
    val compId: String? = null,
    var isReported: Boolean = false) {


    /**
     * isReported is mutable yet part of equals and hashCode, so flipping it changes the hash of a
     * bean already used as a set element or map key.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CollectionReportBean) return false

        if (position != other.position) return false
        if (compId != other.compId) return false
        if (isReported != other.isReported) return false

        return true
    }

    override fun hashCode(): Int {
        var result = position?.hashCode() ?: 0
        result = 31 * result + (compId?.hashCode() ?: 0)
        result = 31 * result + (if (isReported) 1 else 0)
        return result
    }


    override fun toString(): String {
        return "CollectionReportBean(position=$position, compId=$compId, isReported=$isReported)"
    }

}
