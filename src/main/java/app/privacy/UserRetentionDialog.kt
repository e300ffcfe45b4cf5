/*
 * Shows the retention dialog with all-function, basic-function and exit buttons, built by
 * createRetentionDialog. Its dismissable flag starts true on each showing and is cleared by any
 * button, so closing after a choice does not reach callback.onDismiss.
 */
package app.privacy

import android.app.Activity
import android.app.Dialog
import android.text.SpannableString
import com.vivo.base_library.R

class UserRetentionDialog : BasePrivacyDialog() {
    private var dismissable: Boolean = true

    override fun getKey(): String {
        return "new_user_retention"
    }

    override val contentStringRes: Int
        get() = R.string.vivo_magazine_retention_privacy_content_part2_v2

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

    override fun createDialogView(
        activity: Activity,
        callback: PrivacyDialogCallback?,
        privacySpan: SpannableString?
    ): Dialog {
        return this.createRetentionDialog(activity, privacySpan, callback)
    }

    override fun canDismiss(): Boolean {
        return dismissable
    }

    /**
     * The true result would allow onCancel, but the exit button calls onCancel whatever this
     * returns.
     */
    override fun onDisagreed(activity: Activity, callback: PrivacyDialogCallback?): Boolean {
        dismissable = false
        return true
    }

    override fun onAgreed(activity: Activity, callback: PrivacyDialogCallback?) {
        dismissable = false
    }
}
