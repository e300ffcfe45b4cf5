/*
 * Callback set for an interaction component, covering its lifecycle from load and response through
 * showing, progress and clicks to dismissal. Only onAdClick has no default body, so it is the one
 * method every implementer must write; the others are empty, and isHandled returns false.
 * Dismissal has two separate hooks, onDismissWithReason with a type and onDismissed without one,
 * and nothing here links them, so an implementer that needs both must handle each.
 */
package com.quadedor.vv.ad.listener;

import android.view.View;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.ImmersiveViewContainer;
import com.vivo.adsdk.ads.immersive.IImmersiveAdResponseV2;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;

public interface InteractionCallback {

    //  主覆盖物监听回调
    default void onReplay() {

    }

    default void onLoad() {

    }

    default void onError(String msg, int code) {

    }

    default void onResponse(IImmersiveAdResponseV2 response, int status) {

    }

    /**
     * 状态变化的回调
     *
     * @param status
     */
    default void onStatusChanged(int status) {

    }

    default void onShowStart() {
    }

    /**
     * 交互组件消失
     *
     * @param dismissType
     * @param dismissReason
     * @param componentType
     */
    default void onDismissWithReason(UgcSdkUnifyAdUtils.DismissType dismissType,
            UgcSdkUnifyAdUtils.DismissReason dismissReason, String componentType) {
    }

    /**
     * 点击交互组件
     *
     * @param adModel
     * @param componentType
     */
    void onAdClick(AdsItem adModel, String componentType);

    /**
     * 此组件已被处理
     *
     * @return
     */
    default boolean isHandled() {
        // By default a component counts as unhandled unless the implementer overrides this.
        return false;
    }

    /**
     * 组件的消失
     *
     * @param dismissReason
     * @param componentType
     */
    default void onDismissed(UgcSdkUnifyAdUtils.DismissReason dismissReason, String componentType) {

    }

    /**
     * 进度变化
     *
     * @param position
     */
    default void onProgressUpdate(int position) {

    }

    /**
     * 点击
     */
    default void onClick() {

    }
    /**
     * 全屏到竖屏了
     */
    default void onExitFullScreen() {

    }
    /**
     * 唤起落地页
     */
    default void onAdOpen(String triggerSource, ImmersiveParams paramsSafety, int repeatClick) {

    }

    /**
     * Passes over the views that make up the rendered ad, together with a status value, for
     * implementers that must reach them directly.
     */
    default void onViewsReady(View rootView, View impArea, View videoView, View coverBottom,
            View downloadBg, View actionDescView, int status) {
    }

    default void onContainersReady(ImmersiveViewContainer renderRoot, ImmersiveViewContainer adRoot,
            int status) {
    }
}
