/*
 * Plays one preview video inside a playerbase video view, with four covers (start, loading,
 * complete, resume) registered as receivers whose events come back through onReceiverEvent and
 * drive start, pause and resume. setVideoUrl or setVideoUrlWithTag must run before setDataSource
 * and setWallpaperBitmap, since both read mVideoLocalized to choose between the local file and the
 * remote URL. Manual start and resume go through VideoPlayerManager's network check, while
 * earphone disconnects pause playback and a drop from wifi to mobile data during playback shows a
 * toast. release stops playback, detaches callbacks and covers, and unregisters the earphone and
 * network listeners.
 */
package com.vivo.preview_module.video

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView.ScaleType
import app.videocover.CompleteCover
import app.videocover.LoadingCover
import app.videocover.ResumeCover
import app.videocover.StartCover
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.render.AspectRatio
import com.kk.taurus.playerbase.widget.BaseVideoView
import com.kk.taurus.playerbase.widget.SuperContainer
import com.quadedor.vv.player.PlayerBean
import com.quadedor.vv.player.PlayerCompat
import com.quadedor.vv.player.PlayerView
import com.vivo.base_library.utils.AccessibilityUtils
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.NetworkChangeMonitor
import com.vivo.magazine.IMagazineService
import com.vivo.preview_module.pager.view.WallpaperHost
import app.dispatch.ErrorListener
import app.alvalio.FfpmReportHelper
import media.player.PlayerRegistry
import playerview.PlayerViewTracker
import com.kk.taurus.playerbase.receiver.ReceiverEventListener
import com.kk.taurus.playerbase.receiver.ReceiverGroup
import com.kk.taurus.playerbase.extension.NetworkEventProducer
import com.bumptech.glide.request.target.Target
import java.io.File

