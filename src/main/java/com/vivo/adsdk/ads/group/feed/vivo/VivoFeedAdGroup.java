/*
 * Adapts the vivo feed loader to BaseFeedAdComponent. The constructor wraps the caller's listener
 * in one that keeps the delivered list, sends one fill report per configured position and then
 * passes the list on; failures go straight through. The request ID is set on both the base
 * component and the loader, so it must be set before loadAd for the loader's requests and reports
 * to carry it.
 */
package com.vivo.adsdk.ads.group.feed.vivo;

import android.content.Context;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.ads.group.base.BaseFeedAdComponent;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.ads.group.feed.FeedAdListener;
import com.vivo.adsdk.ads.group.feed.IFeedAdResponse;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DataReportUtil;

import java.util.List;

public class VivoFeedAdGroup extends BaseFeedAdComponent {

   private VivoFeedAdDelegate adDelegate;

   private FeedAdListener listener;

   private List<IFeedAdResponse> responseList;

   @Override
   public void loadAd() {
      if (adDelegate != null) {
         adDelegate.loadAd(true);
      }
   }

   @Override
   public void setRequestId(String requestId) {
      // The base component keeps its own copy of the ID, while the delegate's copy is the one the
      // loader puts into its request and reports.
      super.setRequestId(requestId);
      if (adDelegate != null) {
         adDelegate.setRequestId(requestId);
      }
   }

   public VivoFeedAdGroup(Context context, FeedAdParams params, FeedAdListener listener, IActionDismiss dismiss, IActionSwitch actionSwitch) {
      super(context, params, listener);
      this.listener = listener;
      adDelegate = new VivoFeedAdDelegate(context, params, new FeedAdListener() {
         @Override
         public void onADLoaded(List<IFeedAdResponse> ad) {
            responseList = ad;
            List<String> posList = params.getPositionIdList();
            for (int index = 0; index < posList.size(); index++) {
               IFeedAdResponse response = ad.get(0);
               ADModel adModel = (ADModel) response.getAdData();
               // A response with no ad data yields file tag 0 in the report, so each position is
               // still reported, with tag 0.
               int fileTag = adModel != null ? adModel.getFileTag() : 0;
               DataReportUtil.sdk2media(posList.get(index), params.getSceneId(), positionId, "1", "", "", "", fileTag);
            }
            if (listener != null) {
               listener.onADLoaded(ad);
            }
         }

         @Override
         public void onNoAD(AdError error) {
            if (listener != null) {
               listener.onNoAD(error);
            }
         }
      }, dismiss, actionSwitch);
   }
}
