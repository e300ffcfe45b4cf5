package com.torviria.widget.privacycompliance;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 隐私告知弹窗回调。
 * <p>
 * 子类可以覆盖感兴趣的方法。
 */
public interface PrivacyComplianceListener {
    /**
     * 当点击PositiveButton时调用
     */
    void onPositiveClicked();

    /**
     * 当点击NegativeButton时调用。
     */
    void onNegativeClicked();

    /**
     * CheckBox状态改变时回调
     *
     * @param item       状态改变的选项
     * @param isSelected 选择状态
     */
    default void onCheckBoxChanged(String item, boolean isSelected) {

    }

    /**
     * Called after onNegativeClicked and receives the raw dialog callback arguments.
     */
    default void onNegativeButton(DialogInterface dialog, int which) {
    }

    /**
     * Called after onPositiveClicked and receives the raw dialog callback arguments.
     */
    default void onPositiveButton(DialogInterface dialog, int which) {
    }

    /**
     * 监听Dialog按键事件。返回true表示消费此事件，Dialog将不执行默认的响应事件
     *
     * @param dialog
     * @param keyCode 按键
     * @param event   事件
     * @return 返回true表示消费此事件，Dialog将不执行默认的响应事件
     */
    default boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * 当Dialog取消时调用。只有Dialog可以被取消时才可以回调，不可取消时（如模态Dialog）不会回调此方法。
     *
     * @param dialog Dialog对象
     */
    default void onCancel(DialogInterface dialog) {

    }

    /**
     * 当Dialog被Dismiss时调用
     */
    void onDismiss();

    /**
     * Called when the inner dialog is shown.
     */
    default void onShow() {

    }

}
