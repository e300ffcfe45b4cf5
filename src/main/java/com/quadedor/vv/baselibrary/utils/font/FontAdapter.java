/*
 * Caps sp-sized text in a view tree when the device's scaled density signals a large font setting,
 * on Android 11 and later. apply first checks the global guards. If the view itself is an eligible
 * TextView, it shrinks it. It then walks every child recursively and installs a hierarchy listener
 * so that children added later get the same treatment. The resizing itself is done by
 * FontScaleUtils.applyTextSizeLevelLimit with level 5, which tags each view it handles so that a
 * later pass skips it.
 */
package com.quadedor.vv.baselibrary.utils.font;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.ui.view.UgcCommonTextView;
import com.quadedor.vv.export.R;

/**
 * 当系统字体设置为偏大类字号时，将文字限制在偏大(Large)级别
 * 递归遍历View树做兼容
 */
public abstract class FontAdapter {
    /**
     * 限制traverseView为偏大
     */
    public static void apply(View traverseView) {
        // Android 11以下系统不做适配
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        // scaledDensity is divided by a fixed 3.0. For example, 4.5 gives 1.5 and continues past
        // the 1.25 check, while 3.6 gives 1.2 and returns.
        float scaledDensity = GlobalContext.get().getResources().getDisplayMetrics().scaledDensity;
        // 按3.0的基准密度换算系统字号系数
        float systemFontScale = scaledDensity / 3.0f;
        // 系统字号在标准系数以内，不再做适配
        if (systemFontScale <= 1.25f) {
            return;
        }
        if (traverseView == null) {
            return;
        }
        if (traverseView instanceof TextView
                && traverseView.getContext() instanceof Activity
                && !(traverseView instanceof UgcCommonTextView)) {
            // 排除以下自带字号处理的类
            String clsName = traverseView.getClass().getName();
            // Class names are compared exactly, so subclasses of these four classes are still
            // processed.
            if (!TextUtils.equals(clsName, "com.quadedor.video.creator.base.widget.FontSizeLimitTextView")
                    && !TextUtils.equals(clsName, "com.quadedor.ugc.video.music.ui.FontSizeLimitTextView")
                    && !TextUtils.equals(clsName, "com.quadedor.video.record.ui.view.TextViewWithUnderLine")
                    && !TextUtils.equals(clsName, "com.quadedor.ugc.video.music.ui.UnderlineTextView")) {
                // 设置了忽略字体等级
                if (traverseView.getTag(R.id.ignore_max_text_level) != null) {
                    // do nothing
                } else {
                    // 只针对sp做处理
                    if (((TextView) traverseView).getTextSizeUnit() == TypedValue.COMPLEX_UNIT_SP) {
                        // The callee sets the ignore tag and, when it shrinks, switches the unit
                        // to px. Later visits from the listener or a repeated apply therefore
                        // leave this view alone.
                        FontScaleUtils.applyTextSizeLevelLimit((Activity) traverseView.getContext(), (TextView) traverseView, 5);
                    }
                }
            }
        }
        if (!(traverseView instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) traverseView;
        // This replaces any hierarchy listener already set on the group and stays installed, so
        // each child added later goes through the same checks.
        viewGroup.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // 新添加的子View同样做适配
                FontAdapter.apply(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });
        if (viewGroup.getChildCount() == 0) {
            return;
        }
        // Recursion is depth-first over the children present now, and each child that is a group
        // gets its own listener.
        for (int i = 0, childCount = viewGroup.getChildCount(); i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            FontAdapter.apply(child);
        }
    }
}
