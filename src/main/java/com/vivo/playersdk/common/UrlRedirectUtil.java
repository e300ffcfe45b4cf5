/*
 * Follows HTTP redirects by hand on a chain of AsyncTasks and reports the final URL to a listener.
 * Each task sends one GET with automatic redirect following turned off. doInBackground returns a
 * state string. onPostExecute, on the main thread, then reports finalUrl, reports an empty string
 * for failure, or starts a new task for currentUrl. currentUrl, redirectCount and visitedUrls live
 * on the instance and are shared by the tasks of a chain.
 */
package com.vivo.playersdk.common;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.mediabase.proxy.ProxyInfoManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public class UrlRedirectUtil {
    private static String LOG_TAG = "UrlRedirectUtil";

    private RedirectTask redirectTask;
    private UrlRedirectListener listener;

    private String currentUrl;  // 记录当前正在访问的地址
    private String finalUrl = ""; // 用于记录最终地址

    private static String STATE_GET = "get";
    private static String STATE_FAIL = "fail";
    private static String STATE_REDO = "redo";

    /**
     * Counts only the retries for a 200 response with a short body; 302 hops are not counted, and a
     * redirect loop is stopped through visitedUrls instead.
     */
    private int redirectCount = 0; //重定向次数

    /**
     * Holds the URLs that answered 302 in the current chain. A Location that resolves to one of
     * them ends the chain as a failure, and the set is cleared whenever a chain ends.
     */
    private Set<String> visitedUrls = new HashSet<>();

    /**
     * 回调函数
     */
    public interface UrlRedirectListener {
        public void onUrlRedirected(String url);
    }

    /**
     * 构造函数初始化
     */
    public UrlRedirectUtil(UrlRedirectListener listener) {
        this.listener = listener;
    }

    /**
     * 外部主动触发
     */
    public void startRedirect(String url) {
        // currentUrl must be set before the task runs, because a 200 reports currentUrl as the
        // final URL, not the task argument. A REDO restart passes currentUrl back in, so the two
        // match.
        currentUrl = url;
        redirectTask = new RedirectTask();
        redirectTask.execute(url);
    }

    private class RedirectTask extends AsyncTask<String, String, String> {

        /**
         * 执行重定向逻辑
         *
         * @param args 参数
         * @return 返回最终获取到的状态
         */
        @Override
        protected String doInBackground(String... args) {
            HttpURLConnection conn = null;
            try {
                // url转换
                URL url = new URL(args[0]);
                // false turns off HttpURLConnection's own redirect following, so a 302 reaches the
                // branch below instead.
                conn = openConnectionWithProxy(url, false);
                // 加超时机制，避免阻塞过久，无法请求下一个，
                // 采用http协议，采用非Range请求方式
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(PlaySDKConfig.getInstance().getRedirectTimeOut());
                int code = conn.getResponseCode();
                if (code == 200) {
                    int length = conn.getContentLength();
                    // A body of 1 to 1023 bytes is fetched once more from the same currentUrl.
                    // Lengths of 0 or -1 (unknown) are accepted at once, and so is any short body
                    // once redirectCount has reached 1.
                    if (length < 1024 && length > 0) {
                        LogEx.e(LOG_TAG, "http == 200 but contentLength = " + length);
                        if (redirectCount < 1) {
                            redirectCount++;
                            return STATE_REDO;
                        }
                    }

                    finalUrl = currentUrl;
                    LogEx.i(LOG_TAG, "http code = 200, get the final url");
                    return STATE_GET;

                } else if (code == 302) {
                    LogEx.i(LOG_TAG, "http code = 302");

                    // 如果从返回中获取不到location, 请求失败，直接返回
                    String returnUrl = conn.getHeaderField("Location");
                    if (TextUtils.isEmpty(returnUrl)) {
                        LogEx.w(LOG_TAG, "Http Resp Error, Response 302 Url is empty string");
                        return STATE_FAIL;
                    }
                    // 需要用新地址重新请求
                    LogEx.i(LOG_TAG, "return url is not null, do redirection");
                    String nextUrl = new URL(url, returnUrl).toString();
                    // The URL just requested is recorded before the check, so a 302 pointing back
                    // to itself or to any earlier hop is caught.
                    visitedUrls.add(args[0]);
                    if (visitedUrls.contains(nextUrl)) {
                        LogEx.w(LOG_TAG, "Http Resp Error, Response 302 redirect loop");
                        return STATE_FAIL;
                    }
                    currentUrl = nextUrl;
                    return STATE_REDO;
                } else {
                    LogEx.w(LOG_TAG, "Http Resp Error, Response Code is " + code);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogEx.w(LOG_TAG, "Http Resp Error, Other error");
            } finally {
                try {
                    if (null != conn) {
                        conn.disconnect();
                    }
                } catch (Exception ex) {
                    LogEx.w(LOG_TAG, "Unexpected error while disconnecting", ex);
                }
            }
            // Reached for any code other than 200 and 302, 301 and 307 included, and for any
            // exception.
            return STATE_FAIL;
        }

        /**
         * 获取后台任务返回信息
         *
         * @param result 后台任务状态_重定向成功，网络连接失败
         */
        @Override
        protected void onPostExecute(String result) {
            // Every result except REDO ends the chain, so the loop-detection set is emptied for
            // the next startRedirect.
            if (!result.equals(STATE_REDO)) {
                visitedUrls.clear();
            }
            if (result.equals(STATE_GET)) {
                //通知上层
                notifyRedirected();
            } else if (result.equals(STATE_REDO)) {
                // This creates a new AsyncTask instance, because an AsyncTask can execute only
                // once.
                startRedirect(currentUrl);
            } else {
                notifyFailure();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 通知外部异常
     */
    private void notifyFailure() {
        LogEx.w(LOG_TAG, "Url Redirect fail");
        if (listener != null) {
            LogEx.d(LOG_TAG, "UrlRedirectListener is noticed");
            listener.onUrlRedirected("");
        } else {
            LogEx.w(LOG_TAG, "UrlRedirectListener is null");
        }
    }

    /**
     * 通知外部已获取信息
     */
    private void notifyRedirected() {
        if (listener != null) {
            LogEx.d(LOG_TAG, "UrlRedirectListener is noticed");
            listener.onUrlRedirected(finalUrl);
        } else {
            LogEx.w(LOG_TAG, "UrlRedirectListener is null");
        }
    }

    /**
     * 打开连接，配置了代理时通过代理连接
     */
    private HttpURLConnection openConnectionWithProxy(URL url, boolean result) throws IOException {
        HttpURLConnection conn = null;
        // With a DIRECT proxy the connection opens plainly. Otherwise it goes through the proxy
        // and adds a Proxy-Authorization header when ProxyInfoManager has credentials for this
        // URL; in that case redirect following is off whatever result says.
        if (ProxyInfoManager.getInstance().getProxy().type() == Proxy.Type.DIRECT) {
            conn = (HttpURLConnection) url.openConnection();
            conn.setInstanceFollowRedirects(result);
        } else {
            conn = (HttpURLConnection) url.openConnection(ProxyInfoManager.getInstance().getProxy());
            String authInfo = ProxyInfoManager.getInstance().getProxyAuthInfo(url);
            if (!TextUtils.isEmpty(authInfo)) {
                conn.setRequestProperty("Proxy-Authorization", authInfo);
                conn.setInstanceFollowRedirects(false);
            } else {
                conn.setInstanceFollowRedirects(result);
            }
        }

        return conn;
    }
}
