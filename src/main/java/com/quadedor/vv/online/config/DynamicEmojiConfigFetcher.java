/*
 * Loads the dynamic emoji list from the server and installs it into EmojiReplaceHandler, falling
 * back to a copy cached in preferences. fetch() sets the static fetching flag and moves the
 * request onto the thread pool. A success with data moves again to the pool for processResponse. A
 * null response, missing data or a network failure goes to loadCachedEmojiList instead. Whichever
 * path installs a non-empty list leaves fetching set to true, so later fetch() calls return at
 * once. fetching is cleared only when no emojis could be installed, which lets a later call try
 * again.
 */
package com.quadedor.vv.online.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.adsdk.ads.immersive.bean.DynamicEmojiBean;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.storage.CachePrefs;
import com.quadedor.vv.comment.network.output.DynamicEmojiOutput;
import com.quadedor.vv.comment.widget.EmojiReplaceHandler;
import com.quadedor.vv.commonconfig.network.NetworkHostConfig;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;

import java.util.List;

/**
 * 动态表情配置获取器
 * <p>
 * 从服务端，异步获取动态表情配置
 */
public abstract class DynamicEmojiConfigFetcher {
    /**
     * Built once when the class loads. The request is a signed POST.
     */
    private static UrlConfig dynamicEmojiUrl;

    static {
        dynamicEmojiUrl = new UrlConfig(NetworkHostConfig.getConfigHost() + "/api/config/dynamicEmoji").usePost().setSign().build();
    }

    /**
     * 是否正在请求或已拿到配置，防止重复请求
     */
    private static boolean fetching;

    public static void fetch() {
        // The flag is a plain static boolean with no synchronization. It guards against repeated
        // calls, not against threads racing each other.
        if (fetching) {
            return;
        }
        fetching = true;
        ExecutorUtils.getThreadPoolExecutor().execute(() -> requestConfig());
    }

    private static void requestConfig() {
        EasyNet.startRequest(dynamicEmojiUrl, null, new INetCallback<DynamicEmojiOutput>() {
            @Override
            public final void onSuccess(NetResponse<DynamicEmojiOutput> response) {
                VideoLog.info("DynamicEmojiConfigFetch", "EmojiServerJson success");
                // With no server data, the cached list is used. If that is also empty, the flag is
                // cleared so a later fetch() can retry.
                if (response == null || response.getData() == null) {
                    VideoLog.error("DynamicEmojiConfigFetch", "getDynamicEmojiConfig() has NetException, data is null");
                    List<DynamicEmojiBean> cachedList = loadCachedEmojiList();
                    if (Utils.isEmpty(cachedList)) {
                        fetching = false;
                    } else {
                        EmojiReplaceHandler.getInstance().setEmojiBeans(cachedList);
                    }
                    return;
                }
                // Processing happens on another pool thread, not inside the network callback.
                ExecutorUtils.getThreadPoolExecutor().execute(() -> processResponse(response));
            }

            private void processResponse(NetResponse response) {
                DynamicEmojiOutput output = (DynamicEmojiOutput) response.getData();
                // This repeats the null fallback from onSuccess, so the method also holds up if it
                // is reached with a response that has no data.
                if (output == null) {
                    List<DynamicEmojiBean> cachedList = loadCachedEmojiList();
                    if (Utils.isEmpty(cachedList)) {
                        fetching = false;
                    } else {
                        EmojiReplaceHandler.getInstance().setEmojiBeans(cachedList);
                    }
                    return;
                }
                List<DynamicEmojiBean> dynamicEmojiList = output.dynamicEmojiList;
                // An empty server list installs nothing and does not fall back to the cache. It
                // only clears the flag.
                if (Utils.isEmpty(dynamicEmojiList)) {
                    fetching = false;
                } else {
                    EmojiReplaceHandler.getInstance().setEmojiBeans(dynamicEmojiList);
                    int configVersion = output.configVersion;
                    // The cache is rewritten only when the version changes. For example, stored 3
                    // and server 4 writes both the version and the list, while server 3 again
                    // skips the write. Because the stored default is 0, a first response with
                    // version 0 is installed but never cached.
                    if (configVersion != SpUtils.getInt("key_dynamic_emoji_config_version", 0)) {
                        SpUtils.putInt("key_dynamic_emoji_config_version", configVersion);
                        // The list is stored as Gson JSON, which is the format loadCachedEmojiList
                        // parses back.
                        SpUtils.putString("key_dynamic_emoji_config_list", new Gson().toJson(dynamicEmojiList));
                    }
                }
            }

            @Override
            public final void onFailure(NetException exception) {
                VideoLog.error("DynamicEmojiConfigFetch", "getDynamicEmojiConfig() has NetException, response fail");
                List<DynamicEmojiBean> cachedList = loadCachedEmojiList();
                if (Utils.isEmpty(cachedList)) {
                    fetching = false;
                } else {
                    EmojiReplaceHandler.getInstance().setEmojiBeans(cachedList);
                }
            }
        });
    }

    /**
     * Returns null when the key is absent or empty, or when parsing throws. Callers treat null and
     * an empty list the same through Utils.isEmpty.
     */
    private static List<DynamicEmojiBean> loadCachedEmojiList() {
        List<DynamicEmojiBean> cachedList = null;
        try {
            String typeId = CachePrefs.getInstance().getDefaultPrefs().getString("key_dynamic_emoji_config_list", null);
            if (!TextUtils.isEmpty(typeId)) {
                // The TypeToken keeps the generic element type, so Gson builds DynamicEmojiBean
                // objects and not maps.
                cachedList = new Gson().fromJson(typeId, new TypeToken<List<DynamicEmojiBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        return cachedList;
    }
}
