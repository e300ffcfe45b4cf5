/*
 * Reads a "coreVer" number from a fixed package's application meta-data, returning -1 when there
 * is no context, no meta-data or no such key. getCoreVersion goes through loadMetaData, which
 * keeps the Bundle in a static field after the first successful lookup.
 */
package com.quadedor.vv.baselibrary.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Bundle;

import com.quadedor.vv.baselibrary.GlobalContext;

/**
 * 内核版本工具类
 */

public abstract class CoreVersionUtils {

    // 缓存读取的MetaData
    public static Bundle metaDataCache;

    /**
     * 获取内核版本号
     * @return 版本号，获取失败-1
     */
    public static long getCoreVersion() {
        if(GlobalContext.get()==null){
            return -1;
        }
        BaseBundle metaData = loadMetaData();
        if(metaData == null){
            return -1;
        }
        long coreVer = -1;
        try {
            //兼容int和long两种情况
            coreVer = metaData.getInt("coreVer", -1);
            if(coreVer== -1){
                coreVer = metaData.getLong("coreVer", -1);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return coreVer;
    }

    private static Bundle loadMetaData() {
        if(GlobalContext.get()==null){
            return null;
        }
        if(metaDataCache != null){
            return metaDataCache;
        }
        try{
            ApplicationInfo appInfo = GlobalContext.get()
                    .getPackageManager()
                    .getApplicationInfo("com.vivo.singularity", PackageManager.GET_META_DATA);
            // A failed lookup leaves the cache null, so the next call tries again; once set, the
            // cache is never cleared.
            metaDataCache = appInfo.metaData;
        } catch (Throwable e){
            e.printStackTrace();
        }
        return metaDataCache;
    }
}
