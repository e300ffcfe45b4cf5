/*
 * Tracks which videos and ads were played today, to decide whether a locked video needs the unlock
 * view and when to show a video settings dialog. A lazily created singleton loads three maps of id
 * to play-time millis and keeps only entries dated today. recordPlay adds to these maps and writes
 * them back as JSON. The static checks isLocked and shouldShowUnlockView read the unlock info from
 * BaseVideoManager and compare today's locked play count with a free limit that differs for Wi-Fi
 * and mobile. shouldShowUnlockView may set unlockVideoId, and while that id is set recordPlay
 * stops counting locked plays.
 */
package com.quadedor.vv.baselibrary.unlock;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.AppSwitch;
import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.minor.MinorModeManager;
import com.quadedor.vv.baselibrary.utils.DateUtils3;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.ReceiverUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.JsonUtils2;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UnlockManager {

    /**
     * Assigned once by getInstance; volatile so the double-checked lock there hands other threads
     * a fully built object.
     */
    private static volatile UnlockManager instance = null;
    /**
     * Video id to play-time millis for plays counted against the free limit while locked;
     * getLockedPlayedVideoCount counts its entries dated today.
     */
    private Map lockedPlayedVideos;
    /**
     * Video id to play-time millis, used only to count today's distinct plays for the settings
     * dialog; always stored through SpUtils, even on the magazine path.
     */
    Map todayPlayedVideos;
    /**
     * Ad id to play-time millis; isVideoPlayed treats an id found here today as played.
     */
    private Map playedAds;
    /**
     * Video the unlock view was last chosen for. While it is non-empty, shouldShowUnlockView shows
     * played videos only when they match it, and recordPlay counts no locked plays.
     */
    public String unlockVideoId;
    /**
     * Set through setUnlockViewShowing; if true on the play that reaches the dialog threshold, the
     * dialog is pushed back five videos.
     */
    public boolean unlockViewShowing;
    public boolean freeUnlockEnabled;
    /**
     * Gets the settings dialog's click and visibility events; the wrapper in recordPlay reads it
     * when each event arrives, so a null value just drops the event.
     */
    public IUnlockListener unlockListener;
    /**
     * Loaded from SpUtils at construction; canShowUnlockTips allows tips while it is below 5.
     */
    private int unlockTipsShowCount;
    /**
     * Millis of the last saved tip time; isLastFreePlay returns true only when this is not today.
     */
    private long unlockTipsShowTime;
    /**
     * Created on the first dialog show, registered for ACTION_SCREEN_OFF on the activity, and
     * unregistered when a settings click arrives.
     */
    MSSysReceiver screenOffReceiver;
    /**
     * Distinct-play number at which the settings dialog shows. 0 means not loaded yet. Delays
     * raise it by 1 or 5, and nothing here resets it.
     */
    int videoSettingsDialogCount;
    public String pendingVideoId;
    /**
     * Last video id that recordPlay added to lockedPlayedVideos.
     */
    public String lastPutVideoId;
    /** The open video page's unlock result handler; the page sets it while it shows and clears it when it leaves. */
    public IUnlockResult unlockCallback;

    /**
     * Any exception is only logged, so fields not yet assigned keep their default values.
     */
    public UnlockManager() {
        try {
            VideoLog.debug("UnlockManager", "UnlockManager");

            String playedVideos = "";
            String playedAdJsonStr = "";
            // On the magazine path, played videos and ads are read from Settings.Global, otherwise
            // from SpUtils; recordPlay writes them back to the same store.
            if (AppSwitch.isVivoMagazine()) {
                playedVideos = Settings.Global.getString(GlobalContext.get().getContentResolver(), "ugc_magazine_played_video_sp_key");
                playedAdJsonStr = Settings.Global.getString(GlobalContext.get().getContentResolver(), "ugc_magazine_played_ad_sp_key");
            } else {
                playedVideos = SpUtils.getString("ugc_magazine_played_video_sp_key", "");
                playedAdJsonStr = SpUtils.getString("ugc_magazine_played_ad_sp_key", "");
            }
            // The Utils.isEmpty checks below skip the copy loops when a string parsed to nothing.
            Map map = JsonUtils2.toParamMap(playedVideos);
            Map adPlayMap = JsonUtils2.toParamMap(playedAdJsonStr);
            lockedPlayedVideos = new ConcurrentHashMap();
            playedAds = new ConcurrentHashMap();

            // Entries from earlier days are dropped here, so a new day starts with empty counts.
            if (!Utils.isEmpty(map)) {
                Iterator iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String timeStrValue = (String) entry.getValue();
                    boolean entryIsToday = isTodayEntry(timeStrValue);
                    if (entryIsToday) {
                        lockedPlayedVideos.put((String) entry.getKey(), timeStrValue);
                    }
                }
            }
            if (!Utils.isEmpty(adPlayMap)) {
                Iterator iterator = adPlayMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String timeStrValue = (String) entry.getValue();
                    boolean entryIsToday = isTodayEntry(timeStrValue);
                    if (entryIsToday) {
                        playedAds.put((String) entry.getKey(), timeStrValue);
                    }
                }
            }

            // Read only from SpUtils, the same place recordPlay writes this map.
            String todayPlayedVideoJsonStr = SpUtils.getString("ugc_magazine_today_played_video_sp_key", "");
            Map todayPlayedVideoMap = JsonUtils2.toParamMap(todayPlayedVideoJsonStr);
            todayPlayedVideos = new ConcurrentHashMap();
            if (!Utils.isEmpty(todayPlayedVideoMap)) {
                Iterator iterator = todayPlayedVideoMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String timeStrValue = (String) entry.getValue();
                    boolean entryIsToday = isTodayEntry(timeStrValue);
                    if (entryIsToday) {
                        todayPlayedVideos.put((String) entry.getKey(), timeStrValue);
                    }
                }
            }
            unlockTipsShowCount = SpUtils.getInt("ugc_magazine_unlock_tips_show_count", 0);
            unlockTipsShowTime = SpUtils.getLong("ugc_magazine_unlock_tips_show_time", 0);
            VideoLog.debug("UnlockManager", "playedVideos = " + playedVideos);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }


    /**
     * The unlocked read skips the lock once the instance exists. The second check stops two
     * threads that both saw null from building two instances.
     */
    public static UnlockManager getInstance() {
        if (instance == null) {
            synchronized (UnlockManager.class) {
                if (instance == null) {
                    instance = new UnlockManager();
                }
            }
        }
        return instance;
    }

    /**
     * Never shows for empty ids, ads, or videos when isLocked is false. In two branches it also
     * stores the id in unlockVideoId, so calling it changes later results.
     */
    public static boolean shouldShowUnlockView(String videoId, boolean isAd) {
        VideoLog.debug("UnlockManager", "isShowUnlockView videoId = " + videoId + " , adsType = " + isAd);
        if (StringUtils2.isEmpty(videoId)) {
            return false;
        }

        if (isAd) {
            VideoLog.debug("UnlockManager", "isShowUnlockView adsType return");
            return false;
        }
        boolean isLocked = isLocked();
        if (!isLocked){
            return false;
        }
        boolean videoPlayed = getInstance().isVideoPlayed(videoId);
        String lastUnlockVideoId = getInstance().unlockVideoId;
        // While an unlock is under way, every video not played today shows the view.
        if (!TextUtils.isEmpty(lastUnlockVideoId)) {
            // 已播放的视频只有是上次解锁的视频时才展示
            if (videoPlayed) {
                if (TextUtils.equals(videoId, lastUnlockVideoId)) {
                    return true;
                } else {
                    return false;
                }
            }
            return true;
        }

        // With no pending unlock, a video already played today, as a locked play or as an ad,
        // plays freely.
        if (videoPlayed) {
            VideoLog.debug("UnlockManager", "isShowUnlockView videoPlayed return");
            return false;
        }

        UgcSdkUnlockInfo unlockInfo = BaseVideoManager.getInstance().getUnlockInfo();
        if (unlockInfo == null){
            return false;
        }

        VideoLog.debug("UnlockManager", "isShowUnlockView unlockInfo = " + unlockInfo);

        // Option "10" and the default branch show the view only once today's locked plays reach
        // the free limit, then save the id. Option "11" shows it for every unplayed locked video
        // without checking the count. Example: limit "3,1" on Wi-Fi with three plays recorded, so
        // a fourth new video shows the view.
        if ("10".equals(unlockInfo.noUnlockOptions)) {
            if (getInstance().isFreePlayCountEnough()) {
                VideoLog.debug("UnlockManager", "isShowUnlockView isFreePlayCountEnough");
                getInstance().unlockVideoId = videoId;
                return true;
            }
            VideoLog.debug("UnlockManager", "isShowUnlockView not isFreePlayCountEnough");
            return false;
        } else if ("11".equals(unlockInfo.noUnlockOptions)) {
            return true;
        } else {
            if (!getInstance().isFreePlayCountEnough()) {
                VideoLog.debug("UnlockManager", "isShowUnlockView isFreePlayCountEnough return ");
                return false;
            }
            VideoLog.debug("UnlockManager", "isShowUnlockView return true");
            getInstance().unlockVideoId = videoId;
            return true;
        }
    }


    /**
     * Null gives false. Otherwise the stored millis are parsed and checked for the current day, so
     * an entry stops counting after midnight.
     */
    private static boolean isTodayEntry(String value) {
        if (value == null) return false;
        long l = StringUtils2.toLong(value);
        return DateUtils3.isToday(l);
    }

    /**
     * Free plays today: 0 in minor mode, otherwise the Wi-Fi or mobile figure, or 1 when neither
     * network check passes.
     */
    public static int getFreePlayCount() {
        if (MinorModeManager.isMinorMode()) {
            return 0;
        }
        int allCount = 1;
        if (NetworkUtils2.isWifiConnected()) {
            allCount = getWifiFreePlayCount();
            VideoLog.debug("UnlockManager", "getFreePlayCount  wifi allCount = " + allCount);
        } else if (NetworkUtils2.isMobileOrEthernet()) {
            allCount = getMobileFreePlayCount();
            VideoLog.debug("UnlockManager", "getFreePlayCount  mobile allCount = " + allCount);
        }
        return allCount;
    }



    /**
     * 视频是否需要解锁
     */
    public static boolean isLocked() {
        // Only the magazine path can lock. In minor mode and for options "11" and "10",
        // unLockStatus 0 means locked. Option "12" never locks. Other options lock on status 0
        // unless authorizeEffected is set.
        if (!AppSwitch.isVivoMagazine()){
            return false;
        }
        UgcSdkUnlockInfo unlockInfo = BaseVideoManager.getInstance().getUnlockInfo();
        if(unlockInfo==null){
            return false;
        }
        boolean isLock = false;

        if (MinorModeManager.isMinorMode()) {
            VideoLog.info("UnlockManager", "isLocked: unlockInfo.unLockStatus = " + unlockInfo.unLockStatus );
            isLock = unlockInfo.unLockStatus == 0;
        } else if ("11".equals(unlockInfo.noUnlockOptions)) {
            isLock = unlockInfo.unLockStatus == 0;
        } else if ("10".equals(unlockInfo.noUnlockOptions)) {
            isLock = unlockInfo.unLockStatus == 0;
        } else if ("12".equals(unlockInfo.noUnlockOptions)) {
            isLock = false;
        } else {
            if (unlockInfo.authorizeEffected) {
                isLock = false;
            } else {
                isLock = unlockInfo.unLockStatus == 0;
            }
        }

        return isLock;
    }

    /**
     * Not the inverse of isLocked. Missing info on the magazine path gives false here and also
     * false from isLocked. Only unLockStatus 1 counts as unlocked.
     */
    public static boolean isUnlocked() {
        if (!AppSwitch.isVivoMagazine()){
            return true;
        }
        UgcSdkUnlockInfo unlockInfo = BaseVideoManager.getInstance().getUnlockInfo();
        if(unlockInfo!=null && unlockInfo.unLockStatus == 1){
            return true;
        }
        return false;
    }

    /**
     * Older entries stay in the map but are not counted, so the result is today's locked plays
     * only.
     */
    private int getLockedPlayedVideoCount() {
        int count = 0;
        if (Utils.isEmpty(lockedPlayedVideos)) {
            return 0;
        }
        boolean isToday;
        Iterator iterator = lockedPlayedVideos.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String timeStrValue = (String) entry.getValue();
            isToday = isTodayEntry(timeStrValue);
            if (isToday) {
                count++;
            }
        }
        return count;
    }


    /**
     * The limit string holds two comma-separated numbers, Wi-Fi first; "5,2" gives 5 here. A
     * missing string, a part count other than two, or an unparsable first part gives 1.
     */
    private static int getWifiFreePlayCount() {
        String[] unlockLimit = getVideoViewUnlockLimits();
        int allCount = 1;
        if (unlockLimit != null && unlockLimit.length == 2) {
            int wifiCount = NumberUtils2.parseIntOrDefault(unlockLimit[0], -1);
            if (wifiCount == -1) {
                allCount = 1;
            } else {
                allCount = wifiCount;
            }
        } else {
            allCount = 1;
        }
        return allCount;
    }

    /**
     * Reads the second part, so "5,2" gives 2. The same cases fall back to 1.
     */
    private static int getMobileFreePlayCount() {
        String[] unlockLimit = getVideoViewUnlockLimits();
        int allCount = 1;
        if (unlockLimit != null && unlockLimit.length == 2) {
            int mobileCount = NumberUtils2.parseIntOrDefault(unlockLimit[1], -1);
            if (mobileCount == -1) {
                allCount = 1;
            } else {
                allCount = mobileCount;
            }
        } else {
            allCount = 1;
        }
        return allCount;
    }

    /**
     * Returns null for an empty limit, so both callers fall back to 1. String.split drops trailing
     * empty parts, so "5," yields one part and fails the length check.
     */
    private static String[] getVideoViewUnlockLimits() {
        String videoViewUnlockLimit = BaseVideoManager.getInstance().getVideoViewUnlockLimit();
        if (StringUtils2.isEmpty(videoViewUnlockLimit)) {
            return null;
        }
        try {
            String[] split = videoViewUnlockLimit.split(",");
            return split;
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        return null;
    }

    /**
     * Runs on each play, in this order: record an ad, maybe show the settings dialog, then count a
     * locked play toward the free limit.
     */
    public final void recordPlay(String videoId, int screen, Activity activity, String prePvId, boolean isAd) {
        if (StringUtils2.isEmpty(videoId)) {
            return;
        }
        // Ads are stored and persisted at once so isVideoPlayed sees them. They still go through
        // the dialog logic below.
        if (isAd) {
            playedAds.put(videoId, String.valueOf(System.currentTimeMillis()));
            try {
                String putAdText = JsonUtils2.toJson(playedAds);
                if (AppSwitch.isVivoMagazine()) {
                    Settings.Global.putString(GlobalContext.get().getContentResolver(), "ugc_magazine_played_ad_sp_key", putAdText);
                } else {
                    SpUtils.putString("ugc_magazine_played_ad_sp_key", putAdText);
                }
                VideoLog.debug("UnlockManager", "putAd = " + putAdText);
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }
        }

        if(!MinorModeManager.isMinorMode()) {
            if (!BaseVideoManager.getInstance().canShowVideoSettingsDialog()) {
                VideoLog.debug("UnlockManager", "canShowVideoSettingsDialog canShowVideoSettingsDialog is false");
            } else {
                // A video already counted today neither grows the count nor triggers the dialog,
                // so replays do not advance it.
                boolean isVideoPlayedInToday = false;
                if (!StringUtils2.isEmpty(videoId)) {
                    String timeStrValue = (String) todayPlayedVideos.get(videoId);
                    isVideoPlayedInToday = isTodayEntry(timeStrValue);
                }
                if (isVideoPlayedInToday) {
                    VideoLog.debug("UnlockManager", "canShowVideoSettingsDialog isVideoPlayedInToday is true");
                } else {
                    boolean isToday;
                    int currentPlayVideoCount = 0;

                    if (!Utils.isEmpty(todayPlayedVideos)) {
                        Iterator iterator1 = todayPlayedVideos.entrySet().iterator();

                        while (iterator1.hasNext()) {
                            Map.Entry entry = (Map.Entry) iterator1.next();
                            String timeStrValue = (String) entry.getValue();
                            isToday = isTodayEntry(timeStrValue);
                            if (isToday) {
                                currentPlayVideoCount++;
                            }
                        }
                    }
                    // Adds the current video, which is not in the map yet. Example: two other
                    // videos today plus this one gives 3; with a threshold of 3 the dialog is
                    // considered.
                    currentPlayVideoCount += 1;

                    String videoSettingsDialogLimit = BaseVideoManager.getInstance().getVideoSettingsDialogLimit();
                    // Loaded only while 0, defaulting to 3 when the limit does not parse.
                    if (videoSettingsDialogCount == 0) {
                        videoSettingsDialogCount = NumberUtils2.parseIntOrDefault(videoSettingsDialogLimit, 3);
                    }
                    VideoLog.debug("UnlockManager", "canShowVideoSettingsDialog todayPlayedVideoCount = " + currentPlayVideoCount
                            + " , mShowVideoSettingsDialogTime = " + videoSettingsDialogCount + " , videoSettingsDialogLimit = " + videoSettingsDialogLimit);

                    // Plays past the threshold are not stored. Once the dialog has shown, the
                    // count stays at the threshold unless a delay raised it.
                    if (currentPlayVideoCount <= videoSettingsDialogCount) {
                        todayPlayedVideos.put(videoId, String.valueOf(System.currentTimeMillis()));
                        SpUtils.putString("ugc_magazine_today_played_video_sp_key", JsonUtils2.toJson(todayPlayedVideos));
                        boolean toShow = currentPlayVideoCount == videoSettingsDialogCount;
                        if (toShow) {
                            // Delays raise the threshold so a later distinct play hits it exactly
                            // again. Example: threshold 3 with the unlock view up becomes 8, so
                            // the eighth distinct video today tries again.
                            if (unlockViewShowing || shouldShowUnlockView(videoId, isAd)) {
                                // 不显示设置，延后5个视频
                                videoSettingsDialogCount += 5;
                                VideoLog.debug("UnlockManager", "canShowVideoSettingsDialog Delay 5");
                            } else if (BaseVideoManager.getInstance().shouldDelayVideoSettingsDialog(videoId, prePvId, activity)) {
                                //如果当前有弹窗，则延后1个视频
                                videoSettingsDialogCount++;
                                VideoLog.debug("UnlockManager", "canShowVideoSettingsDialog Delay 1 by dialog");
                            } else if (isAd) {
                                videoSettingsDialogCount++;
                                VideoLog.debug("UnlockManager", "canShowVideoSettingsDialog Delay 1 by ad");
                            } else {
                                VideoLog.debug("UnlockManager", "canShowVideoSettingsDialog show");
                                VideoLog.debug("UnlockManager", "putVideoId ShowVideoSettingsDialog");
                                // The wrapper forwards both events to unlockListener, and on a
                                // settings click also unregisters the screen-off receiver from
                                // this activity.
                                BaseVideoManager.getInstance().showVideoSettingsDialog(screen, activity, new IUnlockListener() {
                                    @Override
                                    public void onUnlockSettingsClick(int click) {
                                        VideoLog.debug("UnlockManager", "onUnlockSettingsClick click = " + click);
                                        if (unlockListener != null) {
                                            unlockListener.onUnlockSettingsClick(click);
                                        }
                                        if (screenOffReceiver != null) {
                                            if (activity != null) {
                                                ReceiverUtils.unregisterReceiver(activity, screenOffReceiver);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onVisibleChanged(boolean visible) {
                                        VideoLog.debug("UnlockManager", "onVisibleChanged = " + visible);
                                        if (unlockListener != null) {
                                            unlockListener.onVisibleChanged(visible);
                                        }
                                    }
                                });
                                // One receiver instance is kept and registered with the current
                                // activity each time the dialog shows.
                                if (screenOffReceiver == null) {
                                    screenOffReceiver = new MSSysReceiver();
                                }
                                if (activity != null) {
                                    ReceiverUtils.registerReceiver(activity, screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
                                }
                            }
                        }
                    }
                }
            }
        }

        if (!StringUtils2.isEmpty(unlockVideoId)) {
            // 如果正在解锁中，则不记录播放
            return;
        }
        // The next checks skip the locked count when nothing is locked, in minor mode, for ads,
        // and for option "11"; in those cases the view is decided without the count.
        if(!isLocked()) {
            return;
        }

        if (MinorModeManager.isMinorMode()) {
            return;
        }

        if (isAd) {
            return;
        }
        UgcSdkUnlockInfo unlockInfo = BaseVideoManager.getInstance().getUnlockInfo();
        if(unlockInfo!=null && "11".equals(unlockInfo.noUnlockOptions)){
            return;
        }
        // Stops at the free limit. Example: limit 2 with two plays today, so a third video is not
        // stored, isVideoPlayed stays false for it, and shouldShowUnlockView can lock it.
        int currentPlayVideoCount = getLockedPlayedVideoCount();
        int freePlayCount = getFreePlayCount();
        VideoLog.debug("UnlockManager", "putVideoId videoId = " + videoId + " lockedPlayedVideoCount = " + currentPlayVideoCount + " freePlayCount = " + freePlayCount);
        if (currentPlayVideoCount >= freePlayCount) {
            return;
        }
        lastPutVideoId = videoId;
        // The whole map is rewritten as JSON, including entries from earlier days, which the
        // constructor drops at the next load.
        lockedPlayedVideos.put(videoId, String.valueOf(System.currentTimeMillis()));

        try {
            String putVideoText = JsonUtils2.toJson(lockedPlayedVideos);
            if (AppSwitch.isVivoMagazine()) {
                Settings.Global.putString(GlobalContext.get().getContentResolver(), "ugc_magazine_played_video_sp_key", putVideoText);
            } else {
                SpUtils.putString("ugc_magazine_played_video_sp_key", putVideoText);
            }
            VideoLog.debug("UnlockManager", "putVideoId = " + putVideoText);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    public final void setUnlockViewShowing(boolean isUnlockViewShowing) {
        VideoLog.debug("UnlockManager", "setIsUnlockViewShowing isUnlockViewShowing = " + isUnlockViewShowing);
        unlockViewShowing = isUnlockViewShowing;
    }

    /**
     * True if the id has an entry dated today in either the locked play map or the ad map.
     */
    public final boolean isVideoPlayed(String videoId) {
        if (StringUtils2.isEmpty(videoId)) {
            return false;
        }
        String videoValue = (String) lockedPlayedVideos.get(videoId);
        String adValue = (String) playedAds.get(videoId);
        boolean videoPlayed = isTodayEntry(videoValue) || isTodayEntry(adValue);
        return videoPlayed;
    }

    /**
     * True once today's locked plays reach the limit for the current network, which is 1 when
     * neither check passes. In minor mode it is always true, since the count is never negative.
     * Example: Wi-Fi limit 3 with 3 plays gives true.
     */
    public final boolean isFreePlayCountEnough() {
        int currentPlayVideoCount = getLockedPlayedVideoCount();
        if (MinorModeManager.isMinorMode()) {
            return currentPlayVideoCount >= 0;
        }
        int allCount;
        if (NetworkUtils2.isWifiConnected()) {
            allCount = getWifiFreePlayCount();
            VideoLog.debug("UnlockManager", "isFreePlayCountEnough playVideoCount = " + currentPlayVideoCount + " , wifi allCount = " + allCount);
        } else if (NetworkUtils2.isMobileOrEthernet()) {
            allCount = getMobileFreePlayCount();
            VideoLog.debug("UnlockManager", "isFreePlayCountEnough playVideoCount = " + currentPlayVideoCount + " , mobile allCount = " + allCount);
        } else {
            allCount = 1;
        }
        if (currentPlayVideoCount >= allCount) {
            return true;
        }
        return false;
    }

    /**
     * True only when today's locked plays equal the free limit and no tip time was saved today. A
     * count above the limit saves the time now, so calls later that day return false. In minor
     * mode the limit is 0, so zero plays can give true.
     */
    public final boolean isLastFreePlay() {
        int currentPlayVideoCount = 0;
        Iterator iterator = lockedPlayedVideos.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String timeStrValue = (String) entry.getValue();
            boolean entryIsToday = isTodayEntry(timeStrValue);
            if (entryIsToday) {
                currentPlayVideoCount++;
            }
        }

        boolean notToday = !DateUtils3.isToday(unlockTipsShowTime);
        int allCount = 0;

        if (MinorModeManager.isMinorMode()) {
            allCount = 0;
        } else if (NetworkUtils2.isWifiConnected()) {
            allCount = getWifiFreePlayCount();
            VideoLog.debug("UnlockManager", "isLastFreePlay playVideoCount = " + currentPlayVideoCount + " , wifi allCount = " + allCount + " , notToday = " + notToday);
        } else if (NetworkUtils2.isMobileOrEthernet()) {
            allCount = getMobileFreePlayCount();
            VideoLog.debug("UnlockManager", "isLastFreePlay playVideoCount = " + currentPlayVideoCount + " , mobile allCount = " + allCount + " , notToday = " + notToday);
        } else {
            allCount = 1;
        }

        if (currentPlayVideoCount > allCount) {
            saveUnlockTipsShowTime();
        }

        if (currentPlayVideoCount == allCount && notToday) {
            return true;
        }
        return false;
    }

    /**
     * The count is loaded at construction and the cap is fixed at 5 tips.
     */
    public final boolean canShowUnlockTips() {
        VideoLog.debug("UnlockManager", "canShowUnlockTips mUnlockTipsShowCount = " + unlockTipsShowCount);
        return unlockTipsShowCount < 5;
    }

    /**
     * Saved both in memory and in SpUtils, so isLastFreePlay stays false for the rest of the day,
     * even after a restart.
     */
    public final void saveUnlockTipsShowTime() {
        unlockTipsShowTime = System.currentTimeMillis();
        SpUtils.putLong("ugc_magazine_unlock_tips_show_time", unlockTipsShowTime);
    }

    /** Whether videos are locked now, so that playing the next one asks for an unlock first. */
    public final boolean isLockEnabled() {
        return isLocked();
    }

    /** Whether the unlock view shows now. */
    public static boolean isUnlockShowing() {
        // Reads the flag that setUnlockViewShowing set on the singleton.
        return getInstance().unlockViewShowing;
    }
}
