/*
 * Adapts the ZenveNix SDK singleton to the IVExport interface, so the host app can make every call
 * through one object, ZenveNixWrapper.instance. Plain overrides delegate to the zenveNix field
 * captured at construction. Guarded methods fetch ZenveNix.getInstance() again inside try/catch,
 * log any Exception through LogUtils2 and logError, and then fall back to null, false, 0 or doing
 * nothing. Several of these make the SDK call only when CommonUtil2.isPreviewProcess accepts the
 * application. Beyond the interface, the wrapper keeps three teen-mode ints of its own, which
 * openTeenMode writes and the getters read back with no synchronization.
 */
package zenvenix.wrapper

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.quadedor.vv.baselibrary.account.AccountListenerAdapter
import com.quadedor.vv.baselibrary.config.FragmentParam
import com.quadedor.vv.export.IVExport
import com.quadedor.vv.export.ZenveNix
import com.quadedor.vv.player.PlayerView
import com.quadedor.vv.online.CommonParam
import com.quadedor.vv.online.interest.InterestHandler
import com.quadedor.vv.online.manager.PlayingStateProvider
import com.quadedor.vv.online.storage.OnlineVideo
import com.quadedor.vv.player.StateQuery
import com.quadedor.vv.report.DeviceIdSource
import com.quadedor.vv.report.ReportMarker
import com.quadedor.vv.small.detail.export.manager.ExportManagerListener
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigBuilder
import com.quadedor.vv.small.doublecolumn.largecard.KxkSdkCardInfoBean
import com.quadedor.vv.small.feedback.FeedbackCallback
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.ClickDebounceUtils
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.LogUtils2
import screen.unlock.UnlockTypes

/**
 * Process-wide singleton (see companion instance). Most overrides forward straight to the ZenveNix
 * singleton; only the methods wrapped in try/catch swallow exceptions and, in some cases, act only
 * in the preview process.
 */
class ZenveNixWrapper private constructor() : IVExport {

    /**
     * Captured once when the wrapper is built; the guarded methods below call
     * ZenveNix.getInstance() again instead of using this field.
     */
    private val zenveNix = ZenveNix.getInstance()

    /**
     * Like every unguarded override in the class, this passes null arguments through unchanged,
     * and any exception thrown by ZenveNix reaches the caller.
     */
    override fun setCommonParam(commonParam: CommonParam?) {
        zenveNix.setCommonParam(commonParam)
    }

    override fun clearAllHandlers() {
        zenveNix.clearAllHandlers()
    }

    override fun initReportModuleHandler(deviceIdSource: DeviceIdSource?) {
        zenveNix.initReportModuleHandler(deviceIdSource)
    }

    override fun initImageLoader(imageLoader: ZenveNix.IImageLoader?) {
        zenveNix.initImageLoader(imageLoader)
    }

    override fun setWXMiniUserName(wxMiniUserName: String?) {
        zenveNix.setWXMiniUserName(wxMiniUserName)
    }

    override fun setQQAppId(appId: String?) {
        zenveNix.setQQAppId(appId)
    }

    override fun bindAppLifeCycle(context: Context?) {
        zenveNix.bindAppLifeCycle(context)
    }

    override fun setWeChatAppId(appId: String?) {
        zenveNix.setWeChatAppId(appId)
    }

    override fun setAdsConfig(adsConfig: String?) {
        zenveNix.setAdsConfig(adsConfig)
    }

    override fun setWeiboAppId(appId: String?) {
        zenveNix.setWeiboAppId(appId)
    }

    override fun hiddenDialog(activity: Activity?) {
        zenveNix.hiddenDialog(activity)
    }

    override fun initTasksInMain(context: Context?) {
        zenveNix.initTasksInMain(context)
    }

    override fun initFeedbackHandler(feedbackCallback: FeedbackCallback?) {
        zenveNix.initFeedbackHandler(feedbackCallback)
    }

    override fun setEditTextCursorColorId(colorId: Int) {
        zenveNix.setEditTextCursorColorId(colorId)
    }

