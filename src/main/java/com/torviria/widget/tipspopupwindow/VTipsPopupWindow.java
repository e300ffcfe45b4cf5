/*
 * Text tip popup that adds nothing beyond its constructor, inheriting all behaviour from
 * TipsContextBase.
 */
package com.torviria.widget.tipspopupwindow;

import android.content.Context;

/**
 * 文字提示弹窗，各方法见 BaseTipsPopupWindow
 */
public class VTipsPopupWindow extends TipsContextBase {

    public VTipsPopupWindow(Context context) {
        super(context);
    }
}
