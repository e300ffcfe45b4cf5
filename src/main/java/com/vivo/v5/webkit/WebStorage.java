package com.vivo.v5.webkit;

import android.webkit.ValueCallback;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ProxyFactory;
import com.vivo.v5.interfaces.IWebStorage;

import java.util.Map;

/**
 * 获取指定origin使用的存储大小，存储空间大小等
 */
@Keep
public class WebStorage {

    @Keep()
    public interface QuotaUpdater {
        void updateQuota(long newQuota);
    }

    /**
     * Plain value holder with no setters, so its values are fixed at construction. The shorter
     * constructors default quota and usage to 0.
     */
    @SuppressWarnings("checkstyle:DesignForExtension")
    @Keep()
    public static class Origin {
        protected Origin(final String origin, final long quota, final long usage) {
            mOrigin = origin;
            mQuota = quota;
            mUsage = usage;
        }

        protected Origin(final String origin, final long quota) {
            mOrigin = origin;
            mQuota = quota;
            mUsage = 0;
        }

        protected Origin(final String origin) {
            mOrigin = origin;
            mQuota = 0;
            mUsage = 0;
        }

        /**
         * Gets the origin which this object represents.
         */
        public String getOrigin() {
            return mOrigin;
        }

        /**
         * Gets the quota which the origin is allowed to use for storage, in bytes.
         */
        public long getQuota() {
            return mQuota;
        }

        /**
         * Gets the amount of storage that the origin is currently using, in bytes.
         */
        public long getUsage() {
            return mUsage;
        }

        // The origin which this object represents.
        private String mOrigin;

        // The quota which the origin is allowed to use for storage, in bytes.
        private long mQuota;

        // The amount of storage that the origin is currently using, in bytes.
        private long mUsage;
    }

    /**
     * Both fields are static. The constructor fills sVivoWebStorage, and every instance method
     * reads it.
     */
    private static WebStorage sWebStorage = null;
    private static IWebStorage sVivoWebStorage = null;

    // Private constructor. Used for singleton design pattern to avoid unnecessary recreations.
    private WebStorage() {
        // init() normally loads this adapter already. This lazy load covers a first use without
        // it.
        if (ServiceProvider.webStorageAdapter == null) {
            ServiceProvider.webStorageAdapter = ServiceProvider.loadAdapter("WebStorageAdapter");
        }

        // Calls the core class's static getInstance() with no arguments.
        final Object webStorageObject = ServiceProvider.webStorageAdapter
                .selectMethodSafe("getInstance", new Class[] {}).invoke(new Object[0]);
        // An object that already implements IWebStorage is used as is. Any other result, including
        // null, is wrapped in a proxy for the interface.
        if (webStorageObject != null && webStorageObject instanceof IWebStorage) {
            sVivoWebStorage = (IWebStorage) webStorageObject;
        } else {
            sVivoWebStorage = ProxyFactory.createProxy(IWebStorage.class, webStorageObject);
        }
    }

    /**
     * The first call builds the instance and resolves the core storage. Later calls return that
     * same object.
     */
    public static WebStorage getInstance() {
        if (sWebStorage == null) {
            sWebStorage = new WebStorage();
        }
        return sWebStorage;
    }

    /**
     * Every operation forwards to the core. With no delegate the call does nothing, and a passed
     * callback is never invoked.
     */
    public void getOrigins(final ValueCallback<Map> callback) {
        if (sVivoWebStorage != null) {
           sVivoWebStorage.getOrigins(callback);
        }
    }

    public void getUsageForOrigin(final String origin, final ValueCallback<Long> callback) {
        if (sVivoWebStorage != null) {
           sVivoWebStorage.getUsageForOrigin(origin, callback);
        }
    }

    public void getQuotaForOrigin(final String origin, final ValueCallback<Long> callback) {
        if (sVivoWebStorage != null) {
           sVivoWebStorage.getQuotaForOrigin(origin, callback);
        }
    }

    public void setQuotaForOrigin(final String origin, final long quota) {
        if (sVivoWebStorage != null) {
            sVivoWebStorage.setQuotaForOrigin(origin, quota);
        }
    }

    public void deleteOrigin(final String origin) {
        if (sVivoWebStorage != null) {
            sVivoWebStorage.deleteOrigin(origin);
        }
    }

    public void deleteAllData() {
        if (sVivoWebStorage != null) {
            sVivoWebStorage.deleteAllData();
        }
    }
}
