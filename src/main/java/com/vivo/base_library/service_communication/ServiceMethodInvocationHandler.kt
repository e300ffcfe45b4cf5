/*
 * Exposes a ServiceMethodProvider proxy whose calls become a single Bundle message. The first
 * argument is tagged with an operation code and the called method's name, then handed to the
 * ServiceInvoke passed to the constructor.
 */
package com.vivo.base_library.service_communication

import android.os.Bundle
import com.vivo.base_library.utils.LogUtils2
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 *   动态代理 Service 层方法实体
 *
 */
class ServiceMethodInvocationHandler {

    val mServiceMethodProxy =
        Proxy.newProxyInstance(
            ServiceMethodInvocationHandler::class.java.classLoader,
            arrayOf<Class<*>>(
                ServiceMethodProvider::class.java
            )
        )
        { _: Any, method: Method, args: Array<Any?>? ->
            invokeServiceMethod(method, args)
            // Every proxied call returns null to its caller, since the Bundle is the only thing
            // passed on, so provider methods cannot return a result through the proxy.
            null
        } as ServiceMethodProvider

    private val invoker: ServiceInvoke

    constructor( invoker: ServiceInvoke) {
        this.invoker = invoker
    }

    private fun invokeServiceMethod(method: Method?, args: Array<Any?>?) {
        if (method != null && args != null) {
            LogUtils2.debug(TAG, "invoke Service: " + method.name)
            if (args.size == 0) {
                LogUtils2.info(TAG, "args.length < 1")
                return
            }
            // The first argument must be a Bundle. It is modified in place, so the caller's Bundle
            // still carries the two added keys afterwards.
            val argument = args[0] as Bundle
            val methodName =  method.name
            argument.putInt("operation_method", OPERATION_INVOKE_SERVICE_METHOD)
            argument.putString("method_name",methodName)
            try {
                invoker.invoke(argument)
            }catch (e:Exception){
                LogUtils2.warn(TAG, "invokeServiceMethod err for" + e)
            }
        } else {
            LogUtils2.info(TAG, "invokeServiceMethod err for: " + method + ", " + args)
        }
    }

    fun interface ServiceInvoke {
        fun invoke(data: Bundle?)
    }

    companion object {
        private const val OPERATION_INVOKE_SERVICE_METHOD = 5300
        private const val TAG = "ServiceMethodInvocationHandler"
    }
}
