package com.quadedor.vv.aggregation.dialog;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.popupview.PopupBuilder;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupView;

/**
 * 归合弹框帮助类
 */
public abstract class AggregationPopupHelper {
    /**
     * 显示不可取消的弹框
     */
    public static void show(Context activity, PopupView content) {
        // Neither a tap outside nor the back key closes the popup. Only the content view can close it.
        PopupBuilder.with(activity).dismissOnTouchOutside(false).dismissOnBackPressed(false).disableShadow()
                .asCustom(content).show();
    }
}
