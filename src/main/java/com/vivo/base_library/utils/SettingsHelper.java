/*
 * Reads and writes int, long and string values in the Android Settings Global, Secure and System
 * tables, and logs every exception instead of throwing it. Global calls go straight to
 * Settings.Global. Secure and System calls go through shared routers that branch on
 * CommonUtil2.isPlatformFeatureEnabled(). When it is true, the routers use reflection to call the
 * hidden per-user ...ForUser methods with CommonUtil2.getCurrentUserId(). Otherwise they use the
 * public Settings API for the calling user. Most reads return a caller-supplied fallback on
 * failure, while getGlobalString returns null; writes report nothing back to the caller.
 */
package com.vivo.base_library.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

public abstract class SettingsHelper {
    /**
     * Calls the hidden Settings.Secure.getIntForUser(ContentResolver, String, int, int) through
     * ReflectionHelper so that a specific user's value can be read. Any reflection or lookup
     * failure is logged here and answered with the passed default, so the router's own catch never
     * sees it.
     */
    private static int getSecureIntForUser(ContentResolver resolver, String property, int defauliValue, int userId) {
        try {
            return Integer.valueOf(
                    (int) ReflectionHelper.invokeStaticMethod(
                            "android.provider.Settings$Secure",
                            Integer.TYPE,
                            "getIntForUser",
                            new Class[]{ContentResolver.class, String.class,
                                    Integer.TYPE, Integer.TYPE},
                            resolver,
                            property,
                            defauliValue,
                            userId
                    )
            );
        } catch (Exception e) {
            LogUtils2.warnWithThrowable("SystemSettingUtils", "getIntForUserSecure err.", e);
            return defauliValue;
        }
    }

    /**
     * Same as the Secure variant, but targets Settings$System; only the class name and the log
     * text differ.
     */
    private static int getSystemIntForUser(ContentResolver resolver, String property, int defauliValue, int userId) {
        try {
            return Integer.valueOf(
                    (int) ReflectionHelper.invokeStaticMethod(
                            "android.provider.Settings$System",
                            Integer.TYPE,
                            "getIntForUser",
                            new Class[]{ContentResolver.class, String.class,
                                    Integer.TYPE, Integer.TYPE},
                            resolver,
                            property,
                            defauliValue,
                            userId
                    )
            );
        } catch (Exception e) {
            LogUtils2.warnWithThrowable("SystemSettingUtils", "getIntForUserSystem err.", e);
            return defauliValue;
        }
    }

    /**
     * Global has no per-user branch and reads for the calling user directly. The default covers
     * both a missing key and any exception.
     */
    public static int getGlobalInt(Context context, String key, int defaultValue) {
        try {
            return Settings.Global.getInt(context.getContentResolver(), key, defaultValue);
        } catch (Exception e) {
            LogUtils2.warn("SystemSettingUtils", "getIntFromGlobalSettings key = " + key + ", error: " + e);
            return defaultValue;
        }
    }

    /**
     * Passes 0 as the per-user default. With the platform feature on, a missing key or a failed
     * reflective call yields 0, not defaultValue. For example, an absent key gives 0 with the
     * feature on and defaultValue with it off.
     */
    public static int getSecureInt(Context context, String key, int defaultValue) {
        return getIntFromSystemOrSecure(true, context, key, 0, defaultValue);
    }

    /**
     * Lets the caller choose both fallbacks: defaultValueInUser for the reflective per-user path,
     * and defaultValueNotInUser for the public API and for exceptions that reach the router.
     */
    public static int getSecureIntWithDefault(Context context, String key, int defaultValueInUser, int defaultValueNotInUser) {
        return getIntFromSystemOrSecure(true, context, key, defaultValueInUser, defaultValueNotInUser);
    }

