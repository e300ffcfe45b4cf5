/*
 * Looks up resource IDs by name at run time, in the context's own package, for the "id" and
 * "layout" types. Resources.getIdentifier returns 0 when no such resource exists.
 */
package com.vivo.playersdk.common;

import android.content.Context;
import android.content.res.Resources;

public class ResourceIdFinder {
    private Resources resources;
    private String packageName;

    public ResourceIdFinder(Context context) {
        resources = context.getResources();
        packageName = context.getPackageName();
    }

    public int getIdResId(String name) {
        return resources.getIdentifier(name, "id", packageName);
    }

    public int getLayoutResId(String name) {
        return resources.getIdentifier(name, "layout", packageName);
    }
}
