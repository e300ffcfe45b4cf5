/*
 * Follows or unfollows an uploader for a view and keeps the target in mutable fields that the
 * later network callbacks read. follow and unfollow record data and direction, and when their flag
 * is set they check login. If logged out, they only post a result event; otherwise they send an
 * add or delete request. A valid success updates storage, the state cache and listeners, while
 * failures go to showFollowError, which toasts by error code and may start a login. A second call
 * before a response arrives replaces the data the first callback sees.
 */
package com.quadedor.vv.online.interest;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.utils.DeviceUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.R;
import com.quadedor.vv.online.interest.network.input.InterestAddInput;
import com.quadedor.vv.online.interest.network.input.InterestDeleteInput;
import com.quadedor.vv.online.interest.network.output.InterestAddOutput;
import com.quadedor.vv.online.interest.network.output.InterestDeleteOutput;
import com.quadedor.vv.online.interest.widget.CommonInterestView;
import com.quadedor.vv.online.storage.InterestStorage;
import com.quadedor.vv.report.alg.data.ActionUploader;

import account.DetailPreloader;
import account.LoginFailure;

import com.quadedor.vv.report.alg.AlgDataManager;

import com.quadedor.vv.online.interest.network.InterestUrls;

import com.quadedor.vv.online.interest.event.UpInterestEvent;

import feedback.UserFeedbackPreloadEvent;

import image.ImageSelector;

import statistics.StatisticsReporter;

/**
 * 控制关注、取消关注业务。
 */
public class ControlInterest {

    /**
     * 可通过 setInterestCallback 传入的回调，当前不会被保存。
     */
    public interface InterestCallback {
    }

    /**
     * 关注请求结果的回调。
     */
    public interface FollowCallback {

        /**
         * 关注请求失败
         */
        void onFollowFailed();

        /**
         * 关注请求成功
         */
        void onFollowSuccess();

    }

    private Context context;

    private CommonInterestView interestView;

    /**
     * Direction of the last follow or unfollow call; it is passed to postFollowResult when the
     * user is not logged in.
     */
    private boolean isFollow;

    /**
     * Target of the last call; the network callbacks read this field when they run, not a copy
     * taken at request time.
     */
    private InterestUpData data;

    private FollowCallback callback;

    // 随关注状态事件发出的列表位置
    private int position = DEFAULT_POSITION;

    private static final int DEFAULT_POSITION = -1;

    public ControlInterest(Context context, CommonInterestView interestView) {
        this.context = context;
        this.interestView = interestView;
    }

    /**
     * position stays set after this call, so later follow or unfollow calls reuse it in their
     * events until it is changed again.
     */
    public void followWithPosition(InterestUpData upData, boolean follow, int position) {
        this.position = position;
        follow(upData, follow);
    }

    /**
     * The second argument only gates the request. isFollow becomes true either way, and with false
     * only data and direction are recorded.
     */
    public void follow(InterestUpData upData, boolean follow) {
        this.data = upData;
        this.isFollow = true;
        if (follow) {
            performFollow();
        }
    }

    public void unfollow(InterestUpData upData, boolean follow) {
        this.data = upData;
        this.isFollow = false;
        if (follow) {
            performUnfollow();
        }
    }

    public void setFollowCallback(FollowCallback callback) {
        this.callback = callback;
    }

    public void setInterestCallback(InterestCallback callback) {
    };

