/*
 * Builds and shows a privacy consent dialog, and leaves the content text and the reactions to
 * agree, disagree and dismiss to subclasses. showDialog records the page position and style and
 * runs onPrepare, which reports a show event. It then builds the dialog once through
 * createDialogView and shows it, and reuses that same dialog on later calls. The content is a
 * formatted string whose service and policy titles become clickable spans, which route through
 * onPolicyOption to the policy page. Button presses call the onAgreed, onDisagreed and canDismiss
 * hooks, update the global privacy state, report the click and finally notify the callback.
 */
package app.privacy

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import app.buried.BuriedDataHelper
import app.themecolor.ThemeColorHelper
import com.torviria.widget.dialog.VDialog
import com.torviria.widget.privacycompliance.VBasePrivacyComplianceDialog
import com.torviria.widget.privacycompliance.VPrivacyComplianceDialog
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.R
import com.vivo.base_library.prefs.PersonalitySettingsSaver
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.DialogUtils
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.MagazineSettingsManager
import com.vivo.base_library.utils.NightModeUtil
import com.vivo.preview_module.privacypolicy.PrivacyPolicyActivity

abstract class BasePrivacyDialog : PrivacyDialog {
    /**
     * Holds the dialog built by the first successful showDialog call; nothing here clears it, so
     * later calls reuse it.
     */
    private var dialog: Dialog? = null
    /**
     * Copied from each showDialog call and sent with every report and with the policy page choice.
     */
    protected var pagePosition: Int = 0
        private set
    /**
     * Copied from each showDialog call so subclasses can pass it on to follow-up dialogs.
     */
    protected var style: Int = 0
        private set

    /**
     * Runs on every showDialog call, whether the dialog is new or reused, so a show event is
     * reported each time; overrides must call super to keep that report.
     */
    open fun onPrepare() {
        reportShow()
    }

    private fun reportClick(name: String) {
        BuriedDataHelper.getInstance()
            .newReportParamWithFlag("010|002|01|008")
            .putString("type", getKey())
            .putString("name", name)
            .putInt("page_position", this.pagePosition)
            .report()
        // Only the two new-user dialogs persist the choice, and only for accepting names;
        // "disagree" and "exit" are reported but not saved.
        if ((getKey() == "new_user_retention" || getKey() == "new_user_privacy")
            && (name == "agree" || name == "all_funtion" || name == "basic_function")
        ) {
            MagazineSettingsManager.getInstance(AppContextHolder.getApplication()).savePrivacyDialogInfo(
                name,
                getKey(),
                this.pagePosition
            )
        }
    }

    private fun reportShow() {
        BuriedDataHelper.getInstance()
            .newReportParamWithFlag("010|001|02|008")
            .putString("type", getKey())
            .putInt("page_position", this.pagePosition)
            .report()
    }

    /**
     * Writes only the personality setting; PrivacyStateHelper is updated separately by the
     * callers.
     */
    protected fun saveAgreement(agree: Boolean) {
        PersonalitySettingsSaver(
            AppContextHolder.getApplication()
        ).setPersonalityEnabled(agree)
    }

    /**
     * which is the link index of the tapped span: 2 opens the page as the privacy policy, and any
     * other value opens it as the user service terms.
     */
    open fun onPolicyOption(activity: Activity, which: Int) {
        startPrivacyPolicy(activity, which == 2)
    }

    private fun startPrivacyPolicy(activity: Activity, isPrivacy: Boolean) {
        val intent = Intent(activity, PrivacyPolicyActivity::class.java)
        // For example, pagePosition 1 or 2 sends Preview "PrivacyPolicy", while 0 or 3 sends an
        // empty string.
        val preview = if (this.pagePosition == 1 || this.pagePosition == 2) "PrivacyPolicy" else ""
        intent.putExtra(
            "isPrivacy",
            isPrivacy
        )
        intent.putExtra(
            "Preview",
            preview
        )
        intent.putExtra("from", 1)
        activity.startActivity(intent)
    }

