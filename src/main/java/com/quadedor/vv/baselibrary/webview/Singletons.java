/*
 * Exposes one eagerly built instance through Holder.getInstance; the private constructor prevents
 * any others.
 */
package com.quadedor.vv.baselibrary.webview;

public final class Singletons {

    private Singletons() {
    }

    public abstract static class Holder {
        private static final Singletons instance = new Singletons();

        public static Singletons getInstance() {
            return instance;
        }
    }
}
