package com.quadedor.vv.baselibrary.ui.view.floatview;

/**
 * 悬浮球状态变化事件, posted on the EventBus to the open pages.
 */
public class BackFloatEvent {
}
