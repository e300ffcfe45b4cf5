/*
 * Fetches feed ads for a set of positions on a background task, reports each stage per position,
 * and gives the listener one outcome per load. loadAd builds the settings, and fetchAds checks the
 * network, arms a main-thread timeout, sends the request and blocks for the response. It then
 * parses the ads, filters them by validity period, sorts them and wraps them as responses. The
 * atomic resultSent flag is shared by the fetch task, the request failure callback and the timeout
 * task; each claims it with compareAndSet before notifying, so only the first of them reaches the
 * listener. The timeout length comes from position config at construction.
 */
package com.vivo.adsdk.ads.group.feed.vivo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.ads.group.feed.FeedAdListener;
import com.vivo.adsdk.ads.group.feed.IFeedAdResponse;
import com.vivo.adsdk.ads.info.InfoAdSettings;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.DataLoadError;
import com.vivo.adsdk.common.net.RequestTaskUtils;
import com.vivo.adsdk.common.net.VivoAdParseError;
import com.vivo.adsdk.common.net.request.AdStringRequest;
import com.vivo.adsdk.common.parser.InfoAdParser;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.Utils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.adsdk.vivohttp.RequestCallback;
import com.vivo.ic.NetUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoFeedAdLoader {

   private FeedAdParams params;

   private FeedAdListener listener;

   private IActionDismiss dismissAction;

   private IActionSwitch switchAction;

   /**
    * Milliseconds before timeoutTask reports a timeout; the constructor may replace the 1500
    * default with a position's configured max load time.
    */
   private int loadTimeout = 1500;

   /**
    * The network wait in fetchAds uses the longer of this value and loadTimeout.
    */
   private int queryTimeout = 1500;

   private String requestId;

   private Handler mainHandler;

   /**
    * Reset to false each time a timeout is armed and set true by whichever path delivers first,
    * after which later success, failure or timeout is dropped.
    */
   private final AtomicBoolean resultSent = new AtomicBoolean(false);

   private Context context;

   /**
    * Sends a single request report covering all positions, as one string, with the current request
    * ID; fetchAds calls it only after the timeout is armed.
    */
   private void reportSspRequest() {
      DataReportUtil.sdk2Ssp(params.getPositionListAsString(), requestId);
   }

   /**
    * Takes effect on the next fetch, since the delay is read when the timeout is posted.
    */
   public void setLoadTimeout(int timeout) {
      loadTimeout = timeout;
   }

   public void setRequestId(String requestId) {
      this.requestId = requestId;
   }

   /**
    * Each call starts a new request and resets the shared flag, so overlapping calls share one
    * flag and one timeout task.
    */
   public void loadAd() {
      InfoAdSettings settings = new InfoAdSettings(params.getMediaId(), params.getPositionListAsString());
      fetchAds(settings);

   }

   private void fetchAds(final InfoAdSettings info) {
      ThreadUtils.adInfoExecute(new Runnable() {
         @Override
         public void run() {
            try {
               // With no connection, 2G or 3G, the load ends before the timeout is armed, with
               // reason "4" per position and error 11; notifyNoAd is called directly because the
               // flag is not yet in play.
               if (NetUtils.isConnectNull(context) || Utils.is2G(context)
                       || Utils.is3G(context)) {
                  VOpenLog.d("InfoAd", "Not satisfied");
                  List<String> posList = params.getPositionIdList();
                  for (int index = 0; index < posList.size(); index++) {
                     DataReportUtil.sdk2media(posList.get(index), params.getSceneId(), requestId, "0", "4", "", "");
                  }
                  notifyNoAd(new AdError(11, "Not satisfied"));
                  return;
               }
               // Arms the main-thread timeout before the request; whichever of it and the worker
               // reports first is the only result the listener gets.
               resultSent.set(false);
               mainHandler.postDelayed(timeoutTask, loadTimeout);
               reportSspRequest();
               Future<String> future = requestInfoAd(info, info.getAdType());
               // Blocks the worker thread up to the longer of queryTimeout and loadTimeout; a
               // TimeoutException falls into the generic catch below.
               String response = future.get(Math.max(queryTimeout, loadTimeout), TimeUnit.MILLISECONDS);
               // Removed here on success; on failure paths deliverNoAd removes it.
               mainHandler.removeCallbacks(timeoutTask);
               // The parser's result is cast unchecked to a list of ADModel; a malformed body
               // raises JSONException or VivoAdParseError, which are handled below.
               InfoAdParser parser = new InfoAdParser(info.getAdType(), info.isCheck());
               List<ADModel> adList = (List<ADModel>) parser.doParseData(new JSONObject(response));
               // A null or empty list reports reason "6" for every position and ends with error 2.
               if (adList == null || adList.size() == 0) {
                  List<String> posList = params.getPositionIdList();
                  for (int index = 0; index < posList.size(); index++) {
                     DataReportUtil.sdk2media(posList.get(index), params.getSceneId(), requestId, "0", "6", "", "");
                  }
                  deliverNoAd(new AdError(2, "no AD"));
                  VOpenLog.d("InfoAd", "return ad list is empty");
                  return;
               }
               List<ADModel> fiteList = new ArrayList<ADModel>();
               Iterator<ADModel> it = adList.iterator();
               while (it.hasNext()) {
                  ADModel item = it.next();
                  // An ad is kept when it has no interval list or isWithinValidityPeriod holds, so
                  // an ad with intervals that fails that check is dropped.
                  if (item.getADIntervalList() == null || item.getADIntervalList().isEmpty() || item.isWithinValidityPeriod()) {
                     fiteList.add(item);
                  } else {
                     VOpenLog.d("InfoAd", "The ad is valid period");
                  }
               }
               if (fiteList.size() == 0) {
                  deliverNoAd(new AdError(2, "no AD"));
                  VOpenLog.d("InfoAd", "fit ad list is empty");
                  return;
               }
               // Ordering follows ADModel's own comparison, and the listener receives the
               // responses in this order.
               Collections.sort(fiteList);
               List<IFeedAdResponse> result = new ArrayList<IFeedAdResponse>();
               // Copied so that removing delivered positions leaves the params list untouched;
               // remove(Object) drops the first match. For example, positions [A, B, C] with ads
               // for A and C leave [B], which is then reported as unfilled with reason "6".
               List<String> posList = new ArrayList<>(params.getPositionIdList());
               for (int index = 0; index < fiteList.size(); index++) {
                  ADModel ad = fiteList.get(index);
                  DataReportUtil.ssp2Sdk(requestId, ad.getPositionID(), ad, "1", "");
                  ad.setTrackingExtParams(params.getTrackingExtParams());
                  result.add(new VFeedAdResponse(context, fiteList.get(index), params, requestId, dismissAction, switchAction));
                  posList.remove(ad.getPositionID());
               }
               for (int i = 0; i < posList.size(); i++) {
                  DataReportUtil.ssp2Sdk(requestId, posList.get(i), null, "0", "6");
                  DataReportUtil.sdk2media(posList.get(i), params.getSceneId(), requestId, "0", "6", "", "");
               }
               // If the timeout already claimed the flag, the parsed ads are dropped, although the
               // per-ad and per-position reports above have already been sent.
               if (resultSent.compareAndSet(false, true) && listener != null) {
                  listener.onADLoaded(result);
               }
            } catch (VivoAdParseError e) {
               // The code string stays empty when the error carries no DataLoadError, and this
               // path reports only the single position ID from params.
               DataLoadError dataError = e.getDataLoadError();
               String code = "";
               if (dataError != null) {
                  code += dataError.getResultCode();
               }
               DataReportUtil.ssp2Sdk(requestId, params.getPositionId(), null, "0", code);
               deliverNoAd(new AdError(31, "parse ad error"));

            } catch (JSONException e) {
               List<String> posList = params.getPositionIdList();
               for (int index = 0; index < posList.size(); index++) {
                  DataReportUtil.sdk2media(posList.get(index), params.getSceneId(), requestId, "0", "7", "", "");
               }
               deliverNoAd(new AdError(31, "ad info error"));
            } catch (Exception e) {
               VADLog.d("InfoAd", "get AdQueryTimeout", e);
               deliverNoAd(new AdError(31, "load ad error"));
            }


         }
      });
   }

   /**
    * On a failed request the callback reports its own onNoAD; the pending future wait then
    * fails as well, but the result flag keeps the listener from hearing about it twice.
    */
   private Future<String> requestInfoAd(InfoAdSettings settings, int type) {
      return AdStringRequest.from()
              .setExt(settings.getExt())
              .setAdType(type)
              .setPositionId(settings.getPositionID())
              .setNeedAppStoreVersionCode(settings.isNeedAppStoreVersionCode())
              .setSupportNewDislike(params.getSupportNewDislike())
              .requestGet()
              .addParams(params.getExtraArgs())
              .setUrl(RequestTaskUtils.getRequestUrl(type))
              .setRequestCallback(new RequestCallback<String>() {
                 @Override
                 public void onFailed(int errorCode, long costTime, String errorMsg) {
                    VOpenLog.e("InfoAd", "get ReadTimeAd from server fail!! error code = " + errorCode);
                    // Goes through deliverNoAd, so a failure that arrives after the timeout or the
                    // fetch task has reported is dropped.
                    deliverNoAd(new AdError(14, "request error"));
                 }

                 @Override
                 public void onSuccess(String response) {
                    VOpenLog.d("InfoAd", "request ad success");
                 }
              })
              .submit();
   }

   /**
    * Bypasses resultSent; only the pre-timer network check calls it directly, and the other
    * failure paths go through deliverNoAd to keep the single-result rule.
    */
   public void notifyNoAd(AdError error) {
      if (listener != null) {
         listener.onNoAD(error);
      }
   }

   /**
    * Removing the pending timeout keeps it from firing later; if the flag was already claimed,
    * nothing happens.
    */
   private void deliverNoAd(AdError error) {
      if (resultSent.compareAndSet(false, true)) {
         mainHandler.removeCallbacks(timeoutTask);
         notifyNoAd(error);
      }
   }


   public VivoFeedAdLoader(Context context, FeedAdParams params, FeedAdListener listener, IActionDismiss dismiss, IActionSwitch switchAction) {
      // The handler is bound to the main looper, so timeoutTask runs on the main thread, while
      // other results arrive on the fetch task's thread or the request callback's thread.
      this.mainHandler = new Handler(Looper.getMainLooper());
      this.context = context;
      this.params = params;
      this.listener = listener;
      this.dismissAction = dismiss;
      this.switchAction = switchAction;

      // Scans positions in list order and uses the first positive max load time, so configs of 0,
      // 2000 and 3000 give 2000 ms. Positions without a config are skipped, and if none qualifies
      // the timeout stays at 1500.
      List<String> posList = params.getPositionIdList();
      for (int i = 0; i < posList.size(); i++) {
         PositionConfig positionConfig = VivoADSdkConfig.getInstance().getPositionConfigFromID(posList.get(i));
         if (positionConfig != null) {
            long maxLoadTime = positionConfig.getMaxLoadTime();
            if (maxLoadTime > 0) {
               setLoadTimeout((int) maxLoadTime);
               break;
            }
         }
      }
   }


   /**
    * Instance field initializers run before the constructor body, so the task exists before any
    * load. When it fires, it reports reason "5" per position and error 13, unless another path
    * already claimed the flag.
    */
   private Runnable timeoutTask = new Runnable() {
      @Override
      public void run() {
         if (!resultSent.compareAndSet(false, true)) {
            return;
         }
         List<String> posList = params.getPositionIdList();
         for (int index = 0; index < posList.size(); index++) {
            DataReportUtil.sdk2media(posList.get(index), params.getSceneId(), requestId, "0", "5", "", "");
         }
         notifyNoAd(new AdError(13, "get Ad Timeout"));
      }
   };
}
