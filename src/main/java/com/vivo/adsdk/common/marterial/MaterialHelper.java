/*
 * Provides a lazily created singleton that spreads ad material over six MaterialDiskCache stores:
 * real, pre, spare, screen, interactive and native express. Each store has its own subfolder under
 * MaterialDownload.getADFolderPath(), its own size cap and one value per key. Each write goes to
 * exactly one store. Reads of real and pre material fall back from one store to the other, in an
 * order that differs by method. The info methods turn a store's used bytes into remaining
 * megabytes, and getBytes releases every snapshot it opens through CacheEntryHelper.release.
 */
package com.vivo.adsdk.common.marterial;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;

/**
 * The size caps are computed in int arithmetic and then widened to long. The largest, 130 * 1024 *
 * 1024 = 136314880 bytes, still fits in an int.
 */
public class MaterialHelper {
    private static final String TAG = "MaterialHelper";

    /**
     * 真实素材存放子路径
     */
    private static final String REAL_MATERIAL_PATH = "/vivo_ad/real";
    /**
     * 真实素材app的版本号
     */
    private static final int REAL_APP_VERSION = 2;
    /**
     * 真实素材同一个key下，文件的个数
     */
    private static final int REAL_VALUE_COUNT = 1;
    /**
     * 真实素材文件夹，最大的空间占用20M
     */
    private static final long REAL_MAX_SIZE = 20 * 1024 * 1024;

    /**
     * 预览素材存放子路径
     */
    private static final String PRE_MATERIAL_PATH = "/vivo_ad/pre";
    /**
     * 预览素材app的版本号
     */
    private static final int PRE_APP_VERSION = 2;
    /**
     * 预览素材同一个key下，文件的个数
     */
    private static final int PRE_VALUE_COUNT = 1;
    /**
     * 预览素材文件夹，最大的空间占用130M
     */
    private static final long PRE_MAX_SIZE = 130 * 1024 * 1024;

    /**
     * 备用素材存放子路经
     */
    private static final String SPARE_MATERIAL_PATH = "/vivo_ad/spare";
    /**
     * 备用素材存放版本号
     */
    private static final int SPARE_APP_VERSION = 2;
    /**
     * 备用素材1个key下文件个数
     */
    private static final int SPARE_VALUE_COUNT = 1;
    /**
     * 备用素材最大30M
     */
    private static final long SPARE_MAX_SIZE = 30 * 1024 * 1024;

    /**
     * 开机画面素材存放子路经
     */
    private static final String SCREEN_BUTTON_MATERIAL_PATH = "/vivo_ad/screen";
    /**
     * 开机画面素材存放版本号
     */
    private static final int SCREEN_BUTTON_APP_VERSION = 2;
    /**
     * 开机画面素材1个key下文件个数
     */
    private static final int SCREEN_BUTTON_VALUE_COUNT = 1;
    /**
     * 开机画面素最大10M
     */
    private static final long SCREEN_BUTTON_MAX_SIZE = 10 * 1024 * 1024;

    /**
     * 同步交互素材下载路径
     */
    private static final String INTERACTIVE_MATERIAL_PATH = "/vivo_ad/interactive";
    /**
     * 同步交互素材下载版本号
     */
    private static final int INTERACTIVE_APP_VERSION = 2;
    /**
     * 同步交互素材下载个数
     */
    private static final int INTERACTIVE_VALUE_COUNT = 1;
    /**
     * 同步交互素材总大小
     */
    private static final long INTERACTIVE_MAX_SIZE = 130 * 1024 * 1024;

    /**
     * 模板广告下载路径
     */
    private static final String NATIVE_EXPRESS_MATERIAL_PATH = "/vivo_ad/express";
    /**
     * 模板广告下载版本号
     */
    private static final int NATIVE_EXPRESS_APP_VERSION = 2;
    /**
     * 模板广告下载个数
     */
    private static final int NATIVE_EXPRESS_VALUE_COUNT = 1;
    /**
     * 模板广告下载总大小
     */
    private static final long NATIVE_EXPRESS_MAX_SIZE = 130 * 1024 * 1024;

    /**
     * 真实素材
     */
    private static final String TYPE_REAL = "1";
    /**
     * 预览素材
     */
    private static final String TYPE_PRE = "2";
    /**
     * 备用素材
     */
    private static final String TYPE_SPARE = "3";
    /**
     * 开机画面素材
     */
    private static final String TYPE_SCREEN_BUTTON = "4";

