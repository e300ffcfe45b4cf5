/*
 * Exposes three methods to a WebView's JavaScript through @JavascriptInterface: night-mode state,
 * the child-mode maximum use time from MagazineConfig, and scroll changes, which go to the
 * ScrollListener given at construction.
 */
package com.quadedor.vv.small.doublecolumn.childmode;

import android.webkit.JavascriptInterface;

import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;

public final class ChildModeJsBridge {

    private ScrollListener listener;

    public ChildModeJsBridge(ScrollListener listener) {
        this.listener  = listener;
    }

    /**
     * 暗黑模式
     */
    @JavascriptInterface
    public boolean isNightModel() {
        return NightModeUtils.isNightModeEnabled();
    }

    /**
     * 返回青少年模式最大可用时间
     */
    @JavascriptInterface
    public int childModeMaxUseTime() {
        return MagazineConfig.getInstance().getChildModeMaxUseTime();
    }

    @JavascriptInterface
    public void onScrollChanged(boolean showChildModeBottom) {
        // A null listener makes the call a no-op; WebView calls these methods on its own bridge
        // thread, not the UI thread.
        if (listener != null) {
            listener.onScroll(showChildModeBottom);
        }
    }

    public interface ScrollListener {
        void onScroll(boolean showBottom);
    }
}
