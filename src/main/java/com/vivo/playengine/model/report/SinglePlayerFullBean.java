/*
 * Collects what is reported about one playback. Gson serializes the summary fields, while the
 * transient beans and lists (AV and proxy milestones, network samples, state changes, error
 * messages) are filled elsewhere and kept out of the JSON. transformShowInfo turns the data into
 * an ordered string map for display. It derives first-frame and start-play costs from the state
 * timestamps, then flattens the AV bean, the proxy bean and each list element under prefixed keys.
 * copyFromCacheData lets this bean take over network, proxy and error data from an earlier bean.
 */
package com.vivo.playengine.model.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.vivo.playengine.engine.util.base.NumberUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@Keep
public class SinglePlayerFullBean {
    public static final float DEFAULT_FLOAT = -1;
    public static final String DEFAULT_STRING = "-1";
    /**
     * State names matched against PlayerStateBean.state when costs are derived.
     */
    private static final String CALL_START_PLAY = "CALL_START_PLAY";
    private static final String RENDER_STARTED = "RENDER_STARTED";
    private static final String BEGIN_PLAY = "BEGIN_PLAY";
    private static final String STARTED = "STARTED";

    //content_id
    @SerializedName("content_id")
    public String contentId;
    //private_trace_id
    @SerializedName("private_trace_id")
    public String traceId;
    //av_info
    @SerializedName("av_info")
    public String avInfo;
    //network_info
    @SerializedName("network_info")
    public String netwokInfo;
    //state_info
    @SerializedName("state_info")
    public String stateInfo;
    //proxy_info
    @SerializedName("proxy_info")
    public String proxyInfo;
    //err_msgs
    @SerializedName("err_msgs")
    public String errMsg;
    //use_proxy
    @SerializedName("use_proxy")
    public String useProxy;
    @SerializedName("cache_size_when_open")
    public long cacheSizeWhenOpen;
    @SerializedName("is_preload")
    public boolean isPreload;

    /**
     * Gson skips transient fields, so these reach the display map but never the serialized JSON.
     */
    public transient List<PlayerSdkNetworkBean> playSDKNetworkBeans = new ArrayList<>();
    public transient PlayerSdkAVBean playerSdkAVBean = new PlayerSdkAVBean();
    public transient NetSpeedBean netSpeedBean = new NetSpeedBean();
    public transient PlayerSdkProxyBean playerSdkProxyBean = new PlayerSdkProxyBean();
    public transient List<String> errorMsgs = new ArrayList<>();
    /**
     * Copy-on-write, so iterating in getCostTimes or transformListBean works on a snapshot even if
     * a state is appended meanwhile.
     */
    public transient List<PlayerStateBean> playerSdkStateBeans = new CopyOnWriteArrayList<>();

    public transient long firstStartPlayTime;

    public transient long prepareAsyncTime;
    public transient int finalFail;
    public transient int startCurrentPosition;
    public transient int catonTime;
    public transient int catonCount;
    public transient int replaceSurfaceCount;
    public transient float bitrate;
    public transient String cAudioFormat;
    public transient boolean isPlayCompleted;

    @SerializedName("is_exit")
    public boolean isExit = false;
    @SerializedName("first_render_time")
    public long firstRenderTime;
    @SerializedName("leave_duration")
    public long leaveDuration;
    @SerializedName("c_codec")
    public String cVideoFormat;
    @SerializedName("c_bitrate")
    public float cBitrate;
    @SerializedName("c_width")
    public int cWidth;
    @SerializedName("c_height")
    public int cHeight;
    @SerializedName("c_fps")
    public int cFps;
    @SerializedName("caton_count_1s")
    public int catonCount1s;
    @SerializedName("caton_time_1s")
    public int catonTime1s;
    @SerializedName("caton_count_noseek_1s")
    public int catonCountNoSeek1s;
    @SerializedName("caton_time_noseek_1s")
    public int catonTimeNoSeek1s;
    @SerializedName("caton_count_seek_1s")
    public int catonCountSeek1s;
    @SerializedName("caton_time_seek_1s")
    public int catonTimeSeek1s;
    @SerializedName("caton_count_replay_1s")
    public int catonCountReplay1s;
    @SerializedName("caton_time_replay_1s")
    public int catonTimeReplay1s;
    @SerializedName("is_play")
    public int isPlay;
    @SerializedName("position")
    public int position;
    @SerializedName("file_id")
    public String videoDetailId;

