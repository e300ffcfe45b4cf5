package com.vivo.adsdk.common.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Ids of the platform's own resources looked up by name (for the toast the SDK draws itself);
 * 0 when the platform has no such resource.
 */
public class ResourceHelper {
    private final Context mContext;

    public ResourceHelper(Context context) {
        mContext = context;
    }

    public static int getInternalLayoutResId(String name) {
        return getInternalResId(name, "layout");
    }

    public static int getInternalIdResId(String name) {
        return getInternalResId(name, "id");
    }

    public static int getInternalStyleResId(String name) {
        return getInternalResId(name, "style");
    }

    public static int getInternalIntegerResId(String name) {
        return getInternalResId(name, "integer");
    }

    private static int getInternalResId(String name, String type) {
        return Resources.getSystem().getIdentifier(name, type, "android");
    }
}
