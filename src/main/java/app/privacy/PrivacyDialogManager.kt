/*
 * Chooses which privacy dialog to show and keeps that dialog object between calls. showIfNeeded
 * shows nothing once privacy is enabled. Otherwise it picks type 2 if a privacy dialog was shown
 * before and type 1 if not. showDialog and showDialogWithKey always use type 3. showDialogForType
 * creates a dialog only when the type changes, so repeated calls of one type reuse the same
 * instance and the dialog it built.
 */
package app.privacy

import android.app.Activity

class PrivacyDialogManager {
    var key: String? = null
        private set
    private var currentDialog: PrivacyDialog? = null
    /**
     * Type of currentDialog: values 1 to 4 select a dialog class, and any other value leaves none.
     */
    private var currentType: Int = 0

    private fun showDialogForType(
        activity: Activity,
        type: Int,
        pagePosition: Int,
        style: Int,
        callback: PrivacyDialogCallback?
    ) {
        // The dialog created is kept and reused until a later call asks for another
        // type.
        if (currentDialog == null || currentType != type) {
            currentType = type
            when (type) {
                1 -> currentDialog = OldUserPrivacyItem()
                2 -> currentDialog = AllFuncPrivacyDialog()
                3 -> currentDialog = UserPrivacyDialog()
                4 -> currentDialog = UserRetentionDialog()
                else -> currentDialog = null
            }
        }
        if (currentDialog != null) {
            currentDialog!!.showDialog(activity, callback, pagePosition, style)
        }
    }

    fun showIfNeeded(
        activity: Activity?,
        pagePosition: Int,
        style: Int,
        callback: PrivacyDialogCallback?
    ) {
        // Without an activity or a callback, nothing is shown or reported.
        if (activity == null || callback == null) {
            return
        }
        // Callers with full consent get onConfirm right away and never see a dialog.
        if (PrivacyStateHelper.isPrivacyEnabled()) {
            callback.onConfirm()
            return
        }

        val type =
            if (PrivacyStateHelper.isPrivacyDialogShown()) 2 else 1
        showDialogForType(activity, type, pagePosition, style, callback)
    }

    val isDialogShowing: Boolean
        get() = currentDialog != null && currentDialog!!.isShowing()

    fun showDialogWithKey(
        activity: Activity,
        pagePosition: Int,
        style: Int,
        key: String,
        callback: PrivacyDialogCallback?
    ) {
        // key is only stored for readers of the key property; the type 3 dialog receives nothing
        // from it.
        this.key = key
        showDialogForType(
            activity,
            3,
            pagePosition,
            style,
            callback
        )
    }

    fun showDialog(
        activity: Activity,
        pagePosition: Int,
        style: Int,
        callback: PrivacyDialogCallback?
    ) {
        showDialogForType(
            activity,
            3,
            pagePosition,
            style,
            callback
        )
    }
}
