package com.vivo.adsdk.common.marterial;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.util.MD5Util;
import com.vivo.adsdk.common.util.VAdContext;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 广告素材的存取入口：素材目录、文件名，以及对 MaterialHelper 各素材缓存的查询和写入。
 */
public class MaterialDownload {
    private static final String AD_FOLDER = "vivo_ad_material";
    private static final String TEMP_FOLDER = "/vivo_ad/temp";

    /**
     * 素材根目录，在应用私有目录下。
     */
    public static String getADFolderPath() {
        Context context = VAdContext.getGAppContext();
        File dir = context != null ? new File(context.getFilesDir(), AD_FOLDER) : new File(AD_FOLDER);
        return dir.getAbsolutePath();
    }

    /**
     * 下载中的素材先写入这个目录，完成后再转入缓存。
     */
    public static String getTempMaterialPath() {
        File dir = new File(getADFolderPath() + TEMP_FOLDER);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 素材的本地文件名取自其地址的 MD5，地址相同的素材对应同一个文件。
     */
    public static String generateFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return MD5Util.md5Encode(url);
    }

    public static boolean isDownload(String url, boolean isBackUp) {
        return !TextUtils.isEmpty(url) && MaterialHelper.from().isDownload(url, isBackUp);
    }

    public static String getPath(String url, boolean isBackUp) {
        return MaterialHelper.from().getPath(url, isBackUp);
    }

    public static String getPath(String url, boolean isBackUp, boolean isExpress) {
        return MaterialHelper.from().getPath(url, isBackUp, isExpress);
    }

    public static String getInteractiveMaterialPath(String url) {
        return MaterialHelper.from().getInteractiveMaterialPath(url);
    }

    public static String getScreenButtonMaterialPath(String url) {
        return MaterialHelper.from().getScreenButtonMaterialPath(url);
    }

    public static byte[] getBytes(String url) {
        return MaterialHelper.from().getBytes(url);
    }

    public static Object getPagFile(String url, boolean isBackUp) {
        return MaterialHelper.from().getPagFile(url, isBackUp);
    }

    public static Bitmap getBitmap(String url, boolean isBackUp, int width, int height, boolean isExpress) {
        return MaterialHelper.from().getBitmap(url, isBackUp, width, height, isExpress, false);
    }

    public static boolean putPreMaterial(String url, InputStream inputStream, JSONArray deleteMaterial) {
        return MaterialHelper.from().putPreMaterial(url, inputStream, deleteMaterial);
    }

    public static boolean putRealMaterial(String url, InputStream inputStream, JSONArray deleteMaterial) {
        return MaterialHelper.from().putRealMaterial(url, inputStream, deleteMaterial);
    }

    public static boolean putSpareMaterial(String url, InputStream inputStream, JSONArray deleteMaterial) {
        return MaterialHelper.from().putSpareMaterial(url, inputStream, deleteMaterial);
    }

    public static boolean putScreenButtonMaterial(String url, InputStream inputStream, JSONArray deleteMaterial) {
        return MaterialHelper.from().putScreenButtonMaterial(url, inputStream, deleteMaterial);
    }

    public static boolean putInteractiveMaterial(String url, InputStream inputStream, JSONArray deleteMaterial) {
        return MaterialHelper.from().putInteractiveMaterial(url, inputStream, deleteMaterial);
    }

    public static boolean putNativeExpressMaterial(String url, InputStream inputStream) {
        return MaterialHelper.from().putNativeExpressMaterial(url, inputStream);
    }

    /**
     * 有素材地址还不在缓存里时需要下载。
     */
    public static boolean isMaterialNeedDownload(ArrayList<ADMaterial> materials, boolean isBackUp) {
        if (materials == null) {
            return false;
        }
        for (ADMaterial material : materials) {
            if (material != null && !TextUtils.isEmpty(material.getPicUrl())
                    && !MaterialHelper.from().isDownload(material.getPicUrl(), isBackUp)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLockedMaterialNeedDownload(ArrayList<ADMaterial> materials, boolean isBackUp,
                                                       boolean performanceAd) {
        if (!performanceAd) {
            return isMaterialNeedDownload(materials, isBackUp);
        }
        if (materials == null) {
            return false;
        }
        for (ADMaterial material : materials) {
            if (material != null && !TextUtils.isEmpty(material.getPicUrl())
                    && TextUtils.isEmpty(MaterialCacheManager.getInstance().getPath(material.getPicUrl()))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInteractiveMaterialNeedDownload(ArrayList<ADMaterial> materials) {
        if (materials == null) {
            return false;
        }
        for (ADMaterial material : materials) {
            if (material != null && !TextUtils.isEmpty(material.getZipUrl())
                    && !MaterialHelper.from().isInteractiveDownload(material.getZipUrl())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInteractiveMaterialNeedDownload(ArrayList<ADMaterial> materials, boolean isBackUp) {
        return isInteractiveMaterialNeedDownload(materials) || isMaterialNeedDownload(materials, isBackUp);
    }

    public static boolean isNativeExpressMaterialNeedDownload(ArrayList<ADMaterial> materials) {
        if (materials == null) {
            return false;
        }
        for (ADMaterial material : materials) {
            if (material != null && !TextUtils.isEmpty(material.getPicUrl())
                    && !MaterialHelper.from().isNativeExpressDownload(material.getPicUrl())) {
                return true;
            }
        }
        return false;
    }
}
