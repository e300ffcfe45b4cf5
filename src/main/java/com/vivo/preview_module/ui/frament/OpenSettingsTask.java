/*
 * An unlock task created by MySettingFragment's more menu. When it runs, it posts to the main
 * thread and opens MagazineSettings from the fragment's activity, with from set to 1 and page_from
 * set to "2-4". If the fragment is no longer attached, its activity is null and nothing opens.
 */
package com.vivo.preview_module.ui.frament;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent;
import com.vivo.base_library.utils.ActivityStarter2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.ui.MagazineSettings;

class OpenSettingsTask extends BaseLimitUnlockEvent {
    final MySettingFragment fragment;

    OpenSettingsTask(MySettingFragment fragment, int id) {
        super(id);
        this.fragment = fragment;
    }

    private void openMagazineSettings() {
        FragmentActivity activity = this.fragment.getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra("from", 1);
            intent.putExtra("page_from", "2-4");
            intent.setClass(activity, MagazineSettings.class);
            ActivityStarter2.startActivitySafely(activity, intent);
        }

    }

    @Override
    public void run() {
        // The activity always starts on the main thread, whatever thread calls run.
        ThreadDispatcher.getInstance().postMain(() -> {
            this.openMagazineSettings();
        });
    }
}
