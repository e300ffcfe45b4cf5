/*
 * Retries a failed play URL for the current PlayerBean and decides whether another retry is
 * allowed. maxRetryCount is read once, when the class loads. retry raises the bean's retryCount
 * before anything else, so needRetry, which compares that count with the cap, already counts the
 * attempt in progress. During a started retry, retrying is true and retryState is 2; both go back
 * to false and 1 when it settles.
 */
package com.quadedor.vv.player;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.player.model.RetryModel;
import com.quadedor.vv.player.preload.PreloadBeanCache;

public final class PlayerModel {

    public static int maxRetryCount = readMaxRetryCount();

    public PlayerBean playerBean;

    boolean retrying = false;  // 正在重试

    /**
     * Null beans and ad beans count as skipped, so retry fails them instead of asking the retry
     * model for a new URL.
     */
    private static boolean isSkipBean(PlayerBean bean) {
        if (bean == null) {
            return true;
        } else {
            return bean.isAdsType();
        }
    }

    private static int readMaxRetryCount() {
        try {
            int count = SpUtils.getInt("retryCount", 2);
            // Values below 2 are raised to 2: a stored 0 or 1 gives 2, and a stored 5 stays 5; a
            // read failure also gives 2.
            if (count < 2) {
                return 2;
            } else {
                return count;
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            return 2;
        }
    }

    RetryModel urlModel;

    public int retryState = 1;

    public interface RetryCallback {
        void onRetrySuccess();   // 成功

        void onRetryFailed(NetException exception);  // 失败
    }

    public final void retry(String videoIndex, RetryCallback callback) {
        // 如果播放项为空 或者 重试处理类为空
        if (playerBean == null || urlModel == null) {
            retrying = false;
            callback.onRetryFailed(new NetException(0, "item == null || mRetryModel == null"));
            return;
        }
        final PlayerBean playerBean = this.playerBean;
            playerBean.retryCount++;  // 重试次数增加
            retrying = true;  // 设置为正在重试
            VideoLog.info("PlayerModel", "Start retry: " + playerBean.retryCount);
            retryState = 2;
            // Beans whose mVideoSource is "34" succeed at once: the bean is cached unchanged and
            // no new URL is fetched.
            if ("34".equals(this.playerBean.mVideoSource)) {
                retryState = 1;
                retrying = false;
                VideoLog.info("PlayerModel", "retry ks url  " + playerBean.urlAvailableTime);
                PreloadBeanCache.saveBean(playerBean);
                callback.onRetrySuccess();
            } else {
                // Ad beans succeed without a fetch while under the cap. With a cap of 2, the first
                // retry raises retryCount to 1 and passes, and the second raises it to 2 and fails
                // in the branch below.
                if (playerBean.isAdsType() && needRetry()) {
                    retryState = 1;
                    retrying = false;
                    callback.onRetrySuccess();

                } else if (isSkipBean(playerBean)) {
                    retryState = 1;
                    retrying = false;
                    callback.onRetryFailed(new NetException(0, "ads retry unavailable"));
                } else {
                    // The callback uses the bean captured above, so the new URL lands on that bean
                    // even if playerBean is replaced during the request.
                    urlModel.retryPlayInfo(videoIndex,
                            playerBean,
                            new RetryModel.RetryCallback() {

                                @Override
                                public final void onSuccess(PlayerBean bean) {
                                    retryState = 1;
                                    retrying = false;
                                    playerBean.urlAvailableTime = bean.urlAvailableTime;
                                    playerBean.videoUri = bean.videoUri;
                                    VideoLog.info("PlayerModel", "Get new url, succeed " + playerBean.urlAvailableTime);
                                    PreloadBeanCache.saveBean(playerBean);
                                    callback.onRetrySuccess();
                                }

                                @Override
                                public final void onError(NetException exception) {
                                    retryState = 1;
                                    VideoLog.info("PlayerModel", "Net err, retry failed.");
                                    retrying = false;
                                    // Failure is reported through the main-thread executor, while
                                    // onSuccess reports on whichever thread the retry model calls
                                    // it.
                                    ExecutorUtils.getMainThreadExecutor().execute(()
                                            -> notifyRetryFailed(callback, exception));
                                }

                                private void notifyRetryFailed(RetryCallback retryCallback, NetException exception) {
                                    retryCallback.onRetryFailed(exception);
                                }
                            }
                    );
                }
            }

    }

    public final boolean needRetry() {
        if (NetworkUtils2.isNetworkUnavailable()) {
            return false;
        }
        PlayerBean item = playerBean;
        boolean bool;
        if (item != null) {
            // With the cap of 2, counts 0 and 1 allow a retry and 2 does not.
            bool = item.retryCount < maxRetryCount;
            VideoLog.debug("PlayerModel", "Need retry: " + bool);
        } else {
            VideoLog.debug("PlayerModel", "Need retry: " + false);
            bool = false;
        }

        return bool;
    }

}
