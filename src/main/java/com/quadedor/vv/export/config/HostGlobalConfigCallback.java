/*
 * Handles the response to the list-config request that UgcConfigFetcher starts. onSuccess treats a
 * null response or an empty config list as failure and calls UgcConfigFetcher.onHostConfigFailed.
 * Otherwise it sets the fetcher's hostConfigLoaded flag and submits HostConfigApplyRunnable to the
 * thread pool. That worker runs applyHostConfigs, which maps each key/value pair into one
 * SharedPreferences editor, updates a few in-memory singletons on the way, applies the edits once,
 * and then posts HostCallbackRunnable to the main thread, ending in finishHostConfig. Network
 * failures go to the same onHostConfigFailed hook.
 */
package com.quadedor.vv.export.config;

import java.util.Objects;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.ConfigMarker;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.storage.CachePrefs;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.UserAgentUtils;
import com.quadedor.vv.commonconfig.onlineswitch.LandscapeConfig;
import com.quadedor.vv.commonconfig.onlineswitch.LightingActivityConfig;
import com.quadedor.vv.commonconfig.onlineswitch.SdkDomainConfig;
import com.quadedor.vv.export.network.output.HostGlobalConfigOutput;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.config.UgcSdkConfig;
import com.quadedor.vv.report.alg.AlgDataManager;

/**
 * 全局配置拉取回调：成功后在后台把配置写入 SharedPreferences。
 */
final class HostGlobalConfigCallback implements INetCallback<HostGlobalConfigOutput> {

    /**
     * Owner whose hostConfigLoaded flag is set on a usable response, so UgcConfigFetcher stops
     * sending further list-config requests.
     */
    final UgcConfigFetcher fetcher;
    ConfigMarker configMarker;

    HostGlobalConfigCallback(UgcConfigFetcher fetcher) {
        this.fetcher = fetcher;
    }

