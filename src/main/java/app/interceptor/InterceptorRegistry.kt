/*
 * Forwards value lookups and intercept calls to the Interceptor2 registered under exactly that
 * URL.
 */
package app.interceptor

import android.content.ContentValues
import android.text.TextUtils

object InterceptorRegistry {
    private val interceptors: MutableMap<String?, Interceptor2> = HashMap()

    @JvmStatic
    fun getValue(url: String?): Any? {
        if (TextUtils.isEmpty(url)) {
            return null
        }
        val interceptor = interceptors[url]
        return interceptor?.get(url)
    }

    @JvmStatic
    fun intercept(url: String?, data: Any?, extra: ContentValues?): Int {
        if (TextUtils.isEmpty(url)) {
            return -1
        }
        val interceptor = interceptors[url]
        // -1 means an empty url or no interceptor registered for it.
        return interceptor?.intercept(url, data, extra) ?: -1
    }

    @JvmStatic
    fun addInterceptors(interceptors: Map<String, Interceptor2>) {
        // A key added again replaces the earlier interceptor.
        this.interceptors.putAll(interceptors)
    }
}