    /**
     * useSecure chooses between the Secure and System tables, and the feature flag chooses between
     * the per-user reflective call and the public API. The flag and the user id are queried again
     * on every call; nothing is cached here.
     */
    private static int getIntFromSystemOrSecure(boolean useSecure, Context context, String key, int defaultValueInUser,
                                                int defaultValueNotInUser) {

        try {
            if (useSecure) {
                if (CommonUtil2.isPlatformFeatureEnabled()) {
                    return getSecureIntForUser(context.getContentResolver(), key, defaultValueInUser,
                            CommonUtil2.getCurrentUserId());
                } else {
                    return Settings.Secure.getInt(context.getContentResolver(), key, defaultValueNotInUser);
                }
            } else {
                if (CommonUtil2.isPlatformFeatureEnabled()) {
                    return getSystemIntForUser(context.getContentResolver(), key, defaultValueInUser,
                            CommonUtil2.getCurrentUserId());
                } else {
                    return Settings.System.getInt(context.getContentResolver(), key, defaultValueNotInUser);
                }
            }
        } catch (Exception e) {
            // Only exceptions that the helpers don't absorb land here, such as ones thrown by
            // context.getContentResolver() or by CommonUtil2. Execution then falls through to
            // defaultValueNotInUser.
            LogUtils2.error("SystemSettingUtils", "getIntFromSystemOrSecure, key: " + key + ", " + e);
        }
        return defaultValueNotInUser;
    }

    /**
     * Like getSecureInt, this passes 0 as the per-user default, so defaultValue applies only off
     * the per-user path or when the router catches an exception.
     */
    public static int getSystemInt(Context context, String key, int defaultValue) {
        return getIntFromSystemOrSecure(false, context, key, 0, defaultValue);
    }

    /**
     * Long variant of getGlobalInt, with the same fallback behaviour.
     */
    public static long getGlobalLong(Context context, String key, long defaultValue) {
        try {
            return Settings.Global.getLong(context.getContentResolver(), key, defaultValue);
        } catch (Exception e) {
            LogUtils2.warn("SystemSettingUtils", "getIntFromGlobalSettings key = " + key + ", error: " + e);
            return defaultValue;
        }
    }

    /**
     * The reflective getStringForUser takes no default. A missing key yields whatever that call
     * returns, and defultStr is returned only when the invocation throws.
     */
    private static String getSecureStringForUser(ContentResolver resolver, String property, int userId, String defultStr) {
        try {
            return (String) ReflectionHelper.invokeStaticMethod(
                    "android.provider.Settings$Secure",
                    String.class,
                    "getStringForUser",
                    new Class[]{ContentResolver.class, String.class, Integer.TYPE},
                    resolver,
                    property,
                    userId
            );
        } catch (Exception e) {
            LogUtils2.warnWithThrowable("SystemSettingUtils", "getStringForUserSecure err.", e);
            return defultStr;
        }
    }

    private static String getSystemStringForUser(ContentResolver resolver, String property, int userId, String defultStr) {
        try {
            return (String) ReflectionHelper.invokeStaticMethod(
                    "android.provider.Settings$System",
                    String.class,
                    "getStringForUser",
                    new Class[]{ContentResolver.class, String.class, Integer.TYPE},
                    resolver,
                    property,
                    userId
            );
        } catch (Exception e) {
            LogUtils2.warnWithThrowable("SystemSettingUtils", "getStringForUserSystem err.", e);
            return defultStr;
        }
    }

    /**
     * Takes no default. It returns null when the call fails, and the public API also returns null
     * for a name that isn't set.
     */
    public static String getGlobalString(Context context, String key) {
        try {
            return Settings.Global.getString(context.getContentResolver(), key);
        } catch (Exception e) {
            LogUtils2.warn("SystemSettingUtils", "getIntFromGlobalSettings key = " + key + ", error: " + e);
            return null;
        }
    }

    /**
     * defaultValue is used only on failure paths. On the public-API path a missing key gives null
     * rather than defaultValue.
     */
    public static String getSecureString(Context context, String key, String defaultValue) {
        return getStringFromSystemOrSecure(true, context, key, defaultValue);
    }

