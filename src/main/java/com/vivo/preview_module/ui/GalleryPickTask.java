/*
 * Counts off the main thread how many more images may be picked before the local store reaches
 * 1000, then on the main thread opens the gallery's multi-pick screen with that count as its
 * limit. The Activity is held weakly; once it is gone the count is 0 and nothing is launched.
 */
package com.vivo.preview_module.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import app.storage.MagazineDataProvider;

import com.vivo.base_library.utils.ActivityStarter2;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;

import java.lang.ref.WeakReference;

public class GalleryPickTask extends AsyncTask<String, Object, Integer> {
    private WeakReference<Activity> activityRef;

    /**
     * Leaves activityRef null, so the count is 0 and deliverResult returns without launching
     * anything.
     */
    public GalleryPickTask() {
    }

    public GalleryPickTask(Activity activity) {
        this.activityRef = new WeakReference(activity);
    }

    /**
     * Example: 940 stored images leave 60 picks; 1000 or more leave 0.
     */
    protected Integer getRemainingPickCount(String... params) {
        Activity activity = activityRef == null ? null : (Activity) this.activityRef.get();
        int remaining;
        int localCount;
        if (activity == null) {
            remaining = 0;
        } else {
            // what is left below the limit of 1000 local images
            localCount = MagazineDataProvider.INSTANCE.getLocalImgCount(activity);
            if (localCount <= 1000) {
                remaining = 1000 - localCount;
            } else {
                remaining = 0;
            }
        }
        return remaining;
    }

    /**
     * Runs on the main thread; skipped if the task was cancelled or the Activity was collected
     * meanwhile.
     */
    protected void deliverResult(Integer result) {
        if (isCancelled()) {
            return;
        }
        Activity activity = this.activityRef == null ? null : (Activity) this.activityRef.get();
        if (activity == null) {
            return;
        }
        launchGalleryPicker(activity, result);
    }

    @Override
    protected void onPostExecute(Integer result) {
        deliverResult(result);
    }

    @Override
    protected Integer doInBackground(String... params) {
        return getRemainingPickCount(params);
    }

    public void launchGalleryPicker(Activity activity, int result) {
        LogUtils2.info(GalleryPickTask.class.getSimpleName(), "onPostExecute: ,result:" + result);
        Intent intent = new Intent("com.vivo.gallery.ACTION_PICK_MULTI");
        Bundle bundle = new Bundle();
        bundle.putInt("get-multi-limit", result);
        // Total size limit of 31457280 bytes, which is 30 × 1024 × 1024.
        bundle.putLong("get-multi-size-limit", 31457280L);
        bundle.putBoolean("need-check-size-and-num", true);
        intent.putExtras(bundle);
        intent.setType("image/*");
        // Checking first avoids ActivityNotFoundException when no installed app handles the
        // action; request code 1101 comes back in the Activity's onActivityResult.
        if (CommonUtil2.canResolveIntent(activity, intent)) {
            ActivityStarter2.startActivityForResultSafely(activity, intent, 1101);
        } else {
            LogUtils2.verbose(GalleryPickTask.class.getSimpleName(), "can not jump to gallery to pick imgs");
        }
    }
}
