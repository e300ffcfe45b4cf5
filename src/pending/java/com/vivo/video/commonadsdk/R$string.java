/*
 * Holds the app_name string resource id, which the static initializer assigns once.
 */
package com.vivo.video.commonadsdk;

public final class R$string {
    public static int app_name;

    private R$string() {
    }

    static {
        app_name = 2131755079;
    }
}
