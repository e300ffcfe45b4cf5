/*
 * Base for parsers that receive a bare ad object rather than a response envelope. doParseData
 * rejects a null object with error 103 and otherwise delegates to the subclass's parseData.
 * isAppInstalledShow decides from appInfo whether an ad must be hidden because its app is already
 * installed.
 */
package com.vivo.adsdk.common.parser;

import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.net.DataLoadError;
import com.vivo.adsdk.common.net.VivoAdParseError;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public abstract class NoCodeBaseParser<T> extends ParserField {
    private final static String TAG = "BaseParser";

    /**
     * 判断是否应该显示此广告
     * 如果广告对应的app已经安装了，并且服务器端返回了不显示的flag，则不需要显示此广告
     */
    public static boolean isAppInstalledShow(JSONObject appInfo) {
        // Starts as true, so the ad is hidden only when installedShow is 0 and appPackage appears
        // in the installed-app set.
        boolean shouldShow = true;
        try {
            int showFlag = JsonParserUtil.getInt("installedShow", appInfo);
            if (0 == showFlag) {
                String appName = JsonParserUtil.getString("appPackage", appInfo);
                Set<String> localList = VivoADSDKImp.getInstance().getInstalledAppNameList();
                if (localList.contains(appName)) {
                    shouldShow = false;
                    VADLog.d(TAG, "local has app : " + appName + " , cannot show the AD");
                }

            }
        } catch (Exception e) {
            VADLog.e(TAG, "parse appInfo isAppInstalledShow exception happens", e);
        }
        return shouldShow;
    }

    /**
     * The null check happens here, so parseData implementations can assume a non-null object when
     * they are called through this method.
     */
    public T doParseData(JSONObject typeObject) throws VivoAdParseError {
        if (typeObject == null) {
            throw new VivoAdParseError(new DataLoadError(103), "Request json object is null!");
        }

        T resultAd = parseData(typeObject);
        return resultAd;
    }

    protected abstract T parseData(JSONObject typeObject);
}
