package com.torviria.widget.tipspopupwindow;

/**
 * @hide
 */
public abstract class TipsPopupCore {
}
