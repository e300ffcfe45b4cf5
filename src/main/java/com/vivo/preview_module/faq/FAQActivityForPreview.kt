/*
 * Shows the FAQ help web page inside a settings-themed activity. onCreate applies the theme,
 * records the start time and reads the "from" and "title" extras. When online it prepares the
 * CommonWebView and loads a URL chosen from the "faq_type" extra and night mode. When offline it
 * shows a blank no-network view whose retry runs the same configure-and-load steps. On ROM 15 and
 * later, an insets listener lifts the web view above the soft keyboard, and onDestroy reports the
 * visit and destroys the web view only if night mode is unchanged.
 */
package com.vivo.preview_module.faq

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import com.torviria.widget.blank.VBlankView
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.IntentExtras
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.NightModeUtil
import com.vivo.base_library.utils.BuildFeatures
import com.vivo.base_library.utils.DialogUtils
import com.vivo.base_library.utils.ActivityUtils
import com.vivo.base_library.utils.NetworkHelper
import com.vivo.ic.multiwebview.CommonJsBridge
import com.vivo.ic.multiwebview.CommonWebView
import com.vivo.ic.multiwebview.HtmlWebChromeClient
import com.vivo.ic.multiwebview.HtmlWebViewClient
import com.vivo.magazine.ui.IMagazineSettingsActivity
import com.vivo.preview_module.R
import com.vivo.preview_module.pager.view.webview.view.VBlankViewManager
import com.vivo.preview_module.ui.dialogs.NoNetworkDialog
import com.vivo.preview_module.util.SettingsReporter
import app.magazine.ui.MagazineThemeHelper
import ui.edge.EdgeInsetsType

@EdgeInsetsType
open class FAQActivityForPreview : FragmentActivity() , IMagazineSettingsActivity {
    /**
     * Puts faq_type 1 into the extras; buildFaqUrl treats every value except 2 alike, so this
     * leads to the normal or night-skin page.
     */
    companion object FaqExtrasFactory {
        fun createExtras(): Bundle{
            val args = Bundle()
            args.putInt("faq_type", 1)
            return args
        }
    }

    private var webView: CommonWebView? = null
    private var webChromeClient: HtmlWebChromeClient? = null

    /**
     * Read from the intent and passed to the page inside the vvc_game cookie.
     */
    private var title: String? = null
    /**
     * Wall-clock time at onCreate, used by the page-leave report in onDestroy.
     */
    private var startTime: Long = 0L
    /**
     * Created only on the offline path, so it stays null when the network was up at creation.
     */
    private var networkErrorView: VBlankViewManager? = null
    private var fromSource: Int = 0
    /**
     * Night mode as seen when the instance is constructed, before onCreate; onDestroy compares it
     * with the current setting.
     */
    private var darkModeOnCreate: Boolean? = NightModeUtil.isNightModeUsed(AppContextHolder.getApplication().applicationContext)
    private val LOG_TAG = FAQActivityForPreview::class.java.name

    override fun needShowWhenLocked(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MagazineThemeHelper.applySettingsTheme(this)
        startTime = System.currentTimeMillis()
        setContentView(R.layout.vivo_magazine_faq_activtiy)
        readIntentExtras()
        // Connectivity is checked once here; offline, the web view is not set up until refreshPage
        // finds a connection.
        if(NetworkHelper.isNetworkConnected(this)){
            webView = findViewById(R.id.common_webview)
            if(NightModeUtil.isNightModeUsed(this)) {
                webView?.webView?.setBackgroundColor(Color.BLACK)
            }
            NightModeUtil.resetNightMode(webView!!.webView)

            // Fixes text zoom at 100% so the system font size does not rescale the page.
            webView?.settings?.setTextZoom(100)
            configureWebView()
            loadFaqPage()
        }else {
            initNoNetworkView()
        }
        // Keyboard handling is installed only on ROM 15+; older ROMs keep the web view's layout
        // margins unchanged.
        if (BuildFeatures.isRomAtLeast15()) {
            initUi()
        }
        LogUtils2.infoRomDev("FAQActivity", "onCreate success")
    }

