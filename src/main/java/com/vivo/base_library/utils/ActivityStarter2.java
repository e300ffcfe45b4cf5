/*
 * Static helpers that launch activities and turn launch failures into log lines and boolean
 * results instead of exceptions. The generic start methods pass the Bundle stored under the intent
 * extra "anim_options", if any, as launch options. The AsUser variants fall back to the plain safe
 * method when CommonUtil2.isPlatformFeatureEnabled is off. When it is on, they call the hidden
 * startActivityAsUser or startActivityForResultAsUser through ReflectionUtils with the handle for
 * CommonUtil2.getCurrentUserId. The open methods build specific intents, two of them deep links
 * into one fixed external package.
 */
package com.vivo.base_library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.UserHandle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.quadedor.vv.player.PlayerBean;

public abstract class ActivityStarter2 {

    private static final String TAG = "AStarter";

    /**
     * Does nothing for a null bean. The play position is sent twice, as curTime and playerPos,
     * publishTime is the current wall-clock time in milliseconds, and a null coverUri becomes an
     * empty cover value. The link starts only when resolveActivity finds a handler in the target
     * package, so a missing target app is a silent no-op, and a start that still throws is only
     * logged.
     */
    public static void openUgcVideo(Context context, PlayerBean playerBean) {
        if (playerBean != null) {
            String curTime = String.valueOf(playerBean.currentPosition);
            String localUrl = playerBean.localProxyUrl;
            String videoId = playerBean.videoId;

            // appendQueryParameter percent-encodes each value, so the URLs put in url and localUrl
            // travel as single parameters.
            Uri.Builder builder = Uri.parse("ugcvideo://ugc_main_page?").buildUpon().appendQueryParameter("videoId", videoId).appendQueryParameter("ugc_referral", "magaz_like").appendQueryParameter("curTime", curTime).appendQueryParameter("url", playerBean.getPlayUrl()).appendQueryParameter("localUrl", localUrl).appendQueryParameter("cover", playerBean.coverUri == null ? "" : playerBean.coverUri.toString())
                    .appendQueryParameter("timeout", String.valueOf(86400)).appendQueryParameter("playerPos", String.valueOf(playerBean.currentPosition)).appendQueryParameter("publishTime", String.valueOf(System.currentTimeMillis()));
            String deepLink = builder.build().toString();
            Intent intent = new Intent();
            if (!TextUtils.isEmpty(deepLink)) {
                intent.setData(Uri.parse(deepLink));
            }
            intent.setPackage("com.kaixinkan.ugc.video");
            // NEW_TASK lets a non-Activity context such as the application start the link.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    LogUtils2.error(TAG, "Try go deep link failed.");
                }
            }
        }
    }

    /**
     * Starts the screen through an implicit action, with from fixed at 1. No NEW_TASK flag is set,
     * so a start from a non-Activity context can fail, and startActivitySafely only logs that
     * failure. The transition override runs whether or not the start succeeded.
     */
    public static void openWallpaperSetting(Context context, int type, boolean isJumpFromShortVideo) {
        Intent intent = new Intent("vivo.intent.action.magazine.wallpaper_setting");
        intent.putExtra("from", 1);
        intent.putExtra("magazine_type", type);
        intent.putExtra("is_jump_from_short_video", isJumpFromShortVideo);
        startActivitySafely(context, intent);
        CommonUtil2.overridePendingTransitionIfActivity(context);
    }

    /**
     * Returns false for a null or empty URL, and when startActivity throws, for example
     * ActivityNotFoundException. Unlike openUgcVideo, it has no resolveActivity pre-check and
     * relies on the exception instead.
     */
    public static boolean openDeepLink(Context context, String deepLinkUrl) {
        if (TextUtils.isEmpty(deepLinkUrl)) {
            return false;
        }

        Intent intent = new Intent();
        intent.setData(Uri.parse(deepLinkUrl));
        intent.setPackage("com.kaixinkan.ugc.video");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "Try go deep link failed.", e);
            return false;
        }
    }

    /**
     * Explicit component with a source extra of 7; NEW_TASK lets callers pass any context.
     */
    public static void openAuthenticationSettings(Context context) {
        Intent starter = new Intent();
        starter.setClassName("com.vivo.magazine", "com.vivo.preview_module.ui.AuthenticationSettings");
        starter.putExtra("source", 7);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, starter);
    }

    /**
     * Any failure, including a missing method, is logged and rethrown wrapped in RuntimeException,
     * so callers must catch it.
     */
    private static void startActivityAsUserInternal(Context context, Intent intent, UserHandle currentUserHandle) {
        try {
            Bundle options = intent.getExtras() != null ? intent.getExtras().getBundle("anim_options") : null;
            ReflectionUtils.invokeDeclaredMethod(context, Class.forName("android.content.Context"),
                    null, "startActivityAsUser",
                    new Class<?>[]{Intent.class, Bundle.class, UserHandle.class}, intent, options, currentUserHandle);
        } catch (Exception e) {
            LogUtils2.warnWithThrowable(TAG, "startActivityAsUser err. ", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Looks the method up as a public method of the activity instance, not as a declared method of
     * Context.
     */
    private static void startActivityForResultAsUserInternal(Activity activity, Intent intent, int requestCode, UserHandle currentUserHandle) {
        try {
            Bundle options = intent.getExtras() != null ? intent.getExtras().getBundle("anim_options") : null;
            ReflectionUtils.invokePublicMethod(activity, null, "startActivityForResultAsUser",
                    new Class<?>[]{Intent.class, int.class, Bundle.class, UserHandle.class}, intent, requestCode, options, currentUserHandle);
        } catch (Exception e) {
            LogUtils2.warnWithThrowable(TAG, "startActivityForResultAsUser err. ", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * True means only that startActivityForResult returned without throwing; the result arrives
     * later in onActivityResult with requestCode.
     */
    public static boolean startActivityForResultSafely(Activity activity, Intent starter, int requestCode) {
        if (activity == null || starter == null) {
            LogUtils2.error(TAG, "startActivityForResultSafely, context or intent is null.");
            return false;
        }

        try {
            activity.startActivityForResult(starter, requestCode,
                    starter.getExtras() != null ? starter.getExtras().getBundle("anim_options") : null);
            return true;
        } catch (Exception e) {
            LogUtils2.error(TAG, "startActivityForResultSafely " + e);
            return false;
        }
    }

    /**
     * A fragment not attached to a host throws from startActivityForResult, which is caught and
     * reported as false.
     */
    public static boolean startActivityForResultSafelyByFragment(Fragment fragment, Intent starter, int requestCode) {
        if (fragment == null || starter == null) {
            LogUtils2.error(TAG, "startActivityForResultSafely, fragment or intent is null.");
            return false;
        }

        try {
            fragment.startActivityForResult(starter, requestCode,
                    starter.getExtras() != null ? starter.getExtras().getBundle("anim_options") : null);
            return true;
        } catch (Exception e) {
            LogUtils2.error(TAG, "startActivityForResultSafelyByFragment " + e);
            return false;
        }
    }

    /**
     * With the feature off this is exactly startActivityForResultSafely; with it on, true means
     * only that the reflective call completed.
     */
    public static boolean startActivityForResultSafelyAsUser(Activity activity, Intent starter, int requestCode) {
        if (activity == null || starter == null) {
            LogUtils2.error(TAG, "startActivityForResultSafelyAsUser, context or intent is null.");
            return false;
        }

        if (!CommonUtil2.isPlatformFeatureEnabled()) {
            return startActivityForResultSafely(activity, starter, requestCode);
        }
        try {
            // Returns false if the reflective call failed, because the helper logs and rethrows
            // its own errors.
            startActivityForResultAsUserInternal(activity, starter, requestCode, ReflectionUtils.getUserHandle(CommonUtil2.getCurrentUserId()));
            return true;
        } catch (Exception e) {
            LogUtils2.error(TAG, "startActivityForResultSafelyAsUser " + e);
            return false;
        }
    }

    /**
     * Base launcher for most helpers here: any exception from Context.startActivity, such as
     * ActivityNotFoundException, is logged and gives false.
     */
    public static boolean startActivitySafely(Context context, Intent starter) {
        if (context == null || starter == null) {
            LogUtils2.error(TAG, "startActivitySafely, context or intent is null.");
            return false;
        }

        try {
            context.startActivity(starter,
                    starter.getExtras() != null ? starter.getExtras().getBundle("anim_options") : null);
            return true;
        } catch (Exception e) {
            LogUtils2.error(TAG, "startActivitySafely " + e);
            return false;
        }
    }

    public static boolean startActivitySafelyAsUser(Context context, Intent starter) {
        if (context == null || starter == null) {
            LogUtils2.error(TAG, "startActivitySafelyAsUser, context or intent is null.");
            return false;
        }

        if (!CommonUtil2.isPlatformFeatureEnabled()) {
            return startActivitySafely(context, starter);
        }
        try {
            // As with the for-result variant, failures inside the helper are logged there and
            // rethrown, so this returns false.
            startActivityAsUserInternal(context, starter, ReflectionUtils.getUserHandle(CommonUtil2.getCurrentUserId()));
            return true;
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "startActivitySafelyAsUser", e);
            return false;
        }
    }

    /**
     * setClass changes the caller's own intent before starting it; a null argument is a silent
     * no-op and the success flag is dropped.
     */
    public static void startActivityWithClass(Context context, Class cls, Intent intent) {
        if (context == null || cls == null || intent == null) {
            return;
        }
        intent.setClass(context, cls);
        startActivitySafely(context, intent);
    }

}
