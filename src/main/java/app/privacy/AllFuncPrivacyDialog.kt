/*
 * Supplies the all-function privacy dialog, whose agreement saves the personality setting as
 * enabled and leaves the callback untouched.
 */
package app.privacy

import android.app.Activity
import com.vivo.base_library.R

class AllFuncPrivacyDialog : BasePrivacyDialog() {
    override fun getKey(): String {
        return "new_auth_all_func"
    }

    override val contentStringRes: Int
        get() = R.string.vivo_magazine_base_privacy_content_v2

    override fun onAgreed(activity: Activity, callback: PrivacyDialogCallback?) {
        saveAgreement(true)
    }
}
