/*
 * Web page for ad negative feedback. The launchers pack the ad's ids, scene and dislike URL into
 * intent extras, and readPageKeyFromIntent reads them back. initWebView then exposes a
 * FeedbackJsInterface to the page. When the page calls back, handleRefresh chooses the outcome by
 * adScene: a toast, an EventBus event, finishing, and for some scenes a shield report, with scene
 * 1 possibly going through an unlock first.
 */
package com.quadedor.vv.ad.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.quadedor.vv.ad.download.listener.SoftInputHelper;
import com.quadedor.vv.ad.feedback.event.FeedbackEvent;
import com.quadedor.vv.ad.report.UgcSdkFeedbackReportHelper;
import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.event.DetailedEvent;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.unlock.IUnlockResult;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.webview.WebViewActivity;
import com.quadedor.vv.export.R;

import org.greenrobot.eventbus.EventBus;

public class UgcSdkAdFeedbackWebViewActivity extends WebViewActivity {
    private String dislikeUrl;
    private String videoId;
    private String uniqueLabel;
    private String doubleColumnSessionId;
    private String hostSource;
    private int adScene;
    private int videoType;
    private int startPosition;

    private String uuid;
    private String nextVideoId;
    private String requestId;

    @Override
    public final void readPageKeyFromIntent() {
        super.readPageKeyFromIntent();

        Intent intent = getIntent();
        // With no intent, every field keeps its default value.
        if (intent == null) {
            return;
        }
        dislikeUrl = intent.getStringExtra("web_view_ad_dislike_url");
        videoId = intent.getStringExtra("video_id");
        // Missing extras give adScene -1, videoType 3 and startPosition -1; an adScene of -1
        // matches no branch in handleRefresh.
        adScene = intent.getIntExtra("ugc_sdk_ad_scene", -1);

        videoType = intent.getIntExtra("web_view_ad_video_type", 3);
        uuid = intent.getStringExtra("web_view_ad_uuid");
        startPosition = intent.getIntExtra("start_position", -1);
        nextVideoId = intent.getStringExtra("ugc_sdk_next_video_id");
        requestId = intent.getStringExtra("ugc_sdk_request_id");
        doubleColumnSessionId = intent.getStringExtra("ugc_sdk_double_column_session_id");
        hostSource = intent.getStringExtra("host_source");
        uniqueLabel = intent.getStringExtra("web_view_uniqueLabel");
    }


    /**
     * Shows the toast at once only on the main thread; any other thread queues it to the
     * main-thread executor.
     */
    private static void showToast(final int contentId) {
        if (ExecutorUtils.isMainThread()) {
            ToastUtils.showResourceToast(contentId);
        } else {
            ExecutorUtils.getMainThreadExecutor().execute(() -> showToastNow(contentId));
        }
    }

    private static void showToastNow(int contentId) {
        ToastUtils.showResourceToast(contentId);
    }

    @Override
    public final void initWebView() {
        super.initWebView();
        // Without a dislike URL no bridge is added, so the page cannot trigger handleRefresh.
        if (StringUtils2.isEmpty(dislikeUrl)) {
            return;
        }
        new SoftInputHelper().monitorSoftInput(this);

        // __IP__ becomes the literal text ip before the URL goes to the bridge.
        String tempDislikeUrl = dislikeUrl.replace("__IP__", "ip");
        FeedbackJsInterface.GoBackListener detailedFeedbackListener = () -> handleRefresh();
        // The bridge gets a listener that runs handleRefresh, and page scripts reach it under the
        // name native.
        FeedbackJsInterface feedbackJsInterface = new FeedbackJsInterface(detailedFeedbackListener, tempDislikeUrl);
        webView.addJavascriptInterface(feedbackJsInterface, "native");
    }

    /**
     * Ends the scene 1 flow: a toast, a DetailedEvent carrying uniqueLabel as secondary text,
     * finish, then a shield report with "4" and no request id. It is called from handleRefresh and
     * from UnlockCallback.
     */
    final void resetWindowAlpha() {
        showToast(R.string.vv_ad_kxk_sdk_negative_feedback_toast_tips);

        DetailedEvent detailedEvent = new DetailedEvent(videoId, videoType, -1L, true);
        detailedEvent.secondaryText = uniqueLabel;
        EventBus.getDefault().post(detailedEvent);

        // finish only schedules closing, so the report after it still runs.
        finish();

        UgcSdkFeedbackReportHelper.reportFeedbackShield(videoId, "4", null, null, doubleColumnSessionId
                ,hostSource
        );
    }

