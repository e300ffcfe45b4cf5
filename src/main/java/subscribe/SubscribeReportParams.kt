/*
 * Holds the fields reported for a subscribe action. Its equals, hashCode and toString behave like
 * a data class's. They cover all ten constructor fields in the same order, and equal objects
 * always produce equal hashes.
 */
package subscribe

class SubscribeReportParams(
    val collectionId: String,
    val position: String?,
    val source: String,
    val imageId: String?,
    val requestId: String?,
    val algoId: String?,
    val imageSize: String?,
    val imageType: Int,
    val imgType: Int?,
    val groupId: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscribeReportParams) return false

        // Comparison stops at the first field that differs; nullable fields compare equal when
        // both are null.
        if (collectionId != other.collectionId) return false
        if (position != other.position) return false
        if (source != other.source) return false
        if (imageId != other.imageId) return false
        if (requestId != other.requestId) return false
        if (algoId != other.algoId) return false
        if (imageSize != other.imageSize) return false
        if (imageType != other.imageType) return false
        if (imgType != other.imgType) return false
        if (groupId != other.groupId) return false

        return true
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier fold: with only the collectionId hash h and every nullable field
        // null, the next step gives 31*h, and each following step multiplies by 31 again and adds
        // that field's hash or 0.
        var result = collectionId.hashCode()
        result = 31 * result + (position?.hashCode() ?: 0)
        result = 31 * result + source.hashCode()
        result = 31 * result + (imageId?.hashCode() ?: 0)
        result = 31 * result + (requestId?.hashCode() ?: 0)
        result = 31 * result + (algoId?.hashCode() ?: 0)
        result = 31 * result + (imageSize?.hashCode() ?: 0)
        result = 31 * result + imageType.hashCode()
        result = 31 * result + (imgType?.hashCode() ?: 0)
        result = 31 * result + (groupId?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every field, nulls as "null", for logging and debugging.
     */
    override fun toString(): String {
        return "SubscribeReportParams(collectionId=$collectionId, position=$position, source=$source, " +
            "imageId=$imageId, requestId=$requestId, algoId=$algoId, imageSize=$imageSize, " +
            "imageType=$imageType, imgType=$imgType, groupId=$groupId)"
    }
}
