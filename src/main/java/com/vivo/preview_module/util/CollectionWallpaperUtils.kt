/*
 * Turns several kinds of source data (a collection, a liked item, a favorite, a wallpaper list or
 * a double-column feed) into lists of CollectionDoubleColumnData, then opens the image pager on
 * the most recently created activity. Each start function passes its source through a to* mapper
 * and picks a start position. It then fills intent extras and starts the activity through
 * ActivityStarter2; the coroutine variants map on Dispatchers.IO and start on Dispatchers.Main.
 * getActivityOptions writes the is_support_system_anim flag into the intent, so callers read that
 * flag only after calling it. toWallpaperInfo maps an item back to WallpaperInfo, and two
 * file-level slots hold a page callback and a detail callback.
 */
package com.vivo.preview_module.util

import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.core.app.ActivityOptionsCompat

import com.google.gson.reflect.TypeToken
import com.quadedor.vv.dragbacklayout.ImageBean
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo
import com.quadedor.vv.small.likeoberserver.UgcSdkLikedInfo
import com.torviria.core.utils.VResUtils
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.beans.AnalyzeCateListBean
import com.vivo.base_library.beans.FavoriteWallpaperParcel
import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.base_library.beans.subscription.CollectionDoubleColumnData
import com.vivo.base_library.collection.CollectionDbHelper
import com.vivo.base_library.collection.getScreenImgById
import com.vivo.base_library.utils.ActivityStarter2
import com.vivo.base_library.utils.BitmapUtils
import com.vivo.base_library.utils.CollectionStateBinder
import com.vivo.base_library.utils.JsonUtil2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.NumberUtil
import com.vivo.preview_module.doublecolumn.bean.DoubleColumnBean
import com.vivo.preview_module.pager.view.image.CollectionImagePageActivity
import com.vivo.preview_module.pager.view.image.CollectionImagePageNoAnimActivity
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo
import preview.core.BitmapBinder
import favorite2.FavoriteServiceWrapper
import app.magazine.activity.ActivityStackManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Single process-wide slot read by getPageCallback; each setPageCallback replaces the previous
 * listener, and null clears it.
 */
private var pageCallback: ListNotifyListener? = null

/**
 * Single process-wide slot for the detail ImageProvider; setDetailCallback overwrites it, and null
 * clears it.
 */
private var detailCallback: ImageProvider? = null

fun startCollectionDetailActivity(collection: CollectionBean) {
    // Delegates with fromTab false and targetPosition -1, so the pager receives the same extras as
    // a tab launch except for those two values.
    startCollectionDetailFromTab(collection, false, -1)
}

fun startCollectionDetailFromTab(collection: CollectionBean, fromTab: Boolean, targetPosition: Int) {
    // The mapping may query stored screen images and liked state, so it runs on IO; only the
    // activity start moves to Main.
    CoroutineScope(Dispatchers.IO).launch {
        val collectionData = toCollectionData(collection)
        withContext(Dispatchers.Main) {
            // If no activity is currently tracked, the launch is dropped silently and the mapped
            // data is discarded.
            val activity = ActivityStackManager.getInstance().lastCreatedActivity?: return@withContext
            val intent = Intent(activity, CollectionImagePageNoAnimActivity::class.java)
            intent.putExtra("position", 0)
            // The exp_type extra depends only on the collection's subscription state at launch
            // time.
            if (collection.isSubscribed()) {
                intent.putExtra("exp_type", "51")
            } else {
                intent.putExtra("exp_type", "49")
            }
            intent.putExtra("exit_animation", false)
            intent.putExtra("is_come_from_tab", fromTab)
            intent.putExtra("target_position", targetPosition)
            intent.putParcelableArrayListExtra("imageData", collectionData)
            ActivityStarter2.startActivitySafelyAsUser(activity, intent)
        }
    }
}

