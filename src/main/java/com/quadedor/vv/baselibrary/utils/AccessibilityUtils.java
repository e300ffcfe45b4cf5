/*
 * Helpers that shape what screen readers announce for Android views. They set content descriptions
 * from text or string resources, rewrite count strings for reading aloud, add or strip a node's
 * click action through an accessibility delegate, set pane titles, and report whether touch
 * exploration is on. The delegate-based methods each install a new delegate, and a view holds only
 * one, so a later call among removeClickAction, setAccessibilityAction and setAccessibilityLabel
 * replaces the effect of an earlier one. isClickBlocked keeps one process-wide timestamp shared by
 * every caller.
 */
package com.quadedor.vv.baselibrary.utils;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.quadedor.vv.baselibrary.GlobalContext;

/**
 * 无障碍模式工具类
 */
public abstract class AccessibilityUtils {
    /**
     * 将数量中的W替换为万，便于读屏
     */
    public static String formatWanCount(String number) {
        // Only the capital letter W is replaced, and every occurrence of it: "3.5W" becomes
        // "3.5万". Null, empty or lowercase "w" input comes back unchanged.
        if (!TextUtils.isEmpty(number) && number.contains("W")) {
            number = number.replace("W", "万");

        }

        return number;
    }

    public static void setContentDescriptionById(final View view, final int stringId) {
        if (null != view) {
            view.setContentDescription(ResourceUtils.getString(stringId));
        }
    }

    public static void setContentDescriptionFormatted(final View view, int stringId, CharSequence arg) {
        if (null != view) {
            view.setContentDescription(ResourceUtils.getFormattedString(stringId, arg));
        }
    }

    /**
     * 移除无障碍系统提供的点击事件，并设置为不可点击，避免读屏时出现接管、文案连读等问题
     */
    public static void removeClickAction(final View view, final AccessibilityNodeInfoCompat.AccessibilityActionCompat action) {
        if (view == null) {
            return;
        }

        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                // The base call fills the node from the view first, so the overrides below win
                // over the view's own clickable state and actions.
                super.onInitializeAccessibilityNodeInfo(host, info);

                info.setClickable(false);
                info.removeAction(action);
            }
        });
    }

    /**
     * 为控件声明无障碍点击事件，并设置为可点击，读屏时播报为可操作
     */
    public static void setAccessibilityAction(final View view, final AccessibilityNodeInfoCompat.AccessibilityActionCompat action) {
        if (view == null) {
            return;
        }
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Marking the node clickable and adding the action here affects only what
                // accessibility services see; the view's own click handling is left as it was.
                info.setClickable(true);
                info.addAction(action);
            }
        });
    }

    public static void setContentDescription(View view, CharSequence contentDescription) {
        if (null != view) {
            view.setContentDescription(contentDescription);
        }
    }

    public static void setPaneTitle(View view, String StringTitle) {
        if (view == null) {
            return;
        }

        // 窗格标题仅在P及以上版本可用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.setAccessibilityPaneTitle(StringTitle);
        }
    }

    /**
     * Milliseconds from SystemClock.elapsedRealtime of the last click let through. Zero means
     * there has been none yet, so the first click is never blocked.
     */
    private static long lastClickTime;

    /**
     * True for a click that comes within 500 ms of the last one let through, so a double tap
     * opens a page once; a click let through is remembered.
     */
    public static boolean isClickBlocked() {
        long now = SystemClock.elapsedRealtime();
        // A click exactly 500 ms after the last one passes. A blocked click does not update the
        // stamp, so taps every 300 ms pass at 0, 600 and 1200 ms and are blocked at 300 and 900
        // ms.
        if (lastClickTime != 0 && now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isTouchExplorationEnabled() {
        Context context = GlobalContext.get();
        // Without the app context there is no manager to ask, so touch exploration is reported as
        // off.
        if (context == null) {
            return false;
        }

        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isTouchExplorationEnabled();
    }

    public static void setAccessibilityLabel(View view, final CharSequence label){
        View.AccessibilityDelegate accessibilityDelegate = new View.AccessibilityDelegate(){
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // The description is applied only to the node handed to accessibility services, so
                // view.getContentDescription stays as it was.
                info.setContentDescription(label);
            }
        };
        view.setAccessibilityDelegate(accessibilityDelegate);
    }
}
