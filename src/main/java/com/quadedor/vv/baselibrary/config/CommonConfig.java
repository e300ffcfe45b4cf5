/*
 * Keeps feature switches and theme colors as two string maps parsed from a config JSON, taken from
 * preferences when present and otherwise from a bundled asset. loadLocalConfigAsync parses on a
 * pool thread and fills the static maps. The switch and color readers use those maps and, while
 * they are still empty, re-read and parse the stored or bundled JSON on each call. Parsing the
 * asset also saves its JSON into preferences, so later loads read it from there.
 */
package com.quadedor.vv.baselibrary.config;

import android.graphics.Color;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.netlibrary.JsonUtils2;

import java.util.Map;

public abstract class CommonConfig {
    private static Map switchConfig;
    private static Map themeConfig;
    /**
     * -1 means no color cached yet; once set, it is returned only for the key it was cached for.
     */
    private static int cachedColor = -1;
    private static String cachedColorKey;

    public static void loadLocalConfigAsync() {
        // Runs on the shared executor, so callers may see empty maps until it finishes; the
        // readers cover that window through readCachedConfig.
        ExecutorUtils.getThreadPoolExecutor().execute(() -> loadLocalConfig());
    }

    public static void applyConfig(CommonConfigOutput config, String json, boolean isAsset) {
        if (config == null) {
            return;
        }
        // With the custom-config preference set, this call changes neither the maps nor the stored
        // JSON.
        if (SpUtils.getBoolean("kxk_sdk_use_custom_common_config", false)) {
            return;
        }
        switchConfig = config.switchConfig;
        themeConfig = config.themeConfig;
        // Only asset text is stored; text that already came from preferences is not written back.
        if (isAsset) {
            SpUtils.putString("kxk_sdk_common_config", json);
        }
    }

    public static boolean unboxBoolean(Boolean b) {
        if (b == null) {
            return false;
        }
        return b;
    }

    public static boolean isSwitchOff(String linkValue) {
        return !isSwitchOn(linkValue);
    }

    private static void loadLocalConfig() {
        long t0 = System.currentTimeMillis();
        String config = SpUtils.getString("kxk_sdk_common_config", null);

        final boolean isAsset;
        if (TextUtils.isEmpty(config)) {
            config = ResourceUtils.readAssetFile("kxk_sdk_local_common_config.json");
            isAsset = true;
        } else {
            isAsset = false;
        }
        if (TextUtils.isEmpty(config)) {
            VideoLog.error("CommonConfig", "doLoadLocalConfig return (config null)");
            return;
        }

        // A null parse result leaves the maps untouched, and applyConfig then returns at once.
        CommonConfigOutput commonConfigOutput = JsonUtils2.fromJson(config, CommonConfigOutput.class);
        if (commonConfigOutput != null) {
            switchConfig = commonConfigOutput.switchConfig;
            themeConfig = commonConfigOutput.themeConfig;
        }

        applyConfig(commonConfigOutput, config, isAsset);

        long t1 = System.currentTimeMillis();
        VideoLog.debugFormat("CommonConfig", "doLoadLocalConfig cost: %sms", t1 - t0);
    }

    /**
     * An empty name gives false; no config or an absent key gives true; a present key is on only
     * for the exact string "1". With {"a":"0"}, "a" is off and "b" is on.
     */
    public static boolean isSwitchOn(String linkValue) {
        if (TextUtils.isEmpty(linkValue)) {
            return false;
        }
        Map map = switchConfig;
        if (Utils.isEmpty(map)) {
            CommonConfigOutput config = readCachedConfig();
            if (config == null || config.switchConfig == null) {
                return true;
            }
            map = config.switchConfig;
        }
        if (!map.containsKey(linkValue)) {
            return true;
        }
        // Values are cast to String, so a non-string value throws ClassCastException.
        String value = (String) map.get(linkValue);
        return TextUtils.equals("1", value);
    }

    private static CommonConfigOutput readCachedConfig() {
        // Parses afresh on each call and stores nothing, using the same preference-then-asset
        // order as loadLocalConfig.
        String config = SpUtils.getString("kxk_sdk_common_config", null);
        if (TextUtils.isEmpty(config)) {
            config = ResourceUtils.readAssetFile("kxk_sdk_local_common_config.json");
        }
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        return JsonUtils2.fromJson(config, CommonConfigOutput.class);
    }

    /**
     * Returns the negation of the same switch lookup, but null when no config can be found; an
     * empty name gives true. With {"a":"1"}, "a" gives false, "b" gives false, and "" gives true.
     */
    public static Boolean getSwitchOffState(String linkValue) {
        Boolean state = null;
        if (TextUtils.isEmpty(linkValue)) {
            state = false;
        } else {
            Map map = switchConfig;
            if (Utils.isEmpty(map)) {
                CommonConfigOutput config = readCachedConfig();
                if (config == null || config.switchConfig == null) {
                    return state;
                }
                map = config.switchConfig;
            }
            if (!map.containsKey(linkValue)) {
                state = true;
            } else {
                String value = (String) map.get(linkValue);
                state = TextUtils.equals("1", value);
            }
        }
        return state == null ? null : !state;
    }

    public static int getThemeColor(String key) {
        // A cached color is returned only when the same key is asked again.
        if (cachedColor != -1 && TextUtils.equals(key, cachedColorKey)) {
            return cachedColor;
        }
        final int defaultColor = HostColorUtils.primaryColor;
        if (TextUtils.isEmpty(key)) {
            return defaultColor;
        }

        Map map = themeConfig;
        if (Utils.isEmpty(map)) {
            CommonConfigOutput output = readCachedConfig();
            if (output == null || output.themeConfig == null) {
                return defaultColor;
            }
            map = output.themeConfig;
            // The fallback path does not cache the result.
            if (!map.containsKey(key)) {
                return defaultColor;
            }
            return Color.parseColor((String) map.get(key));
        }

        if (!map.containsKey(key)) {
            return defaultColor;
        }

        // Only this in-memory path caches; a color that parses to opaque white equals -1 and so is
        // never served from the cache. Color.parseColor throws on malformed strings.
        cachedColor = Color.parseColor((String) map.get(key));
        cachedColorKey = key;
        return cachedColor;
    }
}
