/*
 * Callbacks a card host implements; LightInteractionController queries isHasDialogShowing to block
 * the component and calls hideOrShowTopViews when it shows or closes the component.
 */
package com.quadedor.vv.ad.listener;

/**
 * 对广告View的操作的回调接口 .
 */
public interface AdCardViewListener {
    // 判断是否有弹窗存在
    boolean isHasDialogShowing();

    // 对view的回调
    void onVisibilityChanged(boolean visibility);

    // 当卡片类型变化时的回调
    void onCardTypeChanged(int cardType);

    // 全屏 非全屏的回调
    void setFullScreen(boolean fullScreen);

    void onDismiss();

    // 隐藏或显示顶部视图
    void hideOrShowTopViews(boolean isShow, boolean isAnimation);

}
