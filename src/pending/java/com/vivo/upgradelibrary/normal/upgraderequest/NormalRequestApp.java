/*
 * Turns the update server's JSON reply into an AppUpdateInfo. parse first decodes the body when
 * the request was encrypted. parseAppUpdateInfo then fills either the passed object or a new one
 * from ModuleBridge, and addSic builds the silent-install config. On success, parse stamps the
 * mode flags from RequestFlag.sFlagLocal, and setCanJumpToAppStore decides whether the update may
 * go through the app store. An exception inside parseAppUpdateInfo makes parse return null instead
 * of a partial object.
 */
package com.vivo.upgradelibrary.normal.upgraderequest;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.upgradelibrary.LogHelper;
import com.vivo.upgradelibrary.common.log.Log2;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.ResponseDecoder;
import com.vivo.upgradelibrary.common.network.RequestFlag;
import com.vivo.upgradelibrary.common.upgrademode.install.utils.InstallUtils;
import com.vivo.upgradelibrary.common.upgraderequest.app.BaseRequestApp;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.upgradelibrary.common.utils.StoreUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NormalRequestApp extends BaseRequestApp {

    private static final String TAG = "NormalRequestApp" ;

    /**
     * Untyped entry point; an argument that is not an AppUpdateInfo fails the cast with
     * ClassCastException.
     */
    @Override
    public Object parse(String body, Object appInfo) {
        return parse(body, (AppUpdateInfo) appInfo);
    }

    public AppUpdateInfo parse(String body, AppUpdateInfo appInfo) {
        // When decoding fails, the error is logged and the undecoded body is passed on to the
        // parser.
        if (isEncrypt) {
            try {
                ResponseDecoder decoder = (ResponseDecoder) ModuleBridge.instance.decoderBridge;
                Context context = ModuleBridge.instance.getContext();
                body= decoder.decode(context,body);
            } catch (Exception e) {
                Log2.error(
                        TAG,
                        "parse decode error ",
                        e);
            }
        }
        AppUpdateInfo appUpdateInfo = parseAppUpdateInfo(body, appInfo);
        if (appUpdateInfo != null) {
            // Bit 0x4000000 of RequestFlag.sFlagLocal marks user mode. For example, a flag of
            // 0x4000001 gives userMode true and modeFlag 0x4000001.
            appUpdateInfo.userMode = (RequestFlag.sFlagLocal.get() & 0x4000000) == 0x4000000;
            appUpdateInfo.modeFlag = RequestFlag.sFlagLocal.get();
            // Runs only after every field is parsed, since it reads appstoreUpdate,
            // patchProperties and durl.
            setCanJumpToAppStore(appUpdateInfo);
            return appUpdateInfo;
        }
        return null;
    }

    /**
     * A null object still yields a config: condition true, regainCount and regainTime from
     * JsonParserUtil, insTime left null.
     */
    private void addSic(AppUpdateInfo mInfo,JSONObject object) {
        AppUpdateInfo.SilentInstallConfig sic = new AppUpdateInfo.SilentInstallConfig();
        boolean acknowledge ;
        try{
            // A missing, JSON null or non-boolean condition counts as true.
            if (object.isNull("condition")) {
                acknowledge = true;
            }else {
                acknowledge = object.getBoolean("condition");
            }
        }catch (Exception e){
            acknowledge=true;
        }
        sic.condition = acknowledge;
        sic.regainCount = JsonParserUtil.getInt("regainCount", object);
        sic.regainTime = JsonParserUtil.getInt("regainTime", object);
        JSONArray insTimes = null;
        try {
            // insTime stays null unless the key holds an array; an empty array gives an empty
            // list.
            if (object!=null && !object.isNull("insTime")) {
                insTimes = object.getJSONArray("insTime");
            }
        } catch (Exception e) {
            insTimes = null;
        }
        if (insTimes != null) {
            ArrayList<AppUpdateInfo.SilentInstallConfig.InstallTime> list = new ArrayList<>();
            for (int i = 0; i < insTimes.length(); i++) {
                try {
                    // An entry that is not an object is logged and skipped, so the list can be
                    // shorter than the array.
                    JSONObject insTimeObj = insTimes.getJSONObject(i);
                    AppUpdateInfo.SilentInstallConfig.InstallTime install = new AppUpdateInfo.SilentInstallConfig.InstallTime();
                    install.insTiming = JsonParserUtil.getInt( "insTiming", insTimeObj);
                    install.insExtra = JsonParserUtil.getInt("insExtra", insTimeObj);
                    list.add(install);
                } catch (JSONException e) {
                    Log2.error(TAG, "parse insTime error", e);
                }
            }
            sic.insTime = list;
        }
        // The config is attached in every case, even when the reply had no sic object.
        mInfo.sic = sic;
    }

    /**
     * Fills mInfo in place, or a fresh object from ModuleBridge when mInfo is null, and returns
     * it. Malformed JSON or any other exception is logged, and the method returns null.
     */
    private AppUpdateInfo parseAppUpdateInfo(String resultStr,
                                             AppUpdateInfo mInfo) {
        AppUpdateInfo appUpdateInfo;
        try {
            appUpdateInfo = mInfo;
            if (appUpdateInfo == null) {
                appUpdateInfo = ModuleBridge.instance.createAppUpdateInfo();
            }
            JSONObject responseObj = new JSONObject(resultStr);
            appUpdateInfo.stat = JsonParserUtil.getInt("retcode", responseObj);
            appUpdateInfo.msg = JsonParserUtil.getString("message", responseObj);
            Log2.info(TAG, "praseAppUpdateInfo state>> "
                    + appUpdateInfo.stat);
            JSONObject resultObj = null;
            // retcode 0 with a data object becomes 210, retcode 0 without one becomes 200, and any
            // other retcode becomes 300. For example, retcode 5 ends as 300.
            if (appUpdateInfo.stat == 0) {
                appUpdateInfo.stat = 210;
                try {
                    if (!responseObj.isNull("data")) {
                        resultObj = responseObj.getJSONObject("data");
                    }
                } catch (Exception e) {
                    resultObj = null;
                }
                if (resultObj == null) {
                    appUpdateInfo.stat = 200;
                }
            } else {
                appUpdateInfo.stat = 300;
                Log2.info(TAG, "praseAppUpdateInfo server failed");
            }
            // resultObj is null for 200 and 300, so these fields fall back to whatever JsonParserUtil
            // returns for a null object.
            appUpdateInfo.filename = JsonParserUtil.getString(
                    "pkgName", resultObj);
            appUpdateInfo.vercode = JsonParserUtil.getInt("versionCode", resultObj);
            appUpdateInfo.vername = JsonParserUtil.getString("versionName", resultObj);
            appUpdateInfo.durl = JsonParserUtil.getString("downloadUrl", resultObj);
            appUpdateInfo.patch = JsonParserUtil.getString("patch", resultObj);
            // Called once patch is stored on the object; addPaddingProperty likewise follows the
            // three padding fields.
            addPatchProperty(appUpdateInfo);
            appUpdateInfo.padding = JsonParserUtil.getString("padding", resultObj);
            appUpdateInfo.paddingSize = JsonParserUtil.getInt("paddingSize", resultObj);
            appUpdateInfo.paddingSha256 = JsonParserUtil.getString("paddingSha256", resultObj);
            addPaddingProperty(appUpdateInfo);
            appUpdateInfo.size = JsonParserUtil.getInt("apkSize", resultObj);
            appUpdateInfo
                    .setSha256(JsonParserUtil.getString("apkSha256", resultObj));
            appUpdateInfo.patchSize = JsonParserUtil.getInt("patchSize", resultObj);
            appUpdateInfo
                    .setPatchSha256(JsonParserUtil.getString("patchSha256", resultObj));
            appUpdateInfo.originalLevel = JsonParserUtil.getInt("level", resultObj);
            appUpdateInfo.level = appUpdateInfo.originalLevel;
            appUpdateInfo.description = JsonParserUtil.getString("notifyContent", resultObj);
            appUpdateInfo.showSilentGuide = JsonParserUtil.getInt("showSilentGuide",resultObj);
            // showAppstoreGuide defaults to 1: missing, empty or non-numeric text gives 1, while
            // the text 0 gives 0.
            String temp = JsonParserUtil.getString("showAppstoreGuide", resultObj);
            int int_temp =1;
            if(!TextUtils.isEmpty(temp)){
                try {
                    int_temp = Integer.valueOf(temp);
                } catch (NumberFormatException e){
                    int_temp = 1;
                }
            }
            appUpdateInfo.showAppstoreGuide = int_temp;
            // Only a silentInstall value of exactly 1 sets isInstallOptimal.
            appUpdateInfo.isInstallOptimal = JsonParserUtil.getInt("silentInstall", resultObj) == 1 ? true : false;
            appUpdateInfo.appstoreUpdate=JsonParserUtil.getInt("appstoreUpdate" , resultObj);
            appUpdateInfo.allowSiUpdate=JsonParserUtil.getInt("allowSiUpdate" , resultObj);
            appUpdateInfo.directDownload = JsonParserUtil.getInt("directDownload" , resultObj);
            // filterSilentUpgradeNet defaults to 0 instead: missing, empty or non-numeric text
            // gives 0, and the text 2 gives 2.
            temp = JsonParserUtil.getString("filterSilentUpgradeNet",resultObj);
            int_temp =1;
            if(!TextUtils.isEmpty(temp)){
                try {
                    int_temp = Integer.valueOf(temp);
                } catch (NumberFormatException e){
                    int_temp = 0;
                }
            }else{
                int_temp = 0;
            }
            appUpdateInfo.silentUpgradeNetConfig = int_temp;
            JSONObject sicObj = null;
            try {
                // With no data object, resultObj is null, so isNull throws. The catch leaves
                // sicObj null, and addSic still attaches a default config.
                if (!resultObj.isNull("sic")) {
                    sicObj = resultObj.getJSONObject("sic");
                }
            } catch (Exception e) {
                sicObj = null;
            }
            addSic(appUpdateInfo,sicObj);
        } catch(Exception e) {
            LogHelper.logException("Exception:", e, TAG, e);
            return null;
        }
        return appUpdateInfo;
    }


    /**
     * 设置能否跳转到应用商店
     */
    private void setCanJumpToAppStore(AppUpdateInfo appInfo) {
        // The store is ruled out, and th_param is cleared, when appstoreUpdate is not 1, patch
        // properties exist, the store is unavailable or its version code is below 3100. For
        // example, appstoreUpdate 1 with no patch and store version 3100 goes on to the apkId
        // check.
        boolean canJumpToStore = true;
        if (1 != appInfo.appstoreUpdate || null != appInfo.patchProperties
                || !StoreUtils.isStoreAvailable()
                || InstallUtils.getStoreVersionCode(ModuleBridge.instance.getContext())
                < 3100) {
            canJumpToStore = false;
            appInfo.setThParam(null);
        } else {
            try {
                // The apkId query parameter of durl is wrapped as JSON under self_update_apk_id,
                // so apkId 123 yields th_param {"self_update_apk_id":"123"}. A null durl, or one
                // that cannot carry query parameters, ends in the empty catch and leaves th_param
                // as it was.
                String apkId = Uri.parse(appInfo.durl)
                        .getQueryParameter("apkId");
                if (!TextUtils.isEmpty(apkId)) {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("self_update_apk_id", apkId);
                    appInfo.setThParam(jsonObj.toString());
                }
            } catch (Exception e) {
            }
            // The jump is allowed only when th_param is non-empty at this point.
            if (TextUtils.isEmpty(appInfo.getThParam())) {
                canJumpToStore = false;
            }
        }
        // Both outcomes record the flag, so a reused info object never keeps the previous value.
        appInfo.setJumpToStore(canJumpToStore);
    }

}
