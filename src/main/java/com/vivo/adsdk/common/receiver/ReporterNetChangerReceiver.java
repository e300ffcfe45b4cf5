/*
 * Each broadcast hands its work to ThreadUtils.commonExecute. The first run that finds a
 * connection sets hasDealt, unregisters the listener through NetRegisterUtils and starts
 * VivoADSDKImp's retry, while later runs only log.
 */
package com.vivo.adsdk.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.util.NetRegisterUtils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.ic.NetUtils;

/**
 * Retries the reports that failed for want of a network once the network comes up, then stops
 * listening.
 */
public class ReporterNetChangerReceiver extends BroadcastReceiver {
   /**
    * Set once the retry has started, so broadcasts still queued before the unregistration takes
    * effect do nothing.
    */
   private boolean hasDealt = false;

   @Override
   public void onReceive(final Context context, Intent intent) {
      VADLog.i("ReporterNetChangerReceiver", "onReceive");
      ThreadUtils.commonExecute(new Runnable() {
         @Override
         public void run() {
            if (ReporterNetChangerReceiver.this.hasDealt) {
               VADLog.w("ReporterNetChangerReceiver", "has deal, return");
            } else if (0 != NetUtils.getConnectionType(context)) {
               VADLog.i("ReporterNetChangerReceiver", "network connected");
               ReporterNetChangerReceiver.this.hasDealt = true;
               NetRegisterUtils.from().unRegisterReporterNetworkChangeListener(context);
               VivoADSDKImp.getInstance().beginToRetryReporter();
            }
         }
      });
   }
}
