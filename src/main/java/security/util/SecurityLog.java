/*
 * Wraps VLog so every message is logged under a tag prefixed with "LIB-Security-", with warning
 * and error output gated by static flags. It also reads Android system properties through
 * reflection, which the static flags use once at class initialization.
 */
package security.util;

import java.lang.reflect.Method;

import vivo.util.VLog;

public abstract class SecurityLog {

        static String tagPrefix = "LIB-Security-";

        /**
         * Each flag is true only when the property reads exactly "yes"; a missing, empty or
         * unreadable property falls back to "no", which makes it false. Changing the property
         * later has no effect on these flags.
         */
        static boolean ctrlLogEnabledB = getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");
        static boolean ctrlLogEnabledC = getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");
        static boolean ctrlLogEnabledD = getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");

        static boolean warnEnabled = true;
        static boolean errorEnabled = true;

        /**
         * Info messages pass through without any flag check, unlike warnings and errors.
         */
        public static void logInfo(String tag, String message) {
            VLog.i(tagPrefix + tag, message);
        }

        public static void logWarn(String tag, String message) {
            if (warnEnabled) {
                VLog.w(tagPrefix + tag, message);
            }
        }

        public static void logError(String tag, String message) {
            if (errorEnabled) {
                VLog.e(tagPrefix + tag, message);
            }
        }

        public static void logErrorWithCause(String tag, String message, Throwable e) {
            if (errorEnabled) {
                VLog.e(tagPrefix + tag, message, e);
            }
        }

        /**
         * 获得系统属性
         * @param key          属性名
         * @param defaultValue 获取不到时返回的值
         * @return             系统属性值
         */
        public static String getSystemProperty(String key, String defaultValue) {
            // Any reflection failure, such as the class being absent off Android or the call
            // throwing, leaves defaultValue. A null or empty result is replaced too, so an unset
            // key with default "no" returns "no".
            String value = defaultValue;
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                value = (String) (get.invoke(null, key));
            } catch (Exception e) {
                value = defaultValue;
            }
            if (value==null || value.length()==0) {
                value = defaultValue;
            }
            return value;
        }

}
