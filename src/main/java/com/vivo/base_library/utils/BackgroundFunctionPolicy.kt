package com.vivo.base_library.utils

import android.os.Bundle

/**
 * Runs a background function (such as the config sync after the screen comes on) on the work
 * thread once the policy's delay has passed; a function scheduled again under the same name
 * replaces the one still waiting.
 */
class BackgroundFunctionPolicy(private val delayMillis: Long) {

    fun interface BundleFunction {
        fun invoke(params: Bundle?)
    }

    class FunctionParams(val params: Bundle, val function: BundleFunction)

    private val waiting = HashMap<String, Runnable>()

    fun scheduleFunction(name: String, params: FunctionParams) {
        val task = object : Runnable {
            override fun run() {
                synchronized(waiting) { if (waiting[name] === this) waiting.remove(name) }
                params.function.invoke(params.params)
            }
        }
        synchronized(waiting) {
            waiting.put(name, task)?.let { ThreadDispatcher.getInstance().removeWorkCallbacks(it) }
        }
        ThreadDispatcher.getInstance().postWorkDelayed(task, delayMillis)
    }

    companion object {
        /** The function's parameters: "param_1" the caller's value, "param_2" whether an alarm asked for it. */
        fun create(value: String?, isAlarm: Boolean, function: BundleFunction): FunctionParams {
            val bundle = Bundle()
            bundle.putString("param_1", value)
            bundle.putBoolean("param_2", isAlarm)
            return FunctionParams(bundle, function)
        }
    }
}
