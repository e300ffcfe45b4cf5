/*
 * Callback run when the privacy dialog closes, passed a boolean screen flag.
 */
package com.quadedor.vv.small.listener;

import androidx.annotation.Keep;

/**
 * 隐私弹窗关闭监听
 */
@Keep
public interface PrivacyDialogCloseListener {
    void onClose(boolean isVerticalScreen);
}
