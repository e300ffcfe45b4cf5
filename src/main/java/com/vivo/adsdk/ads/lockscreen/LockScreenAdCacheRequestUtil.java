/*
 * Queries whether cached lock-screen ads are still valid: requestStatus builds a GET request with
 * the position ID and query list, sets the callback, then submits it. The anonymous callback
 * adapts the HTTP result to LockRequestCacheAdValidListener, forwarding the map, or the code and
 * timestamp without the message. A null listener makes both results no-ops.
 */
package com.vivo.adsdk.ads.lockscreen;

import com.vivo.adsdk.common.net.ViVoADRequestUrl;
import com.vivo.adsdk.vivohttp.RequestCallback;

import java.util.List;
import java.util.Map;

public class LockScreenAdCacheRequestUtil {

    public static void requestStatus(String positionId, List<CacheLockScreenQueryData> dataList,
                                     final LockRequestCacheAdValidListener callback) {
        LockScreenAdCacheStatusRequest
                .create()
                .setPositionId(positionId)
                .setQueryDataList(dataList)
                .setUrl(ViVoADRequestUrl.QUERY_LOCKSCREEN_AD_VALID_URL)
                .requestGet()
                .setRequestCallback(new RequestCallback<Map<String, Integer>>() {
                    @Override
                    public void onSuccess(Map<String, Integer> response) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailed(int code, long timestamp, String msg) {
                        if (callback != null) {
                            callback.onFail(code, timestamp);
                        }
                    }
                })
                .submit();
    }
}