    /**
     * Queues an action record for the followed uploader; it does nothing when data or the current
     * video is missing.
     */
    private void uploadAction() {
        if (data == null) {
            return;
        }

        if (AlgDataManager.getInstance().currentVideo == null) {
            return;
        }

        String authorId = data.upId;
        boolean profilePage = false;
        String location = data.location;
        if (!TextUtils.isEmpty(location)) {
            // location must hold an integer when it is not empty, because Integer.parseInt throws
            // NumberFormatException otherwise.
            int locationInt = Integer.parseInt(location);
            // 仅位置为 13 时上报时长
            profilePage = (locationInt == 13);
        }

        long startTime = AlgDataManager.getInstance().getUploaderStartTime(authorId);
        long endTime = System.currentTimeMillis();

        // Elapsed time since the uploader's start time is kept only for location 13; for any other
        // or empty location, playTimeMs becomes 0.
        long playTimeMs = endTime - startTime;
        if (!profilePage) {
            playTimeMs = 0L;
        }

        int clickType = AlgDataManager.getInstance().getCount(authorId);

        ActionUploader videoActionInfo = AlgDataManager.getInstance().createUploaderItem(authorId, playTimeMs, clickType);
        AlgDataManager.getInstance().addLikeUploaderItem(videoActionInfo);

        UserFeedbackPreloadEvent event = new UserFeedbackPreloadEvent();
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    /**
     * When logged out, no request is made; the posted event carries the current direction with its
     * last flag false.
     */
    private void performFollow() {
        if (!DetailPreloader.isLoggedIn()) {
            postFollowResult(isFollow);
            return;
        }

        sendFollowRequest();
    }

    private void performUnfollow() {
        if (!DetailPreloader.isLoggedIn()) {
            postFollowResult(isFollow);
            return;
        }

        sendUnfollowRequest();
    }

    // 修改关注状态及UI
    private void onFollowStateChanged(boolean isFollowed) {
        // This call comes before the null check, so it can also receive null data.
        SlideBarAdSource.getInstance().onFollowStateChanged(isFollowed, data);
        if (data == null) {
            return;
        }
        // Stores 1 for followed and 0 otherwise, then posts an event carrying position with the
        // last flag true, unlike the false used on the error and logged-out paths.
        InterestStorage.getInstance().saveFollowState(data.upId, isFollowed ? 1 : 0);
        // 发送关注状态变化
        UpInterestEvent upInterestEvent = new UpInterestEvent(position, data.upId, isFollowed, true);
        org.greenrobot.eventbus.EventBus.getDefault().post(upInterestEvent);
        // 标记关注状态变化
        InterestStateCache.getInstance().setFollowed(data.upId, isFollowed);

        // 仅关注时上报点击事件
        if (isFollowed) {
            // Only a follow uploads the action and notifies ImageSelector.
            uploadAction();
        }
        if (isFollowed) {
            String sourceId = data == null ? null : data.sourceId;
            ImageSelector.getInstance().onFollowed(context, sourceId, 2);
        }
    }

    private void postFollowResult(boolean isFollowed) {
        if (data == null) {
            return;
        }

        UpInterestEvent upInterestEvent = new UpInterestEvent(data.upId, isFollowed, false);
        org.greenrobot.eventbus.EventBus.getDefault().post(upInterestEvent);
    }

    /**
     * The parameter isFollow shadows the field and holds the direction the request aimed at.
     */
    private void showFollowError(boolean isFollow, NetException e) {
        if (e == null) {
            ToastUtils.show(ResourceUtils.getString(R.string.toast_up_failed_tips_text));
        } else {
            int errorCode = e.getErrorCode();
            String errorMsg = e.getErrorMsg();
            // Each known code maps to a fixed toast. 10009 also invalidates the login and prompts
            // a new one, and any other code shows the server message, or the generic text when
            // that message is empty.
            if (errorCode == 12003) {
                // 个人最多关注数
                ToastUtils.show(ResourceUtils.getString(R.string.toast_up_followed_max_count));
            } else if (errorCode == 12002) {
                // 无用户
                ToastUtils.show(ResourceUtils.getString(R.string.toast_up_no_exit));
            } else if (errorCode == 10009) {
                ToastUtils.showRes(R.string.vv_comment_login_failure);
                DetailPreloader.invalidateLogin();
                showLoginAndRetry();
            } else if (errorCode == 10015) {
                ToastUtils.showRes(R.string.toast_user_invalid);
            } else {
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.show(errorMsg);
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.toast_up_failed_tips_text));
                }
            }
        }

        // After the toast, the same event as on the logged-out path is posted, so listeners see
        // the direction with the last flag false.
        if (data == null) {
            return;
        }

        UpInterestEvent upInterestEvent = new UpInterestEvent(data.upId, isFollow, false);
        org.greenrobot.eventbus.EventBus.getDefault().post(upInterestEvent);
    }

    private void sendFollowRequest() {
        if (data == null) {
            return;
        }

        final boolean targetFollow = true;
        // The add input carries uploader id, page, browser request string, entrance and the device
        // user agent; the delete input below omits the user agent.
        InterestAddInput input = new InterestAddInput(data.upId, data.fromPage);
        input.browserRequestString = data.browserRequestString;
        input.followEntrance = data.followEntrance;
        input.ua = DeviceUtils.getUserAgent();

        EasyNet.startRequest(InterestUrls.ADD, input, new INetCallback<InterestAddOutput>() {
            @Override
            public void onSuccess(NetResponse<InterestAddOutput> response) {
                InterestAddOutput output = response.getData();
                // A reply with no data or a failed check is treated as an error with no exception,
                // which gives the generic toast, and FollowCallback is not called.
                if (output == null || !output.check()) {
                    showFollowError(targetFollow, null);
                    return;
                }

                // State is updated before the reward toast and the callback, so the cache read
                // below comes after onFollowStateChanged has written it.
                onFollowStateChanged(true);

                // 增加关注弹toast
                if (output != null && output.taskCompleteRemind != null && output.taskCompleteRemind.completeRemind) {
                    String rewardMsg = TextUtils.isEmpty(output.taskCompleteRemind.rewardMsg) ?
                        ResourceUtils.getString(R.string.activity_follow_task_finish) : output.taskCompleteRemind.rewardMsg;
                    // The reward count is shown as text, and an empty rewardMsg falls back to the
                    // follow-task string.
                    ToastUtils.showRewardToast(String.valueOf(output.taskCompleteRemind.rewardCount), rewardMsg, output.taskCompleteRemind.imgurl);
                }                if (callback != null) callback.onFollowSuccess();
                // followState is read back from InterestStateCache and then passed to
                // ImageSelector together with the new direction.
                data.followState = InterestStateCache.getInstance().getState(data.upId, data.fromPage);
                ImageSelector.getInstance().updateFollowState(data, true);
            }

            @Override
            public void onFailure(NetException e) {
                showFollowError(targetFollow, e);
                if (callback != null) callback.onFollowFailed();
            }
        });
    }

    private void sendUnfollowRequest() {
        if (data == null) {
            return;
        }

        final boolean targetFollow = false;
        // InterestDeleteInput is assigned to an InterestAddInput variable, so it must be a
        // subclass that shares these fields.
        InterestAddInput input = new InterestDeleteInput(data.upId, data.fromPage);
        input.browserRequestString = data.browserRequestString;
        input.followEntrance = data.followEntrance;

        // Unfollow never calls FollowCallback, on success or on failure.
        EasyNet.startRequest(InterestUrls.DELETE, input, new INetCallback<InterestDeleteOutput>() {
            @Override
            public void onSuccess(NetResponse<InterestDeleteOutput> response) {
                InterestDeleteOutput output = response.getData();
                if (output == null || !output.check()) {
                    showFollowError(targetFollow, null);
                    return;
                }

                onFollowStateChanged(false);
                data.followState = InterestStateCache.getInstance().getState(data.upId, data.fromPage);
                ImageSelector.getInstance().updateFollowState(data, false);
            }

            @Override
            public void onFailure(NetException e) {
                showFollowError(targetFollow, e);
            }
        });
    }

    private void showLoginAndRetry() {
        // Only an Activity that is not finishing can start login; in any other case nothing
        // happens after the toast.
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }

            // The callback removes itself on success, failure, logout and cancel, but stays
            // registered on account updates.
            DetailPreloader.addLoginCallback(new DetailPreloader.LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    DetailPreloader.removeLoginCallback(this);
                    if (interestView != null && interestView.mContentLayout != null) {
                        // The retry clicks the interest view's content layout, so the original
                        // click handler runs again.
                        interestView.mContentLayout.performClick();
                    }
                }

                @Override
                public void onAccountUpdated() {
                }

                @Override
                public void onLoginFailed(LoginFailure failure) {
                    DetailPreloader.removeLoginCallback(this);
                }

                @Override
                public void onLogout() {
                    DetailPreloader.removeLoginCallback(this);
                }

                @Override
                public void onLoginCancelled() {
                    StatisticsReporter.reportLoginCancel("3");
                    DetailPreloader.removeLoginCallback(this);
                }
            });

            // The callback is added before login starts, so a quick result still finds it
            // registered.
            DetailPreloader.login(activity, "uploader");
            StatisticsReporter.reportLoginStart("3");
        }
    }
}
