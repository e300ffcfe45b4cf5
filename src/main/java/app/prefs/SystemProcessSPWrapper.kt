/*
 * Wraps a SettingsStore delegate with per-key content observers and a 50-entry cache that holds
 * only keys with an observer. registerKeys creates one KeyObserver per key and records it in
 * observers. getInt, getLong and getStringOrDefault cache results only for those keys, so observed
 * keys stay cached until their observer fires or they are unregistered. Writes go straight to the
 * delegate without touching the cache; an observed key is evicted when its observer reports the
 * change. Each observed change also notifies every SettingGlobalListener, and release unregisters
 * all observers and clears listeners, observers and cache.
 */
package app.prefs

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.collection.LruCache
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.LogUtils
import com.vivo.base_library.utils.SettingGlobalHolder.SettingGlobalListener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedDeque

/**
 * 系统私有类
 */
internal class SystemProcessSPWrapper(private val delegate: SettingsStore) : SettingsStore {
    private val cache = LruCache<String, Any>(50)
    /**
     * Maps each registered key to its observer; whether a key is in this map decides whether reads
     * of that key are cached.
     */
    private val observers = ConcurrentHashMap<String, ContentObserver>()
    private val handler = Handler(Looper.getMainLooper())
    private val listeners = ConcurrentLinkedDeque<SettingGlobalListener>()

