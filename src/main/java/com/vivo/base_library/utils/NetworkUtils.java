package com.vivo.base_library.utils;

import android.content.Context;

/** The network check under the name some callers import; NetworkUtils2 holds the work. */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils2.isNetworkAvailable(context);
    }
}