    /**
     * Scene 0 and scenes 2 to 4 post a FeedbackEvent and finish. Only scene 0 also reports the
     * shield with the request id, and scenes 2 to 4 put the scene number in the event's count.
     */
    private void handleRefresh() {
        if (adScene == 0) {
            showToast(R.string.vv_ad_kxk_sdk_negative_feedback_toast_tips);
            FeedbackEvent event = new FeedbackEvent(videoId, startPosition, doubleColumnSessionId);
            EventBus.getDefault().post(event);
            finish();
            UgcSdkFeedbackReportHelper.reportFeedbackShield(videoId, "4", null, requestId, doubleColumnSessionId, hostSource
            );
        } else if (adScene == 1) {
            // Scene 1 asks for an unlock only when the free play count is enough and the next
            // video has not been played, and UnlockCallback then calls resetWindowAlpha; in every
            // other case resetWindowAlpha runs directly.
            boolean videoPlayed = UnlockManager.getInstance().isVideoPlayed(nextVideoId);
            if (UnlockManager.getInstance().isFreePlayCountEnough() && !videoPlayed) {
                BaseVideoManager.getInstance().unlockEvent(1000,
                        new UnlockCallback(this),
                        UnlockSceneDispatcher.getInstance().putUnlockSceneClassName(new Bundle(), this), videoId);
            } else {
                resetWindowAlpha();
            }
        } else if (adScene == 2
                || adScene == 3
                || adScene == 4) {
            showToast(R.string.vv_ad_kxk_sdk_negative_feedback_toast_tips);
            FeedbackEvent event = new FeedbackEvent(videoId, startPosition, doubleColumnSessionId);
            event.count = adScene;
            EventBus.getDefault().post(event);

            finish();
        }
    }

    @Override
    public final boolean shouldUpdateTitle() {
        return false;
    }

    /**
     * Sets only the URL, title, position, session id and host source, so with no dislike URL
     * initWebView adds no bridge. NEW_TASK lets a context that is not an activity start it.
     */
    public static void startWebView(Context context, String url, String title, int startPosition,String doubleColumnSessionId,
                                    String hostSource
    ) {
        Intent intent = new Intent(context, UgcSdkAdFeedbackWebViewActivity.class);
        intent.putExtra("web_view_url", url);
        intent.putExtra("web_view_title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("start_position", startPosition);
        intent.putExtra("ugc_sdk_double_column_session_id",doubleColumnSessionId);
        intent.putExtra("host_source",hostSource);

        context.startActivity(intent);
    }

    public static void launchAdFeedback(Context context, String url, String dislikeUrl, String title,
                                        String videoId, int videoType, String uuid, int adScene, int startPosition, String nextVideoId, String requestId,
                                        String doubleColumnSessionId,
                                        String hostSource,
                                        String uniqueLabel
    ) {
        // Returns silently if either URL is empty.
        if (StringUtils2.isEmpty(url)) {
            return;
        }
        if (StringUtils2.isEmpty(dislikeUrl)) {
            return;
        }

        Runnable runnable = () -> startActivityWithExtras(context, url, dislikeUrl, title, videoId, videoType, uuid, adScene, startPosition, nextVideoId, requestId
                , uniqueLabel
                , doubleColumnSessionId
                , hostSource
        );
        // Below Android Q the launch waits for unlockEvent 1001 and runs only on success; from Q
        // on it starts at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            BaseVideoManager.getInstance().unlockEvent(1001, new IUnlockResult() {
                @Override
                public void onUnlockSuccess(Bundle bundle) {
                    if (runnable != null) {
                        runnable.run();
                    }

                }
            }, new Bundle(), null);
        } else {
            runnable.run();
        }


    }

    /**
     * Uses scene 1 and start position 0, with no request id or session id.
     */
    public static void launchAdFeedbackDefault(Context context, String url, String dislikeUrl, String title,
                                               String videoId, int videoType, String uuid, String nextVideoId, String hostSource, String uniqueLabel) {
        launchAdFeedback(context, url, dislikeUrl, title, videoId, videoType, uuid, 1, 0,
                nextVideoId, null, null, hostSource, uniqueLabel);
    }

    /**
     * The extra keys must match those read in readPageKeyFromIntent; the parameter order differs
     * from launchAdFeedback, with uniqueLabel before the session id.
     */
    private static void startActivityWithExtras(Context context, String url, String dislikeUrl, String title,
                                                String videoId, int videoType, String uuid, int adScene, int startPosition, String nextVideoId, String requestId,
                                                String uniqueLabel,
                                                String doubleColumnSessionId,
                                                String hostSource
    ) {
        Intent intent = new Intent(context, UgcSdkAdFeedbackWebViewActivity.class);
        intent.putExtra("web_view_url", url);
        intent.putExtra("web_view_ad_dislike_url", dislikeUrl);
        intent.putExtra("web_view_title", title);
        intent.putExtra("video_id", videoId);
        intent.putExtra("web_view_ad_video_type", videoType);
        intent.putExtra("web_view_ad_uuid", uuid);
        intent.putExtra("ugc_sdk_ad_scene", adScene);
        intent.putExtra("start_position", startPosition);
        intent.putExtra("ugc_sdk_next_video_id", nextVideoId);
        intent.putExtra("ugc_sdk_request_id", requestId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("web_view_uniqueLabel", uniqueLabel);
        intent.putExtra("ugc_sdk_double_column_session_id",doubleColumnSessionId);
        intent.putExtra("host_source",hostSource);

        context.startActivity(intent);
    }
}
