/*
 * Turns a playback engine error into either a retry of the current player model or a final error
 * shown through the listener, and reports each failure as a play-failure event. onError classifies
 * the main error code twice. Some codes stop playback from starting by itself after a successful
 * retry. Two codes mark the failure as a missing resource (count type 2) rather than a network
 * problem (0). When the model allows a retry, the outcome is handled later in the retry callback;
 * otherwise the failure is final at once. Every report goes through reportPlayFailure, which
 * reportError wraps.
 */
package com.quadedor.vv.player.error;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.storage.ReportMonitor;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.player.PlayerError;
import com.quadedor.vv.player.PlayerErrorType;
import com.quadedor.vv.player.PlayerListener;
import com.quadedor.vv.player.PlayerModel;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.inhouse.single.UgcPlayReportBean;
import com.vivo.playengine.engine.ErrorCode;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.listener.ErrorInfo;
import com.vivo.playengine.model.report.SinglePlayerFullBean;

/**
 * 播放错误处理者基类
 */
public abstract class PlayErrorHandler implements ErrorListener, ErrorCode {

    /**
     * Declared final, so subclasses cannot change this dispatch; they can only override
     * reportPlayFailure.
     */
    @Override
    public final void onError(@NonNull ErrorInfo errorInfo, @NonNull PlayerController controller,
                              PlayerListener listener) {
        final int retryCount;
        final int errorCountType;
        final PlayerBean playerBean = controller.getPlayerBean();
        // Used only after a successful retry, where it is passed to controller.startWhenPlayError.
        // The listed codes give false and every other code gives true.
        final boolean startWhenError;
        // 这些错误码在重试成功后不自动开始播放
        switch (errorInfo.main) {
            case "10001":
            case "10012":
            case "10013":
            case "10014":
            case "10015":
            case "10017":
            case "20000":
                startWhenError = false;
                break;
            default:
                startWhenError = true;
                break;
        }
        // Set before the null-model check, so the source is recorded even when nothing else
        // happens.
        ReportMonitor.setSource(errorInfo.main);

        PlayerModel playerModel = controller.getPlayerModel();
        // Without a model there is nothing to retry. The listener is shown a network error and no
        // failure report is sent.
        if (playerModel == null) {
            // On every error path the listener gets onRenderStateReset first and then
            // onRenderStateChanged with the same error type; keep that order when adding paths.
            listener.onRenderStateReset(new PlayerError(PlayerErrorType.ERROR_NETWORK_UNAVAILABLE));
            listener.onRenderStateChanged(new PlayerError(PlayerErrorType.ERROR_NETWORK_UNAVAILABLE));
            return;
        }
        // For example, "203404" gives type 2 and is later shown as resource not found, while
        // "10001" gives 0 and is shown as network unavailable.
        if ("203404".equals(errorInfo.main) || "203403".equals(errorInfo.main)) {
            errorCountType = 2;
        } else {
            errorCountType = 0;
        }
        // Worked through: a bean with retryCount 1 gives 2, and a null bean gives -1 + 1 = 0. The
        // value is captured here once and shared by both retry callbacks.
        retryCount = (playerModel.playerBean != null ? playerModel.playerBean.retryCount : -1) + 1; // 重试次数统计
        if (playerModel.needRetry()) {
            ReportMonitor.incrementStallCount();
            // The elapsed time from here is added to ReportMonitor's buffer duration on both
            // success and failure, so it covers the whole retry.
            final long startTime = System.currentTimeMillis();
            playerModel.retry(errorInfo.main, new PlayerModel.RetryCallback() {
                @Override
                public void onRetrySuccess() {
                    // A recovered error is still reported, with finalFail FALSE, before playback
                    // is restarted according to startWhenError.
                    reportError(playerBean, errorInfo.main, controller,
                            errorInfo.errorMsg, errorCountType, retryCount, Boolean.FALSE);
                    ReportMonitor.addBufferDuration(System.currentTimeMillis() - startTime);
                    controller.startWhenPlayError(startWhenError);
                }

                @Override
                public void onRetryFailed(NetException e) {
                    ReportMonitor.addBufferDuration(System.currentTimeMillis() - startTime);
                    // A null exception is reported as code -1 with the message "null exception".
                    int playerRecordPlayErrorCode = e == null ? -1 : e.getErrorCode();
                    String playerRecordPlayErrorMsg = e == null ? "null exception" : e.getErrorMsg();

                    // Code -100000 overrides the classification: it is reported with count type 1
                    // and always shown as resource not found. Other codes follow errorCountType.
                    // Both branches send "30001" as the failure code and mark the failure final.
                    if (playerRecordPlayErrorCode == -100000) {
                        reportPlayFailure(playerBean, "30001", controller, playerRecordPlayErrorCode, playerRecordPlayErrorMsg,
                                errorInfo.main, errorInfo.errorMsg, 1, retryCount, true);
                        listener.onRenderStateReset(new PlayerError(PlayerErrorType.ERROR_RESOURCE_NOT_FOUND));
                        listener.onRenderStateChanged(new PlayerError(PlayerErrorType.ERROR_RESOURCE_NOT_FOUND));
                    } else {
                        reportPlayFailure(playerBean, "30001", controller, playerRecordPlayErrorCode, playerRecordPlayErrorMsg,
                                errorInfo.main, errorInfo.errorMsg, errorCountType, retryCount, true);
                        listener.onRenderStateReset(new PlayerError(errorCountType == 2
                                ? PlayerErrorType.ERROR_RESOURCE_NOT_FOUND : PlayerErrorType.ERROR_NETWORK_UNAVAILABLE));
                        listener.onRenderStateChanged(new PlayerError(errorCountType == 2
                                ? PlayerErrorType.ERROR_RESOURCE_NOT_FOUND : PlayerErrorType.ERROR_NETWORK_UNAVAILABLE));
                    }
                }
            });
        } else {
            // With retryState 2 the error is dropped silently, with no report and no listener
            // call.
            if (playerModel.retryState == 2) {
                return;
            }
            // Without a retry the failure is final at once. It is reported under the engine's own
            // main code rather than "30001", and with no player-side error code.
            if (errorCountType == 2) {
                reportError(playerBean, errorInfo.main, controller, errorInfo.errorMsg, 2, retryCount, true);
                listener.onRenderStateReset(new PlayerError(PlayerErrorType.ERROR_RESOURCE_NOT_FOUND));
                listener.onRenderStateChanged(new PlayerError(PlayerErrorType.ERROR_RESOURCE_NOT_FOUND));
            } else {
                reportError(playerBean, errorInfo.main, controller, errorInfo.errorMsg, errorCountType, retryCount, true);
                listener.onRenderStateReset(new PlayerError(PlayerErrorType.ERROR_NETWORK_UNAVAILABLE));
                listener.onRenderStateChanged(new PlayerError(PlayerErrorType.ERROR_NETWORK_UNAVAILABLE));
            }
        }
    }

