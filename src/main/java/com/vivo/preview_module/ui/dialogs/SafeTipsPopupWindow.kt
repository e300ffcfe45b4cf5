/*
 * Subclasses the tips popup so that any Exception thrown by the parent update() is caught and
 * logged instead of reaching the caller.
 */
package com.vivo.preview_module.ui.dialogs

import android.content.Context
import com.torviria.widget.tipspopupwindow.VTipsPopupWindow
import com.vivo.base_library.utils.LogUtils2

/**
 * update()出错时只记录日志的提示弹窗
 */
internal class SafeTipsPopupWindow(context: Context) : VTipsPopupWindow(context) {
    override fun update() {
        try {
            super.update()
        } catch (e: Exception) {
            LogUtils2.error("VTipsPopupWindow", "SafeVTipsPopupWindow  update error $e")
        }
    }
}
