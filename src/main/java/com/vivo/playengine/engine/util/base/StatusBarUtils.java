/*
 * Holds system-UI flag combinations and colour marker constants for the status bar. It also looks
 * up the status-bar height in pixels from the platform "android" dimen resource and caches the
 * first non-zero result.
 */
package com.vivo.playengine.engine.util.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.View;

import com.vivo.playengine.model.PlayContext;

public class StatusBarUtils {
    /**
     * Same flags as OPTION_WHITE_TEXT plus SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which needs API 23.
     */
    @TargetApi(23)
    public static final int OPTION_BLACK_TEXT = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE
            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; // 状态栏文字为黑色
    /**
     * Color for "black text or icon"
     */
    public static final int COLOR_BLACK = -2;
    /**
     * Color for "transparent"
     */
    public static final int COLOR_TRANSPARENT = -3;
    public static final int COLOR_WHITE = -1; //状态栏为白色
    private static final String TAG = "StatusBarUtils";
    public static final int OPTION_WHITE_TEXT = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE; //状态栏和文字为白色
    private static int sStatusBarHeight = 0;

    public static int getStatusBarHeight() {
        // Zero doubles as "not cached", so when the resource is missing or the lookup throws, the
        // 0 result is not kept and the next call tries again.
        if (sStatusBarHeight != 0) {
            return sStatusBarHeight;
        }

        int height = 0;
        final Context context = PlayContext.getAppCtx();
        try {
            int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

            if (resId > 0) {
                // 根据资源ID获取响应的尺寸值
                height = context.getResources().getDimensionPixelSize(resId);
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        sStatusBarHeight = height;
        return height;
    }
}
