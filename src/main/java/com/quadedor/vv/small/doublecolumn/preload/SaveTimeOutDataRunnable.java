/*
 * Logs both timeout lists, then writes the time list and the count list as JSON under the two keys
 * that initPreloadData reads back. The lists are serialized when run executes, so the values
 * written are the manager's state at that moment.
 */
package com.quadedor.vv.small.doublecolumn.preload;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.netlibrary.JsonUtils2;

public final class SaveTimeOutDataRunnable implements Runnable {

    final DoubleColumnPreloadManager ugcSdkPreloadManager;

    public SaveTimeOutDataRunnable(DoubleColumnPreloadManager ugcSdkPreloadManager) {
        this.ugcSdkPreloadManager = ugcSdkPreloadManager;
    }

    @Override
    public final void run() {
        VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "saveTimeOutDataV3ToSp " + JsonUtils2.toJson(ugcSdkPreloadManager.timeOutCountList) + " JsonUtils.encode(mTimeOutTimeList) " + JsonUtils2.toJson(ugcSdkPreloadManager.timeOutTimeList));
        // The time list is written first and the count list second, the same order
        // TimeOutCountSaveTask uses.
        SpUtils.putString("ugc_sdk_time_out_v3_day_key", JsonUtils2.toJson(ugcSdkPreloadManager.timeOutTimeList));
        SpUtils.putString("ugc_sdk_time_out_v3_count_key", JsonUtils2.toJson(ugcSdkPreloadManager.timeOutCountList));
    }
}
