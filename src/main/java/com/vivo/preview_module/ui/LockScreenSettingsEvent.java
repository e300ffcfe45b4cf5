/*
 * Wraps a launch of LockScreenSettings as an event, with "from" and "page_from" extras, which
 * KeyguardUnlockReporter runs once the unlock flow reaches it; the activity passed in is both the
 * intent context and the starter.
 */
package com.vivo.preview_module.ui;

import android.content.Intent;

import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent;
import com.vivo.base_library.utils.ActivityStarter2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.classloader.util.LockScreenSettings;

class LockScreenSettingsEvent extends BaseLimitUnlockEvent {
    final SubscribeManagerActivity activity;

    LockScreenSettingsEvent(SubscribeManagerActivity activity, int nameId) {
        super(nameId);
        this.activity = activity;
    }

    private void launchLockScreenSettings() {
        Intent intent = new Intent();
        intent.putExtra("from", 1);
        intent.putExtra("page_from", "2-4");
        intent.setClass(activity, LockScreenSettings.class);
        ActivityStarter2.startActivitySafely(activity, intent);
    }

    @Override
    public void run() {
        // The launch is posted to the main thread, so it never starts the activity from whichever
        // thread calls run.
        ThreadDispatcher.getInstance().postMain(() -> launchLockScreenSettings());
    }
}
