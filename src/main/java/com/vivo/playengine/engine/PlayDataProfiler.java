/*
 * Explains a slow playback start from a VivoEngineReportBean. The avInfo JSON is parsed into a
 * string map, the proxy and prerender timestamps are added, and stateList is parsed into action
 * records. From these it derives per-stage costs (connect, sniff, unpack, decode, surface,
 * render), writes each back to the bean and appends a reason to the text for every stage over its
 * threshold. The finished text goes into startPlayException. If any exception occurs, the text is
 * replaced with a fixed parse-failure message.
 */
package com.vivo.playengine.engine;

import android.text.TextUtils;

import com.vivo.playengine.engine.util.base.BBKLog;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.vivo.playengine.engine.util.base.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayDataProfiler {
    private static final String TAG = "PlayDataProfiler";

    public static void profile(VivoEngineReportBean vivoEngineReportBean) {
        long costTime;
        try {
            String avInfo = vivoEngineReportBean.avInfo;
            List<StateInfo> states = parseStates(vivoEngineReportBean.stateList);
            Map<String, String> map = toMap(avInfo);
            map.put("proxy_add_task", vivoEngineReportBean.proxyAddTask);
            map.put("proxy_start_task", vivoEngineReportBean.proxyStartTask);
            map.put("proxy_ready", vivoEngineReportBean.proxyReady);
            map.put("proxy_finish", vivoEngineReportBean.proxyFinished);
            map.put("prerender_start_ts", vivoEngineReportBean.preRenderStartTs);
            map.put("prerender_end_ts", vivoEngineReportBean.preRenderEndTs);
            long sniffReadDataStart = parseLongSafe(map.get("sniff_read_data_start"));
            long sniffReadDataEnd = parseLongSafe(map.get("sniff_read_data_end"));
            long cacheSize = vivoEngineReportBean.cacheSize;
            long sniffStart = parseLongSafe(map.get("sniff_start"));
            long sniffEnd = parseLongSafe(map.get("sniff_end"));
            long formatUnpack = parseLongSafe(map.get("format_unpack"));
            long decodeVideoStart = parseLongSafe(map.get("decode_v_start"));
            long decodeVideoEnd = parseLongSafe(map.get("decode_v_end"));
            long setSurface = parseLongSafe(map.get("set_surface"));
            long firstFrame = parseLongSafe(map.get("first_frame"));
            long moovSize = vivoEngineReportBean.moovSize;
            long moovPosition = vivoEngineReportBean.moovPosition;
            // A zero first-render time becomes 1, so the percentage divisions below never divide
            // by zero.
            long firstRenderCostTime = vivoEngineReportBean.firstRenderCostTime == 0 ? 1 : vivoEngineReportBean.firstRenderCostTime;
            // The corrected start time replaces the map entry and is the base for every stage cost
            // below.
            long resetUseStartPlayTs = resetUseStartPlayTs(states, parseLongSafe(map.get("user_call_start_play")), firstFrame);
            map.put("user_call_start_play", String.valueOf(resetUseStartPlayTs));
            sortByCachedValueAsc(new ArrayList<>(map.entrySet()));
            StringBuilder sb = new StringBuilder();
            // MOOV details are added only when at least 819200 is cached, and only if getMOOVInfo
            // returns text.
            if (cacheSize >= 819200) {
                String moovInfo = getMOOVInfo(cacheSize, moovSize, moovPosition);
                if (!TextUtils.isEmpty(moovInfo)) {
                    sb.append(moovInfo);
                    sb.append("\n");
                }
            }
            boolean hitCatonDieBeforePlay = hitCatonDieBeforePlay(firstRenderCostTime, states);
            if (hitCatonDieBeforePlay) {
                sb.append("开播过程中8s未开播，占比：");
                // Example: a first render of 10000 ms appends 80, giving 80%.
                sb.append(800000 / firstRenderCostTime);
                sb.append("%");
                sb.append("\n");
            }
            // When more than one start call was recorded, all stage analysis is skipped, and the
            // bean's stage cost fields keep their previous values.
            if (callMoreThenOneStartPlay(states)) {
                sb.append("本条播放记录涉及多次开播行为，需要人工分析");
            } else {
                if (!hitCatonDieBeforePlay) {
                    // Example: start at 1000, sniff at 1500 and first render at 2000 give connCost
                    // 500, reported as 25%(500ms). A missing start time of 0 or a cost of 300 or
                    // less is not reported.
                    long connCost = sniffStart - resetUseStartPlayTs;
                    vivoEngineReportBean.connCost = connCost;
                    if (connCost <= 300 || resetUseStartPlayTs <= 0) {
                        costTime = firstRenderCostTime;
                    } else {
                        sb.append("网络状况较差-导致连接耗时较长，耗时占比");
                        costTime = firstRenderCostTime;
                        sb.append((connCost * 100) / costTime);
                        sb.append("%(");
                        sb.append(connCost);
                        sb.append("ms)");
                        sb.append("，");
                    }
                } else {
                    // costTime equals firstRenderCostTime on every branch, so every percentage
                    // shares that denominator.
                    costTime = firstRenderCostTime;
                }
                // Measured from the later of the start call and the sniff read start, so reads
                // begun before the start call count only from the start. The moovSize check
                // chooses between the two reason labels.
                long sniffCost = sniffReadDataEnd - Math.max(resetUseStartPlayTs, sniffReadDataStart);
                vivoEngineReportBean.sniffCost = sniffCost;
                if (sniffCost > 200) {
                    if (moovSize > 819200) {
                        sb.append("moov较大-导致嗅探耗时较长，耗时占比");
                        sb.append((sniffCost * 100) / costTime);
                        sb.append("%(");
                        sb.append(sniffCost);
                        sb.append("ms)");
                        sb.append("，");
                    } else {
                        sb.append("网络状况较差-导致嗅探耗时较长，耗时占比");
                        sb.append((sniffCost * 100) / costTime);
                        sb.append("%(");
                        sb.append(sniffCost);
                        sb.append("ms)");
                        sb.append("，");
                    }
                }
                long unpackCost = formatUnpack - sniffEnd;
                vivoEngineReportBean.unpackCost = unpackCost;
                // Reported only when the sniff ended after the start call and unpacking took more
                // than 200.
                if (unpackCost > 200 && sniffEnd > resetUseStartPlayTs) {
                    sb.append("网络状况较差-导致解封装耗时较长，耗时占比");
                    sb.append((unpackCost * 100) / costTime);
                    sb.append("%(");
                    sb.append(unpackCost);
                    sb.append("ms)");
                    sb.append("，");
                }
                long decodeCost = decodeVideoEnd - Math.max(resetUseStartPlayTs, decodeVideoStart);
                vivoEngineReportBean.decodeCost = decodeCost;
                // Values of 100000 or more are still stored on the bean but never reported.
                if (decodeCost > 300 && decodeCost < 100000) {
                    sb.append("网络状况较差-导致下载/解码耗时较长，耗时占比");
                    sb.append((decodeCost * 100) / costTime);
                    sb.append("%(");
                    sb.append(decodeCost);
                    sb.append("ms)");
                    sb.append("，");
                }
                long setSurfaceCost = setSurface - resetUseStartPlayTs;
                vivoEngineReportBean.setSurfaceCost = setSurfaceCost;
                // Reported only when the surface was set after video decoding ended, and the cost
                // is counted from the start call.
                if (setSurfaceCost > 200 && setSurface > decodeVideoEnd) {
                    sb.append("CPU负载较大-setSurface较晚，耗时占比");
                    sb.append((setSurfaceCost * 100) / costTime);
                    sb.append("%(");
                    sb.append(setSurfaceCost);
                    sb.append("ms)");
                    sb.append("，");
                }
                // Counts from whichever came later, decode end or setSurface, up to the first
                // frame.
                long renderCost = firstFrame - Math.max(decodeVideoEnd, setSurface);
                vivoEngineReportBean.renderCost = renderCost;
                if (renderCost > 300) {
                    sb.append("主线程繁忙-渲染耗时较长，耗时占比");
                    sb.append((renderCost * 100) / costTime);
                    sb.append("%(");
                    sb.append(renderCost);
                    sb.append("ms)");
                    sb.append("，");
                }
            }
            // The text is empty when nothing was flagged, and otherwise ends with the separator of
            // the last item.
            vivoEngineReportBean.startPlayException = sb.toString();
        } catch (Exception e) {
            // Any failure, such as malformed data, replaces the text; cost fields already written
            // before the failure stay on the bean.
            BBKLog.printStackTrace(e);
            vivoEngineReportBean.startPlayException = "数据解析异常";
        }
    }

    /**
     * Sorts in place by numeric value, with null entries last. A null or empty list is left
     * untouched. Values are compared through NumberUtils.getLong.
     */
    public static void sortByCachedValueAsc(List<Map.Entry<String, String>> list) {
        if (list != null && !list.isEmpty()) {
            list.sort((entry, entry2) -> {
                if (entry == null && entry2 == null) {
                    return 0;
                }
                if (entry == null) {
                    return 1;
                }
                if (entry2 == null) {
                    return -1;
                }
                return Long.compare(NumberUtils.getLong(entry.getValue()), NumberUtils.getLong(entry2.getValue()));
            });
        }
    }

    private static class StateInfo {
        public String action;
        public long ts;

        public StateInfo(String action, long ts) {
            this.action = action;
            this.ts = ts;
        }
    }

    /**
     * Returns null when the JSON cannot be parsed, and the callers treat null as having no states.
     */
    private static List<StateInfo> parseStates(String json) {
        ArrayList arrayList = new ArrayList();
        try {
            return JsonUtils.jsonToList(json, StateInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns 0 for null, empty or non-numeric text. A missing timestamp therefore becomes 0, and
     * costs measured from it turn negative, which stays below every threshold.
     */
    private static long parseLongSafe(String value) {
        long result = 0;
        try {
            if (!TextUtils.isEmpty(value)) {
                result = Long.parseLong(value);
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Never returns null; on a parse failure or a null result it gives an empty HashMap, so the
     * puts that follow always succeed.
     */
    private static Map<String, String> toMap(String json) {
        Map<String, String> map;
        HashMap hashMap = new HashMap();
        try {
            map = JsonUtils.toMap(json);
        } catch (Exception e) {
            map = hashMap;
        }
        return map == null ? hashMap : map;
    }

    private static boolean hitProxy(long cachedSize, long requiredSize) {
        if (cachedSize >= 819200 || (cachedSize >= requiredSize && requiredSize > 0)) {
            return true;
        }
        return false;
    }

    private static boolean hitPrerender(long startTs, long endTs) {
        if (endTs <= startTs || startTs <= 0) {
            return false;
        }
        return true;
    }

    private static boolean hitCatonDieBeforePlay(long firstRenderCostTime, List<StateInfo> list) {
        // True only when first render took more than 8000 and at least one state has that action.
        if (firstRenderCostTime > 8000 && list != null && list.size() > 0) {
            for (StateInfo stateInfo : list) {
                if ("STATE_CATON_DIED_BEFORE_PLAY".equals(stateInfo.action)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean callMoreThenOneStartPlay(List<StateInfo> list) {
        if (list == null || list.size() <= 0) {
            return false;
        }
        // Counts every CALL_START_PLAY action, so two or more make the caller skip the stage
        // breakdown.
        int i = 0;
        for (StateInfo stateInfo : list) {
            if ("CALL_START_PLAY".equals(stateInfo.action)) {
                i++;
            }
        }
        if (i > 1) {
            return true;
        }
        return false;
    }

    // Falls back to the recorded CALL_START_PLAY timestamp when the user start time lies after the first frame
    private static long resetUseStartPlayTs(List<StateInfo> list, long userCallStartPlay, long firstFrame) {
        // Example: user start 5000, first frame 4000 and a CALL_START_PLAY state at 3200 give
        // 3200. If there is no such state, or the list is null, the user value is kept.
        if (userCallStartPlay <= firstFrame || list == null) {
            return userCallStartPlay;
        }
        for (StateInfo stateInfo : list) {
            if ("CALL_START_PLAY".equals(stateInfo.action)) {
                return stateInfo.ts;
            }
        }
        return userCallStartPlay;
    }

    private static String getMOOVInfo(long cacheSize, long moovSize, long moovPosition) {
        // Position 2 gives its message whatever the sizes. Position 1 gives a message only when
        // the cache is smaller than moov. Every other case returns null, which the caller skips.
        if (moovPosition == 2) {
            return "moov在视频文件尾部";
        }
        if (moovPosition == 1 && cacheSize < moovSize) {
            return "视频时长较长，缓存小于moov";
        }
        return null;
    }
}
