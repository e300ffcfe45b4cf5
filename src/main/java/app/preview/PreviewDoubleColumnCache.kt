/*
 * Hands out double column views for the preview, swapping between the one on screen and one
 * preloaded for the next video. preloadNextDoubleColumnView sets up the preloaded slot and
 * remembers its video id. getDoubleColumnView then takes that view, moves the current one into the
 * preloaded slot for reuse, and resets it unless it was preloaded for the asked id. Every view
 * created goes into views so onDestroy can reach it.
 */
package app.preview

import android.content.Context
import android.text.TextUtils
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigBuilder
import com.vivo.base_library.session.SessionManager
import com.vivo.base_library.ugcsdk.report.DoubleColumnHostEntrance
import com.vivo.base_library.utils.LogUtils2
import com.vivo.preview_module.view.wallpaper.MagazineDefaultDoubleColumnView
import zenvenix.wrapper.ZenveNixWrapper

/**
 * 双列缓存类
 */
class PreviewDoubleColumnCache {

    private var currentView: MagazineDefaultDoubleColumnView? = null
    private var preloadedView: MagazineDefaultDoubleColumnView? = null
    /**
     * Grows with each new view and is never trimmed; a get with nothing preloaded adds another
     * view.
     */
    private val views = ArrayList<MagazineDefaultDoubleColumnView>()
    /**
     * Video id the preloaded view was set up for, or null once a get has taken it.
     */
    private var lastPreloadId: String? = null

    private fun createConfigBuilder(
        videoId: String?,
        cpId: String?,
        from: String?,
        enterType: String?
    ): UgcSdkDoubleColumnConfigBuilder {
        val configBuilder = UgcSdkDoubleColumnConfigBuilder()
            .setLoadByInit(true)
            .setNeedPlaceHolder(true)
            .setEnterArticleType(10)
            .setMagazinePageFrom(enterType)
            .setMagazineEnterState(DoubleColumnHostEntrance.defaultSource)
            .setTransPlaceHolder(true)
            .setHostEntrance(from)
            .setFirstLinePaddingTop(0)
            .setNeedPreload(true)

        // Each new config takes the session id current at the time it is built.
        configBuilder.setSessionId(SessionManager.getInstance().getSessionId())

        ZenveNixWrapper.instance.setNoBackground(configBuilder, true)

        LogUtils2.info("PreviewDoubleColumViewCacheManager", "createConfigBuilder  $videoId  $cpId  $from  $enterType")
        if (!TextUtils.isEmpty(cpId)) {
            configBuilder.setCpId(cpId)
        }

        if (!TextUtils.isEmpty(videoId)) {
            configBuilder.setFirstEnterVideoId(videoId)
        }

        // Only an enterType of exactly "1" sets color mode 1; null and other values leave it
        // unset.
        if (TextUtils.equals(enterType, "1")) {
            configBuilder.setForceColorMode(1)
        }

        return configBuilder
    }

    private fun createDoubleColumnView(
        context: Context,
        videoId: String?,
        cpId: String?,
        from: String?,
        enterType: String?
    ): MagazineDefaultDoubleColumnView {
        val view = MagazineDefaultDoubleColumnView(context)
        view.init(createConfigBuilder(videoId, cpId, from, enterType))
        views.add(view)
        LogUtils2.info("PreviewDoubleColumViewCacheManager", "createDoubleColumnView  $view")
        return view
    }

    fun getDoubleColumnView(
        context: Context,
        videoId: String?,
        cpId: String?,
        from: String?,
        enterType: String?
    ): MagazineDefaultDoubleColumnView? {
        try {
            var view: MagazineDefaultDoubleColumnView
            // Example: preload("v2") then get("v2") shows the preloaded view as is; get("v3")
            // after preload("v2") resets it and sets it up for v3.
            if (preloadedView == null) {
                view = createDoubleColumnView(context, videoId, cpId, from, enterType)
            } else {
                view = preloadedView!!
                // The old current view becomes the preloaded one; if there was none, the slot
                // empties and the next get creates a view.
                preloadedView = currentView
                LogUtils2.info("PreviewDoubleColumViewCacheManager", "getDoubleColumnView $videoId $lastPreloadId")
                // The preloaded view already shows lastPreloadId. Any other id, or a recycled view
                // not preloaded since (lastPreloadId null), needs a reset and a new config, or it
                // would show the old content.
                if (lastPreloadId == null || videoId != lastPreloadId) {
                    view.reset()
                    view!!.onViewSelected(createConfigBuilder(videoId, cpId, from, enterType))
                }
                lastPreloadId = null
            }

            currentView = view
            LogUtils2.info("PreviewDoubleColumViewCacheManager", "getDoubleColumnView success $view")
            return view
        } catch (e: Exception) {
            LogUtils2.error("PreviewDoubleColumViewCacheManager", "getDoubleColumnView failed $e")
            return null
        }
    }

    /**
     * The preview came back: the double column on screen counts its exposure again, as when its
     * page is entered.
     */
    fun report() {
        currentView?.onIntoDoubleColumnPage()
    }

    fun onDestroy() {
        LogUtils2.info("PreviewDoubleColumViewCacheManager", "onDestroy  ${views.size}")
        try {
            // Destroys the current, preloaded and any other created views alike, since all of them
            // sit in views.
            for (view in views) {
                view.onDestroy()
            }
        } catch (e: Exception) {
            LogUtils2.error("PreviewDoubleColumViewCacheManager", "mDoubleColumnViews onDestroy failed $e")
        }
    }

    fun preloadNextDoubleColumnView(
        context: Context,
        nextVideoId: String?,
        cpId: String?,
        from: String?,
        enterType: String?
    ) {
        // Null, empty or the id already preloaded returns early, so repeated preloads of one id do
        // not reset the view.
        if (nextVideoId == null || nextVideoId.isEmpty() || nextVideoId == lastPreloadId) return

        LogUtils2.info("PreviewDoubleColumViewCacheManager", "preloadNextDoubleColumnView  $nextVideoId  $cpId  $from  $enterType  $lastPreloadId")
        lastPreloadId = nextVideoId
        if (preloadedView == null) {
            preloadedView = createDoubleColumnView(context, nextVideoId, cpId, from, enterType)
        } else {
            LogUtils2.info("PreviewDoubleColumViewCacheManager", "preloadNextDoubleColumnView  reset")
            preloadedView?.reset()
            preloadedView?.onViewSelected(createConfigBuilder(nextVideoId, cpId, from, enterType))
        }
        LogUtils2.info("PreviewDoubleColumViewCacheManager", "preloadNextDoubleColumnView  $preloadedView")
    }
}
