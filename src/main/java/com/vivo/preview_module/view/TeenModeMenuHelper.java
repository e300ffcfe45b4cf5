/*
 * Shows and refreshes a toolbar menu item with id 1000 whose icon reflects the teen mode value
 * queried from ZenveNixWrapper: 0 means closed, any other value means open. updateTeenModeMenu is
 * meant to be called repeatedly. Each call sets the item's alpha. While the wrapper's status
 * counter is negative and the caller reports the bar animation finished, it compares the cached
 * teen mode with the queried one, rebuilds the item when they differ, and steps the counter up by
 * one.
 */
package com.vivo.preview_module.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.preview_module.R;
import com.vivo.preview_module.authentication.AuthenticUnlockManager;

import app.magazine.ui.MagazineThemeHelper;
import zenvenix.wrapper.ZenveNixWrapper;

/**
 * 青少年模式菜单帮助类
 */
public abstract class TeenModeMenuHelper {
    /**
     * 添加显示青少年模式图标
     */
    public static void addTeenModeMenuItem(VToolbar toolbar) {
        if (toolbar == null) {
            return;
        }
        // 1000 is the same item id that updateTeenModeMenu uses for the alpha.
        toolbar.addMenuItem(ZenveNixWrapper.Companion.getInstance().queryTeenMode() == 0 ? getClosedIcon(toolbar.getContext()) : getOpenIcon(toolbar.getContext()), 1000);
    }

    /**
     * 刷新青少年模式菜单的显示
     */
    public static void updateTeenModeMenu(VToolbar toolbar, Context context, float alpha, boolean isMenu3DBarAnimEnd, TeenModeCallback callback) {
        if (toolbar != null) {
            toolbar.setMenuItemAlpha(1000, alpha);
        }
        ZenveNixWrapper exportWrapper = ZenveNixWrapper.Companion.getInstance();
        int teenModeStatus = exportWrapper.getTeenModeStatus();
        // Work happens only while the status is negative, and each pass increments it. A status of
        // -4 allows four passes (-4, -3, -2, -1) before it reaches 0 and the check stops.
        if (teenModeStatus < 0 && isMenu3DBarAnimEnd) {
            int realTeenMode = exportWrapper.queryTeenMode();
            if (exportWrapper.getTeenMode() != realTeenMode) {
                //重新刷新标题栏的状态显示
                if (toolbar != null) {
                    // Rebuilding the menu between startAddMenu and endAddMenu swaps the icon; the
                    // callback fires only when a toolbar was present.
                    toolbar.startAddMenu();
                    addTeenModeMenuItem(toolbar);
                    toolbar.endAddMenu();
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
                // The authorization change and the toast happen only on the pass where the counter
                // is still -4; later passes only update the icon.
                if (teenModeStatus == -4) {
                    if (realTeenMode != 0) {//开启
                        //恢复授权类型
                        AuthenticUnlockManager.getInstance().restoreAuthorizeType();
                        ToastUtil2.showToastDuration(context, context.getResources().getString(R.string.vivo_magazine_teen_mode_open_tip), 2000);
                    } else {//关闭
                        //清除授权类型
                        AuthenticUnlockManager.getInstance().clearAuthorizeType();
                        ToastUtil2.showToastDuration(context, context.getResources().getString(R.string.vivo_magazine_teen_mode_close_tip), 2000);
                    }
                }
            }
            // Pre-increment stores the status plus one, so -4 becomes -3.
            exportWrapper.setTeenModeStatus(++teenModeStatus);
        }
    }

    public static Drawable getOpenIcon(Context context) {
        Drawable openTeenModeIcon = ContextCompat.getDrawable(context, R.drawable.magazine_teen_mode_open);
        if (openTeenModeIcon != null) {
            // Only the open icon is tinted with the theme accent colour; the closed icon keeps its
            // drawable colours.
            openTeenModeIcon.setTint(MagazineThemeHelper.getInstance(context).getAccentColor());
        }
        return openTeenModeIcon;
    }

    public static Drawable getClosedIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.magazine_teen_mode_unopen);
    }

    public interface TeenModeCallback {
        void onFinish();
    }
}