    override fun initFontTask(context: Context?) {
        zenveNix.initFontTask(context)
    }

    override fun initGrayConfigTask(context: Context?) {
        zenveNix.initGrayConfigTask(context)
    }

    override fun initAdConfig() {
        zenveNix.initAdConfig()
    }

    override fun initSmallVideoHandler(smallVideoHandlerExport: ZenveNix.ISmallVideoHandlerExport?) {
        zenveNix.initSmallVideoHandler(smallVideoHandlerExport)
    }

    override fun setThirdCommonParam(params: HashMap<String, String>?) {
        zenveNix.setThirdCommonParam(params)
    }

    override fun initUgcSdkAdHandler(handler: ZenveNix.IUgcSdkAdHandlerExport?) {
        zenveNix.initUgcSdkAdHandler(handler)
    }

    override fun setSeekBarSeeking(isDraging: Boolean) {
        zenveNix.setSeekBarSeeking(isDraging)
    }

    /**
     * This overload takes no callback; the seven-argument overload further down adds an
     * InterestHandler.AddInterestCallback and forwards it too.
     */
    override fun addInterest(
        context: Context?,
        id: String?,
        title: String?,
        source: String?,
        showType: String?,
        imgurl: String?
    ) {
        zenveNix.addInterest(context, id, title, source, showType, imgurl)
    }

    override fun setLottieViewHeight(height: Int) {
        zenveNix.setLottieViewHeight(height)
    }

    /**
     * One of three overloads: this one sends only the id and the like flag, and the others add
     * likeNum and then registerEvent.
     */
    override fun changeLikeStatus(videoId: String?, setLikeType: Boolean) {
        zenveNix.changeLikeStatus(videoId, setLikeType)
    }

    override fun setPullJson(pullJson: String?) {
        zenveNix.setPullJson(pullJson)
    }

    override fun clearFollowCache() {
        zenveNix.clearFollowCache()
    }

    override fun deleteInterest(
        context: Context?,
        id: String?,
        title: String?,
        source: String?,
        showType: String?,
        imgurl: String?
    ) {
        zenveNix.deleteInterest(context, id, title, source, showType, imgurl)
    }

    override fun setErrorRetryButtonTextColor(textColor: Int) {
        zenveNix.setErrorRetryButtonTextColor(textColor)
    }

    override fun resetMockInfo() {
        zenveNix.resetMockInfo()
    }

    override fun initVideoPlayerHandler(handler: StateQuery?) {
        zenveNix.initVideoPlayerHandler(handler)
    }

    override fun setH5CommentShow(isShow: Boolean) {
        zenveNix.setH5CommentShow(isShow)
    }

    override fun isAutoRotateEnable(): Boolean {
        return zenveNix.isAutoRotateEnable()
    }

    /**
     * Returns null in two cases: the application is not the preview process, or ZenveNix throws.
     * Callers must handle a missing fragment. The KxkFragmentParam overload further down has
     * neither guard.
     */
    override fun getSmallVideoDetailFragment(param: FragmentParam?): Fragment? {
        try {
            // The process check reads AppContextHolder.getApplication() on each call, so it does
            // not depend on any context the caller holds.
            if (CommonUtil2.isPreviewProcess(AppContextHolder.getApplication())) {
                 return ZenveNix.getInstance().getSmallVideoDetailFragment(param)
            }
        } catch (ex: Exception) {
            LogUtils2.errorWithThrowable("ZenveNixWrapper", "getSmallVideoDetailFragment error", ex)
            logError(ex)
        }
        return null
    }

    override fun notifySmallVideoFragmentVisible(fragment: Fragment?, visible: Boolean) {
        zenveNix.notifySmallVideoFragmentVisible(fragment, visible)
    }

    override fun attachContext(ctx: Context?) {
        zenveNix.attachContext(ctx)
    }

    override fun jumpUgcSmallDetailActivity(context: Context?, param: FragmentParam?) {
        zenveNix.jumpUgcSmallDetailActivity(context, param)
    }

