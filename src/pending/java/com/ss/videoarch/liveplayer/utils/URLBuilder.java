/*
 * Turns a VeLivePlayerStreamData description into the JSON stream-info document the player
 * consumes, and also wraps URL parsing. buildStreamDataJson walks the main streams, and optionally
 * the backup streams, and groups their URLs by resolution string and by main/backup slot. To each
 * slot it attaches an "sdk_params" object assembled by the private merge helpers. Each helper
 * takes the strategy-provided config from PlayerStrategyConfig when one exists; otherwise it
 * builds a built-in default and overlays the caller's per-feature JSON from the parameters map
 * with recursiveMergeProperty. An optional "common"/"auto" block describing adaptive bitrate
 * switching is added at the end.
 */
package com.ss.videoarch.liveplayer.utils;

import android.text.TextUtils;

import com.ss.videoarch.liveplayer.VeLivePlayerConfiguration;
import com.ss.videoarch.liveplayer.VeLivePlayerDef;
import com.ss.videoarch.liveplayer.VeLivePlayerStreamData;
import com.ss.videoarch.liveplayer.config.PlayerStrategyConfig;
import com.ss.videoarch.liveplayer.log.MyLog;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only helper with no mutable fields; the only fields are the log tag and the default LLS
 * JSON text.
 */
public class URLBuilder {
    private static final String TAG = "URLBuilder";

    /**
     * Any exception from the URL constructor, such as for a malformed path, is logged at debug
     * level and the method returns null instead of throwing, so callers must check the result for
     * null.
     */
    public static final URL build(String path) {
        URL url = null;
        
        try {
            url = new URL(path);
        } catch (Exception exc) {
            MyLog.d(TAG, exc.toString());
        }

        return url;
    }

    /**
     * Returns {"data": {...}}, plus a sibling "common" object when ABR is on. Each key of "data"
     * is a resolution string from LiveUtils.convertResolutionStr and maps to an object with
     * optional "main" and "backup" entries; each entry holds one URL per format key and an
     * "sdk_params" object. streamData must be non-null. parameters must be non-null once any
     * stream passes the resolution, URL and format checks, because parameters.get is called
     * unconditionally for the sharpen and bandwidth settings. JSON errors are swallowed, so the
     * result can be partial.
     */
    public static JSONObject buildStreamDataJson(VeLivePlayerStreamData streamData,
                                                 VeLivePlayerConfiguration config,
                                                 Map<String, JSONObject> parameters) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            // Gets one resolution string per stream that has one, even if that stream is later
            // skipped for a missing URL or format. Duplicates are kept, so two streams at the same
            // resolution put it into the ABR "list" twice.
            List<String> resList = new ArrayList<>();
            List<VeLivePlayerStreamData.VeLivePlayerStream> streams = new ArrayList<>();
            // Backup streams are appended after all main streams, and only when main/backup
            // switching is enabled; otherwise backupStreamList is ignored entirely.
            if (streamData.mainStreamList != null) {
                streams.addAll(streamData.mainStreamList);
            }
            if (streamData.backupStreamList != null
                    && streamData.enableMainBackupSwitch) {
                streams.addAll(streamData.backupStreamList);
            }

