/*
 * Sends follow and unfollow requests for one up and keeps local state in step with the result.
 * follow and unfollow store the up data and the direction. A logged-out user then only gets an
 * UpInterestEvent, while a logged-in user's request goes out through EasyNet. A successful,
 * checked response runs addInterestRecord, which edits the InterestUpCache list, posts events,
 * sets the InterestStateCache flag and, for follows, adds an ActionUploader entry in
 * AlgDataManager. Any failure shows a toast chosen by error code, may log out and open the account
 * page, and posts an UpInterestEvent.
 */
package com.quadedor.vv.online.interest;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.event.EmptyEventV;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.UserAgentUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.interest.event.UpInterestEvent;
import com.quadedor.vv.online.interest.network.InterestUrls;
import com.quadedor.vv.online.interest.network.input.InterestAddInput;
import com.quadedor.vv.online.interest.network.input.InterestDeleteInput;
import com.quadedor.vv.online.interest.network.output.InterestAddOutput;
import com.quadedor.vv.online.interest.network.output.InterestDeleteOutput;
import com.quadedor.vv.online.interest.widget.CommonInterestView;
import com.quadedor.vv.online.manager.DelegatingPlayingStateProvider;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.ActionUploader;
import com.quadedor.vv.report.inhouse.login.LoginReportHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class InterestHandler {
    /**
     * Passed as the first value of the UpInterestEvent that addInterestRecord posts; it stays -1
     * unless a caller sets it.
     */
    public int position = -1;
    /**
     * Set by follow and unfollow. The network callbacks read this field when the response arrives,
     * so a newer call made before then changes which up they update.
     */
    InterestUpData upData;
    CommonInterestView interestView;
    /**
     * Direction of the latest follow or unfollow call, posted unchanged when the user is not
     * logged in.
     */
    private boolean follow;
    /**
     * Only an Activity here lets the 10009 error path open the account page.
     */
    private Context context;

    public InterestHandler(Context context, CommonInterestView view) {
        this.context = context;
        this.interestView = view;
    }

    /**
     * Without a login nothing is sent and an UpInterestEvent carrying the current direction is
     * posted instead; with a login the follow request goes out.
     */
    private void requestFollowOrLogin() {
        if (!AccountFacade.isLoggedIn()) {
            postFollowEvent(this.follow);
            return;
        }
        requestFollow();
    }

    /**
     * With no upData, nothing is posted.
     */
    private void postFollowEvent(boolean followed) {
        if (this.upData == null) {
            return;
        }
        EventBus.getDefault().post(new UpInterestEvent(this.upData.upId, followed, false));
    }

    /**
     * Sends a subscribe request built from upData's id, source, request string and follow entrance
     * plus the user agent, and returns at once when upData is null.
     */
    private void requestFollow() {
        InterestUpData upData = this.upData;
        if (upData == null) {
            return;
        }
        InterestAddInput inputData =
                new InterestAddInput(upData.upId, this.upData.source);
        InterestUpData upData2 = this.upData;
        inputData.browserRequestString = upData2.browserRequestString;
        inputData.followEntrance = upData2.followEntrance;
        inputData.ua = UserAgentUtils.getUserAgent();
        EasyNet.startRequest(
                InterestUrls.subscribeConfig,
                inputData,
                new INetCallback<InterestAddOutput>() {
                    public void onSuccess(NetResponse<InterestAddOutput> netResponse) {
                        InterestAddOutput interestAddData = netResponse.getData();
                        // A response counts as success only when it has data and check() passes.
                        // Otherwise onFailure(null) runs, which shows the generic failure toast
                        // and posts the event.
                        if (interestAddData != null && interestAddData.check()) {
                            InterestHandler.this.addInterestRecord(
                                    true, InterestHandler.this.upData);
                            // After the local record update, resolvedName is refreshed: a name
                            // stored in InterestStateCache for the up id wins, or else one is
                            // built from the id and the source.
                            InterestHandler.this.upData.resolvedName =
                                    InterestStateCache.getInstance()
                                            .resolveName(
                                                    InterestHandler.this.upData.upId,
                                                    InterestHandler.this.upData.source);
                            DelegatingPlayingStateProvider.getInstance();
                        } else {
                            onFailure(null);
                        }
                    }

                    public void onFailure(NetException netException) {
                        // The event posted at the end of this handler always carries true.
                        boolean followed = true;
                        if (netException != null) {
                            int errorCode = netException.getErrorCode();
                            String errorMsg = netException.getErrorMsg();
                            // Known error codes are checked first, each with its own toast. Any
                            // other code shows the server message when that message is non-empty,
                            // or else the generic failure text.
                            if (errorCode == 12003) {
                                ToastUtils.showToast(
                                        ResourceUtils.getString(R.string.toast_up_followed_max_count));
                            } else if (errorCode == 12002) {
                                ToastUtils.showToast(ResourceUtils.getString(R.string.toast_up_no_exit));
                            } else if (errorCode == 10009) {
                                ToastUtils.showResourceToast(R.string.vv_comment_login_failure);
                                AccountFacade.logout();
                                // After logout, the account page opens only for an Activity that
                                // is not finishing, and a FollowLoginCallback is registered first
                                // so that a cancelled login clicks the interest view again.
                                if (InterestHandler.this.context != null
                                        && (InterestHandler.this.context
                                        instanceof Activity)) {
                                    Activity activity =
                                            (Activity) InterestHandler.this.context;
                                    if (!activity.isFinishing()) {
                                        AccountFacade.addAccountListener(
                                                new FollowLoginCallback(
                                                        InterestHandler.this));
                                        AccountFacade.openAccountPage(
                                                activity, "uploader");
                                        LoginReportHelper.reportLoginSource("3");
                                    }
                                }
                            } else if (errorCode == 10015) {
                                ToastUtils.showResourceToast(R.string.toast_user_invalid);
                            } else if (!TextUtils.isEmpty(errorMsg)) {
                                ToastUtils.showToast(errorMsg);
                            } else {
                                ToastUtils.showToast(ResourceUtils.getString(R.string.toast_up_failed_tips_text));
                            }
                        } else {
                            // A null exception, as passed from onSuccess when the check fails,
                            // gets the generic failure text.
                            ToastUtils.showToast(ResourceUtils.getString(R.string.toast_up_failed_tips_text));
                        }
                        // Whatever the toast, the event is posted as long as upData is still set.
                        if (InterestHandler.this.upData != null) {
                            EventBus.getDefault()
                                    .post(
                                            new UpInterestEvent(
                                                    InterestHandler.this.upData.upId,
                                                    followed,
                                                    false));
                        }
                    }
                });
    }

    private void requestUnfollowOrLogin() {
        if (!AccountFacade.isLoggedIn()) {
            postFollowEvent(this.follow);
            return;
        }
        requestUnfollow();
    }

    /**
     * Same flow as requestFollow but against the unsubscribe config and without a user agent;
     * success calls addInterestRecord with false.
     */
    private void requestUnfollow() {
        InterestUpData upData = this.upData;
        if (upData == null) {
            return;
        }
        InterestDeleteInput inputData =
                new InterestDeleteInput(upData.upId, this.upData.source);
        InterestUpData upData2 = this.upData;
        inputData.browserRequestString = upData2.browserRequestString;
        inputData.followEntrance = upData2.followEntrance;
        EasyNet.startRequest(
                InterestUrls.unsubscribeConfig,
                inputData,
                new INetCallback<InterestDeleteOutput>() {
                    public void onSuccess(NetResponse<InterestDeleteOutput> netResponse) {
                        InterestDeleteOutput interestDeleteData = netResponse.getData();
                        if (interestDeleteData != null && interestDeleteData.check()) {
                            InterestHandler.this.addInterestRecord(
                                    false, InterestHandler.this.upData);
                            InterestHandler.this.upData.resolvedName =
                                    InterestStateCache.getInstance()
                                            .resolveName(
                                                    InterestHandler.this.upData.upId,
                                                    InterestHandler.this.upData.source);
                            DelegatingPlayingStateProvider.getInstance();
                        } else {
                            onFailure(null);
                        }
                    }

                    public void onFailure(NetException netException) {
                        // Here the closing event always carries false.
                        boolean followed = false;
                        if (netException != null) {
                            int errorCode = netException.getErrorCode();
                            String errorMsg = netException.getErrorMsg();
                            // Same error-code order and login handling as the onFailure of the
                            // follow request.
                            if (errorCode == 12003) {
                                ToastUtils.showToast(
                                        ResourceUtils.getString(R.string.toast_up_followed_max_count));
                            } else if (errorCode == 12002) {
                                ToastUtils.showToast(ResourceUtils.getString(R.string.toast_up_no_exit));
                            } else if (errorCode == 10009) {
                                ToastUtils.showResourceToast(R.string.vv_comment_login_failure);
                                AccountFacade.logout();
                                if (InterestHandler.this.context != null
                                        && (InterestHandler.this.context
                                        instanceof Activity)) {
                                    Activity activity =
                                            (Activity) InterestHandler.this.context;
                                    if (!activity.isFinishing()) {
                                        AccountFacade.addAccountListener(
                                                new FollowLoginCallback(
                                                        InterestHandler.this));
                                        AccountFacade.openAccountPage(
                                                activity, "uploader");
                                        LoginReportHelper.reportLoginSource("3");
                                    }
                                }
                            } else if (errorCode == 10015) {
                                ToastUtils.showResourceToast(R.string.toast_user_invalid);
                            } else if (!TextUtils.isEmpty(errorMsg)) {
                                ToastUtils.showToast(errorMsg);
                            } else {
                                ToastUtils.showToast(ResourceUtils.getString(R.string.toast_up_failed_tips_text));
                            }
                        } else {
                            ToastUtils.showToast(ResourceUtils.getString(R.string.toast_up_failed_tips_text));
                        }
                        if (InterestHandler.this.upData != null) {
                            EventBus.getDefault()
                                    .post(
                                            new UpInterestEvent(
                                                    InterestHandler.this.upData.upId,
                                                    followed,
                                                    false));
                        }
                    }
                });
    }

    /**
     * Does nothing for null upData. A follow puts upData at the front of the InterestUpCache list
     * unless an entry with the same upId exists, and an unfollow drops a matching entry. It then
     * posts an UpInterestEvent and stores the flag in InterestStateCache. For a follow made while
     * there is a current video, it also records an ActionUploader in AlgDataManager.
     */
    public void addInterestRecord(boolean follow, InterestUpData upData) {
        if (upData == null) {
            return;
        }
        // Keep the cached follow list in sync: new follows go to the front, unfollows are dropped
        List<InterestUpData> upDataList = InterestUpCache.getInstance().upDataList;
        if (follow) {
            boolean exists = false;
            // Duplicates are matched by upId only, so following an up that is already listed keeps
            // the old entry and its position.
            for (int i = 0; i < upDataList.size(); i++) {
                if (TextUtils.equals(upData.upId, upDataList.get(i).upId)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                upDataList.add(0, upData);
            }
        } else if (upDataList.size() != 0) {
            int index = -1;
            // The loop does not stop at a match, so the last match wins: for ids [A, B, A],
            // unfollowing A removes index 2 and leaves [A, B].
            for (int i = 0; i < upDataList.size(); i++) {
                if (TextUtils.equals(upDataList.get(i).upId, upData.upId)) {
                    index = i;
                }
            }
            if (index != -1) {
                upDataList.remove(index);
            }
        }
        if (upData != null) {
            EventBus.getDefault()
                    .post(new UpInterestEvent(this.position, upData.upId, follow));
            InterestStateCache.getInstance().setFlag(upData.upId, follow);
            // Stats are recorded only for follows made while AlgDataManager has a current video.
            if (follow && upData != null && AlgDataManager.getInstance().currentVideo != null) {
                String id = upData.upId;
                String type = upData.upType;
                // upType must be empty or numeric, since Integer.parseInt throws on other text;
                // "13" sets isImage and any other number clears it.
                boolean isImage =
                        !TextUtils.isEmpty(type) && Integer.parseInt(type) == 13;
                AlgDataManager algManager = AlgDataManager.getInstance();
                long followTime = algManager.uploaderTimeMap.containsKey(id)
                        ? ((Long) algManager.uploaderTimeMap.get(id)).longValue() : 0L;
                // Only type 13 gets a duration, measured from the time stored for this up: a
                // stored time of 1000 and a clock of 5000 give 4000. With no stored time
                // followTime is 0, so the duration equals the current clock. Other types send 0.
                long duration = !isImage ? 0L : System.currentTimeMillis() - followTime;
                int count = AlgDataManager.getInstance().getCount(id);
                AlgDataManager manager = AlgDataManager.getInstance();
                ActionUploader uploader;
                if (manager.currentVideo == null) {
                    uploader = null;
                } else {
                    // fillItem fills the entry from the manager first; uploaderId, duration and
                    // expoCount are then set as strings on top of that.
                    uploader = new ActionUploader();
                    manager.fillItem(uploader);
                    uploader.uploaderId = id;
                    uploader.duration = String.valueOf(duration);
                    uploader.expoCount = String.valueOf(count);
                }
                // The new entry goes to userModel.likeUploaderList through addLimited with a limit
                // of 10, and an EmptyEventV is posted afterwards.
                AlgDataManager.addLimited(
                        AlgDataManager.getInstance().userModel.likeUploaderList,
                        uploader,
                        10);
                EventBus.getDefault().post(new EmptyEventV());
            }
            if (follow) {
                DelegatingPlayingStateProvider.getInstance();
            }
        }
    }

    public void follow(InterestUpData upData) {
        // The fields are set before the request because requestFollowOrLogin and its callbacks
        // read them instead of taking arguments.
        this.upData = upData;
        this.follow = true;
        requestFollowOrLogin();
    }

    public void unfollow(InterestUpData upData) {
        // Same order as follow, with the direction set to false.
        this.upData = upData;
        this.follow = false;
        requestUnfollowOrLogin();
    }

    public interface AddInterestCallback {
    }

    public interface DeleteInterestCallback {
    }
}