    /**
     * Bound to one key at construction, so it evicts and reports that key whatever path the
     * changed URI has. It evicts on self-caused changes too, since selfChange is never checked.
     */
    private class KeyObserver(private val key: String, private val owner: SystemProcessSPWrapper, handler: Handler?) :
        ContentObserver(handler) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            LogUtils.i(TAG, "onChange: $uri, selfChange=$selfChange")
            // A null uri is ignored, with no eviction and no notification.
            if (uri == null) {
                return
            }
            // An empty key skips eviction, but listeners are still notified with it.
            if (!TextUtils.isEmpty(key)) {
                owner.cache.remove(key)
            }
            owner.notifyKeyChanged(key)
        }
    }

    // region listener api
    private fun notifyKeyChanged(key: String) {
        listeners.forEach { listener ->
            listener.onSettingGlobalChange(key)
        }
    }

    fun addListener(listener: SettingGlobalListener?) {
        if (listener == null) return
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
    private fun warnMainThreadRead(key: String) {
        // Reached only for keys without an observer, because only their reads hit the delegate
        // every time.
        if (Looper.getMainLooper().isCurrentThread) {
            LogUtils.e(TAG, "query $key in main thread without register observer, that's may throw anr exception")
        }
    }

    @Throws(Exception::class)
    override fun getBoolean(context: Context?, key: String?, defValue: Boolean): Boolean {
        // Booleans are never cached here; each call queries the delegate, and its exceptions reach
        // the caller.
        return delegate.getBoolean(context, key, defValue)
    }

    override fun getInt(context: Context, key: String, defValue: Int): Int {
        val cacheValue = cache[key]
        if (cacheValue is Int) {
            return cacheValue
        }
        // There is no try/catch here, so a delegate exception propagates to the caller and nothing
        // is cached.
        val queryValue = delegate.getInt(context, key, defValue)
        // For example, if key "n" is registered, the first read caches 5 and later reads return 5
        // until the observer evicts it. Unregistered keys query the delegate every time and log on
        // the main thread.
        if (observers.containsKey(key)) {
            // 只缓存注册过监听器的key
            cache.put(key, queryValue)
        } else {
            warnMainThreadRead(key)
        }
        return queryValue
    }

    override fun putInt(context: Context?, key: String?, value: Int) {
        // The cache is untouched; for an observed key, the observer's eviction makes the next read
        // reload.
        delegate.putInt(context, key, value)
    }

    override fun getLong(context: Context, key: String, defValue: Long): Long {
        val cacheValue = cache[key]
        if (cacheValue is Long) {
            return cacheValue
        }
        val queryValue = delegate.getLong(context, key, defValue)
        if (observers.containsKey(key)) {
            // 只缓存注册过监听器的key
            cache.put(key, queryValue)
        } else {
            warnMainThreadRead(key)
        }
        return queryValue
    }

    override fun putLong(context: Context?, key: String?, value: Long) {
        delegate.putLong(context, key, value)
    }

    override fun putIntWithFlag(context: Context?, key: String?, value: Int, flag: Boolean) {
        delegate.putIntWithFlag(context, key, value, flag)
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
        // Unit marks a known-missing string and is only ever stored for observed keys.
        if (cacheValue == Unit) {
            // 不是string，那一定是Unit空对象
            return def
        }

        val queryValue = delegate.getString(context, key)
        // Absence is cached as Unit only for keys with an observer, like any other value.
        if (queryValue == null) {
            if (observers.containsKey(key)) {
                cache.put(key, Unit)
            }
            return def
        }
        if (observers.containsKey(key)) {
            // 只缓存注册过监听器的key
            cache.put(key, queryValue)
        } else {
            warnMainThreadRead(key)
        }
        return queryValue
    }

    override fun getUriFor(key: String?): Uri? {
        return delegate.getUriFor(key)
    }

    override fun putString(context: Context?, key: String?, value: String?) {
        delegate.putString(context, key, value)
    }

    override fun putAllMap(
        context: Context?,
        key: String?,
        extraFlag: Boolean,
        newValues: Map<String, Any?>?
    ) {
        delegate.putAllMap(context, key, extraFlag, newValues)
    }

    override fun contains(key: String): Boolean {
        // A cached absence answers false; a key not cached is looked up in the store.
        val cacheValue = cache[key]
        if (cacheValue != null) {
            return cacheValue != Unit
        }
        // Not cached: the store is queried through the application context, and any non-null
        // string counts as present.
        return delegate.getString(AppContextHolder.getApplication(), key) != null
    }
    //endregion

    //region custom api
    /**
     * key: 需要注册监听器的key
     */
    private fun registerKeyObserver(context: Context, key: String) {
        // The URI is looked up and logged before the duplicate check, so a repeated key still logs
        // but keeps its existing observer.
        val uri = delegate.getUriFor(key)
        LogUtils.d(TAG, "registerObserver: $key, uri=$uri")
        if (observers.containsKey(key)) {
            return
        }
        val observer = KeyObserver(key, this, handler)
        // Recorded before registering, and dropped again if registration fails.
        observers[key] = observer
        try {
            // With notifyForDescendants set to true, changes below the key's URI are reported as
            // well.
            context.contentResolver.registerContentObserver(uri, true, observer)
        } catch (tr: Exception) {
            observers.remove(key)
            LogUtils.e(TAG, "registerObserverImpl error:$tr")
        }
    }

    fun registerKeys(context: Context, vararg keys: String) {
        if (keys.isEmpty()) return
        keys.forEach {
            registerKeyObserver(context, it)
        }
    }

    fun unregisterKeys(context: Context, vararg keys: String) {
        if (keys.isEmpty()) return
        keys.forEach {
            unregisterKeyObserver(context, it)
        }
    }

    private fun unregisterKeyObserver(context: Context, key: String) {
        LogUtils.d(TAG, "unRegisterObserver: $key")
        // The cache is cleared even if the key had no observer. An empty key skips this step, but
        // its observer is still removed.
        if (!TextUtils.isEmpty(key)) {
            // 清理掉缓存
            cache.remove(key)
        }
        // Removed from the map before unregistering, so reads stop caching this key even if
        // unregistering throws.
        val removeObserver = observers.remove(key)
        removeObserver?.let {
            try {
                context.contentResolver.unregisterContentObserver(it)
            } catch (tr: Exception) {
                LogUtils.e(TAG, "unRegisterCallback: ", tr)
            }
        }
    }

    /**
     * 注销所有监听器
     */
    fun release(context: Context) {
        // Each failure is logged and the loop continues, so one failed unregister does not stop
        // the rest.
        observers.values.forEach {
            try {
                context.contentResolver.unregisterContentObserver(it)
            } catch (tr: Exception) {
                LogUtils.e(TAG, "release: ", tr)
            }
        }
        listeners.clear()
        // Cleared after the loop, so later reads stop caching and registerKeys can add the same
        // keys again.
        observers.clear()
        cache.evictAll()
    }

    //endregion

    companion object {
        private const val TAG = "SystemProcessSPWrapper"
    }
}
