/*
 * Holds one VivoFeedAdLoader built from the constructor arguments and forwards load and request-ID
 * calls to it. The preload flag given to loadAd is not passed on, so every call starts the same
 * load.
 */
package com.vivo.adsdk.ads.group.feed.vivo;

import android.content.Context;

import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.ads.group.feed.FeedAdListener;

public class VivoFeedAdDelegate {
   private VivoFeedAdLoader loader;

   public void loadAd(boolean preload) {
      if (loader != null) {
         loader.loadAd();
      }
   }

   public void setRequestId(String requestId) {
      if (loader != null) {
         loader.setRequestId(requestId);
      }
   }

   public VivoFeedAdDelegate(Context context, FeedAdParams params, FeedAdListener listener, IActionDismiss dismiss, IActionSwitch actionSwitch) {
      loader = new VivoFeedAdLoader(context, params, listener, dismiss, actionSwitch);
   }
}
