/*
 * Fetches the server's gray (A/B) strategy configuration and writes it into the default
 * preferences in one batch. fetchGrayStrategyConfig sends the current video source and partner
 * flag. On success it opens the shared prefsEditor, writes every abtest field by reflection, then
 * writes specific keys, the video source and the feed-insert settings, and finally calls apply().
 * handleCommonAbTest, saveVideoSource and resetUgcSearchEntrance all write through the static
 * prefsEditor, so they must run only after onSuccess has assigned it. The fetching flag blocks
 * repeat requests. It is cleared only on failure or when the response has no data.
 */
package com.quadedor.vv.online.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.account.AccountState;
import com.quadedor.vv.baselibrary.env.EnvironmentManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.storage.CachePrefs;
import com.quadedor.vv.baselibrary.utils.AppInfoUtils;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceConfig;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.net.OnlineApiConfig;
import com.quadedor.vv.online.net.input.GrayStrategyConfigInput;
import com.quadedor.vv.online.net.output.AbTest;
import com.quadedor.vv.online.net.output.FeedsInsertAggregation;
import com.quadedor.vv.online.net.output.GrayStrategyConfigOutput;
import com.quadedor.vv.report.ReportFacade;

import java.lang.reflect.Field;

/**
 * UGC灰度配置获取器
 * <p>
 * 到服务端获取灰度配置，并与本地进行同步
 */
public abstract class UgcGrayConfigFetcher {
    /**
     * Set to true whenever saveVideoSource runs, which marks that a video source has been stored
     * in this process.
     */
    public static boolean sourceReady = false;

    /**
     * Shared batch editor, non-null only during onSuccess. It is set to null after apply(), so any
     * helper that uses it outside that window would fail.
     */
    private static SharedPreferences.Editor prefsEditor;

    /**
     * 是否正在请求或已拿到灰度配置，防止重复请求
     */
    private static boolean fetching;

