/*
 * Adapts P2PManager.getInstance() to PCDNService. start initializes it with the stored Context and
 * reports 1 on success or 0 on failure. getProxyUrl asks it for a proxy URL, and stop
 * uninitializes it. onNetworkChange and reportInfo have empty bodies.
 */
package com.vivo.playersdk.xyvodsdk;

import android.content.Context;
import android.text.TextUtils;

import com.cnc.p2p.sdk.P2PManager;
import com.vivo.playengine.engine.util.base.BBKLog;

public class CncPcdnService implements PCDNService {

    private static final String TAG = "CncPcdnService";
    private static final String TOKEN = "vivo";
    private Context mCtx = null;

    public CncPcdnService(Context ctx) {
        mCtx = ctx ;
    }

    @Override
    public boolean supportSniffer() {
        return true;
    }

    @Override
    public int start() {
        // The boolean from init becomes 1 or 0. PCdnSdkManager.startPcdn does not read this value,
        // so it only decides which log line is written.
        int result = P2PManager.getInstance().init(mCtx)? 1 : 0;
        if(result == 0) {
            BBKLog.e(TAG, "CncPcdnService init failed");
        } else {
            BBKLog.e(TAG, "CncPcdnService init success");
        }

        return result;
    }

    @Override
    public void stop() {
        P2PManager.getInstance().uninit();
    }

    @Override
    public String getProxyUrl(String url) {
        String purl = P2PManager.getInstance().loadUrl(url);
        // A null or empty loadUrl result falls back to the original url, so callers get that url
        // back instead of an empty string.
        if (TextUtils.isEmpty(purl)){
            BBKLog.d(TAG,"proxy url is null");
            purl = url;
        }
        return  purl;
    }

    @Override
    public void onNetworkChange(int netWorkType) {

    }

    @Override
    public void reportInfo(String url, String info) {

    }
}
