/*
 * Holds process-wide UGC settings in one eagerly created singleton. The constructor seeds most
 * fields from stored preferences with defaults, and setters change them in memory, with only
 * setTidUseLocalTime and updateActivityOperator also writing back to the default prefs. A set of
 * watched video ids is loaded lazily from JSON, grown by recordTidHistoryVideo and written back on
 * a background executor. Guide and permission checks combine stored values, NetWorkManager modes
 * and the device id into yes/no answers, and a fake id is generated once and then reused from
 * prefs.
 */
package com.quadedor.vv.online.config;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.storage.CachePrefs;
import com.google.common.reflect.TypeToken;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils;
import com.quadedor.vv.baselibrary.utils.BackgroundExecutor;
import com.quadedor.vv.baselibrary.utils.AppInfoUtils;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import com.quadedor.vv.online.net.output.GrayStrategyConfigOutput;
import flowsave.FlowSaveManager;
import log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executor;

public class UgcConfigManager {
    /**
     * Watched video ids, each stored as both key and value so repeats collapse; null until
     * recordTidHistoryVideo first loads it, and getTidHistoryFullState reports 0 until then.
     */
    private Map tidHistory;
    /**
     * Summed with tidBase by getTidTotalCount, but only while in tid mode.
     */
    private int tidExtra;
    private int tidBase;
    private int guideFlag;
    private int permissionCheckState;
    private boolean firstDayUser;

    /**
     * This is static and read once when the class loads; setFirstVisitTime changes only memory,
     * not SpUtils.
     */
    private static long firstVisitTime = SpUtils.getLong("firstVisitTime", 0L);
    /**
     * Created when the class loads, after firstVisitTime is read, so every caller shares one
     * instance and the constructor's prefs reads happen once.
     */
    private static final UgcConfigManager instance = new UgcConfigManager();

    private int foreShowGuideDesktop;
    private int foreShowGuidePush;

    private GrayStrategyConfigOutput.VideoPreviewGuide videoPreviewGuide;
    private int tidUseLocalTime;

    private int mainFilmShowLottie;
    private long mainFilmShowLottieTime;

    private int mainFilmMaxIntoTime;//影之眼,点击特殊影之眼icon,最大可以点击的次数
    private int mainFilmMaxShowTime;//影之眼,点击特殊影之眼icon,最大可以显示的时间间隔/毫秒
    private String mainFilmIconUrl;//影之眼,点击特殊影之眼icon. url

    private boolean pendingRefresh;

    private int showCameraCommunityChannel;//拍摄社区垂直频道是否展示

    private int ugcSdkAsyncView;//是否异步创建view
    private int delayToDetectExpose;//是否延迟检测检测曝光

    private int ugcWatermarkSwitch;
    private int ugcNextVideoTitlePreview;//是否开启下一个视频标题文案预加载

    private String process;
    private boolean needInsert;
    private int playSeconds;

    /**
     * Most fields are read through SpUtils, but tidUseLocalTime and ugcNextVideoTitlePreview
     * are read through the CachePrefs default prefs directly.
     */
    private UgcConfigManager() {
        needInsert = SpUtils.getBoolean("need_insert", false);
        process = SpUtils.getString("process", "90");
        playSeconds = SpUtils.getInt("play_seconds", 30);
        showCameraCommunityChannel = SpUtils.getInt("is_show_camera_community_channel",0);
        foreShowGuideDesktop = SpUtils.getInt("fore_show_guide_desktop", 0);
        foreShowGuidePush = SpUtils.getInt("fore_show_guide_push", 0);
        videoPreviewGuide = getVideoPreviewGuide();

        mainFilmShowLottie = SpUtils.getInt("main_film_show_lottie_key", 0);
        mainFilmShowLottieTime = SpUtils.getLong("main_film_show_lottie_time_key", 0);

        mainFilmMaxIntoTime = SpUtils.getInt("main_film_max_into_time_key", 3);
        // Default is seven days in milliseconds: 7*24*60*60*1000 = 604,800,000, which fits in an
        // int.
        mainFilmMaxShowTime = SpUtils.getInt("main_film_max_show_time_key", 7* 24 * 60 * 60* 1000);
        mainFilmIconUrl = SpUtils.getString("main_film_icon_url_key", "");

        ugcWatermarkSwitch = SpUtils.getInt("ugc_watermark_switch", 0);
        // Both this and the next flag default to 1, so they are on unless a stored or set value
        // differs; their getters treat only 1 as true.
        ugcSdkAsyncView = SpUtils.getInt("key_ugc_sdk_async_view", 1);
        delayToDetectExpose = SpUtils.getInt("delayToDetectExpose", 1);

        tidExtra = 0;
        pendingRefresh = false;

        // Stored already in milliseconds, since setTidUseLocalTime multiplies by 1000 before
        // writing; the default is 1000 ms.
        tidUseLocalTime = CachePrefs.getInstance().getDefaultPrefs().getInt("tid_use_local_time_key", 1000);
        ugcNextVideoTitlePreview = CachePrefs.getInstance().getDefaultPrefs().getInt("ugc_next_video_title_preview", 0);
    }

