/*
 * Error callback that ignores the throwable and dismisses the dialog if one was given.
 */
package com.vivo.preview_module.util

import android.app.Dialog

/**
 * Dismisses the dialog when invoked.
 */
internal class DialogDismissOnErrorHandler(private val dialog: Dialog?) :
    (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        dialog?.dismiss()
    }
}