fun startCollectionDetailWithCover(cover: ImageView, chosenCollection: CollectionBean, targetPosition: Int, pageFrom: String?) {
    CoroutineScope(Dispatchers.IO).launch {
        val collectionData = toCollectionData(chosenCollection)
        withContext(Dispatchers.Main) {
            val activity = ActivityStackManager.getInstance().lastCreatedActivity?: return@withContext
            // The intent is created without a target class because the class depends on the flag
            // that getActivityOptions writes into this intent.
            val intent = Intent()
            intent.putExtra("position", 0)
            intent.putExtra("exit_animation", false)
            intent.putExtra("is_come_from_tab", true)
            intent.putExtra("page_from", pageFrom)
            intent.putExtra("target_position", targetPosition)
            intent.putParcelableArrayListExtra("imageData", collectionData)
            // canGoBack true makes getActivityOptions also attach the cover bitmap in a binder
            // bundle, and the 6dp radius is passed as pixels.
            val res = getActivityOptions(cover, intent, true, VResUtils.dp2Px(6f))
            // This flag is absent, and so reads as false, whenever getActivityOptions took its
            // fallback path.
            if (intent.getBooleanExtra("is_support_system_anim", false)) {
                // Only the animated activity receives the options bundle; the no-animation
                // activity gets the same extras without it.
                intent.putExtra("anim_options", res)
                intent.setClass(activity, CollectionImagePageActivity::class.java)
            } else {
                intent.setClass(activity, CollectionImagePageNoAnimActivity::class.java)
            }
            ActivityStarter2.startActivitySafelyAsUser(activity, intent)
        }
    }
}

fun startCollectionDetailFromList(images: List<UgcSdkDoubleColumnInfo<DoubleColumnBean?>?>?, selectedItem: UgcSdkLikedInfo, expType: String, imageBean: ImageBean?, cover: ImageView?, pageFrom: String?, hostEntrance: String) {
    CoroutineScope(Dispatchers.IO).launch {
        val collectionData = toDoubleColumnCollectionData(images)
        withContext(Dispatchers.Main) {
            // A null or empty source list maps to null, and in that case nothing is launched.
            if (null == collectionData) return@withContext
            // Position defaults to 0 when no mapped item has the selected image id, so the pager
            // then opens on the first item.
            val usedSel = selectedItem
            val count = collectionData.size
            var position = 0
            // Searches the mapped list, not the input, because null entries were dropped during
            // mapping and indices can differ; for example, input [null, A, B] with B selected
            // gives position 1.
            for (index in 0 until count) {
                val item = collectionData[index]
                if (item.getImgId() == usedSel.imageId) {
                    position = index
                    break
                }
            }

            val activity = ActivityStackManager.getInstance().lastCreatedActivity
            if (activity == null) return@withContext
            val intent = Intent(activity, CollectionImagePageActivity::class.java)
            intent.putExtra("position", position)
            intent.putExtra("exp_type", expType)
            // The same entrance value is stored under both hot_entrance and host_entrance.
            intent.putExtra("hot_entrance", hostEntrance)
            intent.putExtra("page_source", pageFrom)
            intent.putParcelableArrayListExtra("imageData", collectionData)
            intent.putExtra("collection_detail_anim_bean", imageBean)
            intent.putExtra("host_entrance", hostEntrance)
            // canGoBack is false here, so no bitmap binder is attached; the bundle may be null
            // when there is no cover view.
            val res = getActivityOptions(cover, intent, false, VResUtils.dp2Px(6f))
            intent.putExtra("anim_options", res)
            ActivityStarter2.startActivitySafelyAsUser(activity, intent)
            // Transitions are disabled after the start only when the reflective thumbnail
            // animation was not found, so the fallback does not play the default window animation
            // on top.
            if (!intent.getBooleanExtra("is_support_system_anim", false)) {
                activity.overridePendingTransition(0, 0)
            }
        }
    }
}