    public void setFirstVisitTime(long firstVisitTime) {
        UgcConfigManager.firstVisitTime = firstVisitTime;
    }

    public long getFirstVisitTime() {
        return firstVisitTime;
    }

    public static UgcConfigManager getInstance() {
        return instance;
    }

    public void setForeShowGuideDesktop(int show) {
        this.foreShowGuideDesktop = show;
    }

    public int getForeShowGuideDesktop() {
        return foreShowGuideDesktop;
    }

    public void setForeShowGuidePush(int show) {
        this.foreShowGuidePush = show;
    }

    public int getForeShowGuidePush() {
        return foreShowGuidePush;
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    public boolean isPendingRefresh() {
        return pendingRefresh;
    }

    public void setTidExtra(int tidExtra) {
        this.tidExtra = tidExtra;
    }

    public void setFirstDayUser(boolean isFirstDayUser) {
        this.firstDayUser = isFirstDayUser;
    }

    public void setUgcNextVideoTitlePreview(int status) {
        this.ugcNextVideoTitlePreview = status;
    }

    public void setTidBase(int tidBase) {
        this.tidBase = tidBase;
    }

    public void setTidUseLocalTime(int time) {
        // The argument is in seconds and kept in milliseconds, so 5 becomes 5000; a value of 0 or
        // less is stored as given, but getTidUseLocalTime then reports 1000.
        this.tidUseLocalTime = time * 1000;
        CachePrefs.getInstance().getDefaultPrefs().putInt("tid_use_local_time_key", tidUseLocalTime);
    }

    public void setUgcSdkAsyncView(int stop) {
        this.ugcSdkAsyncView = stop;
    }

    public void setUgcWatermarkSwitch(int ugcWatermarkSwitch) {
        this.ugcWatermarkSwitch = ugcWatermarkSwitch;
    }

    public void setVideoPreviewGuide(GrayStrategyConfigOutput.VideoPreviewGuide videoPreviewGuide) {
        this.videoPreviewGuide = videoPreviewGuide;
    }

    /**
     * A null argument zeroes the click limit and interval and clears the icon url; either way the
     * three values are written to the default prefs under the same keys the constructor reads.
     */
    public void updateActivityOperator(GrayStrategyConfigOutput.ActivityOperatorVO activityOperatorVO) {
        if (activityOperatorVO == null) {
            mainFilmMaxIntoTime = 0;
            mainFilmIconUrl = null;
            mainFilmMaxShowTime = 0;
        } else {
            mainFilmMaxIntoTime = activityOperatorVO.frequencyTimes;
            mainFilmIconUrl = activityOperatorVO.specialUrl;
            // Days become milliseconds: frequencyDays 2 gives 2*86,400,000 = 172,800,000.
            mainFilmMaxShowTime = activityOperatorVO.frequencyDays * 24 * 60 * 60 * 1000;
        }

        CachePrefs.getInstance().getDefaultPrefs().putInt("main_film_max_into_time_key", mainFilmMaxIntoTime);
        CachePrefs.getInstance().getDefaultPrefs().putInt("main_film_max_show_time_key", mainFilmMaxShowTime);
        CachePrefs.getInstance().getDefaultPrefs().putString("main_film_icon_url_key", mainFilmIconUrl);
    }

    public void recordTidHistoryVideo(String videoId) {
        // Records only a non-empty id while NetWorkManager is in both tid and basic mode;
        // otherwise the call does nothing.
        if (!StringUtils.isEmpty(videoId) && NetWorkManager.getInstance().isTidMode() && NetWorkManager.getInstance().isBasicMode()) {
            try {
                // First use loads the stored JSON, and an empty string starts a new map. If
                // decoding throws, the catch logs it and tidHistory stays null, so the next call
                // tries again.
                if (tidHistory == null) {
                    String history = CachePrefs.getInstance().getDefaultPrefs().getString("tid_history_video_key", "");
                    if (StringUtils.isEmpty(history)) {
                        tidHistory = new HashMap();
                    } else {
                        tidHistory = (Map) JsonUtils.decode(history, new TypeToken<HashMap<String, String>>() {
                        }.getType());
                    }
                }
                tidHistory.put(videoId, videoId);
                Executor executor = BackgroundExecutor.getExecutor();
                // Writing happens later on the background executor; persistTidHistory checks the
                // two modes again, so nothing is saved if either has been left by then.
                executor.execute(this::persistTidHistory);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    public boolean shouldShowUgcGuide() {
        // shouldCheckPhonePermission returns false whenever hasLastImei is true, so at most one of
        // the two operands is true.
        return hasLastImei() || shouldCheckPhonePermission();
    }

    public boolean hasLastImei() {
        return !StringUtils.isEmpty(SpUtils.getString("last_imei_key", ""));
    }

    /**
     * Checks run in order and the first match decides: a stored last imei, no protocol access or a
     * known device id each give false; if the need-check flag is off the answer is true, otherwise
     * true unless permissionCheckState is -1.
     */
    public boolean shouldCheckPhonePermission() {
        if (hasLastImei()) {
            return false;
        }
        if (NetWorkManager.getInstance().protocolUnAccess()) {
            return false;
        }
        if (!TextUtils.isEmpty(AppInfoUtils.getDeviceId())) {
            return false;
        }
        if (!isNeedCheckPhonePermission()) {
            return true;
        }
        return getPermissionCheckState() != -1;
    }

    public int getPermissionCheckState() {
        return permissionCheckState;
    }

    public boolean isEligibleNewUser() {
        // Needs setFirstDayUser(true) and a FlowSaveManager save count of 0 or 1.
        return firstDayUser && FlowSaveManager.getSaveCount() <= 1L;
    }

    public String getOrCreateFakeVaid() {
        // A stored non-empty value is returned as is; otherwise a new id is built and written to
        // the default prefs.
        String vaid = SpUtils.getString("key_fake_vaid", "");
        if (!TextUtils.isEmpty(vaid)) {
            return vaid;
        }

        String fakeVaid = "";
        try {
            StringBuffer stringBuffer = new StringBuffer();
            // 64 random hex digits, each 0 to f, prefixed with ugc_, give a 68-character id.
            for (int i = 0; i < 64; i++) {
                stringBuffer.append(Integer.toHexString(new Random().nextInt(16)));
            }
            fakeVaid = "ugc_" + stringBuffer.toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If building the id threw, fakeVaid is still empty here and that is what gets stored and
        // returned, so a later call builds a new one.
        CachePrefs.getInstance().getDefaultPrefs().putString("key_fake_vaid", fakeVaid);
        return fakeVaid;
    }

    public int getTidTotalCount() {
        // Outside tid mode the count is fixed at 9, ignoring tidExtra and tidBase.
        if (NetWorkManager.getInstance().isTidMode()) {
            return tidExtra + tidBase;
        } else {
            return 9;
        }
    }

    public int getUgcNextVideoTitlePreview() {
        return ugcNextVideoTitlePreview;
    }

    public int getTidUseLocalTime() {
        if (tidUseLocalTime > 0) {
            return tidUseLocalTime;
        } else {
            return 1000;
        }
    }

    //历史记录达到1000条时返回1
    public int getTidHistoryFullState() {
        if (tidHistory != null && tidHistory.size() >= 1000) {
            return 1;
        } else {
            return 0;
        }
    }

    public GrayStrategyConfigOutput.VideoPreviewGuide getVideoPreviewGuide() {
        // Cached after the first call: the stored JSON is decoded if present, else a fixed default
        // is built. The constructor calls this, and setVideoPreviewGuide(null) makes the next call
        // load it again.
        if (videoPreviewGuide == null) {
            String data = SpUtils.getString("fore_show_show_config", "");
            if (!StringUtils.isEmpty(data)) {
                videoPreviewGuide = JsonUtils.decode(data, GrayStrategyConfigOutput.VideoPreviewGuide.class);
            } else {
                videoPreviewGuide = new GrayStrategyConfigOutput.VideoPreviewGuide(15, 1, 1, 50, 15);
            }
        }
        return videoPreviewGuide;
    }

    public boolean isUgcSdkAsyncView() {
        return ugcSdkAsyncView == 1;
    }

    public boolean isDelayToDetectExpose() {
        return delayToDetectExpose == 1;
    }

    public boolean isNeedCheckPhonePermission() {
        return SpUtils.getBoolean("key_need_check_phone_permission", false);
    }

    public void persistTidHistory() {
        // Same mode checks as recordTidHistoryVideo; with no history loaded yet, nothing is
        // written.
        if (tidHistory != null && NetWorkManager.getInstance().isTidMode() && NetWorkManager.getInstance().isBasicMode()) {
            // The map is stored as JSON, which recordTidHistoryVideo later reads back with
            // JsonUtils.decode.
            CachePrefs.getInstance().getDefaultPrefs().putString("tid_history_video_key", JsonUtils.encode(tidHistory));
        }
    }

    public void setNeedInsert(boolean needInsert) {
        this.needInsert = needInsert;
    }

    public void setPlaySeconds(int playSeconds) {
        this.playSeconds = playSeconds;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public void setShowCameraCommunityChannel(int showCameraCommunityChannel) {
        this.showCameraCommunityChannel = showCameraCommunityChannel;
    }

    public void setGuideFlag(int guideFlag) {
        this.guideFlag = guideFlag;
    }

    /** The main feed's slide count and its protocol dialog: shown once, at protocolPosition (-1: none configured). */
    private int slideCount;
    private boolean protocolDialogShown;
    private int protocolPosition = -1;

    public void setSlideCount(int slideCount) {
        this.slideCount = slideCount;
    }

    public int getProtocolPosition() {
        return protocolPosition;
    }

    public boolean isProtocolDialogShown() {
        return protocolDialogShown;
    }

    public void setProtocolDialogShown(boolean shown) {
        this.protocolDialogShown = shown;
    }
}
