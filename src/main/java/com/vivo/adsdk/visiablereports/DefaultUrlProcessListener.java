package com.vivo.adsdk.visiablereports;

import cn.com.mma.mobile.tracking.api.UrlProcessListener;

/**
 * The URL hook VisibleReports hands the MMA SDK when that SDK is there; it changes no URL.
 */
public class DefaultUrlProcessListener implements UrlProcessListener {
}