    override fun initReportHandler(reportMarker: ReportMarker?) {
        zenveNix.initReportHandler(reportMarker)
    }

    override fun setShareDialogStyleId(shareDialogStyleId: Int) {
        zenveNix.setShareDialogStyleId(shareDialogStyleId)
    }

    /**
     * Kotlin picks between the two jump overloads by the static type of param, so a bare null
     * argument is ambiguous and callers must pass a typed value.
     */
    override fun jump(context: Context?, param: FragmentParam?) {
        zenveNix.jump(context, param)
    }

    override fun jump(context: Context?, param: ZenveNix.KxkFragmentParam?) {
        zenveNix.jump(context, param)
    }

    override fun initMiniAppModule(context: Context?) {
        zenveNix.initMiniAppModule(context)
    }

    override fun clearLikeCache() {
        zenveNix.clearLikeCache()
    }

    override fun setRecommendRefreshJson(json: String?) {
        zenveNix.setRecommendRefreshJson(json)
    }

    override fun setWXMiniPath(miniPath: String?) {
        zenveNix.setWXMiniPath(miniPath)
    }

    override fun changeFollowStatus(uploadId: String?, follow: Boolean) {
        zenveNix.changeFollowStatus(uploadId, follow)
    }

    override fun needSeekBar(needSeekBar: Boolean) {
        zenveNix.needSeekBar(needSeekBar)
    }

    override fun setPlayerTypefaceDigits(typeface: Typeface?) {
        zenveNix.setPlayerTypefaceDigits(typeface)
    }

    /**
     * Unlike most overrides, both parameters are non-null. Kotlin checks them on entry and throws
     * before ZenveNix is reached if a Java caller passes null.
     */
    override fun inflatePlayerView(container: ViewGroup, playerView: PlayerView) {
        zenveNix.inflatePlayerView(container, playerView)
    }

    override fun adsNegativeFeedback(
        addistinctId: String?,
        reason: Int,
        adId: Long,
        isVideoAd: Boolean,
        adSource: String?
    ) {
        zenveNix.adsNegativeFeedback(addistinctId, reason, adId, isVideoAd, adSource)
    }

    override fun setVideoSlideUploaderFollowJson(json: String?) {
        zenveNix.setVideoSlideUploaderFollowJson(json)
    }

    override fun setVideoHostEntrance(entrance: String?) {
        zenveNix.setVideoHostEntrance(entrance)
    }

    override fun setLoadingIconForLowId(loadingIconForLowId: Int) {
        zenveNix.setLoadingIconForLowId(loadingIconForLowId)
    }

    override fun isVideoFullscreenPlaying(activity: Activity?): Boolean {
        return zenveNix.isVideoFullscreenPlaying(activity)
    }

    /**
     * Same as the two-argument overload, plus the listener, which is handed to ZenveNix as is;
     * null is allowed.
     */
    override fun jumpUgcSmallDetailActivity(
        context: Context?,
        param: FragmentParam?,
        exportManagerListener: ExportManagerListener?
    ) {
        zenveNix.jumpUgcSmallDetailActivity(context, param, exportManagerListener)
    }

    override fun jumpUgcSmallDetailActivity(
        context: Context?,
        param: ZenveNix.KxkFragmentParam?,
        exportManagerListener: ExportManagerListener?
    ) {
        zenveNix.jumpUgcSmallDetailActivity(context, param, exportManagerListener)
    }

    /**
     * Outside the preview process, or when ZenveNix throws, this returns false without an answer
     * from the SDK, so false does not tell logged-out apart from not checked.
     */
    override fun isLogin() : Boolean {
        try {
            if (CommonUtil2.isPreviewProcess(AppContextHolder.getApplication())) {
                return ZenveNix.getInstance().isLogin
            }
        } catch (ex : Exception) {
            LogUtils2.errorWithThrowable("ZenveNixWrapper", "initGrayConfig error", ex)
            logError(ex)
        }
        return false
    }

