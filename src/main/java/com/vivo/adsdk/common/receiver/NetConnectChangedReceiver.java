/*
 * Turns bursts of connectivity broadcasts into a single listener callback on the main thread. Each
 * broadcast clears pending main-thread posts and advances a sequence number. It then samples the
 * network on a background executor and posts the result back after 800 ms. A posted result is
 * delivered only if its sequence number is still the latest and a listener is set.
 */
package com.vivo.adsdk.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.ic.NetUtils;

public class NetConnectChangedReceiver extends BroadcastReceiver {
   /**
    * Read at delivery time, not at broadcast time; while it is null, results are dropped rather
    * than queued.
    */
   private NetConnectChangedReceiver.NetStateListener listener;
   private Handler handler = new Handler(Looper.getMainLooper());
   /**
    * Each broadcast takes a new value, and a result is delivered only while its captured value is
    * still current.
    */
   private final AtomicInteger sequence = new AtomicInteger();

   public void setListener(NetConnectChangedReceiver.NetStateListener listener) {
      this.listener = listener;
   }

   @Override
   public void onReceive(final Context context, Intent intent) {
      if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
         // Dropping pending callbacks and advancing the sequence means only the last change in a
         // burst reaches the listener.
         this.handler.removeCallbacksAndMessages(null);
         final int seq = this.sequence.incrementAndGet();
         ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
               final boolean isConnectNull = NetUtils.isConnectNull(context);
               final boolean isWifi = NetUtils.isConnectWifi(context);
               // Report on the main thread after a short delay so rapid changes collapse into one
               NetConnectChangedReceiver.this.handler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     // The sequence check is needed on top of removeCallbacksAndMessages: a
                     // background sample that was still running when a newer broadcast cleared the
                     // handler posts after the clear, and this comparison discards it.
                     if (NetConnectChangedReceiver.this.listener != null
                           && seq == NetConnectChangedReceiver.this.sequence.get()) {
                        // Mapping: a Wi-Fi connection reports (1, true), any other connection (2,
                        // true), and no connection (-1, false).
                        if (!isConnectNull) {
                           if (isWifi) {
                              NetConnectChangedReceiver.this.listener.onNetStateChanged(1, true);
                           } else {
                              NetConnectChangedReceiver.this.listener.onNetStateChanged(2, true);
                           }
                        } else {
                           NetConnectChangedReceiver.this.listener.onNetStateChanged(-1, false);
                        }
                     }

                  }
               }, 800L);
            }
         });
      }

   }

   /**
    * Callback for the debounced result; invoked on the main looper, so implementations should not
    * block.
    */
   public interface NetStateListener {
      void onNetStateChanged(int netType, boolean connected);
   }
}