    /**
     * 请求灰度配置，并将结果保存到本地
     */
    public static void fetchGrayStrategyConfig(GrayConfigCallback callback) {
        VideoLog.info("UgcGrayConfigFetcher", "getGrayStrategyConfig");

        // In non-release builds, a stored custom gray config flag skips the server request, so the
        // locally set values stay in place.
        if (!EnvironmentManager.isRelease() && SpUtils.getBoolean("USE_CUSTOM_GRAY_CONFIG", false)) return;

        if (fetching) {
            return;
        }

        // The account lookup is started but not awaited, so this request may still go out without
        // an open id.
        if (TextUtils.isEmpty(AccountState.openIdValue)) {
            AccountFacade.getAccountInfo();
        }

        // Stays true after a successful response, so later calls do nothing for the rest of the
        // process.
        fetching = true;
        UrlConfig grayConfigUrl = OnlineApiConfig.grayStrategyConfig;
        GrayStrategyConfigInput input = new GrayStrategyConfigInput();
        // Sends 1 when the access protocol is updated and 0 otherwise.
        input.supportDouYinPartner = VideoSourceConfig.getInstance().isAccessProtocolUpdated() ? 1 : 0;
        VideoSourceConfig videoSourceConfig = VideoSourceConfig.getInstance();
        input.contentSource = videoSourceConfig.getVideoSource();

        EasyNet.startRequest(grayConfigUrl, input, new INetCallback<GrayStrategyConfigOutput>() {

            @Override
            public final void onSuccess(NetResponse<GrayStrategyConfigOutput> response) {
                // The else branch belongs to this if. fetching is cleared only when there is no
                // response or no data, and not when the try block throws.
                if (response != null && response.getData() != null) try {
                    GrayStrategyConfigOutput data = response.getData();
                    if (data == null) {
                        return;
                    }

                    // Assigned first because every helper below writes through this field.
                    prefsEditor = CachePrefs.getInstance().getDefaultPrefs().edit();


                    AbTest abTest = data.abtest;
                    if (abTest != null) {
                        DebugUtils2.checkpoint();
                        // Writes every declared field of the abtest under its own field name. The
                        // explicit puts that follow replace some of those keys with their own
                        // names and types.
                        handleCommonAbTest(abTest);

                        prefsEditor.putInt("isPrintFd", abTest.isPrintFd);

                        prefsEditor.putBoolean("isShowVideoDetailButton", abTest.rcmdReply == 1);

                        // Called here and again after the abtest block through applyContentSource.
                        // Both calls write the same value, so the source is stored even when
                        // abtest is null.
                        saveVideoSource(data.contentSource);
                        int defaultExploreChannel = 0;
                        try {
                            defaultExploreChannel = NumberUtils2.parseIntOrDefault(abTest.defaultExploreChannel, -1);
                        } catch (NumberFormatException e) {
                            VideoLog.printStackTrace(e);
                        }
                        // Holds the parsed channel. If a NumberFormatException escapes the parse,
                        // 0 is stored instead.
                        prefsEditor.putInt("default_channel", defaultExploreChannel);

                        int kuaishouSearchEntrance = 0;
                        prefsEditor.putInt("ks_search_entrance", kuaishouSearchEntrance);
                        resetUgcSearchEntrance();
                        resetUgcSearchEntrance();
                        prefsEditor.putInt("dy_search_entrance", 0);

                        // Only 0 and 1 change the switch. Any other value leaves the earlier
                        // stored setting as it is. This key is written through SpUtils at once,
                        // not through the batch editor.
                        if (abTest.serverAllowAutoPlay == 0) {
                            SpUtils.putBoolean("sp_server_play_allow_switch", false);
                        } else if (abTest.serverAllowAutoPlay == 1) {
                            SpUtils.putBoolean("sp_server_play_allow_switch", true);
                        }

                        prefsEditor.putString("vctTagSwitch", abTest.vctTagSwitch);
                        // 是否启用H265视频格式
                        prefsEditor.putInt("isH265", abTest.isH265);
                        // 是否启用Quic协议
                        boolean enableQuic = NumberUtils2.parseIntOrDefault(abTest.enableQuic, -1) == 1;
                        // Only an enableQuic string that parses to 1 turns QUIC on. A missing or
                        // unparseable value falls back to -1 and stores false.
                        prefsEditor.putBoolean("enable_quic", enableQuic);
                        prefsEditor.putInt("watch_history_function", abTest.watchHistoryFunction);
                        prefsEditor.putInt("key_play_speed_switch", abTest.playSpeedSwitch);
                        prefsEditor.putInt("key_mobile_traffic_save_switch", abTest.mobileTrafficSave);
                        // Written only when the server sends a value, so an earlier stored delay
                        // survives a response without one.
                        if (abTest.delayToDetectExpose != null) {
                            prefsEditor.putInt("delayToDetectExpose", abTest.delayToDetectExpose);
                        }
                        prefsEditor.putInt("key_ugc_sdk_async_view", abTest.ugcSdkAsyncViewSwitch);
                        // Also updates the in-memory singleton field, so
                        // UgcSdkConfig.isAsyncView() sees the new value without waiting for a
                        // restart.
                        UgcSdkConfig.getInstance().asyncViewSwitch = abTest.ugcSdkAsyncViewSwitch;
                        prefsEditor.putInt("key_ugc_sdk_view_add_check", abTest.ugcSdkViewAddCheck);

                        prefsEditor.putInt("minDistanceFling", abTest.minDistanceFling);
                        prefsEditor.putInt("minFlingVelocity", abTest.minFlingVelocity);

                        // 服务端是否开启异常弹窗
                        prefsEditor.putInt("error_catch_msg_switch", abTest.errorCatchMsgSwitch);

                        // 阈值时间预加载评论数据
                        prefsEditor.putInt("kxkCommentPreloadTime", abTest.kxkCommentPreloadTime);
                    }

                    // 保存视频源
                    applyContentSource(data.contentSource);

                    // Feed-insert settings are written only when the block is present. process and
                    // play_seconds are written only when needInsert is true.
                    FeedsInsertAggregation feedsInsertAggregation = data.feedsInsertAggregation;
                    if (feedsInsertAggregation != null) {
                        boolean needInsert = feedsInsertAggregation.needInsert;
                        prefsEditor.putBoolean("need_insert", needInsert);   // 是否需要插稿件
                        if (needInsert) {
                            // An empty process falls back to "90".
                            prefsEditor.putString("process", TextUtils.isEmpty(feedsInsertAggregation.process) ? "90" : feedsInsertAggregation.process);  //插入稿件的百分比
                            // A null or 0 playSeconds falls back to 30. For example, null gives
                            // 30, 0 gives 30 and 15 gives 15.
                            prefsEditor.putInt("play_seconds", feedsInsertAggregation.playSeconds == null || feedsInsertAggregation.playSeconds.intValue() == 0 ? 30 : feedsInsertAggregation.playSeconds); //  播放几秒触发插稿逻辑
                        }
                    }

                    finishApply();

                    // These writes come after finishApply() but before apply(), so they are still
                    // part of the same batch.
                    if (data != null && data.operator != null && data.operator.entrance != null) {
                        prefsEditor.putInt("operatorModeEntrance", data.operator.entrance);
                    }
                    if (data != null && data.videoPageEntranceVO != null) {
                        prefsEditor.putInt("key_video_tag_entrance_animation_frequency", data.videoPageEntranceVO.surveyFrequency);
                    }

                    // 保存imei
                    String imei = SpUtils.getString("last_imei_key", "");
                    AppInfoUtils.saveLastImei(imei);

                    // apply() commits the batch asynchronously. Clearing the field afterwards
                    // closes the editor window.
                    prefsEditor.apply();
                    prefsEditor = null;

                } catch (Throwable e) {
                    VideoLog.printStackTrace(e);
                } else {
                    fetching = false;
                }
            }

            @Override
            public final void onFailure(NetException exception) {
                // A network failure clears the flag so the next call can retry.
                fetching = false;
            }
        });
    }

