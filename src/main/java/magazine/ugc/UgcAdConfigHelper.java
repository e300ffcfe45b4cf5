/*
 * Assembles a per-scene ad configuration from the system settings store and a saved per-scene
 * config reader, serialises it to JSON and hands the whole string to ZenveNix. initAdsConfig
 * registers a settings listener and queues the first build immediately. After that, changes to a
 * fixed set of setting keys queue a rebuild one second later. Builds run as one shared task on the
 * dispatcher's worker, and each new request first drops the pending one, so a burst of changes
 * collapses into a single rebuild. The builder keeps no state between runs: each run reads every
 * setting afresh and replaces the JSON pushed before.
 */
package magazine.ugc;

import android.app.Application;
import android.text.TextUtils;

import com.quadedor.vv.export.ZenveNix;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.DoubleColumnAdConfig;
import com.vivo.base_library.beans.MagazineConfigResponse;
import com.vivo.base_library.prefs.DoubleColumnAdInfoSaver;
import com.vivo.base_library.ugcsdk.UgcGlobalConfig;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.JsonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.ThreadDispatcher;

/**
 * Builds the ad configuration from global settings and pushes it to ZenveNix as one JSON string.
 */
public class UgcAdConfigHelper {
    /**
     * Kept as a field so the helper registers one listener object; writing
     * this::onSettingKeyChanged at each use would create a different object every time.
     */
    private final SettingGlobalHolder.SettingGlobalListener configChangeListener = this::onSettingKeyChanged;

    // 初始化一些配置信息
    private final Runnable initConfigTask = UgcAdConfigHelper::buildGlobalConfig;

    /**
     * The "initConfig" caller is posted with no delay, and any other caller waits 1000 ms, which
     * gives settings changes time to settle.
     */
    private void fetchAdConfig(String caller) {
        LogUtils2.debug("UgcAdConfigHelper", "getAdConfig caller = " + caller);
        // Dropping the queued task first means only the last request in a burst runs; for example,
        // changes at 0, 300 and 600 ms leave one build at about 1600 ms.
        ThreadDispatcher.getInstance().removeWorkCallbacks(initConfigTask);
        ThreadDispatcher.getInstance().postWorkDelayed(initConfigTask, "initConfig".equals(caller) ? 0 : 1000);
    }

    /**
     * Only the listed keys trigger a rebuild, and any other key is ignored; calling equals on the
     * literal keeps a null setting name from throwing.
     */
    private void onSettingKeyChanged(String setting) {
        // 全局设置变化时触发的回调
        if ("double_column_scene_bottom_recommend".equals(setting) ||
                "double_column_scene_lock_screen_new_detail".equals(setting) ||
                "double_column_scene_preview_column".equals(setting) ||
                "KEY_DOUBLE_COLUMN_MIX_ARRAY".equals(setting) ||
                "key_detail_double_column_mix_array".equals(setting) ||
                "key_double_column_mix_array_switch".equals(setting) ||
                "key_double_column_use_server".equals(setting) ||
                "key_slip_dc_ad_mix_array".equals(setting) ||
                "key_slip_dc_mix_array_switch".equals(setting) ||
                "key_slip_dc_use_server".equals(setting) ||
                "key_lock_detail_dc_ad_mix_array".equals(setting) ||
                "key_lock_detail_dc_mix_array_switch".equals(setting) ||
                "key_lock_detail_dc_use_server".equals(setting)) {
            // Goes through the delayed path, so several of these keys changing together produce
            // one rebuild.
            fetchAdConfig("SettingGlobalChange");
        }
    }

