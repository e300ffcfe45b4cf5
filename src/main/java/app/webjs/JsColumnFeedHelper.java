/*
 * Exposes methods to a WebView page that shows a column news feed, through @JavascriptInterface,
 * and forwards each call to a ColumnFeedCallback given at construction. Scroll, back, more and
 * basic-info calls go straight to the callback, and button clicks are also sent as buried reports.
 * Opening a news item goes through KeyguardUnlockReporter.startUnlock, whose BaseLimitUnlockEvent
 * run() opens the deeplink or the original URL. The click report is built afterwards from the
 * returned unlock step and the event's extras. Android calls these methods on a WebView background
 * thread, not the main thread, so callback implementations must allow for that.
 */
package app.webjs;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.business.buried.BuriedReportParam;
import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.StringUtils2;
import com.vivo.preview_module.util.ReporterHelper;

import app.buried.BuriedDataHelper;
import app.keyguard.KeyguardUnlockReporter;
import app.unlock.UnlockStep;
import app.unlock.UnlockingStep;
import deeplink.DeepLinkUtil2;

/**
 * 栏目资讯流的js接口
 */
public class JsColumnFeedHelper {
    /**
     * Receives every forwarded JS call; every method that uses it except getCurrentState
     * dereferences it with no null check, so it must be set before the page can call in.
     */
    protected ColumnFeedCallback callback;
    /**
     * Used only to read package metadata flags in goHiboardNewsPage and isSupportHiBoarVideo.
     */
    protected Context context;

