/*
 * Reads the system screen-brightness setting through the context's ContentResolver. It returns 0
 * when the context is null or when reading the setting throws, and any such exception is logged.
 */
package com.quadedor.vv.player.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.quadedor.vv.baselibrary.log.VideoLog;

public abstract class ScreenBrightnessUtils {

    public static int getScreenBrightness(Context context) {
        if (context == null) {
            return 0;
        }
        ContentResolver resolver = context.getContentResolver();
        int cur = 0;
        try {
            cur = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        return cur;
    }
}
