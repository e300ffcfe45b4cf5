/*
 * Fetches a fresh playable URL for an online video from the play URL v2 endpoint and writes it
 * back into the PlayerBean, together with an expiry time that isUrlAvailable checks later. The
 * static observeValidVideoUrl shares one in-flight request per videoId through a LiveData kept in
 * a static map, while retryPlayInfo sends a request on every call and reports through a
 * RetryCallback. Both report a swap-URL event first and build the request error fields with
 * buildErrorPair. Both also replace the bean's play info when the server returns a different
 * videoDetailId. PreConnectObserver can be given successful results so it pre-connects to the new
 * URL's host.
 */
package com.quadedor.vv.player.model;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.ListenerCallback;
import com.quadedor.vv.baselibrary.utils.UriUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.commonconfig.network.NetworkHostConfig;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.inhouse.single.UgcPlaySwapUrlReportBean;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.model.PlayContext;

import okhttp3.HttpUrl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OnlineVideoRetryModel implements RetryModel {
    private static final String baseUrl = NetworkHostConfig.getUgcVideoHost();
    public static final UrlConfig playUrlConfig = new UrlConfig("shortvideo/playurl").setSign().build();
    public static final UrlConfig smallVideoPlayUrlConfig = new UrlConfig("smallvideo/playurl").setSign().build();
    /**
     * Endpoint used by both retry paths in this class: a signed POST with monitoring, resolved
     * against the UGC video host that is read once at class load.
     */
    public static final UrlConfig playUrlV2Config = new UrlConfig(baseUrl + "/api/video/playUrl/v2").usePost().setSign().setMonitor().build();
    public static final UrlConfig safeUrlConfig = new UrlConfig(baseUrl + "/api/video/safeUrl").usePost().setSign().setMonitor().build();
    /**
     * Maps videoId to the MutableLiveData of its in-flight request. An entry is added when a
     * request starts and removed in publishResult once a result is set, so concurrent callers for
     * the same videoId share one request.
     */
    private static final Map pendingRequests = new HashMap();

    /**
     * Optional and left null by the no-argument constructor; only retryPlayInfo notifies it, and
     * it does so before the RetryCallback.
     */
    private ListenerCallback playerListener;

    public OnlineVideoRetryModel(ListenerCallback playerListener) {
        this.playerListener = playerListener;
    }

    public OnlineVideoRetryModel() {
    }

    /**
     * Maps an error tag to (errorType, httpCode): null or empty gives (1, 0), "203403" gives (2,
     * 403), "203404" gives (2, 404), and any other non-empty tag gives (2, 0).
     */
    private static Pair buildErrorPair(String youtubeError) {
        int errorType = (TextUtils.isEmpty(youtubeError)) ? OnlineVideoPlayRetryInput.ERROR_TYPE_INVALID : OnlineVideoPlayRetryInput.ERROR_TYPE_PLAY;
        int httpCode = "203403".equals(youtubeError) ? 403 : (("203404").equals(youtubeError) ? 404 : 0);
        return Pair.create(errorType, httpCode);
    }

    /**
     * Subscribes observer to a valid URL for playerBean.videoId and starts a request only when
     * none is pending. The observer receives the updated PlayerBean on success and nothing on
     * failure, because notifyIfPlayerBean drops NetException results.
     */
    public static void observeValidVideoUrl(final String tag, final PlayerBean playerBean, final Observer observer) {
        MutableLiveData validUrlLiveData = (MutableLiveData) pendingRequests.get(playerBean.videoId);
        // A missing entry means no request is running. An entry that already holds a value belongs
        // to a finished request, so a new request is started instead of replaying the old result.
        if (validUrlLiveData == null || validUrlLiveData.getValue() != null) {
            VideoLog.debug("OnlineVideoRetryModel", "create observable for videoId:" + playerBean.videoId + ",tag:" + tag);
            validUrlLiveData = new MutableLiveData();
            pendingRequests.put(playerBean.videoId, validUrlLiveData);

            final OnlineVideoPlayRetryInput reqBody = new OnlineVideoPlayRetryInput(playerBean.videoId, playerBean.videoUniqueKey);
            reqBody.partnerVideoId = playerBean.partnerVideoId;
            UrlConfig urlConfig = playUrlV2Config;
            String failUrl = "";
            Uri uri = playerBean.videoUri;
            if (uri != null) {
                failUrl = uri.toString();
            }
            // Swap reason "1" when the bean had no URL yet, "2" when an existing URL is being
            // replaced.
            reportSwapUrl(playerBean.videoId, failUrl, TextUtils.isEmpty(failUrl) ? "1" : "2", null);


            // No error tag on this path, so the request always carries errorType 1 and httpCode 0.
            Pair<Integer, Integer> errorPair = buildErrorPair(null);
            reqBody.errorType = errorPair.first;
            reqBody.httpCode = errorPair.second;
            // Effectively final copy for the anonymous callback, because validUrlLiveData is
            // reassigned above.
            final MutableLiveData liveData = validUrlLiveData;
            EasyNet.startRequest(urlConfig, reqBody, new INetCallback<OnlineVideoRetryOutput>() {
                @Override
                public final void onFailure(NetException ex) {
                    VideoLog.debug("OnlineVideoRetryModel", "retryGetValidVideoUrl failed!");
                    publishResult(ex);
                }

                @Override
                public final void onSuccess(NetResponse<OnlineVideoRetryOutput> response) {
                    // Returning early here publishes a failure and removes the pending entry, so
                    // later callers for this videoId start a new request.
                    if (response == null) {
                        VideoLog.debug("OnlineVideoRetryModel", "retryGetValidVideoUrl response null");
                        publishResult(new NetException(-100000, "response null"));
                        return;
                    }
                    OnlineVideoRetryOutput output = (OnlineVideoRetryOutput) response.getData();
                    if (output != null) {
                        Play play = output.getPlay();
                        if (play != null) {
                            // Play info is replaced only when both ids are present and differ; a
                            // missing id on either side keeps the bean's current play info.
                            if (!TextUtils.isEmpty(play.videoDetailId) && !TextUtils.isEmpty(reqBody.mVideoUniqueKey) && !play.videoDetailId.equals(reqBody.mVideoUniqueKey)) {
                                PlayerBean.PlayInfo playInfo = play.convert();
                                // An invalid converted PlayInfo fails the whole request and leaves
                                // the bean's URL and play info untouched.
                                if (PlayerBean.checkInvalid(playInfo)) {
                                    VideoLog.debug("OnlineVideoRetryModel", "videoId change, but playInfo is invalid");
                                    publishResult(new NetException(-100000, "videoId change, but playInfo is invalid"));
                                    return;
                                }
                                VideoLog.debug("OnlineVideoRetryModel", "replacePlayInfo");
                                playerBean.replacePlayInfo(playInfo);
                            }
                            List<String> urls = play.getUrls();
                            if (Utils.isEmpty(urls)) {
                                VideoLog.debug("OnlineVideoRetryModel", "retryGetValidVideoUrl urls null");
                                publishResult(new NetException(-100000, "urls null"));
                                return;
                            }
                            // Only the first URL is used; any later entries are ignored.
                            String url = (String) urls.get(0);
                            if (TextUtils.isEmpty(url)) {
                                VideoLog.debug("OnlineVideoRetryModel", "retryGetValidVideoUrl url null");
                                publishResult(new NetException(-100000, "url null"));
                                return;
                            }
                            Uri uri = UriUtils.parse(url);
                            // A URL that parses but has no path is rejected as a failure.
                            if (TextUtils.isEmpty(uri.getPath())) {
                                VideoLog.debug("OnlineVideoRetryModel", "retryGetValidVideoUrl path null");
                                publishResult(new NetException(-100000, "path null"));
                                return;
                            }
                            playerBean.videoUri = uri;
                            // Expiry in epoch milliseconds from a timeout given in seconds, e.g.
                            // timeout 3600 gives now + 3,600,000. A timeout of 0 sets it to the
                            // current time, so isUrlAvailable's time window is already closed.
                            playerBean.urlAvailableTime = System.currentTimeMillis() + play.getTimeout() * 1000L;
                            VideoLog.debug("OnlineVideoRetryModel", "retryGetValidVideoUrl success!");
                            publishResult(playerBean);
                            return;
                        }
                    }
                    VideoLog.debug("OnlineVideoRetryModel", "retryGetValidVideoUrl output null");
                    publishResult(new NetException(-100000, "output null"));
                    return;
                }

                // Sets the value before removing the map entry, and the removal lets the next
                // observeValidVideoUrl call for this videoId start a new request.
                // LiveData.setValue must run on the main thread.
                private void publishResult(Object result) {
                    liveData.setValue(result);
                    pendingRequests.remove(playerBean.videoId);
                }
            });
        }
        // Each call attaches its own observer, whether it started the request or joined a pending
        // one.
        validUrlLiveData.observeForever(data -> notifyIfPlayerBean(observer, data));
    }

    /**
     * Forwards only successful results; NetException values published on failure reach no
     * observer.
     */
    private static void notifyIfPlayerBean(Observer observer, Object data) {
        if (data instanceof PlayerBean) {
            observer.onChanged((PlayerBean) data);
        }
    }


    /**
     * Null arguments leave the matching report fields at their defaults, and the event is queued
     * through ReportFacade's delayed single-event path.
     */
    private static void reportSwapUrl(String videoId, String failUrl, String swapReason, String invalidUrlCode) {
        UgcPlaySwapUrlReportBean reportBean = new UgcPlaySwapUrlReportBean();
        if (videoId != null) {
            reportBean.contentId = videoId;
        }
        if (failUrl != null) {
            reportBean.playUrl = failUrl;
        }
        reportBean.swapReason = swapReason;
        if (invalidUrlCode != null) {
            reportBean.invalidUrlCode = invalidUrlCode;
        }
        ReportFacade.onSingleDelayEvent("00038|203", reportBean);
    }

    /**
     * Tells whether the bean's current URL can still be played without a refresh. It is true for a
     * non-null bean that is an image set, has no recorded expiry (urlAvailableTime 0), or has not
     * reached its expiry yet. selectPlayInfo runs before any of these checks.
     */
    public static boolean isUrlAvailable(PlayerBean playerBean) {
        if (playerBean == null) {
            return false;
        }

        playerBean.selectPlayInfo();

        if (playerBean.isImageSet) {
            return true;
        }
        if (playerBean.urlAvailableTime == 0L) {
            return true;
        }
        if (System.currentTimeMillis() < playerBean.urlAvailableTime) {
            return true;
        }

        // Past expiry, the URL still counts as usable when the bean has a videoId and a URI and
        // the play engine's isVideoComplete returns true for playVideoUniqId under this module's
        // video proxy manager.
        return !TextUtils.isEmpty(playerBean.videoId)
                && playerBean.videoUri != null
                && VivoVideoEngineUtils.isVideoComplete(PlayContext.getVideoProxyManagerByModule("com.kaixinkan.ugc.video"), playerBean.playVideoUniqId());
    }

    /**
     * Validates the bean, reports the swap, then requests a new URL. The callback gets the updated
     * bean on success, or a NetException for invalid data, an unusable response or a network
     * failure.
     */
    @Override
    public final void retryPlayInfo(String tag, final PlayerBean playerBean, final RetryCallback callback) {
        // Only type 1 and type 13 beans with a videoId are retried; any other bean fails at once
        // with code -100000 and no request is sent.
        if (playerBean == null || TextUtils.isEmpty(playerBean.videoId) || !(playerBean.type == 1 || playerBean.type == 13)) {
            String errMsg = "INVALID DATA. mPlayerBean :" + playerBean;
            VideoLog.error("OnlineVideoRetryModel", errMsg);
            callback.onError(new NetException(-100000, errMsg));
            return;
        }

        String failUrl = "";
        Uri uri = playerBean.videoUri;
        if (uri != null) {
            failUrl = uri.toString();
        }

        // Tags "203403" and "203404" report the swap with reason "3" and the tag as
        // invalidUrlCode, and they leave partnerVideoId out of the request.
        boolean partnerVideoIdReq = "203403".equals(tag) || "203404".equals(tag) ? true : false;
        if ("203403".equals(tag) || "203404".equals(tag)) {
            reportSwapUrl(playerBean.videoId, failUrl, "3", tag);
        } else {
            reportSwapUrl(playerBean.videoId, failUrl, TextUtils.isEmpty(failUrl) ? "1" : "2", null);
        }

        final OnlineVideoPlayRetryInput input = new OnlineVideoPlayRetryInput(playerBean.videoId, playerBean.videoUniqueKey);
        if (!partnerVideoIdReq) {
            input.partnerVideoId = playerBean.partnerVideoId;
        }
        // Unlike observeValidVideoUrl, the tag sets the error fields here, e.g. tag "203403" gives
        // errorType 2 and httpCode 403.
        Pair<Integer, Integer> errorPair = buildErrorPair(tag);
        input.errorType = errorPair.first;
        input.httpCode = errorPair.second;

        EasyNet.startRequest(playUrlV2Config, input, new INetCallback<OnlineVideoRetryOutput>() {
            @Override
            public void onSuccess(NetResponse<OnlineVideoRetryOutput> response) {
                OnlineVideoRetryOutput output = response.getData();
                if (output != null) {
                    Play play = output.getPlay();
                    // Success needs a play with at least one URL. The first URL is then parsed as
                    // it is, without the empty and path checks that the observe path applies.
                    if (play != null && !Utils.isEmpty(play.getUrls())) {
                        // videoDetailId 变化时替换播放信息
                        if (!TextUtils.isEmpty(play.videoDetailId)
                                && !TextUtils.isEmpty(input.mVideoUniqueKey)
                                && !play.videoDetailId.equals(input.mVideoUniqueKey)) {
                            PlayerBean.PlayInfo grayPlayInfo = play.convert();
                            if (PlayerBean.checkInvalid(grayPlayInfo)) {
                                if (callback != null) {
                                    callback.onError(new NetException(-100000, "videoId change, but playInfo is invalid"));
                                }
                                return;
                            }
                            playerBean.replacePlayInfo(grayPlayInfo);
                        }
                        playerBean.videoUri = UriUtils.parse(play.getUrls().get(0));
                        // Unlike the observe path, a timeout of 0 or less keeps the previous
                        // urlAvailableTime and only logs it. Otherwise, e.g. timeout 600 gives now
                        // + 600,000 ms.
                        if (play.getTimeout() > 0) {
                            playerBean.urlAvailableTime = System.currentTimeMillis() + (play.getTimeout() * 1000);
                        } else {
                            VideoLog.error("OnlineVideoRetryModel", "output.getTimeout() <= 0 : " + play.getTimeout() + ", mPlayerBean : " + playerBean);
                        }
                        // The constructor's listener is told first, with 0 as its second argument,
                        // and the per-call callback is told after it.
                        if (playerListener != null) {
                            playerListener.onSuccess(playerBean, 0);
                        }

                        if (callback != null) {
                            callback.onSuccess(playerBean);
                        }
                        return;
                    }
                }

                // Reached when output, play or its URL list is null or empty.
                if (callback != null) {
                    callback.onError(new NetException(-100000, "output == null || Utils.isEmpty(output.getUrls()) || playInfo is invalid"));
                }
            }

            @Override
            public void onFailure(NetException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Pre-connects to the host of a fetched URL. onChanged casts its argument to PlayerBean
     * without a check, which fits observeValidVideoUrl because that path forwards only PlayerBean
     * values.
     */
    public static class PreConnectObserver implements Observer {

        @Override
        public void onChanged(Object o) {
            final PlayerBean playerBean = (PlayerBean) o;
            preConnect(playerBean);
        }

        public void preConnect(PlayerBean playerBean) {
            if (playerBean != null && playerBean.videoUri != null) {
                String url = playerBean.videoUri.toString();
                // The "http" prefix also matches https URLs. HttpUrl.parse then returns null for
                // anything it cannot read as an http or https URL, and that ends the call.
                if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
                    VideoLog.debug("OnlineVideoRetryModel", "preConnectByUrl videoId:" + playerBean.videoId);
                    HttpUrl hurl = HttpUrl.parse(url);
                    if (hurl == null || playerBean.ctx() == null || playerBean.ctx().getPreConnectionManger() == null) {
                        return;
                    }
                    // Passes only the scheme and host to the bean's pre-connection manager, e.g.
                    // an https URL yields "https" and its host.
                    playerBean.ctx().getPreConnectionManger().addHost(hurl.scheme(), hurl.host());
                }
            }
        }
    }
}
