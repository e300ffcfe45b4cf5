/*
 * A process-wide singleton that implements DeviceIdSource by forwarding each call to whatever
 * delegate is assigned. Reporting code can therefore ask for identifiers before a real source
 * exists. It also carries a custom id, a custom tag and a version string as plain public state.
 * Without a delegate, the limit-tracking check answers false.
 */
package com.quadedor.vv.report;

import android.content.Context;
import android.text.TextUtils;

/**
 * 设备id代理，未设置delegate时各方法返回空值
 */
public class DeviceIdProxy implements DeviceIdSource {
    private static volatile DeviceIdProxy instance;
    public String customId;
    public String customTag;
    /**
     * Read on every call, so replacing it redirects all later lookups to the new source.
     */
    public DeviceIdSource delegate;

    public String version = "1";

    public final void setCustomId(String customId) {
        // Null or empty input is ignored, so an id set earlier is kept.
        if (TextUtils.isEmpty(customId)) {
            return;
        }
        this.customId = customId;
    }

    @Override
    public final String getDeviceId(Context context) {
        return delegate == null ? null : delegate.getDeviceId(context);
    }

    @Override
    public final String getOaid(Context context) {
        return delegate == null ? null : delegate.getOaid(context);
    }

    @Override
    public final String getUniqueId() {
        return delegate == null ? null : delegate.getUniqueId();
    }

    @Override
    public final boolean isLimitTrackingEnabled() {
        return delegate != null && delegate.isLimitTrackingEnabled();
    }

    @Override
    public final String getCurrentPageId(Context context) {
        return delegate == null ? null : delegate.getCurrentPageId(context);
    }

    @Override
    public final String getSourcePageId(Context context) {
        return delegate == null ? null : delegate.getSourcePageId(context);
    }

    /**
     * instance is volatile, so this double-checked lock publishes a fully constructed proxy across
     * threads.
     */
    public static DeviceIdProxy getInstance() {
        if (instance == null) {
            synchronized (DeviceIdProxy.class) {
                if (instance == null) {
                    instance = new DeviceIdProxy();
                }
            }
        }
        return instance;
    }
}
