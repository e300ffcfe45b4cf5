/*
 * Keeps one shared ShareManager instance that remembers a title, a description string and a tab
 * id, and passes share, feedback and parameter requests on to the ShareCallback held in the
 * inherited callback field. Each forwarding method does nothing when no callback has been set, so
 * calls made before setCallback are dropped and not queued. Callers get the instance from
 * getDelegateInstance, set a callback, and then use the overrides.
 */
package com.quadedor.vv.share;

import android.content.Context;

import com.quadedor.vv.share.base.ShareCallback;
import com.quadedor.vv.share.base.ShareManager;
import com.quadedor.vv.share.base.model.FeedbackReportBean;

/**
 * Explain: 分享入口
 */
public class ShareDelegate extends ShareManager {
    /**
     * Set by onMessage and returned by getShareTitle.
     */
    protected String title;
    /**
     * Set by onError and returned by getDescription, so the description is whatever string was
     * last passed to onError.
     */
    protected String url;
    /**
     * Set by onTabChanged with the tab id.
     */
    protected int type;

    @Override
    public final void onTabChanged(int tabId) {
        this.type = tabId;
    }

    @Override
    public final void onError(String args0) {
        this.url = args0;
    }

    @Override
    public final void onMessage(String message) {
        this.title = message;
    }

    @Override
    public final boolean canHandle(String request) {
        // With no callback registered, no request counts as supported.
        if (this.callback == null) {
            return false;
        } else {
            return this.callback.isSupported(request);
        }
    }

    @Override
    public final String getDescription() {
        return this.url;
    }

    @Override
    public final String getShareTitle() {
        return this.title;
    }

    @Override
    public final void onFeedbackReport(Context context, int type, String contentId,
                                       String requestId, String requestTime, String algId,
                                       String upId, String upSource,
                                       String sharePath, String firstReq, String posId,
                                       String locationName, String topicId, String shareInPage,
                                       String aggregationId, String currentPageId, String musicId,
                                       String musicSource, String contentType, String videoState,
                                       FeedbackReportBean reportBean, boolean isCollection) {
        // Feedback reports are dropped, not buffered, while no callback is set.
        if (this.callback == null) {
            return;
        }
        // All 22 arguments are passed through unchanged and in the same order, so a new parameter
        // must be added here and in ShareCallback together.
        this.callback.reportFeedback(context, type, contentId, requestId, requestTime, algId,
                upId, upSource, sharePath, firstReq, posId, locationName, topicId, shareInPage,
                aggregationId, currentPageId, musicId, musicSource, contentType, videoState,
                reportBean, isCollection);
    }

    @Override
    public final void setCallback(ShareCallback callback) {
        // Only defers to ShareManager; it is final so subclasses cannot change how the callback is
        // stored.
        super.setCallback(callback);
    }

    @Override
    public final void shareVideoInfo(Context context, long shareType, String url, int isH5, int pos,
                                     String shareVideoId, boolean isInputId, String sharePath, String topicId,
                                     String requestId, String requestTime, int position, String algId,
                                     String from, String type, int visibleRange, String contentId,
                                     String videoTitle, String aggregationId, String authVideo,
                                     long responseTime, String authMode, String shareSource, String reportExtra) {
        if (this.callback == null) {
            return;
        }
        // Passes every argument through in its received order; a missing callback makes the whole
        // share a no-op.
        this.callback.shareVideo(context, shareType, url, isH5, pos, shareVideoId, isInputId, sharePath,
                topicId, requestId, requestTime, position, algId, from, type, visibleRange, contentId,
                videoTitle, aggregationId, authVideo, responseTime, authMode, shareSource, reportExtra);
    }

    @Override
    public final void onExtraChanged(String source, String json) {
        if (this.callback == null) {
            return;
        }
        // Maps onExtraChanged onto the callback's setParam with the same two strings.
        this.callback.setParam(source, json);
    }

    public static ShareManager getDelegateInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check under the class lock stops two threads that both saw null from each creating
        // an instance.
        if (instance == null) {
            synchronized (ShareDelegate.class) {
                if (instance == null) {
                    instance = new ShareDelegate();
                }
            }
        }
        return instance;
    }
}
