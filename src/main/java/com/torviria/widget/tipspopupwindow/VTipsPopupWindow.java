package com.torviria.widget.tipspopupwindow;

import android.content.Context;
import android.view.View;

/**
 * 文字提示弹窗：另一版本中的 VTipsPopupWindow，其调用方仍以该版本的方法名（E/G/H/N）调用；
 * 各方法转到 BaseTipsPopupWindow 的对应方法
 */
public class VTipsPopupWindow extends TipsContextBase {

    public VTipsPopupWindow(Context context) {
        super(context);
    }

    /** 设置箭头位置，见 setArrowGravity */
    public void E(int gravity) {
        setArrowGravity(gravity);
    }

    /** 设置提示按钮的点击回调，见 setButtonClickListener */
    public void G(View.OnClickListener listener) {
        setButtonClickListener(listener);
    }

    /** 以文字创建提示内容，见 createTips */
    public TipsViewWrap H(CharSequence text) {
        return createTips(text);
    }

    /** 在锚点处自适应显示，见 showPointToAdaptive */
    public void N(View anchor, int xOffset, int yOffset) {
        showPointToAdaptive(anchor, xOffset, yOffset);
    }
}
