/*
 * Wraps a SettingsStore delegate with a 50-entry in-memory cache and one content observer on the
 * delegate's root URI. Reads check the cache first and query the delegate only on a miss, then
 * store the result. Writes go to the delegate and then update or evict the cached entry. When the
 * observer sees a change made elsewhere, it evicts that key, and for every change it tells each
 * registered SettingGlobalListener. Without registerObserver, outside changes never evict cached
 * values. release undoes the registration and empties listeners and cache, and after that
 * registerObserver may be called again.
 */
package app.prefs

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.collection.LruCache
import com.vivo.base_library.utils.LogUtils
import com.vivo.base_library.utils.SettingGlobalHolder.SettingGlobalListener
import java.util.concurrent.ConcurrentLinkedDeque

/**
 * 系统Provider封装类
 * 注册了observer，会监听uri的所有改变逻辑
 */
internal class ContentProviderSPWrapper(private val delegate: SettingsStore) : SettingsStore {
    /**
     * cacheValue never stores the keys listed here, so every read of them goes to the delegate;
     * direct cache.remove calls still apply to them.
     */
    private val exemptKeys: List<String> = listOf("magazine_global_auto_play_caller")
    /**
     * Holds whatever the getters, setters and getAll stored, plus Unit as the marker for a string
     * known to be absent. With default sizing at most 50 keys stay, and the least recently used is
     * dropped first.
     */
    private val cache = LruCache<String, Any>(50)
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set before registering and cleared if registration throws or on release, so repeated
     * registerObserver calls register only once.
     */
    @Volatile
    private var registered = false

