/*
 * Holds one double-column wallpaper item and maps its f-prefixed constructor values onto the
 * IImageBase interface, so most overrides just return a field or a fixed empty value. A few
 * getters work out their answer. The image URL prefers a local file that exists, the image type
 * becomes 1 for groups, and for lock-screen history items (fFrom "4") with no content of their
 * own, the title and content come from the attached CollectionBean. Feedback state lives in two
 * private fields: a loaded flag set through setHasLoaded, and a FeedbackInfoBean that is set
 * through setFeedBackReasons and read by getFeedBackReason. Parcel support writes the constructor
 * values in declaration order except requestId, then the feedback bean and requestId, and the
 * Parcel constructor reads them back in that same order.
 */
package com.vivo.base_library.beans.subscription

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.vivo.base_library.beans.ColumnAdInfoWrapper
import com.vivo.base_library.beans.FeedBackReason
import com.vivo.base_library.beans.FeedBackRequestInfo
import com.vivo.base_library.beans.FeedbackInfoBean
import com.vivo.base_library.beans.IImageBase
import com.vivo.base_library.beans.ImageDetailInfo
import com.vivo.base_library.beans.FeedbackKt.createFeedBackReasons
import com.vivo.base_library.utils.FileUtils

/**
 * 双列数据
 */
