/*
 * Manages a JS SDK cache under the "js" folder of the app cache directory, naming each file from a
 * version and the MD5 of its URL. downloadJsSdk checks that exact name with hasCache and starts a
 * download only when the file is absent. getValidCacheFileName resolves the same name and falls
 * back to any file already in the folder. escapeInput separately backslash-escapes text for
 * embedding in script strings.
 */
package com.vivo.adsdk.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.adsdk.common.net.request.JSFileRequest;
import com.vivo.adsdk.vivohttp.RequestCallback;

import java.io.File;

public class JsUtils {
    public static final String TAG = "JsUtils";

    private JsUtils() {
    }

    /**
     * 创建js存储文件夹
     *
     * @param context
     * @return true 创建成功 false 创建失败，可能文件夹以及存在
     */
    public static boolean createJSDirectory(Context context) {
        StringBuffer stringBuffer = new StringBuffer();
        File appPath = new File(stringBuffer.append(context.getCacheDir().getAbsolutePath())
                .append(File.separator).append("js").append(File.separator)
                .toString());
        if (!appPath.exists()) {
            // mkdir creates only this last level, so it relies on the cache directory already
            // existing; a false return also covers a folder that is already there.
            return appPath.mkdir();
        }
        return false;
    }

    /**
     * 下载js文件
     *
     * @param jssdkUrl js sdk url
     * @param versionName jssdk版本号
     */
    public static void downloadJsSdk(String versionName, String jssdkUrl) {
        VADLog.d(TAG, "url = " + jssdkUrl + " version = " + versionName);
        if (TextUtils.isEmpty(jssdkUrl)) {
            return;
        }
        if (TextUtils.isEmpty(versionName)) {
            return;
        }
        // The cache check uses the global app context; when a file already sits at the versioned
        // path, the network is skipped.
        if (hasCache(VAdContext.getGAppContext(), jssdkUrl, versionName)) {
            VADLog.d(TAG, "downloadJsSdk jssdk is exist.");
            return;
        }
        loadFile(versionName, jssdkUrl);
    }

    public static String escapeInput(String orgin) {
        if (TextUtils.isEmpty(orgin)) {
            return orgin;
        }
        // Backslashes must be escaped first, or the backslashes added by later replacements would
        // be doubled; a'b becomes a\'b, not a\\'b.
        orgin = orgin.replace("\\", "\\\\");
        orgin = orgin.replace("'", "\\'");
        orgin = orgin.replace("\"", "\\\"");
        orgin = orgin.replace("(", "\\(");
        orgin = orgin.replace(")", "\\)");
        orgin = orgin.replace("\n", "\\n");
        orgin = orgin.replace("\r", "\\r");
        orgin = orgin.replace("\t", "\\t");
        orgin = orgin.replace("\b", "\\b");
        orgin = orgin.replace("\f", "\\f");
        return orgin;
    }

    /**
     * 组装文件名 {cacheDir}/js/{versionName}_{md5}.js
     *
     * @param context
     * @param jssdkUrl
     * @param versionName
     */
    public static String getFileName(Context context, String jssdkUrl, String versionName) {
        if (context == null || TextUtils.isEmpty(jssdkUrl) || TextUtils.isEmpty(versionName)) {
            return "";
        }
        StringBuffer sbPath = new StringBuffer();
        // Version 1.2 with a URL hashing to abc… gives {cacheDir}/js/1.2_abc….js, so a new version
        // or a new URL maps to a new file.
        return sbPath.append(context.getCacheDir().getAbsolutePath()).
                append(File.separator).append("js")
                .append(File.separator).append(versionName).append("_")
                .append(MD5Util.md5Encode(jssdkUrl)).append(".js").toString();
    }

    /* 获取第一个有效文件 */
    public static String getFirstCacheFile(Context context) {
        StringBuffer sbPath = new StringBuffer();
        File jsFile = new File(sbPath.append(context.getCacheDir().getAbsolutePath())
                .append(File.separator).append("js").append(File.separator).toString());
        if (jsFile.exists() && jsFile.isDirectory()) {
            File[] jsFiles = jsFile.listFiles();
            if (jsFiles != null && jsFiles.length != 0) {
                // Returns whichever entry listFiles reports first, since java.io.File gives no
                // ordering; the entry may be a directory, which the caller below filters out.
                return jsFiles[0].getAbsolutePath();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * 根据 jssdkUrl 与versionName获取有效的缓存文件名
     *
     * @param context
     * @param jssdkUrl
     * @param versionName
     */
    public static String getValidCacheFileName(Context context, String jssdkUrl, String versionName) {
        String fileName = getFileName(context, jssdkUrl, versionName);
        if (!TextUtils.isEmpty(fileName)) {
            File jssdk = new File(fileName);
            if (jssdk.exists() && jssdk.isFile()) {
                return fileName;
            } else {
                // 当文件不存在时，返回第一个有效的文件名
                fileName = getFirstCacheFile(context);
                if (!TextUtils.isEmpty(fileName)) {
                    File file = new File(fileName);
                    if (file.exists() && file.isFile()) {
                        return fileName;
                    }
                }
            }
        }
        return "";
    }


    public static boolean hasCache(Context context, String jssdkUrl, String versionName) {
        String fileName = getFileName(context, jssdkUrl, versionName);
        if (!TextUtils.isEmpty(fileName)) {
            return new File(fileName).exists();
        }
        return false;
    }

    private static void loadFile(String versionName, String jssdkUrl) {
        // Retries up to three times; both callbacks only log, so callers learn nothing of the
        // outcome from this method.
        JSFileRequest.from(false).setVersion(versionName).requestGet().setRetryTimes(3).
                setUrl(jssdkUrl).setRequestCallback(new RequestCallback<File>() {
            @Override
            public void onSuccess(File body) {
                VADLog.d(TAG, "onSuccess ");
            }

            @Override
            public void onFailed(int errorCode, long costTime, String body) {
                VADLog.d(TAG, "download failed : " + errorCode);
            }
        }).submit();
    }
}