    /**
     * Sends one immediate "00007|203" event for a failed play. Nothing is sent for a null bean or
     * controller, for image sets, or for video types outside 1 to 4. Empty strings become the text
     * "null" so that every field of the report is filled. When the controller has a player, its
     * report bean also records whether the failure was final.
     */
    public void reportPlayFailure(@Nullable final PlayerBean playerBean,
                                  final String playFailErrorCode,
                                  @Nullable final PlayerController playerController,
                                  int playerRecordPlayErrorCode,
                                  String playerRecordPlayErrorMsg,
                                  String errorCode, String causeMessage, int errorCountType, int retryCount, Boolean finalFail) {
        if (playerBean == null || playerController == null) {
            return;
        }
        if (playerBean.isImageSet) {
            return;
        }
        // Any other videoType is skipped without a report and without touching the player's report
        // bean.
        if (playerBean.videoType == 1
                || playerBean.videoType == 2
                || playerBean.videoType == 3
                || playerBean.videoType == 4) {
            String videoId = playerBean.videoId;
            IRealPlayer realPlayer = playerController.getPlayer();
            String upId = playerBean.uploaderId;
            String upSource = playerBean.uploaderSource;

            UgcPlayReportBean playReportBean = new UgcPlayReportBean();

            playReportBean.contentId = videoId;
            playReportBean.playFailErrorCode = playFailErrorCode;
            playReportBean.playFailErrorMsg =
                    TextUtils.isEmpty(playerRecordPlayErrorMsg) ? "null" : playerRecordPlayErrorMsg;
            playReportBean.playFailCauseErrorCode = TextUtils.isEmpty(errorCode) ? "null" : errorCode;
            playReportBean.playFailCauseErrorMsg = TextUtils.isEmpty(causeMessage) ? "null" : causeMessage;
            playReportBean.upId = upId;
            playReportBean.upSource = upSource;
            // Carries errorCountType as text; from onError this is "0", "1" or "2".
            playReportBean.playErrorReason = String.valueOf(errorCountType);
            // Zero or a negative count is sent as "null". For example, 0 gives "null" and 3 gives
            // "3".
            playReportBean.playFailTimes = retryCount > 0 ? String.valueOf(retryCount) : "null";
            // Three states: TRUE gives "1", FALSE gives "0" and null gives "null".
            playReportBean.isFinalFail = finalFail != null ? (finalFail ? "1" : "0") : "null";
            // 播放失败上报
            ReportFacade.onSingleImmediateEvent("00007|203",
                    playReportBean);
            // 记录是否最终失败
            if (realPlayer != null) {
                // Unlike the event field above, a null finalFail is stored here as 0.
                SinglePlayerFullBean bean = realPlayer.getReportPlayerBean();
                if (bean != null) {
                    bean.finalFail = (finalFail != null && finalFail) ? 1 : 0;
                }
            }
        }
    }

    /**
     * 上报不带播放器错误码和原因的播放失败
     *
     * @param playerBean         视频信息实体类
     * @param playFailErrorCode  播放失败错误码
     * @param playerController   视频播放器Controller类
     * @param errorMsg           错误信息
     * @param errorCountType     错误类型
     * @param retryCount         重试次数
     * @param isFinity           是否最终失败
     */
    public final void reportError(@Nullable final PlayerBean playerBean,
                             final String playFailErrorCode,
                             @Nullable final PlayerController playerController,
                             String errorMsg,
                             int errorCountType,
                             int retryCount, Boolean isFinity) {
        // Fills the player-side code with -1 and passes errorMsg as the player message. The cause
        // code and message are null, so the report shows them as "null".
        reportPlayFailure(playerBean, playFailErrorCode, playerController, -1, errorMsg,
                null, null, errorCountType, retryCount, isFinity);
    }
}
