/*
 * Parses and launches deep links for click actions. createDeepLinkInfo turns a JSON payload with a
 * magazineunlock object into a DeepLinkInfo. openDeepLinkInfo builds an intent from it with
 * buildIntent and checks that it resolves to exported activities. It then starts the intent at
 * once when the unlock flag is "1" and the installed target is new enough, or otherwise hands the
 * start to the caller's callback as a Runnable. Raw URI strings go through the openDeepLink chain
 * instead, and the replace helpers fill placeholders in click URLs; every method is static and no
 * state is kept.
 */
package deeplink;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.base_library.utils.ActivityStarter2;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;

import app.magazine.WebLauncher2;

import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeepLinkUtil2 {

    /**
     * Returns null when the text is not JSON or has no magazineunlock object, because
     * getJSONObject throws and the catch handles it; keys absent inside that object just leave the
     * matching field null.
     */
    public static DeepLinkInfo createDeepLinkInfo(String deeplinkInfo) {
        DeepLinkInfo info;
        JSONObject deep_object;
        try {
            JSONObject obj = new JSONObject(deeplinkInfo);
            deep_object = obj.getJSONObject("magazineunlock");
            if (deep_object == null) {
                LogUtils2.error("DeepLinkUtil", "createDeepLinkInfo, deepLinkInfo == null");
                return null;
            }

            info = new DeepLinkInfo();
            info.targetPackage = getJsonString(deep_object, "tpackname");
            info.targetClass = getJsonString(deep_object, "tclass");
            info.targetAction = getJsonString(deep_object, "taction");
            info.targetCategory = getJsonString(deep_object, "tcategory");
            info.targetData = getJsonString(deep_object, "tdata");
            info.targetVersion = getJsonString(deep_object, "tversion");
            info.defaultUrl = getJsonString(deep_object, "defaulturl");
            info.extra = getJsonString(deep_object, "extra");
            info.unlock = getJsonString(deep_object, "unlock");

            return info;

        } catch (Exception e) {
            LogUtils2.error("DeepLinkUtil", "createDeepLinkInfo, " + e.getMessage());
            return null;
        }
    }

    public static String getPreviewUrl() {
        // Yields the fixed preview URI with the query intentaction=android.intent.action.VIEW.
        StringBuilder intentUrl = new StringBuilder("appmagazine://magazine.example/preview");
        intentUrl.append("?");
        intentUrl.append("intentaction");
        intentUrl.append("=");
        intentUrl.append(Intent.ACTION_VIEW);
        return intentUrl.toString();
    }

    /**
     * True only when the text parses as a JSON object with a top-level magazineunlock key; null,
     * empty or malformed text gives false.
     */
    public static boolean hasDeepLink(String source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }

        try {
            JSONObject obj = new JSONObject(source);
            return obj.has("magazineunlock");
        } catch (Exception e) {
            LogUtils2.error("DeepLinkUtil", "getDeepLinkInfo, " + e.getMessage());
            return false;
        }
    }

    /**
     * Swaps typographic double quotes (U+201C and U+201D) for the ASCII quote, so “a” becomes "a";
     * null or empty input comes back unchanged.
     */
    public static String replaceQuotes(String clickDataUrl) {
        if (TextUtils.isEmpty(clickDataUrl)) {
            return clickDataUrl;
        }
        String result = clickDataUrl;
        if (clickDataUrl.contains("\u201c")) {
            result = clickDataUrl.replaceAll("\u201c", "\"");
        }
        if (result.contains("\u201d")) {
            result = result.replaceAll("\u201d", "\"");
        }
        return result;
    }

    /**
     * Substitutes the URL-encoded button name for every __BTN_NAME__ placeholder, e.g. "Get it"
     * goes in as "Get+it"; if either string is empty, the placeholder is absent or encoding
     * throws, the URL is returned untouched.
     */
    public static String replaceBtnName(String clickDataUrl, String btnName) {
        if (TextUtils.isEmpty(clickDataUrl) || TextUtils.isEmpty(btnName) || !clickDataUrl.contains("__BTN_NAME__")) {
            return clickDataUrl;
        } else {
            try {
                clickDataUrl = clickDataUrl.replace("__BTN_NAME__", URLEncoder.encode(btnName, "UTF-8"));
            } catch (Exception e) {
                LogUtils2.warn("DeepLinkUtil", "replaceBtnName encode error : " + e);
            }
            return clickDataUrl;
        }
    }

    public static String replaceBackUrl(String clickDataUrl, String backUrl) {
        if (TextUtils.isEmpty(clickDataUrl) || TextUtils.isEmpty(backUrl) || !clickDataUrl.contains("__BACKURL__")) {
            return clickDataUrl;
        } else {
            try {
                clickDataUrl = clickDataUrl.replace("__BACKURL__", URLEncoder.encode(backUrl, "UTF-8"));
            } catch (Exception e) {
                LogUtils2.warn("DeepLinkUtil", "replaceBackUrl encode error : " + e);
            }
            return clickDataUrl;
        }
    }

    /**
     * Opens a raw URI with any matching app and with the new-task flag.
     */
    public static boolean openDeepLink(Context context, String deeplinkInfo) {
        return openDeepLinkWithPackage(context, deeplinkInfo, null);
    }

    public static boolean openDeepLinkWithPackage(Context context, String deeplinkInfo, String packageName) {
        return openDeepLinkWithFlags(context, deeplinkInfo, packageName, /*hasFlags*/ true);
    }

    /**
     * Starts an ACTION_VIEW intent on the parsed URI, limited to packageName when that is
     * non-empty; returns false for empty input and for any Throwable, otherwise whatever
     * ActivityStarter2.startActivitySafely reports.
     */
    public static boolean openDeepLinkWithFlags(Context context, String deeplinkInfo, String packageName, boolean hasFlags) {

        if (TextUtils.isEmpty(deeplinkInfo)) {
            return false;
        }

        try {
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(deeplinkInfo));

            if (!TextUtils.isEmpty(packageName)) {
                LogUtils2.debug("DeepLinkUtil", "setPackage>>" + packageName);
                intent.setPackage(packageName);
            }

            // Android requires NEW_TASK when starting from a non-activity context, so pass false
            // only with an activity context.
            if (hasFlags) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            boolean result = ActivityStarter2.startActivitySafely(context, intent);
            LogUtils2.debug("DeepLinkUtil", "openDeepLink, deeplink " + deeplinkInfo +
                    ", success " + result);
            return result;
        } catch (Throwable e) {
            LogUtils2.error("DeepLinkUtil", "openDeepLink:,Exception:" + e);
            return false;
        }
    }

    /**
     * Returns true whenever the built intent resolves to exported activities, whether the start
     * happens now or is deferred to the callback; false for a null info, a null context or a
     * target that does not resolve.
     */
    public static boolean openDeepLinkInfo(Context context, DeepLinkInfo deepLinkInfo, final WebLauncher2.LauncherCallback callback) {
        if (deepLinkInfo == null) {
            LogUtils2.error("DeepLinkUtil", "openDeepLink info is null");
            return false;
        }
        boolean canOpenDeeplink = canOpenDeeplink(context, deepLinkInfo);
        boolean deepLinkOpened = true;
        if (canOpenDeeplink) {
            LogUtils2.debug("DeepLinkUtil", "openDeepLink deepLink ");
            openWithUnlockOrCallback(context, deepLinkInfo, callback);
        } else {
            LogUtils2.debug("DeepLinkUtil", "the intent is not available and use defaultUrl");
            deepLinkOpened = false;
        }
        return deepLinkOpened;
    }

    /**
     * With the unlock flag and a new enough target the intent starts directly; otherwise the same
     * start is wrapped in a Runnable for callback.runClickAction, and with a null callback nothing
     * is started.
     */
    private static void openWithUnlockOrCallback(final Context context, final DeepLinkInfo deepLinkInfo, WebLauncher2.LauncherCallback callback) {
        if (shouldUnlockByTarget(context, deepLinkInfo)) {
            openDeepLinkWithUnlock(context, deepLinkInfo);
        } else {
            if (callback != null) {
                callback.runClickAction(new Runnable() {
                    @Override
                    public void run() {
                        openDeepLinkWithUnlock(context, deepLinkInfo);
                    }
                });
            }
        }
    }

    /**
     * Wraps the whole deep link in URL-safe Base64 without padding or line breaks and appends it
     * to the video or details URI, e.g. "ab" encodes to "YWI"; returns false for null input or a
     * URI that parseUri rejects.
     */
    public static boolean openHiBoard(Context context, String deeplink, boolean isVideo, int fromPage) {
        if (deeplink == null) {
            LogUtils2.error("DeepLinkUtil", "openDeeplinkToHiBoard, deeplink is null.");
            return false;
        }
        String newsInfo = Base64.encodeToString(deeplink.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING |
                Base64.NO_WRAP);
        String deeplinkFinal = (isVideo ? "hiboardnews://videofeed/params?newsinfo=" : "hiboardnews://details/params?newsinfo=") + newsInfo;

        Intent intent = null;
        try {
            intent = Intent.parseUri(deeplinkFinal, 0);
            intent.addCategory("android.intent.category.BROWSABLE");
            // Clearing selector and component after parseUri leaves the package set below as the
            // only target constraint, instead of one carried inside the URI.
            intent.setSelector(null);
            intent.setComponent(null);
        } catch (URISyntaxException e) {
            LogUtils2.error("DeepLinkUtil", "openDeeplinkToHiBoard, " + e.getMessage());
        }

        if (null != intent) {
            intent.setPackage("com.vivo.hiboard");
            intent.putExtra("come_from", "com.vivo.magazine");
            intent.putExtra("come_from_page", fromPage);
            // setFlags replaces any flags parsed from the URI, leaving NEW_TASK alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return ActivityStarter2.startActivitySafely(context, intent);
        }

        return false;
    }

    /**
     * Plain substring test, so the marker may sit anywhere in the string, not only at its start.
     */
    public static boolean isHapLink(String hapLink) {
        return !TextUtils.isEmpty(hapLink) && hapLink.contains("hap://app/");
    }

    /**
     * Both conditions must hold; an unlock value other than exactly "1", including null, defers
     * the start to the callback.
     */
    private static boolean shouldUnlockByTarget(Context context, DeepLinkInfo deepLinkInfo) {
        return TextUtils.equals(deepLinkInfo.unlock, "1") &&
                isTargetAppVersionOk(context, deepLinkInfo);
    }

    /**
     * Builds the same intent that is later started, so the checks match the launch; resolution is
     * delegated to CommonUtil2.canResolveIntent, and then every match must be exported.
     */
    private static boolean canOpenDeeplink(Context context, DeepLinkInfo deepLinkInfo) {
        if (context == null) {
            LogUtils2.error("DeepLinkUtil", "check canOpenDeeplink fail : context is null");
            return false;
        }
        Intent intent = buildIntent(deepLinkInfo);
        if (!CommonUtil2.canResolveIntent(context, intent)) {
            return false;
        }
        if (!resolvesToExportedActivities(context, intent)) {
            LogUtils2.error("DeepLinkUtil", "check canOpenDeeplink fail : target activity is not exported");
            return false;
        }
        return true;
    }

    /**
     * Fails on the first non-exported match; a null or empty list, or entries without
     * activityInfo, pass.
     */
    private static boolean resolvesToExportedActivities(Context context, Intent intent) {
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        if (infos == null) {
            return true;
        }
        for (ResolveInfo ri : infos) {
            if (ri != null && ri.activityInfo != null && !ri.activityInfo.exported) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares the installed versionCode with tversion parsed as an int: installed 120 against
     * "100" passes, against "150" fails. An uninstalled package, or a missing or non-numeric
     * version, throws into the catch and yields false.
     */
    private static boolean isTargetAppVersionOk(Context context, DeepLinkInfo deepLinkInfo) {
        boolean checkVersion = false;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(deepLinkInfo.targetPackage, 0);
            if (info == null || info.versionCode < Integer.parseInt(deepLinkInfo.targetVersion)) {
                LogUtils2.debug("DeepLinkUtil", "checkTargetAppVersion : target app's version is too low");
            } else {
                checkVersion = true;
            }
        } catch (Exception e) {
            LogUtils2.error("DeepLinkUtil", "checkTargetAppVersion err : " + e.getMessage());
        }
        return checkVersion;
    }

    /**
     * Fields apply only when non-empty: package alone narrows resolution, package plus class makes
     * the intent explicit, and targetAction replaces the default ACTION_VIEW.
     */
    private static Intent buildIntent(DeepLinkInfo deepLinkInfo) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (!TextUtils.isEmpty(deepLinkInfo.targetPackage)) {
            intent.setPackage(deepLinkInfo.targetPackage);
        }
        if (!TextUtils.isEmpty(deepLinkInfo.targetPackage) && !TextUtils.isEmpty(deepLinkInfo.targetClass)) {
            intent.setClassName(deepLinkInfo.targetPackage, deepLinkInfo.targetClass);
        }
        if (!TextUtils.isEmpty(deepLinkInfo.targetData)) {
            intent.setData(Uri.parse(deepLinkInfo.targetData));
        }
        if (!TextUtils.isEmpty(deepLinkInfo.targetAction)) {
            intent.setAction(deepLinkInfo.targetAction);
        }
        if (!TextUtils.isEmpty(deepLinkInfo.targetCategory)) {
            intent.addCategory(deepLinkInfo.targetCategory);
        }
        if (!TextUtils.isEmpty(deepLinkInfo.extra)) {
            // Spaces are stripped before splitting, so "a=1&b = 2&c" yields extras a="1" and b="2"
            // while c, having no '=', is skipped; for "k=v=w" only v is stored.
            String[] deep_extras = deepLinkInfo.extra.replaceAll(" ", "")
                    .split("&");
            if (null != deep_extras) {
                for (int i = 0; i < deep_extras.length; i++) {
                    String[] extra = deep_extras[i].split("=");
                    if (extra != null && extra.length > 1) {
                        intent.putExtra(extra[0], extra[1]);
                        LogUtils2.debug("DeepLinkUtil", "key = " + extra[0]
                                + ", value = " + extra[1]);
                    }
                }
            }
        }
        // setFlags overwrites rather than adds, so NEW_TASK is the only flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * Rebuilds the intent from the info rather than reusing the one checked earlier; the closing
     * info log is written whether or not the start succeeded.
     */
    private static void openDeepLinkWithUnlock(Context context, DeepLinkInfo deepLinkInfo) {
        Intent intent = buildIntent(deepLinkInfo);
        boolean result = ActivityStarter2.startActivitySafely(context, intent);
        if (!result) {
            LogUtils2.error("DeepLinkUtil", "open deepLink fail");
        }
        LogUtils2.info("DeepLinkUtil", "open deepLink with unlock");
    }

    /**
     * Absent keys give null instead of an exception; present non-string values come back in string
     * form, e.g. 100 as "100".
     */
    private static String getJsonString(final JSONObject deep_object, final String deep_tpack) throws JSONException {
        if (deep_object == null || !deep_object.has(deep_tpack)) {
            return null;
        }
        return deep_object.getString(deep_tpack);
    }
}
