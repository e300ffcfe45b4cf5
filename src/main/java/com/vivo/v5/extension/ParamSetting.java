/*
 * Returns one lazily created IParamSetting proxy; its calls go through a LazyInvoker to the
 * service that ServiceProvider supplies.
 */
package com.vivo.v5.extension;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.LazyInvoker;
import com.vivo.v5.common.service.ProxyFactory;
import com.vivo.v5.interfaces.IParamSetting;
import com.vivo.v5.webkit.ServiceProvider;

@Keep
public class ParamSetting {
    /**
     * Touched only under the class lock, so it is not volatile.
     */
    private static IParamSetting instance;

    private ParamSetting() {
    }

    /**
     * Method-level and block-level locks share the class monitor; the nested lock is re-entered,
     * so each call runs under that one lock.
     */
    public static synchronized IParamSetting getInstance() {
        IParamSetting iParamSetting;
        synchronized (ParamSetting.class) {
            if (instance == null) {
                instance = ProxyFactory.newProxy(IParamSetting.class, new LazyInvoker(ServiceProvider.getParamSetting()) {
                    @Override
                    protected final Object createReal() {
                        return ServiceProvider.getParamSetting();
                    }
                });
            }
            iParamSetting = instance;
        }
        return iParamSetting;
    }
}