    /**
     * Returns the first-frame cost and the start-play cost in ms, each -1 when it cannot be
     * computed. It uses the first CALL_START_PLAY, RENDER_STARTED and BEGIN_PLAY-or-STARTED stamps
     * in list order and ignores later repeats. Example: CALL_START_PLAY at 1000, RENDER_STARTED at
     * 1350 and STARTED at 1420 give 350 and 420.
     */
    private long[] getCostTimes(List<PlayerStateBean> playerSdkStateBeans) {
        long[] startTimes = new long[3];
        startTimes[0] = -1L;
        startTimes[1] = -1L;
        startTimes[2] = -1L;
        for (PlayerStateBean playerStateBean : playerSdkStateBeans) {
            if (CALL_START_PLAY.equals(playerStateBean.state)) {
                if (startTimes[0] == -1L) {
                    startTimes[0] = NumberUtils.getLong(playerStateBean.receiveStateTime);
                }
            } else if (RENDER_STARTED.equals(playerStateBean.state)) {
                if (startTimes[1] == -1L) {
                    startTimes[1] = NumberUtils.getLong(playerStateBean.receiveStateTime);
                }
            } else if (BEGIN_PLAY.equals(playerStateBean.state) || STARTED.equals(playerStateBean.state)) {
                if (startTimes[2] == -1L) {
                    startTimes[2] = NumberUtils.getLong(playerStateBean.receiveStateTime);
                }
            }
        }

        long[] costTime = new long[2];
        costTime[0] = -1L;
        costTime[1] = -1L;

        long start = startTimes[0];
        // Both costs are measured from the start-play stamp, so without it both stay -1.
        if (start == -1L) {
            return costTime;
        }

        long end = startTimes[1];
        if (end != -1L) {
            long duration = end - start;
            costTime[0] = duration;
        }

        end = startTimes[2];
        start = startTimes[0];
        if (end != -1L && start != -1L) {
            long duration = end - start;
            costTime[1] = duration;
        }
        return costTime;
    }


    /**
     * A PlayerStateBean becomes a single entry whose key is the prefix and whose value is
     * state=time, with extra left out. Any other bean is converted by JsonUtils.toMap, and each
     * entry is added with the prefix in front of its key. Example: prefix State_Info_0_ and
     * STARTED at 1420 give State_Info_0_ mapped to STARTED=1420.
     */
    private void transformBean(String prefix, Object bean, Map<String, String> map) {
        if (bean instanceof PlayerStateBean) {
            PlayerStateBean playerStateBean = (PlayerStateBean) bean;
            map.put(prefix, playerStateBean.state + "=" + playerStateBean.receiveStateTime);
        } else {
            Map<String, String> beanMap = JsonUtils.toMap(bean);
            for (Map.Entry<String, String> entry : beanMap.entrySet()) {
                map.put(prefix + entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Adds the element index and an underscore to the prefix, so list entries get keys such as
     * Network_Info_0_ and Network_Info_1_ and do not overwrite each other.
     */
    private void transformListBean(String prefix, List beanList, Map<String, String> map) {
        int i = 0;
        for (Object bean : beanList) {
            transformBean(prefix + i + "_", bean, map);
            i++;
        }
    }

    /**
     * Takes over the network list, proxy bean and error list of the other bean by reference, so
     * later changes made through either bean show in both. proxyStartPlay is written into the
     * shared proxy object, so the other bean sees this bean's value too. The argument and its
     * proxy bean must not be null.
     */
    public void copyFromCacheData(SinglePlayerFullBean playerFullBean) {
        this.playSDKNetworkBeans = playerFullBean.playSDKNetworkBeans;
        PlayerSdkProxyBean oldProxyBean = this.playerSdkProxyBean;
        this.playerSdkProxyBean = playerFullBean.playerSdkProxyBean;
        // keep the proxy start time recorded by this bean
        this.playerSdkProxyBean.proxyStartPlay = oldProxyBean.proxyStartPlay;
        this.errorMsgs = playerFullBean.errorMsgs;
    }

    /**
     * LinkedHashMap keeps insertion order, so the display lists the flags and costs first, then
     * the AV, proxy, network and state entries; the proxy flag shows true only when useProxy is
     * exactly "1".
     */
    public Map<String, String> transformShowInfo() {
        Map<String, String> resultMap = new LinkedHashMap<>();
        resultMap.put("本地代理", String.valueOf("1".equals(useProxy)));
        resultMap.put("播放缓存大小", String.valueOf(cacheSizeWhenOpen));
        resultMap.put("双缓冲", String.valueOf(isPreload));
        long[] time = getCostTimes(playerSdkStateBeans);
        // A cost that could not be computed shows as "-1 ms".
        resultMap.put("首帧耗时", String.valueOf(time[0]) + " ms");
        resultMap.put("起播耗时", String.valueOf(time[1]) + " ms");
        transformBean("AV_Info_", playerSdkAVBean, resultMap);
        transformBean("ProxyInfo_Info_", playerSdkProxyBean, resultMap);
        transformListBean("Network_Info_", playSDKNetworkBeans, resultMap);
        transformListBean("State_Info_", playerSdkStateBeans, resultMap);
        return resultMap;
    }
}