data class CollectionDoubleColumnData(
        var fFrom: String?,
        var fImageId: String?,
        var fImageUrl: String?,
        var fImageLocal: String?,
        var fTitle: String?,
        var fContent: String?,
        var fLinkUrl: String?,
        var fStaticClick: String?,
        var fShareLink: String?,
        var fCpServiceName: String?,
        var fLikeNum: String?,
        var fIsLike: Boolean,
        var fShareType: Int,
        var fDataType: Int,
        private var fImgType: Int,
        var fAuthorPortraitsUrl: String?,
        var fCpServiceId: String?,
        var fCpId: Int = 0,
        var basicCoordinateRatio: String?,
        var collectionBean: CollectionBean?,
        var fGroupId: String? = null,
        var fGroupNum: Int,
        var algId: String? = null,
        var imgSize: String? = null,
        var groupPosition:Int = 0,
        var requestId: String? = null,
        var fAnalyzeCateList: String? = null,
        var fPassTime: String? = null,
        var fRank: String? = null,): IImageBase, Parcelable {

    /**
     * Set only through setHasLoaded and reported by hasLoaded; it is not written to the parcel, so
     * a restored copy starts as false.
     */
    private var mFeedBackHasRequested = false
    /**
     * Reasons supplied through setFeedBackReasons; they are parceled after every constructor value
     * and passed to createFeedBackReasons.
     */
    private var mFeedBackReasons: FeedbackInfoBean? = null

    override fun getAuthorClick(): String {
        return ""
    }

    override fun canShare(): Boolean {
        // Sharing is turned off only for share type 1; any other value, including 0, allows it.
        return shareType != 1
    }


    override fun canShowLink(): Boolean {
        // The link shows only when both the service id and the author portrait URL are non-empty.
        return !fCpServiceId.isNullOrEmpty() && !fAuthorPortraitsUrl.isNullOrEmpty()
    }

    override fun getCoordinateRatio(): String? {
        return basicCoordinateRatio
    }

    override fun getImgId(): String? {
        return fImageId
    }

    override fun getWallpaperId(): String? {
        // The wallpaper id is the same value as the image id.
        return imgId
    }

    override fun getReqId(): String? {
        return requestId
    }

    override fun getStaticClick(): String? {
        return fStaticClick
    }

    override fun getUrl(): String? {
        // Uses the local copy when FileUtils reports that it exists; otherwise it falls back to
        // the remote URL, which may be null.
        return if (FileUtils.isFileExist(fImageLocal)) fImageLocal else fImageUrl
    }

    override fun getAdId(): String {
        return ""
    }

    override fun getCpId(): Int {
        return fCpId
    }

    override fun getImgType(): Int {
        // A group (see isGroup) reports type 1 whatever fImgType holds. For example, fGroupId "g"
        // with fGroupNum 3 gives 1 even when fImgType is 2, which also makes isLocalWallpaper
        // false.
        return if (isGroup) 1 else fImgType
    }

    fun setImgType(imgType: Int) {
        // Stores the raw value; getImgType still returns 1 for groups.
        fImgType = imgType
    }

    override fun getTitle(): String? {
        // For lock-screen history entries whose own content is empty while the collection has
        // content, the collection name replaces fTitle; getContent and showCollectionContent test
        // the same condition.
        if (collectionBean != null && isLockScreenHistory) {
            if (TextUtils.isEmpty(fContent) && !TextUtils.isEmpty(collectionBean!!.content)) {
                return collectionBean!!.name
            }
        }
        return fTitle
    }

    override fun getVideoUrlLocal(): String {
        return ""
    }

    override fun setLikeNum(likeNum: String?) {

    }

    fun canShowTitle(): Boolean {
        // The title shows for data types 1, 3 and 5, or when the resolved image type is -1;
        // because imgType goes through getImgType, a group never qualifies through the -1 branch.
        return dataType == 1 || dataType == 5 || dataType == 3 || imgType == -1
    }

    override fun getAuthorId(): String {
        return ""
    }

    override fun getVideoUrl(): String {
        return ""
    }

    override fun getLikeNum(): String? {
        return fLikeNum
    }

    override fun getShareType(): Int {
        return fShareType
    }

    override fun getAdInfoWrapper(): ColumnAdInfoWrapper? {
        return null
    }

    override fun isVideoLink(): Boolean {
        return false
    }

    override fun getLinkUrl(): String? {
        return fLinkUrl
    }

    override fun getCpServiceId(): String? {
        return fCpServiceId
    }

    override fun getContent(): String? {
        // Follows the same fallback as getTitle: the collection's content is used only when this
        // item is lock-screen history, its own content is empty and the collection's content is
        // not.
        return if (collectionBean != null && isLockScreenHistory) {
            if (TextUtils.isEmpty(fContent) && !TextUtils.isEmpty(collectionBean!!.content)) {
                collectionBean!!.content
            } else {
                fContent
            }
        } else {
            fContent
        }
    }

    override fun getAuthorPortraitsUrl(): String? {
        return fAuthorPortraitsUrl
    }

    override fun isVideoWallpaper(): Boolean {
        return false
    }

    override fun getImageDetailInfo(): ImageDetailInfo {
        // Fills the details from the resolved getters, so content and urlLocal reflect the
        // collection fallback and the local-file preference; cpId becomes its decimal string, so 0
        // becomes "0".
        val detailInfo = ImageDetailInfo()
        detailInfo.cpServiceName = cpServiceName
        detailInfo.cpServiceId = fCpServiceId
        detailInfo.cpId = fCpId.toString() + ""
        detailInfo.headPortraitLocal = fAuthorPortraitsUrl
        detailInfo.content = content
        detailInfo.linkUrl = fLinkUrl
        detailInfo.likeNumber = fLikeNum
        detailInfo.urlLocal = url
        detailInfo.localUrlSize = imgSize
        detailInfo.setEntrance(entrance)
        return detailInfo
    }

    override fun getThirdID(): String {
        return ""
    }

    override fun getShareLink(): String? {
        return fShareLink
    }

    override fun isMoreWonderful(): Boolean {
        return false
    }

    override fun getPhotographer(): String {
        return ""
    }

    override fun hasLoaded(): Boolean {
        return mFeedBackHasRequested
    }

    override fun getLiked(): Boolean {
        return fIsLike
    }

    override fun getThirdSource(): String {
        return ""
    }

    override fun getEntrance(): String {
        // A fixed entrance tag, also copied into ImageDetailInfo.
        return "magazine_double_column_new_aggregation"
    }

    override fun getDetailIconUrl(): String {
        return ""
    }

    override fun getVideoType(): Int {
        return 0
    }

    override fun getCpServiceName(): String? {
        return fCpServiceName
    }

    override fun getFrom(): String? {
        return fFrom
    }

    override fun getWPContentType(): Int {
        // Data type 1 maps to content type 0; every other data type passes through unchanged.
        return if (fDataType == 1) 0 else dataType
    }

    override fun getDataType(): Int {
        return fDataType
    }

    /**
     * Counts as a group only with a non-empty group id and more than one member; fGroupNum 1 or a
     * null id gives false.
     */
    val isGroup: Boolean
        get() = !fGroupId.isNullOrEmpty() && fGroupNum > 1

    /**
     * Zero when no collection bean is attached.
     */
    fun getCollectionNum(): Int = collectionBean?.collectionImgNum ?: 0

    /**
     * False when collectionBean is null, because the safe call yields null and null is not equal
     * to true.
     */
    val isCollectionWallpaper: Boolean
        get() = this.collectionBean?.isCollection() == true

    /**
     * Also false when there is no collection bean.
     */
    val isSubscribed: Boolean
        get() = this.collectionBean?.isSubscribed() ?: false

    /**
     * 本地壁纸
     */
    fun isLocalWallpaper(): Boolean = imgType == 2

    /**
     * A system wallpaper is one whose image URL lies in the system wallpaper folder.
     */
    fun isSystemWallpaper(): Boolean = fImageUrl?.contains("/system/media/wallpaper") ?: false

    /**
     * 多图
     */
    val isMultipleWallpaper: Boolean
        get() = isCollectionWallpaper || isGroup

    /**
     * 是否是全局流合集列
     */
    val isCollectionColumn: Boolean
        get() = "3" == fFrom

    /**
     * 是否是锁屏记录
     */
    val isLockScreenHistory: Boolean
        get() = "4" == fFrom

    override fun getCollectionId(): String {
        // Empty string when there is no collection bean or the bean has no id.
        return collectionBean?.id?.toString() ?: ""
    }

    /**
     * The like flag is rebuilt from a byte, where any non-zero value means liked, matching the 1
     * or 0 that writeToParcel writes for fIsLike.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readParcelable(CollectionBean::class.java.classLoader),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            null,
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    ) {
        // These two values come after every constructor field in the stream, so they are read
        // last, in the body; the constructor call leaves requestId null until then.
        mFeedBackReasons = parcel.readParcelable(FeedbackInfoBean::class.java.classLoader)
        requestId = parcel.readString()
    }

    /**
     * The order of these writes is the wire format; any change here needs the same change in the
     * Parcel constructor, or every later value is read into the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fFrom)
        parcel.writeString(fImageId)
        parcel.writeString(fImageUrl)
        parcel.writeString(fImageLocal)
        parcel.writeString(fTitle)
        parcel.writeString(fContent)
        parcel.writeString(fLinkUrl)
        parcel.writeString(fStaticClick)
        parcel.writeString(fShareLink)
        parcel.writeString(fCpServiceName)
        parcel.writeString(fLikeNum)
        parcel.writeByte(if (fIsLike) 1 else 0)
        parcel.writeInt(fShareType)
        parcel.writeInt(fDataType)
        parcel.writeInt(fImgType)
        parcel.writeString(fAuthorPortraitsUrl)
        parcel.writeString(fCpServiceId)
        parcel.writeInt(fCpId)
        parcel.writeString(basicCoordinateRatio)
        // collectionBean may be null; Android's writeParcelable and readParcelable both carry a
        // null through.
        parcel.writeParcelable(collectionBean, flags)
        parcel.writeString(fGroupId)
        parcel.writeInt(fGroupNum)
        parcel.writeString(algId)
        parcel.writeString(imgSize)
        parcel.writeInt(groupPosition)
        // These three go through getAnalyzeCateList, getPassTime and getRank, which return
        // fAnalyzeCateList, fPassTime and fRank.
        parcel.writeString(analyzeCateList)
        parcel.writeString(passTime)
        parcel.writeString(rank)
        // Written after all constructor values, so the Parcel constructor reads it in its body.
        parcel.writeParcelable(mFeedBackReasons, flags)
        parcel.writeString(requestId)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun setHasLoaded(hasLoaded: Boolean) {
        // Records whether feedback has been requested; hasLoaded returns this value.
        mFeedBackHasRequested = hasLoaded
    }

    override fun getFirstFrameUrlLocal(): String {
        return ""
    }

    override fun isShortVideo(): Boolean? {
        return false
    }

    override fun setFeedBackReasons(feedBackReasons: FeedbackInfoBean?) {
        mFeedBackReasons = feedBackReasons
    }

    override fun getPassTime(): String? {
        return fPassTime
    }

    override fun getRank(): String? {
        return fRank
    }

    override fun getAnalyzeCateList(): String? {
        return fAnalyzeCateList
    }

    override fun isHeader(): Boolean {
        return false
    }

    override fun setLiked(liked: Boolean) {
        fIsLike = liked
    }

    override fun getType(): Int = 0

    override fun isFooter(): Boolean = false // 是否是尾部

    override fun getFeedBackInfo(): FeedBackRequestInfo {
        // Built from the resolved getters; wallPaperType is fixed at 1, and isCollectionWallpaper
        // is false when no collection bean is attached.
        val feedBackInfoBean = FeedBackRequestInfo()
        feedBackInfoBean.wallpaperId = imgId
        feedBackInfoBean.wallPaperType = 1
        feedBackInfoBean.cpServiceName = cpServiceName
        feedBackInfoBean.localUrlSize = imgSize
        feedBackInfoBean.dataType = dataType
        feedBackInfoBean.groupId = fGroupId
        feedBackInfoBean.isCollectionWallpaper = isCollectionWallpaper
        return feedBackInfoBean
    }

    override fun getFeedBackReason(): ArrayList<FeedBackReason> {
        // Passes whether the resolved content is non-empty (collection fallback included), the
        // isVideoWallpaper flag, which this class returns as false, and the reasons last set,
        // which may be null.
        return createFeedBackReasons(!TextUtils.isEmpty(content), isVideoWallpaper, mFeedBackReasons)
    }

    /**
     * 是否显示合集的内容
     */
    fun showCollectionContent(): Boolean {
        // Tests the same three conditions as getTitle and getContent, so callers can tell when
        // those getters returned collection values instead of the item's own.
        return if (collectionBean != null && isLockScreenHistory) {
            TextUtils.isEmpty(fContent) && !TextUtils.isEmpty(collectionBean!!.content)
        } else {
            false
        }
    }

    override fun toString(): String {
        // Lists only some of the fields; collectionBean, requestId and the feedback state are left
        // out.
        return "ImageInfo{" +
                "fImageId='" + fImageId + '\'' +
                ", fImageUrl='" + fImageUrl + '\'' +
                ", fTitle=" + fTitle +
                ", fContent=" + fContent +
                ", fLinkUrl=" + fLinkUrl +
                ", fShareLink=" + fShareLink +
                ", fCpServiceName='" + fCpServiceName + '\'' +
                ", fLikeNum='" + fLikeNum + '\'' +
                ", fIsLike=" + fIsLike +
                ", fShareType=" + fShareType +
                ", fDataType=" + fDataType +
                ", fImgType=" + fImgType +
                ", fAuthorPortraitsUrl='" + fAuthorPortraitsUrl + '\'' +
                ", fGroupId='" + fGroupId + '\'' +
                ", fGroupPos='" + groupPosition + '\'' +
                ", fGroupNum='" + fGroupNum + '\'' +
                '}'
    }

    companion object CREATOR : Parcelable.Creator<CollectionDoubleColumnData> {
        /**
         * Hands off to the Parcel constructor, which must read the stream in the order that
         * writeToParcel wrote it.
         */
        override fun createFromParcel(parcel: Parcel): CollectionDoubleColumnData {
            return CollectionDoubleColumnData(parcel)
        }

        override fun newArray(size: Int): Array<CollectionDoubleColumnData?> {
            // Returns an array of nulls for the framework to fill.
            return arrayOfNulls(size)
        }
    }
}
