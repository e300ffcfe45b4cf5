package com.vivo.base_library.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.vivo.adsdk.common.dialog.OpenToastManager;
import com.vivo.base_library.R;

/**
 * The toast that tells an app is installed, with a link that opens it; shown through the ad SDK's
 * clickable toast, one at a time.
 */
public final class AppClickableToast {
    public static final AppClickableToast INSTANCE = new AppClickableToast();

    private AppClickableToast() {
    }

    public boolean isToastShowing() {
        return OpenToastManager.isToastShowing();
    }

    /**
     * The clickable toast has no room for an icon, so only the app's name is shown.
     */
    public void show(Context context, String title, Drawable icon, Runnable onOpen) {
        String message = context.getString(R.string.app_clickable_toast_installed, title == null ? "" : title);
        OpenToastManager.showClickableToast(message, context.getString(R.string.app_clickable_toast_open), v -> {
            if (onOpen != null) {
                onOpen.run();
            }
        });
    }
}