            // Maps each resolution string to its {"main","backup"} object so that several streams
            // at one resolution share a single entry.
            Map<String, JSONObject> res = new HashMap<>();
            if (streams.size() > 0) {
                for (VeLivePlayerStreamData.VeLivePlayerStream stream : streams) {
                    String resStr = LiveUtils.convertResolutionStr(stream.resolution);
                    // Streams whose resolution cannot be converted are dropped entirely: they
                    // appear neither in "data" nor in the ABR list.
                    if (TextUtils.isEmpty(resStr)) {
                        continue;
                    }
                    resList.add(resStr);

                    String streamFormatStr = LiveUtils.convertFormatStr(stream.format);
                    // A stream with a resolution but no URL or no recognised format string still
                    // counts for the ABR list but gets no entry in "data".
                    if (!TextUtils.isEmpty(stream.url) && !TextUtils.isEmpty(streamFormatStr)) {
                        JSONObject originRes = null;
                        JSONObject originStream = null;
                        // The first stream at a resolution starts a fresh object. A later one
                        // reuses that object and picks up the slot matching its own stream type,
                        // so two main streams at the same resolution write into one "main" object.
                        if (res.isEmpty() || res.get(resStr) == null) {
                            originRes = new JSONObject();
                        } else {
                            originRes = res.get(resStr);
                            if (originRes != null) {
                                originStream = originRes.optJSONObject(
                                        (stream.streamType == VeLivePlayerDef.VeLivePlayerStreamType.VeLivePlayerStreamTypeMain) ? "main" : "backup" );
                            }
                        }

                        if (originStream == null) {
                            originStream = new JSONObject();
                        }
                        // RTM URLs are stored under the key "lls" rather than the converted format
                        // string; other formats use the converter's string. So, for example, an
                        // FLV and an HLS main stream at one resolution end up as two URL keys in
                        // the same "main" object.
                        if (stream.format.equals(VeLivePlayerDef.VeLivePlayerFormat.VeLivePlayerFormatRTM)) {
                            originStream.put("lls", stream.url);
                        } else {
                            originStream.put(streamFormatStr, stream.url);
                        }

                        // sdk_params is rebuilt for each stream and then put into the slot,
                        // replacing whatever an earlier stream of the same resolution and type
                        // stored. URL keys accumulate, but the last stream's sdk_params win.
                        JSONObject sdkParams = new JSONObject();
                        // Multiplying by a long keeps the product from overflowing int; a bitrate
                        // of 2000 is stored as vbitrate 2000000.
                        sdkParams.put("vbitrate", stream.bitrate * 1000L);
                        String suggestFormat = LiveUtils.convertFormatStr(streamData.defaultFormat);
                        // The suggested format comes from the stream data's default, not from this
                        // stream's format. When that default is RTM the value is "lls" and the
                        // full LLS configuration is attached to every stream, FLV ones included.
                        if (!streamData.defaultFormat.equals(VeLivePlayerDef.VeLivePlayerFormat.VeLivePlayerFormatRTM)) {
                            sdkParams.put("SuggestFormat", suggestFormat);
                        } else {
                            sdkParams.put("SuggestFormat", "lls");
                            // The RTM parameters may be absent from the map; a null here just
                            // means no caller overrides on the default LLS text.
                            mergeLLSConfig(sdkParams, config, parameters.get("VeLivePlayerKeySetParamsRTM"));
                        }
                        // The protocol hint is omitted when the converter returns an empty or null
                        // string, and only the exact string "quic" pulls in the QUIC settings.
                        String suggestProtocol = LiveUtils.convertProtocolStr(streamData.defaultProtocol);
                        if (!TextUtils.isEmpty(suggestProtocol)) {
                            sdkParams.put("SuggestProtocol", suggestProtocol);
                            if (suggestProtocol.equals("quic")) {
                                mergeQuicConfig(sdkParams, parameters.get("VeLivePlayerKeySetParamsQUIC"));
                            }
                        }
                        // ABR settings go into every stream's sdk_params whenever the global ABR
                        // switch is on, regardless of streamData.enableABR, which only governs the
                        // "common" block below.
                        if (PlayerStrategyConfig.enableAbr()) {
                            mergeAbrConfig(sdkParams, parameters.get("VeLivePlayerKeySetParamsABR"));
                        }
                        // Network-adaptation and low-latency FLV settings depend on this stream's
                        // own format, unlike the format and protocol suggestions above.
                        if (stream.format.equals(VeLivePlayerDef.VeLivePlayerFormat.VeLivePlayerFormatFLV)) {
                            // generateNetAdapt may return null, in which case no network-adapt
                            // settings are added for this stream.
                            JSONObject jsonObject2 = PlayerStrategyConfig.generateNetAdapt();
                            if (jsonObject2 != null) {
                                PlayerStrategyConfig.mergeJSONObject(jsonObject2, sdkParams);
                            }

                            mergeLowLatencyFLVConfig(sdkParams, parameters.get("VeLivePlayerKeySetParamsLowLatencyFLV"));
                        }

                        // Sharpen and FLV bandwidth-estimation settings are added for every stream
                        // that has a URL and format, whatever that format is.
                        mergeSharpenConfig(sdkParams, parameters.get("VeLivePlayerKeySetParamsSharpen"));
                        mergeFLVBandwidthEstimatedConfig(sdkParams, parameters.get("VeLivePlayerKeySetParamsFLVBandwidthEstimated"));

                        // Stored only after all merges, so the slot carries the finished
                        // parameters.
                        originStream.put("sdk_params", sdkParams);
                        if (originRes == null) {
                            originRes = new JSONObject();
                        }
                        originRes.put(
                                stream.streamType == VeLivePlayerDef.VeLivePlayerStreamType.VeLivePlayerStreamTypeMain ? "main" : "backup", originStream);
                        // For a new resolution this put is what lets later streams at the same
                        // resolution find and extend the entry; for an existing one it stores the
                        // same object again.
                        res.put(resStr, originRes);
                    }
                }
            }

