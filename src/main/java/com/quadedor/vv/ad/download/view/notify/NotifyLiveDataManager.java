/*
 * Hands out one notifier per download key from a static cache, updating a cached notifier's
 * request on each lookup and recording alias-to-key pairs. Requests with no key get the shared
 * empty notifier.
 */
package com.quadedor.vv.ad.download.view.notify;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.quadedor.vv.ad.download.DownloadConfig2;

/**
 * 按下载 key 缓存 LiveData，并记录别名对应的 key
 */
public abstract class NotifyLiveDataManager {

    private static ArrayMap<String, UgcSdkNotifyLiveData> liveDataMap = new ArrayMap<>(2);

    private static ArrayMap<String, String> downloadIdMap = new ArrayMap<>(2);

    public static UgcSdkNotifyLiveData getLiveData(DownloadConfig2 request) {
        if (request == null || TextUtils.isEmpty(request.key)) {
            return EmptyNotifyLiveData.getInstance();
        }

        if (!TextUtils.isEmpty(request.alias)) {
            downloadIdMap.put(request.alias, request.key);
        }

        UgcSdkNotifyLiveData item = liveDataMap.get(request.key);
        if (item != null) {
            // Swapping in the newest request keeps existing observers while later status work uses
            // it; totalSize still comes from the first request.
            item.request = request;
            return item;
        }
        item = new UgcSdkNotifyLiveData(request);
        liveDataMap.put(request.key, item);
        return item;
    }
}
