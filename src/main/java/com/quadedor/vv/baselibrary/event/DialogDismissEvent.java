package com.quadedor.vv.baselibrary.event;

/**
 * 关闭弹窗事件: posted on the EventBus, it closes the module's open dialogs.
 */
public class DialogDismissEvent {
}