    public JsColumnFeedHelper(ColumnFeedCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    private void openDeeplink(String deeplink, String info, boolean isLockdestroy) {
        // The flag value passed to openHiBoard depends only on whether lock-destroy mode is on.
        int flags = 11;
        if (isLockdestroy) {
            flags = 17;
        }
        // A false result is only logged; nothing is retried, and the event's run() still calls
        // onDeeplinkOpened afterwards.
        boolean result = DeepLinkUtil2.openHiBoard(AppContextHolder.getApplication(), deeplink, isLockdestroy, flags);
        if(!result) {
            LogUtils2.info("JSColumnFeedHelper", "open deeplink err..");
        }
    }

    private void reportFeedClick(int btn) {
        // source is 2 when the custom layout is in use and 1 otherwise; btn comes from JS
        // unchecked, so any int the page sends is reported.
        int source = CommonUtil2.shouldUseCustomLayout(AppContextHolder.getApplication()) ? 2 : 1;
        BuriedDataHelper.getInstance().newReportParamWithFlag("026|001|01|008")
                .putInt("source", source)
                .putInt("btn", btn)
                .report();
    }

    /**
     * Sends the same event as reportFeedClick with btn fixed at 4, so a more-button click and
     * onFeedBtnClick(4) produce identical reports.
     */
    private void reportMoreClick() {
        int source = CommonUtil2.shouldUseCustomLayout(AppContextHolder.getApplication()) ? 2 : 1;
        BuriedDataHelper.getInstance().newReportParamWithFlag("026|001|01|008")
                .putInt("source", source)
                .putInt("btn", 4)
                .report();
    }

    private void reportNewsClick(String info, String unlock, boolean isLockdestroy) {

        // info is the JSON string from JS; keys missing from it give null ids and 0 for type and
        // position.
        String newsId = (String) StringUtils2.getJsonValue(info, "newsId", null);
        String requestId = (String) StringUtils2.getJsonValue(info, "requestId", null);
        // Falls back to the snake_case key when the camelCase requestId is absent or empty.
        if (TextUtils.isEmpty(requestId)) {
            requestId = (String) StringUtils2.getJsonValue(info, "request_id", null);
        }
        int type = (Integer) StringUtils2.getJsonValue(info, "type", 0);
        int position = (Integer) StringUtils2.getJsonValue(info, "position", 0);
        LogUtils2.debug("JSColumnFeedHelper", "reportNewsClick:" + ",newsId:" + newsId +
                ",requestId:" + requestId + ",feedType:" + type + ",position:" + position +
                ",getFeedPageType:" + callback.getPageType());

        // Page type, wpid and cpid are read from the callback when the report is built, not when
        // the click happened.
        BuriedReportParam param = BuriedDataHelper.getInstance()
                .newDebugReportParam("007|007|01|008")
                .putString("news_id", newsId)
                .putString("source", ReporterHelper.getSource())
                .putInt("page", callback.getPageType())
                .putString("wpid", callback.getWpId())
                .putInt("feed_type", type)
                .putInt("feed_position", position)
                .putString("request_id", requestId)
                .putInt("cpid", callback.getCpId())
                .putString("is_unlock", unlock);

        // When the flag is false, the short-circuit skips reportBuriedParam and the event is
        // reported at once with unlock_resule "1". When it is true, reportBuriedParam is offered
        // the param first, and only a false return makes this method report it.
        if (!(isLockdestroy && KeyguardUnlockReporter.getInstance().reportBuriedParam(param))) {
            param.putString("unlock_resule", "1");
            param.report();
        }
    }

    /**
     * js通知回到顶部
     */
    @JavascriptInterface
    public void backToTop() {
        LogUtils2.debug("JSColumnFeedHelper", "column js notify back to top");
        callback.scrollToTop();
    }

    /**
     * 返回基本信息
     */
    @JavascriptInterface
    public String getBasicInfo() {
        LogUtils2.debug("JSColumnFeedHelper","invoke getBasicInfo");
        return callback.getBasicInfo();
    }

    /**
     *只返回当前取到的cpid
     */
    @JavascriptInterface
    public int getCpId() {
        int cpId = callback.getCpId();
        LogUtils2.debug("JSColumnFeedHelper", "getCpId: " + ",cpId:" + cpId);
        return cpId;
    }

    @JavascriptInterface
    public int getCurrentState() {
        // Returns 1 while callback.isShowing() is true and 0 otherwise, including when no callback
        // is set.
        int state = 0;
        if(callback != null && callback.isShowing()){
            state = 1;
        }
        LogUtils2.debug("JSColumnFeedHelper","invoke getCurrentState "+state);
        return state;
    }

    /**
     * 打开桌面deeplink
     */
    @JavascriptInterface
    public void goHiboardNewsPage(final String deeplink, final String info) {

        LogUtils2.debug("JSColumnFeedHelper", "goHiboardNewsPage deeplink: " + deeplink + ", " + info);
        // Both the deeplink and info must be non-empty; otherwise nothing opens and nothing is
        // reported, only a log line is written.
        if (!TextUtils.isEmpty(deeplink) && !TextUtils.isEmpty(info)) {
            // A metadata flag in the deeplink target's package picks the path; a missing flag
            // counts as unsupported.
            boolean hiboardSupportNews = CommonUtil2.getMetaDataBooleanOrFalse(context, "com.vivo.hiboard", "vivo.hiboard.support.newsdeeplink");
            if (!hiboardSupportNews) {
                LogUtils2.debug("JSColumnFeedHelper", "goHiboardNewsPage don't support deeplink, use magazine webview.");
                // On this path the deeplink string itself is parsed as JSON for originalUrl, and
                // no news-click report is sent.
                final String originalUrl = (String) StringUtils2.getJsonValue(deeplink, "originalUrl", null);
                // A level 0 event; when startUnlock lets it run, the callback opens the URL, and a
                // null URL is passed through if the key was missing.
                BaseLimitUnlockEvent event = new BaseLimitUnlockEvent(0) {
                    @Override
                    public void run() {
                        callback.openOriginalUrl(originalUrl);
                    }
                };
                KeyguardUnlockReporter.getInstance().startUnlock(event);
                return;
            }

            // Lock-destroy needs both type 3 in info and the second metadata flag; for example,
            // type 3 with the flag unset leaves isLockdestroy false.
            int type = (Integer) StringUtils2.getJsonValue(info, "type", 0);
            boolean isLockdestroy = false;
            boolean isEnable = CommonUtil2.getMetaDataBooleanOrFalse(context, "com.vivo.hiboard", "magazine_news_lock_destroy");
            if (type == 3 && isEnable) {
                isLockdestroy = true;
            }
            int level = 5;
            // Copied into a final local because isLockdestroy is reassigned, and the anonymous
            // event class can only capture effectively final variables.
            final boolean finalIsLockdestroy = isLockdestroy;
            // A level 5 event; run() opens the deeplink and then notifies the callback, whether or
            // not the open succeeded.
            BaseLimitUnlockEvent event = new BaseLimitUnlockEvent(level) {
                @Override
                public void run() {
                    openDeeplink(deeplink, info, finalIsLockdestroy);
                    callback.onDeeplinkOpened();
                }
            };
            UnlockStep unlockStep = KeyguardUnlockReporter.getInstance().startUnlock(event);
            // The report is built as soon as startUnlock returns, reading is_unlock from the event
            // extras with "1" as default. Its last argument is whether the returned step is an
            // UnlockingStep, not finalIsLockdestroy, so an unlock in progress decides whether
            // KeyguardUnlockReporter may take the report.
            reportNewsClick(info, event.getExtras().getString("is_unlock", "1"), unlockStep instanceof UnlockingStep);
        } else {
            LogUtils2.info("JSColumnFeedHelper", "deeplink is null." + info);
        }
    }

    @JavascriptInterface
    public boolean isSupportHiBoarVideo() {
        // Only reads the package metadata flag; nothing is reported or forwarded.
        boolean isSupport = CommonUtil2.getMetaDataBooleanOrFalse(context, "com.vivo.hiboard", "vivo.hiboard.support.videofeed.deeplink");
        return isSupport;
    }

    /**
     * js通知返回按钮点击
     */
    @JavascriptInterface
    public void onBackUpClick() {
        callback.onBackUp();
    }

    @JavascriptInterface
    public void onFeedBtnClick(int btn) {
        LogUtils2.debug("JSColumnFeedHelper", "onFeedBtnClick " + btn);
        reportFeedClick(btn);
    }

    /**
     * 点击更多回调
     */
    @JavascriptInterface
    public void onMoreBtnClick() {
        LogUtils2.debug("JSColumnFeedHelper", "column js notify more btn");
        // The click is reported before the callback runs, so the report goes out even if
        // onMoreClick throws.
        reportMoreClick();
        callback.onMoreClick();
    }

    /**
     * Implemented by the feed page's host; its methods are reached from the JS bridge methods
     * above, or from the unlock events they start.
     */
    public interface ColumnFeedCallback {
        /**
         * 返回当前wpid
         */
        String getWpId();

        /**
         * 返回基础信息
         */
        String getBasicInfo();

        /**
         * 返回当前cpid
         */
        int getCpId();

        /**
         * 打开deeplink后回调
         */
        void onDeeplinkOpened();

        /**
         * 打开原文
         */
        void openOriginalUrl(String url);

        /**
         * js通知返回按钮点击
         */
        void onBackUp();

        /**
         * js通知回到顶部
         */
        void scrollToTop();

        /**
         * Sent as the page field of news-click events and logged with them.
         */
        int getPageType();

        /**
         * 点击更多按钮
         */
        void onMoreClick();

        /**
         * Drives getCurrentState: true maps to 1 and false to 0.
         */
        boolean isShowing();
    }

}
