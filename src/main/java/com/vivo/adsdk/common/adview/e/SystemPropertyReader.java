/*
 * Reads platform system properties through reflection. The getter methods are resolved once when
 * the class loads. The caller's default is returned whenever the class or a method is missing or a
 * call throws.
 */
package com.vivo.adsdk.common.adview.e;

import android.os.Build;

import com.vivo.adsdk.common.util.VOpenLog;

import java.lang.reflect.Method;

public class SystemPropertyReader {
  /**
   * Stays null if the class cannot be loaded; both getters then return the default.
   */
  private static Class<?> systemPropertiesClass;
  private static Method getStringMethod;
  private static Method getIntMethod;

  static {
    try {
      systemPropertiesClass = Class.forName("android.os.SystemProperties");
      // Lookups whose result is not kept still throw if absent, and any throw ends this try block,
      // leaving later fields null; a failure here leaves both getters unresolved.
      systemPropertiesClass.getMethod("get", new Class[] {String.class});
      getStringMethod =
          systemPropertiesClass.getMethod(
              "get", new Class[] {String.class, String.class}); // get(String key, String default)

      getIntMethod =
          systemPropertiesClass.getMethod(
              "getInt", new Class[] {String.class, int.class}); // get(String key, int default)

      // getLong
      systemPropertiesClass.getMethod(
          "getLong", new Class[] {String.class, long.class}); // getLong(String key, long default)

      // getBoolean
      systemPropertiesClass.getMethod(
          "getBoolean",
          new Class[] {String.class, boolean.class}); // getBoolean(String key, boolean default)

      systemPropertiesClass.getMethod(
          "set", new Class[] {String.class, String.class}); // set(String key, String val)

    } catch (Throwable tr) {
      VOpenLog.w("SystemProperties", "static " + tr.getMessage());
    }
    // Checked in its own try so its absence is logged apart; if the class never loaded, the call
    // throws and the same message is logged.
    try {
      systemPropertiesClass.getMethod("addChangeCallback", new Class[] {Runnable.class});
    } catch (Throwable e) {
      VOpenLog.w(
          "SystemProperties",
          "Can not found SystemProperties.addChangeCallback in API " + Build.VERSION.SDK_INT);
    }
  }

  public static String getString(String key, String def) {
    if (systemPropertiesClass == null || getStringMethod == null) {
      return def;
    } else {
      String result = def;
      try {
        // The method is static, so the receiver is null; the default goes to the platform for
        // missing keys, and a failed call leaves result at def.
        result = (String) getStringMethod.invoke(null, key, def);
      } catch (Throwable th) {
        VOpenLog.w("SystemProperties", "get String key, String def " + th.getMessage());
      }
      return result;
    }
  }

  public static int getInt(String key, int def) {
    if (systemPropertiesClass == null || getIntMethod == null) {
      return def;
    } else {
      int result = def;
      try {
        // The cast unboxes the Integer the reflective call returns.
        result = (int) getIntMethod.invoke(null, key, def);
      } catch (Throwable th) {
        VOpenLog.w("SystemProperties", "getInt String key, int def " + th.getMessage());
      }
      return result;
    }
  }
}
