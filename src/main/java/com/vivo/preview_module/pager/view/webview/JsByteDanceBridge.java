/*
 * Exposes methods that page JavaScript can call through @JavascriptInterface: a network type query
 * and start and end notices for video playback. The playback notices are posted to the main thread
 * through MainThreadDispatcher, where ScreenOffHelper records whether video is playing and then
 * cancels or restarts its screen-off timer. Interface methods run on a WebView background thread,
 * not the main one.
 */
package com.vivo.preview_module.pager.view.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import app.color.MainThreadDispatcher;
import com.vivo.preview_module.pager.helper.ScreenOffHelper;

/**
 * 供JS调用的桥接类
 */
public class JsByteDanceBridge {
    private static final String TAG = "JSByteDanceHelper";
    private Context context;

    /**
     * 构造
     * @param context 上下文
     */
    public JsByteDanceBridge(Context context) {
        this.context = context;
    }

    /**
     * 获取网络类型
     * @return 网络类型
     */
    @JavascriptInterface
    public String getNetWorkType() {
        // Answered directly on the JavaScript bridge thread, without posting.
        return CommonUtil2.getNetworkType(context);
    }

    @JavascriptInterface
    public void onUserClickPlayVideo() {
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug(TAG, "onUserClickPlayVideo");
        }
        MainThreadDispatcher.getInstance().post(new Runnable() {

            @Override
            public void run() {
                // The flag is set before the timer is cancelled, so the helper already knows video
                // is playing when the cancel runs.
                ScreenOffHelper.getInstance(context).setVideoPlaying(true);
                ScreenOffHelper.getInstance(context).cancelScreenOff();
            }
        });
    }

    @JavascriptInterface
    public void onVideoPlayOver() {
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug(TAG, "onVideoPlayOver");
        }
        MainThreadDispatcher.getInstance().post(new Runnable() {

            @Override
            public void run() {
                // The flag is cleared first so the restarted timer runs with playback marked as
                // over.
                ScreenOffHelper.getInstance(context).setVideoPlaying(false);
                ScreenOffHelper.getInstance(context).restartScreenOffTimer();
            }
        });
    }
}