fun startCollectionDetailFromLiked(selectedItem: UgcSdkLikedInfo, bean: ImageBean?, cover: View?, magazinePageFrom: String, hostEntrance: String) {
    CoroutineScope(Dispatchers.IO).launch {
        // The liked item always maps to exactly one entry, which is why the position is fixed at
        // 0.
        val collectionData = toCollectionDataFromLiked(selectedItem)
        withContext(Dispatchers.Main) {
            val activity = ActivityStackManager.getInstance().lastCreatedActivity?: return@withContext
            val intent = Intent(activity, CollectionImagePageActivity::class.java)
            intent.putExtra("position", 0)
            intent.putExtra("exp_type", "")
            intent.putExtra("hot_entrance", hostEntrance)
            intent.putParcelableArrayListExtra("imageData", collectionData)
            intent.putExtra("collection_detail_anim_bean", bean)
            intent.putExtra("page_from", magazinePageFrom)
            intent.putExtra("host_entrance", hostEntrance)
            // Unlike the list launch, canGoBack is true here, so the cover bitmap is also passed
            // in a binder bundle.
            val res = getActivityOptions(cover, intent, true, VResUtils.dp2Px(6f))
            intent.putExtra("anim_options", res)
            ActivityStarter2.startActivitySafelyAsUser(activity, intent)
            if (!intent.getBooleanExtra("is_support_system_anim", false)) {
                activity.overridePendingTransition(0, 0)
            }
        }
    }
}

fun startFavoriteDetailActivity(wallpaperInfo: FavoriteWallpaperParcel) {
    // Runs synchronously on the caller's thread, including the collection database lookup inside
    // the mapper.
    val collectionData = toCollectionDataFromFavorite(wallpaperInfo)
    val activity = ActivityStackManager.getInstance().lastCreatedActivity ?: return
    val intent = Intent(activity, CollectionImagePageActivity::class.java)
    intent.putExtra("position", 0)
    intent.putExtra("exp_type", "9")
    intent.putExtra("exit_animation", false)
    intent.putParcelableArrayListExtra("imageData", collectionData)
    ActivityStarter2.startActivitySafelyAsUser(activity, intent)
}

fun startWallpaperDetailActivity(data: List<WallpaperInfo?>?, wallpaperInfo: WallpaperInfo, pageFrom: String?) {
    // A null list, and also an empty one (the mapper returns null for it), ends the call without
    // launching anything.
    val source = data?: return
    val collectionData = toWallpaperCollectionData(source)?: return
    val count = collectionData.size
    var position = 0
    for (index in 0 until count) {
        val item = collectionData[index]
        // Because && binds tighter than ||, an item matches either as an online, recall or
        // auto-play guide wallpaper with the same imageId, or as a local wallpaper whose local url
        // matches and whose id equals keyId as a string. Example: a local wallpaper with keyId 12
        // matches an item with id "12" only if fImageLocal also equals its local url.
        if ((wallpaperInfo.isOnlineWallpaper || wallpaperInfo.isRecallWallpaper || wallpaperInfo.isAutoPlayGuideWallpaper)
                && item.getImgId() == wallpaperInfo.imageId
                || wallpaperInfo.isLocalWallpaper
                && item.fImageLocal == wallpaperInfo.getUrlLocal()
                && item.getImgId() == wallpaperInfo.keyId.toString()) {
            // The first match wins; without a match the pager opens at 0.
            position = index
            break
        }
    }
    val activity = ActivityStackManager.getInstance().lastCreatedActivity ?: return
    val intent = Intent(activity, CollectionImagePageNoAnimActivity::class.java)
    intent.putExtra("position", position)
    // The pageFrom argument is forwarded as exp_type here, not as page_from.
    intent.putExtra("exp_type", pageFrom)
    intent.putExtra("exit_animation", false)
    intent.putParcelableArrayListExtra("imageData", collectionData)
    ActivityStarter2.startActivitySafelyAsUser(activity, intent)
}

