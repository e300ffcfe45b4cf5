/*
 * Caches reads and writes of a SettingsStore delegate in a 50-entry in-memory map and keeps it
 * current with one content observer on the delegate's root URI. Getters try the cache, then the
 * delegate, and store what they get; setters write through to the delegate and then update or
 * evict the entry. The observer evicts keys changed from outside and passes every change to the
 * registered SettingGlobalListeners. Every key can be cached, and registerObserver keeps no
 * registered flag. unregisterObserver stops observing but keeps listeners and cache, while
 * registerKeys and unregisterKeys only log, the latter also evicting.
 */
package app.prefs

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.collection.LruCache
import com.vivo.base_library.utils.LogUtils
import com.vivo.base_library.utils.SettingGlobalHolder.SettingGlobalListener
import java.util.concurrent.ConcurrentLinkedDeque

/**
 * 进程私有类
 */
internal class LocalProcessSPWrapper(private val delegate: SettingsStore) : SettingsStore {
    /**
     * Holds typed values plus Unit as the marker for a missing string. With default sizing at most
     * 50 keys stay, and the least recently used is evicted first.
     */
    private val cache = LruCache<String, Any>(50)
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Runs on the main thread. The key is the last path segment of the changed URI, because one
     * observer covers every descendant of the root URI.
     */
    private val observer = object : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            val key = uri?.lastPathSegment
            LogUtils.i(TAG, "onChange: $uri, selfChange=$selfChange, key=$key")
            if (key != null) {
                // Self-caused changes keep the cached value, and all others evict it so the next
                // read reloads it. Listeners are notified in both cases.
                if (!selfChange) {
                    cache.remove(key)
                }
                notifyKeyChanged(key)
            }
        }
    }

    private val listeners = ConcurrentLinkedDeque<SettingGlobalListener>()

    // region listener api
    private fun notifyKeyChanged(key: String) {
        // Iteration is weakly consistent, so adding or removing listeners during notification does
        // not throw.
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
    @Suppress("SameParameterValue")
    private fun warnMainThread(key: String, read: Boolean) {
        // Only logs an error on the main thread; it does not prevent the delegate call.
        if (Looper.getMainLooper().isCurrentThread) {
            LogUtils.e(TAG, "${if (read) "query" else "put"} $key in main thread without register observer, that's may throw anr exception")
        }
    }

    private fun warnMainThreadRead(key: String) = warnMainThread(key, true)

    override fun getBoolean(context: Context, key: String, defValue: Boolean): Boolean {
        val cacheValue = cache[key]
        // A cached value of another type counts as a miss. For example, an Int under this key
        // leads to a delegate query, and the Boolean result then replaces it.
        if (cacheValue is Boolean) {
            // 先尝试获取缓存的value
            return cacheValue
        }
        warnMainThreadRead(key)
        var queryValue = defValue
        // On a delegate exception, defValue is returned and not cached, so the next call queries
        // again.
        try {
            queryValue = delegate.getBoolean(context, key, defValue)
            cache.put(key, queryValue)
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
            cache.put(key, queryValue)
        } catch (e: Exception) {
            // ignore
        }
        return queryValue
    }

    override fun putInt(context: Context, key: String, value: Int) {
        warnMainThread(key, false)
        delegate.putInt(context, key, value)
        // Updated after the delegate write, so a write that throws leaves the old entry in place.
        cache.put(key, value)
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
            cache.put(key, queryValue)
        } catch (e: Exception) {
            // ignore
        }
        return queryValue
    }

    override fun putLong(context: Context, key: String, value: Long) {
        warnMainThread(key, false)
        delegate.putLong(context, key, value)
        cache.put(key, value)
    }

    override fun putIntWithFlag(context: Context?, key: String?, value: Int, flag: Boolean) {
        // With flag true the value is cached before the write. With flag false the key is evicted
        // after it, sending the next read to the delegate.
        if (flag && key != null) {
            cache.put(key, value)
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
        // Unit stands for a string read that returned null, because the cache holds no nulls; def
        // is returned without another query.
        if (cacheValue == Unit) {
            // 不是string，那一定是Unit空对象
            return def
        }

        warnMainThreadRead(key)
        val queryValue = delegate.getString(context, key)
        if (queryValue == null) {
            // For example, with key "b" missing, this call caches Unit and returns def. Later
            // calls stop at the Unit check until the key is evicted.
            cache.put(key, Unit)
            return def
        }
        // A delegate result equal to "Exception" yields def and is not cached.
        if ("Exception" == queryValue) {
            return def
        }

        cache.put(key, queryValue)
        return queryValue
    }

    fun getString(context: Context, key: String, def: String?): String? = getStringOrDefault(context, key, def)

    override fun getUriFor(key: String?): Uri? {
        return delegate.getUriFor(key)
    }

    override fun putString(context: Context, key: String, value: String?) {
        warnMainThread(key, false)
        delegate.putString(context, key, value)

        if (value == null) {
            cache.remove(key)
        } else {
            // LruCache.put returns the previous value, so a write only refreshes keys that were
            // already cached. For example, writing "x" to an uncached key leaves it uncached, and
            // the next read queries the delegate.
            if (cache.put(key, value) == null) {
                // key was not cached before, so drop it again
                cache.remove(key)
            }
        }
    }

    /**
     * Not reflected in the cache; entries for the affected keys stay until the observer or another
     * call evicts them.
     */
    override fun putAllMap(
        context: Context?,
        key: String?,
        extraFlag: Boolean,
        newValues: Map<String, Any?>?
    ) {
        delegate.putAllMap(context, key, extraFlag, newValues)
    }

    override fun contains(key: String): Boolean {
        // True only when a value for the key is currently cached, whatever the delegate stores.
        val cacheValue = cache[key]
        return cacheValue != null && cacheValue != Unit
    }
    //endregion

    //region custom api
    /**
     * 注册observer，会监听uri的所有改变
     */
    fun registerObserver(context: Context) {
        try {
            // Uses the root URI with descendants, so one observer sees every key. Failures are
            // logged and swallowed, leaving the observer unregistered.
            context.contentResolver.registerContentObserver(delegate.getUriFor(""), true, observer)
        } catch (tr: Exception) {
            LogUtils.ignoreException(TAG, tr)
        }
    }

    /**
     * Stops watching the settings uri; unlike release, the listeners and the cache stay.
     */
    fun unregisterObserver(context: Context) {
        try {
            context.contentResolver.unregisterContentObserver(observer)
        } catch (tr: Exception) {
            LogUtils.ignoreException(TAG, tr)
        }
    }

    /**
     * 多此一举，因为已经注册了所有key的监听器
     */
    fun registerKeys(context: Context, vararg keys: String) {
        // Only logs; nothing is registered and the cache is unchanged.
        LogUtils.w(TAG, "already register for all, no need register for keys: ${keys.contentToString()}")
    }

    fun clearCache() {
        LogUtils.i(TAG, "clearCache")
        cache.evictAll()
    }

    /**
     * 释放资源，注销监听器
     */
    fun release(context: Context) {
        // Unregisters the observer, then drops all listeners and cached values even if
        // unregistering throws.
        try {
            context.contentResolver.unregisterContentObserver(observer)
        } catch (tr: Exception) {
            LogUtils.e(TAG, "release: ", tr)
        }
        listeners.clear()
        cache.evictAll()
    }

    fun removeFromCache(key: String?) {
        // A null key is ignored.
        key?.run {
            cache.remove(this)
        }
    }

    /**
     * 多此一举，因为已经注册了所有key的监听器
     */
    fun unregisterKeys(context: Context, vararg keys: String) {
        LogUtils.w(TAG, "already register for all, no need unregister for keys: ${keys.contentToString()}")
        if (keys.isEmpty()) return
        // After the log, each given key is evicted, so its next read goes to the delegate.
        keys.forEach {
            cache.remove(it)
        }
    }

    //endregion

    companion object {
        private const val TAG = "LocalProcessSPWrapper"
    }
}
