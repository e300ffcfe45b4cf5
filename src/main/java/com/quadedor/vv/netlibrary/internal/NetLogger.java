/*
 * Logging helper for the network layer that writes under the "EasyNet" tag. logInfo is gated by a
 * static switch, while logDebug always writes: at error level when the switch is on and at info
 * level when it is off.
 */
package com.quadedor.vv.netlibrary.internal;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * 网络组件内部日志工具类
 * 负责处理网络请求的日志输出，支持动态控制日志开关
 */
public final class NetLogger {

    /**
     * Defaults to false, so logInfo stays silent until setEnabled(true) is called. The field is
     * not volatile.
     */
    private static boolean enabled;

    /**
     * 设置日志启用状态
     * @param enabled true表示启用日志，false表示禁用
     */
    public static void setEnabled(boolean enabled) {
        NetLogger.enabled = enabled;
    }

    /**
     * 输出信息级别日志，仅在启用时输出
     * @param message 日志内容信息
     */
    public static void logInfo(String message) {
        if(!enabled){
            return;
        }
        VideoLog.info("EasyNet", sanitizeMessage(message));
    }

    /**
     * 输出日志，启用时为错误级别，否则为信息级别
     * @param message 错误内容信息
     */
    public static void logDebug(String message) {
        if (enabled) {
            VideoLog.error("EasyNet", sanitizeMessage(message));
        } else {
            VideoLog.info("EasyNet", sanitizeMessage(message));
        }
    }

    /**
     * 消息预处理，防止空消息
     *
     * @param message 原始消息
     * @return 处理后的消息字符串
     */
    private static String sanitizeMessage(String message){
        // A null or empty message is replaced with a fixed placeholder, so the underlying logger
        // never receives an empty string.
        if(TextUtils.isEmpty(message)){
            return "invalid message";
        }
        return message;
    }
}