// Falls back to a scale-up animation when the thumbnail animation method is missing
fun getActivityOptions(view: View?, intent: Intent, canGoBack: Boolean, cornerRadius: Int): Bundle? {
    try {
        // The thumbnail method is looked up by reflection with a (Bitmap, int, int, float,
        // boolean) signature; getDeclaredMethod throws when it is absent, so that case ends in the
        // catch block.
        val paramsClass = Class.forName("android.app.ActivityOptions")
        val method = paramsClass.getDeclaredMethod("makeOneShotThumbnailAnimation", Bitmap::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Float::class.javaPrimitiveType, Boolean::class.javaPrimitiveType)
        val isSupportSystemAnim = method != null
        // Written before any other step so that callers can choose the target activity and the
        // transition override from this intent afterwards.
        intent.putExtra("is_support_system_anim", isSupportSystemAnim)
        if (method != null) {
            val location = IntArray(2)
            // With a null view the location stays (0, 0).
            view?.getLocationOnScreen(location)
            LogUtils2.debug("Subscribe", "getActivityOptions left:  " + location[0] + "   ,  top:  " + location[1] + " ")
            // The start position and corner radius are also copied into extras so the target
            // activity can read them alongside the options bundle.
            intent.putExtra("anim_startLeft", location[0])
            intent.putExtra("anim_startTop", location[1])
            intent.putExtra("anim_cornerRadius", cornerRadius)
            val bitmap = BitmapUtils.getViewBitmap(view)
            // The bitmap goes inside a Binder in a nested bundle rather than as a plain extra, so
            // it reaches the target activity as a live object reference; this is attached only
            // when canGoBack is true.
            if (canGoBack) {
                val bundle = Bundle()
                val binder = BitmapBinder()
                binder.setBitmap(bitmap)
                bundle.putBinder("anim_bitmap_binder", binder)
                intent.putExtra("anim_bitmap_bundle", bundle)
            }
            method.isAccessible = true
            // Invoked as a static method with a null receiver; if the result is not an
            // ActivityOptions, the function returns null instead of the scale-up bundle.
            val ao = method.invoke(null, bitmap, location[0], location[1], cornerRadius, true) as? ActivityOptions
            return ao?.toBundle()
        }
        return makeScaleUpOptions(view)
    } catch (e: Exception) {
        LogUtils2.errorWithThrowable("Subscribe", "getActivityOptions, error: ", e)
        // Any failure, including a missing method, is logged and answered with scale-up options;
        // the support flag is not written when the lookup itself failed.
        return makeScaleUpOptions(view)
    }
}

fun makeScaleUpOptions(view: View?): Bundle? {
    // Scales from the view's full bounds starting at its own top-left corner; a null view gives a
    // null bundle, so the platform's default transition applies.
    return if (view != null) ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.width, view.height).toBundle() else null
}

fun toCollectionData(current: CollectionBean): ArrayList<CollectionDoubleColumnData> {
    // A null imageId skips the lookup and goes straight to the fallback built from the collection
    // bean.
    val curScreenImg = current.imageId?.let { getScreenImgById(it) }
    val retList = arrayListOf<CollectionDoubleColumnData>()
    // When a stored screen image exists, its fields fill the item, and liked means priority == 1,
    // the same rule toWallpaperInfo uses in reverse.
    val dataBean = if (curScreenImg != null) {
        CollectionDoubleColumnData(null, curScreenImg.imgId,
                curScreenImg.onlineUrl, curScreenImg.path,
                curScreenImg.title, curScreenImg.content,
                curScreenImg.linkUrl, curScreenImg.staticClick,
                curScreenImg.shareLink, curScreenImg.cpServiceName,
                curScreenImg.likeNumber, curScreenImg.priority == 1,
                curScreenImg.shareType, curScreenImg.dataType,
                curScreenImg.imgType, curScreenImg.headPortrait,
                curScreenImg.cpServiceId, curScreenImg.cpId,
                curScreenImg.basicCoordinateRatio, current,
                curScreenImg.groupId, curScreenImg.groupImgsNum)
    } else {
        // Fallback item: image URL, name and content come from the collection itself, liked state
        // comes from the favorites service (false when there is no record), and the remaining
        // fields stay null or fixed.
        val tSelItem = FavoriteServiceWrapper.getLikedInfo(current.imageId)
        CollectionDoubleColumnData(null, current.imageId,
                current.imageUrl, null,
                current.name, current.content,
                null, null,
                null, null, null,
                tSelItem?.isLike ?: false, 0, 1,
                1, null, null,
                current.cpId, null,
                current, null, 1)
    }
    // Binds collection state onto the item before it is returned, so callers receive a list whose
    // single entry is already bound.
    CollectionStateBinder.bindCollectionBean(AppContextHolder.getApplication(), dataBean)
    retList.add(dataBean)
    return retList
}

