/*
 * Holds a single static ForceStopListener; each setListener call replaces the previous one.
 */
package com.quadedor.vv.report.forcestop;

/**
 * 保存强杀通知的监听器
 */
public abstract class ForceStopHelper {
    private static ForceStopListener listener;

    /**
     * 设置强杀通知的监听器
     *
     * @param listener 监听器
     */
    public static void setListener(ForceStopListener listener) {
        ForceStopHelper.listener = listener;
    }

}
