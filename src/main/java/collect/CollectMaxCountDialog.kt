/*
 * Shows the dialog for a reached collect limit and sends the user's choice to a
 * CollectCountCtrl.CollectCallback. It inflates magazine_custom_dialog, puts the message in
 * dialog_msg, hides dialog_tip, and builds a VDialog with a title, the view and two buttons. The
 * positive button leads to onConfirm and the negative button to onCancel. Any exception while
 * building or showing is caught and logged, so in that case no dialog appears and neither callback
 * runs.
 */
package collect

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.preview_module.R

object CollectMaxCountDialog {
    /**
     * The dialog and button arguments are received but not used; only the callback is called.
     */
    private fun onConfirmClicked(
        callback: CollectCountCtrl.CollectCallback,
        dialog: DialogInterface,
        `when`: Int
    ) {
        callback.onConfirm()
    }

    private fun onCancelClicked(
        callback: CollectCountCtrl.CollectCallback,
        dialog: DialogInterface,
        `when`: Int
    ) {
        callback.onCancel()
    }

    fun show(context: Context, callback: CollectCountCtrl.CollectCallback) {
        try {
            val dialogView = LayoutInflater.from(context)
                .inflate(R.layout.magazine_custom_dialog, null, false)
            // The `!!` throws if the layout has no dialog_msg view, and that exception ends in the
            // catch below instead of reaching the caller.
            val dialogMsg = dialogView.findViewById<View>(R.id.dialog_msg)!! as TextView
            val tip1 = dialogView.findViewById<View>(R.id.dialog_tip)!! as TextView
            dialogMsg.text = CommonUtil2.getStringRes(
                context,
                R.string.vivo_magazine_reached_max_collect_count_message
            )
            // The custom layout's extra tip line is not needed for this message, so it is removed
            // from the layout.
            tip1.visibility = View.GONE
            com.torviria.widget.dialog.VDialog.Builder(context, -2)
                .setTitle(CommonUtil2.getStringRes(context, R.string.vivo_magazine_reached_max_collect_count_tips))
                .setView(dialogView).setPositiveButton(
                    CommonUtil2.getStringRes(
                        context,
                        R.string.vivo_magazine_goto_remove_collect_wallpaper
                    )
                ) { dialog, `when` ->
                    onConfirmClicked(callback, dialog, `when`)
                }
                .setNegativeButton(CommonUtil2.getStringRes(context, R.string.cancel)) { dialog, `when` ->
                    onCancelClicked(callback, dialog, `when`)
                }.create().show()
        } catch (e: java.lang.Exception) {
            // Logged under the "MainView" tag, not under this object's name.
            LogUtils2.errorWithThrowable(
                "MainView",
                "CollectMaxCountWarningDialog show ", e
            )
        }
    }

}
