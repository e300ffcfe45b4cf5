/*
 * Keeps per-scene ad layout configurations as JSON in system settings, using the scene string
 * itself as the key. getConfig returns the stored configuration when it deserialises, and
 * otherwise a hard-coded default from createDefaultConfig. saveConfig overwrites the stored JSON
 * for one scene. The class holds no state, so each call reads or writes settings afresh.
 */
package com.vivo.base_library.prefs;

import android.content.Context;

import com.vivo.base_library.beans.DoubleColumnAdConfig;
import com.vivo.base_library.utils.JsonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SettingGlobalHolder;

/**
 * 更新双列广告需要的数据,记录与广告组装相关的一些信息
 */
public class DoubleColumnAdInfoSaver {

    /**
     * 创建默认加载广告的的策略
     * @return 该场景的默认广告配置
     */
    public DoubleColumnAdConfig createDefaultConfig(String who) {
        // A new object is built on each call. An unknown or null scene gets it back with no
        // setters applied.
        DoubleColumnAdConfig defaultConfig = new DoubleColumnAdConfig();
        if ("double_column_scene_bottom_recommend".equals(who)) {
            // This is the common double-column layout: first ad at position 4, second at 7, then
            // every 5 items, with 2 ads requested ahead. Scenes that share it differ only in their
            // two ad ids.
            defaultConfig.setFirstPosition(4);
            defaultConfig.setSecondPosition(7);
            defaultConfig.setAdInterval(5);
            defaultConfig.setAdNumberBeforeReq(2);
            defaultConfig.setFirstAdId("YOUR_AD_POSITION_ID_01");
            defaultConfig.setSecondAdId("YOUR_AD_POSITION_ID_02");
        } else if ("double_column_scene_up_slip_recommend".equals(who)) {
            defaultConfig.setFirstPosition(4);
            defaultConfig.setSecondPosition(7);
            defaultConfig.setAdInterval(5);
            defaultConfig.setAdNumberBeforeReq(2);
            defaultConfig.setFirstAdId("YOUR_AD_POSITION_ID_03");
            defaultConfig.setSecondAdId("YOUR_AD_POSITION_ID_04");
        } else if ("double_column_scene_preview_tab".equals(who)) {
            defaultConfig.setFirstPosition(4);
            defaultConfig.setSecondPosition(7);
            defaultConfig.setAdInterval(5);
            defaultConfig.setAdNumberBeforeReq(2);
            defaultConfig.setFirstAdId("YOUR_AD_POSITION_ID_05");
            defaultConfig.setSecondAdId("YOUR_AD_POSITION_ID_06");
        } else if ("double_column_scene_media_detail".equals(who)) {
            defaultConfig.setFirstPosition(4);
            defaultConfig.setSecondPosition(7);
            defaultConfig.setAdInterval(5);
            defaultConfig.setAdNumberBeforeReq(2);
            defaultConfig.setFirstAdId("YOUR_AD_POSITION_ID_07");
            defaultConfig.setSecondAdId("YOUR_AD_POSITION_ID_08");
        } else if ("double_column_scene_tag_aggregation".equals(who)) {
            defaultConfig.setFirstPosition(4);
            defaultConfig.setSecondPosition(7);
            defaultConfig.setAdInterval(5);
            defaultConfig.setAdNumberBeforeReq(2);
            defaultConfig.setFirstAdId("YOUR_AD_POSITION_ID_09");
            defaultConfig.setSecondAdId("YOUR_AD_POSITION_ID_10");
        } else if ("double_column_scene_topic_aggregation".equals(who)) {
            defaultConfig.setFirstPosition(4);
            defaultConfig.setSecondPosition(7);
            defaultConfig.setAdInterval(5);
            defaultConfig.setAdNumberBeforeReq(2);
            defaultConfig.setFirstAdId("YOUR_AD_POSITION_ID_11");
            defaultConfig.setSecondAdId("YOUR_AD_POSITION_ID_12");
        } else if ("double_column_scene_collection".equals(who)) {
            defaultConfig.setFirstPosition(4);
            defaultConfig.setSecondPosition(7);
            defaultConfig.setAdInterval(5);
            defaultConfig.setAdNumberBeforeReq(2);
            defaultConfig.setFirstAdId("YOUR_AD_POSITION_ID_13");
            defaultConfig.setSecondAdId("YOUR_AD_POSITION_ID_14");
        } else if ("double_column_scene_collection_new".equals(who)) {
            // This scene sets only a single ad position id; positions and interval stay unset.
            defaultConfig.setAdPositionId("YOUR_AD_POSITION_ID_13");
        } else if ("double_column_scene_collection_v2".equals(who)) {
            // This is the common layout, except that the second ad sits at position 8.
            defaultConfig.setFirstPosition(4);
            defaultConfig.setSecondPosition(8);
            defaultConfig.setAdInterval(5);
            defaultConfig.setAdNumberBeforeReq(2);
            defaultConfig.setFirstAdId("YOUR_AD_POSITION_ID_13");
            defaultConfig.setSecondAdId("YOUR_AD_POSITION_ID_14");
        } else if ("double_column_scene_immerse".equals(who)) {
            // This scene uses one ad position id rather than first and second ids. The first ad is
            // at 2, then one every 4 items, with 1 ad requested ahead and an ad play span of 10.
            defaultConfig.setFirstPosition(2);
            defaultConfig.setAdInterval(4);
            defaultConfig.setAdNumberBeforeReq(1);
            defaultConfig.setAdPlaySpan(10);
            defaultConfig.setAdPositionId("YOUR_AD_POSITION_ID_15");
        } else if ("double_column_scene_ctr_optimize".equals(who)) {
            // Only display sizes are set (item height 266, top font 14, bottom font 12), with no
            // ad ids or positions.
            defaultConfig.setAdItemHeight(266);
            defaultConfig.setAdTopFont(14);
            defaultConfig.setAdBottomFont(12);
        } else if ("search_middle_ad".equals(who)) {
            // Two fixed slots, at positions 8 and 16, with no interval set.
            defaultConfig.setFirstAdId("YOUR_AD_POSITION_ID_16");
            defaultConfig.setFirstPosition(8);
            defaultConfig.setSecondPosition(16);
            defaultConfig.setSecondAdId("YOUR_AD_POSITION_ID_17");
        } else if ("search_common_result".equals(who)) {
            // A single ad position id, first ad at 3 then every 3 items, with 3 ads requested
            // ahead and the auto-play flag set to 1.
            defaultConfig.setAdPositionId("YOUR_AD_POSITION_ID_18");
            defaultConfig.setFirstPosition(3);
            defaultConfig.setAdInterval(3);
            defaultConfig.setNeedAdAutoPlay(1);
            defaultConfig.setAdNumberBeforeReq(3);
        } else if ("search_video_result".equals(who)) {
            // This is the common layout with the second position at 8.
            defaultConfig.setFirstAdId("YOUR_AD_POSITION_ID_19");
            defaultConfig.setFirstPosition(4);
            defaultConfig.setSecondPosition(8);
            defaultConfig.setSecondAdId("YOUR_AD_POSITION_ID_20");
            defaultConfig.setAdInterval(5);
            defaultConfig.setAdNumberBeforeReq(2);
        } else if ("scene_note_ad".equals(who)) {
            // Only a first ad id is set; no positions.
            defaultConfig.setFirstAdId("YOUR_AD_POSITION_ID_21");
        } else if ("double_column_scene_preview_column".equals(who)) {
            // Wider spacing: positions 4 and 10, then every 6 items.
            defaultConfig.setFirstPosition(4);
            defaultConfig.setSecondPosition(10);
            defaultConfig.setAdInterval(6);
            defaultConfig.setAdNumberBeforeReq(2);
            defaultConfig.setFirstAdId("YOUR_AD_POSITION_ID_22");
            defaultConfig.setSecondAdId("YOUR_AD_POSITION_ID_23");
        } else if ("double_column_scene_lock_screen_new_detail".equals(who)) {
            // This is the common layout with the second position at 8.
            defaultConfig.setFirstPosition(4);
            defaultConfig.setSecondPosition(8);
            defaultConfig.setAdInterval(5);
            defaultConfig.setAdNumberBeforeReq(2);
            defaultConfig.setFirstAdId("YOUR_AD_POSITION_ID_24");
            defaultConfig.setSecondAdId("YOUR_AD_POSITION_ID_25");
        }
        return defaultConfig;
    }

