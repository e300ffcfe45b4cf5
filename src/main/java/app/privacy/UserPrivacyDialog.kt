/*
 * Shows the new-user privacy dialog and turns a disagreement into a second retention dialog
 * instead of an immediate rejection. The dismissable flag is reset on each showing. Agreeing or
 * disagreeing clears it, so the dismissal that follows is not forwarded to callback.onDismiss.
 * isShowing counts either dialog as showing, so the manager treats the pair as one.
 */
package app.privacy

import android.app.Activity
import android.app.Dialog
import android.text.SpannableString
import com.vivo.base_library.R
import com.vivo.base_library.utils.ThreadDispatcher

class UserPrivacyDialog : BasePrivacyDialog() {
    /**
     * Created on the first disagreement and reused afterwards; it reports its outcome to the same
     * callback.
     */
    private var retentionDialog: UserRetentionDialog? = null
    private var dismissable: Boolean = true

    override fun getKey(): String {
        return "new_user_privacy"
    }

    override val contentStringRes: Int
        get() = R.string.vivo_magazine_privacy_content_v2

    override fun onPrepare() {
        super.onPrepare()
        dismissable = true
    }

    override fun onPolicyOption(activity: Activity, which: Int) {
        if (which == 3) {
            dismissable = false
        }
        super.onPolicyOption(activity, which)
    }

    override fun isShowing(): Boolean {
        return super.isShowing() || (retentionDialog != null && retentionDialog!!.isShowing())
    }

    override fun createDialogView(
        activity: Activity,
        callback: PrivacyDialogCallback?,
        privacySpan: SpannableString?
    ): Dialog {
        return createDialog(activity, privacySpan, callback)
    }

    override fun canDismiss(): Boolean {
        return dismissable
    }

    /**
     * Disagreeing does not reject straight away: onCancel is held back and the retention dialog
     * shows after 300 ms, once this one has closed.
     */
    override fun onDisagreed(activity: Activity, callback: PrivacyDialogCallback?): Boolean {
        dismissable = false
        ThreadDispatcher.getInstance()
            .postMainDelayed(
                Runnable { this.showRetentionDialog(activity, callback) },
                300L
            )
        return false
    }

    override fun onAgreed(activity: Activity, callback: PrivacyDialogCallback?) {
        dismissable = false
    }

    /**
     * Passes this dialog's page position and style on, so the retention dialog reports with the
     * same values.
     */
    private fun showRetentionDialog(activity: Activity, callback: PrivacyDialogCallback?) {
        if (retentionDialog == null) {
            retentionDialog = UserRetentionDialog()
        }
        retentionDialog!!.showDialog(activity, callback, pagePosition, style)
    }
}
