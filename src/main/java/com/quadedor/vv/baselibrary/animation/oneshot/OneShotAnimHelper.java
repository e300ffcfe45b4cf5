package com.quadedor.vv.baselibrary.animation.oneshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

/**
 * Opens a page from a shared element on the newer ROMs: the tapped view moves into the new page
 * in one scene transition.
 */
public final class OneShotAnimHelper {

    private static final OneShotAnimHelper INSTANCE = new OneShotAnimHelper();

    private OneShotAnimHelper() {
    }

    public static OneShotAnimHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the intent with the shared view's transition when the context is an Activity and the
     * view is there; tells whether it started the page.
     */
    public boolean tryStartActivity(Context context, View sharedView, Intent intent) {
        if (!(context instanceof Activity) || sharedView == null) {
            return false;
        }
        String name = sharedView.getTransitionName() == null ? "one_shot_shared" : sharedView.getTransitionName();
        ActivityOptionsCompat options =
                ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, sharedView, name);
        ContextCompat.startActivity(context, intent, options.toBundle());
        return true;
    }
}
