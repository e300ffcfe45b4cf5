/*
 * Drives one light-interaction ad through its life. prepare parses the ad config into the page URL
 * and the data the page asks for. load wires a KxkAdLightInteractionView to a web view, a
 * JavaScript bridge and its NativeMessageManager, then starts loading. show tells the page it is
 * at the interaction point and fades the view in, and dismissView or release take it down. Calls
 * from the page come back through the anonymous LightInteractionJsCallback and are forwarded to
 * the LightInteractionListener, while timed dismissals are posted to the main thread.
 */
package com.quadedor.vv.ad.lightInteraction;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.ad.baselibrary.utils.ThreadUtils2;
import com.quadedor.vv.ad.baselibrary.view.KxkAdBaseWebView;
import com.quadedor.vv.ad.model.AdsItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LightInteractionMessageHelper {

    private final LightInteractionListener listener;
    private KxkAdLightInteractionView view;
    private NativeMessageManager messageManager;
    private String entryUrl;
    private String pageData;
    private long showDuration;
    /**
     * True while the page is not meant to be active; it starts true and only
     * updatePauseState(true) clears it.
     */
    private boolean hidden = true;
    /**
     * At most one dismissal is scheduled at a time, because each dismissView cancels the previous
     * task before posting its own.
     */
    private Runnable pendingDismiss;

    public LightInteractionMessageHelper(LightInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Back is consumed only while the view is VISIBLE. The dismissal is posted with no delay, so
     * the view stays visible until the main thread runs it.
     */
    public boolean onBackPressed() {
        boolean hasConsume = false;
        if (view != null && (view.getVisibility() == View.VISIBLE)) {
            dismissView(0);
            hasConsume = true;
        }
        VideoLog.info("LightInteractionMessageHelper",
                "backPress intercept:" + hasConsume);
        return hasConsume;
    }

    /**
     * Cancels any scheduled dismissal so onClose cannot fire after release, and clears the message
     * manager so later notifications are dropped. It then detaches and destroys the web view and
     * hides both its parent and the view.
     */
    public void release() {
        ThreadUtils2.getMainHandler().removeCallbacks(pendingDismiss);
        hidden = true;
        messageManager = null;
        if (view != null && view.getWebView() != null) {
            KxkAdBaseWebView webView = view.getWebView();
            if (webView.getParent() != null && webView.getParent() instanceof ViewGroup) {
                ViewGroup parent = ((ViewGroup) webView.getParent());
                parent.removeView(webView);
                parent.setVisibility(View.GONE);
            }
            webView.destroy();
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Each call replaces any earlier scheduled dismissal, so the latest delay wins; for example, a
     * page close after startCountDown runs only the close. When the task runs, the listener gets
     * onClose before the view is hidden.
     */
    public void dismissView(long delay) {
        VideoLog.info("LightInteractionMessageHelper", "dismissView");
        ThreadUtils2.getMainHandler().removeCallbacks(pendingDismiss);
        pendingDismiss = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onClose();
                }
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                hidden = true;
            }
        };
        ThreadUtils2.getMainHandler().postDelayed(pendingDismiss, delay);
    }

    /**
     * Returns false when the JSON is invalid or a required config level is missing. showDuration
     * is stored first because parseConfig writes it into the page data.
     */
    public boolean prepare(String config, long showDuration) {
        this.showDuration = showDuration;
        try {
            return parseConfig(config);
        } catch (JSONException e) {
            VideoLog.logThrowable(e);
            return false;
        }
    }

    public boolean isShowing() {
        VideoLog.debug("LightInteractionMessageHelper", "isShowing " + !hidden);
        // Becomes true once show has cleared the flag and the fade-in has set the view VISIBLE,
        // and false again after a dismissal runs.
        return !hidden && view != null
                && view.getVisibility() == View.VISIBLE;
    }

    public void show(AdsItem item) {
        // Resetting hidden to true lets updatePauseState(true) below pass its equality check, so
        // the web view is resumed and the page is told it is visible even if an earlier show left
        // the flag false.
        hidden = true;
        if (view == null || view.getWebView() == null) {
            return;
        }
        // showDuration is sent as the time in the state message. The pending show callback is
        // flushed, so a page that already called requestVideoCallback hears about the show now,
        // and one that calls later is answered when it registers.
        onVideoStateChange(2, showDuration);
        updatePauseState(true);
        if (messageManager != null) {
            messageManager.flushPendingCallback();
        }
        // Fades the view in over 1000 ms, then records the click event for this item.
        view.realShow(1000L);
        LightInteractionReporter.reportClick(item);
    }

    /**
     * Must follow a successful prepare, since it loads entryUrl and serves pageData from it. The
     * bridge is added after initWebView, which creates the web view it binds to, and before
     * loadAdUrl, so it is present when the page loads.
     */
    public void load(KxkAdLightInteractionView adLightInteractionView) {
        if (adLightInteractionView == null) {
            VideoLog.error("LightInteractionMessageHelper",
                    "startLoad: adLightInteractionView is null");
            return;
        }
        view = adLightInteractionView;
        view.initWebView();
        messageManager = view.addJavaInterface(new LightInteractionJsCallback() {
            @Override
            public void setVideoPaused(boolean isPaused) {
                if (listener != null) {
                    listener.onVideoStateChanged(isPaused);
                }
            }

            @Override
            public void onConvert(boolean isClick) {
                if (listener != null) {
                    listener.onDismissed(isClick);
                }
                // A convert reports onDismissed with the click flag at once, then closes the view
                // 500 ms later.
                dismissView(500L);
            }

            @Override
            public void onTrack(String label, String params) {
                if (listener != null) {
                    listener.onTrack(label, params);
                }
            }

            @Override
            public void onClose() {
                dismissView(0);
            }

            @Override
            public String getPageData() {
                return pageData;
            }
        });
        view.loadAdUrl(entryUrl);
    }

    /**
     * The component type changed while the page shows: the page is told again that
     * the video is at the interaction point, from the given start position.
     */
    public void updateType(int type, long startPosition) {
        onVideoStateChange(2, startPosition);
    }

    /**
     * Starts the page's show time: it is dismissed showDuration milliseconds after the delay.
     */
    public void startCountDown(long delay) {
        // For example, a delay of 2000 and a showDuration of 5000 dismiss the view after 7000 ms,
        // unless another dismissView replaces the task first.
        dismissView(delay + showDuration);
    }

    public void onVideoStateChange(int state, long position) {
        VideoLog.debug("LightInteractionMessageHelper",
                "videoStateChange state:" + state + " currentTime:" + position);
        if (messageManager != null) {
            messageManager.notifyVideoState(state, position);
        }
    }

    /**
     * Here isPaused true means the video is paused and the page takes over: hidden becomes false
     * and the web view resumes. isPaused false hides the page: hidden becomes true and the web
     * view pauses. Either way the page receives its visibility state.
     */
    public void updatePauseState(boolean isPaused) {
        // 状态已经一致时不做处理
        if (hidden != isPaused) {
            return;
        }
        // The assignment stores the new hidden value and branches on it: true pauses the web view,
        // false resumes it.
        if (hidden = !isPaused) {
            if (view != null && view.getWebView() != null) {
                view.getWebView().onPause();
            }
        } else {
            if (view != null && view.getWebView() != null) {
                view.getWebView().onResume();
            }
        }
        if (messageManager != null) {
            messageManager.notifyVisibility(isPaused);
        }
    }

    /**
     * The page URL is read from extension.easy_playable.components.vertical.entry. Any missing
     * level or an empty entry throws, and prepare turns that into false.
     */
    private boolean parseConfig(String config) throws JSONException {
        JSONObject configObj = new JSONObject(config);
        JSONObject extension = JsonUtils2.getJsonObject("extension", configObj);
        if (extension == null) {
            throw new JSONException("extension == null");
        }
        JSONObject easyPlayable = JsonUtils2.getJsonObject("easy_playable", extension);
        if (easyPlayable == null) {
            throw new JSONException("easy_playable == null");
        }
        JSONObject components = JsonUtils2.getJsonObject("components", easyPlayable);
        if (components == null) {
            throw new JSONException("components == null");
        }
        JSONObject vertical = JsonUtils2.getJsonObject("vertical", components);
        if (vertical == null) {
            throw new JSONException("vertical == null");
        }
        entryUrl = JsonUtils2.getJsonString("entry", vertical);
        if (TextUtils.isEmpty(entryUrl)) {
            throw new JSONException("entryUrl isEmpty");
        }
        // videoControls is optional under vertical.config. Every object in it gets time.activeTime
        // set to showDuration, and time is created when absent; for example, with showDuration
        // 5000, {"time":{}} becomes {"time":{"activeTime":5000}}.
        JSONArray videoControls = JsonUtils2.getJsonArray("videoControls", JsonUtils2.getJsonObject("config", vertical));
        JSONObject videoControl = null;
        if (videoControls != null) {
            for (int i = 0; i < videoControls.length(); i++) {
                videoControl = JsonUtils2.getJsonObjectAt(i, videoControls);
                if (videoControl != null) {
                    JSONObject time = JsonUtils2.getJsonObject("time", videoControl);
                    if (time == null) {
                        time = new JSONObject();
                        videoControl.put("time", time);
                    }
                    time.put("activeTime", showDuration);
                }
            }
        }
        // The whole config, including those edits, becomes the data that getAdsData returns to the
        // page.
        pageData = configObj.toString();
        return true;
    }
}
