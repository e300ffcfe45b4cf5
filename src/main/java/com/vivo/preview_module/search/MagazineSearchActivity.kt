/*
 * Runs the magazine search screen: a search bar on top and one container that swaps between a
 * history fragment and a results fragment. Typed text enables the search button; the button or the
 * search listener's start callback trims the text and passes it to the results fragment, while
 * blank or cleared text brings history back. The fragmentDetached flag records which fragment
 * fills the container, so each swap replaces it once. When the keyboard hides, the full text is
 * saved in keyword and the field shows a shortened copy; when the keyboard reappears, the full
 * text and the tapped cursor position are restored.
 */
package com.vivo.preview_module.search

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.torviria.core.utils.VBlurUtils
import com.torviria.core.utils.VNightModeUtils
import com.torviria.core.utils.VResUtils
import com.torviria.core.utils.VStatusBarUtils
import com.torviria.core.utils.VViewUtils
import com.torviria.widget.dividerline.VDivider
import com.torviria.widget.search.VSearchView2
import com.torviria.widget.search.SearchViewDelegate
import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent
import com.vivo.base_library.utils.ActivityStarter2
import com.vivo.base_library.utils.EventConstants
import com.vivo.base_library.utils.IntentUtil
import com.vivo.base_library.utils.LogUtils
import com.vivo.base_library.utils.SearchInfo
import com.vivo.base_library.utils.SystemUtils
import com.vivo.base_resources.R
import com.vivo.magazine.ui.IMagazineSettingsActivity
import com.vivo.preview_module.activity.ShownWhenLockedActivity
import com.vivo.preview_module.pager.helper.SystemManager
import com.vivo.preview_module.pager.view.webview.KeyboardObserver
import com.vivo.preview_module.ui.BaseFragment
import app.keyguard.KeyguardUnlockReporter
import app.magazine.activity.ActivityStackManager
import config.PageConfig

/**
 * 自定义搜索
 */
