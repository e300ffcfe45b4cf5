/*
 * Base class for response parsers: doParseData checks the response envelope, then hands the JSON
 * to the subclass's parseData. isAppInstalledShow is a static helper that subclasses use to hide
 * app ads when the app is already installed locally.
 */
package com.vivo.adsdk.common.parser;

import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.net.DataLoadError;
import com.vivo.adsdk.common.net.VivoAdParseError;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:解析抽象类
 */
public abstract class BaseParser<T> extends ParserField {
    private static final String TAG = "BaseParser";
    /**
     * 根据appInfo判断本地应用安装情况
     */
    public static boolean isAppInstalledShow(JSONObject appinfo){
        boolean flag = true;
        try {
            int appInstalledShow = JsonParserUtil.getInt("installedShow", appinfo);
            // 0：本地已安装该应用时不展示
            if(appInstalledShow == 0){
                String appPackage = JsonParserUtil.getString("appPackage",appinfo);
                Set<String> installedAppNameList = VivoADSDKImp.getInstance().getInstalledAppNameList();

                if (installedAppNameList.contains(appPackage)) {
                    VADLog.d(TAG, "local has app : "+appPackage + " , cannot show the AD");
                    flag = false;
                }
            }
        } catch (Exception e) {
            VADLog.e(TAG, "parse appInfo isAppInstalledShow exception happens", e);
        }


        return flag;
    }

    /**
     * parse data
     */
    protected abstract T parseData(JSONObject resume) throws VivoAdParseError, JSONException;


    /**
     * parse data
     */
    public T doParseData(JSONObject resume) throws VivoAdParseError, JSONException {
        try {
            // A null response is raised as error 103.
            if (null == resume) {
                throw new VivoAdParseError(new DataLoadError(103),
                        "Request json object is null!");
            }
            boolean resultFlag = false;
            int code = 0;
            // Without a "code" key, code stays 0 and the response is treated as a failure.
            if (resume.has("code")) {
                code = JsonParserUtil.getInt("code", resume);
                if (code == 1) {
                    resultFlag = true;
                }
            }
            if (resultFlag) {
                return parseData(resume);
            } else {
                // For example, {"code":2,"msg":"x"} raises error 103 with result code 2 and
                // message "x".
                String errorMsg = JsonParserUtil.getString("msg", resume);
                DataLoadError loadError = new DataLoadError(103);
                VivoAdParseError parseError = new VivoAdParseError(loadError,
                        "Request result is false!");
                loadError.setErrorLoadMessage(errorMsg);
                loadError.setResultCode(code);
                throw parseError;
            }
        } catch (Throwable thrown) {
            // Rethrows unchanged, so VivoAdParseError and JSONException reach the caller as they
            // were thrown.
            throw sneakyThrow(thrown);
        }
    }

    // 将受检异常原样抛出，不需在方法签名中声明
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
