/*
 * Waits once for the network to come up so the media configuration can be refreshed. Every
 * broadcast hands the check to a common executor. The first time a non-zero connection type is
 * seen, it marks itself done, unregisters through NetRegisterUtils and asks the SDK to refresh the
 * media config.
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

public class SDKConfigQueryNetChangeReceiver extends BroadcastReceiver {
   /**
    * Set to true only after a connection is seen; later tasks that still reach the executor see it
    * and return early.
    */
   private boolean hasDealt = false;

   @Override
   public void onReceive(final Context context, Intent intent) {
      VADLog.i("SDKConfigQueryNetChangeReceiver", "onReceive");
      ThreadUtils.commonExecute(new Runnable() {
         @Override
         public void run() {
            if (SDKConfigQueryNetChangeReceiver.this.hasDealt) {
               VADLog.w("SDKConfigQueryNetChangeReceiver", "has deal, return");
            } else {
               int connectionType = NetUtils.getConnectionType(context);
               // A connection type of 0 is treated as no connection, so the receiver stays
               // registered and waits for the next broadcast.
               if (0 != connectionType) {
                  VADLog.i("SDKConfigQueryNetChangeReceiver", "network connected");
                  SDKConfigQueryNetChangeReceiver.this.hasDealt = true;
                  NetRegisterUtils.from().unRegisterConfigQueryNetworkChangeListener(context);
                  VivoADSDKImp.getInstance().tryToRefreshMediaConfig();
               }

            }
         }
      });
   }
}
