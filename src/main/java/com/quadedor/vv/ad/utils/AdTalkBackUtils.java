/*
 * Gives ad views a TalkBack content description, built from a formatted string resource and the
 * ad's text, and removes the click action from their accessibility node. The three setters differ
 * only in the string resource they use. A null view or empty text leaves the view unchanged.
 */
package com.quadedor.vv.ad.utils;


import com.quadedor.vv.export.R;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils;
/**
 * Holds only static helpers and is abstract, so it cannot be instantiated directly.
 */
public abstract class AdTalkBackUtils {
    /**
     * 设置广告开启页面的描述
     *
     * @param view 视图
     * @param text 要描述的文本
     */
    public static void setOpenAdPageDescription(View view, String text) {
        if (view == null) return;
        // Empty text keeps whatever description and accessibility actions the view already has.
        if (!StringUtils.isEmpty(text)) {
            AccessibilityUtils.setContentDescription(view, ResourceUtils.getFormattedString(R.string.kxk_sdk_vv_ad_talk_back_open_ad_page, text));
            // Runs only after a description has been set, so a view that gets no description keeps
            // its click action.
            AccessibilityUtils.removeClickAction(view, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        }
    }

    /**
     * 设置广告名称的描述
     *
     * @param view 视图
     * @param text 要描述的文本
     */
    public static void setAdNameDescription(View view, String text) {
        if (view == null) return;
        // Same rule as above: the description and the click-action removal happen together or not
        // at all.
        if (!StringUtils.isEmpty(text)) {
            AccessibilityUtils.setContentDescription(view, ResourceUtils.getFormattedString(R.string.kxk_sdk_vv_ad_talk_back_ad_name_open_ad_page, text));
            AccessibilityUtils.removeClickAction(view, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        }
    }

    /**
     * 设置广告标题的描述
     *
     * @param view 视图
     * @param text 要描述的文本
     */
    public static void setAdTitleDescription(View view, String text) {
        if (view == null) return;
        if (!StringUtils.isEmpty(text)) {
            // The text is inserted into the title resource's format; the view's click action is
            // then removed as in the other setters.
            AccessibilityUtils.setContentDescription(view, ResourceUtils.getFormattedString(R.string.kxk_sdk_vv_ad_talk_back_ad_title_open_ad_page, text));
            AccessibilityUtils.removeClickAction(view, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        }
    }
}