    /**
     * Callbacks run on the main thread through handler. The observer covers the root URI with its
     * descendants, so the key is taken from the last path segment of the changed URI.
     */
    private val observer = object : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            val key = uri?.lastPathSegment
            LogUtils.i(TAG, "onChange: $uri, selfChange=$selfChange, key=$key")
            if (key != null) {
                // When selfChange is true the cached entry is kept; otherwise it is evicted. For
                // example, an outside write to "a" evicts "a", so the next read queries the
                // delegate.
                if (!selfChange) {
                    cache.remove(key)
                }
                // Listeners hear about every change with a non-null key, whether self-caused or
                // not.
                notifyKeyChanged(key)
            }
        }
    }

    private val listeners = ConcurrentLinkedDeque<SettingGlobalListener>()

    // region listener api
    private fun notifyKeyChanged(key: String) {
        // Iterating the concurrent deque does not throw if listeners are added or removed during
        // notification.
        listeners.forEach { listener ->
            listener.onSettingGlobalChange(key)
        }
    }

    fun addListener(listener: SettingGlobalListener?) {
        if (listener == null) return
        // A listener already in the deque is not added a second time.
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    fun removeListener(listener: SettingGlobalListener?) {
        listener?.let {
            listeners.remove(it)
        }
    }
    //endregion

    //region mock SharedPreferences api
    private fun cacheValue(key: String, value: Any) {
        if (!exemptKeys.contains(key)) {
            cache.put(key, value)
        }
    }

    @Suppress("SameParameterValue")
    private fun warnMainThread(key: String, read: Boolean) {
        // Only logs; the delegate call still proceeds on the main thread.
        if (Looper.getMainLooper().isCurrentThread) {
            LogUtils.e(TAG, "${if (read) "query" else "put"} $key in main thread without register observer, that's may throw anr exception")
        }
    }

    private fun warnMainThreadRead(key: String) = warnMainThread(key, true)

    override fun getBoolean(context: Context, key: String, defValue: Boolean): Boolean {
        // A cached value of another type counts as a miss. For example, an Int 3 under this key
        // leads to a delegate query, and the Boolean result then replaces the entry.
        val cacheValue = cache[key]
        if (cacheValue is Boolean) {
            // 先尝试获取缓存的value
            return cacheValue
        }
        warnMainThreadRead(key)
        var queryValue = defValue
        // If the delegate throws, defValue is returned and nothing is cached, so the next call
        // tries the delegate again.
        try {
            queryValue = delegate.getBoolean(context, key, defValue)
            cacheValue(key, queryValue)
        } catch (e: Exception) {
            // ignore
        }
        return queryValue
    }

    override fun getInt(context: Context, key: String, defValue: Int): Int {
        val cacheValue = cache[key]
        if (cacheValue is Int) {
            return cacheValue
        }
        warnMainThreadRead(key)
        var queryValue = defValue
        try {
            queryValue = delegate.getInt(context, key, defValue)
            cacheValue(key, queryValue)
        } catch (e: Exception) {
            // ignore
        }
        return queryValue
    }

    override fun putInt(context: Context, key: String, value: Int) {
        warnMainThread(key, false)
        delegate.putInt(context, key, value)
        // Cached only after the delegate write returns; if the write throws, the previous entry
        // stays.
        cacheValue(key, value)
    }

    override fun getLong(context: Context, key: String, defValue: Long): Long {
        val cacheValue = cache[key]
        if (cacheValue is Long) {
            return cacheValue
        }
        warnMainThreadRead(key)
        var queryValue = defValue
        try {
            queryValue = delegate.getLong(context, key, defValue)
            cacheValue(key, queryValue)
        } catch (e: Exception) {
            // ignore
        }
        return queryValue
    }

    override fun putLong(context: Context, key: String, value: Long) {
        warnMainThread(key, false)
        delegate.putLong(context, key, value)
        cacheValue(key, value)
    }

    override fun getAll(context: Context?, vararg keys: String?): Bundle? {
        val data = delegate.getAll(context, *keys)
        // A null delegate result becomes an empty Bundle, so callers never get null from this
        // wrapper.
        if (data == null) {
            return Bundle()
        }
        // Every returned value is cached under its key, so later typed getters hit the cache when
        // the stored type matches.
        for (key in data.keySet()) {
            val value = data[key]!!
            cacheValue(key, value)
        }
        return data
    }
    override fun putIntWithFlag(context: Context?, key: String?, value: Int, flag: Boolean) {
        // With flag true the value is cached before the delegate write. With flag false the key is
        // evicted after it, sending the next read to the delegate.
        if (flag && key != null) {
            cacheValue(key, value)
        }
        delegate.putIntWithFlag(context, key, value, flag)
        if (!flag && key != null) {
            cache.remove(key)
        }
    }

    override fun getString(context: Context, key: String): String? {
        return getStringOrDefault(context, key, null)
    }

    override fun getStringOrDefault(
        context: Context,
        key: String,
        def: String?,
    ): String? {
        val cacheValue = cache[key]
        if (cacheValue is String) {
            return cacheValue
        }
        // Unit marks a string read that found nothing, because the cache holds no nulls. Returning
        // def here skips another delegate query.
        if (cacheValue == Unit) {
            // 不是string，那一定是Unit空对象
            return def
        }

        warnMainThreadRead(key)
        val queryValue = delegate.getString(context, key)
        if (queryValue == null) {
            // For example, with key "b" missing, the first call caches Unit and returns def. Later
            // calls return def from the cache until the key is evicted.
            cacheValue(key, Unit)
            return def
        }
        // A delegate result equal to the text "Exception" yields def and is not cached, so later
        // reads query again.
        if ("Exception" == queryValue) {
            return def
        }

        cacheValue(key, queryValue)
        return queryValue
    }

    /**
     * Overload with an explicit default; it follows the same cache path as getStringOrDefault.
     */
    fun getString(context: Context, key: String, def: String?): String? = getStringOrDefault(context, key, def)

    /**
     * Writes the boolean together with the extra values (such as the caller) in one provider
     * update.
     */
    fun putBoolean(context: Context, key: String, value: Boolean, extras: Map<String, Any?>?) {
        warnMainThread(key, false)
        val values = HashMap<String, Any?>()
        extras?.let { values.putAll(it) }
        // Set after the extras, so the key's own value wins over an extras entry with the same
        // name.
        values[key] = value
        delegate.putAllMap(context, key, false, values)
        cacheValue(key, value)
    }

    fun removeKeys(context: Context, vararg keys: String) {
        for (key in keys) {
            // Writing null to the delegate and then evicting the key stops the next read from
            // returning the old cached value.
            delegate.putString(context, key, null)
            cache.remove(key)
        }
    }

    override fun getUriFor(key: String?): Uri? {
        return delegate.getUriFor(key)
    }

    override fun putString(context: Context, key: String, value: String?) {
        warnMainThread(key, false)
        delegate.putString(context, key, value)

        if (value != null) {
            cacheValue(key, value)
        } else {
            // null value, drop the cached entry
            cache.remove(key)
        }
    }

    /**
     * Passes straight through without touching the cache, so cached entries for the written keys
     * stay until something evicts them.
     */
    override fun putAllMap(
        context: Context?,
        key: String?,
        extraFlag: Boolean,
        newValues: Map<String, Any?>?
    ) {
        delegate.putAllMap(context, key, extraFlag, newValues)
    }

    //endregion

    //region custom api
    /**
     * 注册observer，监听uri是否改变
     */
    fun registerObserver(context: Context) {
        if (registered) {
            LogUtils.i(TAG, "registerAllObserver already register.")
            return
        }
        registered = true
        try {
            // Watching the root URI with descendants lets this one observer report changes for
            // every key.
            context.contentResolver.registerContentObserver(delegate.getUriFor(""), true, observer)
        } catch (tr: Exception) {
            registered = false
            LogUtils.ignoreException(TAG, tr)
        }
    }

    fun clearCache() {
        LogUtils.i(TAG, "clearCache")
        cache.evictAll()
    }

    /**
     * Answers from the cache alone. It returns false for keys that are not cached or are cached as
     * Unit, even when the delegate holds a value.
     */
    override fun contains(key: String): Boolean {
        val cached = cache[key]
        return cached != null && cached != Unit
    }

    /**
     * 释放资源，注销监听器
     */
    fun release(context: Context) {
        try {
            // The flag is cleared first, so registerObserver can register again later even if
            // unregistering throws.
            registered = false
            context.contentResolver.unregisterContentObserver(observer)
        } catch (tr: Exception) {
            LogUtils.e(TAG, "release: ", tr)
        }
        listeners.clear()
        cache.evictAll()
    }
    //endregion

    companion object {
        private const val TAG = "ContentProviderSPWrapper"
    }
}
