/*
 * Returns one lazily created ICommonExtension proxy whose calls go through a LazyInvoker to the
 * service supplied by ServiceProvider.
 */
package com.vivo.v5.extension;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.LazyInvoker;
import com.vivo.v5.common.service.ProxyFactory;
import com.vivo.v5.interfaces.ICommonExtension;
import com.vivo.v5.webkit.ServiceProvider;

@Keep
public class CommonExtension {
    /**
     * Not volatile; it is read and written only while the class lock is held.
     */
    private static ICommonExtension instance;

    private CommonExtension() {
    }

    /**
     * The synchronized method and the inner block lock the same class monitor, which Java
     * re-enters, so every call runs under that one lock.
     */
    public static synchronized ICommonExtension getInstance() {
        ICommonExtension iCommonExtension;
        synchronized (CommonExtension.class) {
            if (instance == null) {
                instance = ProxyFactory.newProxy(ICommonExtension.class, new LazyInvoker(ServiceProvider.getCommonExtension()) {
                    @Override
                    protected final Object createReal() {
                        return ServiceProvider.getCommonExtension();
                    }
                });
            }
            iCommonExtension = instance;
        }
        return iCommonExtension;
    }
}
