/*
 * Bridges feedback events from page JavaScript to a FeedbackListener, and supplies the page with
 * the image id, content type, timestamp, hashed device id and a request signature. Bridge calls
 * arrive off the main thread, so each event method posts a Runnable to the Handler made in the
 * constructor. That Runnable logs and then dispatches to the listener. Click and expose events
 * choose the primary callback for type 1 and the secondary for type 2. The getters answer directly
 * on the calling thread.
 */
package com.vivo.preview_module.pager.view.webview;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.EncryptUtil2;
import com.vivo.base_library.utils.LogUtils2;

public class JsFeedbackHelper {

    public static final int TYPE_PICTURE = 1;

    public static final int TYPE_LINK = 2;

    /**
     * Neither reportClickEvent nor reportExposeEvent checks this type, so events of type 3 are
     * logged but reach no listener.
     */
    public static final int TYPE_MOVIE_PICS = 3;

    protected Context context;
    protected Handler handler;

    protected String imageId;
    protected int contentType;
    protected FeedbackListener listener;

    public interface FeedbackListener {

        /**
         * 类型 1 的点击事件
         * @param index JS 传入的点击参数
         */
        void onPrimaryClick(int index);

        /**
         * 类型 2 的点击事件
         * @param index JS 传入的点击参数
         */
        void onSecondaryClick(int index);

        /**
         * 类型 1 的曝光事件
         */
        void onPrimaryExpose();

        /**
         * 类型 2 的曝光事件
         */
        void onSecondaryExpose();

        /**
         * 点赞事件
         */
        void onLike();

        /**
         * 反馈结束
         */
        void onFeedbackOver();
    }

    public JsFeedbackHelper(FeedbackListener listener, Context context,
            String imgId, int contentType) {
        this.context = context;
        this.imageId = imgId;
        this.contentType = contentType;
        this.listener = listener;
        // new Handler() binds to the Looper of the constructing thread, and every posted event
        // runs there, so the helper has to be built on the main thread.
        handler = new Handler();
    }

    @JavascriptInterface
    public void onFeedbackOver() {
        handler.post(new Runnable() { // 后台线程回调, 所以需要跳主线程
            @Override
            public void run() {
                LogUtils2.debug("JSFeedBackHelper", "onFeedbackOver: ");
                if (listener != null) {
                    listener.onFeedbackOver();
                }
            }
        });
    }

    @JavascriptInterface
    public void onFeedClickEvent(int type, int i) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                reportClickEvent(type, i);
            }
        });
    }

    @JavascriptInterface
    public void onExposeEvent(int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                reportExposeEvent(type);
            }
        });
    }

    @JavascriptInterface
    public void reportLikeEvent(boolean b) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils2.debug("JSFeedBackHelper", "reportLikeEvent: " + b);
                if (listener != null) {
                    listener.onLike();
                }
            }
        });
    }

    @JavascriptInterface
    public long getTimestamp() {
        return System.currentTimeMillis();
    }

    @JavascriptInterface
    public String getImei() {
        String encryptImei = EncryptUtil2.getSha256(CommonUtil2.getDeviceIdCompat(context))
                .toUpperCase();
        return encryptImei == null ? null : encryptImei.length() > 150 ? encryptImei.substring(0, 150) : encryptImei;
    }

    @JavascriptInterface
    public String getSign(String imgId, int feedType, int contentType, String timestamp, String params) {
        StringBuilder sb = new StringBuilder();
        sb.append("&contentType=").append(contentType)
                .append("&feedType=").append(feedType)
                .append("&imei=").append(getImei())
                .append("&imgId=").append(imgId)
                .append("&timestamp=").append(timestamp)
                .append("&").append(params);
        String sign = EncryptUtil2.getSha256(sb.toString()).toUpperCase();
        return sign;
    }

    @JavascriptInterface
    public String getImageId() {
        return this.imageId;
    }

    @JavascriptInterface
    public int getContentType() {
        return this.contentType;
    }

    /**
     * Any type other than TYPE_PICTURE or TYPE_LINK is dropped after logging, and the same rule
     * holds in reportClickEvent.
     */
    private void reportExposeEvent(int typeLink) {
        LogUtils2.debug("JSFeedBackHelper", "reportExposeEventInMainThread: " + typeLink);
        if (typeLink == TYPE_PICTURE) {
            if (listener != null) {
                listener.onPrimaryExpose();
            }
        } else if (typeLink == TYPE_LINK) {
            if (listener != null) {
                listener.onSecondaryExpose();
            }
        }
    }

    private void reportClickEvent(int typeLink, int index) {
        LogUtils2.debug("JSFeedBackHelper", "reportClickEventInMainThread: " + typeLink + ", " + index);
        if (typeLink == TYPE_PICTURE) {
            if (listener != null) {
                listener.onPrimaryClick(index);
            }
        } else if (typeLink == TYPE_LINK) {
            if (listener != null) {
                listener.onSecondaryClick(index);
            }
        }
    }

    /**
     * Changes only what getContentType returns later; getSign still signs whatever contentType the
     * page passes in.
     */
    public void setContentType(int newType) {
        this.contentType = newType;
    }
}