    /**
     * Runs on the worker thread. With no Application it still pushes an empty default config so
     * ZenveNix always receives one.
     */
    private static void buildGlobalConfig() {
        // This null check is the only guard, and every later settings read and saver call depends
        // on a non-null application.
        Application application = AppContextHolder.getApplication();
        UgcGlobalConfig ugcGlobalConfig = new UgcGlobalConfig();
        if (application == null) {
            LogUtils2.error("UgcAdConfigHelper", "getGlobalConfig MagazineSDKApplication.getInstance() == null.");
            // The pushed JSON then holds only the defaults of a fresh UgcGlobalConfig, with none
            // of the scenes this method would otherwise set.
            ZenveNix.getInstance().setAdsConfig(JsonUtil2.toJson(ugcGlobalConfig));
            return;
        }
        DoubleColumnAdInfoSaver doubleColumnAdInfoSaver = new DoubleColumnAdInfoSaver();
        // Two mix arrays are parsed from JSON strings kept in settings: the general one goes to
        // the up-slip recommend scene and the detail one goes to the bottom recommend scene.
        MagazineConfigResponse.DoubleColumnMixArray doubleColumnMixArray = JsonUtil2.fromJson(SettingGlobalHolder.getSystemSettingsManager().getString(application, "KEY_DOUBLE_COLUMN_MIX_ARRAY"), MagazineConfigResponse.DoubleColumnMixArray.class);
        LogUtils2.info("UgcAdConfigHelper", "getAdConfig: doubleColumnMixArray" + "=" + doubleColumnMixArray);
        MagazineConfigResponse.DoubleColumnMixArray detailDoubleColumnMixArray = JsonUtil2.fromJson(SettingGlobalHolder.getSystemSettingsManager().getString(application, "key_detail_double_column_mix_array"), MagazineConfigResponse.DoubleColumnMixArray.class);
        LogUtils2.info("UgcAdConfigHelper", "getAdConfig: detailDoubleColumnMixArray" + "=" + detailDoubleColumnMixArray);

        // The switch and use-server flags are read once and shared by both recommend scenes. The
        // lock-screen and preview-column scenes read their own keys instead.
        String doubleColumnMixArraySwitch = SettingGlobalHolder.getSystemSettingsManager().getString(application, "key_double_column_mix_array_switch");
        String doubleColumnUseServer = SettingGlobalHolder.getSystemSettingsManager().getString(application, "key_double_column_use_server");

        // The setters below act on the returned object directly, so getConfig must return non-null
        // for this scene; values from settings replace whatever mix array and flags it loaded.
        DoubleColumnAdConfig doubleColumnAdConfig = doubleColumnAdInfoSaver.getConfig(application,"double_column_scene_up_slip_recommend");
        doubleColumnAdConfig.setDoubleColumnMixArray(doubleColumnMixArray);
        doubleColumnAdConfig.setMixArraySwitch(doubleColumnMixArraySwitch);
        doubleColumnAdConfig.setUseServer(doubleColumnUseServer);
        ugcGlobalConfig.setMagazineDoubleColumnRecommend(doubleColumnAdConfig);

        DoubleColumnAdConfig doubleColumnAdConfig3 = doubleColumnAdInfoSaver.getConfig(application,"double_column_scene_bottom_recommend");
        doubleColumnAdConfig3.setDoubleColumnMixArray(detailDoubleColumnMixArray);
        doubleColumnAdConfig3.setMixArraySwitch(doubleColumnMixArraySwitch);
        doubleColumnAdConfig3.setUseServer(doubleColumnUseServer);
        ugcGlobalConfig.setMagazineWallpaperRecommend(doubleColumnAdConfig3);

        // From here through the preview tab, each scene config is passed on exactly as the saver
        // returns it, with no settings override.
        DoubleColumnAdConfig doubleColumnAdConfig4 = doubleColumnAdInfoSaver.getConfig(application,"double_column_scene_media_detail");
        ugcGlobalConfig.setMagazineDoubleColumnMediaDetail(doubleColumnAdConfig4);

        DoubleColumnAdConfig doubleColumnAdConfig5 = doubleColumnAdInfoSaver.getConfig(application,"double_column_scene_tag_aggregation");
        ugcGlobalConfig.setMagazineDoubleColumnLabel(doubleColumnAdConfig5);

        DoubleColumnAdConfig doubleColumnAdConfig6 = doubleColumnAdInfoSaver.getConfig(application,"double_column_scene_topic_aggregation");
        ugcGlobalConfig.setMagazineDoubleColumnSubject(doubleColumnAdConfig6);

        DoubleColumnAdConfig doubleColumnAdConfig7 = doubleColumnAdInfoSaver.getConfig(application,"double_column_scene_collection");
        ugcGlobalConfig.setMagazineDoubleColumnCollection(doubleColumnAdConfig7);

        DoubleColumnAdConfig doubleColumnAdConfig72 = doubleColumnAdInfoSaver.getConfig(application,"double_column_scene_collection_new");
        ugcGlobalConfig.setMagazineDoubleColumnCollectionNew(doubleColumnAdConfig72);

        DoubleColumnAdConfig doubleColumnAdConfig8 = doubleColumnAdInfoSaver.getConfig(application,"double_column_scene_immerse");
        ugcGlobalConfig.setImmerse(doubleColumnAdConfig8);

        DoubleColumnAdConfig doubleColumnAdConfig9 = doubleColumnAdInfoSaver.getConfig(application,"double_column_scene_ctr_optimize");
        ugcGlobalConfig.setMagazineDoubleColumnCtlOptimize(doubleColumnAdConfig9);

        DoubleColumnAdConfig doubleColumnAdConfig10 = doubleColumnAdInfoSaver.getConfig(AppContextHolder.getApplication(), "double_column_scene_small_video");
        ugcGlobalConfig.setNativeSmallVideoConfig(doubleColumnAdConfig10);

        DoubleColumnAdConfig doubleColumnAdConfig11 = doubleColumnAdInfoSaver.getConfig(AppContextHolder.getApplication(),"scene_note_ad");
        ugcGlobalConfig.setNoteAdConfig(doubleColumnAdConfig11);

        DoubleColumnAdConfig doubleColumnAdConfig12 = doubleColumnAdInfoSaver.getConfig(AppContextHolder.getApplication(), "double_column_scene_collection_v2");
        ugcGlobalConfig.setMagazineDoubleColumnCollectionV2(doubleColumnAdConfig12);

        DoubleColumnAdConfig doubleColumnAdConfig13 = doubleColumnAdInfoSaver.getConfig(AppContextHolder.getApplication(), "search_middle_ad");
        ugcGlobalConfig.setKxkSearchHotConfig(doubleColumnAdConfig13);

        DoubleColumnAdConfig searchMultipleConfig = doubleColumnAdInfoSaver.getConfig(AppContextHolder.getApplication(), "search_common_result");
        ugcGlobalConfig.setKxkSearchMultipleConfig(searchMultipleConfig);

        DoubleColumnAdConfig searchDoubleColumnConfig = doubleColumnAdInfoSaver.getConfig(AppContextHolder.getApplication(), "search_video_result");
        ugcGlobalConfig.setKxkSearchDoubleColumnConfig(searchDoubleColumnConfig);

        DoubleColumnAdConfig magazineSlideRecTabDoubleColumn = doubleColumnAdInfoSaver.getConfig(application, "double_column_scene_preview_tab");
        ugcGlobalConfig.setMagazineSlideRecTabDoubleColumn(magazineSlideRecTabDoubleColumn);

        //=======杂志锁屏=====
        MagazineConfigResponse.DoubleColumnMixArray lockDetailDCMixArray = JsonUtil2.fromJson(SettingGlobalHolder.getSystemSettingsManager().getString(application, "key_lock_detail_dc_ad_mix_array"), MagazineConfigResponse.DoubleColumnMixArray.class);
        LogUtils2.info("UgcAdConfigHelper", "getAdConfig: lockDetailDCMixArray" + "=" + lockDetailDCMixArray);
        // The lock-screen detail scene has its own three keys, separate from the shared recommend
        // flags read above.
        String lockDetailDCMixArraySwitch = SettingGlobalHolder.getSystemSettingsManager().getString(application, "key_lock_detail_dc_mix_array_switch");
        String lockDetailDCUseServer = SettingGlobalHolder.getSystemSettingsManager().getString(application, "key_lock_detail_dc_use_server");

        DoubleColumnAdConfig lockScreenDetailConfig = doubleColumnAdInfoSaver.getConfig(application, "double_column_scene_lock_screen_new_detail");
        lockScreenDetailConfig.setDoubleColumnMixArray(lockDetailDCMixArray);
        lockScreenDetailConfig.setMixArraySwitch(lockDetailDCMixArraySwitch);
        // A switch of "1" forces use-server to "1" whatever was stored. For example, switch "1"
        // with a stored "0" gives "1", while a switch of null or "0" keeps the stored value,
        // possibly null, since TextUtils.equals accepts null. The switch itself is passed through
        // unchanged.
        if(TextUtils.equals(lockDetailDCMixArraySwitch, "1")) {
            lockDetailDCUseServer = "1";
        }
        lockScreenDetailConfig.setUseServer(lockDetailDCUseServer);
        ugcGlobalConfig.setMagazineLockWallpaperRecommend(lockScreenDetailConfig);

        //====双列大卡====
        MagazineConfigResponse.DoubleColumnMixArray slipDCMixArray = JsonUtil2.fromJson(SettingGlobalHolder.getSystemSettingsManager().getString(application, "key_slip_dc_ad_mix_array"), MagazineConfigResponse.DoubleColumnMixArray.class);
        LogUtils2.info("UgcAdConfigHelper", "getAdConfig: slipDCMixArray" + "=" + slipDCMixArray);
        String slipDCMixArraySwitch = SettingGlobalHolder.getSystemSettingsManager().getString(application, "key_slip_dc_mix_array_switch");
        String slipDCUseServer = SettingGlobalHolder.getSystemSettingsManager().getString(application, "key_slip_dc_use_server");

        // The preview-column scene follows the same rule as the lock-screen scene, using the slip
        // keys.
        DoubleColumnAdConfig slipDCConfig = doubleColumnAdInfoSaver.getConfig(application, "double_column_scene_preview_column");
        slipDCConfig.setDoubleColumnMixArray(slipDCMixArray);
        slipDCConfig.setMixArraySwitch(slipDCMixArraySwitch);
        // Same override as above: a switch of "1" turns any stored use-server value into "1".
        if(TextUtils.equals(slipDCMixArraySwitch, "1")) {
            slipDCUseServer = "1";
        }
        slipDCConfig.setUseServer(slipDCUseServer);
        ugcGlobalConfig.setMagazineSlideLargeCard(slipDCConfig);

        //====全屏流====
        DoubleColumnAdConfig fullScreenStreamAdConfig = doubleColumnAdInfoSaver.getConfig(application,"info_flow_ad_config");
        // Both full-screen scenes, this one and the next, come straight from the saver with no
        // settings override.
        ugcGlobalConfig.setFullScreenStreamAdConfig(fullScreenStreamAdConfig);
        //====全屏后贴====
        DoubleColumnAdConfig fullScreenPosteriorAdConfig = doubleColumnAdInfoSaver.getConfig(application, "back_patch_ad_config");
        ugcGlobalConfig.setFullScreenPosteriorAdConfig(fullScreenPosteriorAdConfig);

        // Serialisation happens only after every scene is set, so this run never hands ZenveNix a
        // half-filled config.
        String configJson = JsonUtil2.toJson(ugcGlobalConfig);
        LogUtils2.info("UgcAdConfigHelper", "getGlobalConfig:,getProcessName:" + CommonUtil2.getProcessName(application) + ",result:" + configJson);
        // Pushes the whole config each time, replacing what ZenveNix held before.
        ZenveNix.getInstance().setAdsConfig(configJson);
    }

    /**
     * Receives every settings change; the key filtering happens in onSettingKeyChanged.
     */
    public void registerListener() {
        SettingGlobalHolder.getSystemSettingsManager().addListener(configChangeListener);
    }

    /**
     * Without an Application this neither registers the listener nor builds, so nothing is pushed
     * from this path.
     */
    public void initAdsConfig() {
        if (AppContextHolder.getApplication() == null) {
            LogUtils2.debug("UgcAdConfigHelper", "setAdsConfig MagazineSDKApplication.getInstance() == null.");
            return;
        }
        // Registering before the first build means a key changed while that build is still queued
        // schedules a rebuild of its own.
        registerListener();
        fetchAdConfig("initConfig");
    }
}
