// Stand-in for the phone maker's device identifier service (com.vivo.identifier), which no registry
// serves and which only the maker's phones carry: this machine has no such service, so every id
// is absent (null), as on a phone without it.
package com.vivo.identifier;

import android.content.Context;

public final class IdentifierManager {

    private IdentifierManager() {
    }

    public static boolean isSupported(Context context) {
        return false;
    }

    public static String getOAID(Context context) {
        return null;
    }

    public static String getVAID(Context context) {
        return null;
    }

    public static String getAAID(Context context) {
        return null;
    }

    public static String getUDID(Context context) {
        return null;
    }

    public static String getGUID(Context context) {
        return null;
    }
}
