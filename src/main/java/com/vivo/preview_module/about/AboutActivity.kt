package com.vivo.preview_module.about

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import app.buried.BuriedDataHelper
import app.magazine.ui.MagazineThemeHelper
import com.torviria.core.utils.VResUtils
import com.torviria.core.utils.VThemeIconUtils
import com.torviria.widget.about.VAboutView
import com.vivo.base_library.utils.ActivityHelper
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.IntentUtil
import com.vivo.magazine.ui.IMagazineSettingsActivity
import com.vivo.preview_module.R
import com.vivo.preview_module.activity.ShownWhenLockedActivity
import com.vivo.preview_module.pager.helper.SystemManager
import com.vivo.preview_module.privacypolicy.PrivacyPolicyActivity
import com.vivo.preview_module.util.SettingsReporter
import ui.edge.EdgeInsetsType

@EdgeInsetsType(value = 2)
open class AboutActivity:ShownWhenLockedActivity() , IMagazineSettingsActivity {

    companion object

    /**
     * Set in onCreate and used by onDestroy to measure time on the page.
     */
    private var startTime: Long = 0

    /**
     * Hard-coded, so subclasses of this open class report under this same name.
     */
    private val activityName: String = "com.vivo.preview_module.about.AboutActivity"

    private var fromSource = 0
    private var settingsFragment: AboutSettingsFragment? = null
    private lateinit var mVAboutView: VAboutView
    private var activityHelper: ActivityHelper? = null

    override fun needShowWhenLocked() = false

    /**
     * The theme is applied before any view is built. The intent is read before initViews because
     * the fragment takes fromSource in its constructor.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MagazineThemeHelper.applySettingsTheme(this)
        startTime = System.currentTimeMillis()
        mVAboutView = VAboutView(this).apply {
            titleBar.setVToolbarFitSystemBarHeight(true)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        setContentView(mVAboutView)
        readFromIntent()
        activityHelper = ActivityHelper(this)
        initViews()
    }

    private fun readFromIntent() {
        fromSource = IntentUtil.getIntFromIntent(
            intent, "from", 2)
    }

    private fun initViews() {
        mVAboutView.setTitleBarText(this.getString(R.string.vivo_magazine_settings_about))
        settingsFragment = AboutSettingsFragment(this,fromSource)
        // The non-null assertion holds because the fragment was assigned on the line above.
        supportFragmentManager.beginTransaction().replace(R.id.vigour_preference_container, settingsFragment!!).commit()
        mVAboutView.showPreferenceList(true)
        mVAboutView.setNavigationOnClickListener {  finish()  }
        getDrawable(R.drawable.vivo_magazine_app_icon_os12)?.let { mVAboutView.setAppIcon(it) }
        mVAboutView.setAppName(this.getString(R.string.vivo_magazine_text_setting))
        mVAboutView.setAppVersion(this.resources.getString(R.string.vivo_magazine_settings_version)
                + " V" + CommonUtil2.getVersionNameWithContext(this))
        mVAboutView.setFollowSystemColor(true)
        mVAboutView.setAgreementPolicy(buildAgreementText())
        mVAboutView.setCopyRight(this.resources.getString(R.string.vivo_magazine_company_name_new))
        SystemManager.setWindowBackgroundColorOfDecor(this,this.getColor(R.color.vivo_magazine_page_color))
        // The SDK check is required because isNavigationBarContrastEnforced exists only from API
        // 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && CommonUtil2.supportsUpNavigation()) {
            val wd = window
            wd.isNavigationBarContrastEnforced = false
        }
        mVAboutView.getTitleBar().setOnTitleClickListener {
            mVAboutView.setScrollToTop()
        }
    }

    /**
     * Builds the open-source label, a blank line and then the formatted service and policy
     * sentence. The first span covers 0 to the label length; for a 10-character label that is 0 to
     * 10, with the sentence starting at 12. Only the privacy span changes the link color. The
     * spans remove underlines instead of relying on default link styling.
     */
    private fun buildAgreementText(): CharSequence {
        val userServiceStr = resources.getString(R.string.vivo_magazine_user_service_title)
        val policyStr = resources.getString(R.string.vivo_magazine_privacy_policy_title_bar)
        val codeSource = resources.getString(R.string.vivo_magazine_open_source_code)
        val agreementText = codeSource + "\n\n" + String.format(resources.getString(R.string.vivo_magazine_and),
                userServiceStr, policyStr)
        val agreementSpannable = SpannableString(agreementText)
        agreementSpannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openOpenCodeSourceActivity()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, 0, codeSource.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val userServiceClickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openPolicyPage(false)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        // The span runs from where the service title is found to that position plus the title
        // length. For example, with the title found at 12 and 8 chars long it covers 12 to 20.
        // indexOf returns the first match, so it could point elsewhere if the title text also
        // appears earlier.
        agreementSpannable.setSpan(userServiceClickableSpan, agreementText.indexOf(userServiceStr),
                agreementText.indexOf(userServiceStr) + userServiceStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val privacyPolicyClickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openPolicyPage(true)
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = getLinkColor()
                ds.isUnderlineText = false
            }
        }
        // This span runs from the policy title to the end of the whole text, so any text that
        // follows the title in the format string is also clickable.
        agreementSpannable.setSpan(privacyPolicyClickableSpan, agreementText.indexOf(policyStr),
                agreementText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return agreementSpannable
    }

    /**
     * Uses the light blue resource unless the system color mode is 1 or higher and a primary color
     * other than -1 is available. For example, mode 0 always returns the resource color.
     */
    fun getLinkColor(): Int {
        val colorMode = VThemeIconUtils.getSystemColorMode()
        var defaultColor: Int = VResUtils.getColor(this, R.color.vivo_magazine_text_color_blue_light_os_11)
        if (colorMode >= 1) {
            val systemColor = VThemeIconUtils.getSystemPrimaryColor()
            if (systemColor != -1) {
                defaultColor = systemColor
            }
        }
        return defaultColor
    }

    /**
     * Reports the time since startTime together with the fixed name and fromSource.
     */
    override fun onDestroy() {
        super.onDestroy()
        SettingsReporter.reportPageLeave(this, startTime, activityName,
            R.string.vivo_magazine_settings_about, fromSource)
    }

    private fun openOpenCodeSourceActivity() {
        startActivity(Intent(this, (OpenCodeSourceActivity::class.java)))
    }

    /**
     * Reports which button was tapped ("privacy" or "user_protocol") before opening the page, and
     * forwards fromSource to it.
     */
    private fun openPolicyPage(isPrivacy: Boolean) {
        BuriedDataHelper
            .getInstance()
            .newReportParamWithFlag("006|003|01|008")
            .put(
                "btn",
                if (isPrivacy) "privacy" else "user_protocol"
            )
            .report()
        val intent = Intent(this, PrivacyPolicyActivity::class.java)
        intent.putExtra("isPrivacy", isPrivacy)
        intent.putExtra("from", fromSource)
        startActivity(intent)
    }

    override fun adjustWindowState() {
    }
}
