/*
 * Decides whether another video may play on the lock screen by tracking the videos already shown.
 * Today's exposed ids load from VideoInfoSaver on a worker thread under a lock on exposedVideoIds,
 * and exposedLoaded limits that load to once per reset. Preview ids count exposures since the last
 * reset. addExposeVideo records an id in both lists and saves the exposed list. isVideoSupportShow
 * checks the preview count and the stored daily count against the configured limits.
 */
package wallpaper2

import android.app.KeyguardManager
import android.content.Context
import com.vivo.base_library.prefs.VideoInfoSaver
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.ThreadDispatcher

/**
 * 视频数据管理
 */
class VideoDataManager internal constructor(private val context: Context) {
    private val exposedVideoIds: MutableList<Int> = ArrayList()
    private val previewVideoIds: MutableList<Int> = ArrayList()
    private val videoInfoSaver: VideoInfoSaver = VideoInfoSaver(context)
    private var disabled = false
    private var exposedLoaded = false

    init {
        // Loads off the calling thread; an exposure added before the load finishes loads first.
        ThreadDispatcher.getInstance().postWork {
            loadExposedVideoIds()
        }
    }

    private fun loadExposedVideoIds() {
        synchronized(exposedVideoIds) {
            // Whichever of the posted task or addExposeVideo takes the lock first does the load,
            // and the other returns here.
            if (exposedLoaded) return
            videoInfoSaver.getExposedVideosInLockToday().forEach {
                // Skips ids already present, so an id added before the load is not duplicated.
                if (!exposedVideoIds.contains(it)) exposedVideoIds.add(it)
            }
            exposedLoaded = true
        }
    }

    fun refresh() {
        previewVideoIds.clear()
        disabled = false
        synchronized(exposedVideoIds) {
            exposedVideoIds.clear()
            // Resetting the flag lets the posted task reload today's ids from storage.
            exposedLoaded = false
        }
        ThreadDispatcher.getInstance().postWork {
            loadExposedVideoIds()
        }
    }

    fun onPause() {
        previewVideoIds.clear()
        disabled = false
        synchronized(exposedVideoIds) { exposedVideoIds.clear() }
    }

    fun addExposeVideo(result: Int) {
        if (disabled) {
            return
        }
        synchronized(exposedVideoIds) {
        // Merges stored ids in first when they are not yet loaded, so the save below includes
        // them.
        loadExposedVideoIds()
        if (!exposedVideoIds.contains(result)) {
            exposedVideoIds.add(result)
        }
        if (!previewVideoIds.contains(result)) {
            previewVideoIds.add(result)
        }
        LogUtils2.debug("VideoDataManager", "addExposeVideo:$result")
        videoInfoSaver.saveExposedVideos(exposedVideoIds)
        }
    }

    fun onRelease() {
        previewVideoIds.clear()
        disabled = false
        synchronized(exposedVideoIds) { exposedVideoIds.clear() }
    }

    fun setDisabled(isDisable: Boolean) {
        disabled = isDisable
    }

    fun isVideoSupportShow(): Boolean {
        // When disabled or when the device is not locked, no limit is checked and true is
        // returned.
        if (!disabled) {
            val lockState = context.getSystemService(KeyguardManager::class.java)!!
            if (lockState.isDeviceLocked) {
                val videoMaxConfig = videoInfoSaver.getVideoMaxConfig()
                // The daily total comes from storage, not from the in-memory list.
                val exposedTotalTime = videoInfoSaver.getExposedVideosInLockToday().size
                LogUtils2.debug(
                    "VideoDataManager", "isVideoSupportShow:previewSize=" + previewVideoIds.size +
                            ", totalSize=" + exposedTotalTime
                )
                // Example: with numSlipInLock 3, once three distinct ids have been previewed this
                // returns false.
                if (previewVideoIds.size >= videoMaxConfig.numSlipInLock) {
                    return false
                }
                if (exposedTotalTime >= videoMaxConfig.numInLockOneDay) {
                    return false
                }
            }
        }
        return true
    }

    companion object {
    }
}
