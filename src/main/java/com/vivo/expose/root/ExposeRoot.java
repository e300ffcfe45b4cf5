package com.vivo.expose.root;

import java.util.List;

/**
 * 完整曝光流程中，曝光根节点需要处理的事情
 */
public interface ExposeRoot {

    /**
     * 获取曝光根节点的曝光配置
     */
    ExposeStatsSource getRootViewOption();

    /**
     * 是否启用曝光模块
     */
    boolean isEnable();

    /**
     * 获取需要上报的曝光事件类型列表
     */
    List getReportTypesToReport();
}
