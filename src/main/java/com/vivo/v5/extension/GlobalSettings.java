/*
 * Exposes one process-wide IGlobalSettings proxy, created on first use with double-checked
 * locking, whose calls a LazyInvoker forwards to the service from ServiceProvider.
 */
package com.vivo.v5.extension;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.LazyInvoker;
import com.vivo.v5.common.service.ProxyFactory;
import com.vivo.v5.interfaces.IGlobalSettings;
import com.vivo.v5.webkit.ServiceProvider;

@Keep
public class GlobalSettings {
    /**
     * Volatile so the unlocked first check never sees a partly built proxy.
     */
    private static volatile IGlobalSettings sGlobalSettings;

    private GlobalSettings() {
    }

    public static IGlobalSettings getInstance() {
        if (sGlobalSettings == null) {
            synchronized (GlobalSettings.class) {
                if (sGlobalSettings == null) {
                    sGlobalSettings = ProxyFactory.newProxy(IGlobalSettings.class, new LazyInvoker(ServiceProvider.getGlobalSettings()) {
                        @Override
                        protected final Object createReal() {
                            return ServiceProvider.getGlobalSettings();
                        }
                    });
                }
            }
        }
        return sGlobalSettings;
    }

    /**
     * Always throws: the class does not implement Cloneable, so super.clone() already throws
     * CloneNotSupportedException, and the explicit throw covers any other path.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        super.clone();
        throw new CloneNotSupportedException("doesn't implement Cloneable");
    }
}
