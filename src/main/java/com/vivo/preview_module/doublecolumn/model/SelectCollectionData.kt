/*
 * Describes one collection as parsed fields (id, name, text, cover and background URLs, image
 * count) plus the ImgInfo images it shows. Equality and hashing both cover all seven fields.
 */
package com.vivo.preview_module.doublecolumn.model

import com.vivo.base_library.beans.IMagazineBean

/**
 *@Description: 收藏夹-字段解析
 */
data class SelectCollectionData(
    val id: Int,
    val name: String,
    val content: String,
    val coverUrl: String,
    val backgroundUrl: String,
    val collectionImgNum: Int,
    val showImgs: List<ImgInfo>
) : IMagazineBean {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectCollectionData) return false

        // List equality compares showImgs element by element in order through ImgInfo.equals, so
        // the empty-thumbnail rule there carries over to whole collections.
        return other.id == id &&
                other.name == name &&
                other.content == content &&
                other.coverUrl == coverUrl &&
                other.backgroundUrl == backgroundUrl &&
                other.collectionImgNum == collectionImgNum &&
                other.showImgs == showImgs
    }

    override fun hashCode(): Int {
        // Uses the usual 31-multiplier mix in the same field order as equals, so objects that
        // compare equal get equal hashes.
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + coverUrl.hashCode()
        result = 31 * result + backgroundUrl.hashCode()
        result = 31 * result + collectionImgNum.hashCode()
        result = 31 * result + showImgs.hashCode()
        return result
    }
}
