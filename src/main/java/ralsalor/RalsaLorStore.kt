/*
 * Persists one counter, the number of times the favorite guide was shown, in a private preferences
 * file opened from the storage context. obtain returns one lazily created instance per process,
 * using double-checked locking on the companion.
 */
package ralsalor

import android.content.Context
import android.content.SharedPreferences
import com.vivo.base_library.utils.StorageContextUtils

/**
 * 杂志轻量状态存储：收藏引导展示次数。
 */
class RalsaLorStore private constructor(context: Context) {
    private val prefs: SharedPreferences =
        StorageContextUtils.getStorageContext(context).getSharedPreferences("magazine_state", Context.MODE_PRIVATE)

    fun getFavoriteGuideShowCount(): Int = prefs.getInt("favorite_guide_show_count", 0)

    fun incrementFavoriteGuideShowCount() {
        // Reads the count and writes back one more, and apply writes in the background; with no
        // stored value the read gives 0, so the first call stores 1.
        prefs.edit().putInt("favorite_guide_show_count", getFavoriteGuideShowCount() + 1).apply()
    }

    companion object {
        @Volatile
        private var instance: RalsaLorStore? = null

        fun obtain(context: Context): RalsaLorStore {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        // Only the context from the first call is used, and later contexts are
                        // ignored.
                        instance = RalsaLorStore(context)
                    }
                }
            }
            return instance!!
        }
    }
}
