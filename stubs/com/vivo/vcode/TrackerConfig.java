/*
 * Stand-in for the phone maker's analytics SDK (com.vivo.vcode), which the first commit lacks
 * wholly: its start and its on/off switch. The start makes the project's own TrackerConfigImpl on
 * the application; no report leaves this machine, so the identifiers are not asked for. Before the
 * start, or while the switch is off, Tracker drops every event.
 */
package com.vivo.vcode;

import android.app.Application;

import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.identifier.IIdentifier;

public final class TrackerConfig {
    private static volatile boolean sInitialized;
    private static volatile boolean sTrackerEnabled = true;

    private TrackerConfig() {
    }

    public static void init(Application application, boolean testMode, IIdentifier identifier) {
        if (application == null) {
            throw new IllegalArgumentException("application is null");
        }
        new TrackerConfigImpl(application);
        sInitialized = true;
    }

    public static void setTrackerEnable(boolean enable) {
        sTrackerEnabled = enable;
    }

    static boolean isTracking() {
        return sInitialized && sTrackerEnabled;
    }
}
