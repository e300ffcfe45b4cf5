/*
 * Shares a web page to another app. shareWebToApp hands the work to ThreadDispatcher; WeChat
 * targets then go through WeChatShareHelper, with a plain-text ACTION_SEND intent as the fallback,
 * and all other targets go straight to that intent. The helper creates its own WeChatShareHelper
 * in the constructor, and release passes the release call on to it.
 */
package web.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.ActivityStarter2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.preview_module.R;

import share.wechat.WeChatShareHelper;

/**
 * Web分享管理类
 */
public class WebShareHelper {
    private static final String TAG = "WebShareHelper";
    private String shareTitle;
    private WeChatShareHelper shareHelper;
    private Activity activity;

    public WebShareHelper(Activity activity) {
        // The chooser title is read once from the application's resources, not from the activity
        // passed in.
        shareTitle = AppContextHolder.getApplication().getString(R.string.cm_share);
        this.activity = activity;
        shareHelper = new WeChatShareHelper(activity);
    }

    /**
     * 通过intent 调起应用进行分享
     */
    private void shareByIntent(String packageName, String activityName, ShareInfo info) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        // Only the URL is sent; title and description are used only on the WeChat path.
        intent.putExtra(Intent.EXTRA_TEXT, info.url);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.setType("text/plain");
        // With an activity name the intent becomes explicit and needs packageName. Without one,
        // the system chooser opens under shareTitle and packageName is ignored.
        if (!TextUtils.isEmpty(activityName)) {
            intent.setClassName(packageName, activityName);
            ActivityStarter2.startActivitySafely(activity, intent);
        } else {
            intent = Intent.createChooser(intent, shareTitle);
            ActivityStarter2.startActivitySafely(activity, intent);
        }
        LogUtils2.info(TAG, "share to packName = " + packageName + "，activity = " + activityName + ",info =  " + info);
    }

    /**
     * 分享到微信的实现，0：好友；1：朋友圈
     */
    private void shareToWeChat(String packageName, String activityName, final ShareInfo info) {
        // Any activity other than ShareImgUI selects scene 1, null included.
        int scene = 1;
        if ("com.tencent.mm.ui.tools.ShareImgUI".equals(activityName)) {
            scene = 0;
        }
        try {

            WeChatShareHelper.ShareContentImpl content = (WeChatShareHelper.ShareContentImpl)
                    shareHelper.createContent(info.title, info.description, info.url, R.drawable.magazine_small_icon);

            shareHelper.share(content, scene);
        } catch (Exception e) {
            LogUtils2.error(TAG, "failed share to WX");
            shareByIntent(packageName, activityName, info);
        }
    }

    public void release() {
        shareHelper.release();
    }

    /**
     * 分享web到第三方app
     */
    public void shareWebToApp(final String packageName, final String activityName, final ShareInfo info) {
        LogUtils2.info(TAG, "shareWebToApp, packName = " + packageName + ",activity = " + activityName + ",info = " + info);

        ThreadDispatcher.getInstance().postWork(new Runnable() {
            @Override
            public void run() {
                // Routing depends only on the package name, so any com.tencent.mm target uses
                // WeChatShareHelper whatever its activity.
                if ("com.tencent.mm".equals(packageName)) {
                    shareToWeChat(packageName, activityName, info);
                } else {
                    shareByIntent(packageName, activityName, info);
                }
            }
        });
    }

    public static class ShareInfo {
        public String url;
        public String title;
        public String description;

        @Override
        public String toString() {
            return "ShareInfo{" +
                    "url='" + url + '\'' +
                    ", title='" + title + '\'' +
                    ", description='" + description + '\'' +
                    '}';
        }
    }
}
