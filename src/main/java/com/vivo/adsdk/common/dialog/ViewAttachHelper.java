package com.vivo.adsdk.common.dialog;

import android.view.View;

public class ViewAttachHelper {
    /**
     * 判断view是否已添加到window上
     *
     * @param v 待判断的view
     * @return true 已添加
     */
    public static boolean isViewAttached(View v) {
        // A null view counts as not attached, so callers need no separate null check.
        if (v == null)
            return false;
        return v.isAttachedToWindow();
    }
}
