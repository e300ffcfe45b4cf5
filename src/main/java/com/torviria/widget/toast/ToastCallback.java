package com.torviria.widget.toast;

/**
 * Vtoast周期回调
 */
public abstract class ToastCallback {
}
