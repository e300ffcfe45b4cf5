/*
 * Singleton facade over one MaterialDiskCache in a fixed subfolder of the SDK ad folder, passing
 * each call through by key. getBitmap sizes decoding to the device screen.
 */
package com.vivo.adsdk.common.marterial;

import android.graphics.Bitmap;

import com.vivo.adsdk.common.util.DeviceInfo;

import java.io.InputStream;

import org.json.JSONArray;

public class MaterialCacheManager {
    private static class InstanceHolder {
        private static final MaterialCacheManager INSTANCE = new MaterialCacheManager();
    }
    private MaterialCacheManager() {
        // Opens the cache with app version 1, one value per entry and a limit of 20 * 1024 * 1024
        // = 20,971,520 bytes. If the directory cannot be made, the inner cache stays unopened and
        // calls return their defaults.
        cache = new MaterialDiskCache(MaterialDownload.getADFolderPath(), "/vivo_ad/performance2", 1, 1, 20*1024*1024L, String.valueOf(1));
    }

    public static MaterialCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private MaterialDiskCache cache;

    public boolean save(String key, InputStream inputStream, JSONArray otherData) {
        return cache.writeToCache(key, inputStream, otherData);
    }

    public void remove(String key)  {
        cache.removeImg(key);
    }

    public Bitmap getBitmap(String key) {
        int deviceWidth = DeviceInfo.getDeviceWidth();
        int deviceHeight = DeviceInfo.getDeviceHeight();
        return cache.getBitmap(key, false, deviceWidth, deviceHeight);
    }

    public String getPath(String key) {
        return cache.getFilePath(key);
    }

    public boolean isDownloaded(String key) {
        return cache.isDownload(key);
    }
}