fun toCollectionDataFromFavorite(favoriteData: FavoriteWallpaperParcel): ArrayList<CollectionDoubleColumnData> {
    val collectId = favoriteData.collectionId
    // A missing collection id becomes -1, which still allows a lookup by image and group id.
    val collId = collectId ?: -1
    var collBean = CollectionDbHelper.findCollectionBean(AppContextHolder.getApplication(),
            collId, favoriteData.imageId, favoriteData.groupId)
    // A minimal bean is created only for a positive id, carrying just that id and the image URL;
    // for -1, collBean can stay null.
    if (collBean == null && collId > 0) {
        collBean = CollectionBean(collId, "", "", favoriteData.imageUrl, "")
    }
    val favItem = CollectionDoubleColumnData("6", favoriteData.imageId,
            favoriteData.imageUrl, null,
            favoriteData.title, favoriteData.content,
            favoriteData.linkUrl, favoriteData.staticClick,
            favoriteData.shareLink, favoriteData.cpServiceName,
            favoriteData.likeNum, favoriteData.isLike,
            favoriteData.shareType, favoriteData.dataType,
            favoriteData.imgType, favoriteData.authorPortraitsUrl,
            favoriteData.cpServiceId,
            favoriteData.cpId, null, collBean, favoriteData.groupId,
            if (TextUtils.isEmpty(favoriteData.groupId)) 1 else 2,
            fAnalyzeCateList = favoriteData.analyzecateList,
            fPassTime = favoriteData.passTime,
            fRank = favoriteData.rank)
    val favorites = arrayListOf<CollectionDoubleColumnData>()
    favorites.add(favItem)
    return favorites
}

fun toCollectionDataFromLiked(like: UgcSdkLikedInfo): ArrayList<CollectionDoubleColumnData> {
    val Liked = arrayListOf<CollectionDoubleColumnData>()
    // Ids of 0 or below are normalised to -1, so they never create a placeholder bean below.
    val collId = if (like.collectionId > 0) like.collectionId.toInt() else -1
    var collectionBean = CollectionDbHelper.findCollectionBean(AppContextHolder.getApplication(),
            collId, like.imageId, like.imgGroupId)
    // When the database has no match, a bean is built from the liked item's own fields, with a
    // group count of at least 1; the item itself gets the raw groupImgCount.
    if (collectionBean == null && collId > 0) {
        collectionBean = CollectionBean(collId,
                like.collectionName,
                like.collectionContent,
                like.imageUrl, like.imageUrl,
                0L,
                if (like.groupImgCount > 0) like.groupImgCount else 1,
                "",
                imageId = like.imageId,
                imageUrl = like.imageUrl)
    }
    val likedItem = CollectionDoubleColumnData("7", like.imageId,
            like.imageUrl, null,
            if (TextUtils.isEmpty(like.title)) like.collectionName else like.title,
            like.content,
            like.linkUrl, like.staticClick,
            like.linkUrl, like.cpName,
            like.likeNum, like.status == 1,
            like.shareType, like.dataType,
            like.imgType, like.cpPortrait,
            like.cpServiceId,
            NumberUtil.parseInt(like.cpId), null, collectionBean, like.imgGroupId,
            like.groupImgCount)
    Liked.add(likedItem)
    return Liked
}