    /**
     * Each store gets the base folder, its subpath, version, value count, cap and a type string.
     * The strings are pre "1", real "2", spare "3", screen "4", interactive "5" and express "6".
     * The pre and real strings are not TYPE_PRE and TYPE_REAL.
     */
    private MaterialHelper() {
        mPreMaterial = new MaterialDiskCache(MaterialDownload.getADFolderPath(), PRE_MATERIAL_PATH, PRE_APP_VERSION, PRE_VALUE_COUNT, PRE_MAX_SIZE, String.valueOf(1));
        mRealMaterial = new MaterialDiskCache(MaterialDownload.getADFolderPath(), REAL_MATERIAL_PATH, REAL_APP_VERSION, REAL_VALUE_COUNT, REAL_MAX_SIZE, String.valueOf(2));
        mSpareMaterial = new MaterialDiskCache(MaterialDownload.getADFolderPath(), SPARE_MATERIAL_PATH, SPARE_APP_VERSION, SPARE_VALUE_COUNT, SPARE_MAX_SIZE, TYPE_SPARE);
        mScreenButtonMaterial = new MaterialDiskCache(MaterialDownload.getADFolderPath(),SCREEN_BUTTON_MATERIAL_PATH,SCREEN_BUTTON_APP_VERSION,SCREEN_BUTTON_VALUE_COUNT,SCREEN_BUTTON_MAX_SIZE, TYPE_SCREEN_BUTTON);
        mInteractiveMaterial = new MaterialDiskCache(MaterialDownload.getADFolderPath(),INTERACTIVE_MATERIAL_PATH,INTERACTIVE_APP_VERSION,INTERACTIVE_VALUE_COUNT,INTERACTIVE_MAX_SIZE,String.valueOf(5));
        mNativeExpressMaterial = new MaterialDiskCache(MaterialDownload.getADFolderPath(),NATIVE_EXPRESS_MATERIAL_PATH,NATIVE_EXPRESS_APP_VERSION,NATIVE_EXPRESS_VALUE_COUNT,NATIVE_EXPRESS_MAX_SIZE,String.valueOf(6));
    }

    private MaterialDiskCache mRealMaterial;
    private MaterialDiskCache mPreMaterial;
    private MaterialDiskCache mSpareMaterial;
    private MaterialDiskCache mScreenButtonMaterial;
    private MaterialDiskCache mInteractiveMaterial;
    private MaterialDiskCache mNativeExpressMaterial;