    override fun isCommentPopViewDismiss(): Boolean {
        return zenveNix.isCommentPopViewDismiss()
    }

    override fun openUgcRecommendVideoPage(context: Context?, param: FragmentParam?) {
        zenveNix.openUgcRecommendVideoPage(context, param)
    }

    override fun openUgcRecommendVideoPage(context: Context?, param: ZenveNix.KxkFragmentParam?) {
        zenveNix.openUgcRecommendVideoPage(context, param)
    }

    override fun setVideoHostExtraInfo(extraInfo: MutableMap<String, String>?) {
        zenveNix.setVideoHostExtraInfo(extraInfo)
    }

    override fun getTotalDuration(feedType: Int): Int {
        return zenveNix.getTotalDuration(feedType)
    }

    override fun getVideoPlayCount(feedType: Int): Int {
        return zenveNix.getVideoPlayCount(feedType)
    }

    override fun setPlayBiddingAdBySdk() {
        zenveNix.setPlayBiddingAdBySdk()
    }

    override fun setLottieViewWidth(width: Int) {
        zenveNix.setLottieViewWidth(width)
    }

    override fun openUgcAggregationDetialPage(context: Context?, param: FragmentParam?) {
        zenveNix.openUgcAggregationDetialPage(context, param)
    }

    override fun openUgcAggregationDetialPage(context: Context?, param: ZenveNix.KxkFragmentParam?) {
        zenveNix.openUgcAggregationDetialPage(context, param)
    }

    /**
     * Runs in every process and lets exceptions propagate, unlike goToAccountPage, which is
     * guarded and limited to the preview process.
     */
    override fun accountLogin(activity: Activity?, fromLogin: String?, loginListener: AccountListenerAdapter?) {
        zenveNix.accountLogin(activity, fromLogin, loginListener)
    }

    override fun openUgcNotePage(context: Context?, view: View?, param: FragmentParam?) {
        zenveNix.openUgcNotePage(context, view, param)
    }

    override fun setErrorRetryButtonResId(resId: Int) {
        zenveNix.setErrorRetryButtonResId(resId)
    }

    override fun removeFullscreenPlaying(activity: Activity?) {
        zenveNix.removeFullscreenPlaying(activity)
    }

    override fun jumpUgcSmallDetailActivity(context: Context?, param: ZenveNix.KxkFragmentParam?) {
        zenveNix.jumpUgcSmallDetailActivity(context, param)
    }

    override fun initOnlineVideoHandler(provider: PlayingStateProvider?) {
        zenveNix.initOnlineVideoHandler(provider)
    }

    override fun handleUgcSdkBackPressed(activity: Activity?): Boolean {
        return zenveNix.handleUgcSdkBackPressed(activity)
    }

    override fun onJumpUploader(context: Context?, param: FragmentParam?) {
        zenveNix.onJumpUploader(context, param)
    }

    override fun onJumpUploader(context: Context?, param: ZenveNix.KxkFragmentParam?) {
        zenveNix.onJumpUploader(context, param)
    }

    override fun showDoubleColumnCover(feedType: String?, showCenterShopView: Boolean) {
        zenveNix.showDoubleColumnCover(feedType, showCenterShopView)
    }

    override fun setLaunchSourcePkgName(launchSourcePkgName: String?, isLaunchApp: Boolean) {
        zenveNix.setLaunchSourcePkgName(launchSourcePkgName, isLaunchApp)
    }

    override fun setThemeColorId(themeColorId: Int) {
        zenveNix.setThemeColorId(themeColorId)
    }

    override fun setRefreshInWhiteJson(json: String?) {
        zenveNix.setRefreshInWhiteJson(json)
    }

    override fun switchPersonalRecommend(isOpen: Boolean) {
        zenveNix.switchPersonalRecommend(isOpen)
    }

    override fun isUgcVideoUserProtocolAccepted(): Boolean {
        return zenveNix.isUgcVideoUserProtocolAccepted()
    }

