/*
 * Adapts a CollectionDoubleColumnData item to the display hooks of ImageItemView. Each override
 * reads the current mInfo to decide whether the collection, group progress, link and subscription
 * parts apply, and supplies their text. With a null mInfo, the text getters return empty strings,
 * but canShowCollection and canShowGroupProgress return true. Loading passes the item's fImageId
 * and url first to onLoadImage and then to loadNetImage, and two items count as the same wallpaper
 * when their fImageId matches.
 */
package com.vivo.preview_module.pager.view.image.adapter

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.vivo.base_library.beans.subscription.CollectionDoubleColumnData

class CollectionDataImageItemView : ImageItemView<CollectionDoubleColumnData> {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context,attrs: AttributeSet?,defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Only fFrom "3" hides the collection; any other value, including a null item, shows it.
     */
    override fun canShowCollection(): Boolean {
        return mInfo?.fFrom != "3"
    }

    /**
     * Only fFrom "4" hides group progress.
     */
    override fun canShowGroupProgress(): Boolean {
        return mInfo?.fFrom != "4"
    }

    override fun canShowLinkInContent(): Boolean {
        return !TextUtils.isEmpty(mInfo?.linkUrl)
    }

    override fun getCollectionName(): String {
        return mInfo?.collectionBean?.name ?: ""
    }

    /**
     * Counts below 2 give an empty string, so 0 or 1 images show no number, while 5 gives "5".
     */
    override fun getCollectionNum(): String {
        val collectionNum = if (mInfo != null && mInfo?.collectionBean != null) {
            mInfo?.collectionBean!!.collectionImgNum
        } else {
            0
        }
        return if (collectionNum < 2) "" else "$collectionNum"

    }

    override fun getCpServiceName(): String {
        return mInfo?.cpServiceName ?: ""
    }

    override fun getTitle(): String {
        return if (mInfo?.canShowTitle() == true) {
            mInfo?.title ?: ""
        } else ""
    }

    /**
     * Unlike getTitle, this ignores canShowTitle and blanks the title only for local wallpapers.
     */
    override fun getTitleContent(): String {
        return if(isLocalWallpaper()) "" else mInfo?.title ?: ""
    }

    override fun isCollection(): Boolean {
        // The collection id must be present and above 0; an id of 0 is not a collection.
        return mInfo?.collectionBean?.id != null && mInfo?.collectionBean?.id!! > 0
    }

    override fun isGroup(): Boolean {
        // A group needs a non-empty fGroupId and more than one member; a null fGroupNum counts as
        // 0.
        return !TextUtils.isEmpty(mInfo?.fGroupId) && (mInfo?.fGroupNum ?: 0) > 1
    }

    override fun isLocalWallpaper(): Boolean {
        // A grouped item is never treated as local here, even if the item's own check says it is
        // local.
        return if (mInfo != null && mInfo!!.isLocalWallpaper() && TextUtils.isEmpty(mInfo?.fGroupId)) true else false
    }

    override fun isRecallWallpaper(): Boolean {
        return mInfo?.imgType == -1
    }

    override fun isSubscribed(): Boolean {
        return mInfo?.collectionBean != null && mInfo?.collectionBean!!.isSubscribed()
    }

    override fun setImgSize(size: String?) {
        mInfo?.imgSize = size
    }

    override fun loadImage(data: CollectionDoubleColumnData?) {
        onLoadImage(data?.fImageId, data?.url)
        loadNetImage(data?.url, data?.fImageId)
    }

    override fun isSameWallpaper(data: CollectionDoubleColumnData?): Boolean {
        return data != null && mInfo != null && mInfo?.fImageId == data.fImageId
    }

}
