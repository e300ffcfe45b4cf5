/*
 * Sends an activation report to the server. reportActivate fires a request with no parameters at
 * the activate endpoint and only logs the outcome, so callers get no result back.
 */
package com.quadedor.vv.export.referral;

import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;

import com.quadedor.vv.netlibrary.NetConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;

public abstract class ReferralHelper {

  private static final String baseUrl = NetConfig.getBaseUrl();

  /**
   * Built once at class load, so the base URL is read only at that moment; the config asks for a
   * POST, request signing and monitoring.
   */
  private static final UrlConfig activateReportConfig = new UrlConfig(baseUrl + "/api/activate/report")
    .usePost()
    .setSign()
    .setMonitor()
    .build();

  public static void reportActivate() {
    EasyNet.startRequest(activateReportConfig, null, new INetCallback<Object>() {
      @Override
      public void onFailure(NetException e) {
        VideoLog.logFormat("ReferralHelper", "activate report onFailure : %s", e.getMessage());
      }

      @Override
      public void onSuccess(NetResponse<Object> response) {
        VideoLog.logInfo("ReferralHelper", "activate report onSuccess");
      }
    });
  }
}
