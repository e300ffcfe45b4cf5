package com.vivo.base_library.utils;

import android.content.Context;

import com.vivo.base_library.beans.interfaces.MSResult;

/**
 * The image-type settings' own switches, kept in the app's settings store: whether dynamic images are
 * recommended on the lock screen (on until the user turns it off).
 */
public class SettingsUtils {
    private static final String KEY_DYNAMIC_IMAGE_RECOMMEND = "magazine_dynamic_image_recommend";
    private static volatile SettingsUtils instance;
    private final Context context;

    private SettingsUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SettingsUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (SettingsUtils.class) {
                if (instance == null) {
                    instance = new SettingsUtils(context);
                }
            }
        }
        return instance;
    }

    /** Reads the switch off the main thread and hands it to the callback on the main thread. */
    public void queryDynamicImageRecommend(MSResult<Boolean> callback) {
        SettingGlobalHolder.getSystemSettingsManager().getIntAsync(context, KEY_DYNAMIC_IMAGE_RECOMMEND, 1,
                value -> callback.onResult(value == 1));
    }

    public void setDynamicImageRecommend(boolean recommend) {
        SettingGlobalHolder.getSystemSettingsManager().putInt(context, KEY_DYNAMIC_IMAGE_RECOMMEND, recommend ? 1 : 0);
    }
}