    override fun showDialog(
        activity: Activity,
        callback: PrivacyDialogCallback?,
        pagePosition: Int,
        style: Int
    ) {
        // Returns before any state changes, so a destroyed activity leaves pagePosition, style and
        // the dialog untouched and reports nothing.
        if (CommonUtil2.isActivityDestroyed(activity)) {
            LogUtils2.error("BasePrivacyDialogImp", "showDialog activity Destroyed.")
            return
        }
        this.pagePosition = pagePosition
        this.style = style
        onPrepare()
        val existing = this.dialog
        // A dialog is built when none exists; an existing dialog, hidden or showing, is shown
        // again as is.
        if (existing == null) {
            // The listeners attached here capture this activity and callback, so a reused dialog
            // keeps notifying the ones from its first showing.
            val privacySpan = buildDialogContent(activity)
            this.dialog = createDialogView(activity, callback, privacySpan)
            val dialogva = this.dialog
            if (dialogva != null) {
                DialogUtils.safeShow(dialogva)
            }
        } else {
            DialogUtils.safeShow(existing)
            LogUtils2.debug("BasePrivacyDialogImp", "showDialog has create,not create again,return")
        }
    }

    override fun isShowing(): Boolean {
        val DialogChoose = currentDialog
        if (DialogChoose != null) {
            return DialogChoose.isShowing
        }
        return false
    }

    /**
     * Prefers the inner dialog of a VPrivacyComplianceDialog when it has one, so isShowing checks
     * that window; otherwise it falls back to the stored dialog, which is null before the first
     * build.
     */
    private val currentDialog: Dialog?
        get() {
            val current = this.dialog
            if (current is VPrivacyComplianceDialog) {
                val dialog = current.getDialog()
                if (dialog != null) {
                    return dialog
                }
            }
            return this.dialog
        }

    /**
     * Subclasses choose the dialog layout here; the base uses the two-button compliance dialog.
     */
    open fun createDialogView(
        activity: Activity,
        callback: PrivacyDialogCallback?,
        privacySpan: SpannableString?
    ): Dialog {
        return createDialog(activity, privacySpan, callback)
    }

    fun createDialog(
        activity: Activity,
        privacySpan: SpannableString?,
        callback: PrivacyDialogCallback?
    ): Dialog {
        val dialog =
            VBasePrivacyComplianceDialog.Builder(activity).setPositiveButtonText(
                activity.getString(R.string.vivo_magazine_setting_network_dialog_button_ok)
            ).setNegativeButtonText(
                activity.getString(R.string.vivo_magazine_setting_network_dialog_button_disagree)
            ).setStateText(
                privacySpan
            ).setAppIcon(
                R.drawable.vivo_magazine_app_icon_os12
            ).build()
        // Back presses and outside taps cannot close it, so the user must pick a button.
        dialog.setCancelable(false)
        dialog.setListener(object : com.torviria.widget.privacycompliance.PrivacyComplianceListener {
            // The subclass hook runs first, then the global privacy flag is set and the click
            // reported, and only then is the caller told through onConfirm.
            override fun onPositiveClicked() {
                this@BasePrivacyDialog.onAgreed(activity, callback)
                PrivacyStateHelper.enablePrivacy()
                reportClick("agree")
                callback?.onConfirm()
            }

            override fun onNegativeClicked() {
                // A subclass can return false to hold back onCancel, for example to show another
                // dialog first.
                if (this@BasePrivacyDialog.onDisagreed(activity, callback)) {
                    callback?.onCancel()
                }
                reportClick("disagree")
            }

            // canDismiss lets a subclass keep dismissals that follow its own choices away from the
            // callback.
            override fun onDismiss() {
                if (this@BasePrivacyDialog.canDismiss()) {
                    callback?.onDismiss()
                }
            }
        })
        return dialog
    }

    open fun buildDialogContent(activity: Activity): SpannableString {
        return buildPrivacyContent { which ->
            this.onPolicyOption(
                activity, which
            )
        }
    }

