/*
 * Exposes one process-wide IReportSetting proxy built lazily with double-checked locking. Its
 * invoker forwards calls to the service from ServiceProvider but answers getMaxReportPerPage
 * itself while that service is absent.
 */
package com.vivo.v5.extension;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.LazyInvoker;
import com.vivo.v5.common.service.ProxyFactory;
import com.vivo.v5.interfaces.IReportSetting;
import com.vivo.v5.webkit.ServiceProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@Keep
public class ReportSetting {
    /**
     * Same value the proxy returns from getMaxReportPerPage as its fallback.
     */
    private static final int DEFAULT_MAX_REPORT_COUNT_PER_PAGE = 20;
    private static final String TAG = "ReportSetting";
    /**
     * Volatile so the unlocked check sees only a fully built proxy.
     */
    private static volatile IReportSetting sReportSetting;

    private ReportSetting() {
    }

    public static IReportSetting getInstance() {
        if (sReportSetting == null) {
            synchronized (ReportSetting.class) {
                if (sReportSetting == null) {
                    sReportSetting = ProxyFactory.newProxy(IReportSetting.class, new LazyInvoker(ServiceProvider.getReportSetting()) {
                        @Override
                        protected final Object createReal() {
                            return ServiceProvider.getReportSetting();
                        }

                        // Matching is by method name alone, so any overload named
                        // getMaxReportPerPage takes the fallback path; every other call goes to
                        // LazyInvoker unchanged.
                        @Override
                        public final Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
                            // Fall back to a default limit while the real service is unavailable
                            if (method.getName().equals("getMaxReportPerPage") && getReal() == null) {
                                // Autoboxed to Integer because invoke returns Object.
                                return 20;
                            }
                            return super.invoke(proxy, method, args);
                        }
                    });
                }
            }
        }
        return sReportSetting;
    }

    /**
     * Throws without calling super.clone(), so no copy is ever attempted.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException("doesn't implement Cloneable");
    }
}
