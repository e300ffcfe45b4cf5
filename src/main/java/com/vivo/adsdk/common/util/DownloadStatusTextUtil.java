/*
 * Picks the download button label. An ad with an activation dialog whose app is not installed gets
 * a fixed download-and-open text; a missing app info is checked as an empty package name.
 * Otherwise a non-empty btnName wins, media type 3 gets an install text, and all other cases get a
 * download text.
 */
package com.vivo.adsdk.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADModel;

public class DownloadStatusTextUtil {


    public static String getDownloadStatusText(Context mContext, String btnName, ADModel adModel){
        if(ActivationDataUtil.hasActivationDialog(adModel) &&
                !CommonHelper.isAppInstalled(mContext, adModel.getAppInfo() != null ?
                        adModel.getAppInfo().getAppPackage() : "")){
            return "下载并打开";
        }
        if(!TextUtils.isEmpty(btnName)){
            return btnName;
        }
        if(VivoADSDKImp.getInstance().getMediaType() == 3){
            return "立即安装";
        }
        return "立即下载";
    }
}
