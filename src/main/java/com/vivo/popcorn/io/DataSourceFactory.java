package com.vivo.popcorn.io;

import com.vivo.popcorn.io.http.HttpDataSource;
import com.vivo.popcorn.io.http.HttpDataSpec;

/**
 * Makes the data sources the fetchers read through and the specs they open them with.
 */
public final class DataSourceFactory {

    private DataSourceFactory() {
    }

    public static HttpDataSource http() {
        return new HttpDataSource();
    }

    public static final class Specs {

        private Specs() {
        }

        /**
         * A GET spec for the app's session; an empty app id falls back to the default one.
         */
        public static HttpDataSpec http(String appId) {
            return new HttpDataSpec(appId);
        }
    }
}
