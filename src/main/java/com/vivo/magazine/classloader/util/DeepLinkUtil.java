/*
 * Turns a JSON payload whose "magazineunlock" object describes a target app into a DeepLinkInfo,
 * builds an explicit or implicit intent from it, and starts it only after the keyguard unlock flow
 * runs. The usual path is createDeepLinkInfo, then openDeepLinkInfo, which checks that the intent
 * resolves before handing an unlock event to LimitKeyguardManagerDelegate; the event's run builds
 * the intent again and starts it. The public openDeepLink instead starts a plain VIEW intent for a
 * URI string with no unlock step.
 */
package com.vivo.magazine.classloader.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent;
import com.vivo.base_library.utils.ActivityStarter2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.classloader.LimitKeyguardManagerDelegate;

import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkUtil {

    public static final boolean DEBUG = false;

    private static final String TAG = "DeepLinkUtil";

    //中文引号
    private static final String CN_LEFT_QUOT = "“";
    private static final String CN_RIGHT_QUOT = "”";
    private static final String EN_QUOT = "\"";

    /**
     * 通过解锁事件唤起deeplink
     *
     * @param context  context
     * @param info     info
     * @param callback callback
     */
    private static void openDeepLink(final Context context, final DeepLinkInfo info, final WebLauncher.Callback callback) {
        // Quick-app targets (package "com.vivo.hybrid") pass scenario 91 and all others 21; the
        // activity starts only when the delegate runs the event, so nothing here waits for the
        // launch result.
        int scenario;
        // 快应用deeplink与普通deeplink使用不同的解锁场景
        if (isHAPDeeplink(info)) {
            scenario = 91;
        } else {
            scenario = 21;
        }
        LimitKeyguardManagerDelegate.getInstance().handleUnlockEvent(new BaseLimitUnlockEvent(scenario, context) {
            @Override
            public void run() {
                startTargetActivity(context, info);
            }
        });
    }

    /**
     * 根据deeplink地址唤起deeplink
     *
     * @param context      context
     * @param deeplinkJson deeplinkJson
     * @param pkg          pkg
     * @return sucess
     */
    public static boolean openDeepLink(final Context context, final String deeplinkJson, final String pkg) {
        // Despite its name, deeplinkJson is parsed as a URI, not JSON; null or empty returns false
        // before any intent is built.
        if (TextUtils.isEmpty(deeplinkJson)) {
            return false;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(deeplinkJson));
            if (!TextUtils.isEmpty(pkg)) {
                LogUtils2.debug(TAG, "setPackage>>" + pkg);
                intent.setPackage(pkg);
            }
            // NEW_TASK is set because context may not be an Activity; any Throwable from parsing
            // or starting is logged and reported as false.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            boolean success = ActivityStarter2.startActivitySafely(context, intent);
            LogUtils2.debug(TAG, "openDeepLink, deeplink " + deeplinkJson + ", success " + success);
            return success;
        } catch (Throwable e) {
            LogUtils2.error(TAG, "openDeepLink:,Exception:" + e);
        }
        return false;
    }

    /**
     * 检查deeplink对应的intent是否可用
     *
     * @param context  context
     * @param deeplink deeplink
     * @return 是否可以唤醒deeplink
     */
    private static boolean canOpenDeeplink(Context context, DeepLinkInfo deeplink) {
        if (context == null) {
            MSLog.e("DeepLinkUtil", "check canOpenDeeplink fail : context is null");
            return false;
        }
        // Resolvability is checked on the same intent getDeeplinkIntent later builds for
        // launching, so both see identical component, action, data and extras.
        return CommonUtil.isIntentAvailable(context, getDeeplinkIntent(deeplink));
    }

    private static boolean checkTargetAppVersion(Context context, DeepLinkInfo deepLinkInfo) {
        try {
            // getPackageInfo throws when the package is not installed, and parseInt throws on a
            // null or non-numeric tVersion; both give false. With installed versionCode 120,
            // tVersion "100" returns true and "130" returns false.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(deepLinkInfo.tPackName, 0);
            if (packageInfo != null && packageInfo.versionCode >= Integer.parseInt(deepLinkInfo.tVersion)) {
                return true;
            }
            MSLog.d(TAG, "checkTargetAppVersion : target app's version is too low");
        } catch (Exception e) {
            MSLog.e(TAG, "checkTargetAppVersion err : " + e.getMessage());
        }
        return false;
    }

    public static DeepLinkInfo createDeepLinkInfo(String deeplink) {
        DeepLinkInfo deepLinkInfo = new DeepLinkInfo();
        try {
            // Malformed JSON, or a missing or non-object "magazineunlock" value, throws and
            // returns null; keys absent from the inner object only leave their fields null.
            JSONObject jsonObject = new JSONObject(deeplink).getJSONObject("magazineunlock");
            if (jsonObject == null) {
                MSLog.e(TAG, "createDeepLinkInfo, deepLinkInfo == null");
                return null;
            }
            deepLinkInfo.tPackName = saveGetString(jsonObject, "tpackname");
            deepLinkInfo.tClass = saveGetString(jsonObject, "tclass");
            deepLinkInfo.tAction = saveGetString(jsonObject, "taction");
            deepLinkInfo.tCategory = saveGetString(jsonObject, "tcategory");
            deepLinkInfo.tData = saveGetString(jsonObject, "tdata");
            deepLinkInfo.tVersion = saveGetString(jsonObject, "tversion");
            deepLinkInfo.defaultUrl = saveGetString(jsonObject, "defaulturl");
            deepLinkInfo.extra = saveGetString(jsonObject, "extra");
            deepLinkInfo.unlock = saveGetString(jsonObject, "unlock");
        } catch (Exception e) {
            MSLog.e(TAG, "createDeepLinkInfo, " + e.getMessage());
            return null;
        }
        return deepLinkInfo;
    }

    private static Intent getDeeplinkIntent(DeepLinkInfo deeplink) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (!TextUtils.isEmpty(deeplink.tPackName)) {
            intent.setPackage(deeplink.tPackName);
        }
        // The component is set only when both package and class are present; with just a package
        // the intent stays implicit but limited to that app.
        if (!TextUtils.isEmpty(deeplink.tPackName) && !TextUtils.isEmpty(deeplink.tClass)) {
            intent.setClassName(deeplink.tPackName, deeplink.tClass);
        }
        if (!TextUtils.isEmpty(deeplink.tData)) {
            intent.setData(Uri.parse(deeplink.tData));
        }
        // A supplied action replaces the default ACTION_VIEW.
        if (!TextUtils.isEmpty(deeplink.tAction)) {
            intent.setAction(deeplink.tAction);
        }
        if (!TextUtils.isEmpty(deeplink.tCategory)) {
            intent.addCategory(deeplink.tCategory);
        }
        if (!TextUtils.isEmpty(deeplink.extra)) {
            // Extras use "k=v&k2=v2" with all spaces removed: "a=1&b=2" yields string extras a="1"
            // and b="2", "c=" is skipped because split drops the empty value, and "d=x=y" keeps
            // only "x".
            String[] extras = deeplink.extra
                    .replaceAll(" ", "").split("&");
            if (extras != null) {
                for (int j = 0; j < extras.length; j++) {
                    String[] strs = extras[j].split("=");
                    if (strs != null && strs.length > 1) {
                        intent.putExtra(strs[0], strs[1]);
                        MSLog.d(TAG, "key = " + strs[0] + ", value = " + strs[1]);
                    }
                }
            }
        }
        // setFlags replaces rather than adds, leaving NEW_TASK as the only flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static boolean isDeepLink(String deepLinkInfoStr) {
        if (TextUtils.isEmpty(deepLinkInfoStr)) {
            return false;
        }
        try {
            JSONObject deepLinkInfo = new JSONObject(deepLinkInfoStr);
            // Only the key's presence is checked, so createDeepLinkInfo can still return null for
            // a payload accepted here.
            return deepLinkInfo.has("magazineunlock");
        } catch (Exception e) {
            MSLog.e(TAG, "getDeepLinkInfo, " + e.getMessage());
        }
        return false;
    }

    public static boolean isHAPDeeplink(DeepLinkInfo deeplink) {
        if (deeplink == null) {
            return false;
        }
        return "com.vivo.hybrid".equals(deeplink.tPackName);
    }

    private static boolean isOpenNotUnlock(Context context, DeepLinkInfo deeplink) {
        // The version lookup runs only when unlock is exactly "1", because && short-circuits.
        boolean openDeepLinkNotUnlock = TextUtils.equals("1", deeplink.unlock);
        openDeepLinkNotUnlock = openDeepLinkNotUnlock && checkTargetAppVersion(context, deeplink);
        return openDeepLinkNotUnlock;
    }

    /**
     * 带解锁处理唤起deeplink
     *
     * @param context  context
     * @param info     info
     * @param callback callback
     * @return 是否启动
     */
    public static boolean openDeepLinkInfo(Context context, DeepLinkInfo info, WebLauncher.Callback callback) {
        if (info == null) {
            MSLog.e(TAG, "openDeepLink info is null");
            return false;
        }
        // True means the unlock event was handed off, not that the activity started; false for
        // null info, null context or an intent nothing resolves, leaving the caller to use
        // defaultUrl.
        if (canOpenDeeplink(context, info)) {
            MSLog.d("DeepLinkUtil", "openDeepLink deepLink ");
            openDeepLink(context, info, callback);
        } else {
            MSLog.d(TAG, "the intent is not available and use defaultUrl");
            return false;
        }
        return true;
    }

    /**
     * 替换中文引号
     *
     * @param originUrl originUrl
     * @return 结果
     */
    public static String replaceCnQuotWithEnQuot(String originUrl) {
        if (TextUtils.isEmpty(originUrl)) {
            return originUrl;
        }
        String modifiedUrl = originUrl;
        // replaceAll takes a regex, but both curly quotes are ordinary characters and match
        // literally, so “abc” becomes "abc".
        if (modifiedUrl.contains(CN_LEFT_QUOT)) {
            modifiedUrl = originUrl.replaceAll(CN_LEFT_QUOT, EN_QUOT);
        }
        if (modifiedUrl.contains(CN_RIGHT_QUOT)) {
            modifiedUrl = modifiedUrl.replaceAll(CN_RIGHT_QUOT, EN_QUOT);
        }
        return modifiedUrl;
    }

    private static String saveGetString(JSONObject object, String key) throws JSONException {
        // Returns null both for a null object and for an absent key, so callers can't tell the two
        // apart.
        if (object != null && object.has(key)) {
            return object.getString(key);
        }
        return null;
    }

    private static void startTargetActivity(Context context, DeepLinkInfo deeplink) {
        // Runs inside the unlock event, so a failed start is only logged and never reaches
        // openDeepLinkInfo's caller.
        if (!ActivityStarter.startActivitySafely(context, getDeeplinkIntent(deeplink))) {
            MSLog.e(TAG, "open deepLink fail");
        }
        MSLog.i(TAG, "open deepLink with unlock");
    }
}
