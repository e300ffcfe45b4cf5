/*
 * Tracks which activities of the preview flow are open and which pages each one shows, in order to
 * tell which screen started the flow. Activities are kept in insertion order. The first key is the
 * start activity that getStartRoot classifies by name, and the last key is the current activity
 * that addPage and removePage edit.
 */
package app.storage

import android.app.Activity

import com.vivo.base_library.utils.LogUtils2

/**
 * 预览页来源管理器
 */
object PreviewSourceManager {

    private const val TAG = "PreviewSourceManager"

    /**
     * mutableMapOf keeps insertion order, which the first-key and last-key lookups rely on. Each
     * value lists page names without duplicates.
     */
    private val activityPages = mutableMapOf<String, MutableList<String>>()

    private fun onChanged() {
    }

    fun addActivity(activityLabel: String) {
        LogUtils2.info(TAG, "addActivity:$activityLabel")
        // Re-adding an existing label keeps its position but resets its page list to empty.
        activityPages.put(activityLabel, mutableListOf())
        onChanged()
    }

    fun addPage(page: String) {
        if (activityPages.isEmpty()) {
            LogUtils2.warn(TAG, "addPage error with empty pageMap, page=$page")
            return
        }
        // Pages always go to the most recently added activity.
        val curActivity = activityPages.keys.last()
        val pageList = activityPages[curActivity]
        if (pageList != null && !pageList.contains(page)) {
            pageList.add(page)
        }
        LogUtils2.info(TAG, "addPage curActivity=$curActivity,  page=$page")
    }

    fun clearAndAddActivity(activity: Activity) {
        LogUtils2.info(TAG, "clearAndAdd:$activity")
        activityPages.clear()
        // Labels are the simple class name, an underscore and the hash code, so the start activity
        // can be matched by substring below.
        addActivity(activity::class.simpleName + "_" + activity.hashCode())
    }

    fun getCurrentRoot(): Int {
        return getStartRoot()
    }

    /**
     * 获取启动来源
     */
    fun getStartRoot(): Int {
        /**根节点显示类型：
         * 0：默认
         * 1：来自设置界面
         * 2: 来自壁纸预览
         * 3: 来自锁屏页面
         * 4: 来自负一屏
         */
        var startRoot = 0
        if (activityPages.isEmpty()) {
            LogUtils2.warn(TAG, "getStartRoot error with empty pageMap")
            return startRoot
        }
        val startActivity = activityPages.keys.first()
        if (startActivity.isEmpty()) {
            LogUtils2.warn(TAG, "getStartRoot error with empty activity")
            return startRoot
        }
        // The start screens by their simple names, as clearAndAddActivity labels them.
        val previewPage = "PreviewActivity"
        val lockPage = "LockScreenPageActivity"
        val settingsPage = "MagazineSettings"
        val launcherPage = "MainPageActivityForLauncher"
        // Checks run in this order and the first substring match wins. For example,
        // MagazineSettings_42 gives 1, and a label matching none of them gives 0.
        startRoot = if (startActivity.contains(previewPage)) {
            2
        } else if (startActivity.contains(lockPage)) {
            3
        } else if (startActivity.contains(settingsPage)) {
            1
        } else if (startActivity.contains(launcherPage)) {
            4
        } else 0
        return startRoot
    }

    //是否负一屏预览单独进入
    fun isLauncherRoot(): Boolean {
        return 4 == getStartRoot()
    }

    //是否锁屏单独打开界面
    fun isLockScreenRoot(): Boolean {
        return 3 == getStartRoot()
    }

    //是否壁纸预览单独进入
    fun isPreviewPageRoot(): Boolean {
        return 2 == getStartRoot()
    }

    //是否设置单独进入
    fun isSettingsRoot(): Boolean {
        return 1 == getStartRoot()
    }

    fun removeActivity(activityLabel: String) {
        LogUtils2.info(TAG, "removeActivity:$activityLabel")
        activityPages.remove(activityLabel)
        onChanged()
    }

    fun removePage(page: String) {
        if (activityPages.isEmpty()) {
            LogUtils2.warn(TAG, "removePage error with empty pageMap, page=$page")
            return
        }
        val curActivity = activityPages.keys.last()
        val pageList = activityPages[curActivity]
        // Removing a page that is not in the list leaves the list unchanged.
        pageList?.remove(page)
        LogUtils2.info(TAG, "removePage curActivity=$curActivity,  page=$page")
    }
}