@PageConfig(2)
class MagazineSearchActivity : ShownWhenLockedActivity(), IMagazineSettingsActivity,
    SearchFragment.ScrollTopListener {
    /**
     * Set to this activity in onCreate before initViews; hideKeyboard and the status-bar padding
     * in configureSearchView read it, so neither may run earlier.
     */
    private lateinit var mContext: Context

    private var searchLayout: FrameLayout? = null

    private var clearIcon: Drawable? = null

    private var searchInnerIcon: Drawable? = null

    private var searchActive = false

    private var searchFragment: SearchFragment? = null

    private var historyFragment: SearchHistoryFragment? = null

    /**
     * True while results (or nothing yet) fill magazine_search_layout, false once history is
     * shown; it starts true so the first showHistoryFragment call places history.
     */
    private var fragmentDetached = true

    private var comeFromMine = false

    private var comeFromType = false

    private var type = 0
    private var comeFromTab = false

    private var searchView: VSearchView2? = null

    private var isNightMode = false

    private var rootView: ConstraintLayout? = null

    private var divider: VDivider? = null

    // 页面来源
    var pageFrom: String? = null
        /**
         * Other classes can read it, but only onCreate assigns it.
         */
        private set

    /**
     * Stays 0 until the task posted in configureSearchView stores the measured height.
     */
    private var searchViewHeight = 0

    /**
     * Set by the first non-blank text; resetSearch reads it to decide whether to mark SearchInfo
     * active, then clears it.
     */
    private var hasSearchText = false

    private var keyboardHelper: KeyboardObserver? = null

    private var logTag = "MagazineSearchActivity"

    /**
     * Full field text saved by bindSearchEdit when the keyboard hides; while the field shows a
     * shortened copy, startSearch and onKeyboardShown use this instead, and resetSearch empties
     * it.
     */
    private var keyword = ""

    /**
     * Character offset of the last tap in the field, recorded by bindSearchEdit's touch listener;
     * -1 means none, and onKeyboardShown sets it back to -1 after use.
     */
    private var cursorPosition = -1

    fun getSearchViewHeight(): Int {
        return searchViewHeight
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStackManager.getInstance().addActivity(this)
        setContentView(R.layout.magazine_search_activity_layout)
        isNightMode = VNightModeUtils.isNightMode(this)
        comeFromMine = IntentUtil.getBooleanFromIntent(intent, "is_come_from_mine", false)
        comeFromTab = IntentUtil.getBooleanFromIntent(intent, "is_come_from_tab", false)
        comeFromType = IntentUtil.getBooleanFromIntent(intent, "is_come_from_type", false)
        type = IntentUtil.getIntFromIntent(intent, "type", 0)
        // The type flag wins over the tab flag, e.g. both extras true gives "101" and neither
        // gives "100".
        pageFrom = if (comeFromType) "101" else if (comeFromTab) "96" else "100"
        mContext = this@MagazineSearchActivity
        initViews()
        configureSearchView()
        // SearchInfo is reset both when the screen opens and in onDestroy, so each visit starts
        // from a fresh state.
        SearchInfo.instance.reset()
    }

    /**
     * The back key finishes the activity on key-down and returns true so the event goes no
     * further.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Picks the text to search, then either falls back to history or runs the search and closes
     * the keyboard.
     */
    fun startSearch(reportType: Int) {
        val searchEdit = searchView?.searchEdit
        // A hidden cursor with a saved keyword means the field holds the shortened copy, so the
        // full keyword is searched, e.g. "summer mountain lakes" shown as "summer mount…".
        val str = if (searchEdit != null && !searchEdit.isCursorVisible && keyword.isNotEmpty()) keyword else searchEdit?.text.toString()
        if (str.trim().isEmpty()) {
            LogUtils.i(logTag, "keywords isEmpty")
            showHistoryFragment()
        } else {
            // Strips outer whitespace, e.g. "  sea " becomes "sea".
            val keywordStr = str.trimStart().trimEnd()
            LogUtils.i(logTag, "keywords $keywordStr")
            showSearchFragment(keywordStr, reportType)
            hideKeyboard()
        }
    }

    override fun onDestroy() {
        // Detaching the observer here stops keyboard callbacks from reaching the destroyed views.
        keyboardHelper?.detach()
        SearchInfo.instance.reset()
        super.onDestroy()
    }

    /**
     * Returns false to the ShownWhenLockedActivity hook; launch() starts this screen only inside
     * KeyguardUnlockReporter.startUnlock.
     */
    override fun needShowWhenLocked(): Boolean {
        return false
    }

    override fun onBackPressed() {
        hideKeyboard()
        super.onBackPressed()
    }

    private fun hideKeyboard() {
        // Uses the search view's window token with flags 0, and does nothing if the service lookup
        // returns null.
        val inputMethodManager = mContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.hideSoftInputFromWindow(searchView?.windowToken, 0)
    }

    /**
     * Looks up views and loads the two icons that configureSearchView applies later, shows history
     * as the first content, styles the system bars by night mode and blur style, and attaches the
     * keyboard observer.
     */
    private fun initViews() {
        rootView = findViewById<ConstraintLayout>(R.id.root_view)
        searchLayout = findViewById<FrameLayout>(R.id.magazine_search_layout)

        // search_view
        searchView = findViewById<VSearchView2>(R.id.search_view)

        // Must be loaded before configureSearchView runs, because it passes clearIcon and
        // searchInnerIcon to the search view.
        clearIcon = resources.getDrawable(R.drawable.search_delete_icon)

        searchInnerIcon = resources.getDrawable(R.drawable.search_inner_icon)

        divider = findViewById<VDivider>(R.id.search_divider)

        // fragmentDetached starts true, so this call puts the history fragment into the container.
        showHistoryFragment()
        // Both modes lay out full screen; dark status bar icons are requested only in day mode.
        SystemManager.setSystemUiVisibility(
            this,
            if (isNightMode) View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE else View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        )
        SystemManager.setStatusBarColor(
            this,
            if (SystemUtils.isBlurStyle()) getColor(R.color.vivo_magazine_page_color) else getColor(R.color.vivo_magazine_bbktitle_color)
        )
        // The observer is kept so onDestroy can detach it.
        keyboardHelper = rootView?.let { KeyboardObserver.attach(it) }?.apply {
            setListener(object : KeyboardObserver.KeyboardListener {
                override fun onKeyboardShown() {
                    searchView?.searchEdit?.let {
                        // post runs the restore as a later main-thread message instead of inside
                        // the observer callback.
                        it.post {
                            try {
                                if (it.hasFocus()) {
                                    if (keyword.isNotEmpty()) {
                                        val newText = it.text.toString()
                                        // Restores only when the field shows something other than
                                        // the full keyword, that is, the shortened copy.
                                        if (keyword != newText) {
                                            it.setText(keyword)

                                            // The tapped offset is kept unless it is -1 or past
                                            // the shown text, e.g. with a 20-char keyword shown as
                                            // 12 chars, a tap at 5 keeps 5, while a tap at 15
                                            // moves the cursor to the end, 20.
                                            val end = if (cursorPosition > newText.length - 1 || cursorPosition < 0) {
                                                keyword.length
                                            } else {
                                                cursorPosition
                                            }
                                            // Clamping to the restored text length keeps
                                            // setSelection and bringPointIntoView within range.
                                            val index = end.coerceAtMost(it.text.length)
                                            it.setSelection(index)
                                            it.bringPointIntoView(index)
                                        }
                                    }
                                    // The cursor reappears whenever the focused field gets the
                                    // keyboard, and the stored tap is used up.
                                    it.isCursorVisible = true
                                    cursorPosition = -1
                                }
                            } catch (e: Exception) {
                                // Any failure during the restore is only logged, so the keyboard
                                // callback never throws.
                                LogUtils.e(logTag, "onKeyboardShow error: $e")
                            }
                        }
                    }
                }

                override fun onKeyboardHidden() {
                    if (searchView?.searchEdit != null) {
                        // On hide, bindSearchEdit saves the full text and shortens what the field
                        // shows.
                        bindSearchEdit()
                    }
                }
            })
        }
    }

    // 显示历史搜索碎片
    private fun showHistoryFragment() {
        // One history instance is reused across every swap.
        if (historyFragment == null) {
            historyFragment = SearchHistoryFragment()
        }
        // Replaces only when history isn't already showing, so the repeated calls from cleared
        // text don't re-add it.
        if (fragmentDetached) {
            BaseFragment.replaceFragment(this, R.id.magazine_search_layout, historyFragment)
        }
        fragmentDetached = false
        LogUtils.i(logTag, "showHistoryFragment")
    }

    //   显示搜索结果碎片
    private fun showSearchFragment(keywordStr: String, reportType: Int) {
        if (searchFragment == null) {
            searchFragment = SearchFragment()
        }
        // Registers this activity so that scrolling the results drives onScrollTopChanged.
        searchFragment?.setScrollTopListener(this)
        searchFragment?.markReported()
        // Replaces only when coming from history; later searches reuse the results fragment
        // already showing and just call search.
        if (!fragmentDetached) {
            BaseFragment.replaceFragment(
                this,
                R.id.magazine_search_layout,
                searchFragment
            )
            fragmentDetached = true
        }
        searchFragment?.search(keywordStr, reportType)
        LogUtils.i(logTag, "searchFragment")
    }

    /**
     * Sets up the search bar once from onCreate: search mode, background, colors, icons, padding
     * below the status bar, and the listener that drives searching and button state.
     */
    fun configureSearchView() {
        searchView?.apply {
            disableSearchBackClickExitAction(true)

            switchToSearch()

            // With blur style and global blur on, the background is blur at material alpha 0,
            // which onScrollTopChanged raises to 1; otherwise a solid page or title color is used.
            if (SystemUtils.isBlurStyle()) {
                if (VBlurUtils.getGlobalBlurEnabled(this@MagazineSearchActivity)) {
                    setBlurEnable(true)
                    VBlurUtils.setMaterialAlpha(this, 0f)
                } else {
                    setBackgroundColorResId(R.color.vivo_magazine_page_color)
                }
            } else {
                setBackgroundColorResId(R.color.vivo_magazine_bbktitle_color)
            }
            run { setSearchTextColor(this@MagazineSearchActivity.resources.getColor(R.color.vivo_magazine_search_text_color)) }
            run { setSearchHintTextColor(this@MagazineSearchActivity.resources.getColor(R.color.vivo_magazine_search_hint_text_color)) }
            run { setClearIcon(clearIcon) }

            // The height is read in a posted task instead of right away, when the view may not be
            // measured yet.
            post {
                searchViewHeight = this.measuredHeight
            }

            // The clear icon gets 4dp of start padding, or 0dp when isNarrowClearIcon is true; the
            // end padding is 12dp either way.
            if (!SystemUtils.isNarrowClearIcon()) {
                setClearIconPadding(VResUtils.dp2Px(4f), VResUtils.dp2Px(12f))
            } else {
                setClearIconPadding(VResUtils.dp2Px(0f), VResUtils.dp2Px(12f))
            }
            run {
                // The back image goes through onBackPressed, so the keyboard is hidden before
                // leaving.
                this.searchBackImage.setOnClickListener { _: View? -> onBackPressed() }
            }
            run { setSearchIndicatorIcon(searchInnerIcon) }
            val searchEdit = this.searchEdit
            // With saving off, the framework does not restore the field's text when the activity
            // is recreated.
            searchEdit.isSaveEnabled = false
            // Single line, so the ellipsize width in bindSearchEdit covers the whole text.
            searchEdit.setSingleLine()
            searchEdit.gravity = Gravity.START or Gravity.CENTER_VERTICAL

            // The button searches with its own report type, separate from the listener's
            // onSearchStart.
            this.searchButton.setOnClickListener { startSearch(EventConstants.EVENT_SEARCH_CLICK_QUERY_TITLE_TYPE) }
            // The status-bar height is added to the top padding so the bar clears the full-screen
            // status bar, e.g. 8px padding plus a 72px status bar gives 80px.
            val pr = this.paddingStart
            pr.let { start ->
                val vpt = this.paddingTop
                val pe = this.paddingEnd
                this.setPaddingRelative(
                    start, VStatusBarUtils.getStatusBarHeight(mContext) + vpt, pe, this.paddingBottom
                )
            }
            this.setSearchListener(object : SearchViewDelegate.SearchListener {
                override fun onSearchStart() {
                    startSearch(EventConstants.EVENT_SEARCH_CLICK_QUERY_KEYWORD)
                }

                // Puts the view back into search status when it ends a search.
                override fun onSearchEnd() {
                    this@apply.enterSearchStatus()
                }

                // Every status change disables the button until new non-blank text enables it
                // again.
                override fun onSearchStatusChanged(z: Boolean) {
                    super.onSearchStatusChanged(z)
                    LogUtils.i(logTag, "onSwitchEnd")
                    updateSearchButtonState()
                }

                override fun isSearchEnabled(): Boolean {
                    return true
                }

                override fun onClick() {
                }

                override fun onSearchTextChanged(s: String?) {
                    // Blank or null text hides the results and returns to the empty history state.
                    if (s?.trim().isNullOrEmpty()) {
                        LogUtils.i(logTag, "onSearchTextChanged")
                        searchFragment?.hideSearchView()
                        resetSearch()
                    } else {
                        hasSearchText = true
                        val searchButton = this@apply.searchButton
                        // Enables the button only on the change from disabled to enabled, not on
                        // every keystroke.
                        if (searchButton != null && searchButton.isEnabled == false) {
                            searchButton.alpha = 1f
                            searchButton.isEnabled = true
                            VViewUtils.setClickAnimByTouchListener(searchButton)
                        }
                    }
                }
            })
        }
    }

    /**
     * Disabled look: alpha 0.5 at night and 0.3 by day, with animations cancelled;
     * onSearchTextChanged turns it back on.
     */
    fun updateSearchButtonState() {
        // 更新搜索按钮状态
        val searchButton = searchView?.searchButton
        if (searchButton != null) {
            searchButton.isEnabled = false
            VViewUtils.cancelAllAnim(searchButton)
            if (isNightMode) {
                searchButton.alpha = 0.5f
            } else {
                searchButton.alpha = 0.3f
            }
        }
    }

    /**
     * Returns to the empty state: history showing, button disabled, keyword cleared, bar styled as
     * if scrolled to the top.
     */
    fun resetSearch() {
        showHistoryFragment()
        updateSearchButtonState()
        searchActive = false
        // SearchInfo.isActive is set true only if text had been typed before clearing; nothing
        // here sets it false.
        if (hasSearchText) {
            SearchInfo.instance.isActive = true
        }
        keyword = ""
        hasSearchText = false
        onScrollTopChanged(0f)
    }

    /**
     * At 0 the blur material is transparent and the divider hidden; other values show both, but
     * only while results are showing.
     */
    override fun onScrollTopChanged(transitionY: Float) {
        if (transitionY == 0f) {
            if (SystemUtils.isBlurStyle() && VBlurUtils.getGlobalBlurEnabled(this)) {
                VBlurUtils.setMaterialAlpha(searchView, 0f)
            }
            divider?.visibility = View.GONE
        } else if (fragmentDetached) {
            if (SystemUtils.isBlurStyle() && VBlurUtils.getGlobalBlurEnabled(this)) {
                VBlurUtils.setMaterialAlpha(searchView, 1f)
            }
            divider?.visibility = View.VISIBLE
        }
    }

    /**
     * Restyles the search bar, results, search view resources and system bars only when night mode
     * has actually changed; isNightMode is updated afterwards.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val nightMode = VNightModeUtils.isNightMode(this)
        if (isNightMode != nightMode) {
            searchView?.apply {
                if (SystemUtils.isBlurStyle()) {
                    if (VBlurUtils.getGlobalBlurEnabled(this@MagazineSearchActivity)) {
                        setBlurEnable(true)
                        VBlurUtils.setMaterialAlpha(this, 0f)
                    } else {
                        setBackgroundColorResId(R.color.vivo_magazine_page_color)
                    }
                } else {
                    setBackgroundColorResId(R.color.vivo_magazine_bbktitle_color)
                }
            }
            searchFragment?.onDarkModeChanged()
            searchView?.resetDefaultRes(true, true, true, true, true, true)
            SystemManager.setSystemUiVisibility(
                this,
                if (isNightMode) View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE else View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            )
            SystemManager.setStatusBarColor(
                this,
                if (SystemUtils.isBlurStyle()) getColor(R.color.vivo_magazine_page_color) else getColor(R.color.vivo_magazine_bbktitle_color)
            )
            // Dark status bar icons are requested only when the new mode is day mode.
            SystemManager.setLightStatusBar(this, !nightMode)
        }
        isNightMode = nightMode
    }

    /**
     * Exposes the search view as a plain View for other classes.
     */
    val searchViewAsView: View?
        get() = searchView

    fun bindSearchEdit() {
        // 记住当前关键词与点击位置，并在键盘收起后省略显示文本
        searchView?.searchEdit?.let { editText ->
            keyword = editText.text.toString()
            // On ACTION_UP, the tap is turned into a character offset from the layout line at y
            // and x minus the start padding, then clamped to the text length.
            editText.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    val dx = event.x - editText.paddingStart
                    // With no layout yet nothing is recorded; returning false leaves the normal
                    // touch handling to the EditText.
                    val layout = editText.layout ?: return@setOnTouchListener false
                    val dy = event.y.toInt()
                    val line = layout.getLineForVertical(dy)
                    val off = layout.getOffsetForHorizontal(line, dx)
                    cursorPosition = off.coerceIn(0, editText.text.length)
                }
                false
            }
            editText.post {
                val text = editText.text.toString()
                val paint = editText.paint
                // Available width is the field width minus both paddings and 1.2dp, e.g. 600px
                // with 40px paddings and 1.2dp as 3.6px leaves 516.4px.
                val width = editText.width.toFloat() - editText.paddingEnd - editText.paddingStart - VResUtils.dp2Px(
                    1.2f
                )
                val ellipsisText = TextUtils.ellipsize(text, paint, width, TextUtils.TruncateAt.END)
                editText.setText(ellipsisText)
                // The hidden cursor tells startSearch and onKeyboardShown that the field holds the
                // shortened copy.
                editText.isCursorVisible = false
                // Scrolls back so the start of the shortened text is visible.
                editText.scrollTo(0, 0)
            }
        }
    }


    companion object {

        /**
         * Starts the screen inside an unlock event built with 39, copying only the three source
         * flags; "type" is not passed, so onCreate reads its default of 0.
         */
        fun launch(mContext: Context, bundle: Bundle) {
            KeyguardUnlockReporter.getInstance().startUnlock(object : BaseLimitUnlockEvent(39) {
                override fun run() {
                    val intent = Intent(mContext, MagazineSearchActivity::class.java)
                    intent.putExtra(
                        "is_come_from_tab",
                        bundle.getBoolean("is_come_from_tab")
                    )
                    intent.putExtra(
                        "is_come_from_mine",
                        bundle.getBoolean("is_come_from_mine")
                    )
                    intent.putExtra(
                        "is_come_from_type",
                        bundle.getBoolean("is_come_from_type")
                    )
                    // The start goes through ActivityStarter2.startActivitySafely with the
                    // caller's context.
                    ActivityStarter2.startActivitySafely(mContext, intent)
                }
            })

        }

    }

}