    /**
     * Unlike the FragmentParam overload, this one calls the SDK in every process and lets
     * exceptions propagate, so it never returns null because of the wrapper.
     */
    override fun getSmallVideoDetailFragment(param: ZenveNix.KxkFragmentParam?): Fragment? {
        return zenveNix.getSmallVideoDetailFragment(param)
    }

    override fun setSeekBarBottomHeightWithMap(bottomHeightMap: HashMap<String, Int>?) {
        zenveNix.setSeekBarBottomHeightWithMap(bottomHeightMap)
    }

    override fun showUgcSeekBar(isShow: Boolean) {
        zenveNix.showUgcSeekBar(isShow)
    }

    override fun handleFragmentBack(fm: FragmentManager?): Boolean {
        return zenveNix.handleFragmentBack(fm)
    }

    override fun setAdStatus(status: Int) {
        zenveNix.setAdStatus(status)
    }

    override fun setVolumeParam(startVolume: Float, duration: Float) {
        zenveNix.setVolumeParam(startVolume, duration)
    }

    override fun setRefreshJson(json: String?) {
        zenveNix.setRefreshJson(json)
    }

    /**
     * Same as the six-argument addInterest, with the callback forwarded as the last argument.
     */
    override fun addInterest(
        context: Context?,
        id: String?,
        title: String?,
        source: String?,
        showType: String?,
        imgurl: String?,
        addInterestCallback: InterestHandler.AddInterestCallback?
    ) {
        zenveNix.addInterest(context, id, title, source, showType, imgurl, addInterestCallback)
    }

    override fun changeLikeStatus(videoId: String?, setLikeType: Boolean, likeNum: Int) {
        zenveNix.changeLikeStatus(videoId, setLikeType, likeNum)
    }

    override fun changeLikeStatus(videoId: String?, setLikeType: Boolean, likeNum: Int, registerEvent: Boolean) {
        zenveNix.changeLikeStatus(videoId, setLikeType, likeNum, registerEvent)
    }

    /**
     * Returns the value cached by the last openTeenMode call that passed the debounce check, not a
     * fresh query, and 0 until such a call. queryTeenMode gives the current value.
     */
    fun getTeenMode(): Int {
        return teenMode;
    }

    override fun deleteInterest(
        context: Context?,
        id: String?,
        title: String?,
        source: String?,
        showType: String?,
        imgurl: String?,
        deleteInterestCallback: InterestHandler.DeleteInterestCallback?
    ) {
        zenveNix.deleteInterest(context, id, title, source, showType, imgurl, deleteInterestCallback)
    }

    override fun jumpFromCommentIcon(context: Context?, currentOpenId: String?, position: Int, source: String?, feedType: Int) {
        zenveNix.jumpFromCommentIcon(context, currentOpenId, position, source, feedType)
    }

    override fun jumpToVideoAndCommentDetail(
        context: Context?,
        index: Int,
        vid: String?,
        cid: String?,
        replyCid: String?,
        from: Int
    ) {
        zenveNix.jumpToVideoAndCommentDetail(context, index, vid, cid, replyCid, from)
    }

    /**
     * The only guarded method without a preview-process check: the SDK is called in every process,
     * and only exceptions are contained.
     */
    override fun onDoubleColumnTouchEvent(motionEvent: MotionEvent?) {
        try {
            ZenveNix.getInstance().onDoubleColumnTouchEvent(motionEvent)
        } catch (ex : Exception) {
            LogUtils2.errorWithThrowable("ZenveNixWrapper", "onDoubleColumnTouchEvent error", ex)
            logError(ex)
        }
    }

    /**
     * Does nothing outside the preview process. A failure goes only to logError, with no
     * error-level log first.
     */
    override fun onPreviewActivityRestore() {
        try {
            if (CommonUtil2.isPreviewProcess(AppContextHolder.getApplication())) {
                ZenveNix.getInstance().onPreviewActivityRestore()
            }
        } catch (ex : Exception) {
            logError(ex)
        }
    }

