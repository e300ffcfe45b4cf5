/*
 * Loads lock-screen wallpaper bitmaps into ImageViews from coroutines on a main-thread scope, and
 * moves decoding, blurring, scrim building and gray sampling onto the IO or Default dispatchers.
 * Each per-view entry point first fixes the screen sides once. It then looks up the view's
 * previous task in taskMap and returns early if an active task already targets the same url.
 * Otherwise it cancels that task, launches a new job and stores it as a LoadTask. Decoded and
 * blurred bitmaps are shared through two weak-reference caches, so a hit depends on the bitmap
 * still being referenced elsewhere. The transition background uses the single transitionTask slot
 * instead of the map, and release clears every task and cache from a background coroutine.
 */
package com.vivo.base_library.views.wallpaper.locksreenpage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.WallpaperTransitionDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.collection.LruCache
import com.vivo.base_library.R
import com.vivo.base_library.utils.BitmapUtils
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.DensityUtil
import com.vivo.base_library.utils.LogUtils
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.base_library.utils.WallpaperUtil
import com.vivo.base_library.views.wallpaper.WallpaperImageView
import com.vivo.magazine.BaseWallpaperInfo
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object NewWallpaperLoader {
    private const val TAG: String = "NewWallpaperLoader"
    /**
     * Shorter and longer screen side in pixels; both stay 0 until ensureWallpaperSize runs, after
     * which they are never recomputed.
     */
    private var maxSide = 0
    private var minSide = 0

    /**
     * If creating the immediate main scope throws IllegalStateException, the scope falls back to a
     * dispatcher that hands every block to ThreadDispatcher's main-thread helper.
     */
    private val mainScope: CoroutineScope by lazy {
        try {
            CoroutineScope(Dispatchers.Main.immediate)
        } catch (e: IllegalStateException) {
            CoroutineScope(MainThreadDispatcher())
        }
    }

    /**
     * Only one transition job exists at a time; its url field holds the concatenation url +
     * secondUrl, not a single url.
     */
    private var transitionTask: LoadTask? = null

    class MainThreadDispatcher : CoroutineDispatcher() {
        override fun dispatch(context: CoroutineContext, block: Runnable) {
            ThreadDispatcher.getInstance().runOrPostMain(block)
        }
    }

    // Keyed by the target ImageView's hashCode
    private val taskMap =
        object : LruCache<Int, LoadTask>(12) {
            // Only evictions cancel the job: exceeding 12 views, or evictAll from release. A put
            // that replaces a key, or a remove, does not cancel it, which is why callers cancel
            // the old job themselves first.
            override fun entryRemoved(
                evicted: Boolean,
                key: Int,
                oldValue: LoadTask,
                newValue: LoadTask?,
            ) {
                if (evicted) {
                    oldValue.job.cancel("Evicted")
                }
            }
        }

    /**
     * Sizes count entries, because sizeOf is not overridden. A key can still be present while
     * get() on its reference returns null after the bitmap is collected.
     */
    private val bitmapCache: LruCache<String, WeakReference<Bitmap>> = LruCache(12)
    private val blurCache: LruCache<String, WeakReference<Bitmap>> = LruCache(2)

    fun loadSystemWallpaper(context: Context, wallpaperImv: ImageView) {
        ensureWallpaperSize(context)
        val key = wallpaperImv.hashCode()
        val originTask = taskMap[key]
        // A running system load for this view is kept rather than restarted; any other task,
        // including a running load of another url, is cancelled and replaced.
        if (originTask != null && originTask.url == "system" && originTask.job.isActive) return
        originTask?.job?.cancel("Reload")
        // The cache lookup and loadSystemBitmap both run synchronously inside this coroutine on
        // the main scope, with no dispatcher switch.
        val newTask = mainScope.launch {
            val bitmap = getCachedBitmap("system") ?: run {
                loadSystemBitmap(context)?.apply {
                    cacheBitmap("system", this)
                }
            }
            // A null bitmap here clears whatever the view showed.
            wallpaperImv.setImageBitmap(bitmap)
        }
        // The task is stored after launch. With the immediate dispatcher on the main thread, this
        // body can finish before the put, so the stored job may already be inactive and the next
        // call reloads from the cache.
        taskMap.put(key, LoadTask("system", newTask))
    }

    private fun loadSystemBitmap(context: Context): Bitmap? {
        LogUtils.debug(TAG, "loadSystemBitmap: ")
        return WallpaperUtil.getWallpaperManager(
            context.applicationContext ?: context,
        ).getLockScreen(false)
    }

    fun loadWallpaper(
        context: Context,
        url: String,
        wallpaperImv: ImageView,
        maskView: View? = null,
    ) {
        ensureWallpaperSize(context)
        val key = wallpaperImv.hashCode()
        val originTask = taskMap[key]
        // An active task for the same url is kept; a finished one is restarted, which is usually a
        // cache hit.
        if (originTask != null && originTask.url == url && originTask.job.isActive) return
        originTask?.job?.cancel("Reload")
        val newTask = mainScope.launch {
            val bitmap = getCachedBitmap(url) ?: run {
                loadBitmap(context, url, minSide, maxSide, true)
            }
            if (bitmap != null) {
                // The scrim is only rebuilt for a non-null bitmap, so on failure the mask keeps
                // its old background while the image is cleared.
                maskView?.background = loadScrimBitmap(context, bitmap)
            }
            wallpaperImv.setImageBitmap(bitmap)
        }
        taskMap.put(key, LoadTask(url, newTask))
    }

    fun loadWallpaperTransitionBg(
        context: Context,
        url: String,
        secondUrl: String?,
        wallpaperImv: ImageView,
    ) {
        ensureWallpaperSize(context)
        // The key concatenates a nullable string, so url "a" with secondUrl null compares against
        // "anull".
        if (transitionTask?.url == url + secondUrl && transitionTask?.job?.isActive == true) {
            LogUtils.debug(TAG, "loadWallpaperTransitionBg blurTask running")
            return
        }
        transitionTask?.job?.cancel("Reload")
        transitionTask = null
        val newTask = mainScope.launch {
            var blurBitmap = findBlurBitmap(url)
            // The first blur runs concurrently while the second one is loaded
            val firstBmpTask = if (blurBitmap == null) {
                async(Dispatchers.Default) {
                    loadBlurBitmap(
                        url, context,
                    )
                }
            } else {
                null
            }

            // With no distinct second url, the view just gets the single blurred bitmap further
            // down.
            val secondBmp = if (secondUrl.isNullOrEmpty() || secondUrl == url) null else {
                findBlurBitmap(secondUrl) ?: async(Dispatchers.Default) {
                    loadBlurBitmap(secondUrl, context)
                }.await()
            }

            // Can still be null if loading or blurring failed; the BitmapDrawable or
            // setImageBitmap then receives null.
            blurBitmap = blurBitmap ?: firstBmpTask?.await()

            if (secondBmp != null) {
                val transitionDrawable = WallpaperTransitionDrawable(
                    arrayOf(
                        BitmapDrawable(context.resources, blurBitmap),
                        BitmapDrawable(context.resources, secondBmp),
                    ),
                )
                // Guards against a cancelled job overwriting the view after its awaits complete.
                if (isActive) {
                    LogUtils.debug(TAG, "loadWallpaperTransitionBg setTransitionDrawable")
                    wallpaperImv.setImageDrawable(transitionDrawable)
                }
            } else if (isActive) {
                LogUtils.debug(TAG, "loadWallpaperTransitionBg setImageBitmap")
                wallpaperImv.setImageBitmap(blurBitmap)
            }
        }
        transitionTask = LoadTask(url + secondUrl, newTask)
    }

    fun cacheBitmap(url: String, bitmap: Bitmap) {
        // The first live bitmap stored for a url wins. A cleared weak reference counts as absent
        // and is replaced.
        if (getCachedBitmap(url) != null) return
        bitmapCache.put(url, WeakReference(bitmap))
    }

    fun release() {
        // Runs on a Default thread while the loaders use the caches from the main thread; androidx
        // LruCache methods are synchronized. evictAll on taskMap cancels every job through
        // entryRemoved.
        CoroutineScope(Dispatchers.Default).launch {
            taskMap.evictAll()
            // The slot is left set, but its job is no longer active, so the next transition load
            // replaces it.
            transitionTask?.job?.cancel("Release")
            bitmapCache.evictAll()
            blurCache.evictAll()
        }
    }

    /**
     * 根据之前保存在imageView上的Id在回收的时候取消任务
     *
     * @param wallpaperImv 设置当前任务保存的ImageView
     */
    fun cancelTaskOnRecycle(wallpaperImv: ImageView, url: String) {
        try {
            val viewHashCode = wallpaperImv.hashCode()
            val task = taskMap[viewHashCode]
            // Only an active task for the same url is cancelled and removed; finished or
            // mismatched tasks stay in the map until evicted.
            if (task != null && task.url == url && task.job.isActive) {
                task.job.cancel("Reload")
                taskMap.remove(viewHashCode)
            }
        } catch (e: Exception) {
            LogUtils.error(TAG, "cancelTaskOnRecycle $e")
        }
    }

    fun getCachedBitmap(url: String): Bitmap? {
        return bitmapCache[url]?.get()
    }

    fun getScrimDrawable(bitmap: Bitmap, context: Context): Drawable? {
        try {
            // Builds a bottom scrim 70dp tall, falling back to a static mask drawable if creation
            // throws.
            return BitmapUtils.createBottomScrimDrawable(
                bitmap,
                DensityUtil.dpToPx(context, 70.0f),
            )
        } catch (e: Exception) {
            LogUtils.warn(TAG, "getScrimDrawable $e")
            return context.getDrawable(R.drawable.lock_screen_page_image_mask)
        }
    }

    fun getTopGray(context: Context, bitmap: Bitmap): Int {
        // Samples the top third: for a bitmap 1920 pixels high, start is (1920 × 0.33).toInt() =
        // 633, covering rows 0 to 633 across the full width.
        val start = (bitmap.height * 0.33f).toInt()
        return BitmapUtils.getGrayValue(
            bitmap, 0, 0, bitmap.width, start,
            context.resources.displayMetrics.density,
        )
    }

    private fun ensureWallpaperSize(context: Context) {
        // Sides are normalized by size, so a 1080×2400 screen and a 2400×1080 one both give
        // minSide 1080 and maxSide 2400.
        if (minSide != 0 && maxSide != 0) return
        val screenSize = CommonUtil2.getScreenSize(context)
        val (width, height) = screenSize
        if (width > height) {
            minSide = height
            maxSide = width
        } else {
            minSide = width
            maxSide = height
        }
        LogUtils.info(TAG, "height and width: $maxSide, $minSide")
    }

    private suspend fun loadScrimBitmap(context: Context, bitmap: Bitmap): Drawable? {
        return withContext(Dispatchers.Default) {
            getScrimDrawable(bitmap, context)
        }
    }

    fun loadCardStyleWallpaper(
        context: Context,
        info: BaseWallpaperInfo,
        wallpaperImv: ImageView,
        maskView: View?,
        showWidth: Int,
        showHeight: Int,
        lockScreenClockView: LockScreenClockView?,
    ) {
        ensureWallpaperSize(context)
        val key = wallpaperImv.hashCode()
        val originTask = taskMap[key]
        if (originTask != null && originTask.url == info.urlLocal && originTask.job.isActive) return
        originTask?.job?.cancel("Reload")
        val newTask = mainScope.launch {
            val bitmap = getCachedBitmap(info.urlLocal) ?: run {
                // Clipping by the max side is enabled only when a clock view is given.
                loadBitmap(context, info.urlLocal, minSide, maxSide, lockScreenClockView != null)
            }
            lockScreenClockView?.apply {
                // A topGray of 0 means "not computed yet"; the value is written back into info, so
                // later loads of the same info skip the sampling.
                if (info.topGray == 0 && bitmap != null) {
                    info.topGray = getGrayValue(context, bitmap)
                }
                setTextColorsByStyle(info.topGray)
            }
            wallpaperImv.setImageBitmap(bitmap)
            // The blurred background (radius 60, sized to showWidth × showHeight) is only built
            // when there is no clock view and the view is a WallpaperImageView.
            if (bitmap != null && lockScreenClockView == null) {
                if (wallpaperImv is WallpaperImageView) {
                    wallpaperImv.seBackGround(loadBlurBgBitmap(context, bitmap, showWidth, showHeight))
                }
            }
            if (bitmap != null) {
                maskView?.background = loadScrimBitmap(context, bitmap)
            }
        }
        taskMap.put(key, LoadTask(info.urlLocal, newTask))
    }

    private suspend fun getGrayValue(context: Context, bitmap: Bitmap): Int {
        return withContext(Dispatchers.Default) {
            getTopGray(
                context,
                bitmap,
            )
        }
    }

    private suspend fun loadBlurBgBitmap(
        context: Context,
        bitmap: Bitmap,
        width: Int,
        height: Int,
    ): Bitmap? {
        return withContext(Dispatchers.Default) {
            BitmapUtils.createBlurredBitmap(context, bitmap, 60, width, height)
        }
    }

    fun loadGuideWallpaper(context: Context, info: BaseWallpaperInfo, wallpaperImv: ImageView) {
        ensureWallpaperSize(context)
        val key = wallpaperImv.hashCode()
        val originTask = taskMap[key]
        // An empty urlLocal returns before the old task is cancelled, so a previous load for this
        // view keeps running.
        if (originTask != null && originTask.url == info.urlLocal && originTask.job.isActive ||
            TextUtils.isEmpty(info.urlLocal)
        ) return
        originTask?.job?.cancel("Reload")
        val newTask = mainScope.launch {
            val bitmap = getCachedBitmap(info.urlLocal) ?: run {
                loadBitmap(context, info.urlLocal, minSide, maxSide, true)
            }
            wallpaperImv.setImageBitmap(bitmap)
        }
        taskMap.put(key, LoadTask(info.urlLocal, newTask))
    }

    private fun findBlurBitmap(url: String?): Bitmap? {
        if (url == null) return null
        return blurCache[url]?.get()
    }

    private suspend fun loadBitmap(
        context: Context,
        url: String,
        width: Int,
        height: Int,
        clipByMaxSide: Boolean,
    ): Bitmap? {
        return withContext(Dispatchers.IO) {
            try {
                var bitmap = BitmapUtils.loadWallpaperWithCache(
                    context,
                    url,
                    width,
                    height,
                    clipByMaxSide,
                )
                if (bitmap == null) {
                    // If the url fails to decode, the system lock-screen bitmap is used and then
                    // cached under this url, so later cache hits for the url return it.
                    bitmap = loadSystemBitmap(context)
                }
                bitmap?.apply { cacheBitmap(url, this) }
                bitmap
            } catch (e: Exception) {
                // Exceptions are logged and turned into null; cancellation from withContext is
                // also an Exception and ends up here.
                LogUtils.error(TAG, "loadBitmap error:$e")
                null
            }
        }
    }

    private suspend fun loadBlurBitmap(url: String, context: Context): Bitmap? {
        // Loads without clipping by the max side, then blurs with radius 30; a null source bitmap
        // is passed to blurBitmap unchanged.
        val bitmap = getCachedBitmap(url) ?: loadBitmap(context, url, minSide, maxSide, false)
        val blurBitmap = BitmapUtils.blurBitmap(context, bitmap, 30)
        blurBitmap?.apply { blurCache.put(url, WeakReference(this)) }
        return blurBitmap
    }

    /**
     * Pairs the url a job was started for with that job, so callers can tell whether a running
     * load already matches a new request.
     */
    class LoadTask(val url: String, val job: Job)
}
