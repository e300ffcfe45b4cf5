/*
 * Offers favicon database operations backed either by the V5 core's adapter or by the system
 * implementation, chosen when an instance is constructed. The chosen delegate lives in a static
 * field, so every instance method acts on whichever delegate the most recent constructor stored.
 * getInstance builds one instance lazily and returns it on later calls. Icon callbacks from the
 * delegate reach the caller's IconListener through a small adapter.
 */
package com.vivo.v5.webkit;

import android.content.ContentResolver;
import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ProxyFactory;
import com.vivo.v5.interfaces.IWebIconDatabase;
import com.vivo.v5.system.WebIconDatabaseSystem;

@Keep
public class WebIconDatabase {

    @Keep
    public interface IconListener {
        void onReceivedIcon(String url, Bitmap icon);
    }

    /**
     * This constructor is public, so calling it directly also replaces the static delegate used by
     * the getInstance object. In V5 mode, an adapter result that is not an IWebIconDatabase, null
     * included, is wrapped by ProxyFactory.
     */
    public WebIconDatabase() {
        if (V5Loader.useV5()) {
            if (ServiceProvider.webIconDatabaseAdapter == null) {
                ServiceProvider.webIconDatabaseAdapter = ServiceProvider.
                        loadAdapter("WebIconDatabaseAdapter");
            }
            Object result = ServiceProvider.webIconDatabaseAdapter.selectMethodSafe("getInstance", new Class[0]).invoke();
            if (result == null || !(result instanceof IWebIconDatabase)) {
                sVivoWebIconDatabase = ProxyFactory.createProxy(IWebIconDatabase.class, result);
            } else {
                sVivoWebIconDatabase = (IWebIconDatabase) result;
            }
        } else {
            sVivoWebIconDatabase = WebIconDatabaseSystem.getInstance();
        }
    }

    public static WebIconDatabase getInstance() {
        if (sWebIconDatabase == null) {
            sWebIconDatabase = new WebIconDatabase();
        }
        return sWebIconDatabase;
    }

    public void bulkRequestIconForPageUrl(ContentResolver cr, String where, final IconListener listener) {
        if (sVivoWebIconDatabase != null) {
            // The delegate accepts only its own IconListener type, so the caller's listener is
            // wrapped. That listener must be non-null, because the wrapper calls it without a
            // check when an icon arrives.
            sVivoWebIconDatabase.bulkRequestIconForPageUrl(cr, where,
                    new IWebIconDatabase.IconListener() {
                        @Override
                        public void onReceivedIcon(String url, Bitmap icon) {
                            listener.onReceivedIcon(url, icon);
                        }
                    });
        }
    }

    public void close() {
        // Like every method here, this does nothing when no delegate has been set.
        if (sVivoWebIconDatabase != null) {
            sVivoWebIconDatabase.close();
        }
    }

    public void open(String path) {
        if (sVivoWebIconDatabase != null) {
            sVivoWebIconDatabase.open(path);
        }
    }

    public void releaseIconForPageUrl(String url) {
        if (sVivoWebIconDatabase != null) {
            sVivoWebIconDatabase.releaseIconForPageUrl(url);
        }
    }

    public void removeAllIcons() {
        if (sVivoWebIconDatabase != null) {
            sVivoWebIconDatabase.removeAllIcons();
        }
    }

    public void requestIconForPageUrl(String url, final IconListener listener) {
        if (sVivoWebIconDatabase != null) {
            sVivoWebIconDatabase.requestIconForPageUrl(url,
                    new IWebIconDatabase.IconListener() {
                        @Override
                        public void onReceivedIcon(String url, Bitmap icon) {
                            listener.onReceivedIcon(url, icon);
                        }
                    });
        }
    }

    public void retainIconForPageUrl(String url) {
        if (sVivoWebIconDatabase != null) {
            sVivoWebIconDatabase.retainIconForPageUrl(url);
        }
    }

    private static WebIconDatabase sWebIconDatabase;
    private static IWebIconDatabase sVivoWebIconDatabase;
}
