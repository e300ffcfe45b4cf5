/*
 * Wraps an Android Bundle behind a chainable string setter and a getter with a default; the
 * no-argument constructor starts from a new empty Bundle, the other works on the one it is given.
 */
package com.vivo.base_library.utils;

import android.os.Bundle;

public class BundleWrapper {
    private final Bundle bundle;

    public BundleWrapper() {
        this.bundle = new Bundle();
    }

    public BundleWrapper(Bundle bundle) {
        // The Bundle is stored by reference, so strings put through this wrapper also appear in
        // the caller's Bundle.
        this.bundle = bundle;
    }

    @Override
    public String toString() {
        return "BundleWrapper{bundle=" + this.bundle + '}';
    }

    public BundleWrapper putString(String key, String value) {
        this.bundle.putString(key, value);
        // Returns this so several puts can be chained.
        return this;
    }

    public String getString(String key, String defaultValue) {
        return this.bundle.getString(key, defaultValue);
    }
}