    /**
     * 兼容H5软键盘覆盖界面问题
     */
    protected open fun initUi() {
        // Without a decor view no listener is set, and the keyboard can cover the page.
        val decor = ActivityUtils.getDecorView(this) ?: return
        // The lambda captures this counter so the margin changes only when the keyboard height
        // changes, not on every insets pass.
        var lastKeyboardHeight = 0
        ViewCompat.setOnApplyWindowInsetsListener(decor) { v: View?, insets: WindowInsetsCompat ->
            try {
                val kbHeight = if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                    val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
                    val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    // Subtracts the navigation bar, which the system bars already cover; e.g. an
                    // IME bottom of 900 px and a nav bar of 120 px give a 780 px margin.
                    ime.bottom - systemBars.bottom
                } else {
                    0
                }
                if (kbHeight != lastKeyboardHeight) {
                    lastKeyboardHeight = kbHeight
                    // Only margin layout params can be adjusted; with other params the height is
                    // still remembered but nothing moves.
                    webView?.let { webView ->
                        (webView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                            it.bottomMargin = kbHeight
                            webView.layoutParams = it
                        }
                    }
                }
            } catch (e: Exception) {
                // Errors are logged and swallowed, so the insets are still returned.
                LogUtils2.warn("FAQActivity", "setKeyboardListener error: ${e.message}")
            }
            insets
        }
    }

    /**
     * Sets the web view's settings and both clients. onCreate calls it, and refreshPage calls it
     * again, replacing the clients each time.
     */
    private fun configureWebView() {
        webView?.let { view ->
            view.settings.apply {
                // JavaScript and DOM storage are on, file access is off and mixed HTTP content is
                // blocked. Wide viewport with overview mode fits the page to the screen width.
                setJavaScriptEnabled(true)
                setAllowFileAccess(false)
                setDomStorageEnabled(true)
                setUseWideViewPort(true)
                setLoadWithOverviewMode(true)
                setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW)
            }

            // The client gives the page its JS bridge and identity values: logged out (empty
            // token, open id and user name), with advertising and device ids from CommonUtil2.
            view.setWebViewClient(object : HtmlWebViewClient(webView) {
                override fun buildJsInterface(): CommonJsBridge {
                    return object : CommonJsBridge() {
                        /**
                         * Login, share and full-screen requests from the page only log or do
                         * nothing.
                         */
                        override fun login(data: String, callback: String) {
                            LogUtils2.error("HtmlWebViewClient", "login not impl")
                        }

                        override fun share(data: String, callback: String) {
                            LogUtils2.error("HtmlWebViewClient", "share not impl")
                        }

                        override fun webViewFull(data: String?, callback: String?) {
                        }
                    }
                }

                override fun isLogin(): Boolean {
                    return false
                }

                override fun getToken(): String {
                    return ""
                }

                override fun getOpenId(): String {
                    return ""
                }

                override fun getUserName(): String {
                    return ""
                }

                override fun getVaid(): String {
                    return CommonUtil2.getVaid(this@FAQActivityForPreview)
                }

                override fun getAaid(): String  {
                    return CommonUtil2.getAaid(this@FAQActivityForPreview)
                }

                override fun getOaid(): String {
                    return CommonUtil2.getOaid(this@FAQActivityForPreview)
                }

                override fun getImei(): String {
                    // A device identifier is returned only on Android 8 and 9; older versions and
                    // Android 10+ get an empty string.
                    return if (BuildFeatures.isAtLeastAndroid10()) {
                        ""
                    } else if (!BuildFeatures.isAtLeastAndroid8()) {
                        ""
                    } else {
                        CommonUtil2.getDeviceIdentifier(this@FAQActivityForPreview)
                    }
                }

                override fun getUfsid(): String {
                    return CommonUtil2.getEmmcId()
                }

                override fun getElapsedtime(): String {
                    // elapsedRealtime counts milliseconds since boot, including deep sleep.
                    val elapsedNanos = SystemClock.elapsedRealtime()
                    return elapsedNanos.toString()
                }

                override fun getValueForCookies(map: HashMap<String, String>?): String {
                    return ""
                }

                override fun getBaseCookies(): HashMap<String, String> {
                    LogUtils2.info("FAQActivity", "getValueForCookies title:" + title)
                    // Adds the intent title to the parent's base cookies under vvc_game; the cast
                    // expects the parent to return a HashMap.
                    return (super.getBaseCookies() as HashMap<String, String>).apply {
                        put("vvc_game", "FAQ title:" + title)
                    }
                }
            })
            // Kept in a field so onActivityResult can forward results to it.
            webChromeClient = HtmlWebChromeClient(this)
            view.setWebChromeClient(webChromeClient)
        }
    }

    /**
     * faq_type 2 selects the direct-feedback page; otherwise night mode picks the night skin.
     * Every other case, including a missing extra (-1), gets the plain page.
     */
    private fun buildFaqUrl(): String {
        val intent = intent
        val type = intent?.extras?.getInt("faq_type", -1)
        if(type == 2) {
            return "https://faq.example/faqstatic/index.html?appCode=magazine&directFeedback=true"
        } else if(CommonUtil2.isNightModeEnabled(AppContextHolder.getApplication().applicationContext)) {
            return "https://faq.example/faqstatic/index.html?appCode=magazine&skin=night"
        }
        return "https://faq.example/faqstatic/index.html?appCode=magazine"
    }

    private fun readIntentExtras() {
        // "from" defaults to 2 when absent and is only passed to the leave report.
        fromSource = IntentExtras.getIntFromIntent(this.intent, "from", 2)
        title = IntentExtras.getStringFromIntent(this.intent, "title")
        LogUtils2.info("FAQActivity", "title:" + title)
    }

    private fun loadFaqPage() {
        // Load errors are logged, not thrown, which leaves an empty web view.
        try {
            webView?.loadUrl(buildFaqUrl())
        } catch (exception: Exception) {
            LogUtils2.warn("FAQActivity", "loadFaqPage $exception")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, with the start time from onCreate and the source read from the
        // intent.
        SettingsReporter.reportPageLeave(this, startTime, LOG_TAG, R.string.vivo_magazine_settings_faq_os15, fromSource)
        networkErrorView?.clearNoNetworkView()
        // If night mode has flipped since construction, the web view is neither cleared nor
        // destroyed here.
        if (darkModeOnCreate == NightModeUtil.isNightModeUsed(AppContextHolder.getApplication().applicationContext)) {
            webView?.removeAllViewsInLayout()
            webView?.destroy()
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        try {
            // webChromeClient is null until configureWebView has run, e.g. on the offline path,
            // and then nothing is forwarded.
            webChromeClient?.onActivityResult(requestCode, resultCode, intent)
        } catch (exception: Exception) {
            LogUtils2.warn("FAQActivity", "onActivityResult $exception")
        }
    }

    override fun onBackPressed() {
        // Back first steps through the page history and leaves the activity only when no history
        // is left.
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Retry handler for the blank view. Online, it hides the view and repeats onCreate's setup
     * without the night-mode background; offline, it shows the blank view again.
     */
    private fun refreshPage() {
        if (NetworkHelper.isNetworkConnected(this)) {
            networkErrorView?.hideNoNetworkView()
            webView = findViewById(R.id.common_webview)
            webView?.settings?.setTextZoom(100)
            configureWebView()
            loadFaqPage()
        } else {
            networkErrorView?.postShowNoNetworkView()
        }
    }

    private fun showNoNetworkDialog() {
        DialogUtils.showDialogFragment(this, NoNetworkDialog())
    }

    private fun initNoNetworkView() {
        // The layout must contain no_network_view; the !! throws otherwise.
        var noNetworkView = findViewById<VBlankView>(R.id.no_network_view)!!
        networkErrorView = VBlankViewManager(this)
        // The first callback retries through refreshPage, the second opens the no-network dialog,
        // and the string resource is the tip text.
        networkErrorView?.showNoNetworkView(
            noNetworkView,
            { view -> refreshPage() },
            { view -> showNoNetworkDialog() }, R.string.vv_base_origin_net_error_tips
        )
        networkErrorView!!.postShowNoNetworkView()
    }

}
