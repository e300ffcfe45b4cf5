/*
 * Process-wide singleton that holds UGC SDK settings read from preferences, plus static helpers
 * for a generated fake id and a device-id strategy check. Most fields are read from preferences
 * once, when the class or instance is created. UgcGrayConfigFetcher writes asyncViewSwitch
 * directly. The other preference-backed fields are not refreshed when the fetcher writes new
 * values. The comment-preload and slide-down getters use -1 as a "not loaded yet" marker and cache
 * the first value they read.
 */
package com.quadedor.vv.online.config;

import android.os.Build;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.utils.DeviceIdentifiers;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.netlibrary.internal.NetGlobalState;

import java.util.Random;

/**
 * SDK配置类
 */
public final class UgcSdkConfig {

    private static final UgcSdkConfig instance = new UgcSdkConfig();

    /**
     * Read once when the class loads. setFirstVisitTime only changes this in-memory copy and does
     * not write it back.
     */
    private static long firstVisitTime = SpUtils.getLong("firstVisitTime", 0L);

    /** 是否开启SDK绘制大卡异步开关 **/
    int asyncViewSwitch = SpUtils.getInt("key_ugc_sdk_async_view", 1);

    /**
     * 服务端是否开启异常弹窗
     **/
    public int errorCatchMsgSwitch = SpUtils.getInt("error_catch_msg_switch", 1);

    public int cachedCommentPreloadTime = -1;
    public int cachedDefault = -1;
    public int cachedValue = -1;
    /**
     * Stored in milliseconds. The default is 1000.
     */
    private int tidUseLocalTime = SpUtils.getInt("tid_use_local_time_key", 1000);

    private int cachedCloseSlideDownBlock = -1;
    public Integer customFlag;

    private UgcSdkConfig() {
    }

    public static UgcSdkConfig getInstance() {
        return instance;
    }

    public static void setFirstVisitTime(long variableValue) {
        firstVisitTime = variableValue;
    }

    public static long getFirstVisitTime() {
        return firstVisitTime;
    }

    /**
     * Generates the id once and persists it, so every later call returns the same string. Each of
     * the 64 loop passes picks nextInt(16), a value from 0 to 15, which gives one hex digit. The
     * result is "ugc_" followed by 64 hex characters, 68 characters in all.
     */
    public static String getFakeVaid() {
        String vaid = "";
        String lastVaid = SpUtils.getString("key_fake_vaid", "");
        if (TextUtils.isEmpty(lastVaid)) {// 还没有保存过, 生成一个并保存
            try {
                int bitCount = 64;
                StringBuffer stringBuffer = new StringBuffer();
                // 拼接64个随机的16进制字符
                for (int i = 0; i < bitCount; i++) {
                    int number = new Random().nextInt(bitCount / 4);
                    stringBuffer.append(Integer.toHexString(number));
                }
                vaid = "ugc_" + stringBuffer.toString().toLowerCase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 保存
            SpUtils.putString("key_fake_vaid", vaid);
        } else {
            vaid = lastVaid;
        }
        return vaid;
    }

    /**
     * 是否需要使用Legacy方案获取deviceId
     */
    public static boolean shouldUseLegacy() {
        // Returns false when networking is disabled or a device id is already available. Otherwise
        // it returns true only on API levels below 29 (Q).
        if (NetGlobalState.getInstance().isDisabled()) {
            return false;
        }
        String oaid = DeviceIdentifiers.getDeviceId();
        if (!TextUtils.isEmpty(oaid)) {
            return false;
        }
        // 仅Q以下版本使用Legacy方案
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    /**
     * 设置tid使用本地时间的阈值（传入秒，按毫秒保存）
     */
    public final void setTidUseLocalTime(int i) {
        // The argument is in seconds. For example, 5 is stored as 5000.
        tidUseLocalTime = i * 1000;
        SpUtils.putInt("tid_use_local_time_key", tidUseLocalTime);
    }

    public final boolean isAsyncView() {
        return (asyncViewSwitch == 1) ? true : false;
    }

    /**
     * 获取预加载评论的时间阈值
     */
    public final int getCommentPreloadTime() {
        // Read only on the first call. Later preference writes, such as the one from the gray
        // config fetch, are not seen until the process restarts.
        if (cachedCommentPreloadTime == -1) {
            cachedCommentPreloadTime = SpUtils.getInt("kxkCommentPreloadTime", 0);
        }
        return cachedCommentPreloadTime;
    }

    /**
     * 是否关闭下滑拦截
     */
    public final boolean isCloseSlideDownBlock() {
        if (cachedCloseSlideDownBlock == -1) {
            cachedCloseSlideDownBlock = SpUtils.getInt("closeSlideDownBlock", 0);
        }
        // Only a stored value of 1 closes the block. 0 or any other value keeps it open.
        return (cachedCloseSlideDownBlock == 1) ? true : false;
    }
}
