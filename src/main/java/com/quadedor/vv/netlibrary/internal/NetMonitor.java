package com.quadedor.vv.netlibrary.internal;

import com.quadedor.vv.netlibrary.NetConfig;
import com.quadedor.vv.netlibrary.ReportListener;
import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * 网络请求监控工具类
 * 计算请求耗时并通过报告监听器上报状态码和错误信息
 */
final class NetMonitor {

    /**
     * 上报监控指标（简化版本）
     * @param urlConfig URL配置对象
     * @param startTime 请求开始时间（毫秒时间戳）
     * @param statusCode HTTP状态码
     * @param errMsg 错误信息（成功时为空字符串，失败时为具体错误描述）
     *
     */
    static void reportMetrics(final UrlConfig urlConfig, long startTime, int statusCode, String errMsg) {
        // The short form always reports, because it passes mustDrop as false.
        reportMetrics(urlConfig, startTime, statusCode, errMsg, false);
    }

    /**
     * 上报监控指标（完整版本）
     * 计算请求耗时后调用报告监听器上报相关数据
     *
     * @param urlConfig URL配置对象
     * @param startTime 请求开始时间（毫秒时间戳）
     * @param statusCode HTTP状态码（-1表示请求异常）
     * @param errMsg 错误信息（成功时为空字符串，失败时为具体错误描述）
     * @param mustDrop 是否强制丢弃本次监控数据，true时跳过上报
     */
    static void reportMetrics(final UrlConfig urlConfig, long startTime, int statusCode, String errMsg, boolean mustDrop) {
        if (urlConfig == null || !urlConfig.isMonitor()) {
            return;
        }
        ReportListener reportListener = NetConfig.getReportListener();
        if (reportListener == null) {
            return;
        }
        // A start time of 0 marks a request whose statistics were skipped, so nothing is reported.
        if (startTime <= 0) {
            return;
        }
        // 计算请求耗时（当前时间 - 请求开始时间）
        long totalTime = System.currentTimeMillis() - startTime;
        // The elapsed time is computed even when the result is dropped.
        if (!mustDrop) {
            // 上报监控数据
            reportListener.onReport(urlConfig, totalTime, statusCode, errMsg);
        }
    }
}