fun toWallpaperCollectionData(data: List<WallpaperInfo?>?): ArrayList<CollectionDoubleColumnData>? {
    // Returns null, not an empty list, for null or empty input, and callers treat null as nothing
    // to show.
    if (data.isNullOrEmpty()) return null
    val result = arrayListOf<CollectionDoubleColumnData>()
    for (wallpaperBean in data) {
        // Null entries are skipped, so the result can be shorter than the input.
        if (wallpaperBean == null) continue
        // Local wallpapers are keyed by keyId as a string and others by imageId; the same id is
        // used for the liked lookup and for matching in startWallpaperDetailActivity.
        val imgId = if (wallpaperBean.isLocalWallpaper())
            wallpaperBean.keyId.toString() else wallpaperBean.imageId
        val tSelItem = FavoriteServiceWrapper.getLikedInfo(imgId)
        val dataBean = CollectionDoubleColumnData("4", imgId, wallpaperBean.url,
                wallpaperBean.urlLocal, wallpaperBean.title, wallpaperBean.content,
                wallpaperBean.getLinkUrl(), wallpaperBean.staticClick, wallpaperBean.shareLink,
                wallpaperBean.cpServiceName, wallpaperBean.getLikeNumber(),
                tSelItem?.isLike ?: false, wallpaperBean.shareType,
                wallpaperBean.dataType, wallpaperBean.imgType,
                wallpaperBean.headPortrait, wallpaperBean.cpServiceId,
                wallpaperBean.cpId, null, wallpaperBean.getCollectionBean(), wallpaperBean.groupId,
                wallpaperBean.getGroupImgsNum(), fAnalyzeCateList = JsonUtil2.toJson(wallpaperBean.getAnalyzeCateList()),
                fPassTime = wallpaperBean.passTime,
                fRank = wallpaperBean.rank)
        // Feedback reasons are set after construction, so each item carries its wallpaper's
        // feedback info.
        dataBean.setFeedBackReasons(wallpaperBean.getFeedbackInfo())
        result.add(dataBean)
    }
    return result
}

fun toDoubleColumnCollectionData(images: List<UgcSdkDoubleColumnInfo<DoubleColumnBean?>?>?): ArrayList<CollectionDoubleColumnData>? {
    if (images.isNullOrEmpty()) return null
    // All collections are loaded once before the loop, so createCollectionBean matches each item
    // in memory instead of querying per item.
    val allCollections = CollectionDbHelper.getAllCollections(AppContextHolder.getApplication())
    val result = arrayListOf<CollectionDoubleColumnData>()
    for (mCollectItem in images) {
        // Entries whose wrapper or payload is null are skipped, so positions can shift compared
        // with the input list.
        val item = mCollectItem?.zData as DoubleColumnBean?
        if (null != item) {
            val tSelItem = FavoriteServiceWrapper.getLikedInfo(item.getImgId())
            val dataBean = CollectionDoubleColumnData("3", item.getImgId(),
                item.getImg(), null,
                item.getTitle(), item.getContent(),
                item.getClick(), item.getStaticClick(),
                null, item.getCpServiceName(),
                item.getThumbUp(), tSelItem?.isLike ?: false,
                item.getShareType(), item.getDataType(),
                item.getImgType(), item.getHeadPortrait(),
                item.getCpServiceId().toString(),
                item.getCpId(), item.getBasicCoordinateRatio(),
                createCollectionBean(item, allCollections),
                null, 1,
                item.getAlgId(),
                fAnalyzeCateList = tSelItem?.analyzecateList,
                fPassTime = tSelItem?.passTime,
                fRank = tSelItem?.rank)
            result.add(dataBean)
        }
    }
    return result
}

