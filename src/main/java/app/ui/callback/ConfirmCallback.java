/*
 * Callback that a caller implements to learn whether the user cancelled or confirmed.
 */
package app.ui.callback;

public interface ConfirmCallback {
    /**
     * 取消
     */
    void onCancel();

    /**
     * 确认
     */
    void onConfirm();
}
