/*
 * Converts operation records and their images between database cursors, ContentValues, the network
 * response and WallpaperInfo display items. operationFromCursor and operationToValues pair up
 * against the same operation columns, and imageFromCursor and imageToValues do the same for image
 * rows. operationFromResponse builds a bean and its image list from a response. toWallpaperInfos
 * turns a bean's stored images into display items linked to collections. Many bean properties live
 * in columns with unrelated names, such as priority in shield_type, so renaming a column means
 * changing both the read side and the write side.
 */
package app.operation2

import android.content.ContentValues
import android.database.Cursor
import android.text.TextUtils
import com.vivo.base_library.beans.GeneralOperationResponse
import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.base_library.collection.CollectionDbHelper
import com.vivo.base_library.utils.DateUtils2
import com.vivo.magazine.service_module.WallpaperInfo
import com.vivo.magazine.service_module.operation.general.GeneralOperationBean
import database.CursorColumnReader

object OperationMapper {

	@Suppress("SpellCheckingInspection")
	@JvmStatic
	fun operationFromCursor(cursor: Cursor?): GeneralOperationBean {
		// A null cursor yields a default-constructed bean instead of null, so callers need no null
		// check.
		cursor ?: return GeneralOperationBean()
		return GeneralOperationBean().apply {
			activityImgGroupId = CursorColumnReader.getString(cursor, "activityImgGroupId")
			imgScale = CursorColumnReader.getString(cursor, "imgScale")
			name = CursorColumnReader.getString(cursor, "name")
			imgType = CursorColumnReader.getInt(cursor, "imgType")
			startTime = CursorColumnReader.getString(cursor, "startTime")
			endTime = CursorColumnReader.getString(cursor, "endTime")
			// hotTagName comes from the like_num column, which operationToValues does not write.
			hotTagName = CursorColumnReader.getString(cursor, "like_num")
			hotTagId = CursorColumnReader.getInt(cursor, "hotTagId")
			coverUrl = CursorColumnReader.getString(cursor, "detailIconUrlLocal")
			sortOrder = CursorColumnReader.getInt(cursor, "share_type")
			typeId = CursorColumnReader.getString(cursor, "cp_type_id")
			downloadStatus = CursorColumnReader.getInt(cursor, "cp_download_status")
			downloadTimes = CursorColumnReader.getInt(cursor, "cp_download_times")
			operationType = CursorColumnReader.getInt(cursor, "cp_push_operation_type")
			priority = CursorColumnReader.getInt(cursor, "shield_type")
		}
	}

	@Suppress("SpellCheckingInspection")
	@JvmStatic
	fun operationToValues(info: GeneralOperationBean) = ContentValues().apply {
		put("activityImgGroupId", info.activityImgGroupId)
		put("imgScale", info.imgScale)
		put("name", info.name)
		put("imgType", info.imgType)
		put("startTime", info.startTime)
		put("endTime", info.endTime)
		put("hotTagId", info.hotTagId)
		put("detailIconUrlLocal", info.coverUrl)
		put("share_type", info.sortOrder)
		put("cp_download_status", info.downloadStatus)
		put("cp_download_times", info.downloadTimes)
		put("cp_push_operation_type", info.operationType)
		put("cp_type_id", info.typeId)
		put("shield_type", info.priority)
	}

