/*
 * Holds one collection image as an id plus a thumbnail string, compared by value.
 */
package com.vivo.preview_module.doublecolumn.model

import android.text.TextUtils
import com.vivo.base_library.beans.IMagazineBean

/**
 *@Description: 收藏夹-图片数据
 */
data class ImgInfo(
    val imgId: String,
    val thumbVivo: String
) : IMagazineBean {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImgInfo) return false

        // Distinct instances with an empty thumbVivo never compare equal, even to a
        // field-for-field copy; only the identity check above can match them.
        return other.imgId == imgId
                && other.thumbVivo == thumbVivo
                && !TextUtils.isEmpty(thumbVivo)
    }

    override fun hashCode(): Int {
        var result = imgId.hashCode()
        result = 31 * result + thumbVivo.hashCode()
        return result
    }
}