    /**
     * Builds the three-button retention dialog from an inflated layout, with the span text placed
     * in content_part2.
     */
    fun createRetentionDialog(
        activity: Activity,
        privacySpan2: SpannableString?,
        callback: PrivacyDialogCallback?
    ): Dialog {
        val layout = activity.layoutInflater
            .inflate(
                R.layout.vivo_privacy_retention_dialog_content_layout,
                null
            )
        val tv2 = layout.findViewById<TextView>(R.id.content_part2)!!
        tv2.setText(privacySpan2)
        // Without LinkMovementMethod, the clickable spans in this text would not react to taps.
        tv2.setMovementMethod(LinkMovementMethod.getInstance())
        val builder = VDialog.Builder(
            activity,
            -2
        )
        builder.setCancelable(false)
        builder.setView(layout)
            .setTitle(R.string.vivo_magazine_retention_privacy_title)
            .setPositiveButton(R.string.vivo_magazine_privacy_all_function,
                DialogInterface.OnClickListener { dialo, _ ->
                    this.onAgreed(activity, callback)
                    PrivacyStateHelper.enablePrivacy()
                    reportClick("all_funtion")
                    callback?.onConfirm()
                })
            .setNeutralButton(R.string.vivo_magazine_privacy_base_function,
                DialogInterface.OnClickListener { dialo, _ ->
                    this.onAgreed(activity, callback)
                    // saveAgreement(false) runs after onAgreed, so it overrides any agreement the
                    // hook saved; privacy is turned off, yet the caller still gets onConfirm.
                    saveAgreement(false)
                    PrivacyStateHelper.disablePrivacy()
                    reportClick("basic_function")
                    callback?.onConfirm()
                })
            .setNegativeButton(R.string.vivo_magazine_privacy_exit_app,
                DialogInterface.OnClickListener { dialo, _ ->
                    this.onDisagreed(activity, callback)
                    reportClick("exit")
                    callback?.onCancel()
                })
            .setOnDismissListener({
                if (this.canDismiss()) {
                    callback?.onDismiss()
                }
            })
        val dialog = builder.create()
        return dialog
    }

    /**
     * Hook that runs on agreement before the privacy state changes; it is empty by default.
     */
    open fun onAgreed(activity: Activity, callback: PrivacyDialogCallback?) {
    }

    /**
     * Return true to let onCancel reach the callback after a disagreement, or false to hold it
     * back.
     */
    open fun onDisagreed(activity: Activity, callback: PrivacyDialogCallback?): Boolean {
        return true
    }

    /**
     * Return false to keep the dismissal from reaching callback.onDismiss.
     */
    open fun canDismiss(): Boolean {
        return true
    }

    /**
     * Formats contentStringRes with the service title and the policy title. The text before the
     * service title gets the plain colour and the rest gets the theme colour. The service link
     * runs from the service title up to the policy title, and the privacy link runs from the
     * policy title to the end.
     */
    private fun buildPrivacyContent(callback: PrivacyClickListener): SpannableString {
        val format = String.format(
            AppContextHolder.getApplication().getString(this.contentStringRes),
            AppContextHolder.getApplication()
                .getString(R.string.vivo_magazine_user_service_title),
            AppContextHolder.getApplication().getString(R.string.vivo_magazine_privacy_policy_title_bar)
        )
        // For example, a 40-character text with the service title at 10 and the policy title at 25
        // gets the plain colour over 0 to 10, the service link over 10 to 25 and the policy link
        // over 25 to 40.
        val start = format.indexOf(
            AppContextHolder.getApplication().getString(R.string.vivo_magazine_user_service_title)
        )
        val end = format.indexOf(
            AppContextHolder.getApplication()
                .getString(R.string.vivo_magazine_privacy_policy_title_bar)
        )
        val len = format.length
        val ret = SpannableString(format)
        val normalTextColor: Int = if (NightModeUtil.isNightModeUsed(AppContextHolder.getApplication())
        ) Color.WHITE else Color.BLACK
        val normalColor = ForegroundColorSpan(normalTextColor)
        // If either title is missing, indexOf gives -1 and setSpan throws; the error is logged and
        // the text is returned with only the spans set before the failure.
        try {
            ret.setSpan(normalColor, 0, start, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

            val color = ThemeColorHelper.getPrimaryColor()
            // A primary colour of -1 falls back to the blue button colour resource.
            ret.setSpan(
                ForegroundColorSpan(if (color == -0x1) AppContextHolder.getApplication().getColor(R.color.torviria_button_fill_blue_color_rom13_0) else color),
                start,
                len,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            val spanServer = PrivacyClickableSpan(callback, 1)
            val spanPrivacy = PrivacyClickableSpan(callback, 2)
            ret.setSpan(spanServer, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ret.setSpan(spanPrivacy, end, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } catch (e: Exception) {
            LogUtils2.error("BasePrivacyDialogImp", "set span error $e")
        }
        return ret
    }

    /**
     * A format string that takes two arguments: the service title, then the policy title.
     */
    abstract val contentStringRes: Int
}
