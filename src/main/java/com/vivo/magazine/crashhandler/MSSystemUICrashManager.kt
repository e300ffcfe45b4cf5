/*
 * Installs the magazine crash handlers into the process and keeps the list of class names whose
 * crashes they intercept. setUncaughtExceptionHandler loads the list first. It then wraps the
 * runtime's pre-handler, reached through reflection, and the default uncaught handler, each in an
 * MSUncaughtCrashHandler that passes non-matching crashes to the handler it replaced. The list is
 * one shared ArrayList that updateStackList rewrites in place and getStackList hands out directly,
 * so checkers see later updates.
 */
package com.vivo.magazine.crashhandler

import android.content.Context
import android.text.TextUtils
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.ReflectionUtils
import com.vivo.base_library.utils.LogUtils2
import com.vivo.magazine.classloader.crash.MagazineCrashHandler
import org.json.JSONArray

internal object MSSystemUICrashManager {
    private const val TAG = "MSSystemUICrashManager"
    private var stackList = ArrayList<String>()
    fun getStackList(): List<String> {
        LogUtils2.debug(TAG, "getStackList: $this, size=${stackList.size}")
        return stackList
    }


    fun setUncaughtExceptionHandler(context: Context) {
        LogUtils2.info(TAG, "setUncaughtExceptionHandler")
        initStackList(context)
        setPreUncaughtHandler()
        setDefaultUncaughtHandler(context)
    }

    /**
     * The list is read from the systemui package's keyguard_magazine_states preferences. If
     * creating that context or reading fails, the error is logged and the list stays empty.
     */
    private fun initStackList(context: Context) {
        stackList.clear()
        try {
            val mSharedPreferences = context.createPackageContext("com.android.systemui",
                Context.CONTEXT_INCLUDE_CODE or Context.CONTEXT_IGNORE_SECURITY).getSharedPreferences("keyguard_magazine_states",
                Context.MODE_PRIVATE)
            updateStackList(mSharedPreferences.getString("magazine_stack_list", null))
        } catch (e: Exception) {
            LogUtils2.error(TAG, "initStackList: $e")
        }
    }

    private fun setDefaultUncaughtHandler(context: Context) {
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        LogUtils2.debug(TAG, "setUncaughtExceptionHandler: defaultHandler = $defaultHandler")
        // Skipping an existing wrapper keeps repeated setup calls from nesting wrappers around
        // each other.
        if (defaultHandler !is MSUncaughtCrashHandler) {
            val newHandler = MSUncaughtCrashHandler("magazine-uncaught-crash-handler", defaultHandler,
                DefaultUncaughtCrashChecker(),
                DefaultUncaughtCrashInterceptor(context))
            Thread.setDefaultUncaughtExceptionHandler(newHandler)
            LogUtils2.debug(TAG, "setUncaughtExceptionHandler: newHandler = $newHandler")
        }
    }

    private fun setPreUncaughtHandler() {
        var currentPreHandler: Thread.UncaughtExceptionHandler? = null
        try {
            // If this reflective lookup fails, the wrapper is still installed with a null
            // original, so crashes it does not intercept are not passed on by it.
            currentPreHandler = ReflectionUtils.invokeStaticMethod(
                Thread::class.java.name, Thread.UncaughtExceptionHandler::class.java,
                "getUncaughtExceptionPreHandler", null) as Thread.UncaughtExceptionHandler?
        } catch (e: Exception) {
            LogUtils2.error(TAG, "setUncaughtPreHandler error:$e")
        }
        LogUtils2.debug(TAG, "setPreUncaughtHandler: currentPreHandler = $currentPreHandler")
        if (currentPreHandler !is MSUncaughtCrashHandler) {
            // Unlike the default-handler wrapper, this one uses the MagazineCrashHandler instance
            // as its interceptor.
            val param1 = arrayOf<Any?>(
                MSUncaughtCrashHandler("magazine-pre-crash-handler", currentPreHandler,
                    DefaultUncaughtCrashChecker(), MagazineCrashHandler.getInstance()))
            try {
                ReflectionUtils.invokeStaticMethod(
                    Thread::class.java.name, Void::class.java, "setUncaughtExceptionPreHandler",
                    arrayOf<Class<*>>(Thread.UncaughtExceptionHandler::class.java), *param1)
            } catch (e: Exception) {
                LogUtils2.error(TAG, "setUncaughtPreHandler error:$e")
            }
        }
    }

    /**
     * Clears the list, then fills it from a JSON array of objects, using only the first object
     * that holds the key stack# followed by the app's version code. For example, with version code
     * 100 the string [{"stack#99":["x"]},{"stack#100":["a.B",""]}] yields [a.B]: the first object
     * lacks the key, and the empty entry is dropped. A null or empty string leaves the list empty;
     * a parse error is logged and keeps what was added before it.
     */
    fun updateStackList(stackStr: String?) {
        LogUtils2.debug(TAG, "before updateStackList: $this , $stackList , stackStr=$stackStr")
        stackList.clear()
        try {
            if (stackStr == null || stackStr.isEmpty()) {
                return
            }
            val json = JSONArray(stackStr)
            val key = "stack#" + CommonUtil2.getVersionCode()
            val len = json.length()
            var i = 0
            for (index in 0 until len) {
                val obj = json.getJSONObject(index)
                if (obj.has(key)) {
                    val array = obj.getJSONArray(key)
                    LogUtils2.debug(TAG, "has arrayStack: $array stackKey: $key")
                    val len1 = array.length()
                    while (i < len1) {
                        val item = array.optString(i)
                        if (!TextUtils.isEmpty(item)) {
                            stackList.add(item)
                        }
                        i++
                    }
                    break
                }
            }
        } catch (e: Exception) {
            LogUtils2.error(TAG, "updateStackList: $e")
        }
        LogUtils2.debug(TAG, "after updateStackList: $this , $stackList, size=${stackList.size}")
    }
}
