/*
 * Hands out SSL socket factories cached per name, plus one shared default hostname verifier.
 * getSocketFactory reads the concurrent map without locking, then locks the map and reads again
 * before creating, so concurrent first calls for one name store a single factory.
 */
package net.selladex;

import com.vivo.vcodeimpl.TrackerConfigImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public abstract class SslFactoryCache {
    private static final Map factoryCache = new ConcurrentHashMap();

    public static HostnameVerifier getDefaultHostnameVerifier() {
        return DefaultHostnameVerifier.instance;
    }

    private static class DefaultHostnameVerifier implements HostnameVerifier {
        private static final DefaultHostnameVerifier instance = new DefaultHostnameVerifier();

        @Override
        public boolean verify(String host, SSLSession session) {
            // Delegates to whatever default verifier HttpsURLConnection holds at the moment of
            // each call, not at construction.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
        }
    }

    /**
     * The cn argument serves only as the cache key; each new factory is built from the tracker
     * configuration's context, and a null cn makes ConcurrentHashMap throw NullPointerException.
     */
    public static SSLSocketFactory getSocketFactory(String cn) {
        SSLSocketFactory factory = null;
        Map map = factoryCache;
        factory = (SSLSocketFactory) map.get(cn);
        if (factory != null) {
            return factory;
        }

        synchronized (map) {
            factory = (SSLSocketFactory) map.get(cn);
            if (factory == null) {
                factory = new ContextSocketFactory(TrackerConfigImpl.getInstance().getContext());
                map.put(cn, factory);
            }
        }
        return factory;
    }
}
