/*
 * Forwards article-reading events from page JavaScript to a listener. Viewing and exposing the
 * full article both map to onAllArticlesState, with state 0 and 1. Height reports pass the raw
 * value on, and reaching the bottom calls onArticleBottom. Every method logs first and does
 * nothing more when no listener is set. Nothing is posted to a Handler, so callbacks run on the
 * thread that makes the bridge call.
 */
package com.vivo.preview_module.pager.view.webview;

import android.webkit.JavascriptInterface;

import com.vivo.base_library.utils.LogUtils2;

public class VivoJsHelper {
    private VivoJsListener listener;

    public VivoJsHelper(VivoJsListener listener) {
        this.listener = listener;
    }

    public interface VivoJsListener {
        /**
         * 通知全文状态
         * @param state 0-查看全文，1-全文曝光
         */
        void onAllArticlesState(int state);

        /**
         * 通知有新的视图高度
         * @param height JS视图高度
         */
        void onViewHeightChanged(int height);

        /**
         * 通知已浏览到文章底部
         */
        void onArticleBottom();
    }

    @JavascriptInterface
    public void notifyViewAllArtical() {
        // 查看全文
        LogUtils2.debug("VivoJsHelper", "notifyViewAllArtical");
        if (listener == null) {
            return;
        }
        listener.onAllArticlesState(0);
    }

    @JavascriptInterface
    public void notifyExposeAllArtical() {
        // 全文曝光
        LogUtils2.debug("VivoJsHelper", "notifyExposeAllArtical");
        if (listener == null) {
            return;
        }
        listener.onAllArticlesState(1);
    }

    @JavascriptInterface
    public void notifyViewHeight(int height) {
        LogUtils2.debug("VivoJsHelper", "notifyViewHeight height = " + height);
        if (listener == null) {
            return;
        }
        listener.onViewHeightChanged(height);
    }

    @JavascriptInterface
    public void notifyViewArticalBottom() {
        // 已浏览到文章底部
        LogUtils2.debug("VivoJsHelper", "notifyViewArticalBottom");
        if (listener == null) {
            return;
        }
        listener.onArticleBottom();
    }
}