	@Suppress("SpellCheckingInspection")
	@JvmStatic
	fun imageFromCursor(cursor: Cursor?): GeneralOperationBean.ImageBean2 {
		// Same null rule as operationFromCursor: an empty ImageBean2 is returned.
		cursor ?: return GeneralOperationBean.ImageBean2()
		return GeneralOperationBean.ImageBean2().apply {
			imgLibraryId = CursorColumnReader.getString(cursor, "imgLibraryId")
			title = CursorColumnReader.getString(cursor, "title")
			content = CursorColumnReader.getString(cursor, "content")
			click = CursorColumnReader.getString(cursor, "click")
			cpServiceName = CursorColumnReader.getString(cursor, "cpServiceName")
			position = CursorColumnReader.getInt(cursor, "position")
			webUrl = CursorColumnReader.getString(cursor, "webUrl")
			md5 = CursorColumnReader.getString(cursor, "md5")
			localUrl = CursorColumnReader.getString(cursor, "localUrl")
			thumbUp = CursorColumnReader.getString(cursor, "thumbUp")
			shareType = CursorColumnReader.getInt(cursor, "share_type")
			sideslipShow = CursorColumnReader.getInt(cursor, "sideslip_show")
			// viewCount, posInLockScreenList and extraInfo are read here, but imageToValues does
			// not set pos_list, pos_lock_screen_list or dynamic_img_size.
			viewCount = CursorColumnReader.getInt(cursor, "pos_list")
			timestamp = CursorColumnReader.getLong(cursor, "display_time")
			dataType = CursorColumnReader.getInt(cursor, "data_type")
			videoUrl = CursorColumnReader.getString(cursor, "video_url")
			videoUrlLocal = CursorColumnReader.getString(cursor, "video_url_local")
			firstFrameUrlLocal = CursorColumnReader.getString(cursor, "first_frame_url_local")
			cpServiceId = CursorColumnReader.getString(cursor, "cp_service_id")
			headPortrait = CursorColumnReader.getString(cursor, "head_portrait")
			headPortraitLocal = CursorColumnReader.getString(cursor, "head_portrait_local")
			sideslipShowNew = CursorColumnReader.getInt(cursor, "sideslip_show_new")
			slipShowPosition = CursorColumnReader.getInt(cursor, "cp_slip_show_position")
			posInLockScreenList = CursorColumnReader.getInt(cursor, "pos_lock_screen_list")
			extraInfo = CursorColumnReader.getString(cursor, "dynamic_img_size")
			// The collection columns land in reused properties: collection_id goes to sortIndex,
			// collection_name to sourceTag, collection_content to audioUrl, collection_cover_url
			// to summary and collection_image_num to flag. toWallpaperInfos reads them back under
			// these names to build a CollectionBean.
			sortIndex = CursorColumnReader.getInt(cursor, "collection_id")
			sourceTag = CursorColumnReader.getString(cursor, "collection_name")
			audioUrl = CursorColumnReader.getString(cursor, "collection_content")
			summary = CursorColumnReader.getString(cursor, "collection_cover_url")
			flag = CursorColumnReader.getInt(cursor, "collection_image_num")
			imageTag = CursorColumnReader.getString(cursor, "image_id")
			subTitle = CursorColumnReader.getString(cursor, "group_id")
		}
	}

	@Suppress("SpellCheckingInspection")
	@JvmStatic
	fun imageToValues(info: GeneralOperationBean, image: GeneralOperationBean.ImageBean2) = ContentValues().apply {
		put("activityImgGroupId", info.activityImgGroupId)
		put("imgLibraryId", image.imgLibraryId)
		put("title", image.title)
		put("content", image.content)
		put("click", image.click)
		put("cpServiceName", image.cpServiceName)
		put("position", image.position)
		put("webUrl", image.webUrl)
		put("md5", image.md5)
		put("localUrl", image.localUrl)
		put("thumbUp", image.thumbUp)
		put("share_type", image.shareType)
		put("sideslip_show", image.sideslipShow)
		put("display_time", image.timestamp)
		put("data_type", image.dataType)
		put("video_url", image.videoUrl)
		put("video_url_local", image.videoUrlLocal)
		put("first_frame_url_local", image.firstFrameUrlLocal)
		put("cp_service_id", image.cpServiceId)
		put("head_portrait", image.headPortrait)
		put("head_portrait_local", image.headPortraitLocal)
		put("sideslip_show_new", image.sideslipShowNew)
		put("cp_slip_show_position", image.slipShowPosition)
		put("collection_id", image.sortIndex)
		put("collection_name", image.sourceTag)
		put("collection_content", image.audioUrl)
		put("collection_cover_url", image.summary)
		put("collection_image_num", image.flag)
		put("image_id", image.imageTag)
		put("group_id", image.subTitle)
	}

	@Suppress("SpellCheckingInspection")
	@JvmStatic
	fun operationFromResponse(response: GeneralOperationResponse): GeneralOperationBean {
		val dataBean = GeneralOperationBean()
		// With no data, the default bean is returned with its images left at the bean's default.
		val data = response.data ?: return dataBean
		dataBean.apply {
			activityImgGroupId = data.activityImgGroupId
			imgScale = data.imgScale
			name = data.name
			imgType = data.imgType
			startTime = data.startTime
			endTime = data.endTime
			hotTagId = data.hotTagId
			typeId = data.typeId
			sortOrder = data.shareType
			// operationType comes from the response's own type field, not from data.
			operationType = response.type
			priority = data.shieldType
		}
		val imgList = data.imgList
		// A null or empty imgList gives an empty list, so on this path images is never null.
		val images = if (imgList.isNullOrEmpty()) emptyList() else imgList.map { img ->
			GeneralOperationBean.ImageBean2().apply {
				imgLibraryId = img.imgLibraryId
				title = img.title
				content = img.content
				// A non-empty staticClick is preferred; a null or empty one falls back to click.
				click = img.staticClick?.takeIf { text -> text.isNotEmpty() } ?: img.click
				cpServiceName = img.cpServiceName
				position = img.position
				// isSpecialType is evaluated after dataBean's fields above are set, and it selects
				// urlList over resolutionUrl.
				webUrl = if (dataBean.isSpecialType) img.urlList else img.resolutionUrl
				md5 = img.resolutionMd5
				thumbUp = img.thumbUp
				shareType = data.shareType
				dataType = img.dataType
				videoUrl = img.videoUrl
				sideslipShow = img.sideslipShow
				// Every image gets the mapping time as its timestamp, which imageToValues stores
				// as display_time.
				timestamp = System.currentTimeMillis()
				cpServiceId = img.cpServiceId
				headPortrait = img.headPortrait
				sideslipShowNew = img.sideslipShowNew
				slipShowPosition = img.slipShowPosition
				sortIndex = img.collectionId.toInt()
				sourceTag = img.collectionName
				audioUrl = img.collectionContent
				summary = img.collectionCoverUrl
				flag = img.collectionImgNum
				imageTag = img.imgSingleId
				subTitle = img.imgGroupId
			}
		}
		dataBean.images = images
		return dataBean
	}

