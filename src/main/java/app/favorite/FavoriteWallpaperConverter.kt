/*
 * Converts wallpaper data between three forms: a WallpaperInfo becomes a FavoriteWallpaperParcel,
 * a parcel becomes a FavoriteWallpaper entity, and a list of entities becomes a list of parcels.
 * Every conversion passes positional constructor arguments, so their order must match each
 * constructor's parameter order exactly. Two swapped values of the same type would still compile
 * and quietly mix up the fields. Fallbacks for empty strings apply only when converting from
 * WallpaperInfo, and defaults for null numbers apply only when converting from a parcel to an
 * entity.
 */
package app.favorite

import android.text.TextUtils
import com.vivo.base_library.beans.FavoriteWallpaperParcel
import com.vivo.base_library.utils.JsonUtil2
import com.vivo.magazine.service_module.WallpaperInfo
import com.vivo.magazine.service_module.favorite.model.db.FavoriteWallpaper

/**
 * WallpaperInfo 与 FavoriteWallpaper 转换
 */
object FavoriteWallpaperConverter {
    /**
     * TextUtils.isEmpty treats null and "" alike, so in either case the fallback field is used
     * instead.
     */
    fun toFavoriteParcel(item: WallpaperInfo): FavoriteWallpaperParcel {
        val cpServiceName = if (TextUtils.isEmpty(item.cpServiceName)) item.provider else item.cpServiceName
        val authorPortraitsUrl = if (TextUtils.isEmpty(item.authorPortraitsUrl)) item.headPortrait else item.authorPortraitsUrl
        // A short-video check comes before the group check, so an item that is both gets 13, a
        // group-only item gets 2 and any other item gets 1.
        val imgType = if (item.isShortVideoWallpaper) 13 else if (item.isGroup) 2 else 1
        // staticClick takes priority here and is also passed through unchanged further down, so
        // when it is set it fills both the link slot and the staticClick slot.
        val linkUrl = if (TextUtils.isEmpty(item.staticClick)) item.linkUrl else item.staticClick
        // priority == 1 fills the position that toParcelList fills with isLike. The literals "",
        // 0, 0 and "" fill the note info, play width, play height and share url positions, and the
        // category list is stored as a JSON string.
        return FavoriteWallpaperParcel(
            item.from,
            item.imageId,
            item.url,
            item.title,
            item.content,
            linkUrl,
            cpServiceName,
            item.mLikeNumber,
            item.priority == 1,
            item.shareType,
            item.dataType,
            item.videoUrl,
            item.videoUrlLocal,
            item.firstFrameUrlLocal,
            imgType,
            item.thirdId,
            authorPortraitsUrl,
            item.authorClick,
            item.cpServiceId,
            item.cpId,
            item.thirdSource,
            item.authorId,
            item.videoType,
            item.shareLink,
            "",
            item.groupId,
            item.collectionId,
            item.staticClick,
            0,
            0,
            "",
            JsonUtil2.toJson(item.analyzeCateList),
            item.passTime,
            item.rank
        )
    }

    /**
     * A null collectionId becomes -1 and null play sizes become 0. The from value moves from the
     * first position of the parcel to after videoType, and shareLink moves up to sit next to
     * linkUrl.
     */
    fun toFavoriteWallpaper(parcel: FavoriteWallpaperParcel): FavoriteWallpaper {
        return FavoriteWallpaper(
            parcel.imageId,
            parcel.imageUrl,
            parcel.title,
            parcel.content,
            parcel.linkUrl,
            parcel.shareLink,
            parcel.cpServiceName,
            parcel.likeNum,
            parcel.isLike,
            parcel.shareType,
            parcel.dataType,
            parcel.videoUrl,
            parcel.videoUrlLocal,
            parcel.firstFrameUrlLocal,
            parcel.imgType,
            parcel.thirdId,
            parcel.authorPortraitsUrl,
            parcel.authorClick,
            parcel.cpServiceId,
            parcel.cpId,
            parcel.thirdSource,
            parcel.authorId,
            parcel.videoType,
            parcel.from,
            parcel.noteInfo,
            parcel.groupId,
            parcel.collectionId ?: -1,
            parcel.staticClick,
            parcel.playWidth ?: 0,
            parcel.playHeight ?: 0,
            parcel.shareUrl,
            parcel.analyzecateList,
            parcel.passTime,
            parcel.rank
        )
    }

    /**
     * Builds a new list on every call, and empty input returns it straight away with nothing in
     * it. The argument order follows toFavoriteParcel, and the entity's videoPlayWidth and
     * videoPlayHeight fill the play size positions.
     */
    fun toParcelList(dataList: List<FavoriteWallpaper>): ArrayList<FavoriteWallpaperParcel> {
        val parcelList = ArrayList<FavoriteWallpaperParcel>()
        if (dataList.isEmpty()) {
            return parcelList
        }
        dataList.forEach {
            parcelList.add(
                FavoriteWallpaperParcel(
                    it.from,
                    it.imageId,
                    it.imageUrl,
                    it.title,
                    it.content,
                    it.linkUrl,
                    it.cpServiceName,
                    it.likeNum,
                    it.isLike,
                    it.shareType,
                    it.dataType,
                    it.videoUrl,
                    it.videoUrlLocal,
                    it.firstFrameUrlLocal,
                    it.imgType,
                    it.thirdId,
                    it.authorPortraitsUrl,
                    it.authorClick,
                    it.cpServiceId,
                    it.cpId,
                    it.thirdSource,
                    it.authorId,
                    it.videoType,
                    it.shareLink,
                    it.noteInfo,
                    it.groupId,
                    it.collectionId,
                    it.staticClick,
                    it.videoPlayWidth,
                    it.videoPlayHeight,
                    it.shareUrl,
                    it.analyzecateList,
                    it.passTime,
                    it.rank
                )
            )
        }
        return parcelList
    }
}
