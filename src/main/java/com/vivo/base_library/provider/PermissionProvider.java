/*
 * A base content provider that decides whether its caller is a system app. It identifies the
 * caller by package name, or by calling UID when no package name can be obtained. Each answer is
 * kept in a static map shared by all instances, so each package or UID is checked through
 * PackageUtils at most once per lookup key unless two threads race.
 */
package com.vivo.base_library.provider;

import android.content.ContentProvider;
import android.os.Binder;
import android.text.TextUtils;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.PackageUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("rawtypes")
public abstract class PermissionProvider extends ContentProvider {

    /**
     * Keys mix package names and decimal UID strings; entries are never removed, so an answer
     * lasts for the life of the process.
     */
    private static final Map permissionCache = new ConcurrentHashMap();

    @SuppressWarnings("unchecked")
    protected boolean hasPermission() {
        String packageName = null;
        try {
            packageName = getCallingPackage();
        } catch (Exception e) {
            LogUtils2.warn("PermissionProvider", "checkPermission: " + e);
        }
        boolean ret;
        if (TextUtils.isEmpty(packageName)) {
            int callingUid = Binder.getCallingUid();
            LogUtils2.debug(getLogTag(), "checkPermission: error null packageName and check with calling uid:" + callingUid);
            // The get and the put are separate steps, so concurrent first calls for the same key
            // may each run the check.
            Boolean cache = (Boolean) permissionCache.get(String.valueOf(callingUid));
            if (cache != null) {
                ret = cache.booleanValue();
            } else {
                ret = PackageUtils.isSystemAppUid(this.getContext(), callingUid);
                permissionCache.put(String.valueOf(callingUid), Boolean.valueOf(ret));
            }
        } else {
            Boolean cache = (Boolean) permissionCache.get(packageName);
            if (cache != null) {
                ret = cache.booleanValue();
            } else {
                ret = PackageUtils.isSystemAppPackage(this.getContext(), packageName);
                permissionCache.put(packageName, Boolean.valueOf(ret));
            }
        }
        return ret;
    }

    /**
     * Subclasses may override this; only the debug log on the UID path uses it.
     */
    protected String getLogTag() {
        return "PermissionProvider";
    }
}