	@Suppress("SpellCheckingInspection")
	@JvmStatic
	fun toWallpaperInfos(subscribedCollectionList: List<CollectionBean>, bean: GeneralOperationBean): List<WallpaperInfo> {
		val result = ArrayList<WallpaperInfo>()
		// The cast does not check the elements. A null or empty list returns the empty result.
		@Suppress("UNCHECKED_CAST")
		val images = bean.images as List<GeneralOperationBean.ImageBean2>?
		if (images.isNullOrEmpty()) {
			return result
		}
		var groupPos = 0
		for (image in images) {
			// groupPos is incremented before the localUrl check, so it stays the 1-based index in
			// the full list. For example, with three images where the second has no localUrl, two
			// items come out, with groupPos 1 and 3.
			++groupPos
			if (TextUtils.isEmpty(image.localUrl)) {
				continue
			}
			val info = WallpaperInfo()
			info.keyId = -3
			info.title = image.title
			info.linkUrl = image.click
			info.content = image.content
			info.urlLocal = image.localUrl
			info.url = image.webUrl
			info.cpServiceId = image.cpServiceId
			info.cpServiceName = image.cpServiceName
			info.headPortrait = image.headPortrait
			info.headPortraitLocal = image.headPortraitLocal
			info.provider = "v_" + image.cpServiceName
			// imageId joins the library id and the image tag with &&& when the tag is non-empty,
			// so lib1 and t2 give lib1&&&t2; otherwise imageId is the library id alone.
			info.imageId = if (image.imageTag.isNullOrEmpty()) image.imgLibraryId
			else image.imgLibraryId + "&&&" + image.imageTag
			info.groupId = bean.activityImgGroupId
			// groupNum counts every image, including skipped ones, which keeps it consistent with
			// groupPos.
			info.groupNum = images.size
			info.groupPos = groupPos
			info.imgType = 1
			info.hotTagId = bean.hotTagId
			info.linkType = bean.linkType
			info.mLikeNumber = image.thumbUp
			info.shareType = image.shareType
			info.sideslipShow = image.sideslipShowNew
			info.positionInList = image.viewCount
			info.positionInLockScreenList = image.posInLockScreenList
			info.createTimeStamp = image.timestamp
			info.dataType = image.dataType
			info.videoUrl = image.videoUrl
			info.videoUrlLocal = image.videoUrlLocal
			info.firstFrameUrlLocal = image.firstFrameUrlLocal
			// The end time text is parsed with the pattern yyyy-MM-dd HH:mm:ss into milliseconds.
			info.endTime = DateUtils2.parseDateToMillis(bean.endTime, "yyyy-MM-dd HH:mm:ss")
			info.localUrlSize = image.extraInfo
			info.slipShowPosition = image.slipShowPosition
			// sideslipShowNew values 0, 1 and 4 become 2, 1 and 0; any other value, such as 2 or
			// 3, gives -1.
			info.showType = when (image.sideslipShowNew) {
				0 -> 2
				1 -> 1
				4 -> 0
				else -> -1
			}
			info.shieldType = bean.priority
			// A subscribed collection matching imageId and groupId is preferred. Otherwise a
			// CollectionBean is built from the collection fields read back by imageFromCursor,
			// stamped with the current time.
			val collection = CollectionDbHelper.pickCollection(
				subscribedCollectionList, -1,
				info.imageId, info.groupId
			) ?: CollectionBean(image.sortIndex, image.sourceTag, image.audioUrl, image.summary,
				"", System.currentTimeMillis(), image.flag, "",
				1, image.imgLibraryId, image.webUrl, info.groupId, 0, "",
				info.cpId, false, 0)
			info.collectionBean = collection
			result.add(info)
		}
		return result
	}
}
