/*
 * Keeps the collected wallpaper ids from the latest bundle passed to save, replacing earlier ones;
 * getCollectWallpaperIds returns the live list itself.
 */
package com.vivo.magazine.classloader.wallpaper;

import android.os.Bundle;

import com.vivo.magazine.classloader.util.Constants;
import com.vivo.magazine.classloader.util.MSLog;

import java.util.ArrayList;

public class PreviewInfoCache {
    private static final String TAG = "PreviewInfoCache";
    private ArrayList<String> mCollectWallpaperIds = new ArrayList<>();

    private void saveCollectWallpaperIds(Bundle bundle) {
        ArrayList<String> ids = bundle.getStringArrayList(Constants.KEY_PREVIEW_ALL_COLLECTED_WALLPAPER_ID_LIST);
        mCollectWallpaperIds.addAll(ids);
    }

    private void saveImpl(Bundle bundle) {
        // The list is cleared first, so a bundle without the list makes addAll throw on null; save
        // catches it, leaving the list empty.
        mCollectWallpaperIds.clear();
        saveCollectWallpaperIds(bundle);
    }

    public ArrayList<String> getCollectWallpaperIds() {
        return mCollectWallpaperIds;
    }

    public void save(Bundle bundle) {
        try {
            saveImpl(bundle);
        } catch (Exception e) {
            MSLog.w(TAG, "save ," + e);
        }
    }
}
