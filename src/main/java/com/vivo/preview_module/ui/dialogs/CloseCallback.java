/*
 * Two callbacks a close-reason dialog fires: confirm and dismiss.
 */
package com.vivo.preview_module.ui.dialogs;

/***
 * 关闭回调接口
 */
public interface CloseCallback {

    void onConfirm();

    void onDismiss();
}
