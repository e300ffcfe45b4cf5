/*
 * Exposes one process-wide IWebVideoService proxy, built lazily with double-checked locking and
 * routed through a LazyInvoker to the service from ServiceProvider, along with the video lifecycle
 * state codes.
 */
package com.vivo.v5.extension;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.LazyInvoker;
import com.vivo.v5.common.service.ProxyFactory;
import com.vivo.v5.interfaces.IWebVideoService;
import com.vivo.v5.webkit.ServiceProvider;

@Keep
public class WebVideoService {
    /**
     * Codes run from 1000 to 1006 in lifecycle order: create, start, restart, resume, pause, stop,
     * destroy; the fields are declared alphabetically, not by value.
     */
    public static final int STATE_CREATE = 1000;
    public static final int STATE_DESTROY = 1006;
    public static final int STATE_PAUSE = 1004;
    public static final int STATE_RESTART = 1002;
    public static final int STATE_RESUME = 1003;
    public static final int STATE_START = 1001;
    public static final int STATE_STOP = 1005;
    /**
     * Volatile so threads that skip the lock see a fully built proxy.
     */
    private static volatile IWebVideoService sWebVideoService;

    private WebVideoService() {
    }

    public static IWebVideoService getInstance() {
        if (sWebVideoService == null) {
            synchronized (WebVideoService.class) {
                if (sWebVideoService == null) {
                    sWebVideoService = ProxyFactory.newProxy(IWebVideoService.class, new LazyInvoker(ServiceProvider.getWebVideoService()) {
                        @Override
                        protected final Object createReal() {
                            return ServiceProvider.getWebVideoService();
                        }
                    });
                }
            }
        }
        return sWebVideoService;
    }
}
