package com.vivo.base_library.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * A screen's helper bound to its Activity; the Activity is held weakly so the helper never keeps a
 * finished screen alive.
 */
public class ActivityHelper {
    private final WeakReference<Activity> activityRef;

    public ActivityHelper(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }
}
