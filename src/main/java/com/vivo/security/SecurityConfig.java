package com.vivo.security;

import android.content.Context;

/**
 * The security SDK's configuration: the application context it was set up with.
 */
public class SecurityConfig {
    private final Context context;

    private SecurityConfig(Context context) {
        this.context = context;
    }

    public static class SecurityConfigBuilder {
        private final Context context;

        public SecurityConfigBuilder(Context context) {
            this.context = context;
        }

        public SecurityConfig build() {
            return new SecurityConfig(context);
        }
    }
}
