/*
 * A preview header with a back button, a tab strip and a settings button, restyled from a
 * PreviewTabBase. Styling arrives either through a direct update call or through
 * onPreviewTabUpdate as a PreviewTabListener. update first resets to defaults, then applies the
 * tab's scrim, icon colours, tab colours, light-style flag and first-tab icon. mIsLightStyle picks
 * the back icon's tint, and updateBackBtnDrawable redraws the icon only when that flag changes.
 * Other methods switch the back button and tab strip in and out of accessibility and select tabs
 * by their type.
 */
package com.vivo.preview_module.pager.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.preview2.PreviewTabBase
import app.preview2.PreviewTabListener
import app.preview2.PreviewTabManager
import com.torviria.widget.tabs.internal.VTabLayoutInternal
import com.vivo.base_library.R
import com.vivo.base_library.preview.tab.PreviewTabView
import com.vivo.base_library.utils.AccessibilityUtils
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.NightModeUtil
import com.vivo.base_library.utils.ReflectionUtils
import com.vivo.base_library.utils.ViewAlphaUtil

class MainHeaderView : FrameLayout, PreviewTabListener {
    private lateinit var mBackBtn: ImageView
    private lateinit var mTabView: PreviewTabView
    private lateinit var mContainer: ViewGroup
    private lateinit var mSettingBtn: ImageView

    companion object {
        private const val TAG = "MainHeaderView"
    }

    private var mIsLightStyle = true

    /**
     * Resolved each time an icon is drawn. Light style or night mode gives white; e.g.
     * mIsLightStyle false in day mode gives the parsed literal colour instead.
     */
    private val tintColor: Int
        get() = if (mIsLightStyle || NightModeUtil.isNightModeUsed(context)) {
            Color.WHITE
        } else {
            Color.parseColor("#333333")
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The views must be inflated and found before the calls below, which use these lateinit
        // fields. With mIsLightStyle starting true, the first icon is drawn white, and then the
        // current tab is applied.
        LayoutInflater.from(context)
            .inflate(R.layout.vivo_magazine_right_slide_preview_head_layout, this)
        mBackBtn = findViewById(R.id.back)
        mTabView = findViewById(R.id.preview_tab_layout)
        mContainer = findViewById(R.id.headContainer)
        mSettingBtn = findViewById(R.id.my_setting)
        AccessibilityUtils.setContentDescription(mBackBtn,resources.getString(R.string.vivo_preview_back))
        ViewAlphaUtil.setTouchAlphaListeners(mBackBtn, mSettingBtn)
        ReflectionUtils.disableNightMode(mBackBtn)

        updateBtnIcon()
        setBackgroundScrimVisible(false)
        update(PreviewTabManager.getCurrentTab())
    }

    /**
     * Restores light style; the back icon is redrawn only if the flag was false.
     */
    private fun resetTabStyle() {
        updateBackBtnAlpha(1f)
        updateBackBtnDrawable(true)
        setBackgroundColor(Color.TRANSPARENT)
    }




