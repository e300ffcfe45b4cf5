/*
 * Presents a favorited magazine entry, held as mutable constructor fields, through the IImageBase
 * interface so it can be shown and acted on like other image entries. Most getters return the
 * matching f-prefixed field, some return fixed empty strings, zero, false or null, and setLiked is
 * the only setter that stores anything. A few answers are derived by combining fields.
 * isShortVideo, true when fImgType is 13, decides the shape of the feedback request.
 * isVideoWallpaper also reads MagazineSettingsManager, and canShare and canShowLink each combine
 * several fields.
 */
package com.vivo.base_library.beans

import com.vivo.base_library.utils.MagazineSettingsManager

/**
 * Equality, hashCode and copy are generated from all constructor properties, including fIsLike,
 * which setLiked changes in place.
 */
data class FavoriteFlowData(
    var fFrom: String?,
    var fImageId: String?,
    var fImageUrl: String?,
    var fTitle: String?,
    var fContent: String?,
    var fLinkUrl: String?,
    var fShareLink: String?,
    var fCpServiceName: String?,
    var fLikeNum: String?,
    var fIsLike: Boolean,
    var fShareType: Int,//0-允许分享/点赞    1-不允许分享/屏蔽点赞；2-允许分享/屏蔽点赞
    var fDataType: Int,//0-默认值，表示图片    1-表示实况图片    2-表示视频
    var fVideoUrl: String?,
    var fVideoUrlLocal: String?,
    var fFirstFrameUrlLocal: String?,
    var fImgType: Int,//壁纸类型
    var thirdId: String?,
    var fAuthorPortraitsUrl: String?,
    var fAuthorClick: String?,
    var fCpServiceId: String?,
    var fThirdSource: String?,
    var fAuthorId: String?,
    var fVideoType: Int,// 短视频类型
    var fAnalyzeCateList: String?,
    var fPassTime: String?,
    var fRank: String?
) : IImageBase {

    override fun getAnalyzeCateList(): String? {
        return fAnalyzeCateList
    }

    override fun getVideoType(): Int {
        return fVideoType
    }

    override fun getAuthorId(): String? {
        return fAuthorId
    }

    override fun getThirdSource(): String? {
        return fThirdSource
    }

    override fun getCpServiceId(): String? {
        return fCpServiceId
    }

    /**
     * A short video (fImgType 13) sends wallPaperType 13 plus author id, third source and the
     * video type as text, so fVideoType 2 becomes "2". Any other entry sends only the id,
     * wallPaperType 1 and the service name.
     */
    override fun getFeedBackInfo(): FeedBackRequestInfo {
        return FeedBackRequestInfo().apply {
            if (isShortVideo){
                // 短视频
                wallpaperId = imgId
                wallPaperType = 13
                // Inside apply an unqualified cpServiceName resolves to the request's own
                // property, so the qualifier is needed to read this entry's value.
                cpServiceName = this@FavoriteFlowData.cpServiceName
                authorId = fAuthorId
                videoType = this@FavoriteFlowData.videoType.toString()
                authorSource = fThirdSource
            }else{
                wallpaperId = imgId
                wallPaperType = 1
                cpServiceName = this@FavoriteFlowData.cpServiceName
            }
        }
    }

    override fun getAdId(): String? {
        return ""
    }

    override fun getReqId(): String? {
        return ""
    }

    override fun getPhotographer(): String? {
        return ""
    }

    override fun getDetailIconUrl(): String? {
        return ""
    }

    override fun setFeedBackReasons(reasons: FeedbackInfoBean) {

    }

    override fun getFeedBackReason(): Nothing? {
        return null
    }


    /**
     * The author portrait is stored as headPortraitLocal and the image URL as urlLocal. The
     * entrance tag is the same one getEntrance returns.
     */
    override fun getImageDetailInfo(): ImageDetailInfo {
        return ImageDetailInfo().apply {
            cpServiceName = this@FavoriteFlowData.cpServiceName
            cpServiceId = fCpServiceId
            headPortraitLocal = fAuthorPortraitsUrl
            content = this@FavoriteFlowData.content
            linkUrl = fLinkUrl
            likeNumber = fLikeNum
            urlLocal = fImageUrl
            setEntrance("magazine_double_column_mine_like")
        }
    }

    /**
     * This 13 matches the wallPaperType that getFeedBackInfo sends for short videos.
     */
    override fun isShortVideo(): Boolean {
        return fImgType == 13
    }

    override fun getAdInfoWrapper(): ColumnAdInfoWrapper? {
        return null
    }

    override fun getImgId(): String? {
        return fImageId
    }

    /**
     * Resolves through getImgId, so it is always fImageId.
     */
    override fun getWallpaperId(): String? {
        return imgId
    }


    override fun getCpId(): Int {
        return 0
    }

    override fun getPassTime(): String? {
        return fPassTime
    }

    override fun getRank(): String? {
        return fRank
    }

    override fun setHasLoaded(hasLoaded: Boolean) {

    }

    override fun isMoreWonderful(): Boolean {
        return false
    }

    override fun isHeader(): Boolean {
        return false
    }

    override fun isFooter(): Boolean {
        return false
    }

    override fun hasLoaded(): Boolean {
        return false
    }

    override fun getUrl(): String? {
        return fImageUrl
    }

    override fun getFirstFrameUrlLocal(): String? {
        return fFirstFrameUrlLocal
    }

    override fun getFrom(): String? {
        return fFrom
    }

    override fun getVideoUrl(): String? {
        return fVideoUrl
    }

    override fun getVideoUrlLocal(): String? {
        return fVideoUrlLocal
    }

    override fun getTitle(): String? {
        return fTitle
    }

    override fun getContent(): String? {
        return fContent
    }

    override fun getLinkUrl(): String? {
        return fLinkUrl
    }

    override fun getShareLink(): String? {
        return fShareLink
    }

    override fun getCpServiceName(): String? {
        return fCpServiceName
    }

    override fun getLikeNum(): String? {
        return fLikeNum
    }

    /**
     * fLikeNum is left unchanged, so toggling setLiked does not alter the count this entry
     * reports.
     */
    override fun setLikeNum(str: String?) {

    }

    override fun getLiked(): Boolean {
        return fIsLike
    }

    override fun setLiked(isLike: Boolean) {
        fIsLike = isLike
    }

    override fun isVideoLink(): Boolean {
        return false
    }

    /**
     * True only when fDataType is 2 and the config check returns false. For example, a video entry
     * with the config enabled gives false.
     */
    override fun isVideoWallpaper(): Boolean {
        return fDataType == 2 && !MagazineSettingsManager.isEnabledByConfig()
    }
    fun isSystemWallpaper(): Boolean {
        // A null image URL gives false.
        return fImageUrl?.contains("/system/media/wallpaper") ?: false
    }

    /**
     * && binds tighter than ||, so the result is true in three cases: a link on a non-system
     * wallpaper, any video URL, or both a service id and a portrait. A system wallpaper with a
     * link but no video URL, service id or portrait gives false.
     */
    override fun canShowLink(): Boolean {
        return !fLinkUrl.isNullOrEmpty() && !isSystemWallpaper() || !fVideoUrl.isNullOrEmpty() ||
            (!fCpServiceId.isNullOrEmpty() && !fAuthorPortraitsUrl.isNullOrEmpty())
    }

    /**
     * 是否可以进行分享
     */
    override fun canShare(): Boolean {
        // shareType 0-允许分享/点赞    1-不允许分享/屏蔽点赞；2-允许分享/屏蔽点赞
        // DataType 0-默认值，表示图片    1-表示实况图片    2-表示视频
        // 实况壁纸和交互视频都要屏蔽分享
        return shareType != 1 && dataType != 2
    }

    override fun getAuthorClick(): String? {
        return fAuthorClick
    }

    override fun getAuthorPortraitsUrl(): String? {
        return fAuthorPortraitsUrl
    }

    override fun getDataType(): Int {
        return fDataType
    }

    override fun getShareType(): Int {
        return fShareType
    }

    override fun getImgType(): Int {
        return fImgType
    }

    override fun getType(): Int {
        return 0
    }

    /**
     * A live photo (1) is reported as 0, and other values pass through unchanged: 0 gives 0 and 2
     * gives 2.
     */
    override fun getWPContentType(): Int {
        return if (fDataType == 1) 0 else dataType
    }

    override fun getEntrance(): String? {
        return "magazine_double_column_mine_like"
    }

    override fun getThirdID(): String? {
        return thirdId
    }

    /**
     * Labelled ImageInfo. It leaves out fFrom, fCpServiceId, fThirdSource, fAuthorId, fVideoType,
     * fAnalyzeCateList, fPassTime and fRank.
     */
    override fun toString(): String {
        return "ImageInfo{fImageId='$fImageId', fImageUrl='$fImageUrl', fTitle=$fTitle, fContent=$fContent, " +
            "fLinkUrl=$fLinkUrl, fShareLink=$fShareLink, fCpServiceName='$fCpServiceName', fLikeNum='$fLikeNum', " +
            "fIsLike=$fIsLike, fShareType=$fShareType, fDataType=$fDataType, fVideoUrl='$fVideoUrl', " +
            "fVideoUrlLocal='$fVideoUrlLocal', fFirstFrameUrlLocal=$fFirstFrameUrlLocal, fImgType=$fImgType, " +
            "thirdId='$thirdId', fAuthorPortraitsUrl='$fAuthorPortraitsUrl', fAuthorClick=$fAuthorClick}"
    }
}
