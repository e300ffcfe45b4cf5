/*
 * Opens video detail screens by packing arguments into a Bundle and routing to the short- or
 * small-video URL that the type value selects, and puts follow actions behind login. Each follow
 * method builds an InterestUpData and an InterestHandler, then hands loginThenRun a callback that
 * calls follow either at once or after a login succeeds. The singleton also holds icon asset names
 * with built-in defaults and can flip the shared HostConfig enabled flag.
 */
package com.quadedor.vv.online;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.quadedor.vv.HostConfig;
import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.online.interest.InterestHandler;
import com.quadedor.vv.online.interest.InterestUpData;
import com.quadedor.vv.report.inhouse.login.LoginReportHelper;

public class OnlineNavigator {
    /**
     * Run by loginThenRun once the user is logged in, either immediately or from the login success
     * event.
     */
    interface LoginCallback {
        void onLoggedIn();
    }

    /**
     * Public so callers can assign it; getSlideIconJson substitutes a built-in asset name whenever
     * StringUtils2.isEmpty reports it empty.
     */
    public String slideIconJson;
    /**
     * Read only through getInterestIconJson, which falls back to a built-in asset name when it is
     * empty.
     */
    private String interestIconJson;

    private static OnlineNavigator instance;
    /**
     * Lazily created with double-checked locking, so the first caller through the lock makes the
     * one instance.
     */
    public static OnlineNavigator getInstance() {
        if (instance == null) {
            synchronized (OnlineNavigator.class) {
                if(instance == null) {
                    instance = new OnlineNavigator();
                }
            }
        }
        return instance;
    }

    public final String getInterestIconJson() {
        if (StringUtils2.isEmpty(interestIconJson)) {
            return "vv_base_ugc_small_video_concern_icon.json";
        }
        return interestIconJson;
    }

    public final String getSlideIconJson() {
        if (StringUtils2.isEmpty(slideIconJson)) {
            return "ugc_video_slide_concern_icon.json";
        }
        return slideIconJson;
    }

    /**
     * 跳转至视频详情页并定位评论
     *
     * @param context     上下文
     * @param type        视频类型，1=短视频，2=小视频
     * @param videoId     视频id
     * @param commentId   评论id
     * @param replyId     回复id
     * @param pageFrom    页面来源
     */
    public static void openComment(Context context, int type, String videoId, String commentId, String replyId, int pageFrom) {
        // Always asks the detail page to pop the comment panel; reply_id is added only when
        // non-null, and pageFrom is stored as its decimal string.
        Bundle b = new Bundle();
        b.putString("comment_id", commentId);
        b.putString("video_id", videoId);
        b.putString("video_detail_page_from", String.valueOf(pageFrom));
        //需要拉起评论
        b.putBoolean("auto_pop_comment_from_message", true);
        if (replyId != null) {
            b.putString("reply_id", replyId);
        }

        // Type 1 routes to the short-video page and 2 to the small-video page; any other value
        // builds the Bundle but opens nothing.
        if (type == 1) {
            RouterDispatcher.openUriWithArgs(context, RouterUrls.SHORT_VIDEO_DETAIL, b);
        } else if (type == 2) {
            RouterDispatcher.openUriWithArgs(context, RouterUrls.SMALL_VIDEO_DETAIL, b);
        }
    }

