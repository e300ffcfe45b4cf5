/*
 * Wraps debug and info logging so that a message is written only when LogFrequencyMonitor allows
 * its tag or the sensitive-log test mode is on.
 */
package log.sensitive;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import torratra.LogFrequencyMonitor;

public abstract class SensitiveLog {

   public static void logDebug(String tag, String message) {
      if (LogFrequencyMonitor.getInstance().shouldLog(tag) || TestUtil.isLogSensitiveTestMode()) {
         LogUtil.d(tag, message);
      }

   }

   public static void logInfo(String tag, String message) {
      if (LogFrequencyMonitor.getInstance().shouldLog(tag) || TestUtil.isLogSensitiveTestMode()) {
         LogUtil.i(tag, message);
      }

   }
}
