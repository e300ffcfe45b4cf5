package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * 响应式控件接口：ResponsiveManager 绑定的对象，提供所在 Activity 并接收屏幕状态
 */
public interface GridIndentInterface {

    /**
     * @return 读取屏幕状态所用的 Activity
     */
    Activity getResponsiveSubject();

    /**
     * 绑定时回调当前屏幕状态
     */
    void onBindResponsive(ResponsiveState responsiveState);

    /**
     * 配置变化后回调新的屏幕状态
     */
    default void onResponsiveLayout(Configuration newConfig, ResponsiveState responsiveState, boolean isSameState) {
    }
}