    /**
     * Has the same routing as the int router. Reflective failures are answered inside the
     * ...ForUser helpers with defaultValue, and anything else that throws is logged here before
     * defaultValue is returned.
     */
    private static String getStringFromSystemOrSecure(boolean useSecure, Context context, String key, String defaultValue) {
        try {
            if (useSecure) {
                if (CommonUtil2.isPlatformFeatureEnabled()) {
                    return getSecureStringForUser(
                            context.getContentResolver(),
                            key,
                            CommonUtil2.getCurrentUserId(),
                            defaultValue
                    );
                } else {
                    return Settings.Secure.getString(context.getContentResolver(), key);
                }
            } else if (CommonUtil2.isPlatformFeatureEnabled()) {
                return getSystemStringForUser(
                        context.getContentResolver(),
                        key,
                        CommonUtil2.getCurrentUserId(),
                        defaultValue
                );
            } else {
                return Settings.System.getString(context.getContentResolver(), key);
            }
        } catch (Exception e) {
            LogUtils2.error("SystemSettingUtils", "getStringFromSystemOrSecure, key: " + key + ", " + e);
        }
        return defaultValue;
    }

    /**
     * Same as getSecureString, but for the System table.
     */
    public static String getSystemString(Context context, String key, String defaultValue) {
        return getStringFromSystemOrSecure(false, context, key, defaultValue);
    }

    /**
     * Returns the boolean result of the reflective putIntForUser call, or false if the invocation
     * throws. The router discards this result.
     */
    private static boolean putSecureIntForUser(ContentResolver resolver, String property, int value, int userId) {
        try {
            return (boolean) ReflectionHelper.invokeStaticMethod(
                    "android.provider.Settings$Secure",
                    Boolean.TYPE,
                    "putIntForUser",
                    new Class[]{ContentResolver.class, String.class, Integer.TYPE, Integer.TYPE},
                    resolver,
                    property,
                    value,
                    userId
            );
        } catch (Exception e) {
            LogUtils2.warnWithThrowable("SystemSettingUtils", "putIntForUserSecure err.", e);
            return false;
        }
    }

    /**
     * System counterpart of putSecureIntForUser.
     */
    private static boolean putSystemIntForUser(ContentResolver resolver, String property, int value, int userId) {
        try {
            return (boolean) ReflectionHelper.invokeStaticMethod(
                    "android.provider.Settings$System",
                    Boolean.TYPE,
                    "putIntForUser",
                    new Class[]{ContentResolver.class, String.class, Integer.TYPE, Integer.TYPE},
                    resolver,
                    property,
                    value,
                    userId
            );
        } catch (Exception e) {
            LogUtils2.warnWithThrowable("SystemSettingUtils", "putIntForUserSystem err.", e);
            return false;
        }
    }

    /**
     * Writes for the calling user. The boolean result of putInt is discarded, and exceptions such
     * as a SecurityException from a missing write permission are only logged.
     */
    public static void putGlobalInt(Context context, String key, int value) {
        try {
            Settings.Global.putInt(context.getContentResolver(), key, value);
        } catch (Exception e) {
            LogUtils2.error("SystemSettingUtils", "putIntToGlobalSettings, key: " + key + ", " + e);
        }
    }

    /**
     * Routes the write to the Secure table through putIntToSystemOrSecure.
     */
    public static void putSecureInt(Context context, String key, int value) {
        putIntToSystemOrSecure(true, context, key, value);
    }

    /**
     * Mirrors the read routing. Every success flag, from both the helpers and the platform put
     * calls, is dropped, so callers can't tell whether the write took effect.
     */
    private static void putIntToSystemOrSecure(boolean useSecure, Context context, String key, int value) {
        try {
            if (useSecure) {
                if (CommonUtil2.isPlatformFeatureEnabled()) {
                    putSecureIntForUser(context.getContentResolver(), key, value, CommonUtil2.getCurrentUserId());
                } else {
                    Settings.Secure.putInt(context.getContentResolver(), key, value);
                }
            } else if (CommonUtil2.isPlatformFeatureEnabled()) {
                putSystemIntForUser(context.getContentResolver(), key, value, CommonUtil2.getCurrentUserId());
            } else {
                Settings.System.putInt(context.getContentResolver(), key, value);
            }
        } catch (Exception e) {
            LogUtils2.error("SystemSettingUtils", "putIntToSystemOrSecure, key: " + key + ", " + e);
        }
    }

