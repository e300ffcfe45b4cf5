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
        // setCancelable(false) means the popup cannot be cancelled the usual way. Only the content
        // view can close it.
        PopupBuilder.create(activity).setCancelable(false).transparentBackground().noListener().setContent(content).show();
    }
}
