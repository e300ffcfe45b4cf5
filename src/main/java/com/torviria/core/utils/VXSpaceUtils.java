/*
 * Determines whether the app runs in the clone (XSpace) user by comparing the current user id with
 * UserHandle's XSPACE_USER_ID. Both ids are read reflectively, with the current id falling back to
 * the app uid. When it does, getIntValue reads Settings.System values from user 0 instead of the
 * current user. Results are cached in static fields after the first successful computation.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.os.UserHandle;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * VXSpace空间工具类
 */
public class VXSpaceUtils {
    /**
     * Sentinel for an unknown user id. It is public and not final, so it can be reassigned
     * elsewhere.
     */
    public static int DEFAULT_USER_ID = -1;
    /**
     * Settings from the clone space are read from this user.
     */
    public static int MAIN_USER_ID = 0;

    /**
     * 读取系统设置的int值，隐私空间内从主空间读取
     * @param context
     * @param name
     * @param defaultValue
     * @return
     */
    public static int getIntValue(Context context, String name, int defaultValue) {
        // Returned if reading throws, so a failure yields -1 rather than defaultValue.
        int ret = -1;
        try {
            if (isPrivacyFileManager(context)) {
                // The per-user variant reads the value stored for MAIN_USER_ID instead of the
                // calling user.
                ret = Settings.System.getIntForUser(context.getContentResolver(), name, MAIN_USER_ID, defaultValue);
            } else {
                ret = Settings.System.getInt(context.getContentResolver(), name, defaultValue);
            }
            VLogUtils.e(TAG, "getIntValue-key:" + name + " value:" + ret);
            return ret;
        } catch (Exception e){
            VLogUtils.e(TAG, "getIntValue error", e);
        }
        return ret;
    }

    /**
     * Cached clone user id, valid only once sHasInitXSpaceUserId is true.
     */
    private static int sXSpaceUserId = DEFAULT_USER_ID;
    private static boolean sHasInitXSpaceUserId = false;
    /**
     * 获取XSpace分身空间Id.
     * @return
     */
    public static int getXSpaceUserId() {
        if(sHasInitXSpaceUserId){
            VLogUtils.d(TAG, "getXSpaceUserId:" + sXSpaceUserId);
            return sXSpaceUserId;
        }

        int xspaceId = DEFAULT_USER_ID;
        try {
            Field xspaceIdField = VReflectionUtils.getDeclaredFieldByClazz(UserHandle.class, "XSPACE_USER_ID");
            if (xspaceIdField != null) {
                xspaceIdField.setAccessible(true);
                xspaceId = (Integer) xspaceIdField.get(null);
            }
        } catch (Exception e) {
            VLogUtils.e(TAG, "getXSpaceUserId error:" + e.getMessage());
        }
        // Only a resolved id is cached, so a failed lookup is retried on the next call.
        if(xspaceId != DEFAULT_USER_ID){
            sHasInitXSpaceUserId = true;
            sXSpaceUserId = xspaceId;
        }
        VLogUtils.d(TAG, "getXSpaceUserId:" + sXSpaceUserId);
        return xspaceId;
    }

    private static boolean sIsPrivacyFileManager = false;
    private static boolean sHasInitIsPrivacyFileManager = false;

    /**
     * 是否是隐私空间内的文件管理
     * @return
     */
    public static boolean isPrivacyFileManager(Context context){
        // Cached after the first call whatever the outcome. The context from that first call
        // decides all later answers.
        if (sHasInitIsPrivacyFileManager) {
            VLogUtils.d(TAG, "isPrivacyFileManager:" + sIsPrivacyFileManager);
            return sIsPrivacyFileManager;
        }
        Integer userId = getCurrentUserId();
        int currentUserId = userId == null ? DEFAULT_USER_ID : userId;
        if(currentUserId == DEFAULT_USER_ID){
            // Fallback derived from the app uid by dividing by 100000, the per-user uid range. For
            // example, uid 1010123 gives user 10. Math.max turns a negative result into 0.
            currentUserId = Math.max(context.getApplicationInfo().uid / 100000, 0);
            VLogUtils.i(TAG, "==isPrivacyFileManager==currentUserId:" + currentUserId);
        }else {
            VLogUtils.i(TAG, "==isPrivacyFileManager==currentUserId:" + currentUserId);
        }
        // If the clone id cannot be resolved, getXSpaceUserId returns -1, which never equals a
        // non-negative user id. False is then cached permanently.
        sIsPrivacyFileManager = currentUserId == getXSpaceUserId();
        sHasInitIsPrivacyFileManager = true;
        VLogUtils.d(TAG, "isPrivacyFileManager:" + sIsPrivacyFileManager);
        return sIsPrivacyFileManager;
    }

    private static Method sMyUserId;

    private static Integer getCurrentUserId() {
        Integer id = null;
        try {
            if (sMyUserId == null) {
                sMyUserId = UserHandle.class.getDeclaredMethod("myUserId");
            }
            // Set on every call, though the Method is cached only once.
            sMyUserId.setAccessible(true);
            Object obj = sMyUserId.invoke(null);
            if (obj instanceof Integer) { // 获取到的是Integer则替换，否则返回null
                id = (Integer) obj;
            }
        } catch (Exception e) {
            VLogUtils.e(TAG, "getUserId error = ", e);
        }
        VLogUtils.d(TAG, "getCurrentUserId:" + id);
        return id;
    }

    private static final String TAG = "VVXSpaceUtils";
}
