/*
 * A single argument-free callback that says nothing of why the popup closed.
 */
package com.vivo.adsdk.ads.unified.nativead;

/**
 * 负反馈弹窗关闭的回调。
 */
public interface PopupWindowDismissListener {
    void onDismiss();
}