    /**
     * 打开视频详情页
     *
     * @param context 上下文
     * @param p      视频跳转参数FragmentParam
     */
    public static void openVideoDetail(Context context, FragmentParam p) {
        // A null parameter object opens nothing.
        if (p == null) {
            return;
        }

        String videoId = p.videoId;
        String userId = p.uploaderId;
        String userSource = p.uploaderSource;
        int type = p.videoType;
        String cover = p.coverStr;
        int pageFrom = p.pageFrom;
        String hostEntrance = p.hostEntrance;
        String src = p.src;
        int interactType = p.msgInteractType;
        String commentId = p.commentId;
        String replyId = p.replyId;
        String toReplyId = p.toReplyId;
        boolean autoPopComment = p.autoPopComment;

        Bundle b = new Bundle();
        b.putString("video_id", videoId);
        b.putString("cover", cover);
        b.putString("user_id", userId);
        b.putString("user_source", userSource);
        b.putString("video_detail_host_entrance", hostEntrance); //入口参数
        b.putString("key_video_src", src);
        // The same id is written under both the video_id and videoId keys.
        b.putString("videoId", videoId);
        b.putInt("interact_type", interactType);
        //用于评论
        if (commentId != null) {
            b.putString("comment_id", commentId);
        }

        // Like commentId, a null reply or target-reply id is left out of the Bundle rather than
        // stored as a null entry.
        if (replyId != null) {
            b.putString("reply_id", replyId);
        }

        if (toReplyId != null) {
            b.putString("to_reply_id", toReplyId);
        }

        // Taken from the parameter here, whereas openComment always passes true.
        b.putBoolean("auto_pop_comment_from_message", autoPopComment);

        b.putString("video_detail_page_from", String.valueOf(pageFrom));

        if (type == 1) {
            RouterDispatcher.openUriWithArgs(context, RouterUrls.SHORT_VIDEO_DETAIL, b);
        } else if (type == 2) {
            RouterDispatcher.openUriWithArgs(context, RouterUrls.SMALL_VIDEO_DETAIL, b);
        }
    }

    /**
     * 已登录时直接执行回调，否则唤起登录，登录成功后执行回调
     *
     * @param context  context的实例，需为Activity
     * @param callback 登录后执行的回调
     */
    private void loginThenRun(Context context, final LoginCallback callback) {
        // Precondition: when logged out, context is cast to Activity, so a non-Activity context
        // throws ClassCastException; a null callback is skipped in both paths.
        boolean isLoggedIn = AccountFacade.isLoggedIn();
        if (isLoggedIn) {
            if (callback != null) {
                callback.onLoggedIn();
            }
        } else {
            // One-shot listener: it removes itself on login success or cancel, and stays
            // registered through logout, info-update and generic account events, which it ignores.
            AccountFacade.AccountListener onLogin = new AccountFacade.AccountListener() {
                @Override
                public void onAccountEvent() {

                }

                @Override
                public void onLogout() {

                }

                @Override
                public void onLoginSuccess() {
                    // The callback runs before the listener is removed and before the login event
                    // is reported.
                    if (callback != null) {
                        callback.onLoggedIn();
                    }
                    AccountFacade.removeAccountListener(this);

                    LoginReportHelper.reportLoginSingleEvent("3");
                }

                @Override
                public void onInfoUpdated() {

                }

                @Override
                public void onLoginCancel() {
                    AccountFacade.removeAccountListener(this);
                }
            };

            // Registered before the account page opens, so it is in place when that page reports
            // its result.
            AccountFacade.addAccountListener(onLogin);
            AccountFacade.openAccountPage((Activity) context, "uploader");

            // Reports the same "3" value that the success event above uses.
            LoginReportHelper.reportLoginSource("3");
        }
    }

    /**
     * 跳转至视频详情页并打开评论
     *
     * @param context  上下文
     * @param videoId  视频id
     * @param type     视频类型，1=短视频，2=小视频
     * @param cover    封面
     * @param pageFrom 页面来源
     */
    public static void openVideoDetailWithComment(Context context, String videoId, int type, String cover, int pageFrom) {
        // Type 1 sets comment_icon_key and type 2 sets the auto-pop flag, each on its own detail
        // page; other types open nothing.
        Bundle b = new Bundle();
        b.putString("video_id", videoId);
        b.putString("cover", cover);
        b.putString("video_detail_page_from", String.valueOf(pageFrom));
        if (type == 1) {
            b.putBoolean("comment_icon_key", true);
            RouterDispatcher.openUriWithArgs(context, RouterUrls.SHORT_VIDEO_DETAIL, b);
        } else if (type == 2) {
            //需要拉起评论
            b.putBoolean("auto_pop_comment_from_message", true);
            RouterDispatcher.openUriWithArgs(context, RouterUrls.SMALL_VIDEO_DETAIL, b);
        }
    }