    /**
     * Shared tail of every catch block in the class. Some catch blocks log through LogUtils2
     * before this, others rely on this call alone.
     */
    private fun logError(ex : Exception) {
        LogUtils2.ignoreException("ZenveNixWrapper", ex)
    }

    override fun enterSlidePage() {
        try {
            if (CommonUtil2.isPreviewProcess(AppContextHolder.getApplication())) {
                ZenveNix.getInstance().enterSlidePage()
            }
        } catch (ex : Exception) {
            logError(ex)
        }
    }

    /**
     * volume is forwarded unchanged, with no range check here.
     */
    override fun onVolumeClick(volume : Int) {
        try {
            if (CommonUtil2.isPreviewProcess(AppContextHolder.getApplication())) {
                ZenveNix.getInstance().onVolumeClick(volume)
            }
        } catch (ex : Exception) {
            logError(ex)
        }
    }

    /**
     * Unguarded, unlike onVolumeClick: runs in every process and throws to the caller.
     * stopVolumeIncrease behaves the same.
     */
    override fun startVolumeIncrease() {
        zenveNix.startVolumeIncrease()
    }

    override fun onVideoTabClick() {
        try {
            if (CommonUtil2.isPreviewProcess(AppContextHolder.getApplication())) {
                ZenveNix.getInstance().onVideoTabClick()
            }
        } catch (ex : Exception) {
            logError(ex)
        }
    }

    /**
     * Both activity and uriFrom may be null and are forwarded unchanged; outside the preview
     * process nothing happens.
     */
    override fun goToAccountPage(activity: Activity?, uriFrom: String?) {
        try {
            if (CommonUtil2.isPreviewProcess(AppContextHolder.getApplication())) {
                ZenveNix.getInstance().goToAccountPage(activity, uriFrom)
            }
        } catch (ex : Exception) {
            LogUtils2.errorWithThrowable("ZenveNixWrapper", "initGrayConfig error", ex)
            logError(ex)
        }
    }

    override fun stopVolumeIncrease() {
        zenveNix.stopVolumeIncrease()
    }

    /**
     * Returns the i given to the most recent openTeenMode call, recorded even when that call was
     * debounced or threw.
     */
    fun getTeenModeParam(): Int {
        return teenModeParam;
    }

    override fun onCommentCountChange(id: String?, from: String?, commentCount: Long, refresh: Boolean) {
        zenveNix.onCommentCountChange(id, from, commentCount, refresh)
    }

    /**
     * Reads -4 after any openTeenMode call unless setTeenModeStatus has changed it since, and 0
     * before either has run.
     */
    fun getTeenModeStatus(): Int {
        return teenModeStatus;
    }

    /**
     * The only way to move the status off -4; the next openTeenMode sets it back to -4.
     */
    fun setTeenModeStatus(status: Int) {
        teenModeStatus = status;
    }

    /**
     * Plain vars with no volatile or locking; nothing here orders reads and writes made from
     * different threads.
     */
    private var teenMode = 0
    private var teenModeStatus = 0
    private var teenModeParam = 0

    /**
     * Returns ZenveNix's currentMode in the preview process. Outside it, or on exception, this
     * returns 0, so 0 can be a real mode or no answer.
     */
    fun queryTeenMode(): Int {
        try {
            if (CommonUtil2.isPreviewProcess(AppContextHolder.getApplication())) {
                return ZenveNix.getInstance().currentMode
            }
        } catch (ex : Exception) {
            LogUtils2.errorWithThrowable("ZenveNixWrapper", "getTeenMode error", ex)
            logError(ex)
        }
        return 0
    }

