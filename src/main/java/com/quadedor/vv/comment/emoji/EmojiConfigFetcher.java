/*
 * Builds the emoji replacement table, which maps text to images, on a background thread and hands
 * it to EmojiReplaceHandler. A bundled asset maps protocol texts to image paths. A config then
 * supplies flags and keys, and each key's variant texts, wrapped in each flag, are mapped to that
 * key's image. The bundled config is applied first and the server config second; the content
 * cached through SpUtils is used instead when the request fails or returns nothing. Each
 * successful build posts an EmptyEventE on EventBus and sets the static loaded flag, which makes
 * later loadEmojiConfig calls return at once.
 */
package com.quadedor.vv.comment.emoji;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.event.EmptyEventE;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.vivo.adsdk.ads.immersive.bean.EmojiBean;
import com.quadedor.vv.comment.widget.EmojiReplaceHandler;
import com.quadedor.vv.commonconfig.network.NetworkHostConfig;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.greenrobot.eventbus.EventBus;


/**
 * 说明 ：表情包配置获取
 */
public abstract class EmojiConfigFetcher {

    public static String emojiDir =
            GlobalContext.get().getFilesDir().getAbsolutePath() + "/emoji/";

    // 表情配置Url
    private static UrlConfig configUrl = new UrlConfig(NetworkHostConfig.getConfigHost() + "/api/config/emoji").usePost().setSign().build();

    // 本地语创表+系统图片配置
    private static final String sLocalEmojiConfigPath = "vv_emoji/emoji_config_for_local.json";
    // 内置的服务端表情配置
    private static final String sLocalFactsPath = "vv_emoji/emoji_config_for_server.json";
    /**
     * Set only after a non-empty map is applied; until then, loadEmojiConfig schedules a new load
     * on each call.
     */
    private static boolean loaded = false;

    private static Map parseEmojiBeans(String str) {
        Map map = new HashMap();
        // Empty input yields null rather than an empty map.
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        List<EmojiBean> emojiBeans;
        try {
            emojiBeans = JsonUtils2.parseList(str, EmojiBean.class);
            if (emojiBeans != null && emojiBeans.size() > 0) {
                for (EmojiBean emojiBean : emojiBeans) {
                    String emojiText = emojiBean.protocolTxt;
                    // Beans with empty text are skipped. Keys are stored trimmed so they match the
                    // trimmed keys that addEmojiVariants looks up, and a repeated text keeps the
                    // last bean's image path.
                    if (!TextUtils.isEmpty(emojiText)) {
                        // 去除首尾空白
                        map.put(emojiText.trim(), emojiBean.imagePath);
                    }
                }
            }
        } catch (JsonParseException e) {
            // The failure is logged, and the method still returns the map, which may be partly
            // filled or empty.
            VideoLog.info("EmojiConfigFetcher",
                    "initData() has IOException, please check config emojiData:" + str);
        }
        return map;
    }

    private static Map buildEmojiMap(Map localMap,
            EmojiConfigOutput.EmojiConfigBean candyConfigBean) {
        // A concurrent map; every key and value put into it is non-empty, because addEmojiVariants
        // skips empty parts.
        Map<String, String> emojiMap = new ConcurrentHashMap<>();
        // Each list element maps bundled protocol texts to their variant texts. Null elements are
        // skipped, and the caller has already checked that keys and flags are non-empty.
        for (int i = 0; i < candyConfigBean.keys.size(); i++) {
            Map<String, List<String>> mapData = candyConfigBean.keys.get(i);
            if (mapData != null) {
                for (Map.Entry<String, List<String>> entry : mapData.entrySet()) {
                    addEmojiVariants(
                            localMap, candyConfigBean.flags, entry.getValue(), entry.getKey().trim(),
                            emojiMap);
                }
            }
        }
        return emojiMap;
    }

