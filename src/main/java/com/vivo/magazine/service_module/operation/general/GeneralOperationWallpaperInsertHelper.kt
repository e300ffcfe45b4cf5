/*
 * Reorders a lock-screen wallpaper list in place, so that activity wallpapers (keyId -3) go back
 * in at remembered bucket positions and local wallpapers move to the front. setLockUsingKeyId
 * should run before transformLockWallpaperList, because the bucket of the wallpaper in use decides
 * where new activity wallpapers are queued. pendingBuckets keeps those queues across calls.
 * insertedWallpapers records what the last pass inserted, so an activity wallpaper seen again,
 * matched by imageId, counts as old. On any exception the list is restored to its original
 * content.
 */
package com.vivo.magazine.service_module.operation.general

import android.text.TextUtils
import com.vivo.magazine.service_module.WallpaperInfo
import com.vivo.base_library.utils.LogUtils2
import java.util.Comparator

class GeneralOperationWallpaperInsertHelper {

    /**
     * Activity wallpapers inserted by the previous transform; only their imageId is compared, to
     * tell new activity wallpapers from ones already placed.
     */
    private var insertedWallpapers = mutableListOf<WallpaperInfo>()

    /**
     * Stays -1 until set, and no keyId then matches it, so currentIndex stays 0 and new activity
     * wallpapers queue in bucket 0.
     */
    private var lockUsingKeyId = -1

    /**
     * Pending activity wallpapers keyed by bucket index; 25 slots, so buckets beyond the 25th
     * get no remembered position.
     */
    private val pendingBuckets = arrayOfNulls<MutableList<WallpaperInfo>>(25)

    fun setLockUsingKeyId(keyId: Int) {
        // keyId -3 marks an activity wallpaper, which is never recorded as the using one
        if (keyId != -3) {
            lockUsingKeyId = keyId
        }
    }

    fun transformLockWallpaperList(lockWallpaperList: MutableList<WallpaperInfo>) {
        // A copy taken before any mutation, so the catch block can put the list back exactly as it
        // was.
        val originalList = lockWallpaperList.toList()
        try {
            val newActivityWallpaperList = mutableListOf<WallpaperInfo>()
            val oldActivityWallpaperList = mutableListOf<WallpaperInfo>()
            val localWallpaperList = mutableListOf<WallpaperInfo>()

            for (item in lockWallpaperList) {
                val keyId = item.keyId
                // Each item lands in at most one list; items that are neither activity nor local
                // stay where they are, and they alone define the buckets below.
                if (keyId == -3) {
                    // is activity wallpaper
                    val exist = insertedWallpapers.firstOrNull { t -> TextUtils.equals(t.imageId, item.imageId) }
                    if (exist == null) {
                        // is new
                        newActivityWallpaperList.add(item)
                    } else {
                        oldActivityWallpaperList.add(item)
                    }
                } else if (item.isLocalWallpaper) {
                    // is local wallpaper
                    localWallpaperList.add(item)
                }
            }

            if (LogUtils2.DEBUG_ENABLED) {
                LogUtils2.debug(TAG, "lockUsingKeyId=$lockUsingKeyId")
                LogUtils2.debug(TAG, "newActivityWallpaperList=$newActivityWallpaperList")
                LogUtils2.debug(TAG, "oldActivityWallpaperList=$oldActivityWallpaperList")
            }

            // remove exists activity wallpaper all
            lockWallpaperList.removeAll { t -> t.keyId == -3 }
            // Local wallpapers are removed here and prepended only at the very end, so every
            // cached position below ignores them.
            lockWallpaperList.removeAll(localWallpaperList)

            // 缓存插入位置（分组只取第一项）
            val bucketPositions = arrayOfNulls<Int>(25)
            var bucketCount = 0
            var currentIndex = 0
            // A bucket starts at each non-group item or at the first item of a group; for [A,
            // G1(pos 1), G2(pos 2), B], bucketPositions becomes [0, 1, 3] and bucketCount 3.
            lockWallpaperList.forEachIndexed { idx, v ->
                if (!v.isGroup || v.groupPos == 1) {
                    if (bucketCount < bucketPositions.size) {
                        bucketPositions[bucketCount] = idx
                    }
                    bucketCount++
                }

                if (v.keyId == lockUsingKeyId) {
                    // bucketCount was already incremented for this item, so the chosen bucket is
                    // the one after the item in use; using A above gives currentIndex 1, position
                    // 1, right after A, while using B gives 3, which has no position and falls
                    // back to the end.
                    currentIndex = minOf(bucketCount, pendingBuckets.size - 1)
                }
            }

            if (LogUtils2.DEBUG_ENABLED) {
                LogUtils2.debug(TAG, "currentIndex=$currentIndex, lockUsingKeyId=$lockUsingKeyId")
            }

            if (newActivityWallpaperList.isNotEmpty()) {
                // Creates the bucket's queue on first use; later rounds append to the same list.
                val exist = pendingBuckets[currentIndex] ?: mutableListOf<WallpaperInfo>().also {
                    pendingBuckets[currentIndex] = it
                }
                exist.addAll(newActivityWallpaperList)
                // Keeps each queue ordered by ascending endTime, with ties broken by imageId.
                exist.sortWith(EndTimeComparator)
            }

            // 重置已插入列表，以反映本轮最终状态
            insertedWallpapers.clear()

            // Walking buckets from last to first means each insertion only shifts items after it,
            // so the cached positions of lower buckets stay valid.
            for (i in 24 downTo 0) {
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug(TAG, "scan at $i")
                }
                val group = pendingBuckets[i] ?: continue
                if (group.isEmpty()) continue

                // 移除本轮未出现的 activity wallpaper
                group.removeIf { t -> (!oldActivityWallpaperList.contains(t) && !newActivityWallpaperList.contains(t)) }

                // 确定插入位置：优先使用缓存，其次兜底末尾
                var insertIndex = bucketPositions[i]
                if (insertIndex == null) {
                    // 缓存缺失，则使用当前列表大小兜底
                    insertIndex = lockWallpaperList.size
                }
                // Clamps a stale position to the end, because the list may be shorter than when a
                // bucket was queued.
                if (insertIndex > lockWallpaperList.size) {
                    insertIndex = lockWallpaperList.size
                }

                LogUtils2.info(TAG, "insert at $insertIndex with $group")

                lockWallpaperList.addAll(insertIndex, group)
                insertedWallpapers.addAll(group)
            }

            // 本地壁纸保持在最前面
            lockWallpaperList.addAll(0, localWallpaperList)
        } catch (e: Exception) {
            LogUtils2.errorWithThrowable(TAG, "transformLockWallpaperList error: ", e)
            // Restores the snapshot, so a failed pass leaves the caller's list unchanged, though
            // pendingBuckets may already have been modified.
            lockWallpaperList.clear()
            lockWallpaperList.addAll(originalList)
        }
    }

    /**
     * Sorts ascending by endTime, then by imageId; a null argument throws at the !! operator.
     */
    private object EndTimeComparator: Comparator<WallpaperInfo> {
        override fun compare(a: WallpaperInfo?, b: WallpaperInfo?): Int {
            var f = a!!.endTime.compareTo(b!!.endTime)
            if (f == 0) {
                f = a.imageId.compareTo(b.imageId)
            }
            return f
        }
    }

    companion object {
        private const val TAG = "MagazineDataManager_InsertHelper"
    }

}