            // Each resolution becomes one key of "data"; if no stream qualified, "data" stays an
            // empty object.
            for (Map.Entry<String, JSONObject> entry : res.entrySet()) {
                data.put(entry.getKey(), entry.getValue());
            }

            // The auto block needs both the per-stream-data flag and the global ABR switch.
            if (streamData.enableABR && PlayerStrategyConfig.enableAbr()) {
                JSONObject commonJson = new JSONObject();
                JSONObject autoJson = new JSONObject();
                autoJson.put("strategy", "abr_bb_4live");
                autoJson.put("enable", "1");
                // The default is the converted default resolution; it may be empty and is not
                // checked against the list.
                autoJson.put("default", LiveUtils.convertResolutionStr(streamData.defaultResolution));
                JSONArray listArray = new JSONArray();
                for (String str : resList) {
                    listArray.put(str);
                }
                autoJson.put("list", listArray);
                // "enable" is written as the string "1" while enable_origin_resolution is the
                // integer 1, and consumers see exactly those types.
                autoJson.put("enable_origin_resolution", 1);
                commonJson.put("auto", autoJson);
                jsonObject.put("common", commonJson);
            }

            // "data" is put last, so a JSONException raised earlier leaves the returned object
            // without it.
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    // Copies every key of src into dst; nested objects present in both are merged key by key.
    private static void recursiveMergeProperty(JSONObject src, JSONObject dst) {
        // A null on either side makes the merge a no-op.
        if (src == null || dst == null) {
            return;
        }

        try {
            Iterator<String> iterator = src.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Keys missing from dst are added with src's value as is.
                if (!dst.has(key)) {
                    dst.put(key, src.get(key));
                } else {
                    Object srcVal = src.get(key);
                    Object dstVal = dst.get(key);
                    // Only values that are exactly JSONObject on both sides are merged
                    // recursively. Arrays, primitives, subclasses, or a mismatch such as an object
                    // in src against a number in dst fall through to replacement. For example, src
                    // {"a":{"x":1}} merged into dst {"a":{"y":2}} gives {"a":{"x":1,"y":2}}, while
                    // src {"a":[1]} simply replaces dst's "a".
                    if (srcVal.getClass() == JSONObject.class) {
                        if (srcVal.getClass() == dstVal.getClass()) {
                            JSONObject srcJsonObject = (JSONObject) srcVal;
                            JSONObject dstJsonObject = (JSONObject) dstVal;
                            recursiveMergeProperty(srcJsonObject, dstJsonObject);
                            continue;
                        }
                    }
                    // On conflicting keys src wins, which is how caller parameters override the
                    // built-in defaults.
                    dst.put(key, srcVal);
                }
            }
        } catch (Exception exc) {
            // Any failure stops the loop after logging; keys already merged stay in dst.
            MyLog.w(TAG, "recursiveMerge fail");
        }
    }

    /**
     * Default LLS configuration text, used only when PlayerStrategyConfig supplies none. It is
     * parsed afresh on each call, so the edits mergeLLSConfig makes for one call are applied to a
     * freshly parsed object. Its nested EngineParams and RtcProfileParameter objects are the ones
     * mergeLLSConfig edits.
     */
    private static final String LLSConfig = "{\n" +
            "            \"DisableRtmStat\": 1,\n" +
            "            \"EnableCustomLog\": 1,\n" +
            "            \"EnableDtls\": false,\n" +
            "            \"EnablePreload\": 0,\n" +
            "            \"EnableRTCOes\": 1,\n" +
            "            \"EnableRtsOffScreen\": 1,\n" +
            "            \"EnableRtsSDK\": 5,\n" +
            "            \"EnableSDKDns\": 1,\n" +
            "            \"EnableMiniSdp\":1,\n" +
            "            \"EngineParams\": {\n" +
            "                \"engine_ANM\": {\n" +
            "                    \"jitterbuffer\": {\n" +
            "                        \"buffer_level_range\": 6,\n" +
            "                        \"enable_adapt_scale\": true,\n" +
            "                        \"enable_target_level_unit_ms\": true,\n" +
            "                        \"force_play_threshold_ms\": 1000,\n" +
            "                        \"histogram\": {\n" +
            "                            \"enable_quick_respond_histogram\": true,\n" +
            "                            \"max_history_ms\": 1000,\n" +
            "                            \"quick_respond_histogram_version\": 1\n" +
            "                        },\n" +
            "                        \"jb_min_delay_ms\": 300,\n" +
            "                        \"max_span_delay_ms\": 1000,\n" +
            "                        \"maxdelay\": 1000,\n" +
            "                        \"maxpacket\": 500,\n" +
            "                        \"peak_detector\": {\n" +
            "                            \"enable_multi_check_peak\": true,\n" +
            "                            \"peak_max_peak_height_ms_level0\": 1000,\n" +
            "                            \"peak_max_peak_height_ms_level1\": 160,\n" +
            "                            \"peak_max_peak_height_ms_level2\": 100,\n" +
            "                            \"peak_max_peak_hold_ms_level0\": 4000,\n" +
            "                            \"peak_max_peak_hold_ms_level1\": 6000,\n" +
            "                            \"peak_max_peak_hold_ms_level2\": 10000,\n" +
            "                            \"peak_min_peak_hold_ms_level0\": 2000,\n" +
            "                            \"peak_min_peak_hold_ms_level1\": 2600,\n" +
            "                            \"peak_min_peak_hold_ms_level2\": 5000\n" +
            "                        },\n" +
            "                        \"plc\": {\n" +
            "                            \"max_plc_fb_consecutive_num\": 3,\n" +
            "                            \"plc_hold_ms\": 15000\n" +
            "                        }\n" +
            "                    }\n" +
            "                },\n" +
            "                \"engine_Log\": {\n" +
            "                    \"adm_level\": \"info\",\n" +
            "                    \"default_level\": \"info\",\n" +
            "                    \"enable_logging_into_file\": false\n" +
            "                },\n" +
            "                \"engine_Performance\": {\n" +
            "                    \"stats\": {\n" +
            "                        \"on\": false\n" +
            "                    }\n" +
            "                },\n" +
            "                \"engine_VNM\": {\n" +
            "                    \"jitterbuffer\": {\n" +
            "                        \"avsync\": {\n" +
            "                            \"enable_smooth_sync\": true,\n" +
            "                            \"enable_sr_sync_monitor\": true,\n" +
            "                            \"enable_sync_monitor\": false,\n" +
            "                            \"quick_av_sync_filter_num\": 30,\n" +
            "                            \"quick_av_sync_interval\": 100,\n" +
            "                            \"quick_av_sync_mode\": true\n" +
            "                        },\n" +
            "                        \"congestion\": {\n" +
            "                            \"enable_drop_frames\": false\n" +
            "                        },\n" +
            "                        \"delay_render\": {\n" +
            "                            \"enable_delayed_frames_render\": true\n" +
            "                        },\n" +
            "                        \"enable_update_jitter_no_dec_frame\": true,\n" +
            "                        \"enable_video_del_nack_list_on_dec\": true,\n" +
            "                        \"jb_history_max_ms\": 300,\n" +
            "                        \"low_delay\": {\n" +
            "                            \"enable_low_delay_jitter_mode\": true,\n" +
            "                            \"limit_extrapolate_localtime_ms\": 50,\n" +
            "                            \"low_delay_adaptive_max_ms\": 800,\n" +
            "                            \"low_delay_adaptive_min_ms\": 300,\n" +
            "                            \"low_delay_noise_std_devs\": 3.13,\n" +
            "                            \"low_jitter_update_interval_ms\": 120,\n" +
            "                            \"max_jitter_by_frame_bps_var_ms\": 25,\n" +
            "                            \"stall_count_timeout_ms\": 25000\n" +
            "                        },\n" +
            "                        \"min_target_delay\": 600,\n" +
            "                        \"packet_buffer_max_size\": 16384,\n" +
            "                        \"smooth_render\": {\n" +
            "                            \"max_smooth_delay\": 1000,\n" +
            "                            \"stall_threshold\": 200\n" +
            "                        },\n" +
            "                        \"video_jb_mode\": 2,\n" +
            "                        \"video_stall_threshold\": 200\n" +
            "                    },\n" +
            "                    \"use_old_configure\": false\n" +
            "                },\n" +
            "                \"engine_VPM\": {\n" +
            "                    \"enable_bframe_decode\": true\n" +
            "                },\n" +
            "                \"engine_firstFrame\": {\n" +
            "                    \"force_to_send_last_packet_enabled\": true,\n" +
            "                    \"fps_limit_seconds\": 1,\n" +
            "                    \"store_packet_enabled\": true\n" +
            "                },\n" +
            "                \"engine_videocodec\": {\n" +
            "                    \"bytevc1\": {\n" +
            "                        \"hw_dec\": {\n" +
            "                            \"enable\": true\n" +
            "                        }\n" +
            "                    },\n" +
            "                    \"hw_decode_smooth_output\": false,\n" +
            "                    \"specl_cfg\": {\n" +
            "                        \"dec_slow_send_strategy\": {\n" +
            "                            \"max_allowed_cache_frames\": 0\n" +
            "                        }\n" +
            "                    }\n" +
            "                },\n" +
            "                \"targetCodec\": \"ByteVC1\"\n" +
            "            },\n" +
            "            \"FallbackThreshold\":2000,\n" +
            "            \"MaxRetryCount\":-1,\n" +
            "            \"PlayingLogInterval\":2000,\n" +
            "            \"RtcProfileParameter\": {\n" +
            "                \"alog_has_rts\": 1,\n" +
            "                \"audio_pre_threshold\": 3000,\n" +
            "                \"audio_to_sleep_threshold\": 0,\n" +
            "                \"auido_frames_max_in_cache\": 0,\n" +
            "                \"decoder_frames_limit\": 20,\n" +
            "                \"decoder_frames_limit_adjust\": 0,\n" +
            "                \"enable_audio_pts_adjust\": 1,\n" +
            "                \"enable_codec_ready_msg_simu\": 0,\n" +
            "                \"enable_memory_pool\": 1,\n" +
            "                \"enable_parse_mediainfo_from_sdp\": 1,\n" +
            "                \"enable_rts_log_to_alog\": 1,\n" +
            "                \"enable_rts_render_avsync\": 1,\n" +
            "                \"enable_skip_sei_in_key_frame\": 1,\n" +
            "                \"enable_sync_buffer_timestamp_adjust\": 1,\n" +
            "                \"enable_video_refresh_drop\": 0,\n" +
            "                \"enable_video_resolution_change\": 0,\n" +
            "                \"firstframe_timeout\": 2000,\n" +
            "                \"fix_log_crash\": 1,\n" +
            "                \"looper_sync_to_async_for_rts\": 1,\n" +
            "                \"max_expand_change_scale\": 30,\n" +
            "                \"max_render_series_ms\": 3000,\n" +
            "                \"max_shrink_change_scale\": 20,\n" +
            "                \"mini_sdp_port\":8000,\n" +
            "                \"minisdp_version\": 1,\n" +
            "                \"offer_have_aac_config\": 0,\n" +
            "                \"rtm_switch\": 4225,\n" +
            "                \"rtsplay_udp_start_timeout\": 1000,\n" +
            "                \"sync_version\": 2,\n" +
            "                \"use_fast_offer\": 0,\n" +
            "                \"use_fdk_aac\": 1,\n" +
            "                \"use_pre_codec\": 1,\n" +
            "                \"video_pre_threshold\": 3000,\n" +
            "                \"pc_bundle_policy\":0\n" +
            "            },\n" +
            "            \"RtsOn32BitOff\": 1\n" +
            "        }";

    /**
     * Attaches the LLS configuration to jsonObject as a nested "LLSConfig" object, rather than
     * handing it to mergeJSONObject as the other helpers do. Precedence: the strategy config comes
     * first, otherwise the default text with the caller's RTM params overlaid. The player
     * configuration then overrides hardware decoding and timeouts on whichever object was chosen.
     */
    private static void mergeLLSConfig(JSONObject jsonObject, VeLivePlayerConfiguration configuration, JSONObject json) {
        JSONObject llsConfigJson = PlayerStrategyConfig.getLLSConfig();
        // The caller's json overrides are applied only on the default path; a strategy-supplied
        // config is used without them.
        if (llsConfigJson == null) {
            try {
                llsConfigJson = new JSONObject(LLSConfig);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json != null) {
                recursiveMergeProperty(json, llsConfigJson);
            }
        }

        try {
            if (configuration != null) {
                // Turning hardware decode off replaces engine_videocodec wholesale with one that
                // disables hw_dec for bytevc1 and h264. Any other keys under that object, such as
                // hw_decode_smooth_output and specl_cfg from the default text, are dropped.
                if (!configuration.enableHardwareDecode) {
                    JSONObject engineJson = llsConfigJson.optJSONObject("EngineParams");
                    JSONObject videoCodec = new JSONObject("{\"bytevc1\": {\"hw_dec\": {\"enable\": false}},\"h264\": {\"hw_dec\": {\"enable\": false}}}");
                    engineJson.put("engine_videocodec", videoCodec);
                    llsConfigJson.put("EngineParams", engineJson);
                }

                int timeout = configuration.networkTimeoutMs;
                // Only a positive timeout other than 5000 is written. For networkTimeoutMs 3000,
                // both FallbackThreshold and RtcProfileParameter.firstframe_timeout become 3000. A
                // value of 5000, 0 or a negative number leaves whatever the chosen config holds,
                // which is 2000 for both in the default text.
                if (timeout != 5000 && timeout > 0) {
                    llsConfigJson.put("FallbackThreshold", timeout);
                    JSONObject rtcProfileParameter = llsConfigJson.optJSONObject("RtcProfileParameter");
                    rtcProfileParameter.put("firstframe_timeout", configuration.networkTimeoutMs);
                }
            }

            jsonObject.put("LLSConfig", llsConfigJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Default is a single FLVTagBaseSpeed block. The caller's fse overrides it only when no
     * strategy config exists, and the result is then handed to
     * PlayerStrategyConfig.mergeJSONObject together with sdk_params.
     */
    private static void mergeFLVBandwidthEstimatedConfig(JSONObject jsonObject, JSONObject fse) {
        JSONObject ble = PlayerStrategyConfig.getFLVBandwidthEstimatedConfig();
        if (ble == null) {
            try {
                ble = new JSONObject("{\n" +
                        "    \"FLVTagBaseSpeed\": {\n" +
                        "        \"Enable\": 2,\n" +
                        "        \"EnableAudioTag\": 0,\n" +
                        "        \"UpdateInterval\": 1000,\n" +
                        "        \"UpperBound\": 1000000000,\n" +
                        "        \"LowerBound\": 0,\n" +
                        "        \"WindowLength\": 30000\n" +
                        "    }\n" +
                        "}");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (fse != null) {
                recursiveMergeProperty(fse, ble);
            }
        }

        PlayerStrategyConfig.mergeJSONObject(ble, jsonObject);
    }

    /**
     * The default is an empty object, so without a strategy config the only ABR settings are the
     * caller's abrParams; with neither present, an empty object is passed on.
     */
    private static void mergeAbrConfig(JSONObject jsonObject, JSONObject abrParams) {
        JSONObject abrConfig = PlayerStrategyConfig.getAbrMethodConfig();
        if (abrConfig == null) {
            abrConfig = new JSONObject();
            if (abrParams != null) {
                recursiveMergeProperty(abrParams, abrConfig);
            }
        }

        PlayerStrategyConfig.mergeJSONObject(abrConfig, jsonObject);
    }

    /**
     * The default is a three-key QUIC block, and the caller's quicParams override those keys one
     * by one when no strategy config exists.
     */
    private static void mergeQuicConfig(JSONObject jsonObject, JSONObject quicParams) {
        JSONObject quicConfig = PlayerStrategyConfig.getQuicConfig();
        if (quicConfig == null) {
            quicConfig = new JSONObject();
            try {
                quicConfig.put("EnableSaveSCFG", 1);
                quicConfig.put("ProtocolDowngrade", 1);
                quicConfig.put("QuicVersion", 43);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (quicParams != null) {
                recursiveMergeProperty(quicParams, quicConfig);
            }
        }

        PlayerStrategyConfig.mergeJSONObject(quicConfig, jsonObject);
    }

    /**
     * Sharpen defaults sit under "BMFASF" with Enabled set to 0 unless a strategy config or
     * sharpenParams sets it. A caller's partial BMFASF object is merged into the defaults key by
     * key rather than replacing the whole block.
     */
    private static void mergeSharpenConfig(JSONObject jsonObject, JSONObject sharpenParams) {
        JSONObject bmfConfig = PlayerStrategyConfig.getBMFSharpenConfig();
        if (bmfConfig == null) {
            try {
                bmfConfig = new JSONObject("{\n" +
                        "\t\t\t\t\"BMFASF\": {\n" +
                        "\t\t\t\t\t\"BMFGlobalThres\": 3,\n" +
                        "\t\t\t\t\t\"BMFInitialWeight\": 1200,\n" +
                        "\t\t\t\t\t\"BMFOverflowRatio\": 0.1,\n" +
                        "\t\t\t\t\t\"BMFPoolSize\": 2,\n" +
                        "\t\t\t\t\t\"BMFWeightThres\": 2,\n" +
                        "\t\t\t\t\t\"EnableBMFAdaptive\": 1,\n" +
                        "\t\t\t\t\t\"Enabled\": 0,\n" +
                        "\t\t\t\t\t\"FrameRateUpperBound\": 30,\n" +
                        "\t\t\t\t\t\"LongerSideLowerBound\": 952,\n" +
                        "\t\t\t\t\t\"LongerSideUpperBound\": 1920,\n" +
                        "\t\t\t\t\t\"LowWeightThres\": 1,\n" +
                        "\t\t\t\t\t\"ShorterSideLowerBound\": 540,\n" +
                        "\t\t\t\t\t\"ShorterSideUpperBound\": 1088\n" +
                        "\t\t\t\t}\n" +
                        "\t\t\t}");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (sharpenParams != null) {
                recursiveMergeProperty(sharpenParams, bmfConfig);
            }
        }

        PlayerStrategyConfig.mergeJSONObject(bmfConfig, jsonObject);
    }

    /**
     * Unlike the other helpers, this one passes its config on only when EnableLowLatencyFLV is 1
     * and NetworkAdapt.Enabled is 1. Both are 0 in the default text, so without a strategy config
     * the caller must set both. For example, flvParams
     * {"EnableLowLatencyFLV":1,"NetworkAdapt":{"Enabled":1}} keeps the other NetworkAdapt
     * defaults, such as HurrySpeed 1.1, through the recursive merge, and the whole object is then
     * passed on.
     */
    private static void mergeLowLatencyFLVConfig(JSONObject jsonObject, JSONObject flvParams) {
        JSONObject lowLatencyConfig = PlayerStrategyConfig.getLowLatencyFLVConfig();
        if (lowLatencyConfig == null) {
            try {
                lowLatencyConfig = new JSONObject("{" +
                        "\"EnableUseLSS\" : 0," +
                        "\"UseFastOpenDurationFromSetAPI\" : 0," +
                        "\"EnableStrategySDKEnable\": 0," +
                        "\"BufferDataMs\": 1000," +
                        "\"EnableLowLatencyFLV\": 0," +
                        "\"FastOpenDuration\": -500," +
                        "\"NetworkAdapt\": {" +
                        "    \"EnableFixPtsShift\": 1," +
                        "    \"Enabled\": 0," +
                        "    \"HurryMillisecond\": 1800," +
                        "    \"HurrySpeed\": 1.1," +
                        "    \"HurryStartMs\": 2500," +
                        "    \"HurryStopType\": 1," +
                        "    \"HurryTime\": 1800," +
                        "    \"HurryType\": 0," +
                        "    \"SlowSpeed\": 1" +
                        "}," +
                        "\"PlayingIntervalMs\": 20000" +
                        "}");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (flvParams != null) {
                recursiveMergeProperty(flvParams, lowLatencyConfig);
            }
        }

        // A null config here, as after a failed parse, or either flag not equal to 1 means nothing
        // from this helper reaches sdk_params.
        if (lowLatencyConfig != null && lowLatencyConfig.optInt("EnableLowLatencyFLV") == 1) {
            JSONObject networkAdapt = lowLatencyConfig.optJSONObject("NetworkAdapt");
            if (networkAdapt != null && networkAdapt.optInt("Enabled") == 1) {
                PlayerStrategyConfig.mergeJSONObject(lowLatencyConfig, jsonObject);
            }
        }
    }
}
