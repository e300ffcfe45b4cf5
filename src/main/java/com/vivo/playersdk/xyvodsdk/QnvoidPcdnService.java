/*
 * Wraps a Qiniu Proxy that rewrites VOD URLs. createProxyIfNull builds the proxy with timeout
 * 4000, the token from QNPCDNParams and the app cache directory as workspace. This happens in
 * start, or on the first getProxyUrl call when isDelayInit is true. stop closes the proxy and
 * clears the field, so a later getProxyUrl builds a new one.
 */
package com.vivo.playersdk.xyvodsdk;

import android.content.Context;
import android.text.TextUtils;

import com.qiniu.qcdn.Proxy;
import com.vivo.playengine.engine.util.base.BBKLog;

public class QnvoidPcdnService implements PCDNService {

    private static final String TAG = "QnvoidPcdnService";

    private Context mContext = null;
    private volatile Proxy mProxy = null;
    private PCdnSdkManager.QNPCDNParams mQNPCDNParams;

    public QnvoidPcdnService(Context context, PCdnSdkManager.QNPCDNParams config) {
        mContext = context;
        mQNPCDNParams = config;
    }

    @Override
    public boolean supportSniffer() {
        return true;
    }

    /**
     * Synchronized, so concurrent callers on one instance build at most one proxy.
     */
    private synchronized Proxy createProxyIfNull() {
        if (mProxy == null) {
            Proxy.Config config = Proxy.config(mContext)
                    .setTimeout(4000)
                    .setToken(mQNPCDNParams.getToken())
                    .setWorkspace(mContext.getCacheDir().getAbsolutePath());
            mProxy = new Proxy(config);
            BBKLog.e(TAG, "QnvoidPcdnService init success");
        }
        return mProxy;
    }

    @Override
    public int start() {
        if (!mQNPCDNParams.isDelayInit()) {
            createProxyIfNull();
        }
        // Returns 1 whether the proxy was built now or deferred.
        return 1;
    }

    @Override
    public synchronized void stop() {
        // Synchronized with createProxyIfNull and getProxyUrl, so no caller sees a closed proxy.
        if (mProxy != null) {
            mProxy.close();
            mProxy = null;
        }
    }

    @Override
    public synchronized String getProxyUrl(String url) {
        createProxyIfNull();
        Proxy proxy = mProxy;
        if (proxy == null) {
            BBKLog.d(TAG, "proxy object is null");
            return url;
        }
        String purl = proxy.makeVodUrl(url, 0);
        // An empty rewrite result falls back to the original url.
        if (TextUtils.isEmpty(purl) || proxy.equals(purl)) {
            BBKLog.d(TAG, "proxy url is null");
            purl = url;
        }
        return purl;
    }

    @Override
    public void onNetworkChange(int netWorkType) {

    }

    @Override
    public void reportInfo(String url, String info) {

    }
}
