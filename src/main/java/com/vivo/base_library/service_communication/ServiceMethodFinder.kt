/*
 * Maps a method name to a public method of MagazineController.ServiceMethodProviderImpl that takes
 * one Bundle, caching each hit so reflection runs at most once per found name in each finder
 * instance.
 */
package com.vivo.base_library.service_communication

import android.os.Bundle
import android.text.TextUtils
import com.vivo.base_library.utils.LogUtils2
import com.vivo.magazine.service_module.MagazineController
import java.lang.reflect.Method
import java.util.HashMap

/**
 *  根据methodName寻找匹配的方法 | 缓存及其耗时的反射
 */
class ServiceMethodFinder private constructor() {
    private val mCacheMethods: HashMap<String, Method> = HashMap()

    fun findMethod(methodName: String): Method? {
        if (TextUtils.isEmpty(methodName)) {
            LogUtils2.info(TAG, "method name is null")
            return null
        }

        // For example, findMethod("foo") misses the cache, reflects, and stores the result, and a
        // second call returns the stored Method. Names that are not found are never cached, so
        // each lookup of them reflects again.
        var method = mCacheMethods[methodName]
        if (method == null) {
            method = findMethodUseReflection(methodName)
            if (method != null) {
                mCacheMethods[methodName] = method
            }
        }

        return method
    }

    private fun findMethodUseReflection(methodName: String): Method? {
        var method: Method? = null
        try {
            val serviceClazz: Class<*> =
                MagazineController.ServiceMethodProviderImpl::class.java
            // getMethod also matches inherited public methods and throws NoSuchMethodException
            // when nothing matches, which ends up as a null result.
            method = serviceClazz.getMethod(methodName, Bundle::class.java)
        } catch (e: Exception) {
            LogUtils2.warn(TAG, "findMethodUseReflection for" + e.message)
        }
        return method
    }

    object ServiceFinderFactory {
        @JvmStatic
        fun create(): ServiceMethodFinder {
            return ServiceMethodFinder()
        }
    }

    companion object {
        private const val TAG = "ServiceMethodFinder"
        const val SERVICE_METHOD_CLASS_PATH: String = "com.vivo.magazine.service_module.MagazineController\$ServiceMethodProviderImpl"
    }
}
