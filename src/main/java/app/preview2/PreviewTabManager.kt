/*
 * Keeps one process-wide current preview tab and notifies every registered listener each time it
 * is set. getTabs builds fresh tab objects in the fixed order lock screen, recommended, wallpaper,
 * and selects recommended only on the first build. selectTab creates a fresh tab for the requested
 * type. Because new instances are made on every call, the is...Selected checks compare tab types
 * rather than identity.
 */
package app.preview2

import android.content.Context
import java.util.ArrayList
import java.util.concurrent.ConcurrentLinkedQueue

object PreviewTabManager {
    /**
     * A concurrent queue lets listeners be added or removed while notifyListeners is iterating
     * over it. addListener skips any listener already present by equals.
     */
    private val sListeners = ConcurrentLinkedQueue<PreviewTabListener>()
    /**
     * Null until getTabs, selectTab or setCurrentTab runs for the first time.
     */
    private var sCurrentTab: PreviewTabBase? = null

    private fun notifyListeners(currentTab: PreviewTabBase?) {
        for (listener in sListeners) {
            listener.onPreviewTabUpdate(currentTab)
        }
    }

    fun addListener(listener: PreviewTabListener) {
        if (sListeners.contains(listener)) {
            return
        }
        sListeners.add(listener)
    }

    fun getCurrentTab(): PreviewTabBase? {
        return sCurrentTab
    }

    fun getTabs(context: Context): List<PreviewTabBase> {
        val tabs: MutableList<PreviewTabBase> = ArrayList()
        val recommendedTab = createRecommendedTab(context)
        // Only the first build selects recommended and notifies listeners, and later calls keep
        // the current selection. Both branches add the same three tabs in the same order.
        if (sCurrentTab == null) {
            // 构建 Tab 时，默认选中【推荐】
            setCurrentTab(recommendedTab)
            tabs.add(createLockScreenTab(context))
            tabs.add(recommendedTab)
            tabs.add(createWallpaperTab(context))
        } else {
            tabs.add(createLockScreenTab(context))
            tabs.add(recommendedTab)
            tabs.add(createWallpaperTab(context))
        }
        return tabs
    }

    fun isLockScreenSelected(): Boolean {
        return sCurrentTab != null && sCurrentTab!!.getTabType() == 4
    }

    fun isRecommendedSelected(): Boolean {
        return sCurrentTab != null && sCurrentTab!!.getTabType() == 0
    }

    fun isWallpaperSelected(): Boolean {
        return sCurrentTab != null && sCurrentTab!!.getTabType() == 5
    }

    fun createLockScreenTab(context: Context): PreviewTabBase {
        return LockScreenPreviewTab(context)
    }

    fun createRecommendedTab(context: Context): PreviewTabBase {
        return RecommendedPreviewTab(context)
    }

    fun createWallpaperTab(context: Context): PreviewTabBase {
        return WallpaperPreviewTab(context)
    }

    fun removeListener(listener: PreviewTabListener) {
        sListeners.remove(listener)
    }

    /**
     * Type 0 maps to recommended, 4 to lock screen and 5 to wallpaper, and any other value, for
     * example 3, falls back to recommended. The result here is never null because setCurrentTab
     * has just assigned it.
     */
    fun selectTab(context: Context, tabType: Int): PreviewTabBase? {
        when (tabType) {
            0 -> {
                setCurrentTab(createRecommendedTab(context))
            }
            4 -> {
                setCurrentTab(createLockScreenTab(context))
            }
            5 -> {
                setCurrentTab(createWallpaperTab(context))
            }
            else -> {
                // 默认选中【推荐】
                setCurrentTab(createRecommendedTab(context))
            }
        }

        return sCurrentTab
    }

    /**
     * Listeners are notified even when the new tab is null or has the same type as the previous
     * one.
     */
    fun setCurrentTab(currentTab: PreviewTabBase?) {
        sCurrentTab = currentTab
        notifyListeners(currentTab)
    }
}
