/*
 * Reads an integer from Android's secure settings. When the key is absent, it logs an error and
 * returns a default supplied by the caller.
 */
package hover;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * 安全的公共设置信息
 */
public abstract class SecureSettings {
     /**
      * 获取安全设置值
      */
     public static int getSecureInt(Context context, String key, int defaultValue) {
          ContentResolver contentResolver = context.getContentResolver();
          try {
               // Uses the throwing overload, so a missing key can be logged before the default is
               // returned.
               return Settings.Secure.getInt(contentResolver, key);
          } catch (Settings.SettingNotFoundException settingNotFoundException) {
               HoverLog.error("getValueFromSettingSecure settingNotFoundException: " + settingNotFoundException.toString());
               return defaultValue;
          }
     }
}
