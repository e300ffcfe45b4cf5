/*
 * Connects the platform's WebViewDatabase to the kernel's IWebViewDatabase. The create method
 * fetches the platform instance and returns an anonymous adapter whose six methods each forward to
 * it.
 */
package com.vivo.v5.system;

import android.content.Context;
import android.webkit.WebViewDatabase;

import com.vivo.v5.interfaces.IWebViewDatabase;

/**
 * Makes the web view database when the kernel is not in use: the platform's
 * android.webkit.WebViewDatabase.
 */
public final class WebViewDatabaseFactory {
    /**
     * Private, because the class only offers the static create method.
     */
    private WebViewDatabaseFactory() {
    }

    @SuppressWarnings("deprecation")
    public static IWebViewDatabase create(Context context) {
        // The instance is fetched once per create call and captured, so every later call on the
        // returned adapter goes to that same database.
        final WebViewDatabase database = WebViewDatabase.getInstance(context);
        return new IWebViewDatabase() {
            @Override
            public boolean hasUsernamePassword() {
                return database.hasUsernamePassword();
            }

            @Override
            public void clearUsernamePassword() {
                database.clearUsernamePassword();
            }

            @Override
            public boolean hasHttpAuthUsernamePassword() {
                return database.hasHttpAuthUsernamePassword();
            }

            @Override
            public void clearHttpAuthUsernamePassword() {
                database.clearHttpAuthUsernamePassword();
            }

            @Override
            public boolean hasFormData() {
                return database.hasFormData();
            }

            @Override
            public void clearFormData() {
                database.clearFormData();
            }
        };
    }
}
