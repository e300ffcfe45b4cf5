/*
 * Static logging front end that prefixes every tag with tagPrefix and forwards to VLog at debug,
 * info, warn or error level, each gated by its own static flag. The static initializer sets all
 * four flags once at class load: debug follows a system property, and info, warn and error start
 * enabled.
 */
package accountlog;

import com.vivo.magazine.classloader.util.SystemPropertyUtil;

import vivo.util.VLog;

public abstract class Logger {
   static String tagPrefix = "AccountSDK-";
   static boolean debugEnabled;
   static boolean infoEnabled;
   static boolean warnEnabled;
   static boolean errorEnabled;

   public Logger() {
   }

   static {
      // Debug output is on only when the property reads exactly "yes"; the default "no" keeps it
      // off.
      debugEnabled = SystemPropertyUtil.get("persist.sys.log.ctrl", "no").equals("yes");
      infoEnabled = true;
      warnEnabled = true;
      errorEnabled = true;
   }

   public static void debug(String tag, String msg) {
      if (debugEnabled){
         VLog.d(tagPrefix + tag, msg);
      }
   }

   public static void error(String tag, String msg) {
      if (errorEnabled){
         VLog.e(tagPrefix + tag, msg);
      }
   }

   public static void errorWithThrowable(String tag, String msg, Throwable e) {
      if (errorEnabled){
         VLog.e(tagPrefix + tag, "BBKAccountSDK-Exception" + msg, e);
      }

   }

   public static void info(String tag, String msg) {
      if (infoEnabled){
         VLog.i(tagPrefix + tag, msg);
      }

   }

   public static void infoWithThrowable(String tag, String msg, Throwable e) {
      if (infoEnabled){
         VLog.i(tagPrefix + tag, msg, e);
       }
   }

   public static void warnWithThrowable(String tag, String msg, Throwable e) {
      if (warnEnabled){
         VLog.w(tagPrefix + tag, msg, e);
      }
   }
}
