/*
 * Bundles one image's info, optional report parameters and a page flag, plus mutable extras that
 * are set after construction. The fill methods copy image or group data into the CollectionBean
 * held by subscribeImageInfo. Each returns false when a required field is missing.
 * clearCollectionImageInfo blanks the image fields again. Because that bean may be shared with the
 * source object, these edits are visible there too.
 */
package subscribe

import android.graphics.drawable.Drawable

class SubscribeParams(
    val subscribeImageInfo: SubscribeImageInfo,
    val reportParams: SubscribeReportParams?,
    val isFromDoubleColumnPage: Boolean
) {

    /**
     * The mutable extras below are left out of equals and hashCode, so changing them never changes
     * equality.
     */
    var emptyWallpaperInfo: Any? = null
    var drawable: Drawable? = null
    var pageTitle: String? = null
    var subscribed: Boolean = false
    var imageList: List<*>? = null

    /**
     * Only the image and group fields are reset; name, coverUrl and collectionImgNum keep their
     * values.
     */
    fun clearCollectionImageInfo() {
        with(subscribeImageInfo.collectionBean) {
            imageId = ""
            imageUrl = ""
            groupId = ""
            isGroupScene = GROUP_SCENE_NONE
        }
    }

    /**
     * All checks run before any write, so a false return leaves the bean untouched. For example,
     * groupId "" returns false even when title and url are present.
     */
    fun fillGroupCollection(): Boolean {
        val imageTitle = subscribeImageInfo.imageTitle ?: return false
        val imageUrl = subscribeImageInfo.imageUrl ?: return false
        val groupId = subscribeImageInfo.groupId?.takeIf { it.isNotEmpty() } ?: return false

        with(subscribeImageInfo.collectionBean) {
            this.groupId = groupId
            isGroupScene = GROUP_SCENE_GROUP
            name = imageTitle
            coverUrl = imageUrl
            collectionImgNum = subscribeImageInfo.groupNum
        }
        return true
    }

    fun fillImageCollection(): Boolean {
        // Needs a non-empty imageId and a non-null url and title. A null groupId is then stored as
        // "".
        val imageId = subscribeImageInfo.imageId?.takeIf { it.isNotEmpty() } ?: return false
        val imageUrl = subscribeImageInfo.imageUrl ?: return false
        val imageTitle = subscribeImageInfo.imageTitle ?: return false

        with(subscribeImageInfo.collectionBean) {
            this.imageId = imageId
            this.imageUrl = imageUrl
            groupId = subscribeImageInfo.groupId ?: ""
            isGroupScene = GROUP_SCENE_NONE
            // Only a bean that isn't a collection gets a count, and it is at least 1: groupNum 0
            // gives 1, groupNum 5 gives 5.
            if (isCollection().not()) {
                collectionImgNum = subscribeImageInfo.groupNum.coerceAtLeast(1)
            }
            // The title replaces the name only for beans whose id is -1.
            if (id == DEFAULT_COLLECTION_ID) {
                name = imageTitle
            }
        }
        return true
    }

    fun isGnaGroup(): Boolean {
        // Matches any casing ("GNA" counts), and a null groupId gives false.
        return subscribeImageInfo.groupId.equals("gna", ignoreCase = true)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscribeParams) return false

        if (subscribeImageInfo != other.subscribeImageInfo) return false
        if (reportParams != other.reportParams) return false
        if (isFromDoubleColumnPage != other.isFromDoubleColumnPage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = subscribeImageInfo.hashCode()
        // Null reportParams contribute 0, matching equals, where two nulls compare equal.
        result = 31 * result + (reportParams?.hashCode() ?: 0)
        // the flag contributes 1 or 0
        result = 31 * result + (if (isFromDoubleColumnPage) 1 else 0)
        return result
    }

    override fun toString(): String {
        // emptyWallpaperInfo is printed as a boolean that is true when it is absent, not as its
        // value.
        return "SubscribeParams(isFromDoubleColumnPage=$isFromDoubleColumnPage, emptyWallpaperInfo=${emptyWallpaperInfo == null}, subscribeImageInfo=$subscribeImageInfo)"
    }

    /**
     * The required values are fixed when the Builder is made. Setters return the builder for
     * chaining. Each build() creates a new SubscribeParams around the same subscribeImageInfo, so
     * every result edits the same CollectionBean.
     */
    class Builder(
        private val subscribeImageInfo: SubscribeImageInfo,
        private val reportParams: SubscribeReportParams?
    ) {
        private var emptyWallpaperInfo: Any? = null
        private var drawable: Drawable? = null
        private var isFromDoubleColumnPage: Boolean = false

        fun setEmptyWallpaperInfo(emptyWallpaperInfo: Any?): Builder {
            this.emptyWallpaperInfo = emptyWallpaperInfo
            return this
        }

        fun setDrawable(drawable: Drawable?): Builder {
            this.drawable = drawable
            return this
        }

        fun setFromDoubleColumnPage(fromDoubleColumnPage: Boolean): Builder {
            isFromDoubleColumnPage = fromDoubleColumnPage
            return this
        }

        fun build(): SubscribeParams {
            // pageTitle, subscribed and imageList are not set by the builder and keep their
            // defaults.
            return SubscribeParams(subscribeImageInfo, reportParams, isFromDoubleColumnPage).apply {
                this.emptyWallpaperInfo = this@Builder.emptyWallpaperInfo
                this.drawable = this@Builder.drawable
            }
        }
    }

    companion object {
        /**
         * Scene codes written to isGroupScene, and the bean id that lets fillImageCollection
         * overwrite the name.
         */
        private const val GROUP_SCENE_NONE = 0
        private const val GROUP_SCENE_GROUP = 1
        private const val DEFAULT_COLLECTION_ID = -1
    }
}
