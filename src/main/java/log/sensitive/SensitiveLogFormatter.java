/*
 * Logs sensitive values at debug level, with the value blanked unless the sensitive-log test mode
 * is on. Nothing is logged when tag or value is null, when LogCtrl has logging disabled, or when
 * SystemUtil.isSupportVlog() is false.
 */
package log.sensitive;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogCtrl;
import com.vivo.vcodecommon.logcat.LogUtil;

public abstract class SensitiveLogFormatter {
   private static final String TAG = RuleUtil.genTag("LogSensitiveUtil");

   /**
    * Returns the value only in test mode. Otherwise an empty string takes its place, so only the
    * prefix reaches the log.
    */
   private static String maskSensitive(String value) {
      return TestUtil.isLogSensitiveTestMode() ? value : "";
   }

   public static void logSensitive(String tag, String sensitive) {
      logSensitiveWithPrefix(tag, null, sensitive);
   }

   public static void logSensitiveWithPrefix(String tag, String prefix, String sensitive) {
      if (tag != null && sensitive != null && LogCtrl.isLogEnabled() && SystemUtil.isSupportVlog()) {
         StringBuilder builder = new StringBuilder();
         String head = prefix;
         if (prefix == null) {
            head = "";
         }

         builder.append(head);
         builder.append(maskSensitive(sensitive));
         LogUtil.d(tag, builder.toString());
      }

   }
}
