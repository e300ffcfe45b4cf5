/*
 * Delegates each PCDNService call to the static XYVodSDK API. The static isStarted flag is shared
 * by all instances, so init runs once until stop calls release and clears the flag. reportInfo
 * turns a report into flow totals keyed by its url argument.
 */
package com.vivo.playersdk.xyvodsdk;

import com.onething.xyvod.XYVodSDK;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.quadedor.vv.netlibrary.JsonUtils;

public class XyvoidPcdnService implements PCDNService {

    private static final String TAG = "XyvoidPcdnService";

    private static boolean isStarted = false;
    private static Boolean isLoaded = null;

    @Override
    public boolean supportSniffer() {
        return true;
    }

    @Override
    public int start() {
        // Because the flag is static, an instance created for a second vid reuses the already
        // initialized SDK.
        if (!isStarted){
            BBKLog.i(TAG, "initXYVodSdk : " + XYVodSDK.init());
            isStarted = true;
        }
        return 1;
    }

    @Override
    public void stop() {
        int ret = XYVodSDK.release();
        isStarted = false;
        BBKLog.i(TAG, "releaseXYVodSdk : " + ret);
    }

    @Override
    public String getProxyUrl(String url) {
        // The SDK result is returned as is, with no fallback to the original url when it is empty.
        return XYVodSDK.playUrlRewrite(url, 2);
    }

    @Override
    public void onNetworkChange(int netWorkType) {
        XYVodSDK.notifyNetworkChanged(netWorkType);
    }

    @Override
    public void reportInfo(String url, String info) {
        // The info string is passed through XYVodSDK.decryptInfo before JSON decoding; if decoding
        // returns null, nothing is recorded.
        String decryptString = XYVodSDK.decryptInfo(info);
        XYVodSDKIInfoBean bean = JsonUtils.decode(decryptString, XYVodSDKIInfoBean.class);
        if (bean != null){
            // The url serves as the vid key, so getFlowInfo must be given the same string to read
            // these totals.
            PCdnSdkManager.getInstance().setFlowInfo(bean.downCdn, bean.downPeer,url);
        }
    }
}
