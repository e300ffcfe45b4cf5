/*
 * Callbacks the lock-screen ad flow uses to report an error code, load completion, loaded video
 * material and the mixed-sort result list.
 */
package com.vivo.adsdk.ads.lockscreen;

import com.vivo.adsdk.ads.BaseADListener;
import com.vivo.adsdk.common.model.ADModel;

import java.util.List;

public interface LockScreenADListener extends BaseADListener {

    void onADError(int errorCode);

    void onADLoaded();

    /**
     * 视频素材加载完毕
     */
    void onVideoLoaded(ADModel er);

    void onMixSortResult(boolean isSucess, List<ADModel> list, String exitReqId);
}
