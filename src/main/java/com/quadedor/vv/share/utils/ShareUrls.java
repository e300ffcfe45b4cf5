/*
 * Defines signed, monitored endpoint configs on the UGC video host for counting shares and for two
 * dislike calls, both dislike calls sent as POST.
 */
package com.quadedor.vv.share.utils;

import com.quadedor.vv.commonconfig.network.NetworkHostConfig;
import com.quadedor.vv.netlibrary.UrlConfig;

public abstract class ShareUrls {
  /**
   * The host is read once, when the class loads, and all three URLs are built from that value.
   */
  private static final String baseUrl = NetworkHostConfig.getUgcVideoHost();
  public static final UrlConfig shareCountUrl =
      new UrlConfig(baseUrl + "/api/count/shared/incr").setSign().setMonitor().build();
  public static final UrlConfig dislikeUrl =
      new UrlConfig(baseUrl + "/api/video/disLike").setSign().usePost().setMonitor().build();

  public static final UrlConfig dislikeVideoUrl =
      new UrlConfig(baseUrl + "/api/dislike/video").setSign().usePost().setMonitor().build();

}
