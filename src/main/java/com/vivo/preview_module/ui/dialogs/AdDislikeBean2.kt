/*
 * Holds one dislike option (id, display name, type), with equality and hashing over all three
 * fields, nulls included.
 */
package com.vivo.preview_module.ui.dialogs

class AdDislikeBean2(val id: String?, val name: String?, private val type: Int?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdDislikeBean2) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (type != other.type) return false
        return true
    }

    override fun hashCode(): Int {
        // A null field hashes as 0, so a bean with all three fields null hashes to 0.
        var result = (id?.hashCode() ?: 0) * 31 + (name?.hashCode() ?: 0)
        result = result * 31 + (type?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ADDislikeBean(id=$id, name=$name, type=$type)"
    }
}