    /**
     * Runs on a thread-pool worker. Each entry is matched by exact key and unknown keys are
     * ignored. Preference values collect in one editor that is applied only at the end, so if
     * anything throws first, every preference write is lost. Singleton updates and the
     * Settings.Global write made before the throw still stay.
     */
    void applyHostConfigs(HostGlobalConfigOutput hostGlobalConfigOutput, ConfigMarker marker) {
        try {
            SharedPreferences.Editor editor = CachePrefs.getInstance().getDefaultPrefs().edit();
            // onSuccess has already ensured configs is non-null and non-empty; a null element
            // would throw on configBean.key and drop the whole preference batch.
            for (HostGlobalConfigOutput.ConfigsBean configBean : hostGlobalConfigOutput.configs) {
                // Convention used below: numbers are parsed by NumberUtils2 with a fallback,
                // mostly -1, and that fallback is what gets stored when parsing fails. A
                // parse-based flag is true only when the parsed int equals 1.
                if (Objects.equals(configBean.key, "pre_play_open")) {
                    int intOrDefault = NumberUtils2.parseIntOrDefault(configBean.value, -1);
                    // Unlike most int keys, a -1 result is not written here, so an earlier stored
                    // pre_play_open survives a value that cannot be parsed.
                    if (intOrDefault != -1) {
                        editor.putInt("pre_play_open", intOrDefault);
                    }
                } else if (Objects.equals(configBean.key, "progressLimitTime")) {
                    // The remote key progressLimitTime is stored under a different preference
                    // name, ugc_progress_limit_time.
                    editor.putInt("ugc_progress_limit_time", NumberUtils2.parseIntOrDefault(configBean.value, -1));
                } else if (Objects.equals(configBean.key, "thirdPartShareSwitch2")) {
                    editor.putBoolean("thirdPartShareSwitch2", NumberUtils2.parseIntOrDefault(configBean.value, -1) == 1);
                } else if (Objects.equals(configBean.key, "pushIconRemind")) {
                    editor.putBoolean("pushIconRemind", NumberUtils2.parseIntOrDefault(configBean.value, -1) == 1);
                } else if (Objects.equals(configBean.key, "notificationBar")) {
                    editor.putBoolean("notificationBar", NumberUtils2.parseIntOrDefault(configBean.value, -1) == 1);
                } else if (Objects.equals(configBean.key, "show_faq_config")) {
                    editor.putBoolean("show_faq_config", NumberUtils2.parseIntOrDefault(configBean.value, -1) == 1);
                } else if (Objects.equals(configBean.key, "ugc_base_volume")) {
                    // The float fallback -1.0F is stored as-is when the value does not parse.
                    editor.putFloat("ugc_base_volume", NumberUtils2.parseFloatOrDefault(configBean.value, -1.0F));
                } else if (Objects.equals(configBean.key, "ugc_enable_opt_volume")) {
                    editor.putBoolean("ugc_enable_opt_volume", NumberUtils2.parseIntOrDefault(configBean.value, -1) == 1);
                } else if (Objects.equals(configBean.key, "inside_function_switch")) {
                    editor.putBoolean("inside_function_switch", NumberUtils2.parseIntOrDefault(configBean.value, -1) == 1);
                } else if (Objects.equals(configBean.key, "follow_tab_num_notify")) {
                    editor.putBoolean("follow_tab_num_notify", NumberUtils2.parseIntOrDefault(configBean.value, -1) == 1);
                } else if (Objects.equals(configBean.key, "follow_tab_point_notify")) {
                    editor.putBoolean("follow_tab_point_notify", NumberUtils2.parseIntOrDefault(configBean.value, -1) == 1);
                } else if (Objects.equals(configBean.key, "ks.sdk.domain.v2")) {
                    // The raw string is persisted and also pushed into SdkDomainConfig at once, so
                    // the in-memory domain changes before apply runs. There is no empty check,
                    // unlike ugc_up_h5_url and quicDomains below.
                    String domain = configBean.value;
                    editor.putString("ks.sdk.domain.v2", domain);
                    SdkDomainConfig.getInstance().domain = domain;
                } else if (Objects.equals(configBean.key, "search_entrance")) {
                    editor.putBoolean("search_entrance", NumberUtils2.parseIntOrDefault(configBean.value, -1) == 1);
                } else if (Objects.equals(configBean.key, "push_limit")) {
                    editor.putInt("push_limit", NumberUtils2.parseIntOrDefault(configBean.value, -1));
                } else if (Objects.equals(configBean.key, "first_cold_startup_threshold")) {
                    editor.putInt("first_cold_startup_threshold", NumberUtils2.parseIntOrDefault(configBean.value, -1));
                } else if (Objects.equals(configBean.key, "cold_startup_threshold")) {
                    editor.putInt("cold_startup_threshold", NumberUtils2.parseIntOrDefault(configBean.value, -1));
                } else if (Objects.equals(configBean.key, "aggregationRecentFlag")) {
                    editor.putInt("aggregationRecentFlag", NumberUtils2.parseIntOrDefault(configBean.value, -1));
                } else if (Objects.equals(configBean.key, "landscape_config")) {
                    // One parsed flag feeds both the preference and LandscapeConfig, so the two
                    // agree for the rest of this process.
                    boolean includeLandscapeMode = NumberUtils2.parseIntOrDefault(configBean.value, -1) == 1;
                    editor.putBoolean("landscape_config", includeLandscapeMode);
                    LandscapeConfig.getInstance().landscapeEnabled = includeLandscapeMode;
                } else if (Objects.equals(configBean.key, "launch_cache_video_time")) {
                    // Long-valued keys such as this one and live.polling.period use
                    // parseLongOrDefault with a -1L fallback.
                    editor.putLong("launch_cache_video_time", NumberUtils2.parseLongOrDefault(configBean.value, -1L));
                } else if (Objects.equals(configBean.key, "live.polling.period")) {
                    editor.putLong("live.polling.period", NumberUtils2.parseLongOrDefault(configBean.value, -1L));
                } else if (Objects.equals(configBean.key, "similar_aggregation_time")) {
                    editor.putLong("similar_aggregation_time", NumberUtils2.parseLongOrDefault(configBean.value, -1L));
                } else if (Objects.equals(configBean.key, "similar_aggregation_num")) {
                    editor.putInt("similar_aggregation_num", NumberUtils2.parseIntOrDefault(configBean.value, -1));
                } else if (Objects.equals(configBean.key, "recommend_uploader_switch")) {
                    editor.putBoolean("recommend_uploader_switch", NumberUtils2.parseIntOrDefault(configBean.value, -1) == 1);
                } else if (Objects.equals(configBean.key, "lightingActivityUrl")) {
                    // setUrl receives the same key string used for the preference, together with
                    // the value; the lottery URL below follows the same pattern.
                    editor.putString("lightingActivityUrl", configBean.value);
                    LightingActivityConfig.getInstance().setUrl("lightingActivityUrl", configBean.value);
                } else if (Objects.equals(configBean.key, "lightingActivityLotteryUrl")) {
                    editor.putString("lightingActivityLotteryUrl", configBean.value);
                    LightingActivityConfig.getInstance().setUrl("lightingActivityLotteryUrl", configBean.value);
                } else if (Objects.equals(configBean.key, "user_protocol_dialog_can_show")) {
                    editor.putBoolean("user_protocol_dialog_can_show", NumberUtils2.parseIntOrDefault(configBean.value, -1) == 1);
                } else if (Objects.equals(configBean.key, "videoPageSize")) {
                    editor.putInt("videoPageSize", NumberUtils2.parseIntOrDefault(configBean.value, -1));
                } else if (Objects.equals(configBean.key, "aggregationPageSize")) {
                    editor.putInt("aggregationPageSize", NumberUtils2.parseIntOrDefault(configBean.value, -1));
                } else if (Objects.equals(configBean.key, "locationPageSize")) {
                    editor.putInt("locationPageSize", NumberUtils2.parseIntOrDefault(configBean.value, -1));
                } else if (Objects.equals(configBean.key, "topicPageSize")) {
                    editor.putInt("topicPageSize", NumberUtils2.parseIntOrDefault(configBean.value, -1));
                } else if (Objects.equals(configBean.key, "firstVisitTime")) {
                    // The parsed long is persisted and also handed to UgcSdkConfig through the
                    // static setFirstVisitTime; the result of the getInstance call before it is
                    // discarded.
                    long longOrDefault = NumberUtils2.parseLongOrDefault(configBean.value, -1L);
                    editor.putLong("firstVisitTime", longOrDefault);
                    UgcSdkConfig.getInstance();
                    UgcSdkConfig.setFirstVisitTime(longOrDefault);
                } else if (Objects.equals(configBean.key, "ugc_domain_list")) {
                    // ugc_domain_list is not persisted here; it only goes to
                    // UserAgentUtils.setDomainList.
                    UserAgentUtils.setDomainList(configBean.value);
                } else if (Objects.equals(configBean.key, "enable.quick.seek")) {
                    // The enable.* flags compare the raw string with "1", so only exactly "1"
                    // gives true; any other string, and null, gives false.
                    editor.putBoolean("enable.quick.seek", "1".equals(configBean.value));
                } else if (Objects.equals(configBean.key, "enable.http2")) {
                    editor.putBoolean("enable.http2", "1".equals(configBean.value));
                } else if (Objects.equals(configBean.key, "enable.keepalive")) {
                    editor.putBoolean("enable.keepalive", "1".equals(configBean.value));
                } else if (Objects.equals(configBean.key, "enable.player.timeout")) {
                    editor.putBoolean("enable.player.timeout", "1".equals(configBean.value));
                } else if (Objects.equals(configBean.key, "player.caton.died.time")) {
                    editor.putLong("player.caton.died.time", NumberUtils2.parseLongOrDefault(configBean.value, -1L));
                } else if (Objects.equals(configBean.key, "dnsCacheTime")) {
                    // The remote key dnsCacheTime is stored under the preference name
                    // dne_cache_time, which readers must use.
                    editor.putInt("dne_cache_time", NumberUtils2.parseIntOrDefault(configBean.value, -1));
                } else if (Objects.equals(configBean.key, "comment_emoji")) {
                    // Stored raw with no emptiness check, so an empty value overwrites an earlier
                    // one; miniAppInstallBtnText below behaves the same way.
                    editor.putString("comment_emoji", configBean.value);
                } else if (Objects.equals(configBean.key, "sdkLocationCodeSwitch")) {
                    editor.putBoolean("sdkLocationCodeSwitch", "1".equals(configBean.value));
                } else if (Objects.equals(configBean.key, "isCaptureMonitor")) {
                    editor.putBoolean("isCaptureMonitor", "1".equals(configBean.value));
                } else if (Objects.equals(configBean.key, "shouTopCommentCount")) {
                    editor.putInt("shouTopCommentCount", NumberUtils2.parseIntOrDefault(configBean.value, -1));
                } else if (Objects.equals(configBean.key, "searchUseOxygenServer")) {
                    // This key, toggleHotRank and webviewRenderProcess fall back to 0 rather than
                    // -1 when parsing fails.
                    editor.putInt("searchUseOxygenServer", NumberUtils2.parseIntOrDefault(configBean.value, 0));
                } else if (Objects.equals(configBean.key, "toggleHotRank")) {
                    editor.putInt("toggleHotRank", NumberUtils2.parseIntOrDefault(configBean.value, 0));
                } else if (Objects.equals(configBean.key, "webviewRenderProcess")) {
                    editor.putInt("webviewRenderProcess", NumberUtils2.parseIntOrDefault(configBean.value, 0));
                } else if (Objects.equals(configBean.key, "userModelDiversionCnt")) {
                    // Nothing is written to preferences for this key, so expoScene holds the value
                    // only in memory for the current process.
                    AlgDataManager.getInstance().expoScene = NumberUtils2.parseIntOrDefault(configBean.value, -1);
                } else if (Objects.equals(configBean.key, "iVideoUserModelDiversionCnt")) {
                    // Likewise, clickScene is only set in memory.
                    AlgDataManager.getInstance().clickScene = NumberUtils2.parseIntOrDefault(configBean.value, -1);
                } else if (Objects.equals(configBean.key, "operationVideoMsgPointSwitch")) {
                    editor.putInt("operationVideoMsgPointSwitch", NumberUtils2.parseIntOrDefault(configBean.value, -1));
                } else if (Objects.equals(configBean.key, "miniAppInstallBtnText")) {
                    editor.putString("miniAppInstallBtnText", configBean.value);
                } else if (Objects.equals(configBean.key, "miniAppInstallEntrance")) {
                    editor.putInt("miniAppInstallEntrance", NumberUtils2.parseIntOrDefault(configBean.value, -1));
                } else if (Objects.equals(configBean.key, "push_cache_save_vaild_time")) {
                    // Falls back to 0 when the value does not parse.
                    editor.putInt("push_cache_save_vaild_time", NumberUtils2.parseIntOrDefault(configBean.value, 0));
                } else if (Objects.equals(configBean.key, "mobileTrafficSaveToastLimit")) {
                    // This key and userFeedbackPreload fall back to 1, not -1.
                    editor.putInt("mobileTrafficSaveToastLimit", NumberUtils2.parseIntOrDefault(configBean.value, 1));
                } else if (Objects.equals(configBean.key, "userFeedbackPreload")) {
                    editor.putInt("userFeedbackPreload", NumberUtils2.parseIntOrDefault(configBean.value, 1));
                } else if (Objects.equals(configBean.key, "ocrThreshold")) {
                    // ocrThreshold falls back to 0.0F.
                    editor.putFloat("ocrThreshold", NumberUtils2.parseFloatOrDefault(configBean.value, 0.0F));
                } else if (Objects.equals(configBean.key, "enableProxyDataSource")) {
                    editor.putBoolean("enableProxyDataSource", "1".equals(configBean.value));
                } else if (Objects.equals(configBean.key, "enable.player.concurrent_download")) {
                    editor.putBoolean("enable.player.concurrent_download", "1".equals(configBean.value));
                } else if (Objects.equals(configBean.key, "blockDelayActive")) {
                    editor.putBoolean("blockDelayActive", "1".equals(configBean.value));
                }
                // From here on the checks are separate if statements that run for every entry,
                // even after an else-if branch above has matched. Their keys differ from all keys
                // above, so each entry still reaches at most one handler.
                if (Objects.equals(configBean.key, "ugc_up_h5_url")) {
                    String h5Url = configBean.value;
                    // A null or empty URL is skipped, so a stored URL is never replaced with an
                    // empty one; quicDomains below uses the same guard.
                    if (!TextUtils.isEmpty(h5Url)) {
                        editor.putString("ugc_up_h5_url", h5Url);
                    }
                }
                if (Objects.equals(configBean.key, "ugc_player_in_work_thread")) {
                    // This flag uses the parse-to-1 rule, unlike the neighbouring enable* flags,
                    // which need exactly "1".
                    editor.putBoolean("ugc_player_in_work_thread", NumberUtils2.parseIntOrDefault(configBean.value, -1) == 1);
                }
                if (Objects.equals(configBean.key, "quicDomains")) {
                    String quicDomains = configBean.value;
                    if (!TextUtils.isEmpty(quicDomains)) {
                        editor.putString("quicDomains", quicDomains);
                    }
                }
                if (Objects.equals(configBean.key, "enableUgcLightVideo2")) {
                    editor.putBoolean("enableUgcLightVideo2", "1".equals(configBean.value));
                }
                if (Objects.equals(configBean.key, "enablePreLoadForBrowser")) {
                    editor.putBoolean("enablePreLoadForBrowser", "1".equals(configBean.value));
                }
                if (Objects.equals(configBean.key, "enablePreLoadForIVideo")) {
                    editor.putBoolean("enablePreLoadForIVideo", "1".equals(configBean.value));
                }
                if (Objects.equals(configBean.key, "enablePreLoadForDefault")) {
                    editor.putBoolean("enablePreLoadForDefault", "1".equals(configBean.value));
                }
                if (Objects.equals(configBean.key, "upBgVideoMaxPlayTime")) {
                    editor.putInt("upBgVideoMaxPlayTime", NumberUtils2.parseIntOrDefault(configBean.value, -1));
                }
                if (Objects.equals(configBean.key, "accusationLimit")) {
                    editor.putInt("accusationLimit", NumberUtils2.parseIntOrDefault(configBean.value, -1));
                }
                if (Objects.equals(configBean.key, "forbid_photos_ad_blur")) {
                    editor.putInt("forbid_photos_ad_blur", NumberUtils2.parseIntOrDefault(configBean.value, -1));
                }
                // Stored only when the parsed value is positive. For example, "30" is stored as
                // 30, while "0", "-5" or a non-number leaves the previous preference as it was.
                // The value is parsed twice.
                if (Objects.equals(configBean.key, "magazine_ad_config_expireTime") && NumberUtils2.parseIntOrDefault(configBean.value, -1) > 0) {
                    editor.putInt("magazine_ad_config_expireTime", NumberUtils2.parseIntOrDefault(configBean.value, -1));
                }
                // This value goes to the system-wide Settings.Global store rather than the editor,
                // so it is written immediately, independent of apply.
                if (TextUtils.equals(configBean.key, "kxk.sdk.extra.config")) {
                    String value = configBean.value;
                    if (!TextUtils.isEmpty(value)) {
                        Context context = GlobalContext.get();
                        // If GlobalContext.get returns null, the entry is skipped without logging.
                        if (null != context) {
                            // Writing Settings.Global normally needs WRITE_SECURE_SETTINGS; a
                            // failure such as a SecurityException is logged here, so the remaining
                            // entries and the final apply still run.
                            try {
                                Settings.Global.putString(context.getContentResolver(), "kxk.sdk.extra.config", value);
                            } catch (Exception e) {
                                VideoLog.printStackTrace(e);
                            }
                        }
                    }
                }
            }
            // A single asynchronous commit of every preference collected above.
            editor.apply();
        } catch (Throwable t) {
            // An exception anywhere in the loop skips apply and is only logged; the main-thread
            // callback below still runs.
            VideoLog.printStackTrace(t);
        }
        // Posted whether or not the loop threw, so each applyHostConfigs call ends in exactly one
        // finishHostConfig on the main thread.
        ExecutorUtils.getMainThreadExecutor().execute(new HostCallbackRunnable(this, marker));
    }