    static void finishApply() {
    }

    static void applyContentSource(String source) {
        saveVideoSource(source);
    }

    /**
     * For each declared field, a null value removes the key of the same name. boolean, int, long
     * and float fields are stored with their typed put. Anything else, boxed types included, is
     * stored as String.valueOf. For example, an Integer field holding 5 is stored as the string
     * "5", while an int field holding 5 is stored with putInt.
     */
    private static void handleCommonAbTest(Object object) {
        String varName;
        Object varValue;
        Field[] varArray;
        try {
            // getDeclaredFields returns only fields declared on the runtime class itself, not
            // inherited ones.
            varArray = object.getClass().getDeclaredFields();
            try {
                int varCount = varArray.length;
                for (int i = 0; i < varCount; i++) {
                    try {
                        varName = varArray[i].getName();
                        Class<?> varType = varArray[i].getType();
                        boolean access = varArray[i].isAccessible();
                        // Forced accessible so private fields can be read. The original flag is
                        // restored after the null check.
                        varArray[i].setAccessible(true);
                        // 获取对象中对应的属性值
                        varValue = varArray[i].get(object);
                        // 值为null, 则进行remove操作
                        if (varValue == null) {
                            DebugUtils2.log("UgcGrayConfigFetcher", "handleCommonAbTest remove：" + varName + " = null");
                            prefsEditor.remove(varName);
                            continue;
                        }

                        DebugUtils2.log("UgcGrayConfigFetcher", "传入的对象中包含一个如下的变量：" + varName + " = " + varValue);
                        // 恢复属性原本的可访问性
                        varArray[i].setAccessible(access);

                        // The comparisons use primitive class objects, so only primitive-typed
                        // fields take the typed branches.
                        if (varType == boolean.class) {
                            prefsEditor.putBoolean(varName, (boolean) varValue);
                        } else if (varType == int.class) {
                            prefsEditor.putInt(varName, (int) varValue);
                        } else if (varType == long.class) {
                            prefsEditor.putLong(varName, (long) varValue);
                        } else if (varType == float.class) {
                            prefsEditor.putFloat(varName, (float) varValue);
                        } else {
                            // 兼容一些不为基本类型转化成字符串保存
                            prefsEditor.putString(varName, String.valueOf(varValue));
                        }
                    } catch (Exception e) {
                        // A failure on one field is logged and the loop goes on with the next
                        // field.
                        VideoLog.printStackTrace(e);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty input becomes "st00". The resulting value is stored under both "videoSource" and
     * "contentSource" and pushed to ReportFacade and VideoSourceConfig.
     */
    private static void saveVideoSource(String sVideoSrc) {
        sourceReady = true;
        //保存videoSrc给上报用
        if (TextUtils.isEmpty(sVideoSrc)) {
            // By this point the value is never empty, so the second emptiness check below keeps
            // this value.
            sVideoSrc = "st00";
        }
        prefsEditor.putString("videoSource", sVideoSrc);
        ReportFacade.sVideoSrc = sVideoSrc;
        VideoSourceConfig instance = VideoSourceConfig.getInstance();
        instance.setVideoSource(sVideoSrc);

        //保存contentSource
        if (TextUtils.isEmpty(sVideoSrc)) {
            sVideoSrc = "unknow";
        }
        prefsEditor.putString("contentSource", sVideoSrc);
        VideoSourceConfig instance1 = VideoSourceConfig.getInstance();
        instance1.setContentSource(sVideoSrc);
    }
    
    /**
     * 重置UgcSearchEntrance
     */
    private static void resetUgcSearchEntrance() {
        prefsEditor.putInt("ugc_search_entrance", 0);
    }

}
