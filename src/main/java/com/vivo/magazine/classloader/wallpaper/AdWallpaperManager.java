/*
 * Merges ad wallpapers into a wallpaper list at fixed slots, using settings held in an AdConfig.
 * updateConfig reads the first slot, the gap between ads and two Y/N flags from a Bundle.
 * combineAdvert then sorts the ads by descending priority and inserts each ad whose time window
 * contains the current time, moving the slot forward by the interval plus one after each insert.
 * The config fields are volatile, so values written by updateConfig on one thread are visible to a
 * later merge on another.
 */
package com.vivo.magazine.classloader.wallpaper;

import android.os.Bundle;

import com.vivo.magazine.classloader.util.MSLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class AdWallpaperManager {
    private static final String KEY_AD_FIRST_POSITION = "adFirstPositon";
    private static final String KEY_AD_INTERVAL = "adInterval";
    private static final String KEY_SHOW_IN_KEYGUARD = "showWhenScreenLight";
    private static final String KEY_USE_DATA_NETWORK = "useDataNetwork";
    private static final String TAG = "AdWallpaperManager";
    public static final String TAG_AD = "AdWallpaperManager";
    private AdConfig mAdConfig = new AdConfig();
    private PriorityComparator mPComparator = new PriorityComparator();


    /**
     * Modifies wallpaperList in place and returns how many ads were inserted, or 0 when canShowAd
     * rejects the lists. With the defaults of 4 and 12, ads go to indexes 4, 17, 30 and so on. An
     * ad already in the list is removed first, matched by equals, so it is not duplicated.
     */
    public int combineAdvert(List<WallpaperInfo> wallpaperList, List<WallpaperInfo> adList) {
        int ret = 0;
        if (canShowAd(wallpaperList, adList)) {
            Collections.sort(adList, this.mPComparator);
            int showAdNum = 0;
            int nextPostion = this.mAdConfig.mAdFirstPosition;
            Iterator it = adList.iterator();
            while (it.hasNext()) {
                WallpaperInfo wallpaperInfo = (WallpaperInfo) it.next();
                if (wallpaperList.contains(wallpaperInfo)) {
                    wallpaperList.remove(wallpaperInfo);
                }
                // This check runs after that removal, so size counts the list without the
                // duplicate; merging stops once a slot lies past the end.
                if (nextPostion > wallpaperList.size()) {
                    break;
                }
                long time = System.currentTimeMillis();
                MSLog.d(TAG, "add a ad : " + time + ", " + wallpaperInfo.getStartTime() + ", " + wallpaperInfo.getEndTime() + ", size = " + wallpaperList.size() + ", " + adList.size());
                // The start time is inclusive and the end time exclusive. An ad outside its window
                // does not move the slot forward, so the next valid ad takes that slot.
                if (time >= wallpaperInfo.getStartTime() && time < wallpaperInfo.getEndTime()) {
                    MSLog.d(TAG, "add a ad " + wallpaperInfo.getAdId() + ", pos " + nextPostion + ", prio = " + wallpaperInfo.getPriority());
                    int size = wallpaperList.size();
                    // The earlier break keeps nextPostion at or below size, so one of these two
                    // branches always runs; a slot equal to size appends.
                    if (nextPostion < size) {
                        wallpaperList.add(nextPostion, wallpaperInfo);
                    } else if (nextPostion == size) {
                        wallpaperList.add(wallpaperInfo);
                    }
                    showAdNum++;
                    // For example, 4 + 12 + 1 gives a next slot of 17.
                    nextPostion += this.mAdConfig.mAdPositionInterval + 1;
                }
            }
            ret = showAdNum;
        }
        dumpList(wallpaperList);
        return ret;
    }

    /**
     * Returns false for an empty ad list and for a wallpaper list that is empty or holds no entry
     * with a non-null URL.
     */
    private boolean canShowAd(List<WallpaperInfo> wallpaperList, List<WallpaperInfo> adList) {
        if (adList.isEmpty()) {
            return false;
        }
        for (WallpaperInfo w : wallpaperList) {
            if (w.getUrl() != null) {
                return true;
            }
        }
        return false;
    }

    public void dumpList(List<WallpaperInfo> wallpaperList) {
        if (MSLog.isLogOpen) {
            StringBuilder sb = new StringBuilder();
            for (WallpaperInfo wa : wallpaperList) {
                sb.append(wa.toString());
            }
            MSLog.d("ClassLoaderWallpaperLists", sb.toString());
        }
    }

    /**
     * Returns true only when the first position or interval changed; flag changes do not affect
     * the result. Bundle.getInt gives 0 for a missing key, which places the first ad at index 0. A
     * flag is true only for exactly "Y".
     */
    public boolean updateConfig(Bundle extras) {
        boolean ret = false;
        int firstPositon = extras.getInt(KEY_AD_FIRST_POSITION);
        int adInterval = extras.getInt(KEY_AD_INTERVAL);
        if (!(this.mAdConfig.mAdFirstPosition == firstPositon && this.mAdConfig.mAdPositionInterval == adInterval)) {
            ret = true;
        }
        this.mAdConfig.mAdFirstPosition = firstPositon;
        this.mAdConfig.mAdPositionInterval = adInterval;
        this.mAdConfig.mUseDataNetWorkReport = "Y".equals(extras.getString(KEY_USE_DATA_NETWORK));
        this.mAdConfig.mEnableKeyguardAd = "Y".equals(extras.getString(KEY_SHOW_IN_KEYGUARD));
        if (MSLog.isLogOpen) {
            MSLog.d(TAG, " config : { " + this.mAdConfig.toString() + " }");
        }
        return ret;
    }

    AdConfig getAdConfig() {
        return this.mAdConfig;
    }

    public void setAdConfig(AdConfig config) {
        this.mAdConfig = config;
    }

    public boolean enableKeyguardAd() {
        return this.mAdConfig.mEnableKeyguardAd;
    }

    /**
     * Puts higher priority first. Collections.sort is stable, so ads with equal priority keep
     * their list order.
     */
    private static class PriorityComparator implements Comparator<WallpaperInfo> {
        private PriorityComparator() {
        }

        @Override
        public int compare(WallpaperInfo lhs, WallpaperInfo rhs) {
            if (lhs.getPriority() < rhs.getPriority()) {
                return 1;
            }
            if (lhs.getPriority() > rhs.getPriority()) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * These defaults apply until updateConfig changes them or setAdConfig replaces the object.
     */
    public static class AdConfig {
        volatile boolean mEnableKeyguardAd = true;
        volatile int mAdFirstPosition = 4;
        volatile int mAdPositionInterval = 12;
        volatile boolean mUseDataNetWorkReport = true;

        @Override
        public String toString() {
            return "AdConfig{mUseDataNetWorkReport=" + this.mUseDataNetWorkReport + ", mAdFirstPosition=" + this.mAdFirstPosition + ", mAdPositionInterval=" + this.mAdPositionInterval + ", mEnableKeyguardAd=" + this.mEnableKeyguardAd + '}';
        }
    }
}