open class MagazineVideoPlayer constructor(
    context: Context, playResultListener: PlayResultListener
) : BaseVideoView(context), ReceiverEventListener,
    EarphoneManager.EarphoneListener, ErrorListener, NetworkChangeMonitor.NetworkStateListener {

    /**
     * Created once in init and added to the receiver group; the cover setters below forward to
     * them with safe calls, so nothing throws if one is null.
     */
    private var mStartCover: StartCover? = null
    private var mLoadingCover: LoadingCover? = null
    private var mCompleteCover: CompleteCover? = null
    private var mResumeCover: ResumeCover? = null

    /**
     * Becomes the first argument of DataSource; only setVideoUrlWithTag changes it, so it stays an
     * empty string if only setVideoUrl is used.
     */
    private var mThirdId: String? = ""
    private var mVideoUrl: String? = ""
    /**
     * Updated only when the local file exists, so after a failed local path it keeps whatever
     * value it had before.
     */
    private var mVideoUrlLocal: String? = ""
    private var mFirstFrameUrlLocal: String? = ""

    /**
     * True only when setVideoUrl found an existing file at the local path; it selects the local
     * source in setDataSource, enables the first-frame load in setWallpaperBitmap, and is passed
     * to every network check.
     */
    private var mVideoLocalized = false

    private var mPlayerCallback: PageVideoPlayer.PlayerCallback? = null
    protected var mPlayerView: PlayerView? = null

    /**
     * Cache for setAspectRatio, compared by identity so the same ratio is not pushed to the base
     * view twice.
     */
    private var mAspectRatio: AspectRatio? = null
    private var mImageScaleType: ScaleType? = null

    /**
     * Null until the first call, so the first setCoverPlayIconAlpha always reaches the covers.
     */
    private var mCoverAlpha: Float? = null

    private var mEarphoneManager: EarphoneManager? = null
    private var mNetworkChangeMonitor: NetworkChangeMonitor? = null

    /**
     * Wifi state seen at the previous network callback; onNetworkStateChanged compares against it
     * to spot a change from wifi to another network.
     */
    private var mWifiAvailable = false

    private val mVideoPlayerManager: VideoPlayerManager

    private var mPlayerBean: PlayerBean? = null

    /**
     * Property initializers above run first, so the covers are still null and the URLs empty when
     * init(...) builds everything.
     */
    init {
        mVideoPlayerManager = VideoPlayerManager(context)
        init(context, playResultListener)
    }

    private fun init(context: Context, playResultListener: PlayResultListener) {
        LogUtils2.debug(TAG, "init MagazineVideoPlayer")
        mStartCover = StartCover(context, playResultListener)
        mLoadingCover = LoadingCover(context)
        mResumeCover = ResumeCover(context)
        mCompleteCover = CompleteCover(context, playResultListener)
        // Because this view is set as the receiver event listener, events raised by any of these
        // covers arrive in onReceiverEvent.
        val receiverGroup: ReceiverGroup = ReceiverGroup()
        receiverGroup.addReceiver("start_cover", mStartCover)
        receiverGroup.addReceiver("loading_cover", mLoadingCover)
        receiverGroup.addReceiver("complete_cover", mCompleteCover)
        receiverGroup.addReceiver("resume_cover", mResumeCover)
        setReceiverGroup(receiverGroup)
        // set event listener to receiver group
        setOnReceiverEventListener(this)
        setPlayerView()
        initEarphoneManager()
        initNetworkMonitor()
    }

    private fun initEarphoneManager() {
        // Prevents a second registration; releaseEarphoneManager sets the field back to null after
        // unregistering.
        if (mEarphoneManager != null) {
            return
        }
        mEarphoneManager = EarphoneManager(this)
        mEarphoneManager?.register(context)
    }

    private fun initNetworkMonitor() {
        mNetworkChangeMonitor = NetworkChangeMonitor(context)
        mNetworkChangeMonitor?.addListener(this)
        mNetworkChangeMonitor?.register()
        // Seeds the cached state so the first network callback compares against the real
        // connection, not false.
        mWifiAvailable = mNetworkChangeMonitor?.isWifi() ?: false
    }

    private fun releaseEarphoneManager() {
        mEarphoneManager?.unregister(context)
        mEarphoneManager = null
    }

    private fun releaseWallpaperBitmap() {
        mStartCover?.setCoverBitmap(null)
        mCompleteCover?.setCoverBitmap(null)
    }

    /**
     * Exceptions are logged and swallowed, so a bad URL leaves the previous source in place; the
     * fill-parent ratio only reaches the base view once, thanks to the setAspectRatio override.
     */
    private fun safeSetDataSource(videoUrl: String?) {
        try {
            val dataSource = DataSource(mThirdId, videoUrl)
            setDataSource(dataSource)
            setAspectRatio(AspectRatio.AspectRatio_FILL_PARENT)
            LogUtils2.debug(
                TAG,
                "setDataSource videoUrl = $videoUrl , mThirdId = $mThirdId"
            )
        } catch (e: Exception) {
            LogUtils2.error(TAG, "exception when set dataSource! $e")
        }
    }

    fun captureCurrentFrame(): Bitmap? {
        return mPlayerView?.captureCurrentFrame()
    }

    /**
     * Refreshes the stored bean's currentPosition from the player on each read; returns null when
     * no bean is stored.
     */
    val playerBean: PlayerBean?
        get() {
            if (mPlayerBean != null) {
                mPlayerBean!!.currentPosition = currentPosition
                return mPlayerBean
            }
            return null
        }

    /**
     * Called by BaseVideoView to build its container; a null context throws here, and the network
     * event producer is attached only when PlayerRegistry reports ready.
     */
    override fun onCreateSuperContainer(context: Context?): SuperContainer {
        val container = MagazinePlayerSuperContainer(
            context!!
        )
        if (PlayerRegistry.isReady()) {
            container.addEventProducer(NetworkEventProducer(context))
        }
        return container
    }

    /**
     * Only acts while playing; pauseVideo may stop instead of pause if the loading cover is
     * active.
     */
    override fun onEarphoneDisconnected() {
        if (isPlayingVideo) {
            pauseVideo()
        }
    }

    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {
        // Only this code with a true "bool_data" flag sends a report; a missing bundle or key
        // counts as false and nothing is sent.
        if (-88015 == eventCode) {
            val interrupted = bundle?.getBoolean("bool_data") ?: false
            if (interrupted) {
                val provider: app.alvalio.MagazineServiceProvider = MagazineServiceProvider()
                FfpmReportHelper.reportRemoteEvent(
                    "10051_42",
                    3,
                    1,
                    provider
                ).setExposeSource("com.vivo.magazine").setExpose("com.vivo.magazine").report()
            }
        }
    }

    /**
     * Example: playing with mWifiAvailable true, wifi drops and mobile connects, so isWifi is
     * false and isMobile true and the toast shows; the cache then becomes false, so a further
     * callback on mobile does not repeat it.
     */
    override fun onNetworkStateChanged(networkState: Int) {
        // wifi was lost while playing and mobile data is now in use
        if (isPlayingVideo && mWifiAvailable
            && (mNetworkChangeMonitor == null || !mNetworkChangeMonitor!!.isWifi())
            && mNetworkChangeMonitor?.isMobile() == true
        ) {
            mVideoPlayerManager.showAllowDataToast()
        }
        // Updated after the check so the condition above always sees the state from the previous
        // callback.
        mWifiAvailable = mNetworkChangeMonitor?.isWifi() ?: false
    }

    override fun onReceiverEvent(eventCode: Int, bundle: Bundle?) {
        LogUtils2.debug(TAG, "onReceiverEvent, eventCode = $eventCode")
        // Codes other than these three are ignored.
        when (eventCode) {
            -670000 -> {
                startVideo()
            }
            -670001 -> {
                pauseVideo()
            }
            -670003 -> {
                resumeVideo()
            }
        }
    }

    fun pauseVideo() {
        // While the loading cover reports loading, the video is stopped rather than paused, and
        // stopVideo also clears the loading state.
        if (mLoadingCover != null && mLoadingCover!!.isLoading()) {
            stopVideo()
        } else {
            safePause()
        }
    }

    /**
     * Stops before tearing down; setPlayerCallback(null) also clears the callback held by the
     * start, complete and resume covers before the receiver group is dropped.
     */
    fun release() {
        safeStop()
        stopPlayback()
        setPlayerCallback(null)
        setReceiverGroup(null)
        setOnReceiverEventListener(null)
        releaseWallpaperBitmap()
        releaseEarphoneManager()
        mNetworkChangeMonitor?.destroy()
    }

    fun resumeVideo() {
        // VideoPlayerManager decides which lambda runs: the first resumes playback, the second
        // animates the resume cover's icon back into view.
        mVideoPlayerManager.checkNetworkAndPlay(mVideoLocalized, {
            safeResume()
        }, {
            mResumeCover?.animateIconVisibility(true)
        })
    }

    /**
     * Like the other safe methods, any exception is only logged; if pause() throws, the callback
     * and cover updates below are skipped.
     */
    fun safePause() {
        try {
            LogUtils2.info(TAG, "safePause...")
            pause()
            // The callback receives the current wall-clock time, not a playback position.
            mPlayerCallback?.onDurationChanged(System.currentTimeMillis())
            mLoadingCover?.setLoadingState(false)
            mResumeCover?.setResumeState(true)
        } catch (e: Exception) {
            LogUtils2.error(TAG, "exception when pause video! $e")
        }
    }

    fun safeResume() {
        try {
            LogUtils2.info(TAG, "safeResume...")
            resume()
            mPlayerCallback?.onPositionChanged(System.currentTimeMillis())
        } catch (e: Exception) {
            LogUtils2.error(TAG, "exception when resume video! $e")
        }
    }

    /**
     * Clears the resume and complete states so those covers do not stay shown over a started
     * video.
     */
    fun safeStart() {
        try {
            LogUtils2.info(TAG, "safeStart...")
            start()
            mResumeCover?.setResumeState(false)
            mCompleteCover?.setCompleteState(false)
            mPlayerCallback?.onPositionChanged(System.currentTimeMillis())
        } catch (e: Exception) {
            LogUtils2.error(TAG, "exception when start video! $e")
        }
    }

    /**
     * Marks the complete cover as complete, which stopVideo and release both rely on.
     */
    fun safeStop() {
        try {
            LogUtils2.info(TAG, "safeStop...")
            stop()
            mCompleteCover?.setCompleteState(true)
            mPlayerCallback?.onDurationChanged(System.currentTimeMillis())
        } catch (e: Exception) {
            LogUtils2.error(TAG, "exception when stop video! $e")
        }
    }

    public override fun setAspectRatio(aspectRatio: AspectRatio?) {
        // Identity check: only a different ratio object is stored and passed to the base view.
        if (mAspectRatio === aspectRatio) {
            return
        }
        mAspectRatio = aspectRatio
        super.setAspectRatio(aspectRatio)
    }

    fun setCoverPlayIconAlpha(alpha: Float) {
        if (alpha == mCoverAlpha) {
            return
        }
        mCoverAlpha = alpha
        // update cover alpha
        mStartCover?.setPlayIconAlpha(alpha)
        mCompleteCover?.setPlayIconAlpha(alpha)
        mResumeCover?.setIconAlpha(alpha)
    }

    /**
     * Unlike alpha and scale type there is no cache, so every call reaches the covers.
     */
    fun setCoverPlayIconSize(iconWidth: Int, iconHeight: Int) {
        // update cover size
        mStartCover?.setPlayIconSize(iconWidth, iconHeight)
        mCompleteCover?.setPlayIconSize(iconWidth, iconHeight)
        mResumeCover?.setIconSize(iconWidth, iconHeight)
    }

    /**
     * Cached like alpha; only the start and complete covers receive it, the resume cover does not.
     */
    fun setCoverScaleType(scaleType: ScaleType) {
        if (mImageScaleType == scaleType) {
            return
        }
        mImageScaleType = scaleType
        if (scaleType == ScaleType.CENTER_INSIDE) {
            // update cover scale type
            mStartCover?.setCoverScaleType(scaleType)
            mCompleteCover?.setCoverScaleType(scaleType)
        } else {
            // update cover scale type
            mStartCover?.setCoverScaleType(scaleType)
            mCompleteCover?.setCoverScaleType(scaleType)
        }
    }

    /**
     * Backed entirely by the resume cover's flag: without a resume cover reads give false and
     * writes are dropped.
     */
    var isNeedUnlockBeforePlay: Boolean
        get() = if (mResumeCover != null) {
            mResumeCover!!.isResumeEnabled
        } else {
            false
        }
        set(needUnlock) {
            if (mResumeCover != null) {
                mResumeCover!!.setResumeEnabled(needUnlock)
            }
        }

    /**
     * Reads mVideoLocalized, so it must come after setVideoUrl; otherwise it uses the empty
     * initial URL.
     */
    fun setDataSource() {
        if (mVideoLocalized) {
            safeSetDataSource(mVideoUrlLocal)
        } else {
            safeSetDataSource(mVideoUrl)
        }
    }

    fun setFrom(position: Int) {
        mVideoPlayerManager.setPagePosition(position)
    }

    /**
     * Stored for the safe methods and pushed to three covers; the loading cover does not receive
     * it.
     */
    fun setPlayerCallback(playerCallback: PageVideoPlayer.PlayerCallback?) {
        mPlayerCallback = playerCallback
        // update player callback
        mStartCover?.setPlayerController(mPlayerCallback)
        mCompleteCover?.setPlayerController(mPlayerCallback)
        mResumeCover?.setPlayerController(mPlayerCallback)
    }

    /**
     * Not stored here; only the start cover receives it.
     */
    fun setPlayerControlCallback(playerControlCallback: PageVideoPlayer.PlayerControlCallback?) {
        // update player control callback
        mStartCover?.setPlayerControlCallback(playerControlCallback)
    }

    /**
     * The PlayerView is created, hidden from focus and accessibility, and inflated into this view
     * only once, but tracking runs on every call.
     */
    fun setPlayerView() {
        if (mPlayerView == null) {
            mPlayerView = PlayerView(context)
            mPlayerView!!.setFocusable(false)
            mPlayerView!!.setFocusableInTouchMode(false)
            AccessibilityUtils.setImportantForAccessibility(
                mPlayerView, IMPORTANT_FOR_ACCESSIBILITY_NO
            )
            PlayerCompat.inflatePlayerView(this, mPlayerView!!)
        }
        PlayerViewTracker.getInstance().track(mPlayerView)
    }

    val isPlayingVideo: Boolean
        get() = isPlaying

    val isVideoLocalized: Boolean
        get() = mVideoLocalized

    /**
     * After the base class sets up rendering, the container's render slot is replaced with a blank
     * view that takes no focus and is hidden from accessibility.
     */
    override fun setRenderType(type: Int) {
        super.setRenderType(type)
        val empty = View(context)
        empty.setFocusable(false)
        empty.setFocusableInTouchMode(false)
        AccessibilityUtils.setImportantForAccessibility(
            empty, IMPORTANT_FOR_ACCESSIBILITY_NO
        )
        if (superContainer != null) {
            superContainer!!.setRenderView(empty)
        }
    }

    /**
     * Examples: null or empty local path gives false; a path to an existing file is stored and
     * gives true; a path to a missing file gives false and mVideoUrlLocal is left unchanged.
     */
    fun setVideoUrl(videoUrl: String, videoUrlLocal: String?, firstFrameUrlLocal: String?) {
        mVideoUrl = videoUrl
        mFirstFrameUrlLocal = firstFrameUrlLocal
        mVideoLocalized = if (TextUtils.isEmpty(videoUrlLocal)) {
            false
        } else if (File(videoUrlLocal!!).exists()) {
            mVideoUrlLocal = videoUrlLocal
            true
        } else {
            false
        }
        LogUtils2.info(
            TAG, "mVideoUrl: $mVideoUrl, mFirstFrameUrlLocal: $mFirstFrameUrlLocal, mVideoUrlLocal: $mVideoUrlLocal"
        )
    }

    /**
     * The tag is stored before the URLs so the next setDataSource builds its DataSource with it.
     */
    fun setVideoUrlWithTag(videoUrl: String, videoUrlLocal: String?, firstFrameUrlLocal: String?, tag: String) {
        mThirdId = tag
        setVideoUrl(videoUrl, videoUrlLocal, firstFrameUrlLocal)
    }

    /**
     * Uses Glide only when the video is local and the first-frame file exists; otherwise the given
     * bitmap goes straight to the start and complete covers.
     */
    fun setWallpaperBitmap(bitmap: Bitmap?) {
        var loadByGlide = false
        if (mVideoLocalized && !TextUtils.isEmpty(mFirstFrameUrlLocal)) {
            val firstFrame = File(mFirstFrameUrlLocal!!)
            if (firstFrame.exists()) {
                LogUtils2.info(TAG, "firstFrame.exists")
                loadByGlide = true
                try {
                    // submit() loads in the background, so the covers are updated later from the
                    // listener, with the passed bitmap as fallback on failure.
                    val requestBuilder = Glide.with(context)
                        .load(mFirstFrameUrlLocal!!)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                    requestBuilder.listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            LogUtils2.warnWithThrowable(
                                TAG,
                                "set first frame failed! set default bitmap",
                                e
                            )
                            mStartCover?.setCoverBitmap(bitmap)
                            mCompleteCover?.setCoverBitmap(bitmap)
                            // Returning false lets Glide finish its normal failure handling after
                            // the fallback bitmap is set.
                            return false
                        }

                        override fun onResourceReady(
                            drawable: Drawable,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: com.bumptech.glide.load.DataSource,
                            isFirstResource: Boolean,
                        ): Boolean {
                            mStartCover?.setCoverDrawable(drawable)
                            mCompleteCover?.setCoverDrawable(drawable)
                            LogUtils2.info(TAG, "set first frame to cover")
                            return false
                        }
                    }).submit()
                } catch (e: Exception) {
                    LogUtils2.error(TAG, "setWallpaperBitmap :e $e")
                    // A synchronous failure while building the request resets the flag, so the
                    // fallback bitmap is applied below right away.
                    loadByGlide = false
                }
            }
        }
        if (!loadByGlide) {
            LogUtils2.debug(TAG, "first frame not load with glide! set default bitmap")
            mStartCover?.setCoverBitmap(bitmap)
            mCompleteCover?.setCoverBitmap(bitmap)
        }
    }

    /**
     * Same network gate as resumeVideo, but the second lambda shows the start cover's icon
     * instead.
     */
    fun startVideo() {
        mVideoPlayerManager.checkNetworkAndPlay(mVideoLocalized, {
            safeStart()
        }, {
            mStartCover?.animateIconVisibility(true)
        })
    }

    /**
     * Starts at once without the network check, then asks the manager for its mobile-data tip.
     */
    fun startVideoAutoly() {
        safeStart()
        mVideoPlayerManager.checkMobileDataTip()
    }

    /**
     * safeStop does not touch the loading cover, so its state is cleared here.
     */
    fun stopVideo() {
        safeStop()
        if (mLoadingCover != null) {
            mLoadingCover!!.setLoadingState(false)
        }
    }

    /**
     * Supplies the magazine service from WallpaperHost to the remote event report in onErrorEvent.
     */
    internal class MagazineServiceProvider : app.alvalio.MagazineServiceProvider {
        override fun getService(): IMagazineService {
            return WallpaperHost.getMagazineService()
        }
    }

    companion object {
        private const val TAG = "MagazineVideoPlayer"
    }
}
