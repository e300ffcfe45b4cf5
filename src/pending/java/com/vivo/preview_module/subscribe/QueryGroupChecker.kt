/*
 * Loads an image group again and saves only the images whose ids are not in the list given at
 * construction. check reads the group id and expected count from the params, then starts a
 * background task that chooses the general or the ordinary group loader. The loader callback
 * filters the returned images against imageIds, builds column data with a 1-based group position,
 * and passes any non-empty result to saveGroupImages. Saving runs on an IO coroutine and writes an
 * update-type preference if at least one save succeeds.
 */
package com.vivo.preview_module.subscribe

import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.beans.GeneralOperationResponse
import com.vivo.base_library.beans.subscription.CollectionDoubleColumnData
import com.vivo.base_library.collection.SaveImageHelper
import com.vivo.base_library.okhttp.WallpaperInfosReturnByServerV2
import com.vivo.base_library.utils.LogUtils
import com.vivo.base_library.utils.PreferenceUtils
import com.vivo.base_library.utils.TaskRunner
import com.vivo.preview_module.pager.view.image.data.ImageDataCallback
import com.vivo.preview_module.pager.view.image.data.ImageDataLoader

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 组合集下载完整流程
 */
class QueryGroupChecker(private val imageIds: List<String>) : SubscribeChecker {
    companion object {
        /**
         * 通用接口的组图与普通组图分开加载
         */
        private fun downloadGroup(groupId: String, checker: QueryGroupChecker, order: Int) {
            // isGnaImageId chooses the loader. The first callback overrides onDatasLoaded and the
            // second overrides onInfosLoaded, matching the data type each loader delivers.
            if (isGnaImageId(groupId)) {
                ImageDataLoader.loadGeneralGroupImages(groupId, object : ImageDataCallback {
                    override fun onDatasLoaded(infos: Array<out GeneralOperationResponse.ImageData>, isHasNext: Boolean) {
                        // Exceptions from filtering, building or launching the save are caught and
                        // logged here, so none propagates back into the loader.
                        try {
                            checker.collectNewDatas(infos, groupId, order, isHasNext)
                        } catch (e: Exception) {
                            LogUtils.error("Subscribe", "QueryGeneralGroupChecker download group error. $e")
                        }
                    }
                })
            } else {
                ImageDataLoader.loadGroupImages(groupId, object : ImageDataCallback {
                    override fun onInfosLoaded(infos: List<WallpaperInfosReturnByServerV2.ImageInfo>) {
                        try {
                            checker.collectNewInfos(infos, groupId, order)
                        } catch (e: Exception) {
                            LogUtils.error("Subscribe", "QueryGroupChecker download group error. $e")
                        }
                    }
                })
            }
        }
    }

    /**
     * 图片详情列表转CollectionDoubleColumnData 类型，需要立即触发保存
     */
    private fun collectNewInfos(infos: List<WallpaperInfosReturnByServerV2.ImageInfo>, groupId: String, order: Int) {
        val newInfos = arrayListOf<CollectionDoubleColumnData>()
        // An image whose imageId is already in imageIds maps to null and is dropped. Any other
        // image becomes column data at position index + 1, e.g. the third returned image gets
        // position 3.
        infos.forEachIndexed { index, info ->
            val vertical =
                if (imageIds.contains(info.imageId)) {
                    null
                } else {
                    LogUtils.info("Subscribe", "extra need download image:${info.imageId}, groupPosition:${index + 1}")
                    // The order argument carries the expected count that check passed in.
                    ImageDataLoader.createColumnData(info, "", groupId, order, index + 1)
                }
            if (vertical != null) {
                newInfos.add(vertical)
            }
        }
        // When every image is already stored, nothing is launched.
        if (newInfos.isNotEmpty()) {
            saveGroupImages(newInfos)
        }
    }

    /**
     * 通用接口 图片详情列表转CollectionDoubleColumnData 类型，需要立即触发保存
     */
    private fun collectNewDatas(datas: Array<out GeneralOperationResponse.ImageData>, groupId: String, order: Int, isHasNext: Boolean) {
        val newDatas = arrayListOf<CollectionDoubleColumnData>()
        datas.forEachIndexed { index, data ->
            val vertical =
                if (imageIds.contains(data.imgLibraryId)) {
                    null
                } else {
                    LogUtils.info("Subscribe", "extra need download image:${data.imgLibraryId}, groupPosition:${index + 1}")
                    ImageDataLoader.createGeneralColumnData(data, "", groupId, order, index + 1, isHasNext)
                }
            if (vertical != null) {
                newDatas.add(vertical)
            }
        }
        if (newDatas.isNotEmpty()) {
            saveGroupImages(newDatas)
        }
    }

    private fun saveGroupImages(newInfos: ArrayList<CollectionDoubleColumnData>) {
        // A new scope on the IO dispatcher is created per batch, so the saves run after the loader
        // callback has returned.
        CoroutineScope(Dispatchers.IO).launch {
            val context = AppContextHolder.getApplication()
            var needUpdateCollection = false
            newInfos.forEach {
                // A true result from any image sets the flag, and later failures never clear it.
                if (SaveImageHelper.saveImage(context, it)) {
                    needUpdateCollection = true
                }
            }
            // The preference is written once per batch, only if at least one image was saved.
            if (needUpdateCollection) {
                PreferenceUtils.getPreferences().putString(context, "wallpaper_update_type", "single_subscribe")
            }
        }
    }

    override fun check(params: SubscribeParams) {
        LogUtils.info("Subscribe", "QueryGroupChecker check")
        // A missing image info or group id ends the check without loading anything.
        val imageInfo = params.imageInfo ?: return
        val groupId = imageInfo.groupId ?: return
        val expectCount = imageInfo.expectCount
        // check returns at once because loading runs on a background task. expectCount becomes the
        // order, e.g. 12 gives every new column data order 12.
        TaskRunner.getInstance().runInBackground { downloadGroup(groupId, this@QueryGroupChecker, expectCount) }
    }
}