    /**
     * Last step of a successful fetch, reached through HostCallbackRunnable on the main thread; it
     * delegates to UgcConfigFetcher.onExtraConfigSkipped.
     */
    void finishHostConfig(ConfigMarker marker) { UgcConfigFetcher.onExtraConfigSkipped(); }

    @Override
    public final void onFailure(NetException exception) {
        // A network failure leaves hostConfigLoaded false, so the next onConfigLoaded in
        // UgcConfigFetcher sends the request again.
        UgcConfigFetcher.onHostConfigFailed();
    }

    @Override
    public final void onSuccess(NetResponse<HostGlobalConfigOutput> response) {
        // A null response or an empty config list also counts as failure and leaves
        // hostConfigLoaded unset, which allows a retry.
        if (response == null) {
            UgcConfigFetcher.onHostConfigFailed();
            return;
        }
        HostGlobalConfigOutput data = response.getData();
        if (data == null || data.configs == null || data.configs.size() == 0) {
            UgcConfigFetcher.onHostConfigFailed();
            return;
        }
        // Set before the background write finishes, so a new onConfigLoaded call already skips the
        // request, even if applying later throws.
        fetcher.hostConfigLoaded = true;
        // HostConfigApplyRunnable calls applyHostConfigs with a null marker.
        ExecutorUtils.getThreadPoolExecutor().execute(new HostConfigApplyRunnable(this, data, null));
    }
}
