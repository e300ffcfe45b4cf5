/*
 * Process-wide registry mapping a video id to the PCDNService started for it, plus per-id running
 * totals of CDN and peer bytes. startPcdn builds, starts and records a backend. getPcdnService,
 * isUsePCdn and netWorkChange look that record up, and stopPcdn removes it and stops the service.
 * setFlowInfo, fed by XyvoidPcdnService.reportInfo, adds to the totals that getFlowInfo returns.
 */
package com.vivo.playersdk.xyvodsdk;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.playengine.engine.util.base.BBKLog;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class PCdnSdkManager {

    public static final String TAG = "XYVodSdkManager";
    public static final String PCDN_FLOW_INFO = "pcdn_flow_info";//pcdn播放中统计
    public static final String PCDN_MODE = "pcdn_mode";//0: PCDN_NONE 不使用PCDN 1: PCDN_SDK 使用云端sdk 2: PCDN_P2P 使用P2p
    public static final String PCDN_PROVIDER = "pcdn_provider"; //1: 使用迅雷 2:qn 3:cnc

    public static final int PCDN_MODE_NONE = 0;
    public static final int PCDN_MODE_SDK = 1;
    public static final int PCDN_MODE_P2P = 2;

    private final HashMap<String, PCDNService> mUsePCdnMap = new HashMap<>();
    private final HashMap<String, Integer> mPcdnModeMap = new HashMap<>();

    private final ConcurrentHashMap<String, Long> mP2pFlowMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Long> mCdnFlowMap = new ConcurrentHashMap<>();

    /* pcdn provider config params*/
    public static class QNPCDNParams implements PCDNParams {
        /**
         * Handed to Proxy.Config.setToken when QnvoidPcdnService builds its proxy.
         */
        public int token;
        /**
         * When true, QnvoidPcdnService.start leaves proxy creation to the first getProxyUrl call.
         */
        public boolean isDelayInit = false;

        public QNPCDNParams(int token) {
            setToken(token);
        }

        public QNPCDNParams(int token, boolean isDelayInit) {
            this(token);
            this.isDelayInit = isDelayInit;
        }

        public int getToken() {
            return token;
        }

        public boolean isDelayInit() {
            return isDelayInit;
        }

        public void setDelayInit(boolean delayInit) {
            isDelayInit = delayInit;
        }

        public void setToken(int token) {
            this.token = token;
        }
    }
    /**
     * Marker for provider settings given to startPcdn. Only the Qiniu branch reads it, and there
     * it must be a QNPCDNParams.
     */
    public interface PCDNParams{};
    /* pcdn config params end*/

    private static class PCdnSdkManagerHolder {
        /**
         * Holder-class idiom: the JVM creates the instance once, on the first getInstance call.
         */
        private static final PCdnSdkManager sInstance = new PCdnSdkManager();
    }

    public static PCdnSdkManager getInstance() {
        return PCdnSdkManagerHolder.sInstance;
    }

    private PCdnSdkManager() {
    }


    /**
     * Adds to the totals rather than replacing them, and an absent id counts as 0. Example: calls
     * with (100, 50) and then (200, 30) for one vid leave CDN 300 and P2P 80. A null or empty vid
     * is ignored.
     */
    public void setFlowInfo(long cdnBytes, long p2pBytes,String vid) {
        if(TextUtils.isEmpty(vid)){
            return;
        }
        long cBytes = mCdnFlowMap.get(vid)== null ? 0 : mCdnFlowMap.get(vid);
        long pBytes = mP2pFlowMap.get(vid) == null ? 0 : mP2pFlowMap.get(vid);
        mCdnFlowMap.put(vid, cdnBytes+cBytes);
        mP2pFlowMap.put(vid, p2pBytes+pBytes);
    }

    /**
     * Returns a new array {cdn, p2p}. Both values are 0 for a null, empty or unseen vid.
     */
    public long[] getFlowInfo(String vid){
        long[] ret = new long[2];
        if(TextUtils.isEmpty(vid)){
            return ret;
        }
        long cBytes = mCdnFlowMap.get(vid)== null ? 0 : mCdnFlowMap.get(vid);
        long pBytes = mP2pFlowMap.get(vid) == null ? 0 : mP2pFlowMap.get(vid);
        ret[0] = cBytes;
        ret[1] = pBytes;
        return ret;

    }

    /**
     * Forwards the network type only when a service is registered for vid. The log line is written
     * either way.
     */
    public void netWorkChange(String vid, int netWorkType) {
        PCdnSdkManager sdkManager = PCdnSdkManager.getInstance();
        PCDNService pcdnService = sdkManager.getPcdnService(vid);
        if(pcdnService != null) {
            pcdnService.onNetworkChange(netWorkType);
        }
        BBKLog.i(TAG, "netWorkChange : " + netWorkType);
    }

    public PCDNService getPcdnService(String vid) {
        PCDNService service = null;
        service = mUsePCdnMap.get(vid);
        return service;
    }

    /**
     * An unknown provider id leaves service null, so nothing is started or stored. For Qiniu, a
     * config that is not QNPCDNParams, including null, throws IllegalArgumentException before
     * anything is stored.
     */
    public void startPcdn(String vid, int provider, Context context, PCDNParams config) {
        PCDNService service = null;
        if (provider == PCDNProvider.PROVIDER_XYVOD) {
            service = new XyvoidPcdnService();
        } else if(provider == PCDNProvider.PROVIDER_QINIU) {
            if (config instanceof QNPCDNParams) {
                service = new QnvoidPcdnService(context, (QNPCDNParams) config);
            } else {
                throw new IllegalArgumentException("qn pcdn need QNPCDNParams, but is:" + config);
            }
        } else if (provider == PCDNProvider.PROVIDER_CNC) {
            service = new CncPcdnService(context);
        }
        // The value returned by start is not checked, so a service is stored even when start
        // returns 0. put replaces any earlier entry for the same vid.
        if(service != null && service.isLoaded()) {
            service.start();
            mUsePCdnMap.put(vid, service);
        }
    }

    /**
     * The entry is removed from mUsePCdnMap on stop, so isUsePCdn returns false for this vid.
     */
    public void stopPcdn(String vid) {
        // remove hands back the service at most once, so a repeated stopPcdn for the same vid
        // finds null and stops nothing.
        PCDNService service = mUsePCdnMap.remove(vid);
        if(service != null) {
            service.stop();
        }
    }

    public boolean isUsePCdn(String vId) {
        PCDNService service = null;
        service = mUsePCdnMap.get(vId);
        return service != null;
    }
}
