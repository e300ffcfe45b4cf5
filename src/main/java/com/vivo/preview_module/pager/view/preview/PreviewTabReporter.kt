package com.vivo.preview_module.pager.view.preview

import app.buried.BuriedDataHelper
import app.preview2.PreviewTabBase
import com.vivo.base_library.session.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PreviewTabReporter {

    /**
     * 埋点，页面定位
     */
    var pagePosition = "34"

    var tabChanged = false

    /**
     * Runs on Dispatchers.Default, so pagePosition is read when the coroutine runs, not at call
     * time; tabChanged is read and reset at call time. change_type is 2 if a tab change was
     * flagged, else 1.
     */
    fun reportTabClick(previewTab: PreviewTabBase, preContentType: Int) {
        val changeType = if (tabChanged) 2 else 1
        // Reset on each click so the next click counts as 1 unless tabChanged is set again.
        tabChanged = false
        CoroutineScope(Dispatchers.Default).launch {
            BuriedDataHelper.getInstance().newLambdaReportParam("008|25|10|10")
                .putParamInt("content_type", previewTab.getTabType())
                .putParamInt("pre_content_type", preContentType)
                .putParamString("page_position", pagePosition)
                .putParamInt(
                    "change_type",
                    changeType
                )
                .putParamString(
                    "session_id",
                    SessionManager.getInstance().getSessionId()
                )
                .report()
        }
    }

    fun reportTabExpose(previewTabs: List<PreviewTabBase>) {
        // An empty list sends no event.
        if (previewTabs.isEmpty()) return
        CoroutineScope(Dispatchers.Default).launch {
            // Two tabs give "tab_name=A&content_type=1|tab_name=B&content_type=2".
            val tabStr = previewTabs.joinToString("|") {
                "tab_name=${it.getName()}&content_type=${it.getTabType()}"
            }
            BuriedDataHelper.getInstance().newLambdaReportParam("008|25|13|7")
                .putParamString("content", tabStr)
                .report()
        }
    }

    private fun reportTabExpose(
        duration: Long,
        tabName: String,
        contentType: Int
    ) {
        CoroutineScope(Dispatchers.Default).launch {
            BuriedDataHelper.getInstance().newLambdaReportParam("008|49|1|14")
                .putParamLong("duration", duration)
                .putParamString("tab_name", tabName)
                .putParamString(
                    "session_id",
                    SessionManager.getInstance().getSessionId()
                )
                .putParamInt("content_type", contentType)
                .report()
        }
    }

}
