/*
 * Applies a liked state to a video and tells a ChangeCallback about it. setLiked builds a
 * LikeSetInput from the video, with its topic names joined by commas, and hands it to the set-like
 * model. It then reports onLiked without looking at the request's result, and that request's
 * callbacks only log. A changing flag turns away calls made while a change is marked in progress,
 * and currentVideo is the video the callbacks report. loginCancelModel reports onUnliked on
 * success or on error code 11000, and logs the account out on code 10009.
 */
package com.quadedor.vv.online.like.model;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.CommonModel;
import com.quadedor.vv.baselibrary.model.LoadingCallback;
import com.quadedor.vv.baselibrary.model.ModelAdapter;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.like.network.input.LikeSetInput;
import com.quadedor.vv.online.manager.DelegatingPlayingStateProvider;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;

public final class LikeDataManager implements LikeStateListener {
    private static final String TAG = "LikeDataManager";

    /**
     * May be null; every notification checks for null first and is skipped in that case.
     */
    ChangeCallback listener;
    /**
     * setLiked returns early while this is true; setLiked clears it before returning, and
     * loginCancelModel clears it on both success and failure.
     */
    boolean changing = false;
    /**
     * Read by the callbacks when they fire, so it is whichever video the last accepted setLiked
     * call stored.
     */
    OnlineVideo currentVideo;

    /**
     * Cancel request whose callbacks report onUnliked on success and clear changing on every
     * outcome.
     */
    private CommonModel loginCancelModel =
            new CommonModel(new LoadingCallback() {
                @Override
                public void setLoading(boolean shouldLoading) {

                }

                @Override
                public boolean isActive() {
                    return true;
                }

                @Override
                public void onSuccess(Object data, int classId) {
                    VideoLog.info(TAG, "Login, cancel like succeed.");
                    if (listener != null) {
                        listener.onUnliked(currentVideo);
                    }
                    changing = false;
                }

                @Override
                public void onFailure(int classId, NetException exception) {
                    if (exception.getErrorCode() == 11000) {
                        // The item is not liked on the server, so it is reported as unliked.
                        VideoLog.info(TAG, "Login, cancel like of a not liked item: " + exception.getErrorCode());
                        if (listener != null) {
                            listener.onUnliked(currentVideo);
                        }
                    } else {
                        // Only code 11000 leads to onUnliked; 10009 also logs the account out, and
                        // every other code is just logged.
                        if (exception.getErrorCode() == 10009) {
                            AccountFacade.logout();
                        }
                        VideoLog.info(TAG, "Login, cancel like failed: " + exception.getErrorCode());
                    }
                    // Cleared on the failure paths too, so that a later setLiked is not turned
                    // away.
                    changing = false;
                }
            }, ModelAdapter.of(new LikeCancelModel()));

    /**
     * Set-like request used by setLiked; its callbacks only log, so a failed request never changes
     * what listener was told.
     */
    private CommonModel notLoginSetModel =
            new CommonModel(new LoadingCallback() {
                @Override
                public void setLoading(boolean shouldLoading) {

                }

                @Override
                public boolean isActive() {
                    return true;
                }

                @Override
                public void onSuccess(Object data, int classId) {
                    VideoLog.info(TAG, "Not Login，update to net, set like succeed.");
                }

                @Override
                public void onFailure(int classId, NetException exception) {
                    VideoLog.info(TAG, "Not Login，update to net, set like failed: " + exception.getErrorCode());
                }
            }, ModelAdapter.of(new LikeSetModel()));

    /**
     * Cancel request whose callbacks only log the result, without touching changing or listener.
     */
    private CommonModel notLoginCancelModel =
            new CommonModel(new LoadingCallback() {
                @Override
                public void setLoading(boolean shouldLoading) {

                }

                @Override
                public boolean isActive() {
                    return true;
                }

                @Override
                public void onSuccess(Object data, int classId) {
                    VideoLog.info(TAG, "Not Login，update to net, cancel like succeed.");
                }

                @Override
                public void onFailure(int classId, NetException exception) {
                    VideoLog.info(TAG, "Not Login，update to net, cancel like failed: " + exception.getErrorCode());
                }
            }, ModelAdapter.of(new LikeCancelModel()));

    public LikeDataManager(ChangeCallback listener) {
        this.listener = listener;
    }

    public interface ChangeCallback {
        void onLiked(OnlineVideo video);
        void onUnliked(OnlineVideo video);
    }

    @Override
    public void setLiked(OnlineVideo video) {
        // A call arriving while changing is true is dropped, not queued.
        if (changing) {
            VideoLog.info(TAG, "Like state is changing now.");
            return;
        }

        // Stored before the null check, so a null video is passed to onLiked unchanged.
        currentVideo = video;
        DelegatingPlayingStateProvider.getInstance();
        changing = true;
        VideoLog.info(TAG, "Start change like state to true.");
        // Stays null when video is null, and that null is what gets passed to load.
        LikeSetInput likeSetInput = null;
        if (video != null) {
            // Non-empty names are joined with commas and the trailing comma is cut: names "a", "",
            // "b" give "a,b". If Utils.isEmpty reports the list empty, topicNameStr stays null; if
            // every name is empty, it becomes "".
            StringBuilder topicName = new StringBuilder();
            String topicNameStr = null;
            if (!Utils.isEmpty(video.topics)) {
                for (Videos.Topics topics : video.topics) {
                    if (!TextUtils.isEmpty(topics.topicName)) {
                        topicName.append(topics.topicName).append(",");
                    }
                }
                topicNameStr = topicName.toString();
                // The isEmpty check skips trimming when nothing was appended.
                if (!TextUtils.isEmpty(topicNameStr) && topicNameStr.endsWith(",")) {
                    topicNameStr = topicNameStr.substring(0, topicNameStr.length() - 1);
                }
            }

            likeSetInput = new LikeSetInput(video.getVideoId(), video.getType(), video.getVideoType(),
                    video.getSource(),  video.getUserId(), topicNameStr,
                    video.status, video.getPrivacyStatus());

            // For videos with sceneType -22, realLiked is sent as 0 instead of its default 1.
            if (video.sceneType == -22) {
                likeSetInput.realLiked = 0;
            }
        }

        // The following lines run without looking at this request's outcome.
        notLoginSetModel.load(likeSetInput, 1);
        VideoLog.info(TAG, "Not Login, set like succeed.");
        // onLiked fires whether or not the request succeeds.
        if (listener != null) {
            listener.onLiked(currentVideo);
        }
        changing = false;
    }
}