fun toWallpaperInfo(selectedItem: CollectionDoubleColumnData): WallpaperInfo {
    val info = WallpaperInfo()
    info.imageId = selectedItem.fImageId
    info.url = selectedItem.fImageUrl
    info.urlLocal = selectedItem.fImageLocal
    info.title = selectedItem.fTitle
    info.content = selectedItem.fContent
    info.linkUrl = selectedItem.fLinkUrl
    info.staticClick = selectedItem.fStaticClick
    info.shareLink = selectedItem.fShareLink
    info.cpServiceName = selectedItem.fCpServiceName
    info.likeNumber = selectedItem.fLikeNum
    // Liked state travels as priority, 1 for liked and 0 otherwise, matching the priority == 1
    // check in toCollectionData.
    info.priority = if (selectedItem.getLiked()) 1 else 0
    info.shareType = selectedItem.fShareType
    info.dataType = selectedItem.fDataType
    info.imgType = selectedItem.getImgType()
    info.headPortrait = selectedItem.fAuthorPortraitsUrl
    // The same portrait URL fills both the remote and the local portrait fields.
    info.headPortraitLocal = selectedItem.fAuthorPortraitsUrl
    info.cpServiceId = selectedItem.fCpServiceId
    info.cpId = selectedItem.fCpId
    info.collectionBean = selectedItem.collectionBean
    info.localUrlSize = selectedItem.imgSize
    info.groupId = selectedItem.fGroupId
    info.groupNum = selectedItem.fGroupNum
    info.groupPos = selectedItem.groupPosition
    // This second assignment of dataType is the value kept.
    info.dataType = selectedItem.getDataType()
    // Clickable by default only for a system wallpaper that has a non-empty link URL; any other
    // item gets 0.
    info.defaultClickable =
            if (selectedItem.isSystemWallpaper() && !TextUtils.isEmpty(selectedItem.getLinkUrl())) 1 else 0
    info.setAlgoId(selectedItem.algId)
    // Parses the JSON produced by the mappers; unparseable or missing text gives null, which is
    // replaced with an empty list so analyzeCateList is never null.
    var analyzeCateList : List<AnalyzeCateListBean>? =  JsonUtil2.fromJson(selectedItem.getAnalyzeCateList(), object : TypeToken<List<AnalyzeCateListBean?>?>() {}.type)
    if (analyzeCateList == null) {
        analyzeCateList = arrayListOf<AnalyzeCateListBean>()
    }
    info.analyzeCateList = analyzeCateList
    info.passTime = selectedItem.getPassTime()
    info.rank = selectedItem.getRank()
    return info
}

private fun createCollectionBean(item: DoubleColumnBean?, collectionList: List<CollectionBean?>?): CollectionBean? {
    return try {
        // A null item throws here, and any exception while reading it is logged below and turns
        // into a null bean; a missing collection id becomes -1.
        val collectId = item!!.getCollectionId()?.toInt() ?: -1
        val collection = CollectionDbHelper
                .pickCollection(collectionList?.filterNotNull() ?: emptyList(), collectId, item.getImgId(), item.getImgGroupId())
        // Only the subscription state of the matched stored collection is used; all other fields
        // of the new bean come from the feed item.
        val subscribable = if (collection != null && collection.isSubscribed()) 1 else 0
        CollectionBean(id = collectId,
                name = item.getCollectionName(),
                content = item.getCollectionContent(),
                coverUrl = item.getCollectionCoverUrl(),
                backgroundUrl = null,
                collectionImgNum = item.getCollectionImgNum(),
                expiredState = if (subscribable == 1) 4 else 1
        )
    } catch (e: Exception) {
        LogUtils2.error(
            "Subscribe",
            "createCollectionBean  error $e"
        )
        // Returning null leaves the mapped item without a collection bean instead of failing the
        // whole list.
        null
    }
}

fun getPageCallback() : ListNotifyListener? {
    // Returns whatever listener was set last, or null when none was set.
    return pageCallback
}

fun getDetailCallback() : ImageProvider? {
    // Returns the last ImageProvider set, or null when none was set.
    return detailCallback
}

fun setPageCallback(callback: ListNotifyListener?) {
    pageCallback = callback
}

fun setDetailCallback(callback: ImageProvider?) {
    detailCallback = callback
}