    // 通过接口加载表情配置
    public static void loadEmojiConfig() {
        // Returns once a load has succeeded; before that, each call schedules a new background
        // load.
        if (loaded) {
            return;
        }
        // 耗时任务放到线程池中执行，防止卡顿
        ExecutorUtils.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                loadLocalEmojiConfig();
            }
        });
    }

    private static void addEmojiVariants(Map localMap, List flags, List values, String key,
            Map emojiMap) {
        // Keys that are missing from the bundled image table, or that map to an empty path,
        // produce no entries.
        if (!localMap.containsKey(key)) {
            return;
        }

        String imagePath = (String) localMap.get(key);
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        for (int i = 0; i < values.size(); i++) {
            String valueItem = (String) values.get(i);
            if (TextUtils.isEmpty(valueItem)) {
                continue;
            }
            for (int j = 0; j < flags.size(); j++) {
                String flagStr = (String) flags.get(j);
                if (TextUtils.isEmpty(flagStr)) {
                    continue;
                }
                if (flagStr.length() < 2) {
                    continue;
                }
                // Each flag is split at its midpoint. Flag "[]" gives "[" and "]", so value
                // "smile" becomes key "[smile]". A three-character flag "<<>" splits into "<" and
                // "<>". Flags shorter than two characters were skipped above.
                String startStr = flagStr.substring(0, flagStr.length() / 2);
                String endStr = flagStr.substring(flagStr.length() / 2);
                if (TextUtils.isEmpty(startStr) || TextUtils.isEmpty(endStr)) {
                    continue;
                }
                // Every non-empty value combined with every usable flag yields one key, so 2
                // values and 3 flags give 6 entries, all with the same image.
                emojiMap.put(startStr + valueItem + endStr, imagePath);
            }
        }
    }

    private static void handleEmojiConfigData(String emojiContent, int version, Map localMap) {
        VideoLog.info("EmojiConfigFetcher", "handleEmojiConfigData");
        // Empty content resets the stored version to the default and leaves the current
        // replacement setup unchanged.
        if (TextUtils.isEmpty(emojiContent)) {
            SpUtils.putInt(EmojiConfigOutput.APP_EMOJI_CONFIG_VERSION, EmojiConfigOutput.APP_EMOJI_CONFIG_VERSION_DEFAULT);
            return;
        }

        EmojiConfigOutput.EmojiConfigBean candyConfigBean = null;
        candyConfigBean =
                JsonUtils2.fromJson(emojiContent, EmojiConfigOutput.EmojiConfigBean.class);

        // Content that can't be parsed, or a config with no flags or no keys, is logged and
        // ignored, and the stored version is left as it was.
        if (candyConfigBean == null || Utils.isEmpty(candyConfigBean.flags) || Utils
                .isEmpty(candyConfigBean.keys)) {
            VideoLog.info("EmojiConfigFetcher",
                    "handleEmojiConfigData() emojiContent decode return error");
            return;
        }

        // 构建表情map
        Map emojiMap = buildEmojiMap(localMap, candyConfigBean);

        // If no variant matched the bundled image table, nothing is applied or posted and loaded
        // stays false.
        if (!Utils.isEmpty(emojiMap)) {
            // 更新表情替换配置
            EmojiReplaceHandler.getInstance();
            EmojiReplaceHandler.init(emojiMap, candyConfigBean.flags);
            // Version and content are written together only when the version changes, so the
            // cached content stays paired with its version. Calls that pass the stored version
            // never rewrite the cache.
            if (SpUtils.getInt(EmojiConfigOutput.APP_EMOJI_CONFIG_VERSION, EmojiConfigOutput.APP_EMOJI_CONFIG_VERSION_DEFAULT)
                    != version) {
                SpUtils.putInt(EmojiConfigOutput.APP_EMOJI_CONFIG_VERSION, version);
                SpUtils.putString(EmojiConfigOutput.APP_EMOJI_CONFIG_CONTENT, emojiContent);
            }
            // 发送表情配置更新事件
            EventBus.getDefault().post(new EmptyEventE());
            loaded = true;
        }
    }

    private static void loadLocalEmojiConfig() {
        // Reads the bundled table from protocol text to image; without it nothing can be mapped,
        // so the whole load stops.
        Map localMap =
                parseEmojiBeans(ResourceUtils.readAssetFile(sLocalEmojiConfigPath));
        if (Utils.isEmpty(localMap)) {
            VideoLog.info("EmojiConfigFetcher", "getLocalEmojiConfigMap() method return null, "
                    + "please check config sLocalEmojiConfigPath:" + sLocalEmojiConfigPath);
            return;
        }

        final EmojiConfigInput input = new EmojiConfigInput();
        // The stored version, or 0 if none is stored, is sent with the request.
        input.configVersion = SpUtils.getInt(EmojiConfigOutput.APP_EMOJI_CONFIG_VERSION, 0);
        final UrlConfig config = configUrl;

        // 先加载内置配置，再请求服务端配置
        String localEmojiContent = ResourceUtils.readAssetFile(sLocalFactsPath);
        // Applied with the stored version, so the bundled content takes effect at once but never
        // replaces the cached server content.
        handleEmojiConfigData(
                localEmojiContent, SpUtils.getInt(EmojiConfigOutput.APP_EMOJI_CONFIG_VERSION, 0), localMap);

        EasyNet.startRequest(config, input, new INetCallback<EmojiConfigOutput>() {
            @Override
            public void onSuccess(NetResponse<EmojiConfigOutput> response) {
                VideoLog.info("EmojiConfigFetcher", "EmojiServerJson success");
                // A response without data falls back to the cached content under the stored
                // version. If nothing is cached, null reaches handleEmojiConfigData as empty
                // content and resets the version to the default.
                if (response == null || response.getData() == null) {
                    VideoLog.info("EmojiConfigFetcher",
                            "getEmojiConfig() has NetException, please check config url:" + config
                                    .getUrl());
                    handleEmojiConfigData(SpUtils.getString(EmojiConfigOutput.APP_EMOJI_CONFIG_CONTENT, null),
                            SpUtils.getInt(EmojiConfigOutput.APP_EMOJI_CONFIG_VERSION, 0), localMap);
                    return;
                }
                // Parsing and building are moved back onto the thread pool instead of running in
                // the callback.
                ExecutorUtils.getThreadPoolExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        EmojiConfigOutput output = response.getData();
                        String emojiContent = output.content;
                        int version = output.configVersion;

                        // Empty server content reuses the cached content but pairs it with the
                        // server's version, which is then stored if it differs.
                        if (TextUtils.isEmpty(emojiContent)) {
                            emojiContent = SpUtils.getString(EmojiConfigOutput.APP_EMOJI_CONFIG_CONTENT, null);
                        }
                        handleEmojiConfigData(emojiContent, version, localMap);
                    }
                });
            }

            @Override
            public void onFailure(NetException e) {
                VideoLog.info("EmojiConfigFetcher",
                        "getEmojiConfig() has NetException, please check config url:" + config
                                .getUrl());
                // Same fallback as a success response without data.
                handleEmojiConfigData(SpUtils.getString(EmojiConfigOutput.APP_EMOJI_CONFIG_CONTENT, null),
                        SpUtils.getInt(EmojiConfigOutput.APP_EMOJI_CONFIG_VERSION, 0), localMap);
            }
        });
    }
}
