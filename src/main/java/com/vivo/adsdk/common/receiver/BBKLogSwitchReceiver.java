/*
 * Keeps the SDK's log switches in step with a system log-control property. The static register
 * method attaches a new receiver for the log-changed broadcast to the application context. Each
 * matching broadcast re-reads the property through reflection and pushes the same result into both
 * VADLog and VOpenLog, so the two loggers never disagree.
 */
package com.vivo.adsdk.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;

import java.lang.reflect.Method;

import vivo.util.VLog;

public class BBKLogSwitchReceiver extends BroadcastReceiver {

   public static boolean registerLogSwitchReceiver(Context context) {
      if (context == null) {
         return false;
      } else {
         try {
            // Registering on the application context keeps the receiver from being tied to the
            // caller's context; any exception during registration is reported as false instead of
            // being thrown.
            Context firstContext = context.getApplicationContext();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.vivo.bbklog.action.CHANGED");
            firstContext.registerReceiver(new BBKLogSwitchReceiver(), filter, 2);
            return true;
         } catch (Exception e) {
            return false;
         }
      }
   }

   public static boolean isLogCtrlOpen() {
      try {
         Class<?> systemProperties = Class.forName("android.os.SystemProperties");
         Method get = systemProperties.getMethod("get", String.class, String.class);
         // SystemProperties is reached by reflection. The default "no" plus the exact match below
         // means only the value "yes" opens logging; a missing property or any reflection failure
         // gives false.
         Object result = get.invoke(null, "persist.sys.log.ctrl", "no");
         return TextUtils.equals("yes", (String)result);
      } catch (Exception e) {
         VLog.w("BBKLogSwitchReceiver", "isLogCtrlOpen " + e.getMessage());
         return false;
      }
   }

   @Override
   public void onReceive(Context context, Intent inputIntent) {
      if (inputIntent != null) {
         // Other actions are ignored, so a stray intent cannot flip the log switches.
         if (TextUtils.equals("android.vivo.bbklog.action.CHANGED", inputIntent.getAction())) {
            boolean isOpen = isLogCtrlOpen();
            VADLog.setLogCtrlOpen(isOpen);
            VOpenLog.setLogCtrlOpen(isOpen);
            VLog.i("BBKLogSwitchReceiver", "android.vivo.bbklog.action.CHANGED onReceived!");
         }
      }
   }
}
