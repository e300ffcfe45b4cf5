/*
 * Default ExposeStatsSource with zero paddings and the option taken from ExposeConfigs.rootConfig.
 * The int fields start at zero and have no setters here, so every int getter returns 0.
 */
package com.vivo.expose.root;

import privevo.ExposeConfigs;

/**
 * 默认的曝光配置
 */
public class ExposeStats implements ExposeStatsSource {

    private int minVisible = 0;
    private int maxCount = 0;
    private int endDelay = 0;
    private int startDelay = 0;
    /**
     * Read when each instance is built; getOption hands back this same reference.
     */
    private ExposeOption option = ExposeConfigs.rootConfig;

    @Override
    public int getMinVisible() {
        return maxCount;
    }

    @Override
    public int getMaxCount() {
        return startDelay;
    }

    @Override
    public ExposeOption getOption() {
        return option;
    }

    @Override
    public int getStartDelay() {
        return minVisible;
    }

    @Override
    public int getEndDelay() {
        return endDelay;
    }

    @Override
    public int getPaddingLeft() {
        return 0;
    }

    @Override
    public int getPaddingTop() {
        return 0;
    }

    @Override
    public int getPaddingRight() {
        return 0;
    }

    @Override
    public int getPaddingBottom() {
        return 0;
    }
}