    /**
     * 获取广告组装的数据。
     */
    public DoubleColumnAdConfig getConfig(Context context,
                                          String who) {
        // Returns null only for a null context or scene; otherwise the result is never null.
        if (context == null) {
            LogUtils2.error("DoubleColumnAdInfoSaver", "getConfig context == null.");
            return null;
        }
        if (who == null) {
            LogUtils2.error("DoubleColumnAdInfoSaver", "getConfig scene == null.");
            return null;
        }

        String json = SettingGlobalHolder.getSystemSettingsManager()
                .getString(context, who);
        DoubleColumnAdConfig defaultConfig;
        // A stored config replaces the defaults whole, so fields missing from the stored JSON are
        // not filled in from createDefaultConfig. The default is used only when JsonUtil2.fromJson
        // returns null.
        DoubleColumnAdConfig adConfig = (DoubleColumnAdConfig) JsonUtil2.fromJson(json, DoubleColumnAdConfig.class);
        if (adConfig != null) {
            defaultConfig = adConfig;
        } else {
            defaultConfig =  createDefaultConfig(who);
        }
        LogUtils2.debug("DoubleColumnAdInfoSaver", "getConfig:" +
                ",json:" + json + ",adConfig:" + adConfig);
        return defaultConfig;
    }

    /**
     * 保存场景对应的广告配置。
     */
    public void saveConfig(Context context,
                           String who,
                           DoubleColumnAdConfig config) {
        LogUtils2.info("DoubleColumnAdInfoSaver", "saveConfig:" + ",scene:" + who + ",config:" + config);
        // The log above runs before these checks, so rejected calls are logged too.
        if (context == null) {
            LogUtils2.error("DoubleColumnAdInfoSaver", "saveConfig context == null.");
            return;
        }
        if (who == null) {
            LogUtils2.error("DoubleColumnAdInfoSaver", "saveConfig scene == null.");
            return;
        }
        if (config == null) {
            LogUtils2.error("DoubleColumnAdInfoSaver", "saveConfig config == null.");
            return;
        }

        // Because the scene string is the settings key, the next getConfig for this scene returns
        // this config instead of the defaults.
        SettingGlobalHolder.getSystemSettingsManager().putString(context, who, JsonUtil2.toJson(config));
    }
}
