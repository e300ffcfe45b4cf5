/*
 * Forwards Cronet per-request transfer reports to the usage sample collector. A lazily created
 * singleton installs one callback on the Cronet bandwidth manager. Each report becomes a sample
 * with the current network type, a hash of the transfer info, the URL, a time window and the byte
 * count.
 */
package app.cronet;

import util.AppConfig;

import org.chromium.vivo.CronetBandwidthEvaluateManager;
import org.chromium.vivo.CronetInfoReceivedCallback;

import usage.stats.SampleCollector;

/**
 * This class collects network information.
 */
public class CronetBandwidthReporter {
    private static volatile CronetBandwidthReporter instance;

    private boolean registered = false;

    public static CronetBandwidthReporter getInstance() {
        if (instance == null) {
            synchronized (CronetBandwidthReporter.class) {
                if (instance == null) {
                    instance = new CronetBandwidthReporter();
                }
            }
        }
        return instance;
    }

    public void registerCallback() {
        if (registered) {
            return;
        }
        CronetInfoReceivedCallback callback = new CronetInfoReceivedCallback() {
            @Override
            public void onCronetInfoData(String requestUrl
                    , String transInfo
                    , long dataSizeBytes
                    , int duration) {
                int type = AppConfig.getInstance().getNetworkType();
                // The window ends now and starts duration milliseconds earlier: duration 250 read
                // at time 10000 gives a start of 9750.
                long startTime = System.currentTimeMillis() - duration;
                long endTime = System.currentTimeMillis();
                SampleCollector.getInstance().addSample(type, transInfo.hashCode(), requestUrl
                        , startTime, endTime, dataSizeBytes);
            }
        };
        CronetBandwidthEvaluateManager.getInstance().setTransInfoCallback(callback);
        // The flag is set only after the callback is handed over, so later calls return early and
        // keep the first callback.
        registered = true;
    }

}