    private fun setBackgroundScrimVisible(visible: Boolean) {
        if (visible) {
            mContainer.setBackgroundResource(R.drawable.preview_header_scrim)
        } else {
            mContainer.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * The tint is applied when the drawable is loaded, so it must be reloaded after mIsLightStyle
     * changes. Auto-mirroring flips it in right-to-left layouts. Only the back button goes through
     * here; the settings button keeps its layout drawable.
     */
    private fun setBtnIcon(imageView: ImageView, iconId: Int) {
        resources.getDrawable(iconId, null)?.run {
            setTint(tintColor)
            isAutoMirrored = true
            NightModeUtil.resetNightMode(imageView)
            imageView.setImageDrawable(this)
        }
    }

    private fun updateBtnIcon() {
        setBtnIcon(mBackBtn, R.drawable.tab_back)
    }

    fun addOnTabSelectedListener(listener: VTabLayoutInternal.OnTabItemSelectedListener?) {
        mTabView.addOnTabSelectedListener(listener)
    }

    fun disableView() {
        mBackBtn.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    fun enableView() {
        mBackBtn.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    /**
     * Returns "" when nothing is selected (position -1) or when an exception is caught. It returns
     * null when the tab is missing or has no text.
     */
    fun getSelectedTabName(): String? {
        var tabName: String?
        try {
            tabName = if (mTabView.selectedTabPosition == -1) {
                ""
            } else {
                val tab = mTabView.getTabAt(mTabView.selectedTabPosition)
                tab?.getText()?.toString() ?: null
            }
        } catch (ec: Exception) {
            tabName = ""
            LogUtils2.error(TAG, "getSelectedTabName :e $ec")
        }
        return tabName
    }

    fun getSettingIcon(): View {
        return mSettingBtn
    }

    fun getSwitchIcon(): View? {
        // Returns the first tab's view; returns null when there are no tabs.
        return if (mTabView.tabCount > 0) mTabView.getTabAt(0)!!.tabView else null
    }

    fun hideWidgetForAccessibility() {
        // The tab items are hidden too.
        AccessibilityUtils.setImportantForAccessibility(mTabView, View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
        AccessibilityUtils.setImportantForAccessibility(mBackBtn, View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
    }

    override fun onPreviewTabUpdate(previewTab: PreviewTabBase?) {
        update(previewTab)
    }

    /**
     * Matches on the tab's tag as a PreviewTabBase and selects the first tab of that type; tabs
     * with other tags are skipped. If no tab matches, the selection stays as it was.
     */
    fun selectionTab(tabType: Int, animated: Boolean) {
        for (i in 0 until mTabView.tabCount) {
            val tab = mTabView.getTabAt(i)
            val startTab = tab!!.getTag() as? PreviewTabBase
            if (startTab?.getTabType() == tabType) {
                mTabView.setSelectTab(i, animated)
                return
            }
        }
    }

    fun setBackClickListener(onClickListener: View.OnClickListener) {
        mBackBtn.setOnClickListener(onClickListener)
    }

    /**
     * Applies the clickable state to the tab strip as well, so both are set together.
     */
    override fun setClickable(clickable: Boolean) {
        super.setClickable(clickable)
        mTabView.isClickable = clickable
    }

    fun setMySettingClickListener(onClickListener: View.OnClickListener) {
        mSettingBtn.setOnClickListener(onClickListener)
    }

    fun showWidgetForAccessibility() {
        AccessibilityUtils.setImportantForAccessibility(mBackBtn, View.IMPORTANT_FOR_ACCESSIBILITY_YES)
        AccessibilityUtils.setImportantForAccessibility(mTabView, View.IMPORTANT_FOR_ACCESSIBILITY_YES)
    }

    /**
     * A null tab leaves the defaults set by resetTabStyle and the transparent scrim.
     */
    fun update(tab: PreviewTabBase?) {
        LogUtils2.info(TAG, "update:$tab")
        resetTabStyle()
        alpha = 1f
        if (tab != null) {
            setBackgroundScrimVisible(
                tab.getIsSwipeable()
            )

            // The back button and the settings button are both tinted with the tab's icon colour.
            mBackBtn.setColorFilter(tab.getIconColor(context))
            mSettingBtn.setColorFilter(tab.getIconColor(context))
            mTabView.setTabItemColors(tab.getTextColorStateList(context))
            mTabView.setIndicatorColor(tab.getTextColor(context))
            // Runs after resetTabStyle has set light style. When the tab's flag is false, the back
            // icon is therefore reloaded twice in one update.
            updateBackBtnDrawable(tab.getIsEnabled())
            val tabInstance = mTabView.getTabAt(0)
            val priority = tab.priority
            // A priority of 0 leaves the first tab's icon untouched; any other value is passed to
            // setIcon as given.
            if (tabInstance != null && priority != 0) {
                tabInstance.setIcon(priority)
            }
        }
    }

    fun updateBackBtnAlpha(alpha: Float) {
        mBackBtn.alpha = alpha
    }

    /**
     * The guard skips reloading the drawable when the style is unchanged.
     */
    fun updateBackBtnDrawable(isLightStyle: Boolean) {
        if (mIsLightStyle != isLightStyle) {
            mIsLightStyle = isLightStyle
            updateBtnIcon()
        }
    }
}