    /**
     * The holder class is initialized on the first call to from(), so the six stores are built
     * once, and the JVM's class-initialization locking keeps that thread-safe.
     */
    public static MaterialHelper from() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final MaterialHelper instance = new MaterialHelper();
    }

    /**
     * Each store judges the whole list on its own. The real store is asked first, and the pre
     * store is asked only when the real store says false.
     */
    public boolean isDownload(List<String> urls) {
        return mRealMaterial.isAllDownloaded(urls) || mPreMaterial.isAllDownloaded(urls);
    }

    /**
     * A non-backup check looks in the real store, then the pre store. A backup check looks only in
     * the spare store.
     */
    public boolean isDownload(String url, boolean isBackUp) {
        if (!isBackUp) {
            return mRealMaterial.isDownload(url) || mPreMaterial.isDownload(url);
        }

        return mSpareMaterial.isDownload(url);
    }

    public boolean isPreDownload(String url) {
        return mPreMaterial.isDownload(url);
    }

    public boolean isRealDownload(String url) {
        return mRealMaterial.isDownload(url);
    }

    public boolean isSpareDownload(String url) {
        return mSpareMaterial.isDownload(url);
    }

    public boolean isScreenButtonDownload(String url){
        return mScreenButtonMaterial.isDownload(url);
    }

    public boolean isInteractiveDownload(String url){
        return mInteractiveMaterial.isDownload(url);
    }

    public boolean isNativeExpressDownload(String url){
        return mNativeExpressMaterial.isDownload(url);
    }
    /**
     * Same as the three-argument form with isExpress set to false.
     */
    public String getPath(String url, boolean isBackUp) {
        return getPath(url, isBackUp, false);
    }

    /**
     * isExpress outranks isBackUp and reads only the express store.
     */
    public String getPath(String url, boolean isBackUp, boolean isExpress) {
        if (isExpress) {
            return mNativeExpressMaterial.getFilePath(url);
        }
        if (!isBackUp) {
            // The pre store is preferred here, unlike getBitmap, which tries the real store first.
            String ret = mPreMaterial.getFilePath(url);
            // TextUtils.isEmpty treats null and "" alike, so either one falls through to the real
            // store. Whatever the real store returns, even empty, is passed back unchanged.
            if (TextUtils.isEmpty(ret)) {
                return mRealMaterial.getFilePath(url);
            }

            return ret;
        }

        return mSpareMaterial.getFilePath(url);
    }

    /**
     * nativeExpress picks the express store. Otherwise isExpress picks the spare store, and its
     * absence tries real then pre. isBackUp only passes through to the store. For example,
     * isExpress true with nativeExpress false reads the spare store whatever isBackUp is.
     */
    public Bitmap getBitmap(String url, boolean isBackUp, int width, int height, boolean isExpress, boolean nativeExpress) {
        if (nativeExpress) {
            return mNativeExpressMaterial.getBitmap(url, isBackUp, width, height);
        }
        if (!isExpress) {
            Bitmap realBitmap = mRealMaterial.getBitmap(url, isBackUp, width, height);
            if (realBitmap != null) {
                return realBitmap;
            }

            return mPreMaterial.getBitmap(url, isBackUp, width, height);
        }

        return mSpareMaterial.getBitmap(url, isBackUp, width, height);
    }

    /**
     * The spare store is tried only for backup requests. Real and then pre are still tried
     * whenever the earlier lookups gave null. The first non-null result wins, and null comes back
     * if all of them fail.
     */
    public Object getPagFile(String url, boolean isBackUp) {
        Object pagFile = null;
        if (isBackUp) {
            pagFile = mSpareMaterial.getPagFile(url);
        }

        if (pagFile == null) {
            pagFile = mRealMaterial.getPagFile(url);
        }

        if(pagFile == null){
            pagFile = mPreMaterial.getPagFile(url);
        }

        return pagFile;
    }

    public byte[] getBytes(String url) {
        CacheEntryHelper.CacheEntry snapshot = null;
        InputStream inputStream = null;
        snapshot = mRealMaterial.getSnapshot(url);
        if (null != snapshot) {
            // Index 0 is the only value, since every store keeps one value per key.
            inputStream = snapshot.getInputStream(0);
        }

        if (inputStream == null) {
            // The real snapshot is released before the variable is overwritten with the pre one,
            // so it is not left open.
            CacheEntryHelper.release(snapshot);
            snapshot = mPreMaterial.getSnapshot(url);
            if (null != snapshot) {
                inputStream = snapshot.getInputStream(0);
            }
        }

        ByteArrayOutputStream baos = null;
        try {
            if (inputStream != null) {
                baos = new ByteArrayOutputStream();
                // Copies in 1 KB chunks until read returns -1. A 2500-byte entry reads 1024, 1024,
                // then 452.
                byte[] bytes = new byte[1024];
                int len = -1;
                while ((len = inputStream.read(bytes, 0, bytes.length)) != -1) {
                    baos.write(bytes, 0, len);
                }
                baos.flush();
                // The return runs inside try, so the finally block still releases the snapshot and
                // closes the buffer.
                return baos.toByteArray();
            }
        } catch (Exception ex) {
            VADLog.e(TAG, "getBytes failed: " + ex.getMessage());
        } finally {
            // Releases whichever snapshot is current: the pre one after a fallback, otherwise the
            // real one.
            CacheEntryHelper.release(snapshot);
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception ex) {
                    VADLog.e(TAG, "getBytes baos close failed: " + ex.getMessage());
                }
            }
        }

        return null;
    }

    /**
     * Returns the store's own write result. The JSON array is handed to the store as given.
     */
    public boolean putPreMaterial(String url, InputStream inputStream, JSONArray jsonArray) {
        return mPreMaterial.writeToCache(url, inputStream, jsonArray);
    }

    public boolean putRealMaterial(String url, InputStream inputStream, JSONArray jsonArray) {
        return mRealMaterial.writeToCache(url, inputStream, jsonArray);
    }

    public boolean putSpareMaterial(String url, InputStream inputStream, JSONArray jsonArray) {
        return mSpareMaterial.writeToCache(url, inputStream, jsonArray);
    }

    public boolean putScreenButtonMaterial(String url,InputStream inputStream, JSONArray jsonArray){
        return mScreenButtonMaterial.writeToCache(url,inputStream, jsonArray);
    }

    public boolean putInteractiveMaterial(String url,InputStream inputStream, JSONArray jsonArray){
        return mInteractiveMaterial.writeToCache(url,inputStream,jsonArray);
    }

    /**
     * No JSON array is stored with native express material.
     */
    public boolean putNativeExpressMaterial(String url, InputStream inputStream){
        return mNativeExpressMaterial.writeToCache(url,inputStream,null);
    }

    /**
     * The snapshot is returned unreleased. getBytes shows the release step done with
     * CacheEntryHelper.release once reading ends.
     */
    public CacheEntryHelper.CacheEntry getRealSnapshot(String url) {
        return mRealMaterial.getSnapshot(url);
    }

    public CacheEntryHelper.CacheEntry getPreSnapshot(String url) {
        return mPreMaterial.getSnapshot(url);
    }

    public CacheEntryHelper.CacheEntry getSpareSnapshot(String url) {
        return mSpareMaterial.getSnapshot(url);
    }

    public CacheEntryHelper.CacheEntry getInteractiveSnapshot(String url){
        return mInteractiveMaterial.getSnapshot(url);
    }

    /**
     * Looks only in the screen store, with no fallback.
     */
    public String getScreenButtonMaterialPath(String url){
        return mScreenButtonMaterial.getFilePath(url);
    }

    public String getInteractiveMaterialPath(String url){
        return mInteractiveMaterial.getFilePath(url);
    }

    /**
     * mediaId falls back to "" when no media config is set.
     */
    public MaterialInfo getSpareMaterialInfo() {
        MaterialInfo materialInfo = new MaterialInfo();
        materialInfo.cacheInfo = mSpareMaterial.getCacheInfo();
        if (VivoADSdkConfig.getInstance().getMediaConfig() != null) {
            materialInfo.mediaId = VivoADSdkConfig.getInstance().getMediaConfig().getMediaID();
        } else {
            materialInfo.mediaId = "";
        }
        // This goes below zero if the store holds more than its cap.
        long remainCacheByte = (SPARE_MAX_SIZE - mSpareMaterial.getCacheSize());
        // The cast to float comes before dividing, so fractions survive. For example, 19398656
        // bytes left gives 18.5.
        float remainCacheSize = (float) remainCacheByte / 1024 / 1024;
        // Concatenation uses Float.toString, giving text such as "18.5".
        materialInfo.remainingSize = remainCacheSize + "";
        // This hard-coded text must match SPARE_MAX_SIZE, 30 MB, if the cap changes.
        materialInfo.totalMaxSize = "30.0";
        materialInfo.type = TYPE_SPARE;
        return materialInfo;
    }

    /**
     * Same steps as the spare info, but uses the real store, its 20 MB cap and TYPE_REAL.
     */
    public MaterialInfo getRealMaterialInfo() {
        MaterialInfo materialInfo = new MaterialInfo();
        materialInfo.cacheInfo = mRealMaterial.getCacheInfo();
        if (VivoADSdkConfig.getInstance().getMediaConfig() != null) {
            materialInfo.mediaId = VivoADSdkConfig.getInstance().getMediaConfig().getMediaID();
        } else {
            materialInfo.mediaId = "";
        }
        long remainCacheByte = (REAL_MAX_SIZE - mRealMaterial.getCacheSize());
        float remainCacheSize = (float) remainCacheByte / 1024 / 1024;
        materialInfo.remainingSize = remainCacheSize + "";
        materialInfo.totalMaxSize = "20.0";
        materialInfo.type = TYPE_REAL;
        return materialInfo;
    }
    /**
     * Same steps, using the pre store, its 130 MB cap and TYPE_PRE.
     */
    public MaterialInfo getPreMaterialInfo() {
        MaterialInfo materialInfo = new MaterialInfo();
        materialInfo.cacheInfo = mPreMaterial.getCacheInfo();
        if (VivoADSdkConfig.getInstance().getMediaConfig() != null) {
            materialInfo.mediaId = VivoADSdkConfig.getInstance().getMediaConfig().getMediaID();
        } else {
            materialInfo.mediaId = "";
        }
        long remainCacheByte = (PRE_MAX_SIZE - mPreMaterial.getCacheSize());
        float remainCacheSize = (float) remainCacheByte / 1024 / 1024;
        materialInfo.remainingSize = remainCacheSize + "";
        materialInfo.totalMaxSize = "130.0";
        materialInfo.type = TYPE_PRE;
        return materialInfo;
    }

    /**
     * Same steps, using the screen store, its 10 MB cap and TYPE_SCREEN_BUTTON.
     */
    public MaterialInfo getScreenButtonMaterialInfo() {
        MaterialInfo materialInfo = new MaterialInfo();
        materialInfo.cacheInfo = mScreenButtonMaterial.getCacheInfo();
        if (VivoADSdkConfig.getInstance().getMediaConfig() != null) {
            materialInfo.mediaId = VivoADSdkConfig.getInstance().getMediaConfig().getMediaID();
        } else {
            materialInfo.mediaId = "";
        }
        long remainCacheByte = (SCREEN_BUTTON_MAX_SIZE - mScreenButtonMaterial.getCacheSize());
        float remainCacheSize = (float) remainCacheByte / 1024 / 1024;
        materialInfo.remainingSize = remainCacheSize + "";
        materialInfo.totalMaxSize = "10.0";
        materialInfo.type = TYPE_SCREEN_BUTTON;
        return materialInfo;
    }

    /**
     * Removes the url only from the real store. A copy in the pre store stays, so isDownload and
     * getPath can still find it.
     */
    public void realRemove(String url){
        mRealMaterial.removeImg(url);
    }

    /**
     * Removes the url only from the spare store.
     */
    public void spareRemove(String url){
        mSpareMaterial.removeImg(url);
    }
}
