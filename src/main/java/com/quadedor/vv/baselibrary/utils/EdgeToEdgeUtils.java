/*
 * Adjusts an activity's window for edge-to-edge layout: a flag for drawing system bar backgrounds,
 * a transparent navigation bar, no navigation bar contrast, and layout beneath the navigation bar.
 * Every public window change first checks isEdgeToEdgeSupported, which compares the SDK level read
 * once at class load against 35, so older systems are left untouched. setupEdgeToEdge installs a
 * listener on the content view that turns the chosen insets into padding via applyInsetsPadding.
 * The systemBarsType, navigationBarsType and statusBarsType constants are the values it
 * recognizes.
 */
package com.quadedor.vv.baselibrary.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * EdgeToEdge 相关工具类
 *
 */
public abstract class EdgeToEdgeUtils {
    public static final int sdkVersion = android.os.Build.VERSION.SDK_INT;

    public static void enableFullscreenLayout(Activity activity) {
        if (activity == null) {
            return;
        }
        //低版本系统沉浸式处理，在这里跳过
        if (!isEdgeToEdgeSupported()) {
            return;
        }
        // The flag is OR'd into the LayoutParams object the window already holds, so the other
        // flags are kept.
        activity.getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
    }

    public static void setNavigationBarTransparent(Activity activity) {
        if (activity == null) {
            return;
        }
        //低版本系统沉浸式处理，在这里跳过
        if (!isEdgeToEdgeSupported()) {
            return;
        }
        activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
    }

    /**
     * 禁用导航栏的系统对比度强制
     *
     * @param activity 目标页面
     */
    public static void disableNavigationBarContrast(Activity activity) {
        if (activity == null) {
            return;
        }
        //低版本系统沉浸式处理，在这里跳过
        if (!isEdgeToEdgeSupported()) {
            return;
        }
        activity.getWindow().setNavigationBarContrastEnforced(false);
    }

    /**
     * 使 window 不适配导航栏 insets，并让布局延伸到导航栏区域
     *
     * @param activity 目标页面
     */
    public static void setNavigationBarNoFit(Activity activity) {
        if (activity == null) {
            return;
        }
        // 低版本系统沉浸式处理，在这里跳过
        if (!isEdgeToEdgeSupported()) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        try {
            // 全屏状态
            window.getAttributes().setFitInsetsTypes(window.getAttributes().getFitInsetsTypes() & ~WindowInsets.Type.navigationBars());

            int uiOptions = window.getDecorView().getSystemUiVisibility();
            int newUiOptions = uiOptions;
            // The layout flag is added on top of the existing visibility bits so the decor view
            // also lays content out beneath the navigation bar.
            newUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;//布局延伸到导航栏区域
            window.getDecorView().setSystemUiVisibility(newUiOptions);

        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    /**
     * 按指定的 insets 类型给 view 设置 padding，并消费 insets
     * @param insets insets 类型
     * @param v 应用 padding 的 view
     * @param windowInsets 当前的 windowInsets
     * @return 已消费的 insets
     */
    private static WindowInsetsCompat applyInsetsPadding(int insets, View v, WindowInsetsCompat windowInsets) {
        Insets systemBars = null;
        VideoLog.info("EdgeToEdgeUtils", "setupEdgeToEdge: onApplyWindowInsets");
        // The type is matched by equality, so only exactly one of the three constants sets
        // padding; a combined mask such as systemBars plus ime leaves the padding unchanged, but
        // the insets are still consumed.
        if (insets == WindowInsetsCompat.Type.systemBars()) {
            systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        } else if (insets == WindowInsetsCompat.Type.navigationBars()) {
            systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
        } else if (insets == WindowInsetsCompat.Type.statusBars()) {
            systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
        }
        if (systemBars != null) {
            // Existing padding on the view is replaced, not added to. Example: a 48 px navigation
            // bar at the bottom with the navigationBars type yields padding 0, 0, 0, 48.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            VideoLog.debug("EdgeToEdgeUtils", "setupEdgeToEdge: insets.left=" + systemBars.left + ", insets.right=" + systemBars.right + ", insets.top=" + systemBars.top + ", insets.bottom=" + systemBars.bottom + ", insetType=" + insets);
        }
        // Returning CONSUMED keeps the insets from reaching the content's children, so they do not
        // pad for the same bars again.
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * 给 content 设置 windowInsets 监听，按指定的 insets 类型设置 padding
     *
     * @param activity 目标页面
     * @param insets insets 类型，如 systemBarsType
     */
    public static void setupEdgeToEdge(Activity activity, int insets) {
        View content = activity.findViewById(android.R.id.content);
        // Both the SDK check and NavigationBarUtils2.isImmersiveNavigation must pass before any
        // listener is set.
        if(!isEdgeToEdgeSupported()||!NavigationBarUtils2.isImmersiveNavigation()){
            //低版本系统沉浸式处理，在这里跳过
            return;
        }
        if (content == null) {
            VideoLog.error("EdgeToEdgeUtils", "setupEdgeToEdge: content is null");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if(activity.getWindow()!=null){
                activity.getWindow().setStatusBarContrastEnforced(false);
            }
        }
        // The listener runs on every insets dispatch, so the padding follows later changes in bar
        // sizes.
        ViewCompat.setOnApplyWindowInsetsListener(content, (v, windowInsets) -> {
            return applyInsetsPadding(insets, v, windowInsets);
        });
    }

    /**
     * 对较低版本系统进行EdgeToEdge功能适配
     *
     * @return 如果系统支持EdgeToEdge功能，返回true
     */
    public static boolean isEdgeToEdgeSupported() {
        return sdkVersion >= 35;
    }

    public static final int systemBarsType = WindowInsetsCompat.Type.systemBars();
    public static final int navigationBarsType = WindowInsetsCompat.Type.navigationBars();
    public static final int statusBarsType = WindowInsetsCompat.Type.statusBars();
}
