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

    override fun setCommonParam(p0: CommonParam?) {
        zenveNix.setCommonParam(p0)
    }

    override fun clearAllHandlers() {
        zenveNix.clearAllHandlers()
    }

    override fun initReportModuleHandler(p0: DeviceIdSource?) {
        zenveNix.initReportModuleHandler(p0)
    }

    override fun initImageLoader(p0: ZenveNix.IImageLoader?) {
        zenveNix.initImageLoader(p0)
    }

    override fun setWXMiniUserName(p0: String?) {
        zenveNix.setWXMiniUserName(p0)
    }

    override fun setQQAppId(p0: String?) {
        zenveNix.setQQAppId(p0)
    }

    override fun bindAppLifeCycle(p0: Context?) {
        zenveNix.bindAppLifeCycle(p0)
    }

    override fun setWeChatAppId(p0: String?) {
        zenveNix.setWeChatAppId(p0)
    }

    override fun setAdsConfig(p0: String?) {
        zenveNix.setAdsConfig(p0)
    }

    override fun setWeiboAppId(p0: String?) {
        zenveNix.setWeiboAppId(p0)
    }

    override fun hiddenDialog(p0: Activity?) {
        zenveNix.hiddenDialog(p0)
    }

    override fun initTasksInMain(p0: Context?) {
        zenveNix.initTasksInMain(p0)
    }

    override fun initFeedbackHandler(p0: FeedbackCallback?) {
        zenveNix.initFeedbackHandler(p0)
    }

    override fun setEditTextCursorColorId(p0: Int) {
        zenveNix.setEditTextCursorColorId(p0)
    }

    override fun initFontTask(p0: Context?) {
        zenveNix.initFontTask(p0)
    }

    override fun initGrayConfigTask(p0: Context?) {
        zenveNix.initGrayConfigTask(p0)
    }

    override fun initAdConfig() {
        zenveNix.initAdConfig()
    }

    override fun initSmallVideoHandler(p0: ZenveNix.ISmallVideoHandlerExport?) {
        zenveNix.initSmallVideoHandler(p0)
    }

    override fun setThirdCommonParam(p0: HashMap<String, String>?) {
        zenveNix.setThirdCommonParam(p0)
    }

    override fun initUgcSdkAdHandler(p0: ZenveNix.IUgcSdkAdHandlerExport?) {
        zenveNix.initUgcSdkAdHandler(p0)
    }

    override fun setSeekBarSeeking(p0: Boolean) {
        zenveNix.setSeekBarSeeking(p0)
    }

    override fun addInterest(
        p0: Context?,
        p1: String?,
        p2: String?,
        p3: String?,
        p4: String?,
        p5: String?
    ) {
        zenveNix.addInterest(p0, p1, p2, p3, p4, p5)
    }

    override fun setLottieViewHeight(p0: Int) {
        zenveNix.setLottieViewHeight(p0)
    }

    override fun changeLikeStatus(p0: String?, p1: Boolean) {
        zenveNix.changeLikeStatus(p0, p1)
    }

    override fun setPullJson(p0: String?) {
        zenveNix.setPullJson(p0)
    }

    override fun clearFollowCache() {
        zenveNix.clearFollowCache()
    }

    override fun deleteInterest(
        p0: Context?,
        p1: String?,
        p2: String?,
        p3: String?,
        p4: String?,
        p5: String?
    ) {
        zenveNix.deleteInterest(p0, p1, p2, p3, p4, p5)
    }

    override fun setErrorRetryButtonTextColor(p0: Int) {
        zenveNix.setErrorRetryButtonTextColor(p0)
    }

    override fun resetMockInfo() {
        zenveNix.resetMockInfo()
    }

    override fun initVideoPlayerHandler(p0: StateQuery?) {
        zenveNix.initVideoPlayerHandler(p0)
    }

    override fun setH5CommentShow(p0: Boolean) {
        zenveNix.setH5CommentShow(p0)
    }

    override fun isAutoRotateEnable(): Boolean {
        return zenveNix.isAutoRotateEnable()
    }

    /**
     * Returns null outside the preview process or when the lookup throws, so callers must handle a
     * null fragment. The KxkFragmentParam overload further down has neither the guard nor the
     * catch.
     */
    override fun getSmallVideoDetailFragment(p0: FragmentParam?): Fragment? {
        try {
            // Only the preview process builds the detail fragment; any other process falls through
            // to the null return.
            if (CommonUtil2.isPreviewProcess(AppContextHolder.getApplication())) {
                 return ZenveNix.getInstance().getSmallVideoDetailFragment(p0)
            }
        } catch (ex: Exception) {
            LogUtils2.errorWithThrowable("ZenveNixWrapper", "getSmallVideoDetailFragment error", ex)
            logError(ex)
        }
        return null
    }

    override fun notifySmallVideoFragmentVisible(p0: Fragment?, p1: Boolean) {
        zenveNix.notifySmallVideoFragmentVisible(p0, p1)
    }

    override fun attachContext(p0: Context?) {
        zenveNix.attachContext(p0)
    }

    override fun jumpUgcSmallDetailActivity(p0: Context?, p1: FragmentParam?) {
        zenveNix.jumpUgcSmallDetailActivity(p0, p1)
    }

    override fun initReportHandler(p0: ReportMarker?) {
        zenveNix.initReportHandler(p0)
    }

    override fun setShareDialogStyleId(p0: Int) {
        zenveNix.setShareDialogStyleId(p0)
    }

    override fun jump(p0: Context?, p1: FragmentParam?) {
        zenveNix.jump(p0, p1)
    }

    override fun jump(p0: Context?, p1: ZenveNix.KxkFragmentParam?) {
        zenveNix.jump(p0, p1)
    }

    override fun initMiniAppModule(p0: Context?) {
        zenveNix.initMiniAppModule(p0)
    }

    override fun clearLikeCache() {
        zenveNix.clearLikeCache()
    }

    override fun setRecommendRefreshJson(p0: String?) {
        zenveNix.setRecommendRefreshJson(p0)
    }

    override fun setWXMiniPath(p0: String?) {
        zenveNix.setWXMiniPath(p0)
    }

    override fun changeFollowStatus(p0: String?, p1: Boolean) {
        zenveNix.changeFollowStatus(p0, p1)
    }

    override fun needSeekBar(p0: Boolean) {
        zenveNix.needSeekBar(p0)
    }

    override fun setPlayerTypefaceDigits(p0: Typeface?) {
        zenveNix.setPlayerTypefaceDigits(p0)
    }

    override fun inflatePlayerView(p0: ViewGroup, p1: PlayerView) {
        zenveNix.inflatePlayerView(p0, p1)
    }

    override fun adsNegativeFeedback(
        p0: String?,
        p1: Int,
        p2: Long,
        p3: Boolean,
        p4: String?
    ) {
        zenveNix.adsNegativeFeedback(p0, p1, p2, p3, p4)
    }

    override fun setVideoSlideUploaderFollowJson(p0: String?) {
        zenveNix.setVideoSlideUploaderFollowJson(p0)
    }

    override fun setVideoHostEntrance(p0: String?) {
        zenveNix.setVideoHostEntrance(p0)
    }

    override fun setLoadingIconForLowId(p0: Int) {
        zenveNix.setLoadingIconForLowId(p0)
    }

    override fun isVideoFullscreenPlaying(p0: Activity?): Boolean {
        return zenveNix.isVideoFullscreenPlaying(p0)
    }

    override fun jumpUgcSmallDetailActivity(
        p0: Context?,
        p1: FragmentParam?,
        p2: ExportManagerListener?
    ) {
        zenveNix.jumpUgcSmallDetailActivity(p0, p1, p2)
    }

    override fun jumpUgcSmallDetailActivity(
        p0: Context?,
        p1: ZenveNix.KxkFragmentParam?,
        p2: ExportManagerListener?
    ) {
        zenveNix.jumpUgcSmallDetailActivity(p0, p1, p2)
    }

    /**
     * Reports false both when not in the preview process and when the check throws, so false does
     * not prove the user is logged out.
     */
    override fun isLogin() : Boolean {
        try {
            if (CommonUtil2.isPreviewProcess(AppContextHolder.getApplication())) {
                return ZenveNix.getInstance().isLogin
            }
        } catch (ex : Exception) {
            // The log message names initGrayConfig although this is isLogin; search logs by the
            // exception rather than this text.
            LogUtils2.errorWithThrowable("ZenveNixWrapper", "initGrayConfig error", ex)
            logError(ex)
        }
        return false
    }

    override fun isCommentPopViewDismiss(): Boolean {
        return zenveNix.isCommentPopViewDismiss()
    }

    override fun openUgcRecommendVideoPage(p0: Context?, p1: FragmentParam?) {
        zenveNix.openUgcRecommendVideoPage(p0, p1)
    }

    override fun openUgcRecommendVideoPage(p0: Context?, p1: ZenveNix.KxkFragmentParam?) {
        zenveNix.openUgcRecommendVideoPage(p0, p1)
    }

    override fun setVideoHostExtraInfo(p0: MutableMap<String, String>?) {
        zenveNix.setVideoHostExtraInfo(p0)
    }

    override fun getTotalDuration(p0: Int): Int {
        return zenveNix.getTotalDuration(p0)
    }

    override fun getVideoPlayCount(p0: Int): Int {
        return zenveNix.getVideoPlayCount(p0)
    }

    override fun setPlayBiddingAdBySdk() {
        zenveNix.setPlayBiddingAdBySdk()
    }

    override fun setLottieViewWidth(p0: Int) {
        zenveNix.setLottieViewWidth(p0)
    }

    override fun openUgcAggregationDetialPage(p0: Context?, p1: FragmentParam?) {
        zenveNix.openUgcAggregationDetialPage(p0, p1)
    }

    override fun openUgcAggregationDetialPage(p0: Context?, p1: ZenveNix.KxkFragmentParam?) {
        zenveNix.openUgcAggregationDetialPage(p0, p1)
    }

    override fun accountLogin(p0: Activity?, p1: String?, p2: AccountListenerAdapter?) {
        zenveNix.accountLogin(p0, p1, p2)
    }

    override fun openUgcNotePage(p0: Context?, p1: View?, p2: FragmentParam?) {
        zenveNix.openUgcNotePage(p0, p1, p2)
    }

    override fun setErrorRetryButtonResId(p0: Int) {
        zenveNix.setErrorRetryButtonResId(p0)
    }

    override fun removeFullscreenPlaying(p0: Activity?) {
        zenveNix.removeFullscreenPlaying(p0)
    }

    override fun jumpUgcSmallDetailActivity(p0: Context?, p1: ZenveNix.KxkFragmentParam?) {
        zenveNix.jumpUgcSmallDetailActivity(p0, p1)
    }

    override fun initOnlineVideoHandler(p0: PlayingStateProvider?) {
        zenveNix.initOnlineVideoHandler(p0)
    }

    override fun handleUgcSdkBackPressed(p0: Activity?): Boolean {
        return zenveNix.handleUgcSdkBackPressed(p0)
    }

    override fun onJumpUploader(p0: Context?, p1: FragmentParam?) {
        zenveNix.onJumpUploader(p0, p1)
    }

    override fun onJumpUploader(p0: Context?, p1: ZenveNix.KxkFragmentParam?) {
        zenveNix.onJumpUploader(p0, p1)
    }

    override fun showDoubleColumnCover(p0: String?, p1: Boolean) {
        zenveNix.showDoubleColumnCover(p0, p1)
    }

    override fun setLaunchSourcePkgName(p0: String?, p1: Boolean) {
        zenveNix.setLaunchSourcePkgName(p0, p1)
    }

    override fun setThemeColorId(p0: Int) {
        zenveNix.setThemeColorId(p0)
    }

    override fun setRefreshInWhiteJson(p0: String?) {
        zenveNix.setRefreshInWhiteJson(p0)
    }

    override fun switchPersonalRecommend(p0: Boolean) {
        zenveNix.switchPersonalRecommend(p0)
    }

    override fun isUgcVideoUserProtocolAccepted(): Boolean {
        return zenveNix.isUgcVideoUserProtocolAccepted()
    }

    override fun getSmallVideoDetailFragment(p0: ZenveNix.KxkFragmentParam?): Fragment? {
        return zenveNix.getSmallVideoDetailFragment(p0)
    }

    override fun setSeekBarBottomHeightWithMap(p0: HashMap<String, Int>?) {
        zenveNix.setSeekBarBottomHeightWithMap(p0)
    }

    override fun showUgcSeekBar(p0: Boolean) {
        zenveNix.showUgcSeekBar(p0)
    }

    override fun handleFragmentBack(p0: FragmentManager?): Boolean {
        return zenveNix.handleFragmentBack(p0)
    }

    override fun setAdStatus(p0: Int) {
        zenveNix.setAdStatus(p0)
    }

    override fun setVolumeParam(p0: Float, p1: Float) {
        zenveNix.setVolumeParam(p0, p1)
    }

    override fun setRefreshJson(p0: String?) {
        zenveNix.setRefreshJson(p0)
    }

    override fun addInterest(
        p0: Context?,
        p1: String?,
        p2: String?,
        p3: String?,
        p4: String?,
        p5: String?,
        p6: InterestHandler.AddInterestCallback?
    ) {
        zenveNix.addInterest(p0, p1, p2, p3, p4, p5, p6)
    }

    override fun changeLikeStatus(p0: String?, p1: Boolean, p2: Int) {
        zenveNix.changeLikeStatus(p0, p1, p2)
    }

    override fun changeLikeStatus(p0: String?, p1: Boolean, p2: Int, p3: Boolean) {
        zenveNix.changeLikeStatus(p0, p1, p2, p3)
    }

    /**
     * Holds the mode read by queryTeenMode during the last openTeenMode call that passed the
     * debounce; 0 until then.
     */
    fun getTeenMode(): Int {
        return teenMode;
    }

    override fun deleteInterest(
        p0: Context?,
        p1: String?,
        p2: String?,
        p3: String?,
        p4: String?,
        p5: String?,
        p6: InterestHandler.DeleteInterestCallback?
    ) {
        zenveNix.deleteInterest(p0, p1, p2, p3, p4, p5, p6)
    }

    override fun jumpFromCommentIcon(p0: Context?, p1: String?, p2: Int, p3: String?, p4: Int) {
        zenveNix.jumpFromCommentIcon(p0, p1, p2, p3, p4)
    }

    override fun jumpToVideoAndCommentDetail(
        p0: Context?,
        p1: Int,
        p2: String?,
        p3: String?,
        p4: String?,
        p5: Int
    ) {
        zenveNix.jumpToVideoAndCommentDetail(p0, p1, p2, p3, p4, p5)
    }

    /**
     * Unlike the neighbouring guarded calls this one has no preview-process check; it runs in
     * every process and only swallows exceptions.
     */
    override fun onDoubleColumnTouchEvent(p0: MotionEvent?) {
        try {
            ZenveNix.getInstance().onDoubleColumnTouchEvent(p0)
        } catch (ex : Exception) {
            LogUtils2.errorWithThrowable("ZenveNixWrapper", "onDoubleColumnTouchEvent error", ex)
            logError(ex)
        }
    }

    /**
     * Outside the preview process this is a no-op. Failures are logged only through logError,
     * without the errorWithThrowable line other methods add.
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
     * The volume value is passed through unchanged and no range is checked here.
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
     * Only acts in the preview process. The log tag text reuses initGrayConfig even though this
     * opens the account page.
     */
    override fun goToAccountPage(activity: Activity?, s: String?) {
        try {
            if (CommonUtil2.isPreviewProcess(AppContextHolder.getApplication())) {
                ZenveNix.getInstance().goToAccountPage(activity, s)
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
     * Last value passed to openTeenMode, stored even when the click was debounced or the call
     * failed.
     */
    fun getTeenModeParam(): Int {
        return teenModeParam;
    }

    override fun onCommentCountChange(id: String?, from: String?, commentCount: Long, refresh: Boolean) {
        zenveNix.onCommentCountChange(id, from, commentCount, refresh)
    }

    fun getTeenModeStatus(): Int {
        return teenModeStatus;
    }

    fun setTeenModeStatus(status: Int) {
        teenModeStatus = status;
    }

    /**
     * Plain fields with no synchronisation; reads from another thread may see stale values.
     */
    private var teenMode = 0
    private var teenModeStatus = 0
    private var teenModeParam = 0

    /**
     * Returns 0 both outside the preview process and on failure, so a 0 result cannot be told
     * apart from a real mode of 0.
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
     * Order matters: the param is stored first so it is recorded even for rapid clicks, then the
     * current mode is captured before the minor-mode click changes it.
     */
    fun openTeenMode(context: Context, i: Int) {
        try {
            teenModeParam = i;
            // A rapid repeat click skips both the mode query and the click, but the finally block
            // still runs.
            if (!ClickDebounceUtils.isRapidClickE()) {
                // Called before the process check, so in a non-preview process teenMode becomes 0.
                teenMode = queryTeenMode();
                if (CommonUtil2.isPreviewProcess(AppContextHolder.getApplication())) {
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
     * Rapid repeat taps are dropped silently. Any exception from the jump is logged and swallowed,
     * so the caller gets no signal of failure.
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
     * The direct counterpart of openUgcNotePage that catches exceptions; the override version
     * propagates them.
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
     * Failures here are logged at warn level only, because preloading is best effort and a failure
     * must not reach the caller.
     */
    fun requestLargeCardPreloadData2(list: List<KxkSdkCardInfoBean>) {
        try {
            ZenveNix.getInstance().requestLargeCardPreloadData(list);
        } catch (ex : Exception) {
            LogUtils2.warn("ZenveNixWrapper", "requestLargeCardPreloadData error: $ex")
            logError(ex)
        }
    }

    /**
     * The parameter order is flag, type but the forwarded call takes type first, flag second. Keep
     * the swap if either signature changes.
     */
    fun notifyUnlockPwdStatus2(flag: Int, type: Int, bundle: Bundle?) {
        try {
            // Extended unlock types are converted before being passed on
            val resultType: Int = if (UnlockTypes.isExtendedType(type)) UnlockTypes.toExtendedType(type) else type;
            ZenveNix.getInstance().notifyUnlockPwdStatus(resultType, flag, bundle);
        } catch (ex : Exception) {
            // The log text says initGrayConfig, but this call is notifyUnlockPwdStatus.
            LogUtils2.errorWithThrowable("ZenveNixWrapper", "initGrayConfig error", ex)
            logError(ex)
        }
    }

    /**
     * Only sets the flag on the builder the caller passes in; the wrapper keeps no state for it.
     */
    fun setNoBackground(ugcSdkDoubleColumnConfigBuilder: UgcSdkDoubleColumnConfigBuilder, isNoBackground: Boolean) {
        ugcSdkDoubleColumnConfigBuilder.isNoBackground = isNoBackground;
    }

    companion object {
        /**
         * Created eagerly when the companion class loads. The constructor is private, so this is
         * the only instance.
         */
        val instance = ZenveNixWrapper()
    }
}