    /**
     * Order of effects: teenModeParam is stored before the debounce check, so it reflects every
     * call. teenMode is refreshed and onMinorModeClick runs only when the click is not rapid.
     * teenModeStatus is set last, in finally. Example: calls with i=1 and then i=2, where the
     * second counts as rapid, leave teenModeParam at 2, while teenMode keeps the value read during
     * the first call.
     */
    fun openTeenMode(context: Context, i: Int) {
        try {
            teenModeParam = i;
            if (!ClickDebounceUtils.isRapidClickE()) {
                // queryTeenMode runs before onMinorModeClick, so teenMode holds the mode as it was
                // before this click's action; outside the preview process it stores 0.
                teenMode = queryTeenMode();
                if (CommonUtil2.isPreviewProcess(AppContextHolder.getApplication())) {
                    // Only reached in the preview process; the success line is logged only after
                    // onMinorModeClick returns without throwing.
                    ZenveNix.getInstance().onMinorModeClick(context)
                    LogUtils2.info("ZenveNixWrapper", "openTeenMode success")
                }
            }
        } catch (ex : Exception) {
            LogUtils2.errorWithThrowable("ZenveNixWrapper", "openTeenMode error", ex)
            logError(ex)
        } finally {
            // Set after every attempt, whether it succeeded or not
            teenModeStatus = -4
        }
    }

    /**
     * Debounced like openTeenMode but with no preview-process check; a rapid click returns without
     * calling the SDK. Errors are logged as the exception's string form, then passed to logError.
     */
    fun jumpSingleUgcDetail(context: Context, fragmentParam: FragmentParam, onlineVideo: OnlineVideo) {
        try {
            if (ClickDebounceUtils.isRapidClickE()) {
                return
            }
            ZenveNix.getInstance().jumpSingleUgcSmallDetailActivity(context, fragmentParam, onlineVideo);
        } catch (ex : Exception) {
            LogUtils2.error("ZenveNixWrapper", "jumpSingleUgcDetailActivity error: $ex")
            logError(ex)
        }
    }

    /**
     * Same call as the openUgcNotePage override, except that parameters are non-null and
     * exceptions are caught here instead of reaching the caller.
     */
    fun openUgcNotePageFromActivity(activity: Activity, view: View, fragmentParam: FragmentParam) {
        try {
            ZenveNix.getInstance().openUgcNotePage(activity, view, fragmentParam);
        } catch (ex : Exception) {
            LogUtils2.error("ZenveNixWrapper", "openUgcNotePage error: $ex")
            logError(ex)
        }
    }

    /**
     * The list is not checked here; an empty list is forwarded like any other. Failures are logged
     * at warn level.
     */
    fun requestLargeCardPreloadData(list: List<KxkSdkCardInfoBean>) {
        try {
            ZenveNix.getInstance().requestLargeCardPreloadData(list);
        } catch (ex : Exception) {
            LogUtils2.warn("ZenveNixWrapper", "requestLargeCardPreloadData error: $ex")
            logError(ex)
        }
    }

    fun notifyUnlockPwdStatus(flag: Int, type: Int, bundle: Bundle?) {
        try {
            // Extended unlock types are converted before being passed on
            val resultType: Int = if (UnlockTypes.isExtendedType(type)) UnlockTypes.toExtendedType(type) else type;
            // ZenveNix receives the resulting type first and flag second, the reverse of this
            // method's parameter order.
            ZenveNix.getInstance().notifyUnlockPwdStatus(resultType, flag, bundle);
        } catch (ex : Exception) {
            LogUtils2.errorWithThrowable("ZenveNixWrapper", "initGrayConfig error", ex)
            logError(ex)
        }
    }

    /**
     * Touches no SDK state: it only sets isNoBackground on the caller's builder, so its effect
     * depends on when the caller later uses that builder.
     */
    fun setNoBackground(ugcSdkDoubleColumnConfigBuilder: UgcSdkDoubleColumnConfigBuilder, isNoBackground: Boolean) {
        ugcSdkDoubleColumnConfigBuilder.isNoBackground = isNoBackground;
    }

    companion object {
        /**
         * Created when ZenveNixWrapper's class is initialized, which the JVM does once under its
         * own lock; the zenveNix field calls ZenveNix.getInstance() at that moment.
         */
        val instance = ZenveNixWrapper()
    }
}