    /**
     * 关注up主，未登录时先登录
     *
     * @param context          上下文
     * @param uploaderId       up主的id
     * @param uploaderName     up主的name
     * @param uploaderSmallImg up主头像
     * @param userSource       up主来源
     * @param userLanguage     语言参数
     */
    public final void followUploader(Context context, String uploaderId, String uploaderName,
                                     String uploaderSmallImg, String userSource, String userLanguage) {
        // The source is set after construction because the constructor takes only id, name, avatar
        // and language.
        InterestUpData upData = new InterestUpData(uploaderId, uploaderName, uploaderSmallImg, userLanguage);
        upData.source = userSource;

        // Created now and captured by the lambda, so this same handler performs the follow even
        // when it runs later, after login.
        InterestHandler h = new InterestHandler(context, null);
        loginThenRun(context, () -> sendInterestBack(h, upData));
    }

    /**
     * Just calls follow; sendInterestClick, sendInterestUpdate and sendInterestUpdateFromFeed do
     * exactly the same.
     */
    private static void sendInterestBack(InterestHandler h, InterestUpData upData) {
        h.follow(upData);
    }

    /**
     * 关注up主，未登录时先登录
     *
     * @param context          上下文
     * @param uploaderId       up主的id
     * @param uploaderName     up主的name
     * @param uploaderSmallImg up主头像
     * @param userLanguage     语言参数
     * @param userSource       up主来源
     * @param callback         回调
     */
    public final void followUploaderWithCallback(Context context, String uploaderId, String uploaderName,
                                                 String uploaderSmallImg, String userLanguage, String userSource,
                                                 final InterestHandler.AddInterestCallback callback) {

        // Note the argument order: userLanguage comes before userSource here, the reverse of
        // followUploader. The follow data and the login flow are built the same way as in
        // followUploader.
        InterestUpData upData = new InterestUpData(uploaderId, uploaderName, uploaderSmallImg, userLanguage);
        upData.source = userSource;

        InterestHandler h = new InterestHandler(context, null);
        loginThenRun(context, () -> sendInterestClick(h, upData));
    }

    private static void sendInterestClick(InterestHandler h, InterestUpData upData) {
        h.follow(upData);
    }

    /**
     * 更新对up主的关注，未登录时先登录
     *
     * @param context          上下文
     * @param uploaderId       up主的id
     * @param uploaderName     up主的name
     * @param uploaderSmallImg up主头像
     * @param userSource       up主来源
     * @param userLanguage     语言参数
     * @param listener         回调
     */
    public final void followUploaderWithListener(Context context, String uploaderId, String uploaderName,
                                                 String uploaderSmallImg, String userSource, String userLanguage,
                                                 final InterestHandler.DeleteInterestCallback listener) {
        // Same build-then-login flow as followUploader, with userSource before userLanguage.
        InterestUpData upData = new InterestUpData(uploaderId, uploaderName, uploaderSmallImg, userLanguage);
        upData.source = userSource;

        InterestHandler h = new InterestHandler(context, null);
        loginThenRun(context, () -> sendInterestUpdate(h, upData));
    }

    private static void sendInterestUpdate(InterestHandler h, InterestUpData upData) {
        h.follow(upData);
    }

    /**
     * 设置HostConfig的开关
     *
     * @param enabled 是否开启
     */
    public static void setEnabled(boolean enabled) {
        // Writes the flag on the shared HostConfig singleton, so every reader of that instance
        // sees the change.
        HostConfig.getInstance().enabled = enabled;
    }

    /**
     * 更新对up主的关注，未登录时先登录
     *
     * @param context          上下文
     * @param uploaderId       up主的id
     * @param uploaderName     up主的name
     * @param uploaderSmallImg up主头像
     * @param userSource       up主来源
     * @param userLanguage     语言参数
     */
    public final void followUploaderFromFeed(Context context, String uploaderId,
                                             String uploaderName, String uploaderSmallImg, String userSource,
                                             String userLanguage) {
        // Same argument order as followUploader; userSource is applied after construction.
        InterestUpData upData = new InterestUpData(uploaderId, uploaderName, uploaderSmallImg, userLanguage);
        upData.source = userSource;

        InterestHandler h = new InterestHandler(context, null);
        // Same flow as followUploaderWithListener: login first, then follow.
        loginThenRun(context, () -> sendInterestUpdateFromFeed(h, upData));
    }

    private static void sendInterestUpdateFromFeed(InterestHandler h, InterestUpData upData) {
        h.follow(upData);
    }
}