    /**
     * Same as putSecureInt, but for the System table.
     */
    public static void putSystemInt(Context context, String key, int value) {
        putIntToSystemOrSecure(false, context, key, value);
    }

    /**
     * Long variant of putGlobalInt. The result is discarded and failures are only logged.
     */
    public static void putGlobalLong(Context context, String key, long value) {
        try {
            Settings.Global.putLong(context.getContentResolver(), key, value);
        } catch (Exception e) {
            LogUtils2.error("SystemSettingUtils", "putIntToGlobalSettings, key: " + key + ", " + e);
        }
    }

    /**
     * Reflective putStringForUser on Settings$Secure; returns its boolean result, or false if the
     * invocation throws.
     */
    private static boolean putSecureStringForUser(ContentResolver resolver, String property, String value, int userId) {
        try {
            return (boolean) ReflectionHelper.invokeStaticMethod(
                    "android.provider.Settings$Secure",
                    Boolean.TYPE,
                    "putStringForUser",
                    new Class[]{ContentResolver.class, String.class, String.class, Integer.TYPE},
                    resolver,
                    property,
                    value,
                    userId
            );
        } catch (Exception e) {
            LogUtils2.warnWithThrowable("SystemSettingUtils", "putStringForUserSecure err.", e);
            return false;
        }
    }

    /**
     * System counterpart of putSecureStringForUser.
     */
    private static boolean putSystemStringForUser(ContentResolver resolver, String property, String value, int userId) {
        try {
            return (boolean) ReflectionHelper.invokeStaticMethod(
                    "android.provider.Settings$System",
                    Boolean.TYPE,
                    "putStringForUser",
                    new Class[]{ContentResolver.class, String.class, String.class, Integer.TYPE},
                    resolver,
                    property,
                    value,
                    userId
            );
        } catch (Exception e) {
            LogUtils2.warnWithThrowable("SystemSettingUtils", "putStringForUserSystem err.", e);
            return false;
        }
    }

    /**
     * String variant of putGlobalInt, with the same discard-and-log handling.
     */
    public static void putGlobalString(Context context, String key, String value) {
        try {
            Settings.Global.putString(context.getContentResolver(), key, value);
        } catch (Exception e) {
            LogUtils2.error("SystemSettingUtils", "putIntToGlobalSettings, key: " + key + ", " + e);
        }
    }

    /**
     * Routes the write to the Secure table through putStringToSystemOrSecure.
     */
    public static void putSecureString(Context context, String key, String value) {
        putStringToSystemOrSecure(true, context, key, value);
    }

    /**
     * String version of putIntToSystemOrSecure, with the same branching and the same silent
     * handling of failures.
     */
    private static void putStringToSystemOrSecure(boolean useSecure, Context context, String key, String value) {
        try {
            if (useSecure) {
                if (CommonUtil2.isPlatformFeatureEnabled()) {
                    putSecureStringForUser(context.getContentResolver(), key, value, CommonUtil2.getCurrentUserId());
                } else {
                    Settings.Secure.putString(context.getContentResolver(), key, value);
                }
            } else if (CommonUtil2.isPlatformFeatureEnabled()) {
                putSystemStringForUser(context.getContentResolver(), key, value, CommonUtil2.getCurrentUserId());
            } else {
                Settings.System.putString(context.getContentResolver(), key, value);
            }
        } catch (Exception e) {
            LogUtils2.error("SystemSettingUtils", "putStringToSystemOrSecure, key: " + key + ", " + e);
        }
    }
}
