/*
 * Singleton exposing a static int flag, initially 1, to web pages; only getPreloadFlag carries
 * @JavascriptInterface, so page script can read but not set it.
 */
package app.webcache;

import android.webkit.JavascriptInterface;

import com.vivo.base_library.utils.LogUtils2;

/**
 * 向网页提供预加载标记的 JS 接口
 */
public final class AppWebAdBridge {

    public static final AppWebAdBridge INSTANCE = new AppWebAdBridge();
    private static int preloadFlag = 1;

    private AppWebAdBridge() {
        
    }

    public final void setPreloadFlag(int flag) {
        preloadFlag = flag;
    }

    @JavascriptInterface
    public final int getPreloadFlag() {
        LogUtils2.info("AppWebAdClient", "getPreloadFlag");
        return preloadFlag;
    }
}
