/*
 * Integer ids that PCdnSdkManager.startPcdn compares against to choose which PCDNService to build.
 */
package com.vivo.playersdk.xyvodsdk;

public interface PCDNProvider {
    int PROVIDER_XYVOD = 1;
    int PROVIDER_QINIU = 2;
    int PROVIDER_CNC = 3;
}
