/*
 * Gives one shared object for clearing and checking saved form data, HTTP auth credentials and
 * site passwords, and forwards each call to an IWebViewDatabase picked when the singleton is
 * built. With the V5 core that backing object comes from the adapter's getInstance(Context) and is
 * cast or wrapped in a proxy; otherwise WebViewDatabaseFactory creates it from the context. Every
 * method checks the backing object for null first, so without one the clears do nothing and the
 * queries answer false.
 */
package com.vivo.v5.webkit;

import android.content.Context;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ProxyFactory;
import com.vivo.v5.interfaces.IWebViewDatabase;
import com.vivo.v5.system.WebViewDatabaseFactory;

@Keep
public class WebViewDatabase {
    private static WebViewDatabase sWebViewDatabase = null;
    /**
     * Static and written only by the constructor, so all calls share the backing chosen on the
     * first getInstance.
     */
    private static IWebViewDatabase sVivoWebViewDatabase = null;

    private WebViewDatabase(final Context context) {
        if (V5Loader.useV5()) {
            // Loads the adapter here when ServiceProvider.init has not already filled the shared
            // field.
            if (ServiceProvider.webViewDatabaseAdapter == null) {
                ServiceProvider.webViewDatabaseAdapter = ServiceProvider.loadAdapter("WebViewDatabaseAdapter");
            }
            final Object webViewDatabaseObject = ServiceProvider.webViewDatabaseAdapter
                    .selectMethodSafe("getInstance", new Class[] { Context.class })
                    .invoke(new Object[] { context });
            if (webViewDatabaseObject != null && webViewDatabaseObject instanceof IWebViewDatabase) {
                sVivoWebViewDatabase = (IWebViewDatabase) webViewDatabaseObject;
            } else {
                sVivoWebViewDatabase = ProxyFactory.createProxy(IWebViewDatabase.class, webViewDatabaseObject);
            }
        } else {
            sVivoWebViewDatabase = WebViewDatabaseFactory.create(context);
        }
    }

    /**
     * Gets the singleton instance of this class.
     */
    public static WebViewDatabase getInstance(final Context context) {
        // Only the first call's context is used; once the instance exists, later contexts are
        // ignored.
        if (sWebViewDatabase == null) {
            sWebViewDatabase = new WebViewDatabase(context);
        }

        return sWebViewDatabase;
    }

    /**
     * Clears any saved data for web forms.
     */
    public void clearFormData() {
        if (null != sVivoWebViewDatabase) {
            sVivoWebViewDatabase.clearFormData();
        }
    }

    /**
     * Clears any stored authentication credentials for HTTP authentication.
     */
    public void clearHttpAuthUsernamePassword() {
        if (null != sVivoWebViewDatabase) {
            sVivoWebViewDatabase.clearHttpAuthUsernamePassword();
        }
    }

    /**
     * Clears any stored passwords.
     */
    public void clearUsernamePassword() {
        if (null != sVivoWebViewDatabase) {
            sVivoWebViewDatabase.clearUsernamePassword();
        }
    }

    /**
     * Gets whether there is any saved data for web forms.
     */
    public boolean hasFormData() {
        if (null != sVivoWebViewDatabase) {
           return sVivoWebViewDatabase.hasFormData();
        }

        // The false result also covers the case where no backing object could be obtained.
        return false;
    }

    /**
     * Gets whether there are any saved credentials for HTTP authentication.
     */
    public boolean hasHttpAuthUsernamePassword() {
        if (null != sVivoWebViewDatabase) {
           return sVivoWebViewDatabase.hasHttpAuthUsernamePassword();
        }

        return false;
    }

    /**
     * Gets whether there are any saved credentials for any site.
     */
    public boolean hasUsernamePassword() {
        if (null != sVivoWebViewDatabase) {
           return sVivoWebViewDatabase.hasUsernamePassword();
        }

        return false;
    }
}
