/*
 * Process-wide static store for a package name and a channel name. Each getter returns null until
 * its matching setter has run, and no synchronization guards the fields.
 */
package com.vivo.base_library.views.wallpaper.locksreenpage;

public abstract class AppConfigHolder {

    private static String packageName;
    private static String channelName;

    public static final String getChannelName() {
        return channelName;
    }

    public static final String getPackageName() {
        return packageName;
    }

    public static final void setChannelName(String channelName) {
        AppConfigHolder.channelName = channelName;
    }

    public static final void setPackageName(String packageName) {
        AppConfigHolder.packageName = packageName;
    }
}
