/*
 * Exposes one process-wide IAdBlockManager: a dynamic proxy built on first use that forwards calls
 * through a LazyInvoker to the service obtained from ServiceProvider.
 */
package com.vivo.v5.extension;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.LazyInvoker;
import com.vivo.v5.common.service.ProxyFactory;
import com.vivo.v5.interfaces.IAdBlockManager;
import com.vivo.v5.webkit.ServiceProvider;

@Keep
public class AdBlockManager {
    /**
     * Volatile so a thread that skips the lock sees the proxy only after it is fully built.
     */
    private static volatile IAdBlockManager sAdBlockManager;

    private AdBlockManager() {
    }

    /**
     * Double-checked lazy init of a proxy that forwards to the service and re-fetches it through
     * createReal. The static field is volatile.
     */
    public static IAdBlockManager getInstance() {
        if (sAdBlockManager == null) {
            synchronized (AdBlockManager.class) {
                if (sAdBlockManager == null) {
                    // The constructor gets the service as ServiceProvider returns it at first use;
                    // createReal gives LazyInvoker a way to ask ServiceProvider again later.
                    sAdBlockManager = ProxyFactory.newProxy(IAdBlockManager.class, new LazyInvoker(ServiceProvider.getAdBlockManager()) {
                        @Override
                        protected final Object createReal() {
                            return ServiceProvider.getAdBlockManager();
                        }
                    });
                }
            }
        }
        return sAdBlockManager;
    }
}
